/*
 * Keeps the download settings of a single shared instance in a properties file under the app's
 * files directory, and falls back to the bundled voolert.conf asset while that file is missing or
 * empty. initContext must run first, since it sets the file path and the context that every
 * property read and write depends on. Each read reloads the whole source, and each write stores
 * the whole set back, so no settings are cached in memory. The rest of the class checks disk
 * space, finds mounted disks under /mnt that can be used for downloads, and formats byte counts
 * for display.
 */
package com.mirono.epg.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.syvovio.dm.DeviceManager;
import com.syvovio.dm.MountPoint;
import com.mirono.tvutils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DownloadResourceManager {

	/**
	 * Kept from the first initContext call only; used to open the fallback asset.
	 */
	private Context context;
	/**
	 * Full path of the settings file; null until initContext runs.
	 */
	private String path = null;

	private static DownloadResourceManager INSTANCE = null;

	private DownloadResourceManager() {

	}

	/**
	 * Creates the one instance on the first call and returns the same object afterwards.
	 */
	public static DownloadResourceManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DownloadResourceManager();
		}
		return INSTANCE;
	}

	/**
	 * The path is recomputed on every call, while the context is stored only if none was stored
	 * yet.
	 */
	public void initContext(Context context) {
		path = context.getFilesDir().getAbsolutePath() + "/voolert.conf";
		if (this.context == null) {
			this.context = context;
		}
	}

	// 判断下载目录所在磁盘的剩余空间是否不少于2G
	@SuppressLint("NewApi")
	public boolean getDiskMemorySize() {

		// Resolves the saved download directory through the settings, then measures the disk
		// holding its parent, which is the mount that the download subdirectory was added under.
		File path = new File(getDownLoadPath());
		long freeSpace = path.getParentFile().getFreeSpace();
		LogUtil.d("DownloadResourceManager------------------Disk------------"
				+ "freeSpace " + freeSpace);
		// The threshold is 2L * 1024 * 1024 * 1024 = 2147483648 bytes, so exactly 2 GiB free still
		// returns true.
		if (freeSpace < (float) (2L * 1024 * 1024 * 1024)) {
			return false;

		} else {
			return true;
		}

	}

	/**
	 * Appends "/mirono_video" unless the path already names it, and saves and creates it only when
	 * it is not a system or internal-storage mount. A path that already contains mirono_video is
	 * neither saved nor created.
	 */
	public void initDownPath(String downPath) {
		if (!TextUtils.isEmpty(downPath)) {
			downPath = downPath.trim();
			String mironoDirectory = "/mirono_video";
			// Example: " /mnt/usb1 " is trimmed to "/mnt/usb1", gets the subdirectory suffix,
			// passes the exclusions, and is stored and created; null or empty input changes
			// nothing.
			if (!downPath.contains("mirono_video")) {
				downPath += mironoDirectory;
				// The exclusions match as substrings anywhere in the path, and a skipped path is
				// dropped silently because the method returns nothing.
				if (!downPath.contains("mnt/asec")
						&& !downPath.contains("mnt/secure")
						&& !downPath.contains("mnt/obb")
						&& !downPath.contains("mnt/private")
						&& !downPath.contains("mnt/sdcard")
						&& !downPath
								.contains(Environment
										.getExternalStorageDirectory()
										.toString())) {
					setDownLoadPath(downPath);
					LogUtil.d(downPath);
					File file = new File(downPath);
					file.mkdirs();
				}
			}
		}

	}

	/**
	 * Returns the proxy_name setting with its quotes removed, or "videodaemon" when settings
	 * cannot be loaded or the key is missing or empty.
	 */
	public String getPorxyName() {
		if (getDlProp() != null) {
			String proxyString = getDlPropFromKey("proxy_name");
			if (!TextUtils.isEmpty(proxyString)) {
				String proxy = trimQuotationMark(proxyString);
				LogUtil.d("DownloadResourceManager ------------------------------> proxy_name="
						+ proxy);
				return proxy;
			}
		}
		return "videodaemon";
	}

	public boolean setDownLoadPath(String value) {
		// The value is stored wrapped in double quotes, and getDownLoadPath removes them again
		// through trimQuotationMark.
		return setDlProp("udisk_root_dir", "\"" + value + "\"");
	}

	/**
	 * Loads the current settings, sets one key and rewrites the whole file at path, passing the
	 * value as the header comment that Properties writes at the top. Returns false when no
	 * settings can be loaded or writing throws.
	 */
	public boolean setDlProp(String key, String value) {
		if (getDlProp() != null) {
			try {
				Properties dlProperties = getDlProp();
				dlProperties.setProperty(key, value);
				dlProperties.store(new FileOutputStream(new File(path)), value);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public String getDownLoadPath() {
		// Example: a stored "\"/mnt/usb1/x\"" comes back as /mnt/usb1/x, and a missing key or
		// unloadable settings give "" rather than null.
		String downloadPath = getDlPropFromKey("udisk_root_dir");
		if (TextUtils.isEmpty(downloadPath)) {
			downloadPath = "";
		} else {
			downloadPath = trimQuotationMark(downloadPath);
		}
		return downloadPath;
	}

	/**
	 * Synchronized per instance, but the loading happens inside getDlProp, which is called twice
	 * here and so reads the source twice; returns null when settings are unavailable or the key is
	 * absent.
	 */
	public synchronized String getDlPropFromKey(String key) {
		if (getDlProp() != null) {
			Properties dlProperties = getDlProp();
			return (String) dlProperties.get(key);
		}
		return null;
	}

	public Properties getDlProp() {
		Properties dlProperties = null;
		File setPath = new File(path);
		// A settings file that does not exist or has zero length counts as absent, so the asset
		// defaults are used until setDlProp writes a file.
		if (!setPath.exists() || setPath.length() <= 0) {
			try {
				// Without a context from initContext nothing is loaded and null is returned.
				if (context != null) {
					dlProperties = new Properties();
					dlProperties.load(context.getAssets()
							.open("voolert.conf"));
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				dlProperties = null;
			} catch (Exception e1) {
				e1.printStackTrace();
				dlProperties = null;
			}
		} else {
			FileInputStream inputStream = null;
			try {
				dlProperties = new Properties();
				inputStream = new FileInputStream(setPath);
				dlProperties.load(inputStream);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				try {
					if (context != null) {
						dlProperties = new Properties();
						dlProperties.load(context.getAssets().open(
								"voolert.conf"));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return dlProperties;
	}

	/**
	 * Removes every double quote, not only the outer ones, and then trims surrounding whitespace;
	 * a string without quotes is returned unchanged.
	 */
	private String trimQuotationMark(String downLoadPath) {
		if (!TextUtils.isEmpty(downLoadPath) && downLoadPath.contains("\"")) {
			downLoadPath = downLoadPath.replace("\"", "");
			if (!TextUtils.isEmpty(downLoadPath)) {
				downLoadPath = downLoadPath.trim();
			}
		}
		return downLoadPath;
	}

	/**
	 * root目录是否存在
	 * 
	 * @param downLoadPath
	 * @return
	 */
	public boolean isDownRootExists(String downLoadPath) {
		boolean isExists = false;
		if (TextUtils.isEmpty(downLoadPath)) {
			return isExists;
		}
		// Checks whether any /proc/mounts line containing /mnt has a mount point (the second
		// space-separated field) that contains the argument as a substring; for example, the line
		// "/dev/block/sda1 /mnt/usb/sda1 vfat rw 0 0" with the argument "sda1" gives true.
		String path = "/proc/mounts";
		File fileMount = new File(path);

		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(fileMount));
			String line;
			// Reading stops at end of file or at the first empty line.
			while (!TextUtils.isEmpty(line = reader.readLine())) {
				if (line.contains("/mnt")) {
					String[] tempString = line.split(" ");
					String temp = tempString[1];
					LogUtil.d(temp);
					if (temp.contains(downLoadPath)) {
						return true;
					}
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Reached for read errors and when no line matches, both giving false.
		return isExists;
	}

	/**
	 * 获取已挂载且可用于下载的磁盘路径，没有时返回null
	 */
	@SuppressLint("NewApi")
	public List<String> getExitDisk() {
		List<String> deviceLists = new ArrayList<String>();
		// One OEM type lists mounts through its DeviceManager, skips the device named "sdCard",
		// and applies no capacity check; all other devices parse /proc/mounts.
		if (VDownloader.GetInstance().getCurrentOem() == VDownloader.DownloadOemType.SYVOVIO) {
		    DeviceManager mDeviceManager = DeviceManager.getInstance();
		    ArrayList<MountPoint> mDeviceList = mDeviceManager.getMountPointList();
		      if (mDeviceManager == null || mDeviceList.size() == 0) {
		        LogUtil.d("SYVOVIO  mDeviceManager is null || device.size() == 0");
		        // In this branch an empty mount list returns null at once.
		        return null;
		      }
		      for (MountPoint device : mDeviceList) {
		        if ("sdCard".equals(device.mDeviceName)) {
		          continue;
		        }
		        deviceLists.add(device.mMountPoint);
		      }
		} else {

		String path = "/proc/mounts";
		File fileMount = new File(path);
		try {
			BufferedReader reader = new BufferedReader(new FileReader(
					fileMount));
			String line;
			while (!TextUtils.isEmpty(line = reader.readLine())) {
				if (line.contains("/mnt")) {
					String[] tempString = line.split(" ");
					String temp = tempString[1];
					// A candidate must start with /mnt/ and must not contain any excluded system
					// mount or the external storage directory; the first rule that matches skips
					// the line.
					if (!temp.startsWith("/mnt/")) {
						continue;
					}
					else if (temp.contains("mnt/shell")) {
						continue;
					} else if (temp.contains("mnt/asec")) {
						continue;
					} else if (temp.contains("mnt/secure")) {
						continue;
					} else if (temp.contains("mnt/obb")) {
						continue;
					} else if (temp.contains("mnt/private")) {
						continue;
					} else if (temp.contains("mnt/sdcard")) {
						continue;
					} else if (temp.contains(Environment
							.getExternalStorageDirectory().toString())) {
						continue;

					} else {
						File file = new File(temp);
						long capacity = file.getTotalSpace();
						// Unlike getDiskMemorySize, this tests total capacity, not free space, and
						// needs strictly more than 2147483648 bytes.
						if (capacity > (float) (2L * 1024L * 1024L * 1024L)) {
							deviceLists.add(temp);
						} else {
							LogUtil.d(temp +" Disk less than 2G not add DownFilm");
						}
					}
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}

		// An empty result becomes null, so callers must check for null rather than for an empty
		// list.
		if (deviceLists.size() <= 0) {
			deviceLists = null;
		}
		return deviceLists;
	}

	/**
	 * 文件大小的格式化
	 * 
	 * @param size
	 * @return
	 */
	public static String formetFileSize(double size) {
		// The pattern "#.0" always prints one decimal and no leading zero, so 0 gives ".0B" and
		// 512 gives "512.0B".
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString = "";
		if (size < 1024.0) {
			fileSizeString = df.format(size) + "B";
		} else if (size < 1024.0 * 1024) {
			// Example: 1536 bytes becomes 1536 / 1024 = 1.5 and is printed as "1.5K"; each branch
			// divides by the unit of the range the size falls in.
			fileSizeString = df.format(size / 1024.0) + "K";
		} else if (size < 1024.0 * 1024 * 1024) {
			fileSizeString = df.format(size / (1024.0 * 1024)) + "M";
		} else {
			fileSizeString = df.format(size / (1024.0 * 1024 * 1024)) + "G";
		}
		return fileSizeString;
	}

}
