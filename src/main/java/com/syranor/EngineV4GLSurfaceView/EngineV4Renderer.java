/*
 * Bridges the callbacks of a GL surface view to native engine calls. On surface creation it
 * collects the APK path, the app data directory and the files directory, and passes them with the
 * display size and orientation to nativeInit once per renderer. Size changes go to nativeResize.
 * Other code calls EnableResume; the next onDrawFrame then runs nativeResume, plus nativeOnStartUp
 * on the first resume of the process, before nativeRender draws the frame.
 */
package com.syranor.EngineV4GLSurfaceView;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.syranor.iCrimsonHeart.iCrimsonHeart;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//GLSurfaceView  JNI 렌더 부분
class EngineV4Renderer implements EngineV4GLSurfaceView.Renderer  {	
	   
	private Context context;
	//resume체크
	private static boolean isResume = false;
	//앱 시작 체크
	private static boolean isStartUp = true;
	//nativeInit여부 체크
	private boolean isFirstInit = false;

	public EngineV4Renderer(Context context ){  this.context = context; }  
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config){ 
		
		//assets와 data의폴더명 구하기
		ApplicationInfo appInfo = context.getApplicationInfo();  
    	String  Public_Path = appInfo.sourceDir;  
    	String Data_Path = appInfo.dataDir;  
    	String Save_Path = context.getFilesDir().getAbsolutePath();
		
    	
		// This is an instance flag, so a later surface creation on the same renderer skips engine
		// initialisation, while a new renderer initialises again.
		if(!isFirstInit) { 
		//nativeInit Call - 엔진 초기화 
		nativeInit(Public_Path, Data_Path,  Save_Path , context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels , iCrimsonHeart._myActivity.getWindowManager().getDefaultDisplay().getOrientation());
				
		isFirstInit =true;
		} 
	} 
	
	// RESIZE 중 엔진 크기 변경
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		int orientation = iCrimsonHeart._myActivity.getWindowManager().getDefaultDisplay().getOrientation();
			
			nativeResize(width, height, orientation);
		
		Log.i("SH","==============success SurfaceChanged");
		
	} 
	 
	
	// 매 프레임마다 맨 처음 수행 
	public int onDrawFrame(GL10 gl) {
		// isStartUp is static, so nativeOnStartUp fires only on the first handled resume in the
		// process, even across renderer instances.
		if(isResume) { 
			isResume = false;   
						
			nativeResume();
			if(isStartUp) { 
				nativeOnStartUp();
			} 
			isStartUp = false;
			
		} 
		// The engine's int result is passed back to the surface view as this method's return
		// value.
		return nativeRender();
	}
	
	
	public static void EnableResume() {
		isResume = true;
	} 
	
	
	//엔진 초기화
  	private static native void nativeInit(String public_Path, String data_Path, String save_Path, int width, int height, int landScape);
    //엔진 화면 크기 변경	
	private static native void nativeResize(int width, int height, int landScape);
	//엔진 렌더부분
    public static native int nativeRender();
    //Touch Event->엔진변환
    public static native void nativeTouch(int Type, int ID, float x, float y);
    //Paused중 엔진
    public static native void nativePause();
    //Resume 준비
    public static native void nativeResume();
    //완전 종료
    public static native void nativeDone();
    //최초 실행 
    public static native void nativeOnStartUp();

   
}
