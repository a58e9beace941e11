// 스텁: T store IAP 라이브러리(com.feelingk.iap)의 대역. IAP 설정값만 담는다.
package com.feelingk.iap;

public class IAPLibSetting {
	public String AppID;
	public String BP_IP;// Bill Pass 주소 (스텁은 접속하지 않음)
	public int BP_Port;
	public IAPLib.OnClientListener ClientListener;
}
