/*
 * Robolectric tests that check the engine view really reaches the engine. The GL thread never runs
 * here, so each test calls the view's renderer adapter by hand, dispatches touches, or drives the
 * activity lifecycle. Results are read through reflection from the renderer's private static flags
 * and from the static iCrimsonHeart.mGLView.
 */
package com.syranor.EngineV4GLSurfaceView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.syranor.iCrimsonHeart.iCrimsonHeart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineV4GLSurfaceViewTest {

	/**
	 * setup() runs create, start and resume, so every test starts from a fresh, resumed game.
	 */
	private final ActivityController<iCrimsonHeart> game = Robolectric.buildActivity(iCrimsonHeart.class).setup();

	private static boolean resumePending() {
		// isResume is a private static field. The generic result is inferred as Boolean and
		// unboxed here.
		return ReflectionHelpers.getStaticField(EngineV4Renderer.class, "isResume");
	}

	@Test
	public void renderLoopGoesThroughToTheEngine() {
		// GL 스레드의 몫: 뷰가 GLSurfaceView 에 넘긴 렌더러를 부름
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(iCrimsonHeart.mGLView, "mRenderer");
		// The EngineV4Renderer captured by the adapter, so its instance flags can be checked.
		EngineV4Renderer engine = ReflectionHelpers.getField(renderer, "val$renderer");
		// Both GL arguments are null, so this path must not touch them.
		renderer.onSurfaceCreated(null, null);
		assertTrue(ReflectionHelpers.<Boolean>getField(engine, "isFirstInit"));
		renderer.onSurfaceChanged(null, 480, 800);
		// A size change leaves a resume pending until the first frame.
		assertTrue(resumePending());
		renderer.onDrawFrame(null);
		// The first frame uses up the pending resume and also clears isStartUp.
		assertFalse(resumePending());
		assertFalse(ReflectionHelpers.<Boolean>getStaticField(EngineV4Renderer.class, "isStartUp"));
		// A second frame runs with both flags already down.
		renderer.onDrawFrame(null);
	}

	@Test
	public void touchGoesToTheEngine() {
		long now = SystemClock.uptimeMillis();
		// One pointer at (120, 340) means exactly one nativeTouch call. The true result comes from
		// the view's onTouchEvent.
		assertTrue(iCrimsonHeart.mGLView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 340, 0)));
	}

	@Test
	public void pauseResumeAndDestroyReachTheEngine() {
		// The flag is cleared first, so the later true can only come from resume.
		ReflectionHelpers.setStaticField(EngineV4Renderer.class, "isResume", false);
		game.pause();
		assertFalse(resumePending());
		game.resume();
		assertTrue(resumePending());
		// The game ends its own process on destroy; ShadowProcess records the kill instead of
		// dying.
		game.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
