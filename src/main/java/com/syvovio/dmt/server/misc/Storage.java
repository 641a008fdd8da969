/*
 * Watches USB and RF remote-dongle hardware on the TV and keeps audio routing, microphone settings
 * and system broadcasts in line with what is attached. A background thread polls UsbPaser every
 * 500 ms. When something changes, getUsbDevices recomputes the presence flags and notifyDevStatus
 * turns each flag flip into a broadcast, deferring through the Handler until boot completes;
 * getHidDevices then points RFDongle at the RF HID node. The dongle's status word is read by
 * ThreadPoolManager tasks, and ReadRFStatus compares each new word with mRFStatus to react to
 * pairing, timer, earphone and g-sensor edges. setRFStatus queues SetRFStatus writes. Receivers
 * registered in the constructor feed voice, mute, volume-type and mic-selection events into the
 * same shared state, and onDestory tears everything down.
 */
package com.syvovio.dmt.server.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.util.Slog;
import android.view.IWindowManager;
import android.view.WindowManagerGlobal;

import com.syvovio.dm.DeviceManager;
import com.syvovio.dm.DeviceManagerEvent;
import com.syvovio.dm.DeviceManagerListener;
import com.syvovio.softkeyboard.CHSoftKeyboardManager;
import com.syvovio.tvos.common.MiscManager;
import com.syvovio.tvos.common.SoundManager;
import com.syvovio.tvos.common.TVManager;
import com.syvovio.tvos.common.exception.TVManagerNotInitException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide singleton created through getInstance; its fields are shared by the monitor thread,
 * pool tasks and broadcast receivers without locking.
 */
@SuppressWarnings("unused")
public class Storage {

    private final String TAG = "WG_Storage";
    /**
     * Bits of the mic-availability mask built by makeMicStatusData and stored in the MICStatus and
     * MICChoiceStatus settings.
     */
    public static final int RF_MIC = 0x1;
    public static final int USB_MIC = 0x2;
    /**
     * Bit masks tested against the dongle status word held in mRFStatus; the HID_RC_SET_MIC_*
     * values are instead passed as the value argument of setRFStatus.
     */
    public static final int HID_FORMAT_RC_MIC = 0x1;
    public static final int HID_FORMAT_RC_AUDIO = 0x1 << 1;
    public static final int HID_FORMAT_ST_MIC_AUDIO = 0x1 << 3;
    public static final int HID_FORMAT_PHONE_JACK = 0x1 << 4;
    public static final int HID_FORMAT_TIMING = 0x1 << 5;
    public static final int HID_PAIRING_STATUS = 0x1 << 19;
    public static final int HID_FORMAT_DONGLE_SYNC = 0x1 << 10;
    public static final int HID_RC_SET_MIC_ON = 0x1;
    public static final int HID_RC_SET_MIC_OFF = 0x1 << 1;
    public static final int HID_RC1_MODUAL_ON = 0x1 << 11;
    public static final int HID_RC1_GSENSOR_ON = 0x1 << 9;
    public static final int HID_RC2_MODUAL_ON = 0x1 << 12;
    public static final int HID_RC2_GSENSOR_ON = 0x1 << 27;
    public static final int HID_RC_IDL_RECORD = 0x1 << 18;
    public static final int HID_FORMAT_HEADSET = 0x1 << 13;

    private final int USB_ON_FLAG = 1;
    private final int SPK_ON_FLAG = 1 << 1;

    private static final int ID_USB = 0;
    private static final int ID_TV = 1;
    private static final int ID_INVALID = -1;

    /**
     * Compared with UsbPaser vendor ids in getUsbDevices: an audio device with this vendor counts
     * as the mic-in device.
     */
    private static final int INMIC_VENDOR = 0x0AC8;

    /**
     * Any USB device with this vendor is treated as the RF dongle, whatever driver it uses.
     */
    private static final int RFDONGLE_VENDOR = 0x1A1D;

    /**
     * Reset to true each time the dongle appears, so the idle-record broadcast in ReadRFStatus
     * fires at most once per arrival.
     */
    private boolean bFirstTime = true;
    /**
     * Never reset, so setAudioUSB(0, true) runs only on the first earphone insertion seen by this
     * instance.
     */
    private boolean bFirstInsert = true;

    /**
     * Caches a positive boot check so the system property is read only until boot has been seen
     * once.
     */
    private boolean bBootCmp = false;

    private int mVolumeType = 0;

    private boolean mMuteStatus = false;

    /**
     * Last status extra of the voice mute broadcast; 1 mutes the USB backend and the channel
     * volume.
     */
    private int mVoiceMuteStatus = 0;

    private int mVoiceOldVolume = 30;

    private boolean mRFDongleSyncStatus = false;

    private boolean mRcMicOn = false;

    /**
     * Last status word read from the dongle; ReadRFStatus fires its edge reactions by comparing
     * each new read with this value before overwriting it.
     */
    private int mRFStatus = 0;

    /**
     * Last transition code returned by makeGSensorStatus; the keyboard prompt is shown only when
     * the code changes.
     */
    private int mPrevGSensorStatus = 1;

    /**
     * Word most recently built by setRFStatus and queued for writing to the dongle.
     */
    private int mRFSetValue = 0;

    /**
     * RF_MIC|USB_MIC mask last seen by ScanMicStatus, used to detect changes.
     */
    private int mMicStatus = 0;

    /**
     * Holds the DSP id of the last snd-usb-audio device found, and is sent as dev_name by the
     * mic-selection receiver.
     */
    private int mVendorID = -1;

    private Thread getRFDongleThread = null;

    private static final String[] MMP_PACKAGE = { "com.syvovio.mmp.fileexplorer", "com.syvovio.mmp.musicplayer",
            "com.syvovio.mmp.videoplayer" };

    private boolean _isRFDongleExist;

    private boolean _isUvcvideoExist;

    private boolean _isMicInExist;

    private boolean _isSndAudioExist;

    /**
     * Driver names matched exactly against UsbPaser driver strings by isItemInList.
     */
    private static final String[] videoDevices = { "uvcvideo" };

    private static final String[] audioDevices = { "snd-usb-audio" };

    /**
     * Zeroed at the start of every scan, then counts RF-vendor interfaces not bound to
     * snd-usb-audio.
     */
    private static int dongleCount = 0;

    private int _rfDongleCount;

    private int sndAudioCount;

    private int uvcVideoCount;

