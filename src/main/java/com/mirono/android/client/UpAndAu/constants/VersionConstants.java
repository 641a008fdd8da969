/*
 * Holds the upgrade module's own version, which is sent as upgradeModelVn and logged.
 */
package com.mirono.android.client.UpAndAu.constants;

public class VersionConstants {
	public static String currentVersion = "2.5";//更新模块当前版本
}
