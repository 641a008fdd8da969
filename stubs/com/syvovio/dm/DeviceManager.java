/*
 * Stand-in for the TV maker's device manager (com.syvovio.dm, a hidden system API backed by its
 * DM daemon): only the members the download code calls. getMountPointList lists the storage
 * mounted on this machine as the daemon would: each mount under /mnt/usb/ by its block device
 * name, and /mnt/sdcard as "sdCard". Where nothing is mounted there the list is empty.
 * The folders of the setting dm.usb (stubs.properties, comma-separated) are listed as mounted USB
 * disks too (usb1, usb2, ...): under Robolectric they stand in for the USB disk.
 */
package com.syvovio.dm;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class DeviceManager {
	private static final String MOUNTS = "/proc/mounts";
	private static final String USB_ROOT = "/mnt/usb/";
	private static final String SD_CARD = "/mnt/sdcard";
	private static DeviceManager instance;

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	public ArrayList<MountPoint> getMountPointList() {
		ArrayList<MountPoint> list = new ArrayList<MountPoint>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(MOUNTS));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] f = line.split(" ");
					if (f.length < 2) {
						continue;
					}
					MountPoint mp = new MountPoint();
					mp.mMountPoint = f[1];
					if (f[1].startsWith(USB_ROOT)) {
						mp.mDeviceName = f[0].substring(f[0].lastIndexOf('/') + 1);
					} else if (f[1].equals(SD_CARD)) {
						mp.mDeviceName = "sdCard";
					} else {
						continue;
					}
					list.add(mp);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// no mount table: no devices
		}
		String usb = "";
		try {
			usb = com.mirono.stubs.StubServers.settings().getProperty("dm.usb", "");
		} catch (Exception e) {
			// no settings: no stand-in disk
		}
		int n = 0;
		for (String dir : usb.split(",")) {
			if (dir.trim().length() > 0) {
				MountPoint mp = new MountPoint();
				mp.mDeviceName = "usb" + (++n);
				mp.mMountPoint = dir.trim();
				list.add(mp);
			}
		}
		return list;
	}
}
