/*
 * Stand-in for the TV maker's device manager mount point record (com.syvovio.dm, a hidden
 * system API backed by its DM daemon): only the fields the download code reads.
 */
package com.syvovio.dm;

public class MountPoint {
	/** Device name; the internal card is "sdCard". */
	public String mDeviceName;
	/** Path the device is mounted at. */
	public String mMountPoint;
}
