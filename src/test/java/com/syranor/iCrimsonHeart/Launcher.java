/*
 * Runs the game without a device. It picks the activity class from the variant property, builds
 * it, and drains the main looper. It then drives the view's renderer by hand: surface created,
 * surface changed at the game's screen size, and three frames. Finally it dispatches one touch and
 * prints the view class and any dialog that is showing. It asserts nothing; it only reports.
 */
package com.syranor.iCrimsonHeart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.syranor.iCrimsonHeart.free.iCrimsonHeartFree;
import com.syranor.iCrimsonHeart.lite.iCrimsonHeartLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 게임 실행기: Android 대신 Robolectric 이 액티비티를 만들고, GL 스레드 대신 렌더러를 부른다.
 * mvn -B test -Dtest=Launcher [-Dvariant=free|lite]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		// Sends Android log output to the console so the game's logs appear in the test run.
		ShadowLog.stream = System.out;
		// With no property, or any value other than free or lite, the base game is used.
		String variant = System.getProperty("variant", "");
		Class<? extends Activity> game = variant.equals("free") ? iCrimsonHeartFree.class
				: variant.equals("lite") ? iCrimsonHeartLite.class : iCrimsonHeart.class;
		System.out.println("== start " + game.getName());
		Robolectric.buildActivity(game).setup();
		// Runs work already posted to the main thread, such as a startup dialog, before the
		// renderer is driven.
		shadowOf(Looper.getMainLooper()).idle();

		// GL 스레드의 몫
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(iCrimsonHeart.mGLView, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		// SCREEN_WIDTH and SCREEN_HEIGHT match the display metrics, as iCrimsonHeartTest checks.
		renderer.onSurfaceChanged(null, iCrimsonHeart.SCREEN_WIDTH, iCrimsonHeart.SCREEN_HEIGHT);
		// The first frame uses up the resume that onSurfaceChanged leaves pending; the others run
		// with no pending flags.
		for (int i = 0; i < 3; i++) {
			renderer.onDrawFrame(null);
		}
		long now = SystemClock.uptimeMillis();
		iCrimsonHeart.mGLView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));

		// May be null, and only a dialog that is showing is printed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== screen: " + iCrimsonHeart.mGLView.getClass().getSimpleName()
				+ (dialog != null && dialog.isShowing() ? ", dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage() : ""));
	}
}
