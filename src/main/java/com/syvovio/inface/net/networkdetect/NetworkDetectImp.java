/*
 * Implements INetworkDetectCallback on Android devices, reading link state from the Wi-Fi and
 * Ethernet system services and probing reachability through NetworkTCPcomm and NetworkHttpComm.
 * Each probe builds a fresh helper object, so no connection state carries over between calls.
 */
package com.syvovio.inface.net.networkdetect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ethernet.EthernetManager;
import android.net.wifi.WifiManager;

public class NetworkDetectImp implements INetworkDetectCallback {
	private Context mContext;
	private BroadcastReceiver mReceiver;
	private WifiManager mWifiManager;
	private EthernetManager ethernetManager;

	private boolean isWifiStatusEnabled() {
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
			return true;
		else
			return false;
	}

	public NetworkDetectImp(Context context) {
		mContext = context;
	}

	@Override
	public int getNeworkDeviceStatus() {
		boolean bEther = false, bWifi = false;
		ethernetManager = (EthernetManager) mContext.getSystemService("ethernet");
		int nEthernetStatus = ethernetManager.getState();
		boolean bLink = ethernetManager.getLinkStatus("eth0");
		// state 2: ethernet enabled
		if (nEthernetStatus == 2 && bLink) {
			bEther = true;
		}

		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		boolean bWifiStatus = getWifiLinkStatus();
		if (bWifiStatus) {
			bWifi = true;
		}

		int nFlag = -1;
		if (bEther && bWifi)
			nFlag = 2;
		else if (bEther)
			nFlag = 0;
		else if (bWifi)
			nFlag = 1;
		else
			nFlag = -1;
		return nFlag;
	}

	@Override
	public boolean isAddressValidate(String hostIP) {
		// Accepts every address: returns true whatever hostIP holds.
		return true;
	}

	@Override
	public boolean probeGatewayStatus(String serverip) {
		NetworkTCPcomm tcpclient = new NetworkTCPcomm(mContext);
		if (tcpclient.socketInit(serverip, 80)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean probeDNSStatus(String serverip) {
		NetworkHttpComm networkHttpComm = new NetworkHttpComm(mContext);
		return networkHttpComm.detectDNSConnected(serverip);
	}

	@Override
	public boolean probeInternetConnectedStatus() {
		boolean bReturn = false;
		NetworkHttpComm httpTest = new NetworkHttpComm(mContext);
		bReturn = httpTest.detectInternetHost("http://" + NetworkHttpComm.CONST_TEST_URL1);
		if (!bReturn) {
			bReturn = httpTest.detectInternetHost("http://" + NetworkHttpComm.CONST_TEST_URL2);
			if (!bReturn) {
				bReturn = httpTest.detectInternetHost("http://" + NetworkHttpComm.CONST_TEST_URL3);
			}
		}
		return bReturn;
	}

	@Override
	public boolean probeServerConnectedStatus(String serverip, int port, int protocalType) {
		NetworkTCPcomm tcpclient = new NetworkTCPcomm(mContext);
		return tcpclient.socketInit(serverip, port);
	}

	@Override
	public boolean getEthernetLinkStatus() {
		ethernetManager = (EthernetManager) mContext.getSystemService("ethernet");
		// Passes a null interface name, whereas getNeworkDeviceStatus asks about eth0.
		return ethernetManager.getLinkStatus(null);
	}

	@Override
	public boolean getWifiLinkStatus() {
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// A wifi0Check result of -1 means no link; any other value counts as linked.
		if (mWifiManager.wifi0Check() == -1)
			return false;
		else
			return true;
	}
}
