/*
 * Wraps the ISetPackageCmd remote service for in-process callers. getInstance lazily creates one
 * shared instance that looks up the binder registered as "CHPCmdService". Every method forwards to
 * that service and swallows RemoteException by printing the stack trace. Getters then return null,
 * setCommand returns -1 and setters return nothing, so callers must treat those values as a
 * failure of the call.
 */
package com.syvovio.system;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class CHPackageCmdManager {
	private static final String TAG = "CHPackageCmdManager";
	private static CHPackageCmdManager mManager = null;
	private final Context mContext;
	private final ISetPackageCmd mService;

	public static CHPackageCmdManager getInstance(Context context) {
		// Locking on the class object means concurrent first calls create only one instance. The
		// context from the first call is the one kept, and contexts passed later are ignored.
		synchronized (CHPackageCmdManager.class) {
			if (mManager == null) {
				Log.d(TAG, "Create CHPackageCmdManager");
				mManager = new CHPackageCmdManager(context);
			}
			Log.d(TAG, "got an CHPackageCmdManager instance " + mManager);
			return mManager;
		}
	}

	private CHPackageCmdManager(Context context) {
		this.mContext = context;
		// The binder is resolved once here, and every later call on the singleton reuses it.
		this.mService = ISetPackageCmd.Stub
				.asInterface(ServiceManager.getService("CHPCmdService"));
	}

	/**
	 * Takes an already-resolved service and bypasses the singleton, so objects built this way are
	 * separate from the one getInstance returns.
	 */
	public CHPackageCmdManager(Context context,
			ISetPackageCmd service) {
		this.mContext = context;
		this.mService = service;
	}

	public String getPackageNames() {
		String packageNames;
		try {
			packageNames = this.mService.getPackageNames();
		} catch (RemoteException e) {
			e.printStackTrace();
			packageNames = null;
		}
		return packageNames;
	}

	public void setPackageNames(String packages) {
		try {
			this.mService.setPackageNames(packages);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public String getInstalledPN() {
		String installedPN;
		try {
			installedPN = this.mService.getInstalledPN();
		} catch (RemoteException e) {
			e.printStackTrace();
			installedPN = null;
		}
		return installedPN;
	}

	public void setInstalledPN(String packages) {
		try {
			this.mService.setInstalledPN(packages);
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public String[] getCallerInfo(int pid) {
		String[] callerInfo;
		try {
			callerInfo = this.mService.getCallerInfo(pid);
		} catch (RemoteException e) {
			e.printStackTrace();
			callerInfo = null;
		}
		return callerInfo;
	}

	public String[] getCallerInfoByActivity() {
		String[] callerInfo;
		try {
			callerInfo = this.mService.getCallerInfoByActivity();
		} catch (RemoteException e) {
			e.printStackTrace();
			callerInfo = null;
		}
		return callerInfo;
	}

	public String getCallerInfoByPmName(String packageName) {
		String callerInfo;
		try {
			callerInfo = this.mService.getCallerInfoByPmName(packageName);
		} catch (RemoteException e) {
			e.printStackTrace();
			callerInfo = null;
		}
		return callerInfo;
	}

	public int setCommand(String cmd) {
		int result;
		try {
			result = this.mService.setCommand(cmd);
		} catch (RemoteException e) {
			e.printStackTrace();
			// -1 marks a transport failure, distinct from the 0 and 1 that the service's own
			// setCommand returns.
			result = -1;
		}
		return result;
	}
}
