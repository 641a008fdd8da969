/*
 * Binder service that keeps two strings, a package-name list and an installed-package list, and
 * reports package, hash and process details about callers. Only a caller whose UID maps to the
 * launcher package can set the strings. The caller-info methods and getCallerInfoByPmName resolve
 * a package and file path through the activity or package manager. They then have CmdDaemonManager
 * run an md5sum pipeline on that path and read the first output line as the hash. The setters and
 * the info methods synchronize on this instance, so they run one at a time.
 */
package com.syvovio.system;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CHPackageCmdService extends ISetPackageCmd.Stub {
	private Context mContext;
	private String installedNames = null;
	private String packageNames = null;

	/**
	 * Runs cat on /proc/<pid>/cmdline and returns the first line it reads. It returns null if the
	 * process printed nothing or exec threw. Callers only test the result for null and never use
	 * its text.
	 */
	static String getProcessName(int pid) {
		Runtime run = Runtime.getRuntime();  
		String cmdline = null;
        String cmdline_file = String.format("cat /proc/%d/cmdline", pid);
        Process pro;
		try {
			pro = run.exec(cmdline_file);
			BufferedReader br = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			cmdline = br.readLine();
			if (cmdline != null) {
				Log.i("========", "I got the cmdline : " + cmdline);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return cmdline;
	}
	/**
	 * A null array from the package manager, as for a UID with no packages, gives false. Otherwise
	 * it returns true as soon as any package sharing the calling UID is the launcher package.
	 */
	private boolean isLauncherCaller() {
		String[] pkgs = mContext.getPackageManager().getPackagesForUid(Binder.getCallingUid());
		if (pkgs != null) {
			for (String p : pkgs) {
				if ("com.syvovio.system.launcher".equals(p)) {
					return true;
				}
			}
		}
		return false;
	}
	public CHPackageCmdService(Context context)
	{
		this.mContext = context;
	}
    public String getPackageNames()
     throws RemoteException
   {
     return this.packageNames;
   }

	@Override
	public void setPackageNames(String packageNames) throws RemoteException {
	    synchronized (this) {
	    	int calling_pid = Binder.getCallingPid();
	    	String ProcName = getProcessName(calling_pid);
	    	// If the caller's cmdline can't be read or its UID isn't the launcher's, the new value
	    	// is dropped without any error reaching the caller.
	    	if ((ProcName != null) && isLauncherCaller()) {
	    		Log.i("CHPACKAGESERVERICE", "set the packagenames : " + packageNames);
	    		this.packageNames = packageNames;
	    	} 
		} 
	}
	@Override
	public String getInstalledPN() throws RemoteException {
		return this.installedNames;
	}
	@Override
	public void setInstalledPN(String installedNames) throws RemoteException {
		synchronized (this) {
			int calling_pid = Binder.getCallingPid();
			String ProcName = getProcessName(calling_pid);
			// Uses the same gate as setPackageNames, so installedNames keeps its old value,
			// initially null, for any other caller.
			if ((ProcName != null) && isLauncherCaller()) {
				Log.i("CHPACKAGESERVERICE", "set the installed package name : " + installedNames);
				this.installedNames = installedNames;
			} 
		} 
	}
	/**
	 * Returns a three-slot array: [0] the package from mRes[0], [1] the md5 of the file at
	 * mRes[1], and [2] a copy of mRes[2]. All slots stay null unless the caller is UID 1000
	 * (system) or 0 (root), both managers exist and the lookup returns a non-null path.
	 */
	@Override
	public String[] getCallerInfo(int pid) throws RemoteException {
		synchronized (this) {
			String cmd = null;
			String md5 = null;
			String pkg = null;
			String[] info = new String[3];
			int calling_uid = Binder.getCallingUid();
			if ((calling_uid == 1000) || (calling_uid == 0)) {
				IActivityManager mAm = ActivityManagerNative.getDefault();
				CmdDaemonManager mDm = CmdDaemonManager.getInstance(null);
				if ((mAm != null) && (mDm != null)) {
					String[] mRes = mAm.getProcessRecordInfo(pid);
					if ((mRes == null) || (mRes[1] == null)) {
						Log.i("CHPACKAGESERVERICE", "get caller info null");
					} else {
						pkg = mRes[0];
						info[0] = pkg;
						// cut keeps only the first space-separated field of md5sum's output, so
						// info[1] is just the digest. A nonzero exit code leaves info[1] null
						// while info[2] is still filled.
						cmd = String.format("ch_system rstr \"md5sum %s | cut -d ' ' -f 1\"", new Object[] { mRes[1] });
						mDm.doCommand(cmd);
						if (mDm.getExecCode() == 0) {
							ArrayList<String> mCmds = mDm.getCmdString();
							if ((mCmds != null) && (mCmds.size() > 0)) {
								md5 = mCmds.get(0);
								info[1] = md5;
							} 
						} 
						info[2] = mRes[2];
					}
				} else {
					Log.i("CHPACKAGESERVERICE", "mAm or mDm is null");
				} 
			} 
			return info;
		} 
	}
	public String[] getCallerInfoByActivity()
			throws RemoteException {
		synchronized (this) {
			String cmd = null;
			String md5 = null;
			String pkg = null;
			String[] info = new String[3];
			int calling_uid = Binder.getCallingUid();
			int calling_pid = Binder.getCallingPid();
			if ((calling_uid == 1000) || (calling_uid == 0)) {
				IActivityManager mAm = ActivityManagerNative.getDefault();
				CmdDaemonManager mDm = CmdDaemonManager.getInstance(null);
				if ((mAm != null) && (mDm != null)) {
					// Unlike getCallerInfo, the pid looked up is the binder caller's own, not one
					// passed in; the rest of the steps match.
					String[] mRes = mAm.getProcessInfoByActivity(calling_pid);
					if ((mRes == null) || (mRes[1] == null)) {
						Log.i("CHPACKAGESERVERICE", "get caller info null");
					} else {
						pkg = mRes[0];
						info[0] = pkg;
						cmd = String.format("ch_system rstr \"md5sum %s | cut -d ' ' -f 1\"", new Object[] { mRes[1] });
						mDm.doCommand(cmd);
						if (mDm.getExecCode() == 0) {
							ArrayList<String> mCmds = mDm.getCmdString();
							if ((mCmds != null) && (mCmds.size() > 0)) {
								md5 = mCmds.get(0);
								info[1] = md5;
							} 
						} 
						info[2] = mRes[2];
					}
				} else {
					Log.i("CHPACKAGESERVERICE", "mAm or mDm is null");
				} 
			} 
			return info;
		} 
	}
	
	@Override
	public String getCallerInfoByPmName(String pkgName) throws RemoteException {
		synchronized (this) {
			IPackageManager pmService = null;
			IBinder b = null;
			PackageInfo packInfo = null;
			String cmd = null;
			String md5 = null;
			b = ServiceManager.getService("package");
			pmService = IPackageManager.Stub.asInterface(b);
			packInfo = pmService.getPackageInfo(pkgName, 0, -1);
			CmdDaemonManager mDm = CmdDaemonManager.getInstance(null);
			if ((packInfo != null) && (packInfo.applicationInfo != null)) {
				// Hashes the APK at sourceDir; md5 stays null when the package or its
				// applicationInfo is missing, or the command fails or prints nothing.
				cmd = String.format("ch_system rstr \"md5sum %s | cut -d ' ' -f 1\"", new Object[] { packInfo.applicationInfo.sourceDir });
				mDm.doCommand(cmd);
				if (mDm.getExecCode() == 0) {
					ArrayList<String> mCmds = mDm.getCmdString();
					if ((mCmds != null) && (mCmds.size() > 0)) {
						md5 = mCmds.get(0);
					} 
				}
			} 
			return md5;
		} 
	}

	public int setCommand(String cmd)
	{
		int calling_uid = Binder.getCallingUid();
		if ((calling_uid == 1000) || (calling_uid == 0)) {
			// Returns 0 only when the caller is UID 1000 or 0 and the daemon reports exit code 0;
			// a rejected caller or failed command both give 1.
			String root_cmd = String.format("ch_system \"%s\" ", new Object[] { cmd });
			CmdDaemonManager mDm = CmdDaemonManager.getInstance(null);
			mDm.doCommand(root_cmd);
			if (mDm.getExecCode() == 0)
				return 0;
		}
		return 1;
	}
}
