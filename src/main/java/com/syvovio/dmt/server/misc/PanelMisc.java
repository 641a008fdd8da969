package com.syvovio.dmt.server.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.syvovio.tvos.common.MiscManager;
import com.syvovio.tvos.common.SystemManager;
import com.syvovio.tvos.common.TVManager;
import com.syvovio.tvos.common.exception.TVManagerNotInitException;
import com.syvovio.tvos.model.ChOsType;
import com.syvovio.tvos.model.PanelInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton facade over the TV manager for panel info, version strings, the serial number, the
 * user TV ID and key ID stored in EEPROM, the fastboot option and user data reset. Nearly every
 * getter catches its own exceptions and returns 0 or "" instead of throwing.
 */
public class PanelMisc {
	private static String TAG = "WG_PanelMisc";
	private static PanelMisc mPanelMisc = null;	
	private Context mContext;
	private TVManager tvM;
	private MiscManager miscM;
	private SystemManager sysM;
	private static String PATTEN_STRING = "$";
	/**
	 * The TV ID occupies EEPROM bytes 1024 to 1087 (1024 + 64). The key ID block starts right
	 * after it at 1088, so both regions are contiguous and must not overlap.
	 */
	public static final int START_ADDR = 1024;
	public static final int EEP_SIZE = 64;
	public static final int START_ADDR_KEY = 1088;
	public static final int EEP_SIZE_KEY = 64;
	private static final String PROPERTY_TVID = "persist.sys.tvid";
	private static final String PROPERTY_TVKEYID = "persist.sys.tvkeyid";
	/**
	 * The constructor calls init(), so the EEPROM and system properties are synchronised when the
	 * first instance is created.
	 */
	private PanelMisc(Context context) {
		mContext = context;
		tvM = TVManager.getInstance(mContext);
		init();
	}

	/**
	 * Synchronized so concurrent first callers build only one instance. The context passed on
	 * later calls is ignored.
	 */
	public synchronized static PanelMisc getInstance(Context context) {
		if (null == mPanelMisc) {
			mPanelMisc = new PanelMisc(context);
		}
		return mPanelMisc;
	}

