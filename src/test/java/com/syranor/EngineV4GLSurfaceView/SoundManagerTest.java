/*
 * Tests SoundManager's two static MediaPlayers, one for background music and one for effects, on
 * Robolectric's shadow media player. Each test fixes the system music volume so the expected
 * player volume can be computed: system ratio times engine volume. The tests check looping, the
 * player state after play, pause and stop, and that stopping leaves the static field null.
 */
package com.syranor.EngineV4GLSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.syranor.iCrimsonHeart.iCrimsonHeart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	/**
	 * This is the same shadow AudioManager the game reads, so volumes set here are visible to
	 * SoundManager.
	 */
	private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	private float ratio;

	@Before
	public void startGame() {
		// Every data source reports a 1000 ms length and no preparation delay, so prepare finishes
		// at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(iCrimsonHeart.class).setup();
		// The system music volume is fixed at 6 so the ratio is known.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// For example, if the maximum were 15, the ratio would be 6 / 15 = 0.4, and playBGM(true,
		// 0.5f) would give 0.2.
		ratio = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Reads a private static player by field name; the result is null once that player has been
	 * stopped.
	 */
	private static MediaPlayer player(String name) {
		return ReflectionHelpers.getStaticField(SoundManager.class, name);
	}

	@Test
	public void backgroundMusicPlaysAtSystemTimesEngineVolume() {
		SoundManager.loadMedia("sound.ogg");
		SoundManager.playBGM(true, 0.5f);
		MediaPlayer bgm = player("mMediaPlayer_BGM");
		assertEquals(State.STARTED, shadowOf(bgm).getState());
		assertTrue(bgm.isLooping());
		assertEquals(ratio * 0.5f, shadowOf(bgm).getLeftVolume(), 1e-6);

		// Muting the music stream makes the ratio 0, yet the assertion below expects a full 1f
		// volume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		// The same player object is reused; this call only turns looping off.
		SoundManager.playBGM(false, 0.5f);
		assertFalse(bgm.isLooping());
		assertEquals(1f, shadowOf(bgm).getLeftVolume(), 1e-6);

		SoundManager.pauseBGM();
		assertEquals(State.PAUSED, shadowOf(bgm).getState());
		SoundManager.stopBGM();
		// stopBGM releases the player (END) and clears the field, as the null check below
		// confirms.
		assertEquals(State.END, shadowOf(bgm).getState());
		assertNull(player("mMediaPlayer_BGM"));
	}

	@Test
	public void effectPlaysOnceAndStops() {
		SoundManager.loadSound("sound.ogg");
		// stopSound below is called with the same index 0 used here.
		SoundManager.playSound(0, 0.8f);
		MediaPlayer fx = player("mMediaPlayer_FX");
		assertEquals(State.STARTED, shadowOf(fx).getState());
		// Effects play once; they never loop.
		assertFalse(fx.isLooping());
		assertEquals(ratio * 0.8f, shadowOf(fx).getLeftVolume(), 1e-6);
		SoundManager.stopSound(0);
		assertEquals(State.END, shadowOf(fx).getState());
		assertNull(player("mMediaPlayer_FX"));
	}
}
