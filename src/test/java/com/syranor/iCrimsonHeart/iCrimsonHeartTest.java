/*
 * Robolectric tests of the iCrimsonHeart activity. They cover startup of all three game classes,
 * the licence dialogs, the back-key quit prompt, the static device-information getters, vibration,
 * opening a web page and finishing. Each test builds its own activity with start(), and the static
 * methods are then called with no context argument. click and assertDialog always act on the
 * latest alert dialog, and PurchaseTest in the same package uses them too. Licence refusals are
 * simulated by setting a store field and handing ArmServiceConnection a local stub binder.
 */
package com.syranor.iCrimsonHeart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

import com.lgt.arm.ArmInterface;
import com.skt.arm.aidl.IArmService;
import com.syranor.EngineV4GLSurfaceView.EngineV4GLSurfaceView;
import com.syranor.iCrimsonHeart.free.iCrimsonHeartFree;
import com.syranor.iCrimsonHeart.lite.iCrimsonHeartLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class iCrimsonHeartTest {

	static iCrimsonHeart start() {
		// setup() runs create, start and resume, so the licence dialog is already showing when
		// this returns.
		return Robolectric.buildActivity(iCrimsonHeart.class).setup().get();
	}

	/**
	 * Clicks a button on the latest dialog, then drains the main looper so work posted by the
	 * click, such as finishing, has run before the caller asserts.
	 */
	static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * The shadow returns CharSequence values, so they are compared as strings.
	 */
	static void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void startShowsEngineViewKeepsScreenOnAndChecksLicence() {
		// The free and lite classes are subclasses of iCrimsonHeart, so each one is checked the
		// same way.
		for (Class<? extends iCrimsonHeart> game : List.of(iCrimsonHeart.class, iCrimsonHeartFree.class, iCrimsonHeartLite.class)) {
			iCrimsonHeart activity = Robolectric.buildActivity(game).setup().get();
			// The first child of the content frame is the view passed to setContentView.
			View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			assertTrue(content instanceof EngineV4GLSurfaceView);
			// The flag is tested as a single bit of the window's flags field.
			assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			// These are static fields, checked against the display metrics of this launch.
			assertEquals(metrics.widthPixels, iCrimsonHeart.SCREEN_WIDTH);
			assertEquals(metrics.heightPixels, iCrimsonHeart.SCREEN_HEIGHT);
			// Each variant shows a licence dialog at startup.
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
	}

	@Test
	public void noArmProgramShowsItAndConfirmFinishes() {
		iCrimsonHeart activity = start();
		// The expected text must match character for character, including its double space.
		assertDialog("ARM 인증 결과", "ARM 검증 프로그램이  없습니다.");
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	// 테스트의 Stub 이 거절 코드를 답함 (1 은 답하지 않음)
	private static void assertRefusal(String store, IBinder refusing, String message) {
		// The startup dialog comes first. The refusal dialog opened below becomes the latest, so
		// assertDialog checks that one.
		iCrimsonHeart activity = start();
		// Sets the named boolean field on the activity. The tests below pair is_T with an
		// IArmService stub and is_OZ with an ArmInterface stub.
		ReflectionHelpers.setField(activity, store, true);
		// ArmServiceConnection is an inner class, hence activity.new. The stub attached itself in
		// its constructor, so asInterface's queryLocalInterface returns the stub itself and
		// executeArm is a plain local call.
		activity.new ArmServiceConnection().onServiceConnected(null, refusing);
		assertDialog("ARM 인증 결과", message);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tStoreRefusalShowsTStoreMessageAndConfirmFinishes() {
		// The stub's code is returned unchanged, and the activity turns it into the message
		// expected below.
		assertRefusal("is_T", new IArmService.Stub() {
			public int executeArm(String aid) {
				return -268435446;
			}
		}, "Tstore 미가입된 단말입니다. 가입 후 이용을 해주시기 바랍니다.(0A)");
	}

	@Test
	public void ozStoreRefusalShowsOzStoreMessageAndConfirmFinishes() {
		assertRefusal("is_OZ", new ArmInterface.Stub() {
			public int executeArm(String aid) {
				return -268435437;
			}
		}, "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi 또는 3G로 설정하시고 잠시 후 다시 시도해주세요(13)");
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		iCrimsonHeart activity = start();
		// The first back press only asks; NEGATIVE keeps the game running, and a second press with
		// POSITIVE finishes it.
		activity.onBackPressed();
		assertDialog("종료", "게임을 종료 하시겠습니까?");
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceFactsAreTheDevicesOwn() {
		iCrimsonHeart activity = start();
		// The static getters below read these shadow values, so each assertion expects exactly
		// what is set here.
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setLine1Number("01012345678");
		telephony.setNetworkOperatorName("SKTelecom");
		telephony.setSimCountryIso("kr");
		telephony.setDeviceId("354321000000001");
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// ANDROID_ID is written into the Robolectric content resolver's secure settings.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ShadowBuild.setFingerprint("samsung/SHW-M110S/SHW-M110S:2.2/FROYO/XJK13:user/release-keys");
		ShadowBuild.setModel("SHW-M110S");
		// Build.DISPLAY is a static final field, set here by reflection because the test needs a
		// known value.
		ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "FROYO.XJK13");

		assertEquals("01012345678", iCrimsonHeart.getPhoneNo());
		assertEquals("SKTelecom", iCrimsonHeart.getNetworkOperator());
		assertEquals("kr", iCrimsonHeart.getNetworkSimCountryIso());
		assertEquals("354321000000001", iCrimsonHeart.getDeviceID());
		assertEquals("9774d56d682e549c", iCrimsonHeart.getAndroidID());
		assertFalse(iCrimsonHeart.isWifiEnable());
		assertEquals("samsung/SHW-M110S/SHW-M110S:2.2/FROYO/XJK13:user/release-keys", iCrimsonHeart.getFingerprint());
		assertEquals("FROYO.XJK13", iCrimsonHeart.getOSInfo());
		assertEquals("SHW-M110S", iCrimsonHeart.getModelInfo());
	}

	@Test
	public void vibrationRunsForTheTimeAskedAndStops() {
		iCrimsonHeart activity = start();
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		// Vibrates for the given number of milliseconds; 300 here.
		iCrimsonHeart.playVib(300);
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
		iCrimsonHeart.stopVib();
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void engineQuitsTheGameAndOpensWebPages() {
		iCrimsonHeart activity = start();
		iCrimsonHeart.openWebPage("http://www.example.com/event");
		// The page is opened with an ACTION_VIEW intent whose data is the given string unchanged.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.com/event", web.getDataString());
		// A static call with no context argument that still finishes this activity.
		iCrimsonHeart.activityFinish();
		assertTrue(activity.isFinishing());
	}
}
