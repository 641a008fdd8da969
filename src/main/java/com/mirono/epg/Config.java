/*
 * Holds app settings read as plain strings from the mirono.properties file, exposed through a
 * single shared instance with a getter and setter for each value. The instance is created eagerly
 * when the class loads, and its constructor runs init, so the application object returned by
 * LauncherApplication.GetInstance() must already exist the first time any code touches Config.
 * Each init call overwrites every field from a fresh PropertiesUtil read. Two nested enums turn
 * stored strings such as the OEM type into enum constants.
 */
package com.mirono.epg;

import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.PropertiesUtil;

/**
 * 
 * 配置文件
 */
public class Config {
    /**
     * Built during class initialisation, so reading the properties file happens on whichever
     * thread first references Config.
     */
    private static Config instance = new Config();
    /**
     * Name of the properties file that init reads through PropertiesUtil with the application
     * context.
     */
    private static final String filename = "mirono.properties";
    private String aliPay = null;
    private String appId = null;
    private String versionCode = null;
    /**
     * Kept as the raw property text; OemType.getOemType turns it into an enum constant when
     * callers need one.
     */
    private String oemType = null;
    private String bootStartAuth = null;
    private String interfaceVersion = null;
    private String reportUrl = null; 
    private String mironoPlayerHintMsg = null;
    private String notSupportDownload = null;
    private String exitKillAuth = null;
    private String showSing = null;
    private String localPlay = null;
    private String singPackageName = null;
    private String cachePath = null;
	/**
	 * Unlike most fields, init passes "0" rather than an empty string as the default for this key.
	 */
	private String sohuLogoMaster = null;
	private String hideCibn = null;

    private String PROXY_FILE_NAME = null;
    private String PROXY_PORT = null; 
    private String PROXY_EXIT_PORT = null;

    private String  AUTH_CONF_NAME = null;
    private String  AUTH_CONF_RT_NAME = null;
    private String AUTH_FILE_NAME = null;
    private String AUTH_PORT = null; 
    private String AUTH_MD5_PORT = null; 
    /** 清楚Auth Token 数据 */
    private String clearAuthToken = null; 

    private String isLowMemory = null; 
    private String  P2P_PROXY_FILE_NAME = null;
    private String  P2P_PROXY_CONF_FILE_NAME = null;

    public String getSohuLogoMaster() {
		return sohuLogoMaster;
	}

	public void setSohuLogoMaster(String sohuLogoMaster) {
		this.sohuLogoMaster = sohuLogoMaster;
	}

	public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getNotSupportDownload() {
        return notSupportDownload;
    }

    public void setNotSupportDownload(String notSupportDownload) {
        this.notSupportDownload = notSupportDownload;
    }

    public String getSingPackageName() {
        return singPackageName;
    }

    public void setSingPackageName(String singPackageName) {
        this.singPackageName = singPackageName;
    }

    public String getHideCibn() {
        return hideCibn;
    }

    public void setHideCibn(String hideCibn) {
        this.hideCibn = hideCibn;
    }

    public String getP2P_PROXY_FILE_NAME() {
        return P2P_PROXY_FILE_NAME;
    }

    public void setP2P_PROXY_FILE_NAME(String p2p_PROXY_FILE_NAME) {
        P2P_PROXY_FILE_NAME = p2p_PROXY_FILE_NAME;
    }

    public String getP2P_PROXY_CONF_FILE_NAME() {
        return P2P_PROXY_CONF_FILE_NAME;
    }

    public void setP2P_PROXY_CONF_FILE_NAME(String p2p_PROXY_CONF_FILE_NAME) {
        P2P_PROXY_CONF_FILE_NAME = p2p_PROXY_CONF_FILE_NAME;
    }

    public String getAUTH_MD5_PORT() {
        return AUTH_MD5_PORT;
    }

    public void setAUTH_MD5_PORT(String aUTH_MD5_PORT) {
        AUTH_MD5_PORT = aUTH_MD5_PORT;
    }

