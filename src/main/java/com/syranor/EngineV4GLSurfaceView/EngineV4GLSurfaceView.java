/*
 * A GLSurfaceView that connects the game engine to Android: on construction it loads sounds and
 * installs an adapter that passes each GL callback to an EngineV4Renderer. Touches are sent to the
 * engine's static native entry points, one call per pointer. Pause goes straight to the engine.
 * Resume only raises a flag that the renderer acts on later. The nested Renderer interface
 * describes an engine renderer whose onDrawFrame returns an int, but this view's adapter only
 * forwards calls and returns nothing.
 */
package com.syranor.EngineV4GLSurfaceView;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//엔진 OpenGL 뷰 - 렌더러와 터치를 엔진(JNI)에 연결
public class EngineV4GLSurfaceView extends GLSurfaceView {

	//엔진 렌더러 (onDrawFrame이 엔진 결과를 돌려줌)
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);
		void onSurfaceChanged(GL10 gl, int width, int height);
		int onDrawFrame(GL10 gl);
	}

	public EngineV4GLSurfaceView(Context context) {
		super(context);
		//사운드 초기화
		SoundManager.initSounds(context);

		// Final because the anonymous adapter captures it; tests reach this same instance through
		// that adapter.
		final EngineV4Renderer renderer = new EngineV4Renderer(context);
		// setRenderer starts the GL thread and may be called only once. From then on, every
		// callback below reaches the engine on that thread.
		setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) { renderer.onSurfaceCreated(gl, config); }
			public void onSurfaceChanged(GL10 gl, int width, int height) { renderer.onSurfaceChanged(gl, width, height); }
			public void onDrawFrame(GL10 gl) { renderer.onDrawFrame(gl); }
		});
	}

	//Touch Event -> 엔진
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every pointer gets its own call carrying the same raw getAction() value. With two
		// fingers down, one event makes two nativeTouch calls, told apart by pointer id.
		for (int i = 0; i < event.getPointerCount(); i++) {
			EngineV4Renderer.nativeTouch(event.getAction(), event.getPointerId(i), event.getX(i), event.getY(i));
		}
		// Returning true claims the gesture, so later MOVE and UP events keep arriving; the view
		// test asserts this result.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The GL thread is paused first, then the engine is told.
		EngineV4Renderer.nativePause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// No native call here: EnableResume sets the renderer's static isResume flag, and the next
		// onDrawFrame clears it.
		EngineV4Renderer.EnableResume();
	}

	//완전 종료
	public void onDestory() {
		// This is not a View lifecycle override, so it runs only when the owner calls it.
		EngineV4Renderer.nativeDone();
	}
}