	/**
	 * Each step sits in its own try block, so a failure in one (for example, a manager that is not
	 * yet initialised) does not skip the steps after it.
	 */
	private void init() {
		try {
			miscM = tvM.getMiscManager();
			sysM = tvM.getSystemManager();
			
			String strBC = android.os.Build.SERIAL;
			String strSN = getBarCodeString();
			Log.d(TAG, "SERIAL = " + strBC + "  SN = " + strSN);
			// persist.sys.serialno is written only when the PID is non-empty, does not start with
			// a NUL character, and differs from Build.SERIAL. This avoids rewriting the property
			// with the same value on every start.
			if(isValidSn(strSN)&&!strSN.equals(strBC)){
				android.os.SystemProperties.set("persist.sys.serialno", strSN);
				Log.d(TAG, "SERIAL set to = " + strSN);
			}else{
				Log.d(TAG, "--dont set the sn");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			Log.d(TAG, "----init the fastboot option");
			fastbootInit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			userTvidInit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			userTvKeyidInit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A string whose first code point is 0 is treated as blank, because a NUL-filled buffer would
	 * otherwise pass the length check.
	 */
	private boolean isValidSn(String sn){
		boolean ret = false;
		if(sn != null && sn.length() > 0){
			int first = sn.codePointAt(0);
			if(first != 0){
				ret = true;
			}
		}
		return ret;
	}

	public int getPanelWidth() {
		int iPanelWidth = 0;
		try {
			PanelInfo panelInfo = miscM.getPanelInfo();
			iPanelWidth = panelInfo.miPanelWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iPanelWidth;
	}
	
	public int getPanelIdx(){
		int idx = 0;
		try{
			PanelInfo info = miscM.getPanelInfo();
		}catch(Exception e){
			e.printStackTrace();
		}
		return idx;
	}

	public int getPanelHeight() {
		int iPanelHeight = 0;
		try {
			PanelInfo panelInfo = miscM.getPanelInfo();
			iPanelHeight = panelInfo.miPanelHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iPanelHeight;
	}

	public int getPanelType() {
		int iPanelType = 0;
		try {
			PanelInfo panelInfo = miscM.getPanelInfo();
			// Any panel type other than PANEL_LCD maps to 0, and so does a failed lookup. Matches
			// SSDef.PANEL_TYPE_LCD / PANEL_TYPE_PDP.
			if (panelInfo.mePanelType == ChOsType.EnumPanelType.PANEL_LCD) {
				iPanelType = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iPanelType;
	}

	public String getVersionString() {
		String str = "";
		try {
			str = miscM.getSWVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Utils.getValidString(str,PATTEN_STRING);
	}

	public String getProductString() {
		String str = "";
		try {
			str = miscM.getCurProductName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Utils.getCharAndNum(Utils.getValidString(str,PATTEN_STRING));
	}

	public String getMacAddress() {
		String str = "";
		try {
			str = miscM.getMAC();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Utils.getValidString(str,PATTEN_STRING);
	}

	/**
	 * Get the status of barcode exist or not
	 * 
	 * @return always 0
	 */
	public int getBarCodeStatus() {
		return 0;
	}

	public String getBarCodeString() {
		String str = "";
		try {
			str = miscM.getPID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Utils.getValidString(str,PATTEN_STRING);
	}

	public void setLEDStatus(int status) {

	}

	public boolean isInFactoryMode() {
		boolean bRet = false;
		if (miscM != null) {
			bRet = miscM.getFactoryMode();
		}
		return bRet;
	}

	public String getAQVersion() {
		String str = "";
		try {
			str = miscM.getAQVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Utils.getValidString(str,PATTEN_STRING);
	}

	public String getPQVersion() {
		String str = "";
		try {
			str = miscM.getPQVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Utils.getValidString(str,PATTEN_STRING);
	}

	/**
	 * whether the panel type is pdp
	 * 
	 * @return true for pdp
	 */
	public boolean isPanelPDP() {
		return (getPanelType() == 0);
	}

	public int getPanelSize() {
		int size = 0;
		try {
			PanelInfo info = miscM.getPanelInfo();
			size = info.miPanelSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utils.LogD(TAG, "---getPanelSize = " + size);
		return size;
	}

	public String getPanelName() {
		String name = "";
		try {
			PanelInfo info = miscM.getPanelInfo();
			name = info.mstrPanelName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Utils.getValidString(name,PATTEN_STRING);
	}

	public int getAppStoreProduct() {
		// Not wrapped in try/catch, so exceptions from miscM reach the caller.
		int type = miscM.getCurrentProductRsvForDTV();
		Utils.LogD(TAG, "---getAppStoreProduct = " + type);
		return type;
	}

	/**
	 * Returns 1 only if the app data clearing succeeded. The wifi and logo results do not affect
	 * the return value.
	 */
	public int doUserReset(int config) {
		int bRet = 0;
		boolean bClearUserDatas = clearUserDatas(config);
		bRet = bClearUserDatas ? 1 : 0;
		
		boolean bClearWifiDatas = clearWifiData(config);
		boolean bClearLogoDatas = clearLogoData(config);
		return bRet;
	}
	
	private boolean clearWifiData(int type){
		boolean bRet = true;
		File root = new File("/data/misc/wifi");
		try {
			Utils.LogD(TAG, "clearWifiData " + root.exists()+"  "+root.isDirectory());
			if (root.exists() && root.isDirectory()) {
				File[] lists = root.listFiles();
				if(lists != null){
					for(File f:lists){
						f.delete();
					}
				}
				Utils.LogD(TAG, "root.delete() ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	private boolean clearLogoData(int type){
		boolean bRet = true;
		File root = new File("/data/logo/user");
		try {
			Utils.LogD(TAG, "clearLogoData " + root.exists()+"  "+root.isDirectory());
			if (root.exists() && root.isDirectory()) {
				File[] lists = root.listFiles();
				if(lists != null){
					for(File f:lists){
						f.delete();
					}
				}
				root.delete();
				Utils.LogD(TAG, "root.delete() ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	/**
	 * config 0 keeps the packages from getSettingUnResetPackages(), and config 1 keeps those from
	 * getFactoryUnResetPackages(). Other packages that start with com.android, or that appear in
	 * defApps, are cleared only if they are in shouldDelApps. Every other package under /data/data
	 * is cleared.
	 */
	private boolean clearUserDatas(int config) {
		String[] defApps = {"com.mediatek.chlauncher",
				"com.sihuatech.wasutv","syvovio.rsstore","com.mediatek.syvovio.factory",
				"com.syvovio.dmt.system.setting","com.syvovio.dmt.system.misc","com.syvovio.dmt.customVoiceCMD"};
		
		String[] shouldDelApps = {"com.android.browser",
				"com.android.providers.applications","com.android.providers.downloads",
				"com.android.providers.downloads.ui","com.android.providers.drm",
				"com.android.providers.media","com.android.providers.settings",
				"com.android.providers.userdictionary","com.android.systemui"};
		String[] tvosDef = new String[]{};
		String[] tvosFacDef = new String[]{};
		
		// If the system manager is not initialised, both keep-lists stay empty, so no tvos package
		// is protected.
		try{
			SystemManager  mSystemManager = tvM.getSystemManager();
			tvosDef = mSystemManager.getSettingUnResetPackages();
			tvosFacDef = mSystemManager.getFactoryUnResetPackages();
		}catch(TVManagerNotInitException e1){
			e1.printStackTrace();
		}
		
		Utils.LogW(TAG, "-------tvosDef start ");
		for(String str:tvosDef){
			Utils.LogW(TAG, "-------tvosDef  "+str);
		}
		Utils.LogW(TAG, "-------tvosDef end ");
		
		boolean bRet = false;
		File root = new File("/data/data/");
		ArrayList<String> delApps = new ArrayList<String>();
		if (root != null) {
			String[] strs = root.list();
			if (strs != null && strs.length > 0) {
				for (String str : strs) {
					if(config == 0 && (isStringInList(str, tvosDef))){
						Utils.LogW(TAG, "-------don'n del package = " + str);
					}else if(config == 1 && (isStringInList(str, tvosFacDef))){
						Utils.LogW(TAG, "-------don'n del fac package = " + str);
					}else if (str.startsWith("com.android")
							|| isStringInList(str, defApps)) {
						if(isStringInList(str, shouldDelApps)){
							delApps.add(str);
							Utils.LogW(TAG, "-------force del package = " + str);
						}
					}else{
						delApps.add(str);
						Utils.LogW(TAG, "-------del package = " + str);
					}
				}
			}

			// A failure on one package stops the loop, so later packages stay uncleared and the
			// method returns false. It also returns false when there is nothing to clear.
			if (!delApps.isEmpty()) {
				try {
					PackageManager pm = mContext.getPackageManager();
					Iterator<String> iter = delApps.iterator();
					while (iter.hasNext()) {
						String pkgName = iter.next();
						pm.clearApplicationUserData(pkgName, null);
						Utils.LogW(TAG, "-------del package = " + pkgName +" ok");
					}
					bRet = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bRet;
	}

	private boolean isStringInList(String str, String[] list) {
		boolean bRet = false;
		if (str != null && list != null && list.length > 0) {
			for (String strList : list) {
				if (strList.equals(str)) {
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

	public int sendVirtualKey(int keycode) {
		int bRea = 0;
		try {
			CHVirtualInput.sendKeyEvent(keycode);
			bRea = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRea;
	}

	public int sendVirtualMouse(int action, int x, int y) {
		int bRea = 0;
		try {
			CHVirtualInput.sendMouseEvent(action, x, y);
			bRea = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRea;
	}
	
	/**
	 * The non-empty persist.sys.tvid property wins over EEPROM. If the property is empty, the
	 * EEPROM value is copied into it. If the two differ, the property value is written back to
	 * EEPROM.
	 */
	private void userTvidInit(int parm){
		String strEp = miscM.eepReadStrig(START_ADDR, EEP_SIZE);
		strEp = Utils.getCharAndNum(strEp);
		
		String strProp = android.os.SystemProperties.get(PROPERTY_TVID,"");
		if(strProp.equals("")){
			setUserTVID(strEp);
		}else{
			if(strProp.equals(strEp)){
				
			}else{
				setUserTVID(strProp);
			}
		}
		
	}
	
	/**
	 * get user tv ID
	 * @param para		reserved
	 * @return			user tv ID
	 */
	public String getUserTVID(int para){
		// On a read failure, the barcode (PID) string is returned in place of the ID.
		String strUserId = "";
		try{
			strUserId = miscM.eepReadStrig(START_ADDR, EEP_SIZE);
			Log.d(TAG, "getUserTVID = " + strUserId);
			strUserId = Utils.getCharAndNum(strUserId);
			Log.d(TAG, "getUserTVID2 = " + strUserId);
		}catch(Exception e){
			e.printStackTrace();
			strUserId = getBarCodeString();
		}
		return strUserId;
	}
	
	/**
	 * set user tv ID
	 * @param strId		tv Id, char like 0x41,43,ascii. it can be assigned as key code. max 64 chars wide
	 * @return		set result 
	 */
	public boolean setUserTVID(String strId){
		boolean ret = false;
		if(strId != null){
			Log.d(TAG, "setUserTVID = " + strId);
			int len = strId.length();
			if(len>EEP_SIZE){
				len = EEP_SIZE;
				strId = strId.substring(0, len);
			}
			Log.d(TAG, "id len = " + strId.length());
			try{
				if(strId.length()<EEP_SIZE){
					strId = strId+(char)0x0;
				}
				Log.d(TAG, "setUserTVID2 = " + strId);
				miscM.eepWrite(START_ADDR, strId);
				// The property stores the filtered form without the NUL, so it can equal the
				// filtered EEPROM read that userTvidInit compares it against.
				strId = Utils.getCharAndNum(strId);
				android.os.SystemProperties.set(PROPERTY_TVID,strId);
				ret = true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * tv screen acquire lock
	 * @param bLock 				true should acquire, false release the platform , then system will protect the screen source
	 * @return 						get tv screen lock result
	 */
	public boolean acquireTVScreenLock(boolean bLock){
		SystemManager sysM = this.sysM;
		try{
			if(sysM != null){
				if(bLock){
					sysM.lockScreenSaver();
				}else{
					sysM.unlockScreenSaver();
				}
				Log.d(TAG, "acquireTVScreenLock = "+bLock);
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same reconciliation as userTvidInit, applied to the key ID region and persist.sys.tvkeyid.
	 */
	private void userTvKeyidInit(int parm){
		String strEp = miscM.eepReadStrig(START_ADDR_KEY, EEP_SIZE_KEY);
		strEp = Utils.getCharAndNum(strEp);
		
		String strProp = android.os.SystemProperties.get(PROPERTY_TVKEYID,"");
		if(strProp.equals("")){
			setUserTVKeyID(strEp);
		}else{
			if(strProp.equals(strEp)){
				
			}else{
				setUserTVKeyID(strProp);
			}
		}
		
	}
	
	/**
	 * get user tv key ID
	 * @param para		reserved
	 * @return			user tv ID
	 */
	public String getUserTVKeyID(int para){
		String strUserId = "";
		try{
			strUserId = miscM.eepReadStrig(START_ADDR_KEY, EEP_SIZE_KEY);
			Log.d(TAG, "getUserTVKeyID = " + strUserId);
			strUserId = Utils.getCharAndNum(strUserId);
			Log.d(TAG, "getUserTVKeyID2 = " + strUserId);
		}catch(Exception e){
			e.printStackTrace();
			strUserId = getBarCodeString();
		}
		return strUserId;
	}
	
	/**
	 * set user tv key ID, you can assign as any key code. max 64 chars wide
	 * @param strId		tv Id, char like 0x41,43,ascii. it can be assigned as key code
	 * @return		set result 
	 */
	public boolean setUserTVKeyID(String strId){
		boolean ret = false;
		if(strId != null){
			Log.d(TAG, "setUserTVKeyID = " + strId);
			int len = strId.length();
			if(len>EEP_SIZE_KEY){
				len = EEP_SIZE_KEY;
				strId = strId.substring(0, len);
			}
			Log.d(TAG, "id len = " + strId.length());
			try{
				if(strId.length()<EEP_SIZE_KEY){
					strId = strId+(char)0x0;
				}
				Log.d(TAG, "setUserTVKeyID2 = " + strId);
				miscM.eepWrite(START_ADDR_KEY, strId);
				strId = Utils.getCharAndNum(strId);
				android.os.SystemProperties.set(PROPERTY_TVKEYID,strId);
				ret = true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * The Settings value takes priority. -1 means it was never stored, and in that case
	 * sys.pm.warmboot (default temp) is used. The result is pushed back through setFastbootOption
	 * so the property and the setting agree.
	 */
	private boolean fastbootInit(int temp){
		int option = Settings.System.getInt(mContext.getContentResolver(),
				SSDef.SYSTEM_FASTBOOT_OPTION,-1);
		if(option == -1){
			option = android.os.SystemProperties.getInt("sys.pm.warmboot", temp);
		}
		Log.d(TAG, "fastbootInit to "+option);
		setFastbootOption(option);
		return true;
	}
	
	public int getFastbootOption(int temp){
		int option = 0;
		try{
			option = android.os.SystemProperties.getInt("sys.pm.warmboot", temp);
		}catch(Exception e){
			e.printStackTrace();
		}
		return option;
	}
	
	public boolean setFastbootOption(int option) {
		boolean ret = false;
		try{
			Log.d(TAG, "setFastbootOption to "+option);
			// Any positive option becomes "1"; zero or negative becomes "0". The raw option value,
			// not the 0/1 form, is what gets stored in Settings.
			android.os.SystemProperties.set("sys.pm.warmboot", option>0 ? "1" : "0");
			int saveOption = Settings.System.getInt(mContext.getContentResolver(),
					SSDef.SYSTEM_FASTBOOT_OPTION,0);
			// Writes only on change, which avoids needless Settings writes and change
			// notifications.
			if(saveOption != option){
				Settings.System.putInt(mContext.getContentResolver(),
						SSDef.SYSTEM_FASTBOOT_OPTION,
						option);
			}
			ret = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
}
