package com.mirono.tvutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class DeviceUtil {
    private static final String MAC_FILE = "/sys/class/net/eth0/address";

    public static boolean checkPackageExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's package name (sent as "srcApp" and to the upgrade server). */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    /** First IPv4 address of an interface that is not loopback, null when there is none. */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("DeviceUtil getLocalIpAddress: " + e);
        }
        return null;
    }

    /** Wired MAC address of the box (eth0), "" when it cannot be read. */
    public static String getMacAddress() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(MAC_FILE));
            try {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            LogUtil.d("DeviceUtil getMacAddress: " + e);
            return "";
        }
    }

    /** Opens the system installer on apkFile. */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
