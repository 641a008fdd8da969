/*
 * Runs network reachability probes on a worker thread and reports each result to a caller-supplied
 * Handler, while the calling thread spins until the worker has picked up its arguments. Callers
 * first install an INetworkDetectCallback, a Handler and an optional UserWaiting hook through
 * setNetworkDetectCallback. Each test method then writes the probe kind and its arguments into
 * shared fields, starts a MyThread and loops on the volatile finish flag. The worker copies those
 * fields, sets the flag, runs the matching callback probe and posts a Message whose what is the
 * probe code and whose Bundle holds the boolean under NETWORK_DETECT_KEY_RETURNBOOL. Address and
 * preference getters go straight to NetworkSettingUtils.
 */
package com.syvovio.inface.net.networkdetect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvovio.inface.net.NetworkSettingUtils;

public class DetectNetworkTest {

	private Context mContext;
	private INetworkDetectCallback mNetworkDetectCall = null;
	private Handler mHandler;
	private static DetectNetworkTest mDetectInstance = null;
	/**
	 * Probe the next MyThread should run, one of the NETWORK_DETECT_* codes; written by a test
	 * method just before it starts the thread.
	 */
	private int nNetworkDetectItem = 0;
	/**
	 * Volatile so the spin loop in the test methods sees the worker's write; the worker sets it to
	 * true once it has copied the handoff fields.
	 */
	private volatile boolean bFinshed = false;
	/**
	 * Handoff fields read by MyThread; each test method sets only the ones its probe uses, so the
	 * others keep values from earlier calls.
	 */
	private String mServerip;
	private int mPort;
	private int mProtocal;
	/**
	 * Each code both selects the branch in MyThread and becomes Message.what for that probe's
	 * result.
	 */
	public static final int NETWORK_DETECT_GATEWAY = 241;
	public static final int NETWORK_DETECT_DNS = 242;
	public static final int NETWORK_DETECT_INTERNET = 243;
	public static final int NETWORK_DETECT_THIRDSERVER = 244;
	public static final int NETWORK_DETECT_DEVICETYPE = 245;
	public static final int NETWORK_DETECT_IPADDRESS = 246;
	public static final int NETWORK_DETECT_MACADDRESS = 247;
	public static final String NETWORK_DETECT_KEY_RETURNBOOL = "result";
	private UserWaiting userWaiting;
	/**
	 * Hook invoked on every pass of the wait loop, letting the caller sleep or do other work while
	 * the worker starts.
	 */
	public interface UserWaiting{
		public void doLoopWaiting();
	}
	private DetectNetworkTest(Context context) {
		mContext = context;
	}
	
	/**
	 * The instance is created lazily, and the context passed on the first call is kept; contexts
	 * passed on later calls are ignored.
	 */
	public static DetectNetworkTest getInstance(Context context){
		if (mDetectInstance == null)
			mDetectInstance = new DetectNetworkTest(context);
		return mDetectInstance;
	}
	
	//INetworkDetectCallback
	public void setNetworkDetectCallback(INetworkDetectCallback callback,Handler handler,UserWaiting userWaitingProcess){
		mNetworkDetectCall = callback;
		mHandler = handler;
		userWaiting = userWaitingProcess;
	}
	/**
	 * Returns -1 without a callback; NetworkDetectImp answers 0 for ethernet only, 1 for Wi-Fi
	 * only, 2 for both and -1 for neither.
	 */
	public int getNetworkDeviceStatus(){
		if(mNetworkDetectCall != null)
			return mNetworkDetectCall.getNeworkDeviceStatus();
		else
			return -1;
	}
	public boolean getEthernetLinkStatus(){
		if(mNetworkDetectCall != null)
			return mNetworkDetectCall.getEthernetLinkStatus();
		else
			return false;
	}
	public boolean getWifiLinkStatus(){
		if(mNetworkDetectCall != null)
			return mNetworkDetectCall.getWifiLinkStatus();
		else
			return false;
	}
	public boolean isAddressValidate(String hostIP){
		if(mNetworkDetectCall != null)
			return mNetworkDetectCall.isAddressValidate(hostIP);
		else
			return false;
	}
	/**
	 * The boolean only says whether a probe was started; whether the gateway answered arrives
	 * later as a Message with what NETWORK_DETECT_GATEWAY.
	 */
	public boolean testGatewayStatus(String serverip){
		boolean bReturn = false;
		if(mNetworkDetectCall != null){
			nNetworkDetectItem = NETWORK_DETECT_GATEWAY;
			// Cleared before the thread starts, so the loop below waits for this run rather than
			// seeing the previous run's true.
			bFinshed = false;
			mServerip = serverip;
			MyThread networkDetect = new  MyThread();
			networkDetect.start();
			// Ends as soon as the worker has copied its arguments, before the probe itself
			// finishes; with no UserWaiting hook this is a tight loop.
			while (!bFinshed) {
				if (userWaiting != null) 
					userWaiting.doLoopWaiting();
			} 
			bReturn = true;
		}else
			bReturn = false;
		return bReturn;
	}
	
	public boolean testDNSStatus(String serverip){
		boolean bReturn = false;
		if(mNetworkDetectCall != null){
			nNetworkDetectItem = NETWORK_DETECT_DNS;
			bFinshed = false;
			mServerip = serverip;
			MyThread networkDetect = new  MyThread();
			networkDetect.start();
			while (!bFinshed) {
				if (userWaiting != null) 
					userWaiting.doLoopWaiting();
			} 
			bReturn = true;
		}else
			bReturn = false;
		return bReturn;
	}
	