    public String getPROXY_FILE_NAME() {
        return PROXY_FILE_NAME;
    }

    public void setPROXY_FILE_NAME(String pROXY_FILE_NAME) {
        PROXY_FILE_NAME = pROXY_FILE_NAME;
    }

    public String getPROXY_PORT() {
        return PROXY_PORT;
    }

    public void setPROXY_PORT(String pROXY_PORT) {
        PROXY_PORT = pROXY_PORT;
    }

    public String getPROXY_EXIT_PORT() {
        return PROXY_EXIT_PORT;
    }

    public void setPROXY_EXIT_PORT(String pROXY_EXIT_PORT) {
        PROXY_EXIT_PORT = pROXY_EXIT_PORT;
    }

    public String getAUTH_CONF_NAME() {
        return AUTH_CONF_NAME;
    }

    public void setAUTH_CONF_NAME(String aUTH_CONF_NAME) {
        AUTH_CONF_NAME = aUTH_CONF_NAME;
    }

    public String getAUTH_CONF_RT_NAME() {
        return AUTH_CONF_RT_NAME;
    }

    public void setAUTH_CONF_RT_NAME(String aUTH_CONF_RT_NAME) {
        AUTH_CONF_RT_NAME = aUTH_CONF_RT_NAME;
    }

    public String getAUTH_FILE_NAME() {
        return AUTH_FILE_NAME;
    }

    public void setAUTH_FILE_NAME(String aUTH_FILE_NAME) {
        AUTH_FILE_NAME = aUTH_FILE_NAME;
    }

    public String getAUTH_PORT() {
        return AUTH_PORT;
    }

    public void setAUTH_PORT(String aUTH_PORT) {
        AUTH_PORT = aUTH_PORT;
    }

    public String getBootStartAuth() {
        return bootStartAuth;
    }
    
    public String getInterfaceVersion() {
        return interfaceVersion;
    }
    
    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public void setBootStartAuth(String bootStartAuth) {
        this.bootStartAuth = bootStartAuth;
    }

    public String getOemType() {
        return oemType;
    }

