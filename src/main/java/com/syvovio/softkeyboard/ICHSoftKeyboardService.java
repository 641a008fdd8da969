/*
 * Defines a Binder IPC contract with six calls for a keyboard panel service. Stub is subclassed on
 * the serving side and routes each incoming transaction, by its code, to the abstract methods.
 * Proxy is what other processes get: it packs each call into a Parcel, sends it to the remote
 * binder and unpacks the reply. asInterface chooses between them, giving same-process callers the
 * Stub object itself and everyone else a Proxy. Both sides must write and read arguments in the
 * same order under the same transaction numbers, or values land in the wrong parameters.
 */
package com.syvovio.softkeyboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICHSoftKeyboardService extends IInterface {
	public abstract void processNumberKeyPanel(int keycode, int location)
			throws RemoteException;

	public abstract void processNumberKeyPanel2(int keycode, int location,
			int timer) throws RemoteException;

	public abstract boolean isPanelOnShow() throws RemoteException;

	public abstract int virtualKeyNeedToSend() throws RemoteException;

	public abstract boolean isValidPosition(int width, int height)
			throws RemoteException;

	public abstract void showPressKeyPrompt(boolean isShow, int position)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
			ICHSoftKeyboardService {
		/**
		 * Every Proxy call writes this string as an interface token, and onTransact checks it with
		 * enforceInterface, so a parcel built for another interface is rejected. The same string
		 * is the key that queryLocalInterface matches in asInterface.
		 */
		private static final String DESCRIPTOR = "com.syvovio.softkeyboard.ICHSoftKeyboardService";
		/**
		 * These codes are each method's identity on the wire, and Proxy and onTransact share them.
		 * A peer using other values would reach the wrong method or fall through to the Binder
		 * default.
		 */
		static final int TRANSACTION_processNumberKeyPanel = 1;
		static final int TRANSACTION_processNumberKeyPanel2 = 2;
		static final int TRANSACTION_isPanelOnShow = 3;
		static final int TRANSACTION_virtualKeyNeedToSend = 4;
		static final int TRANSACTION_isValidPosition = 5;
		static final int TRANSACTION_showPressKeyPrompt = 6;

		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
			// caller is in the same process, so no Proxy or parceling is involved.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A local object is returned only if it really implements this
		 * interface, and any other binder is wrapped in a new Proxy on each call.
		 */
		public static ICHSoftKeyboardService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && ((iin instanceof ICHSoftKeyboardService))) {
				return (ICHSoftKeyboardService) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Arguments are read in exactly the order Proxy writes them. writeNoException always comes
		 * before any result, so that Proxy's readException followed by readInt lines up with the
		 * reply.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean ret;
			switch (code) {
			// The descriptor query is answered without enforceInterface, since such a request
			// carries no interface token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				ret = true;
				return ret;
			case TRANSACTION_processNumberKeyPanel:
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				processNumberKeyPanel(_arg0, _arg1);
				reply.writeNoException();
				ret = true;
				return ret;
			case TRANSACTION_processNumberKeyPanel2:
				data.enforceInterface(DESCRIPTOR);
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				processNumberKeyPanel2(_arg2, _arg3, _arg4);
				reply.writeNoException();
				ret = true;
				return ret;
			case TRANSACTION_isPanelOnShow:
				data.enforceInterface(DESCRIPTOR);
				boolean _result = isPanelOnShow();
				reply.writeNoException();
				// Booleans travel as ints. The server writes 1 or 0, and the readers treat any
				// nonzero value as true.
				reply.writeInt(_result ? 1 : 0);
				ret = true;
				return ret;
			case TRANSACTION_virtualKeyNeedToSend:
				data.enforceInterface(DESCRIPTOR);
				int _result2 = virtualKeyNeedToSend();
				reply.writeNoException();
				reply.writeInt(_result2);
				ret = true;
				return ret;
			case TRANSACTION_isValidPosition:
				data.enforceInterface(DESCRIPTOR);
				int _arg5 = data.readInt();
				int _arg6 = data.readInt();
				boolean _result3 = isValidPosition(_arg5, _arg6);
				reply.writeNoException();
				reply.writeInt(_result3 ? 1 : 0);
				ret = true;
				return ret;
			case TRANSACTION_showPressKeyPrompt:
				data.enforceInterface(DESCRIPTOR);
				boolean _arg7 = data.readInt() != 0;
				int _arg8 = data.readInt();
				showPressKeyPrompt(_arg7, _arg8);
				reply.writeNoException();
				ret = true;
				return ret;
			}
			// Codes not handled above, including unknown ones, go to Binder's default handling,
			// and its return value tells the caller whether the code was recognized.
			ret = super.onTransact(code, data, reply, flags);

			return ret;
		}

		/**
		 * Wraps a remote binder. Each method obtains two pooled parcels and recycles them in
		 * finally, so they go back to the pool even when transact or readException throws.
		 */
		private static class Proxy implements ICHSoftKeyboardService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return ICHSoftKeyboardService.Stub.DESCRIPTOR;
			}

			public void processNumberKeyPanel(int keycode, int location)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(ICHSoftKeyboardService.Stub.DESCRIPTOR);
					_data.writeInt(keycode);
					_data.writeInt(location);
					mRemote.transact(
							ICHSoftKeyboardService.Stub.TRANSACTION_processNumberKeyPanel,
							_data, _reply, 0);
					// readException rethrows an exception that the serving side recorded in the
					// reply in place of the no-exception marker.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void processNumberKeyPanel2(int keycode, int location,
					int timer) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(ICHSoftKeyboardService.Stub.DESCRIPTOR);
					_data.writeInt(keycode);
					_data.writeInt(location);
					_data.writeInt(timer);
					mRemote.transact(
							ICHSoftKeyboardService.Stub.TRANSACTION_processNumberKeyPanel2,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isPanelOnShow() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(ICHSoftKeyboardService.Stub.DESCRIPTOR);
					mRemote.transact(
							ICHSoftKeyboardService.Stub.TRANSACTION_isPanelOnShow,
							_data, _reply, 0);
					_reply.readException();
					// The result must be read after readException, because the reply starts with
					// the exception header. For example, a reply holding the no-exception marker
					// and then 1 yields true.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int virtualKeyNeedToSend() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(ICHSoftKeyboardService.Stub.DESCRIPTOR);
					mRemote.transact(
							ICHSoftKeyboardService.Stub.TRANSACTION_virtualKeyNeedToSend,
							_data, _reply, 0);
					_reply.readException();
					int _result = _reply.readInt();
					// Returning inside try still runs the finally block, and the value has already
					// been read out of the parcel before recycling.
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public boolean isValidPosition(int width, int height)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(ICHSoftKeyboardService.Stub.DESCRIPTOR);
					_data.writeInt(width);
					_data.writeInt(height);
					mRemote.transact(
							ICHSoftKeyboardService.Stub.TRANSACTION_isValidPosition,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public void showPressKeyPrompt(boolean isShow, int position)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(ICHSoftKeyboardService.Stub.DESCRIPTOR);
					// The boolean is sent as 1 or 0 to match the readInt() != 0 decoding in
					// onTransact.
					_data.writeInt(isShow ? 1 : 0);
					_data.writeInt(position);
					mRemote.transact(
							ICHSoftKeyboardService.Stub.TRANSACTION_showPressKeyPrompt,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
