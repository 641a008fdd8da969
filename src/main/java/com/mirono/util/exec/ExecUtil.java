/*
 * Manages helper executables bundled as app assets. Each one is copied into the app's files
 * directory and started, and it is looked up and killed by name through BriviRel. Two config files
 * are copied the same way. Copying always goes through getAssetsFile, which never overwrites a
 * file already present in the files directory.
 */
package com.mirono.util.exec;

import android.content.Context;
import android.util.Log;

import com.brivirel.BriviRel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExecUtil {
	private static String TAG = "ExecUtil";

	public static String MIRONO_AUTH = "vooleauthd";
	public static String MIRONO_PROXY = "videodaemon";
	public static String VLIVE_PROXY = "vliveagent";

	/**
	 * Returns BriviRel's int result for the process name; the three finders differ only in the
	 * name they pass.
	 */
	public static int findPidOfAuth() {
		return BriviRel.isExeRunning(MIRONO_AUTH);
	}

	public static int findPidOfProxy() {
		return BriviRel.isExeRunning(MIRONO_PROXY);
	}

	public static int findPidOfVLiveAgent() {
		return BriviRel.isExeRunning(VLIVE_PROXY);
	}

	public static void runMironoAuth(Context context) {
		runProgram(context, MIRONO_AUTH); // run mirono auth
	}

	public static void runMironoProxy(Context context) {
		runProgram(context, MIRONO_PROXY); // run mirono proxy
	}

	public static void runMironoVLiveAgent(Context context) {
		runProgram(context, VLIVE_PROXY); // run mirono agent ;
	}

	/**
	 * Auth is stopped with killExe, while the proxy and agent are sent
	 * android.os.Process.SIGNAL_KILL explicitly.
	 */
	public static void killMironoAuth() {
		BriviRel.killExe(MIRONO_AUTH);
	}

	public static void killMironoProxy() {
		BriviRel.killExeBySig(MIRONO_PROXY, android.os.Process.SIGNAL_KILL);
	}

	public static void killMironoVLiveAgent() {
		BriviRel.killExeBySig(VLIVE_PROXY, android.os.Process.SIGNAL_KILL);

	}

	/**
	 * A missing or empty config asset is only logged; the second copy is still attempted and
	 * nothing is reported to the caller.
	 */
	public static void copyConfig(Context context) {
		String assetsConfFile = "vooleauth.conf";
		String assetsConfFile2 = "voolert.conf";

		String destConfFile = context.getFilesDir().toString()
				+ "/vooleauth.conf";
		String destConfFile2 = context.getFilesDir().toString()
				+ "/voolert.conf";

		if (0 == getAssetsFile(context, assetsConfFile, destConfFile)) {
			Log.e(TAG, "Error: Can not found file: " + assetsConfFile
					+ ", this file is not needed?");
		}

		if (0 == getAssetsFile(context, assetsConfFile2, destConfFile2)) {
			Log.e(TAG, "Error: Can not found file: " + assetsConfFile2
					+ ", this file is not needed?");
		}
	}

	/**
	 * 拷贝assets下的程序到files目录 并且执行
	 * 
	 * @param context
	 * @param programName
	 */
	private static void runProgram(Context context, String programName) {

		// 目标文件
		String tagFile = context.getFilesDir().toString() + "/" + programName;
		// A result of 0 means the asset was absent, empty or failed to copy, so nothing is
		// executed.
		if (0 == getAssetsFile(context, programName, tagFile)) {
			Log.e(TAG, "Error: Can not found file: " + programName);
			return;
		} else {
			Log.i(TAG, "executing process " + tagFile);
			// This path is rebuilt here but is the same as tagFile.
			BriviRel.execute(context.getFilesDir().toString()
					+ "/" + programName);
			Log.i(TAG, "completed process " + tagFile);
			return;
		}
	}

	/**
	 * Returns 1 when tagFile already exists or a non-empty asset was fully copied, and 0
	 * otherwise; an existing target is kept as is even if the asset has changed.
	 */
	public static int getAssetsFile(Context context, String fileName,
			String tagFile) {
		int retVal = 0;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			File targetFile = new File(tagFile);
			if (targetFile.exists()) {
				retVal = 1;
				return retVal;
			}
			in = context.getAssets().open(fileName);
			// an empty asset counts as not found
			if (in.available() != 0) {
				out = new FileOutputStream(tagFile);
				byte[] buffer = new byte[4096];
				int readBytes = 0;
				while ((readBytes = in.read(buffer)) > 0)
					out.write(buffer, 0, readBytes);
				retVal = 1;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// out is non-null only once the target file was created, so a partly written file is
			// removed and a later call will try the copy again.
			if (out != null) {
				new File(tagFile).delete();
			}
			retVal = 0;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		return retVal;
	}

	/**
	 * 删除assets中成功释放的文件
	 * 
	 * @param context
	 * @param programName
	 * @return 是否删除成功
	 */
	public static boolean deleteAssetsFile(Context context, String programName) {
		// 目标文件
		String tagFile = context.getFilesDir().toString() + "/" + programName;

		// Returns false both when the file is absent and when deletion fails.
		File targetFile = new File(tagFile);
		if (!targetFile.exists()) {
			return false;
		}
		return targetFile.delete();
	}

}