    public void setOemType(String oemType) {
        this.oemType = oemType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    
    public String getMironoPlayerHintMsg() {
        return mironoPlayerHintMsg;
    }

    public void setMironoPlayerHintMsg(String mironoPlayerHintMsg) {
        this.mironoPlayerHintMsg = mironoPlayerHintMsg;
    }
    

    public String getClearAuthToken() {
        return clearAuthToken;
    }

    public void setClearAuthToken(String clearAuthToken) {
        this.clearAuthToken = clearAuthToken;
    }
    
    public String getIsLowMemory() {
        return isLowMemory;
    }

    public void setIsLowMemory(String isLowMemory) {
        this.isLowMemory = isLowMemory;
    }
    
    
    public String getExitKillAuth() {
        return exitKillAuth;
    }

    public void setExitKillAuth(String exitKillAuth) {
        this.exitKillAuth = exitKillAuth;
    }

    public String getShowSing() {
        return showSing;
    }

    public void setShowSing(String showSing) {
        this.showSing = showSing;
    }

    public String getLocalPlay() {
        return localPlay;
    }

    public void setLocalPlay(String localPlay) {
        this.localPlay = localPlay;
    }

    public enum OemType{
        Standard,
        TCL_Desktop,
        SyvoVio,
        TCL_New_Desktop,
        Anli,
        cctvzq,
        guoguang,
        Benq_Desktop;
        
        /**
         * Maps a name to a constant with case-sensitive matching, so "TCL_Desktop" gives
         * TCL_Desktop while "tcl_desktop" gives null. An empty string is first replaced with
         * "Standard".
         */
        public static OemType getOemType(String str){
            String strTmp = str;
            // Only the exact empty string is replaced; a null input falls through to valueOf,
            // which throws and is caught below.
            if ("".equals(strTmp)) {
                strTmp = Standard.toString();
            }
            OemType tmp=null;
            try {
                tmp = OemType.valueOf(strTmp);
            } catch (Exception e) {
                LogUtil.d("Config OemType getOemType Error:\n" + e.getMessage());
            }
            return tmp;
        }
    }
    
    public enum KeyCodeType{
        Standard;
        
        /**
         * Same mapping as OemType.getOemType but without a catch, so a null or unknown name makes
         * valueOf throw to the caller.
         */
        public static KeyCodeType getType(String str){
            String strTmp = str;
            if ("".equals(strTmp)) {
                strTmp = Standard.toString();
            }
            return KeyCodeType.valueOf(strTmp);
        }
    }

    /**
     * Private so that the eagerly built instance is the only one; init here fills every field
     * before GetInstance can return it.
     */
    private Config() {
        init();
    }

    public static Config GetInstance() {
        return instance;
    }

    /**
     * Public, so it can be called again to reload the file. Each call builds a new PropertiesUtil
     * and replaces all stored values, and each property key is read only once per call.
     */
    public void init() {
        PropertiesUtil propertiesUtil = new PropertiesUtil(LauncherApplication.GetInstance()
                .getApplicationContext(),filename);
        setAliPay(propertiesUtil.getProperty("alipay",""));
        setAppId(propertiesUtil.getProperty("appid",""));
        setVersionCode(propertiesUtil.getProperty("mironoVersion",""));
        // Stores the text as read; an empty value later resolves to OemType.Standard through
        // getOemType.
        setOemType(propertiesUtil.getProperty("oemType",""));
        setBootStartAuth(propertiesUtil.getProperty("bootStartAuth",""));
        setInterfaceVersion(propertiesUtil.getProperty("interfaceVersion",""));
        
        setReportUrl(propertiesUtil.getProperty("reportUrl",""));  
        
        setMironoPlayerHintMsg(propertiesUtil.getProperty("mironoPlayerHintMsg",""));
        setNotSupportDownload(propertiesUtil.getProperty("notSupportDownload", ""));

        // The port values stay strings; any caller needing a number must parse them and handle an
        // empty default.
        setAUTH_PORT(propertiesUtil.getProperty("authport",""));
        setAUTH_MD5_PORT(propertiesUtil.getProperty("authmd5port",""));
        setAUTH_FILE_NAME(propertiesUtil.getProperty("authfilename",""));
        setAUTH_CONF_NAME(propertiesUtil.getProperty("authconfname",""));
        setAUTH_CONF_RT_NAME(propertiesUtil.getProperty("authconfrtname",""));
        setPROXY_PORT(propertiesUtil.getProperty("proxyport",""));
        setPROXY_EXIT_PORT(propertiesUtil.getProperty("proxyexitport",""));
        setPROXY_FILE_NAME(propertiesUtil.getProperty("proxyfilename",""));
       
        setClearAuthToken(propertiesUtil.getProperty("clearAuthToken",""));
        
        setIsLowMemory(propertiesUtil.getProperty("isLowMemory", ""));
        setExitKillAuth(propertiesUtil.getProperty("exitKillAuth", ""));
        setShowSing(propertiesUtil.getProperty("showSing", ""));
        setLocalPlay(propertiesUtil.getProperty("localPlay", ""));
        setSingPackageName(propertiesUtil.getProperty("singPackageName", ""));
        setCachePath(propertiesUtil.getProperty("cachePath", ""));
        setP2P_PROXY_FILE_NAME(propertiesUtil.getProperty("p2pproxyfilename", ""));
        setP2P_PROXY_CONF_FILE_NAME(propertiesUtil.getProperty("p2pproxyconffilename", ""));
        
        // These two keys use "0" as the fallback passed to getProperty, unlike the other keys,
        // which pass an empty string.
        setSohuLogoMaster(propertiesUtil.getProperty("sohuLogoMaster", "0"));
        
        setHideCibn(propertiesUtil.getProperty("hideCibn", "0"));
    }
}
