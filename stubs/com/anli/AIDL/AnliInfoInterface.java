package com.anli.AIDL;

import java.util.List;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the vendor AIDL interface com.anli.AIDL.AnliInfoInterface (the OEM's account
 * service, bound by HomeActivity with the implicit action "com.anli.AIDL.AnliInfoInterface" on
 * Anli builds only). Only the members HomeActivity calls. No such service runs on this host, so the
 * bind never connects; asInterface wraps a binder in-process.
 */
public interface AnliInfoInterface extends IInterface {

	List<User> getUserList() throws RemoteException;

	abstract class Stub extends android.os.Binder implements AnliInfoInterface {

		public static AnliInfoInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface("com.anli.AIDL.AnliInfoInterface");
			return (AnliInfoInterface) local;
		}

		public Stub() {
			attachInterface(this, "com.anli.AIDL.AnliInfoInterface");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
