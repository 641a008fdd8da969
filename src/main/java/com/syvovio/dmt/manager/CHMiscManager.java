/*
 * Client-side wrapper around a system binder service registered under the name "CHMiscService". It
 * covers panel data, version strings, network settings, sleep and eye-protector timers, input
 * source, mute, attached USB/RF devices, memory and storage figures, user IDs and fastboot
 * options. Each public method forwards a single call to the service proxy and returns its reply
 * unchanged. If the proxy is null or the call throws RemoteException, the method prints the stack
 * trace and returns a fixed default chosen for that method. The only shared state is the proxy,
 * fixed at construction, and one process-wide instance created lazily by getInstance.
 */
package com.syvovio.dmt.manager;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class CHMiscManager {

    /**
     * Log tag for the debug messages in getInstance, getIpAddress, the sleep-timer, eye-protector
     * and clock calls, and getDeviceCount.
     */
    private static final String TAG = "WG_CHMiscManager";

    /**
     * Fallback returned by getNetWorkMode when no service answers, so a caller comparing against
     * it cannot tell a real ethernet mode from an unreachable service.
     */
    public static final String MODE_ETHERNET = "ethernet";

    /**
     * Fallback returned by getIPSetMode when the service is null or the call fails.
     */
    public static final String TYPE_AUTO = "auto";

    /**
     * Returned by getEthernetHWStatus when the service is null or the call fails.
     */
    public static final int ETHERNET_HW_UNKNOWN = 0;
    /**
     * Returned by getEthernetConnectStatus on its failure path, so a missing service reads as a
     * connected cable rather than as an error.
     */
    public static final int ETHERNET_WIRE_CONNECTED = 1;

    /**
     * Held only so getContext can return it; no other method here reads it.
     */
    private final Context mContext;
    /**
     * Binder proxy set once in a constructor; when it is null, every method takes its default path
     * without contacting anything.
     */
    private final ICHMiscService mService;

    /**
     * Process-wide instance, created by the first getInstance call; the class lock guards only its
     * creation.
     */
    private static CHMiscManager miscManager = null;

    /**
     * Creates the shared instance under the class monitor, so two threads calling at once build
     * only one manager. The context from the first call is kept, and contexts passed on later
     * calls are ignored: a second caller gets the manager holding whichever context arrived first.
     */
    public static CHMiscManager getInstance(Context context) {
        synchronized (CHMiscManager.class) {
            if (miscManager == null) {
                Log.d(TAG, "Create CHMiscManager");
                miscManager = new CHMiscManager(context);
            }
        }
        // Logged on every call, including calls that return an already existing instance.
        Log.d(TAG, "got an CHMiscManager instance "+miscManager);
        return miscManager;
    }

    /**
     * Looks the service up by its registered name. If nothing is registered the binder is null,
     * asInterface returns null, and the manager stays usable but answers only defaults. Because
     * this constructor is public, callers can also create extra instances outside getInstance,
     * each doing its own lookup.
     */
    public CHMiscManager(Context context) {
        mContext = context;
        IBinder b = ServiceManager.getService("CHMiscService");
        mService = ICHMiscService.Stub.asInterface(b);
    }

    /**
     * {@hide}
     */
    public CHMiscManager(Context context, ICHMiscService service) {
        // Takes the service interface directly instead of looking it up by name; getInstance never
        // uses this path, and a null service here behaves like an unregistered one.
        mContext = context;
        mService = service;
    }
    
    public Context getContext(){
        return mContext;
    }

    /**
     * Pattern shared by the methods below: forward one call, return the service's value as is, and
     * on a null service or RemoteException print the trace and return a method-specific default,
     * here "0.00". Only RemoteException is caught, so any other runtime exception from the proxy
     * reaches the caller.
     */
    public String getServiceVersion() {
        try {
            if (mService != null)
                return mService.getServiceVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * Falls back to -1, as getPanelWidth and getPanelIdx do, so a negative value signals that the
     * service could not be reached.
     */
    public int getPanelHeight() {
        try {
            if (mService != null)
                return mService.getPanelHeight();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getPanelWidth() {
        try {
            if (mService != null)
                return mService.getPanelWidth();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getPanelIdx(){
        try {
            if (mService != null)
                return mService.getPanelIdx();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Falls back to 0 rather than -1, so a failure cannot be told apart from a service reply of 0.
     */
    public int getPanelType() {
        try {
            if (mService != null)
                return mService.getPanelType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Forwards to the service's getVersionString; returns an empty string when the service is
     * unavailable.
     */
    public String getSWVersion() {
        try {
            if (mService != null)
                return mService.getVersionString();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getProductString() {
        try {
            if (mService != null)
                return mService.getProductString();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Forwards to the service's getPoweronTimes; returns 0 on failure.
     */
    public int getOnPowerTimes() {
        try {
            if (mService != null)
                return mService.getPoweronTimes();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null rather than an empty string on failure, as do getIpAddress, getMaskAddress,
     * getGateWay, getDns1 and getDns2, so callers must null-check the result before using it.
     */
    public String getMacAddress() {
        try {
            if (mService != null)
                return mService.getMacAddress();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 on failure, which cannot be distinguished from a 0 returned by the service.
     */
    public int getBarCodeStatus() {
        try {
            if (mService != null)
                return mService.getBarCodeStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getBarCodeString() {
        try {
            if (mService != null)
                return mService.getBarCodeString();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isInFactoryMode() {
        try {
            if (mService != null)
                return mService.isInFactoryMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The "unknown" fallback is shared with getPQVersion and getPanelName.
     */
    public String getAQVersion() {
        try {
            if (mService != null)
                return mService.getAQVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public String getPQVersion() {
        try {
            if (mService != null)
                return mService.getPQVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Falls back to a fixed 42 rather than a sentinel such as -1, so a caller gets an
     * ordinary-looking number even when the service is unreachable.
     */
    public int getPanelSize() {
        try {
            if (mService != null) {
                return mService.getPanelSize();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 42;
    }

    public String getPanelName() {
        try {
            if (mService != null) {
                return mService.getPanelName();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Logs before and after the null check, so the log shows whether the service was reached. The
     * "error" message is logged on both the null-service path and the RemoteException path.
     */
    public String getIpAddress() {
        try {
            Log.d(TAG, "----Manager getIpAddress");
            if (mService != null){
                Log.d(TAG, "----Manager getIpAddress  002");
                return mService.getIpAddress();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "----Manager getIpAddress error");
        return null;
    }

    public String getMaskAddress() {
        try {
            if (mService != null)
                return mService.getMaskAddress();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;

    }

    public String getGateWay() {
        try {
            if (mService != null)
                return mService.getGateWay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDns1() {
        try {
            if (mService != null)
                return mService.getDns1();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDns2() {
        try {
            if (mService != null)
                return mService.getDns2();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return network mode, {@link #MODE_ETHERNET} if the service is unavailable
     */
    public String getNetWorkMode() {
        try {
            if (mService != null) {
                return mService.getNetWorkMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return MODE_ETHERNET;
    }

    /**
     * Returns TYPE_AUTO when the service is null or the call fails.
     */
    public String getIPSetMode() {
        try {
            if (mService != null) {
                return mService.getIPSetMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return TYPE_AUTO;
    }

    /**
     * Returns 0 when the service is null or the call fails.
     */
    public int getWifiState() {
        try {
            if (mService != null) {
                return mService.getWifiState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isWifiDongleExist() {
        try {
            if (mService != null)
                return mService.isWifiDongleExist();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when the service is unreachable, the opposite of the false default most boolean
     * getters here use. For example, with no service registered, both isNetWorkConnected() and
     * isInternetConnected() report connectivity.
     */
    public boolean isNetWorkConnected() {
        try {
            if (mService != null) {
                return mService.isNetWorkConnected();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A false result covers both a refusal by the service and an unreachable service.
     */
    public boolean setNetWorkMode(String modeStr) {
        try {
            if (mService != null) {
                return mService.setNetWorkMode(modeStr);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getEthernetHWStatus() {
        try {
            if (mService != null) {
                return mService.getEthernetHWStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ETHERNET_HW_UNKNOWN;
    }

    /**
     * 获取有线网络连接状态
     *
     * @return ETHERNET_WIRE_CONNECTED     网线已连接
     */
    public int getEthernetConnectStatus() {
        try {
            if (mService != null) {
                return mService.getEthernetConnectStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ETHERNET_WIRE_CONNECTED;
    }

    /**
     * 检测是否连接到互联网
     *
     * @return true  已经联网
     *         false 未连接联网
     */
    public boolean isInternetConnected(){
        // Like isNetWorkConnected, falls back to true when the service is null or the call fails.
        try {
            if (mService != null) {
                return mService.isInternetConnected();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Void setters such as this one do nothing when the service is null and only print on
     * RemoteException, so the caller gets no signal that the timer was not set.
     */
    public void setUserSleepTimer(int timer){
        try {
            if (mService != null)
                mService.setUserSleepTimer(timer);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs whether the service was present and the value it returned; returns 0 on failure.
     */
    public int getUserSleepTimer(){
        try {
            Log.d(TAG, "getUserSleepTimer");
            if (mService != null) {
                Log.d(TAG, "getUserSleepTimer mService is not null");
                int timer = mService.getUserSleepTimer();
                Log.d(TAG, "getUserSleepTimer = " + timer);
                return timer;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void disableUserSleepTimer(){
        try {
            if (mService != null)
                mService.disableUserSleepTimer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the timer value only when the service is present, then forwards it unchanged.
     */
    public void setEyeProtectorTimer(int timer) {
        try {
            if (mService != null){
                Log.d(TAG, "****set timer"+timer);
                mService.setEyeProtectorTimer(timer);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void resetEyeProtector() {
        try {
            if (mService != null){
                Log.d(TAG, "****Reset Eye");
                mService.resetEyeProtector();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result starts at 0 and is overwritten only by the service's reply, so both the
     * null-service and RemoteException paths return 0, the same as a reply of 0 milliseconds.
     */
    public long getNoUserActionMS(){
        long timer = 0;
        try {
            if (mService != null) {
                timer = mService.getNoUserActionMS();
                Log.d(TAG, "getNoUserActionMS in CHMiscManager timer = " +timer);

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return timer;
    }

    /**
     * The log line runs before the null check, so every call is logged even when nothing is sent.
     */
    public void setAutoClockTo(boolean bAuto){
        try {
            Log.d(TAG, "--setAutoClockTo "+bAuto);
            if (mService != null){
                mService.setAutoClockTo(bAuto);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs on entry and returns false when the service is null or the call fails.
     */
    public boolean isNTPTimeGetOk(){
        try {
            Log.d(TAG, "--isNTPTimeGetOk ");
            if (mService != null){
                return mService.isNTPTimeGetOk();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    ////////////////////////////////////////////////////////////////
    // input source related api

    /*
     * Returns 
     *  Current InputSource; outputName is not used
     */
    public String getCurrentInputSource(String outputName) {
        // The return sits inside the try, so a null service returns the still-null curSrc; both
        // failure paths therefore yield null. The value comes from the service's
        // getCurrentSourceName.
        String curSrc = null;
        try {
            if (mService != null)
                curSrc = mService.getCurrentSourceName();
            return curSrc;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Behaves exactly like the one-argument overload: null on either failure path, otherwise the
     * service's getCurrentSourceName reply.
     */
    public String getCurrentInputSource() {
        String curSrc = null;
        try {
            if (mService != null)
                curSrc = mService.getCurrentSourceName();
            return curSrc;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * Input source list is not provided; always returns null
     */
    public String[] getInputSourceArray(){
        return null;
    }

    /**
     * Turns the service's integer status into a boolean: any value above 0 is true, so 1 gives
     * true while 0 or -1 give false. A failure also gives false, and outputName is never read.
     */
    public boolean outputHasSignal(String outputName) {
        try {
            if (mService != null)
                return (mService.getCurrentSourceStatus() > 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same conversion as the one-argument overload: status above 0 is true, and failure
     * is false.
     */
    public boolean outputHasSignal() {
        try {
            if (mService != null)
                return (mService.getCurrentSourceStatus() > 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMuted(){
        try {
            if (mService != null){
                return mService.isMuted();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the mute state on the service only; nothing is cached here, so isMuted always asks the
     * service again.
     */
    public void setAudioMute(boolean mute){
        try {
            if (mService != null){
                mService.setAudioMute(mute);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isRFDongleExist(){
        try {
            if (mService != null){
                return mService.isRFDongleExist();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isUvcVideoDeviceExist(){
        try {
            if (mService != null){
                return mService.isUvcVideoDeviceExist();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isSndUsbAudioDeviceExist(){
        try {
            if (mService != null){
                return mService.isSndUsbAudioDeviceExist();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs on entry and logs the proxy object when it is present; returns 0 on failure.
     */
    public int getDeviceCount() {
        Log.d(TAG, "----getDeviceCount");
        try {
            if (mService != null) {
                Log.d(TAG, "----getDeviceCount mService = "+mService);
                return mService.getDeviceCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getRFStatus() {
        try {
            if (mService != null) {
                return mService.getRFStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * @hide
     */
    public int setRFStatus(int bit, int value) {
        // Passes bit and value through unchanged; returns -1 on failure, while getRFStatus falls
        // back to 0.
        try {
            if (mService != null) {
                return mService.setRFStatus(bit, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getDongleCount(){
        try {
            if (mService != null)
                    return mService.getDongleCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Falls back to a fixed placeholder string ("cpu", and "kernel version" in getKernelVersion)
     * rather than null or empty, so a caller that displays the result shows that placeholder.
     */
    public String getCpuInfo(){
        try {
            if (mService != null)
                    return mService.getCpuInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "cpu";
    }


    /**
     * Returns the service's int value, or 0 on failure; the user-data and system-data totals and
     * free amounts below follow the same rule.
     */
    public int getRamTotal(){
        try {
            if (mService != null)
                return mService.getRamTotal();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getRamFree(){
        try {
            if (mService != null)
                return mService.getRamFree();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getKernelVersion(){
        try {
            if (mService != null)
               return mService.getKernelVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "kernel version";
    }

    public int getUserDataTotal(){
        try {
            if (mService != null)
               return mService.getUserDataTotal();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getUserDataFree(){
        try {
            if (mService != null)
               return mService.getUserDataFree();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getSysDataTotal(){
        try {
            if (mService != null)
               return mService.getSysDataTotal();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getSysDataFree(){
        try {
            if (mService != null)
               return mService.getSysDataFree();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getOboniType(){
        try {
            if (mService != null)
                return mService.getOboniType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getSysModelString(){
        try {
            if (mService != null)
                return mService.getSysModelString();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns a fixed model string when the service is unavailable.
        return "syvovio";
    }

    /**
     * Returns 0 when the service is unavailable, which matches a service reply of 0.
     */
    public int setSysModelString(String value){
        try {
            if (mService != null)
                return mService.setSysModelString(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getFrameTagString(){
        try {
            if (mService != null)
                return mService.getFrameTagString();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns a fixed tag string when the service is unavailable.
        return "CN5502ICS";
    }

    public int getAppStoreProduct(){
        try {
            if (mService != null)
               return mService.getAppStoreProduct();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Forwards flag unchanged and returns 0 on failure.
     */
    public int doUserReset(int flag){
        try {
            if (mService != null)
               return mService.doUserReset(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int doRFDongleUIDReset(int flag) {
        try {
            if (mService != null)
                return mService.doRFDongleUIDReset(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 when the service is absent or fails, so a 0 result does not confirm that the key
     * was delivered.
     */
    public int sendVirtualKey(int keycode){
        try {
            if (mService != null){
               return mService.sendVirtualKey(keycode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes the action and coordinates through unchanged; no range check is done here.
     */
    public int sendVirtualMouse(int action,int posX ,int posY){
        try {
            if (mService != null){
               return mService.sendVirtualMouse(action, posX, posY);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isMicInExist(){
        try {
            if (mService != null){
                return mService.isMicInExist();
            }
       } catch (RemoteException e) {
           e.printStackTrace();
       }
       return false;
    }

    public int getRFDongleDspID() {
        try {
            if (mService != null){
                return mService.getRFDongleDspID();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getMicInDspID() {
        try {
            if (mService != null){
                return mService.getMicInDspID();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getRFVID(){
        try {
            if (mService != null) {
                return mService.getRFVID();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes parm through unchanged and returns an empty string on failure, while setUserTVID
     * reports failure as false.
     */
    public String getUserTVID(int parm){
        try {
            if (mService != null) {
                return mService.getUserTVID(parm);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean setUserTVID(String id){
        try {
            if (mService != null) {
                return mService.setUserTVID(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards bLock and returns false on failure, whether a lock or an unlock was requested.
     */
    public boolean acquireTVScreenLock(boolean bLock){
        try {
            if (mService != null) {
                return mService.acquireTVScreenLock(bLock);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getUserTVKeyID(int parm){
        try {
            if (mService != null) {
                return mService.getUserTVKeyID(parm);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean setUserTVKeyID(String id){
        try {
            if (mService != null) {
                return mService.setUserTVKeyID(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to 0, while setFastbootOption reports failure as false.
     */
    public int getFastbootOption(int parm){
        try {
            if (mService != null) {
                return mService.getFastbootOption(parm);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean setFastbootOption(int parm){
        try {
            if (mService != null) {
                return mService.setFastbootOption(parm);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
