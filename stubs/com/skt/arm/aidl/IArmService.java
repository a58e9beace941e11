// 스텁: T store ARM 라이선스 서비스(com.skt.arm)의 AIDL 인터페이스 대역.
// 이 프로젝트에는 executeArm 에 답하는 클래스가 없다: 라이선스는 발급되지 않는다.
package com.skt.arm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IArmService extends IInterface {

	int executeArm(String aid) throws RemoteException;

	public static abstract class Stub extends Binder implements IArmService {
		private static final String DESCRIPTOR = "com.skt.arm.aidl.IArmService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		public static IArmService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Remote binder gives null, not AIDL's Proxy.
			return (IArmService) obj.queryLocalInterface(DESCRIPTOR);
		}
	}
}
