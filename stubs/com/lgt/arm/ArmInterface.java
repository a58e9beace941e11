// 스텁: OZ store ARM 라이선스 서비스(com.lgt.arm)의 AIDL 인터페이스 대역.
// 이 프로젝트에는 executeArm 에 답하는 클래스가 없다: 라이선스는 발급되지 않는다.
package com.lgt.arm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ArmInterface extends IInterface {

	int executeArm(String aid) throws RemoteException;

	public static abstract class Stub extends Binder implements ArmInterface {
		private static final String DESCRIPTOR = "com.lgt.arm.ArmInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		public static ArmInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Remote binder gives null, not AIDL's Proxy.
			return (ArmInterface) obj.queryLocalInterface(DESCRIPTOR);
		}
	}
}
