// 스텁: T store IAP 라이브러리(com.feelingk.iap)의 대역.
// 결제 서버(Bill Pass)에 접속하지 않는다. 구매창의 구매 버튼은 항상 미결제(onError)로 답하며,
// 테스트가 직접 setBillingAnswerPaid(true)를 부른 경우에만 결제 완료로 답한다.
package com.feelingk.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class IAPActivity extends Activity {

	// 구매창 취소 버튼 콜백
	public interface OnPurchasePopupCallback {
		void onPurchaseCancelButtonClick();
	}

	private static boolean bBillingPaid = false;
	private IAPLibSetting mSetting;
	private AlertDialog mPurchaseDlg;

	// 테스트 전용: 결제 서버의 답을 결제 완료로 바꾼다
	public static void setBillingAnswerPaid(boolean paid) {
		bBillingPaid = paid;
	}

	protected void IAPLibInit(IAPLibSetting setting) {
		mSetting = setting;
	}

	// 구매창 표시
	protected void popPurchaseDlg(String pid, String desc, String tid, String data) {
		if (!mSetting.ClientListener.onItemQueryComplete()) {
			return;
		}
		mPurchaseDlg = new AlertDialog.Builder(this)
				.setTitle(desc)
				.setMessage(pid + " " + tid + " " + data)
				.setCancelable(false)
				.setPositiveButton("구매", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (bBillingPaid) {
							mSetting.ClientListener.onItemPurchaseComplete();
						} else {
							mSetting.ClientListener.onError(-1, 0);// 미결제
						}
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mSetting.ClientListener.onDlgPurchaseCancel();
					}
				}).show();
	}

	public OnPurchasePopupCallback onPurchasePopupCallback = new OnPurchasePopupCallback() {
		public void onPurchaseCancelButtonClick() {
			if (mPurchaseDlg != null) {
				mPurchaseDlg.dismiss();
			}
			mSetting.ClientListener.onDlgPurchaseCancel();
		}
	};
}
