/*
 * Reads the system's active network state for the logging code. getNetworkType2 yields small
 * integer codes, which getNetworkName turns into labels. isNetworkAvailable is the check that
 * LogService polls before a realtime send.
 */
package com.calmelia.tv.logger.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

    /**
     * Returns 0 for no usable network, 1 for wifi, 3 or 4 for mobile, -2 for Ethernet and -1 for
     * anything else; 2 is never produced here though getNetworkName maps it.
     */
    public static int getNetworkType2(Context context) {
        int network = 0;
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo netInfo = connectivityMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            network = 0;
        } else if (netInfo.getTypeName().toLowerCase().equals("wifi")) {
            network = 1;
        } else if (netInfo.getTypeName().toLowerCase().equals("mobile")) {
            // GPRS and EDGE count as 2G (3); every other mobile type, including faster
            // ones, is reported as 3G (4).
            switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    network = 3;
                    break;
                default:
                    network = 4;
                    break;
            }
        } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            network = -2;
        } else {
            network = -1;
        }
        return network;
    }

    public static String getNetworkName(int networkType) {
        String str = null;
        // Codes not listed below, and -1, all map to Unknown.
        switch (networkType) {
            case -2:
                str = "Ethernet";
                break;
            case 0:
                str = "None";
                break;
            case 1:
                str = "WiFi";
                break;
            case 2:
                str = "Mobile";
                break;
            case 3:
                str = "2G";
                break;
            case 4:
                str = "3G";
                break;
            case -1:
            default:
                str = "Unknown";
        }
        return str;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {

            ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network counts as unavailable. Any exception, such as a null manager,
            // is swallowed and also yields false.
            available = cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
            .isAvailable() : false;

        } catch (Exception e) {
        }
        
        return available;

    }
    
    public static String getWifiMacAddress(Context context){
    	WifiManager wifiManager =(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	// Returns an empty string when either the Wi-Fi manager or its connection info is absent.
    	WifiInfo wifiInfo = (wifiManager != null) ? wifiManager.getConnectionInfo(): null;   	
    	return wifiInfo != null ? wifiInfo.getMacAddress() : "";   
    }
}
