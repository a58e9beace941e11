/*
 * Plays game audio from the app's assets through two MediaPlayer objects held in static fields:
 * one for background music and one for a sound effect. initSounds must run first to store the
 * Context used for asset and audio-service lookups. Each load call then prepares its player, and
 * each play call scales the engine volume by the system music volume. The getInstance singleton
 * holds no state of its own, since every member used is static.
 */
package com.syranor.EngineV4GLSurfaceView;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundManager {
	
	private SoundManager() {}
	
	private static SoundManager _instance;
	public static synchronized SoundManager getInstance() {
		if ( _instance == null ) {
			_instance = new SoundManager();
		}
		
		return _instance;
	}
	
	private static Context mContext;
	private static MediaPlayer mMediaPlayer_BGM;
	private static MediaPlayer mMediaPlayer_FX;

	
	// Context 저장 및 플레이어 초기화
	public static void initSounds( Context theContext )
	{
		mContext = theContext;
		mMediaPlayer_BGM = null;
		mMediaPlayer_FX = null;
	}
	
	
	
	//배경음 로드
	public static void loadMedia(String _filename)
	{
		Log.d("SH",  "Load Media Success !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		try
		{
			// A player released by stopBGM or cleanup is null here, so a fresh one is created; an
			// existing one is reset to idle so a new source can be set.
			if (mMediaPlayer_BGM == null)
			{
				mMediaPlayer_BGM = new MediaPlayer();
			}
			
			mMediaPlayer_BGM.reset();
			
			final AssetFileDescriptor afd = mContext.getAssets().openFd(_filename);
			// Assets live inside the APK, so the descriptor is an offset and length within the
			// package file rather than a standalone file.
			mMediaPlayer_BGM.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mMediaPlayer_BGM.prepare();
			
			afd.close();
		}
		catch ( final Exception e)
		{
			Log.d("SH",  "SoundManager loadMedia() ======================= " + e.getMessage());
		}
	}

	//배경음 재생
	public static void playBGM(boolean _isLoop, float _volume)
	{
		try
		{
			//시스템 볼륨 재기
			AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		    float curVolume =  audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);
		    float maxVolume =  audioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);			
		    // Example: system level 5 of 15 and an engine volume of 0.6 give 5/15 × 0.6 = 0.2 for
		    // both channels.
		    float volRatio = curVolume / maxVolume ;    
		    
		    //시스템 볼륨 + 엔진 볼륨(0~1) 
		    float _realVolume = volRatio * _volume;
			
			// An already playing track restarts from the beginning; after pauseBGM isPlaying is
			// false, so start resumes from the paused position instead.
			if ( mMediaPlayer_BGM.isPlaying() )
			{
				mMediaPlayer_BGM.seekTo(0);
			}
			 
            // A zero or negative product, as when the music stream is at 0 or the engine volume is
            // 0, becomes 1, which is full player volume.
            if(_realVolume<=0)  _realVolume = 1;
			mMediaPlayer_BGM.setVolume(_realVolume, _realVolume);
			
			mMediaPlayer_BGM.setLooping( _isLoop );
			mMediaPlayer_BGM.start();
			
			Log.d("SH", "vol배경음------------------------------"+ _volume);
		}
		catch ( final Exception e)
		{
			Log.d("SH", "SoundManager playBGM() ======================= " + e.getMessage());
		}
		
		Log.d("SH", "Play 배경음 Success !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	//배경음을 멈춤
	public static void stopBGM()
	{
		if (mMediaPlayer_BGM != null)
		{
			Log.d("SH", "Stop BGM ---------!!!!!");
		try {
		mMediaPlayer_BGM.pause();
		mMediaPlayer_BGM.stop();
		// After release the player cannot be reused, so the field is nulled and the next loadMedia
		// builds a new one.
		mMediaPlayer_BGM.release();
		mMediaPlayer_BGM = null;
			
		} catch(Exception e) {
			e.printStackTrace();
		} 
		}
	}

	//배경음을 일시정지
	public static void pauseBGM()
	{
		if (mMediaPlayer_BGM != null && mMediaPlayer_BGM.isPlaying())
		{
			mMediaPlayer_BGM.pause();
			Log.d("SH", "pauseBGM() ---------!!!!!");
		}
	}
	
	//효과음로드
	public static void loadSound(String _filename)
	{
		try
		{
			if (mMediaPlayer_FX == null)
			{
				mMediaPlayer_FX = new MediaPlayer();
			}
			
			// Only one effect player exists, so loading an effect replaces the one loaded before.
			mMediaPlayer_FX.reset();
			
			final AssetFileDescriptor afd = mContext.getAssets().openFd(_filename);
			mMediaPlayer_FX.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mMediaPlayer_FX.prepare();
			
			afd.close();
			
		}
		catch ( final Exception e)
		{
			Log.d("SH", "SoundManager loadMedia()에러 ======================= " + e.getMessage());
		}
		
		Log.d("SH", "Load Media Success !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	//효과음 재생
	public static void playSound(int index, float _volume)
	{
		try
		{

			AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		    float curVolume =  audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);
		    float maxVolume =  audioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);			
		    float volRatio = curVolume / maxVolume ;    
		    //시스템 볼륨 + 엔진 볼륨(0~1) 
		    float _realVolume = volRatio * _volume;
			
			
            if(_realVolume<=0)  _realVolume = 1;
			mMediaPlayer_FX.setVolume(_realVolume, _realVolume);
			mMediaPlayer_FX.setLooping( false );
			mMediaPlayer_FX.start();
			
			
			Log.d("SH", "vol2------------------------------"+ _volume);
		}
		catch ( final Exception e)
		{
			Log.d("SH", "SoundManager playBGM()에러 ======================= " + e.getMessage());
		}
		
		Log.d("SH", "Play BGM Success !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}
		
	//효과음음 멈춤
	public static void stopSound(int key)
	{
		
		try
		{
			mMediaPlayer_FX.pause();
			mMediaPlayer_FX.stop();
			mMediaPlayer_FX.prepare();
			mMediaPlayer_FX.release();
			// Nulling makes the next loadSound create a new player; any exception in this sequence
			// is discarded without logging.
			mMediaPlayer_FX = null;
		}
		catch ( final Exception e)
		{
			
		}

		Log.d("SH", "Stop BGM !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}
		
	//클린업
	public static void cleanup()
	{
		if (mMediaPlayer_BGM != null)
		{
			mMediaPlayer_BGM.release();
			mMediaPlayer_BGM = null;
		}

		if (mMediaPlayer_FX != null)
		{
			mMediaPlayer_FX.release();
			mMediaPlayer_FX = null;
		}
		
		// Clearing the singleton lets getInstance create a new one; mContext is kept, so play
		// calls after a fresh load still find the audio service.
		_instance = null;
	}
	
	
	
}
