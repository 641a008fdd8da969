/*
 * Runs the shell mount command and returns the /mnt/ mount points of vfat filesystems found in its
 * output, or null when there are none. One shared instance is created lazily, and the command
 * output is collected into the strMountInfo field before it is parsed line by line.
 */
package com.mirono.epg.download;

import android.annotation.SuppressLint;

import com.mirono.tvutils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GetSDPath {

	private static GetSDPath instance = null;
	String strMountInfo = "";

	public static GetSDPath getInstance() {
		if (instance == null) {
			instance = new GetSDPath();
		}
		return instance;
	}

	private GetSDPath() {

	}

	@SuppressLint("NewApi")
	public List<String> SDPath() {
		List<String> sDPathLists = null;
		try {
			ProcessBuilder objProcessBuilder = new ProcessBuilder();
			objProcessBuilder.command("mount");
			objProcessBuilder.redirectErrorStream(true);

			// Error output is merged into the same stream, so error text is parsed too but lacks
			// the " vfat " marker.
			Process objProcess = objProcessBuilder.start();

			// 用输入流来取出命令行数据。
			InputStream objInputStream = objProcess.getInputStream();

			byte[] bWord = new byte[1024];
			int readLength;

			while (-1 != (readLength = objInputStream.read(bWord))) {
				strMountInfo = strMountInfo + new String(bWord, 0, readLength);
			}
			objInputStream.close();
			objProcess.destroy();

		} catch (Exception e) {
			e.printStackTrace();
		}

		String[] tempStrings = strMountInfo.split("\n");
		// Cleared after splitting, so a later call starts from empty output.
		strMountInfo = "";
		String strMountPath = "";

		for (int i = 0; i < tempStrings.length; i++) {
			// 查找挂载在/mnt/下并且文件系统为vfat的
			if ((-1 != tempStrings[i].indexOf(" /mnt/"))
					&& (-1 != tempStrings[i].indexOf(" vfat "))) {
				// Example: "/dev/block/sda1 /mnt/usb/sda1 vfat rw 0 0" is split on whitespace, and
				// every token containing /mnt/, here /mnt/usb/sda1, is added.
				String[] tempArrayPath = tempStrings[i].split("\\s");
				for (int j = 0; j < tempArrayPath.length; j++) {

					// 下面开始找分类为/mnt/开始的
					if (-1 != tempArrayPath[j].indexOf("/mnt/")) {
						// 得到地址
						strMountPath = tempArrayPath[j];
						if (-1 == strMountInfo.indexOf(strMountPath)) {
							if (sDPathLists == null) {
								sDPathLists = new ArrayList<String>();
							}
							sDPathLists.add(strMountPath);
						}

					}
				}
			}

		}
		LogUtil.d("GetSDPath--------------------------> " + strMountInfo);
		return sDPathLists;
	}

}
