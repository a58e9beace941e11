// 스텁: T store IAP 라이브러리(com.feelingk.iap)의 대역. 결제 결과를 받는 리스너만 있다.
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {

	// IAP 콜백
	public interface OnClientListener {
		void onJuminNumberDlgCancel();
		void onDlgError();
		void onDlgPurchaseCancel();
		void onItemAuthInfo(ItemAuthInfo itemAuthInfo);
		Boolean onItemQueryComplete();
		void onItemPurchaseComplete();
		void onWholeQuery(ItemAuth[] itemAuthList);
		void onItemUseQuery(ItemUse itemUse);
		void onError(int errorCode, int errorCode2);
	}
}
