/*
 * Tests the in-app purchase flow against the IAPActivity stub. onNativeClick hands a request to
 * the game's static purchase thread, which posts the purchase popup to the main looper. The tests
 * then answer it through the popup's buttons, onNativeCancel, or a pause and resume.
 * getPurchaseResult reports 1 while the popup is open, 0 once after a paid purchase, and 2 after
 * an unpaid or cancelled one. The stub's static paid switch outlives each test, so it is reset
 * afterwards.
 */
package com.syranor.iCrimsonHeart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.feelingk.iap.IAPActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * A fresh resumed game for every test; the last test also drives its lifecycle.
	 */
	private final ActivityController<iCrimsonHeart> game = Robolectric.buildActivity(iCrimsonHeart.class).setup();

	// 구매 쓰레드가 메인 Handler 에 올린 일을 처리하며 기다림
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 seconds. Each round runs whatever the purchase
		// thread has posted to the main looper. If the condition is still false afterwards, the
		// final assert fails the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private static AlertDialog openPurchase() throws InterruptedException {
		// Waits until the purchase thread is parked in WAITING before handing it a request.
		idleUntil(() -> iCrimsonHeart.mThread.getState() == Thread.State.WAITING);
		iCrimsonHeart.onNativeClick("0900012345", "루비 100개", "TID-1", "stage3");
		// The latest dialog is first the licence dialog shown at startup, so this polls until the
		// purchase title appears. String.valueOf turns a null title into text instead of throwing.
		idleUntil(() -> "루비 100개".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// 1 means the popup is open and no answer has come yet.
		assertEquals(1, iCrimsonHeart.getPurchaseResult());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@After
	public void unpaid() {
		// bBillingPaid is static in the stub, so without this reset one test's paid answer would
		// leak into the next.
		IAPActivity.setBillingAnswerPaid(false);
	}

	@Test
	public void buyIsUnpaidByDefault() throws InterruptedException {
		openPurchase();
		// By default the stub answers the buy button with onError, which gives result 2.
		iCrimsonHeartTest.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, iCrimsonHeart.getPurchaseResult());
	}

	@Test
	public void buyWhenBillingAnswersPaid() throws InterruptedException {
		IAPActivity.setBillingAnswerPaid(true);
		openPurchase();
		iCrimsonHeartTest.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, iCrimsonHeart.getPurchaseResult());
		// The paid result 0 is reported once; the next read already gives 2.
		assertEquals(2, iCrimsonHeart.getPurchaseResult());
	}

	@Test
	public void engineCancelClosesThePurchasePopup() throws InterruptedException {
		AlertDialog purchase = openPurchase();
		iCrimsonHeart.onNativeCancel();
		// The popup closes on the main looper, so the test waits for it instead of checking at
		// once.
		idleUntil(() -> !purchase.isShowing());
		assertEquals(2, iCrimsonHeart.getPurchaseResult());
	}

	@Test
	public void resumingDuringPurchaseCancelsIt() throws InterruptedException {
		AlertDialog purchase = openPurchase();
		// Pausing and resuming with the popup open cancels the purchase: a cancellation notice
		// appears and the popup closes.
		game.pause().resume();
		iCrimsonHeartTest.assertDialog("결제 취소", "결제 과정이 취소 되었습니다.");
		idleUntil(() -> !purchase.isShowing());
		assertEquals(2, iCrimsonHeart.getPurchaseResult());
	}
}