    /**
     * Action of the last voice broadcast; while it is still "init", ReadRFStatusWhileVoice sends
     * no broadcast.
     */
    private String mAction = "init";

    private ThreadPoolManager threadPoolManager = null;

    /**
     * Reused task instances, queued by getRFStatus and getRFStatusWhileVoice respectively.
     */
    private ThreadPoolManager.IAsyncTask readRFStatusTask = new ReadRFStatus();

    private ThreadPoolManager.IAsyncTask readRFStatusWhileVoiceTask = new ReadRFStatusWhileVoice();

    /**
     * Loop condition of UsbDeviceMonitorRunnable; onDestory clears it to end polling.
     */
    private boolean isUsbMonitorThreadRunning = true;

    /**
     * Set true by both read tasks; getRFStatus and getRFStatusWhileVoice poll it for up to about
     * 500 ms.
     */
    private boolean isReadRFStatusFinish = false;

    private static Storage storage;

    /**
     * HID devices from the last scan, sorted with MyComparator so getRFHidName returns the first
     * RF node in that order.
     */
    private ArrayList<UsbPaser.HidDevice> hidLists;

    private AudioManager mAudioManager = null;

    private boolean _bUsbAudioOn = false;

    private int _bTvAudioOn = -1;

    /**
     * True when any listed HID device name lacks the first RF id string; it gates the g-sensor
     * keyboard prompt.
     */
    private boolean _isNewRFDongle;

    private DeviceManagerListener mDevListener;

    private Handler mHandler = null;

    /**
     * Both DSP ids are -1 when the matching device was not found in the last scan.
     */
    private int mRFDspId = -1;

    private int mMicInDspId = -1;

    private int mRFVID = 0;

    private TVManager manager = null;

    private SoundManager soundmanager = null;

    private CHSoftKeyboardManager chSKM = null;

    /**
     * Per-remote g-sensor states from the previous makeGSensorStatus call, used to detect
     * transitions.
     */
    private boolean bPrevRC1GSOn = false;

    private boolean bPrevRC2GSOn = false;

    private BroadcastReceiver mVoiceKeyReceiver;

    private BroadcastReceiver mRFDongleSetReceiver;

    private BroadcastReceiver mVolumeStatusReceiver;

    private BroadcastReceiver mTvMenuMicSelReceiver;

    /**
     * Dumps the device and audio state to the debug log, with bit masks printed in hex.
     */
    public void printStatus() {
        Utils.LogD(TAG, "----UsbAudioOn = " + _bUsbAudioOn);
        Utils.LogD(TAG, "----TvAudioOn = " + _bTvAudioOn);
        Utils.LogD(TAG, "----_isRFDongleExist = " + _isRFDongleExist);
        Utils.LogD(TAG, "----_isSndAudioExist = " + _isSndAudioExist);
        Utils.LogD(TAG, "----mRFStatus = 0x" + Integer.toHexString(mRFStatus));
        Utils.LogD(TAG, "----mVendorID = 0x" + Integer.toHexString(mVendorID));
        Utils.LogD(TAG, "----mMicStatus = 0x" + Integer.toHexString(mMicStatus));
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Creates the mount listener only once, but registers it with devManager on every call. Event
     * type 601 becomes a mounted broadcast and 602 an unmounted one, each carrying the mount
     * point; both go through sendBroadcastSafty, so events before boot completes are dropped.
     */
    private void startDevListener() {
        if (mDevListener == null) {
            mDevListener = new DeviceManagerListener() {

                @Override
                public void onEvent(DeviceManagerEvent event) {
                    Utils.LogD(TAG, "----on DevListener = " + event.getType());
                    if (event.getType() == 601) {
                        // The active package name is only logged.
                        String strPackage = Utils.getActivePackageName(mContext);
                        Utils.LogD(TAG, "strPackage = " + strPackage);
                        String strMP = event.getMountPointPath();
                        Intent intent = new Intent("com.syvovio.dmt.system.usb.mounted");
                        intent.putExtra("mountPoint", strMP);

                        sendBroadcastSafty(intent);
                    } else if (event.getType() == 602) {

                        String strMP = event.getMountPointPath();
                        Intent intent = new Intent("com.syvovio.dmt.system.usb.unmounted");
                        intent.putExtra("mountPoint", strMP);

                        sendBroadcastSafty(intent);
                    }

                }
            };
        }

        if (devManager != null) {
            devManager.addListener(mDevListener);
        }
    }

    /**
     * Parses one line of /proc/asound/cards. find() searches anywhere in the line. For "1 [Dongle
     * ]: USB-Audio - RF" it adds DspDevice(1, " USB-Audio - RF") and returns true. The indented
     * second line of each card has no brackets and does not match. Only a single digit is
     * captured, so the id is always 0-9.
     */
    public boolean matchTheFileName(String fileName, ArrayList<DspDevice> devices) {
        boolean match = false;
        String patternStr = "\\s?(\\d)\\s+\\[.*\\]:(.*)";

        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            match = true;
            int id = Integer.parseInt(matcher.group(1));

            if (id >= 0) {
                DspDevice dsp = new DspDevice(id, matcher.group(2));

                devices.add(dsp);
            }
        }
        return match;
    }

    /**
     * A sound card's number and the description text after the colon, matched by substring.
     */
    public class DspDevice {
        public int mDspNum = -1;
        public String mDspDesc = "";

        public DspDevice(int id, String desc) {
            mDspNum = id;
            mDspDesc = desc;
        }

        /**
         * Case-sensitive substring test; a null description never matches.
         */
        public boolean isMatch(String key) {
            if (mDspDesc != null && mDspDesc.contains(key)) {
                return true;
            }
            return false;
        }

        public String toString() {
            return "mDspNum = " + mDspNum + "   mDspDesc =  " + mDspDesc;
        }
    }