	/**
	 * Needs no server argument; mServerip keeps whatever an earlier test stored, and this probe
	 * does not read it.
	 */
	public boolean testInternetConnectedStatus(){
		boolean bReturn = false;
		if(mNetworkDetectCall != null){
			nNetworkDetectItem = NETWORK_DETECT_INTERNET;
			bFinshed = false;
			MyThread networkDetect = new  MyThread();
			networkDetect.start();
			while (!bFinshed) {
				if (userWaiting != null) 
					userWaiting.doLoopWaiting();
			}
			bReturn = true;
		}else
			bReturn = false;
		return bReturn;
	}
	
	/**
	 * The port and protocol type are handed to the callback unchanged.
	 */
	public boolean testServerConnectedStatus(String serverip,int port,int protocalType){
		boolean bReturn = false;
		if(mNetworkDetectCall != null){
			nNetworkDetectItem = NETWORK_DETECT_THIRDSERVER;
			bFinshed = false;
			mServerip = serverip;
			mPort = port;
			mProtocal = protocalType;
			MyThread networkDetect = new  MyThread();
			networkDetect.start();
			while (!bFinshed) {
				if (userWaiting != null) 
					userWaiting.doLoopWaiting();
			} 
			bReturn = true;
		}else
			bReturn = false;
		return bReturn;
	}
	
	/**
	 * Copies the shared fields into locals before signalling, so a later test call that overwrites
	 * them cannot change this run's arguments.
	 */
	class MyThread extends Thread{
		@Override
		public void run(){
			int item = nNetworkDetectItem;
			String serverip = mServerip;
			int port = mPort;
			int protocal = mProtocal;
			// Set only after the copy, which is what lets the waiting test method return and the
			// next test safely reuse the fields.
			bFinshed = true;
			if(item == NETWORK_DETECT_GATEWAY){
				boolean bStatus = mNetworkDetectCall.probeGatewayStatus(serverip);
				// Receivers read the result with msg.getData().getBoolean("result") and tell
				// probes apart by msg.what.
				Message msg = new Message ();
				Bundle bundleData = new Bundle();
				msg.what = NETWORK_DETECT_GATEWAY;
				bundleData.putBoolean(NETWORK_DETECT_KEY_RETURNBOOL, bStatus);
	            msg.setData(bundleData);
				if(mHandler != null)
					mHandler.sendMessage(msg);
			}else if (item == NETWORK_DETECT_DNS) {
				boolean bStatus = mNetworkDetectCall.probeDNSStatus(serverip);
				Message msg = new Message ();
				Bundle bundleData = new Bundle();
				msg.what = NETWORK_DETECT_DNS;
				bundleData.putBoolean(NETWORK_DETECT_KEY_RETURNBOOL, bStatus);
	            msg.setData(bundleData);
				if(mHandler != null)
					mHandler.sendMessage(msg);
			}else if (item == NETWORK_DETECT_INTERNET) {
				boolean bStatus = mNetworkDetectCall.probeInternetConnectedStatus();
				Message msg = new Message ();
				Bundle bundleData = new Bundle();
				msg.what = NETWORK_DETECT_INTERNET;
				bundleData.putBoolean(NETWORK_DETECT_KEY_RETURNBOOL, bStatus);
	            msg.setData(bundleData);
				if(mHandler != null)
					mHandler.sendMessage(msg);
			}else if (item == NETWORK_DETECT_THIRDSERVER) {
				boolean bStatus = mNetworkDetectCall.probeServerConnectedStatus(serverip, port, protocal);
				Message msg = new Message ();
				Bundle bundleData = new Bundle();
				msg.what = NETWORK_DETECT_THIRDSERVER;
				bundleData.putBoolean(NETWORK_DETECT_KEY_RETURNBOOL, bStatus);
	            msg.setData(bundleData);
				if(mHandler != null)
					mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * These getters depend only on the stored context and work even when no callback is installed.
	 */
	public String getIPaddress(){
		return NetworkSettingUtils.getInstance(mContext).getIPAddress();
	}
	public String getGatewayAddress(){
		return NetworkSettingUtils.getInstance(mContext).getRouteAddress();
	}
	public String getDNS1(){
		return NetworkSettingUtils.getInstance(mContext).getDnsAddress();
	}
	public String getDNS2(){
		return NetworkSettingUtils.getInstance(mContext).getDns2Address();
	}
	public int getNetworkPerefenceType(){
		return NetworkSettingUtils.getInstance(mContext).getNetworkPreference();
	}
	/**
	 * Demonstration sequence using NetworkDetectImp with no handler and no waiting hook, so every
	 * probe runs but its result is discarded.
	 */
	public void main_test(){
		DetectNetworkTest testSDK = DetectNetworkTest.getInstance(mContext);
		testSDK.setNetworkDetectCallback(new NetworkDetectImp(mContext),null,null);//handler not use and set null
		testSDK.getNetworkDeviceStatus();
		testSDK.isAddressValidate("10.3.40.12");
		testSDK.testGatewayStatus("10.3.40.254");
		testSDK.testDNSStatus("10.3.4.24");
		testSDK.testInternetConnectedStatus();
		testSDK.testServerConnectedStatus("10.3.40.121", 8000, 1);
	}
}
