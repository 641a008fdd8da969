/*
 * String key names shared across the package, covering the report config, message id, version
 * code, child-lock and login flags.
 */
package com.mirono.epg;

public class Consts {
    public static final String CONFIG_REPORT = "configReport";
    public static final String MSG_ID = "msgId";
    public static final String VERSION_CODE = "versionCode";
	/**儿童锁锁定标志*/
    public static final String IS_LOCK = "islock";
	/**登录标志*/
    public static final String IS_LOGIN ="islogin";
    
    public static final String CHILD_LOCK = "childLock";

}