    /**
     * Returns the parsed cards in file order. The list is empty when the file is missing, and it
     * holds only what was parsed before any read error. The reader is closed in finally even after
     * a failure.
     */
    public ArrayList<DspDevice> parseSndDSP() {
        ArrayList<DspDevice> devices = new ArrayList<DspDevice>();
        BufferedReader reader = null;

        File f = new File("/proc/asound/cards");
        if (f.exists()) {
            Utils.LogD(TAG, "file exist");
            try {
                reader = new BufferedReader(new FileReader(f));


                String tempString = null;

                while ((tempString = reader.readLine()) != null) {
                    if (matchTheFileName(tempString, devices)) {
                        Utils.LogD(TAG, "match " + tempString);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return devices;
    }

    /**
     * Returns the first card in list order whose description contains key, or null when there is
     * no list or no match.
     */
    private DspDevice getDspDeviceWith(String key, ArrayList<DspDevice> devices) {
        if (devices != null) {
            for (DspDevice device : devices) {
                if (device != null && device.isMatch(key)) {
                    return device;
                }
            }
        }
        return null;
    }

    private int setAudioUSB(int devnum, boolean usbon) { return 0; }

    private int setAudioTV(int setval) { return 0; }

    /**
     * Gets TVManager lazily with a null context and passes the inverse of mute to
     * SoundManager.setAudioUSB. Failures are only logged, and the result is always 0.
     */
    public int setUsbBkMute(boolean mute) {
        if (manager == null) {
            manager = TVManager.getInstance(null);
        }
        try {
            soundmanager = manager.getSoundManager();
            soundmanager.setAudioUSB(!mute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.LogD(TAG, "====[setUsbBkMute] val: "+mute);
        return 0;
    }

    /**
     * Forwards val to SoundManager.setAudioChannelVolume. Exceptions are logged and 0 is always
     * returned.
     */
    public int setChannelVolume(int val) {
        Utils.LogD(TAG, "====[setChannelVolume]drvset val: "+val);
        if (manager == null) {
            manager = TVManager.getInstance(null);
        }
        try {
            soundmanager = manager.getSoundManager();
            soundmanager.setAudioChannelVolume(val);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (val == 0) {
            if(mAudioManager != null) {
            }
        } else if (val == 100) {
            if(mAudioManager != null) {
            }
        }
        return 0;
    }

    /**
     * Refreshes the HID list, sorts it, and hands RFDongle the hid point of the first RF device.
     * That hid point is an empty string when no RF device is listed.
     */
    private void getHidDevices() {
        hidLists = UsbPaser.getHidList(null);
        if (hidLists != null) {
            Collections.sort(hidLists, new MyComparator());

            String hidname = getRFHidName();
            rfDongle.setHidName(hidname);
            _isNewRFDongle = isNewRFDongle();
            Utils.LogD(TAG, "-------000---hid name is " + hidname);
        }
    }

    /**
     * Matches on the device name but returns the HID node path; returns "" for an empty or missing
     * list.
     */
    public String getRFHidName() {
        if (hidLists != null && hidLists.size() > 0) {
            for (UsbPaser.HidDevice dev : hidLists) {
                if (dev != null && isRFHidName(dev.getDevName())) {
                    return dev.getHidPoint();
                }
            }
        }
        return "";
    }

    /**
     * Scans every HID device, not only RF ones, so any device whose name lacks that id string
     * makes this true.
     */
    private boolean isNewRFDongle() {
        if (hidLists != null && hidLists.size() > 0) {
            for (UsbPaser.HidDevice dev : hidLists) {
                if (dev != null && isNewRFHidName(dev.getDevName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Upper-cases the name first so a lowercase id still matches; a null name gives false.
     */
    private boolean isNewRFHidName(String name) {
        if (name != null) {
            if (name.toUpperCase().contains("1A1D:0030")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Recognises the six RF product id strings case-insensitively; a null name gives false.
     */
    private boolean isRFHidName(String name) {
        if (name != null) {
            String upperstr = name.toUpperCase();
            if (upperstr.contains("1A1D:0030") || upperstr.contains("1A1D:0040") || upperstr.contains("1A1D:0050")
                    || upperstr.contains("1A1D:0060") || upperstr.contains("1A1D:0070") || upperstr.contains("1A1D:0080")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the USB picture from a fresh directory list. The per-scan ids are reset first so a
     * vanished device leaves them at -1 or 0.
     */
    private void getUsbDevices() {
        boolean bRF = false;
        boolean bUVC = false;
        boolean bSND = false;
        ArrayList<UsbPaser.UsbDevice> lists = UsbPaser.getDirList(null);

        // mVendorID is not among the values reset here.
        _isMicInExist = false;
        mRFDspId = -1;
        mMicInDspId = -1;
        mRFVID = 0;
        dongleCount = 0;

        if (lists != null) {
            for (UsbPaser.UsbDevice dev : lists) {
                // The vendor check comes before the driver checks. An RF dongle exposing both a
                // HID and a snd-usb-audio interface therefore sets only bRF, and dongleCount
                // becomes 1 from the non-audio interface.
                if (dev.getVendor() == RFDONGLE_VENDOR) {
                    bRF = true;
                    mRFDspId = dev.getDspId();
                    mRFVID = dev.getProduct();

                    if(!isItemInList(dev.getDriver(),audioDevices)) dongleCount += 1;
                } else if (isItemInList(dev.getDriver(), videoDevices)) {
                    bUVC = true;
                } else if (isItemInList(dev.getDriver(), audioDevices)) {
                    // For other snd-usb-audio devices the last one listed wins mVendorID. Only the
                    // INMIC vendor sets the mic-in flag and id.
                    bSND = true;
                    mVendorID = dev.getDspId();
                    int vend = dev.getVendor();
                    Utils.LogD(TAG, "---getDspId is " + mVendorID);
                    Utils.LogD(TAG, "---vend is " + vend);
                    if (dev.getVendor() == INMIC_VENDOR) {
                        _isMicInExist = true;
                        mMicInDspId = dev.getDspId();
                    }
                }
                Utils.LogD(TAG, dev.toString());
            }
        }

        // Each notification fires only on a change, so steady polling with the same devices sends
        // nothing.
        if (_isRFDongleExist != bRF) {
            _isRFDongleExist = bRF;
            notifyDevStatus(10300);
        }

        if (_isUvcvideoExist != bUVC) {
            _isUvcvideoExist = bUVC;
            notifyDevStatus(10400);
        }

        if (_isSndAudioExist != bSND) {
            _isSndAudioExist = bSND;
            notifyDevStatus(10500);
        }

    }

    /**
     * Any sys.boot_completed value other than "0" counts as booted, and that result is then cached
     * in bBootCmp.
     */
    public boolean isBootComplete() {
        if (bBootCmp) {
            return true;
        }

        if (!SystemProperties.get("sys.boot_completed", "0").equals("0")) {
            bBootCmp = true;
            return true;
        }
        return false;
    }

    /**
     * Before boot completes, the same code is posted to mHandler with a 1 s delay instead of being
     * handled. Without a handler the event is dropped. Codes other than the three listed are
     * ignored.
     */
    public void notifyDevStatus(int msg) {
        if (!isBootComplete()) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(msg, 1000);
            }
            return;
        }

        switch (msg) {
        case 10300:
            notifyRFDongleChanged();
            break;
        case 10400:
            notifyVideoDongleChanged();
            break;
        case 10500:
            notifyAudioDongleChanged();
            break;
        }
    }

    /**
     * On arrival, bFirstTime is reset and the status word is read at once. On removal, the
     * setAudio calls run and ScanMicStatus clears the RF mic bit. Any exception is logged and
     * swallowed.
     */
    private void notifyRFDongleChanged() {
        try {
            Utils.LogD(TAG, "-----notifyRFDongleChanged " + _isRFDongleExist);
            Intent intent = new Intent("com.syvovio.dmt.system.rf.dongle.STATUS_CHANGED");
            intent.putExtra("newstatus", _isRFDongleExist);

            sendBroadcastSafty(intent);
            if (_isRFDongleExist) {
                bFirstTime = true;
                getRFStatus();
            } else {
                setAudioUSB(0, false);
                setAudioTV(1);
                ScanMicStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the new camera presence flag; nothing else depends on it here.
     */
    private void notifyVideoDongleChanged() {
        try {
            Utils.LogD(TAG, "-----notifyVideoDongleChanged " + _isUvcvideoExist);
            Intent intent = new Intent("com.syvovio.dmt.system.video.dongle.STATUS_CHANGED");
            intent.putExtra("newstatus", _isUvcvideoExist);
            sendBroadcastSafty(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the new USB audio presence, then rescans the mics because USB_MIC depends on it.
     */
    private void notifyAudioDongleChanged() {
        try {
            Utils.LogD(TAG, "-----notifyAudioDongleChanged " + _isSndAudioExist);
            Intent intent = new Intent("com.syvovio.dmt.system.audio.dongle.STATUS_CHANGED");
            intent.putExtra("newstatus", _isSndAudioExist);
            sendBroadcastSafty(intent);

            ScanMicStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive match against the list; a null item or null list gives false.
     */
    private boolean isItemInList(String item, String[] list) {
        if (item != null && list != null) {
            for (String temp : list) {
                if (temp.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Context mContext;

    private AudioManager mAM;

    private MiscManager miscM;

    private IWindowManager mWmanager;

    private RFDongle rfDongle;

    private DeviceManager devManager;

    /**
     * Each unregister is guarded separately. The finally block nulls every reference even if an
     * earlier unregister throws, so a repeated call does nothing. The constructor calls it before
     * anything is registered.
     */
    public void unRegisterListener() {
        Utils.LogD(TAG, "----on unRegisterListener = ");
        try {
            if (devManager != null && mDevListener != null) {
                devManager.removeListener(mDevListener);
            }

            if (mContext != null && mVoiceKeyReceiver != null) {
                mContext.unregisterReceiver(mVoiceKeyReceiver);
            }

            if (mContext != null && mRFDongleSetReceiver != null) {
                mContext.unregisterReceiver(mRFDongleSetReceiver);
            }

            if (mContext != null && mVolumeStatusReceiver != null) {
                mContext.unregisterReceiver(mVolumeStatusReceiver);
            }

            if (mContext != null && mTvMenuMicSelReceiver != null) {
                mContext.unregisterReceiver(mTvMenuMicSelReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            devManager = null;

            mDevListener = null;
            mVoiceKeyReceiver = null;
            mRFDongleSetReceiver = null;
            mVolumeStatusReceiver = null;
            mTvMenuMicSelReceiver = null;
        }
    }

    /**
     * Synchronized lazy creation; the context and handler of the first call are kept, and later
     * arguments are ignored.
     */
    public static synchronized Storage getInstance(Context context, Handler handler) {
        if (storage == null) {
            storage = new Storage(context, handler);
        }
        return storage;

    }

    private Storage(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;

        Utils.LogD(TAG, "----Storage created ");

        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        try {
            // miscM stays null if TVManager is not initialised; ReadRFStatus checks for that
            // before using it.
            miscM = TVManager.getInstance(mContext).getMiscManager();
        } catch (TVManagerNotInitException e) {
            e.printStackTrace();
        }
        mWmanager = WindowManagerGlobal.getWindowManagerService();
        rfDongle = RFDongle.getInstance(mContext);

        unRegisterListener();
        devManager = DeviceManager.getInstance();
        if (devManager == null) {
            Utils.LogE(TAG, "-------devManager is null");
        }
        startDevListener();

        mVolumeType = initVolumeType();

        Utils.LogD(TAG, "init volumeType = " + mVolumeType);

        if (getRFDongleThread == null) {
            getRFDongleThread = new Thread(new UsbDeviceMonitorRunnable());
        }
        getRFDongleThread.start();

        threadPoolManager = ThreadPoolManager.getInstance();

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // A voiceopen action marks the remote mic on and cancels any pending 10002 message, which
        // the mute receiver schedules 3 s after an unmute. For both actions the status is then
        // read, which blocks the receiver for up to about 500 ms.
        mVoiceKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Utils.LogD(TAG, "-----------mVoiceKeyReceiver start");
                if (intent != null) {
                    mAction = intent.getAction();
                    if (mAction.equalsIgnoreCase("com.syvovio.dmt.itv.voicedetect.voiceopen")) {
                        mRcMicOn = true;
                        if(mHandler != null && mHandler.hasMessages(10002)) {
                            mHandler.removeMessages(10002);
                        }
                    }
                }

                getRFStatusWhileVoice();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvovio.dmt.itv.voicedetect.voiceopen");
        filter.addAction("com.syvovio.system.mousekeypress");

        mContext.registerReceiver(mVoiceKeyReceiver, filter);

        // Forwards the "bit" and "data" extras to setRFStatus; missing extras give setRFStatus(0,
        // 0). Bit 1 with HID_RC_SET_MIC_OFF (2) also clears mRcMicOn.
        mRFDongleSetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.d("WG_Storage", "**************************************************************************************");
                Log.d("WG_Storage", "**********************com.changhong.dmt.itv.voicedetect.tvtousb***********************");
                Log.d("WG_Storage", "**************************************************************************************");

                int bit = 0;
                int value = 0;
                Utils.LogD(TAG, "-----------mRFDongleSeteceiver start");
                if (intent != null) {
                    bit = intent.getIntExtra("bit", 0);
                    value = intent.getIntExtra("data", 0);
                }

                Utils.LogD(TAG, "-----------set " + bit + "  to " + value);
                setRFStatus(bit, value);
                if (bit == 1 && value == HID_RC_SET_MIC_OFF) {
                    mRcMicOn = false;
                }
            }
        };

        IntentFilter filterSet = new IntentFilter();
        filterSet.addAction("com.syvovio.dmt.itv.voicedetect.tvtousb");

        mContext.registerReceiver(mRFDongleSetReceiver, filterSet);

        // A volume type is accepted only below 2, so the default 4 used when the extra is missing
        // is ignored. With an earphone or headset bit set in mRFStatus, it also calls
        // setAudioTV(0).
        mVolumeStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int tmp = 0;
                if (intent.getAction().equals("SYVOVIO_SYSTEM_VOLUME_TYPE")) {
                    tmp = intent.getIntExtra("VolumeType", 4);
                    Utils.LogD(TAG, "-----volume type received: " + tmp);
                    if (tmp < 2) {
                        mVolumeType = tmp;
                        if ((mRFStatus & HID_FORMAT_PHONE_JACK) != 0
                                || (mRFStatus & HID_FORMAT_HEADSET) != 0) {
                            setAudioTV(0);
                        }
                    }
                } else if (intent.getAction().equals("SYVOVIO_SYSTEM_MUTE_STATE")) {
                    mMuteStatus = intent.getBooleanExtra("muteState", false);
                    if (mMuteStatus) {
                        Utils.LogD(TAG, "-----set RFDongle tv mute-----");
                        // The value equals the bit's mask (1 << 4 = 16, 1 << 5 = 32), because
                        // setRFStatus ORs value in unshifted.
                        setRFStatus(4, 16);
                    } else {
                        Utils.LogD("ez", "-----set RFDongle tv unmute-----");
                        setRFStatus(5, 32);
                    }
                } else if (intent.getAction().equals("com.syvovio.dmt.itv.voicedetect.mute")) {

                    Log.d("WG_Storage", "*****************************************************************************");
                    Log.d("WG_Storage", "************** com.syvovio.dmt.itv.voicedetect.mute************************");
                    Log.d("WG_Storage", "*****************************************************************************");

                    // A status of 1 mutes at once and cancels any pending restore message. Any
                    // other value schedules message 10002 for 3 s later, and a voiceopen in the
                    // meantime cancels it.
                    mVoiceMuteStatus = intent.getIntExtra("status", 0);
                    Utils.LogD(TAG, "-----mVoiceMuteStatus = " + mVoiceMuteStatus + "-----");
                    if(mVoiceMuteStatus == 1){
                        setUsbBkMute(true);
                        setChannelVolume(0);
                        if(mHandler != null && mHandler.hasMessages(10002)) {
                            mHandler.removeMessages(10002);
                        }
                    } else {
                        if(mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(10002, 3000);
                        }
                    }
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SYVOVIO_SYSTEM_VOLUME_TYPE");
        intentFilter.addAction("SYVOVIO_SYSTEM_MUTE_STATE");
        intentFilter.addAction("com.syvovio.dmt.itv.voicedetect.mute");
        context.registerReceiver(mVolumeStatusReceiver, intentFilter);

        // If the RF_MIC bit is set, the default device is chosen (dev_name=NULL); otherwise
        // mVendorID is chosen. A choice of 3 therefore selects RF, and the same preference is
        // saved by SaveMicChoiceStatus.
        mTvMenuMicSelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    int micChoice = intent.getIntExtra("MICStatus", 0);
                    if ((micChoice & RF_MIC) == RF_MIC) {
                        switchDsp(-1);
                        Utils.LogD(TAG, "mic select rf_mic=");
                    } else {
                        switchDsp(mVendorID);
                        Utils.LogD(TAG, "mic select usb_mic=" + mVendorID);
                    }
                    SaveMicChoiceStatus(micChoice);
                    Utils.LogD(TAG, "micChoice=" + micChoice);
                }
            }
        };

        IntentFilter tvMenuMicSelFilter = new IntentFilter();
        tvMenuMicSelFilter.addAction("SYVOVIO_TV_MENU_MIC_STATUS");
        context.registerReceiver(mTvMenuMicSelReceiver, tvMenuMicSelFilter);

        initMicSettingStatus();
        Thread mythr = new Thread(new RFDongleInitRunnable());
        mythr.start();
    }

    /**
     * Runs off the constructor thread so getRFStatus's wait does not block construction. It reads
     * the status, sends HID_RC_SET_MIC_OFF on bit 1, and then, if the "RFStatus" system setting is
     * 0 (default 1), sends bit 7.
     */
    private class RFDongleInitRunnable implements Runnable {
        public void run() {
            try{
                getRFStatus();
                setRFStatus(1, 2);

                Slog.d(TAG, "RFDongleInitRunnable start");
                int rfClose = Settings.System.getInt(mContext.getContentResolver(),
                        "RFStatus", 1);
                Slog.d(TAG, "RFDongleInitRunnable rfClose = " + rfClose);
                if (rfClose == 0) {
                    storage.setRFStatus(7, 128);
                    Slog.d(TAG, "close rf");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Polls every 500 ms, rescanning only when UsbPaser reports a change. A failed scan sleeps and
     * retries, and an interrupt is logged without ending the loop. Only clearing
     * isUsbMonitorThreadRunning stops it.
     */
    private class UsbDeviceMonitorRunnable implements Runnable {
        public void run() {
            while (isUsbMonitorThreadRunning) {
                try {
                    try {
                        if (UsbPaser.isDeviceChanged(null)) {
                            getUsbDevices();
                            getHidDevices();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Thread.sleep(500);
                        continue;
                    }
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the pool, then unregisters listeners, then clears the loop flag; the monitor thread
     * exits after its current sleep.
     */
    public synchronized void onDestory() {
        if (threadPoolManager != null) {
            threadPoolManager.destroy();
        }
        unRegisterListener();
        isUsbMonitorThreadRunning = false;
    }

    /**
     * Queues a read, then waits up to 10 × 50 ms for isReadRFStatusFinish. It returns whatever
     * mRFStatus holds at that moment, which is the old word if the task has not run yet. Without a
     * pool it returns the cached word and skips the mic rescan.
     */
    public int getRFStatus() {

        if (threadPoolManager != null) {
            threadPoolManager.addTask(readRFStatusTask);

            try {
                for (int i = 0; i < 10; i++) {
                    if (!isReadRFStatusFinish) {
                        Thread.sleep(50);
                    } else {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ScanMicStatus();
        }
        return mRFStatus;
    }

    /**
     * Same bounded wait as getRFStatus, but uses the voice read task and does no mic rescan.
     */
    public int getRFStatusWhileVoice() {

        if (threadPoolManager != null) {
            threadPoolManager.addTask(readRFStatusWhileVoiceTask);

            try {
                for (int i = 0; i < 10; i++) {
                    if (!isReadRFStatusFinish) {
                        Thread.sleep(50);
                    } else {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mRFStatus;
    }

    /**
     * mRFSetValue is zeroed first, so each call sends a fresh word rather than accumulating bits.
     * For bits 0-31 the word is simply value, and the caller must pass the shifted mask. If the
     * low byte is zero, a mic bit from mRFStatus bit 0 is added. Example: setRFStatus(9, 512)
     * sends 0x201 when the mic is on, else 0x202. setRFStatus(7, 128) sends 0x80 unchanged.
     */
    public int setRFStatus(int bit, int value) {
        Utils.LogD(TAG, "-----setRFStatus " + bit + "  " + value);
        int ret = 0;
        int cr = 0;

        if ((bit >= 0) && (bit <= 31)) {
            mRFSetValue = 0;
            int MASK = 1 << bit;

            cr = mRFSetValue;

            cr &= ~MASK;
            cr |= value;
            Utils.LogD(TAG, "----002 mRFSetValue = " + cr);

            mRFSetValue = cr;
            if ((mRFSetValue & 0xff) == 0) {
                if ((mRFStatus & 0x01) == 1) {// mic is on
                    mRFSetValue |= 0x01;
                } else {
                    mRFSetValue |= 0x01 << 1;
                }
            }
            Utils.LogD(TAG, "----003 mRFSetValue = " + mRFSetValue);

            paserRFStatus();
            if (threadPoolManager != null) {
                threadPoolManager.addTask(new SetRFStatus(mRFSetValue));
            }
        } else if (bit == 32) {
            mRFSetValue = value;
            Utils.LogD(TAG, "----003 mRFSetValue = " + mRFSetValue);
            paserRFStatus();
            if (threadPoolManager != null) {
                threadPoolManager.addTask(new SetRFStatus(mRFSetValue));
            }
        } else {
            Utils.LogD(TAG, "----bit is over " + bit);
            ret = -1;
        }
        return ret;
    }

    /**
     * Broadcasts are dropped, not queued, before boot completes or without a context; only a
     * warning is logged.
     */
    private void sendBroadcastSafty(Intent intent) {
        if (isBootComplete()) {
            if (mContext != null) {
                mContext.sendBroadcast(intent);
            } else {
                Log.w(TAG, "---sendBroadcastSafty is null");
            }
        } else {
            Log.w(TAG, "---sendBroadcastSafty isBootComplete is false");
        }
    }

    /**
     * A g-sensor counts only when its module bit is also set. Previous and current states are
     * packed as RC1 in bit 0 and RC2 in bit 1. With no change, the previous code is returned.
     * Example: previous 1 (RC1 only) and current 3 (both) skip the first two branches and return
     * 2. Going from 3 to 0 returns 5, and from 0 to 2 returns 0.
     */
    private int makeGSensorStatus(int value) {
        int ret = mPrevGSensorStatus;
        boolean bRC1On = (value & HID_RC1_MODUAL_ON) == HID_RC1_MODUAL_ON;
        boolean bRC1GSOn = (value & HID_RC1_GSENSOR_ON) == HID_RC1_GSENSOR_ON;
        boolean bRC2On = (value & HID_RC2_MODUAL_ON) == HID_RC2_MODUAL_ON;
        boolean bRC2GSOn = (value & HID_RC2_GSENSOR_ON) == HID_RC2_GSENSOR_ON;

        Utils.LogD(TAG, "-----bRC1On = " + bRC1On + "  bRC1GSOn = " + bRC1GSOn);
        Utils.LogD(TAG, "-----bRC2On = " + bRC2On + "  bRC2GSOn = " + bRC2GSOn);
        bRC1GSOn = bRC1GSOn && bRC1On;
        bRC2GSOn = bRC2GSOn && bRC2On;
        int prevstat = 0;
        int curstat = 0;

        prevstat |= bPrevRC1GSOn ? 1 : 0;
        prevstat |= bPrevRC2GSOn ? (1 << 1) : 0;

        curstat |= bRC1GSOn ? 1 : 0;
        curstat |= bRC2GSOn ? (1 << 1) : 0;

        if ((bRC1GSOn != bPrevRC1GSOn) || (bRC2GSOn != bPrevRC2GSOn)) {
            if ((prevstat == 0) && (curstat > 0) && (curstat < 3)) { // ENTER
                ret = 0;
            } else if ((prevstat > 0 && prevstat < 3) && curstat == 0) { // LEAVE
                ret = 1;
            } else if (curstat == 3) { // ENTER BOTH
                ret = 2;
            } else if (curstat == 1) { // ENTER FIRST LEAVE SEC
                ret = 3;
            } else if (curstat == 2) { // ENTER SEC LEAVE FIRST
                ret = 4;
            } else if ((curstat == 0 && prevstat > 0)) { // LEAVE SEC FIRST
                ret = 5;
            }
        }

        // The previous flags are updated on every call, so the next call compares against this
        // read.
        bPrevRC1GSOn = bRC1GSOn;
        bPrevRC2GSOn = bRC2GSOn;

        return ret;
    }

    /**
     * Built from the cached presence flags: RF_MIC for the dongle, USB_MIC for any snd-usb-audio
     * device.
     */
    private int makeMicStatusData() {
        int micStatusData = 0;
        if (isRFDongleExist()) {
            micStatusData |= RF_MIC;
        }
        if (isSndUsbAudioDeviceExist()) {
            micStatusData |= USB_MIC;
        }
        return micStatusData;
    }

    /**
     * Clears both mic settings when a positive MICStatus is stored. A missing setting only logs a
     * warning.
     */
    public void initMicSettingStatus() {
        int lastMicStatus = 0;
        try {
            lastMicStatus = Settings.Secure.getInt(mContext.getContentResolver(), "MICStatus");
            if (lastMicStatus > 0) {
                Settings.Secure.putInt(mContext.getContentResolver(), "MICStatus", 0);
                Settings.Secure.putInt(mContext.getContentResolver(), "MICChoiceStatus", 0);
            }
        } catch (Settings.SettingNotFoundException e) {
            Utils.LogW(TAG, "--------SettingNotFoundException");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With nothing present and nothing recorded, the stored settings are cleared. On a change, the
     * mask and preferred choice are saved. Unless both mics are present (mask 3), output is
     * switched to the default device. Example: USB only gives mask 2, choice 2 and dev_name=NULL;
     * both give mask 3, choice RF and no switch.
     */
    private void ScanMicStatus() {
        int micStatusData = makeMicStatusData();

        if (mMicStatus == 0 && micStatusData == 0) {
            initMicSettingStatus();
        }

        if (mMicStatus != micStatusData) {
            mMicStatus = micStatusData;
            SaveMicChoiceStatus(mMicStatus);
            Utils.LogD(TAG, "@@@@@@@@@@@@@@@@@@@@@=mMicStatus=" + mMicStatus);
            if(mMicStatus < (RF_MIC|USB_MIC)){
                switchDsp(-1);
            }
            try {
                Settings.Secure.putInt(mContext.getContentResolver(), "MICStatus", micStatusData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Prefers RF when both bits are set; stores 0 when neither is.
     */
    private void SaveMicChoiceStatus(int micChoice) {
        int choice = 0;
        if ((micChoice & RF_MIC) == RF_MIC) {
            choice = RF_MIC;
        } else if ((micChoice & USB_MIC) == USB_MIC) {
            choice = USB_MIC;
        }
        try {
            Settings.Secure.putInt(mContext.getContentResolver(), "MICChoiceStatus", choice);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the id in decimal within the parameter string but logs it in hex; -1 selects NULL.
     */
    private void switchDsp(int vendorID) {
        if (mAudioManager != null) {
            if(vendorID != -1) {
                mAudioManager.setParameters("dev_name="+vendorID);
            } else {
                mAudioManager.setParameters("dev_name=NULL");
            }
            Utils.LogD(TAG, "------------------switchDsp to "+Integer.toHexString(vendorID));
        }
    }

    private void paserRFStatus() {
    }

    /**
     * These getters test bits of the cached mRFStatus without reading the dongle, so they reflect
     * the last completed read.
     */
    public boolean isRFRCMicOn() {
        return ((mRFStatus & HID_FORMAT_RC_MIC) == HID_FORMAT_RC_MIC);
    }

    public boolean isRFWirelessAudioOn() {
        return ((mRFStatus & HID_FORMAT_RC_AUDIO) == HID_FORMAT_RC_AUDIO);
    }

    public boolean isRFSTMicOn() {
        return ((mRFStatus & 0x4) == 0x4);
    }

    public boolean isRFSoundMute() {
        return (((mRFStatus >> (3)) & 0x1) == 0x1);
    }

    public boolean isRFPhoneJackOn() {
        return (((mRFStatus >> (4)) & 0x1) == 0x1);
    }

    public boolean isRFTimingOn() {
        return (((mRFStatus >> (5)) & 0x1) == 0x1);
    }

    public boolean isRFLowBattery() {
        return (((mRFStatus >> (6)) & 0x1) == 0x1);
    }

    public boolean isRFMouseOn() {
        return (((mRFStatus >> (7)) & 0x1) == 0x1);
    }

    public boolean isRFGSensor() {
        return (((mRFStatus >> (9)) & 0x1) == 0x1);
    }

    /**
     * Tests the given word rather than mRFStatus, so the read tasks can check a fresh read before
     * storing it.
     */
    public boolean isRFDongleSyncOn(int value) {
        return ((value & HID_FORMAT_DONGLE_SYNC) == HID_FORMAT_DONGLE_SYNC);
    }

    /**
     * Requires devManager, which is null after unRegisterListener or onDestory.
     */
    public int getDeviceCount() {
        Utils.LogD(TAG, "---------getDeviceCount --------" + devManager);

        return devManager.getDeviceCount();
    }

    public int getMountPointCount() {
        return devManager.getMountPointCount();
    }

    public boolean isRFDongleExist() {
        return _isRFDongleExist;
    }

    public boolean isUvcVideoDeviceExist() {
        return _isUvcvideoExist;
    }

    public boolean isSndUsbAudioDeviceExist() {
        return _isSndAudioExist;
    }

    /**
     * Adds bit 16 to the flag when getRFVID reports product 0x0040. Returns 1 only when ret >> 24
     * equals 0xc7, otherwise 0.
     */
    public int doRFDongleUIDReset(int flag) {
        int param = flag;
        if (getRFVID() == 0x0040) {
            param = flag | (1 << 16);
        }

        int ret = rfDongle.doRFUIDReset(param);
        int result = ret >> 24;

        if (result == 0xc7) {
            return 1;
        }

        return 0;
    }

    public int initVolumeType() {
        int ret = 0;
        return ret;
    }

    public boolean isMicInExist() {
        return _isMicInExist;
    }

    /**
     * Returns -1 while no dongle is present, even if an id from an earlier scan remains.
     */
    public int getRFDongleDspID() {
        if (!_isRFDongleExist) {
            return -1;
        }
        return mRFDspId;
    }

    public int getMicInDspId() {
        if (!_isMicInExist) {
            return -1;
        }
        return mMicInDspId;
    }

    /**
     * Returns 0 while no dongle is present.
     */
    public int getRFVID() {
        if (!_isRFDongleExist) {
            return 0;
        }

        return mRFVID;
    }

    public int getDongleCount(){
        return  dongleCount;
    }

    /**
     * Reads with false and turns the changes from the previous word into actions. Before boot it
     * returns without setting isReadRFStatusFinish, so callers wait their full timeout.
     */
    private class ReadRFStatus implements ThreadPoolManager.IAsyncTask {
        public void doTask() {
            if (!isBootComplete()) {
                Log.w(TAG, "-----------------ReadRFStatus but not isBootComplete----");
                return;
            }
            int cr = rfDongle.getRFStatus(false);

            Utils.LogD(TAG, "----ReadRFStatus cr = 0x" + Integer.toHexString(cr) + "------");
            // Losing sync after being synced routes audio back to the TV.
            if (!isRFDongleSyncOn(cr) && mRFDongleSyncStatus) {
                Utils.LogD(TAG, "-----miss Sync-----");
                Utils.LogD(TAG, "-----from earphone or headset to miss sync-----");
                setAudioTV(1);
            }
            // The idle-record bit is acted on only in the first read after arrival. The broadcast
            // is sent only when getPowerMode is 0, but bFirstTime is cleared either way.
            if (bFirstTime && ((cr & HID_RC_IDL_RECORD) == HID_RC_IDL_RECORD)) {
                Utils.LogD(TAG, "-----HID_RC_IDL_RECORD-----is no seat should notify the user");
                if (miscM != null && miscM.getPowerMode() == 0) {
                    Intent intent = new Intent("com.syvovio.dmt.system.rcidl");
                    intent.putExtra("status", 0);
                    intent.putExtra("pairing", 0);
                    intent.putExtra("vid", mRFVID);
                    sendBroadcastSafty(intent);
                } else {
                    Utils.LogD(TAG, "-----but in the factory mode");
                }
                bFirstTime = false;
            }
            mRFDongleSyncStatus = isRFDongleSyncOn(cr);

            if (!mRFDongleSyncStatus) {
            }

            int temp = cr;
            // Everything below runs only when the word changed. Each block compares a bit in the
            // new word with the same bit in mRFStatus, so it reacts to edges, not levels.
            if (mRFStatus != temp) {
                // A rising pairing bit broadcasts pairing 1 and a falling one pairing 0; both
                // carry status 1 and the dongle product id.
                if (((temp & HID_PAIRING_STATUS) == HID_PAIRING_STATUS)
                        && ((mRFStatus & HID_PAIRING_STATUS) == 0)) {
                    Intent intent = new Intent("com.syvovio.dmt.system.rcidl");
                    intent.putExtra("status", 1);
                    intent.putExtra("pairing", 1);
                    intent.putExtra("vid", mRFVID);
                    sendBroadcastSafty(intent);
                    Utils.LogD(TAG, "-----pairing is on");
                } else if (((temp & HID_PAIRING_STATUS) == 0)
                        && ((mRFStatus & HID_PAIRING_STATUS) == HID_PAIRING_STATUS)) {
                    Intent intent = new Intent("com.syvovio.dmt.system.rcidl");
                    intent.putExtra("status", 1);
                    intent.putExtra("pairing", 0);
                    intent.putExtra("vid", mRFVID);
                    sendBroadcastSafty(intent);
                    Utils.LogD(TAG, "-----pairing is off");
                }
                // Timing edges become handler messages 10000 (on) and 10001 (off).
                if (((temp & HID_FORMAT_TIMING) == HID_FORMAT_TIMING)
                        && ((mRFStatus & HID_FORMAT_TIMING) == 0)) {
                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(10000);
                    }
                    Utils.LogD(TAG, "-----timer is on");
                } else if ((temp & HID_FORMAT_TIMING) == 0
                        && ((mRFStatus & HID_FORMAT_TIMING) == HID_FORMAT_TIMING)) {
                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(10001);
                    }
                    Utils.LogD(TAG, "-----timer is off");
                }

                // Parsed as (jack rising) or (headset rising). Either moves audio off the TV. A
                // jack or headset falling moves it back only when the other is also clear.
                if (((temp & HID_FORMAT_PHONE_JACK) != 0) && ((mRFStatus & HID_FORMAT_PHONE_JACK) == 0)
                        || ((temp & HID_FORMAT_HEADSET) != 0) && ((mRFStatus & HID_FORMAT_HEADSET) == 0)) {
                    Utils.LogD("ez", "-----check have earphone connect-----");
                    setAudioTV(0);
                    if (bFirstInsert) {
                        setAudioUSB(0, true);
                        bFirstInsert = false;
                    }
                } else if ((temp & HID_FORMAT_PHONE_JACK) == 0 && ((mRFStatus & HID_FORMAT_PHONE_JACK) != 0)) {
                    if ((temp & HID_FORMAT_HEADSET) == 0) {
                        Utils.LogD("ez", "-----no earphone connected-----");
                        setAudioTV(1);
                    }
                } else if ((temp & HID_FORMAT_HEADSET) == 0 && ((mRFStatus & HID_FORMAT_HEADSET) != 0)
                        && ((temp & HID_FORMAT_PHONE_JACK) == 0)) {
                    Utils.LogD("ez", "-----no earphone connected-----");
                    setAudioTV(1);
                }

                // The prompt is shown only when the transition code changes and the dongle counts
                // as new. It is skipped in display mode 1, and the mode defaults to 0 if the query
                // throws.
                int curGS = makeGSensorStatus(temp);
                Utils.LogD(TAG, "-----curGS = " + curGS + "  mPrevGSensorStatus = " + mPrevGSensorStatus);
                if (mPrevGSensorStatus != curGS) {

                    {
                        mPrevGSensorStatus = curGS;
                        if (mPrevGSensorStatus >= 0 && _isNewRFDongle) {
                            if (chSKM == null) {
                                chSKM = CHSoftKeyboardManager.getInstance(mContext);
                            }
                            Utils.LogD(TAG, "-----showPressKeyPrompt");
                            int value = 0;
                            try {
                                value = mWmanager.getDisplayMode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (value == 1) {
                                Utils.LogD(TAG, "-----but in UHD mode,so dismiss------");
                            } else {
                                chSKM.showPressKeyPrompt(true, mPrevGSensorStatus);
                            }
                        }
                    }
                }
                // Stored last so every comparison above saw the previous word.
                mRFStatus = temp;

            }
            isReadRFStatusFinish = true;
        }
    }

    /**
     * Reads with true and stores the word without any edge handling. An unsynced read leaves
     * mRFStatus unchanged. Any action other than "init" is rebroadcast.
     */
    private class ReadRFStatusWhileVoice implements ThreadPoolManager.IAsyncTask {
        public void doTask() {
            int cr = rfDongle.getRFStatus(true);
            if (!isRFDongleSyncOn(cr)) {
                isReadRFStatusFinish = true;
                return;
            }

            int temp = cr;
            if (mRFStatus != temp) {
                mRFStatus = temp;
            }

            if (!mAction.equals("init")) {
                Intent intent = new Intent("com.syvovio.dmt.system.rfdongle.STATUS_CHANGED");
                intent.putExtra("data", mAction);
                sendBroadcastSafty(intent);
            }
            isReadRFStatusFinish = true;
        }
    }

    /**
     * Captures the word when the task is queued, so later setRFStatus calls do not change a
     * pending write.
     */
    private class SetRFStatus implements ThreadPoolManager.IAsyncTask {
        private final int mValue;

        SetRFStatus(int value) {
            mValue = value;
        }

        public void doTask() {
            rfDongle.setRFStatus(mValue);
        }
    }

}
