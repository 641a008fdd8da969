package com.mirono.epg.cooperation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface MironoAIDLservice offers to bound callers, written as the aidl tool would generate
 * its service side (the build has no aidl step): Stub answers each call that comes through the
 * binder. Callers in other apps hold their own copy of the interface.
 */
public interface MironoAIDL extends IInterface {
	MironoUser getMironoUser() throws RemoteException;

	void startAuth() throws RemoteException;

	String getPortalUrl() throws RemoteException;

	void startProxy() throws RemoteException;

	String getProviderID() throws RemoteException;

	String getMessageCount() throws RemoteException;

	String getPlayUrl(String mid, String sid) throws RemoteException;

	String formatAuthPlayUrl(String mid, String sid) throws RemoteException;

	String getAddResumeUrl(String mid, String sid, int playtime, String title, String imgUrl) throws RemoteException;

	String getResumeInfo(String mid, String sid) throws RemoteException;

	String getPlayCheckInfo(String mid, String sid) throws RemoteException;

	String getChargePlayUrl(String mid, String sid) throws RemoteException;

	String getPriceUrl(String mid) throws RemoteException;

	String getAccount() throws RemoteException;

	String getMobilePayUrl(String mid, String sid, String fid, String price, String title, String pid, String ptype, String mtype) throws RemoteException;

	String getMobileOrderUrl(String price, String title, String pid, String ptype) throws RemoteException;

	boolean isOrder() throws RemoteException;

	public static abstract class Stub extends Binder implements MironoAIDL {
		private static final String DESCRIPTOR = "com.mirono.epg.cooperation.aidl.MironoAIDL";

		static final int TRANSACTION_getMironoUser = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_startAuth = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getPortalUrl = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_startProxy = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getProviderID = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getMessageCount = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getPlayUrl = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_formatAuthPlayUrl = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getAddResumeUrl = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getResumeInfo = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_getPlayCheckInfo = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getChargePlayUrl = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getPriceUrl = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getAccount = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getMobilePayUrl = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_getMobileOrderUrl = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_isOrder = IBinder.FIRST_CALL_TRANSACTION + 16;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getMironoUser: {
				data.enforceInterface(DESCRIPTOR);
				MironoUser _result = getMironoUser();
				reply.writeNoException();
				if (_result != null) {
					reply.writeInt(1);
					_result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_startAuth: {
				data.enforceInterface(DESCRIPTOR);
				startAuth();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPortalUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _result = getPortalUrl();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_startProxy: {
				data.enforceInterface(DESCRIPTOR);
				startProxy();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getProviderID: {
				data.enforceInterface(DESCRIPTOR);
				String _result = getProviderID();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getMessageCount: {
				data.enforceInterface(DESCRIPTOR);
				String _result = getMessageCount();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getPlayUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _sid = data.readString();
				String _result = getPlayUrl(_mid, _sid);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_formatAuthPlayUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _sid = data.readString();
				String _result = formatAuthPlayUrl(_mid, _sid);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getAddResumeUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _sid = data.readString();
				int _playtime = data.readInt();
				String _title = data.readString();
				String _imgUrl = data.readString();
				String _result = getAddResumeUrl(_mid, _sid, _playtime, _title, _imgUrl);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getResumeInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _sid = data.readString();
				String _result = getResumeInfo(_mid, _sid);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getPlayCheckInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _sid = data.readString();
				String _result = getPlayCheckInfo(_mid, _sid);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getChargePlayUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _sid = data.readString();
				String _result = getChargePlayUrl(_mid, _sid);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getPriceUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _result = getPriceUrl(_mid);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getAccount: {
				data.enforceInterface(DESCRIPTOR);
				String _result = getAccount();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getMobilePayUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _mid = data.readString();
				String _sid = data.readString();
				String _fid = data.readString();
				String _price = data.readString();
				String _title = data.readString();
				String _pid = data.readString();
				String _ptype = data.readString();
				String _mtype = data.readString();
				String _result = getMobilePayUrl(_mid, _sid, _fid, _price, _title, _pid, _ptype, _mtype);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getMobileOrderUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _price = data.readString();
				String _title = data.readString();
				String _pid = data.readString();
				String _ptype = data.readString();
				String _result = getMobileOrderUrl(_price, _title, _pid, _ptype);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_isOrder: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = isOrder();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
