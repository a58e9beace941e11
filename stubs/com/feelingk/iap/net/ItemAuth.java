// 스텁: T store IAP 라이브러리(com.feelingk.iap)의 대역. 게임은 이 객체를 받기만 한다.
package com.feelingk.iap.net;

public class ItemAuth {
}
