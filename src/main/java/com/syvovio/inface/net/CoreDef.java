/*
 * Shared constants for the settings screens: intent action names, integer on/off codes and string
 * keys for settings items. The prefix of each key decides where DataPreference keeps its value.
 * UNDEFINE keys are never stored. PREF keys go to LocalDataPreference. PROV keys go to
 * Settings.Secure. Any other prefix, such as SETUP or none, also goes to LocalDataPreference. Many
 * keys repeat NetworkDataDef with identical values, so code using either class reads and writes
 * the same entries.
 */
package com.syvovio.inface.net;

/**
 * 
 * 网络数据定义
 * 
 */
public class CoreDef
{
  /**
   * Not final, so any class can reassign it at run time and every reader sees the change.
   */
  public static int IPSET_ITEM_NUMS               = 2;
  /**
   * Function switch codes: 1 means on and 0 means off.
   */
  public static final int PPPOE_FUNCTION_ON       = 1;
  public static final int PPPOE_FUNCTION_OFF      = 0;

  /**
   * The auto-connect codes are reversed from the function switch: 0 means on and 1 means off.
   * Compare against these constants rather than a literal 1.
   */
  public static final int PPPOE_AUTO_ON           = 0;
  public static final int PPPOE_AUTO_OFF          = 1;

  /**
   * Action strings identical to those in NetworkDataDef, so a receiver registered with either
   * class matches an intent built with the other.
   */
  public static final String ACTION_SETTING_NETWORK_TEST         = "action_setting_network_test";
  public static final String ACTION_SETTING_ETHEERNET            = "action_setting_ethernet";
  public static final String ACTION_SETTING_WIRELESS             = "action_setting_wireless";
  /**
   * Appears only in this class, not in NetworkDataDef.
   */
  public static final String BC_ACTION_CLOCK_AUTO_CHANGED        = "action_clock_auto_changed";

  // 呼吸灯
  public static final String SYSTEM_LEDSWITCH               = "SYSTEM_LEDSWITCH";

  // 按键音
  public static final String SYSTEM_KEYVOICE                = "SYSTEM_KEYVOICE";

  // 开机音乐
  public static final String SYSTEM_POWERONMUSIC            = "SYSTEM_POWERONMUSIC";
  
  /**
   * Has no storage prefix. If passed to DataPreference as a key, it would fall through to the
   * local-store branch.
   */
  public static final String  SETTING_VERSION_STR            = "V1.0.0.5 20120110";     // 客户版本号及DEMO版本

  /**
   * UNDEFINE prefix: DataPreference discards writes to this key. Reads return -1 for ints and the
   * caller's default for strings.
   */
  public static final String  SETUP_SOFT_VERSIONINFO         = "UNDEFINE_system_update_versionInfo"; // 客户软件版本信息

  /**
   * PROV prefix, so its value lives in Settings.Secure. It is shared with NetworkDataDef under the
   * same value.
   */
  public static final String SETTING_MENU_SHOW_FLAG          = "PROV_setting_menu_show_flag";

  // 帮助
  public static final String HELP_ACTIVE                     = "UNDEFINE_help_active";
  /**
   * Help keys carry UNDEFINE, so DataPreference neither stores nor reads them.
   */
  public static final String HELP_GUAID                      = "UNDEFINE_help_guaid";
  public static final String HELP_SMART                      = "UNDEFINE_help_smart";

  // 设置中间层
  public static final String SYSTEM_INFO                     = "UNDEFINE_System_info";
  /**
   * Every system-info key is UNDEFINE. An int read through DataPreference yields -1, and a string
   * read yields the supplied default.
   */
  public static final String SYSTEM_INFO_DISP                = "UNDEFINE_System_info_disp";
  public static final String SYSTEM_INFO_VERSION             = "UNDEFINE_System_info_version";
  public static final String SYSTEM_INFO_AQ_PQ               = "UNDEFINE_System_info_aq_pq";
  public static final String SYSTEM_INFO_SYSTEM              = "UNDEFINE_System_info_system";
  public static final String SYSTEM_INFO_DATA                = "UNDEFINE_System_info_data";
  public static final String SYSTEM_INFO_CPU                 = "UNDEFINE_System_info_cpu";
  public static final String SYSTEM_INFO_RAM                 = "UNDEFINE_System_info_ram";
  public static final String SYSTEM_INFO_SDCARD              = "UNDEFINE_System_info_sdcard";

  // 系统语言（本地数据库）
  public static final String SYSTEM_LANGUAGE                 = "SETUP_system_language";

  // 系统时钟
  public static final String SYSTEM_CLOCK                    = "UNDEFINE_system_clock";
  /**
   * Clock keys mix prefixes. AUTO and SLEEP are PROV and go to Settings.Secure. DATE and TIME are
   * SETUP and land in the local store through the final else branch.
   */
  public static final String SYSTEM_CLOCK_AUTO               = "PROV_system_clock_auto";
  public static final String SYSTEM_CLOCK_DATE               = "SETUP_system_clock_date";
  public static final String SYSTEM_CLOCK_SLEEP              = "PROV_system_clock_sleep";
  public static final String SYSTEM_CLOCK_TIME               = "SETUP_system_clock_time";

  // 系统升级
  public static final String SYSTEM_UPDATE                   = "UNDEFINE_system_update";
  /**
   * All update keys are UNDEFINE, so none of them persist through DataPreference.
   */
  public static final String SYSTEM_UPDATE_DOUPDATE          = "UNDEFINE_system_update_doUpdate";
  public static final String SYSTEM_UPDATE_FRAMETYPE         = "UNDEFINE_system_update_frametype";
  public static final String SYSTEM_UPDATE_FRAMEVERSION      = "UNDEFINE_system_update_frameversion";
  public static final String SYSTEM_UPDATE_NEWVERSION        = "UNDEFINE_system_update_newVersion";
  public static final String SYSTEM_UPDATE_NULLLINE          = "UNDEFINE_system_update_nullLine";
  public static final String SYSTEM_UPDATE_UPDATEHELP        = "UNDEFINE_system_update_updateHelp";
  /**
   * User reset and voice are UNDEFINE as well and are dropped on save.
   */
  public static final String SYSTEM_USERRESET                = "UNDEFINE_system_userReset";
  public static final String SYSTEM_VOICE                    = "UNDEFINE_system_voice";

  // 网络
  public static final String NETWORK_SELECT                  = "PROV_network_Select";
  /**
   * The dial group is UNDEFINE. The function, auto, account and password entries below are PROV
   * and go to Settings.Secure. The submit entry is SETUP and goes to the local store.
   */
  public static final String NETWORK_DIAL                    = "UNDEFINE_network_dial";
  public static final String NETWORK_DIAL_FUNCTION           = "PROV_network_dial_function"; // 拨号功能开关
  public static final String NETWORK_DIAL_AUTO               = "PROV_network_dial_auto"; // 拨号随网络启动连接
  public static final String NETWORK_DIAL_ACCOUNT            = "PROV_network_dial_account"; // 拨号账户
  public static final String NETWORK_DIAL_PASSWORD           = "PROV_network_dial_password";// 拨号密码
  public static final String NETWORK_DIAL_SUBMIT             = "SETUP_network_dial_submit"; // 拨号提交
  /**
   * The connection-info keys are all UNDEFINE and are never written by DataPreference.
   */
  public static final String NETWORK_IPINFO                  = "UNDEFINE_network_info";
  public static final String NETWORK_INFO_MASK               = "UNDEFINE_network_info_mask";
  public static final String NETWORK_INFO_SETTYPE            = "UNDEFINE_network_info_settype";
  public static final String NETWORK_INFO_GATEWAY            = "UNDEFINE_network_info_gateway";
  public static final String NETWORK_INFO_IP                 = "UNDEFINE_network_info_ip";
  public static final String NETWORK_INFO_DNSA               = "UNDEFINE_network_info_dnsa";
  public static final String NETWORK_INFO_DNSB               = "UNDEFINE_network_info_dnsb";
  public static final String NETWORK_INFO_MAC                = "UNDEFINE_network_info_mac";
  /**
   * Keys are matched by exact string, so callers must use this constant rather than retyping its
   * value.
   */
  public static final String NETWORK_INFO_SELECTED           = "UNDEFINE_network_info_seleced";
  public static final String NETWORK_IPSET                   = "UNDEFINE_netwrok_ipset";                                                            
                                                                                                                                                    
  //Model网络                                                 
  public static final String NETWORK_IPSET_TYPE              = "PROV_network_ipset_type"; // 网络连接属性
  /**
   * The dummy type is UNDEFINE while the real type above is PROV. Writes to the dummy through
   * DataPreference are dropped.
   */
  public static final String NETWORK_IPSET_TYPE_DUMMY        = "UNDEFINE_network_ipset_type_dummy";                                                            
  /**
   * The static IP, mask, gateway and DNS entries are PROV, so saveStrValue writes them to
   * Settings.Secure.
   */
  public static final String NETWORK_IPSET_IP                = "PROV_network_ipset_ip";
  public static final String NETWORK_IPSET_MASK              = "PROV_network_ipset_mask";
  public static final String NETWORK_IPSET_GATEWAY           = "PROV_network_ipset_gateway";
  public static final String NETWORK_IPSET_DNSA              = "PROV_network_ipset_dnsa";
  public static final String NETWORK_IPSET_DNSB              = "PROV_network_ipset_dnsb";
  /**
   * Submit is UNDEFINE, so saving it through DataPreference has no effect.
   */
  public static final String NETWORK_IPSET_SUBMIT            = "UNDEFINE_network_ipset_submit";
  public static final String NETWORK_TEST                    = "NDEFINE_netwrok_test";
  /**
   * All network-test keys are UNDEFINE and cannot be persisted.
   */
  public static final String NETWORK_TEST_DEVICE             = "UNDEFINE_network_test_device";
  public static final String NETWORK_TEST_STATE              = "UNDEFINE_network_test_state";
  public static final String NETWORK_TEST_IP                 = "UNDEFINE_network_test_ip";
  public static final String NETWORK_TEST_MASK               = "UNDEFINE_network_test_mask";
  public static final String NETWORK_TEST_MAC                = "UNDEFINE_network_test_mac";
  public static final String NETWORK_TEST_DNS                = "UNDEFINE_network_test_dns";
  public static final String NETWORK_TEST_UPDATE             = "UNDEFINE_network_test_update";

  // WiFi
  public static final String NETWORK_WIRELESS_AP_ITEM               = "wireless_item";
  /**
   * These two keys have no prefix. If routed through DataPreference, they fall into the
   * local-store branch.
   */
  public static final String NETWORK_WIRELESS_AP_OUT_OF_RANGE       = "wireless_disabled";
  public static final String NETWORK_SETUPWIRELESS                  = "UNDEFINE_network_setupWireless";
  public static final String NETWORK_WIRELESS_SCAN                  = "UNDEFINE_network_wirless_scan";
  public static final String NETWORK_WIRELESS_WPS                   = "UNDEFINE_network_wirless_wps";
  public static final String NETWORK_WIRELESS_USER                  = "UNDEFINE_network_wirless_user";
  /**
   * PREF keys: the assigned network name, disabled name, auth and pass are kept in
   * LocalDataPreference, not in Settings.Secure.
   */
  public static final String NETWORK_WIRELESS_ASSIGN_NAME           = "PREF_network_wireless_assign_name";
  public static final String NETWORK_WIRELESS_ASSIGN_DISABLED_NAME  = "PREF_network_wireless_assign_disabled_name";
  public static final String NETWORK_WIRELESS_ASSIGN_AUTH           = "PREF_network_wireless_assign_auth";
  public static final String NETWORK_WIRELESS_ASSIGN_PASS           = "PREF_network_wireless_assign_pass";
  /**
   * SETUP prefix matches no explicit branch in DataPreference, so it is stored locally.
   */
  public static final String NETWORK_WIRELESS_ENCRYMODE             = "SETUP_network_wirless_encrymode";
  /**
   * PROV prefix: the wireless switch state goes to Settings.Secure.
   */
  public static final String NETWORK_WIRELESS_SWITCH                = "PROV_network_wirless_onoff";
  public static final String NETWORK_WIRELESS_LOADING               = "UNDEFINE_network_wirless_loading";

  // 密码是否显示
  public static final String PASSWORD_SHOW_WIFI_AUTO         = "PREF_password_show_flag_wifi_auto";
  /**
   * The password-visibility flags are PREF and kept in the local store.
   */
  public static final String PASSWORD_SHOW_WIFI_MANUAL       = "PREF_password_show_flag_wifi_manaul";
  public static final String PASSWORD_SHOW_PPPOE             = "PREF_password_show_flag_pppoe";

  // Oboni
  public static final String OBONI_DEMOSHOW                  = "UNDEFINE_Oboni_demoshow";
  /**
   * Almost every key in this group is UNDEFINE. EYE_TIP and SCREENSAVER_NOSOURCE are the only ones
   * with PROV, so they are the only ones written to Settings.Secure.
   */
  public static final String OBONI_DEMOSHOW_600HZ            = "UNDEFINE_Oboni_demoshow_600HZ";
  public static final String OBONI_DEMOSHOW_EYE              = "UNDEFINE_Oboni_demoshow_eye";
  public static final String OBONI_ES                        = "UNDEFINE_Oboni_energysaver";
  public static final String OBONI_ES_DYNAMIC                = "UNDEFINE_ES_dynamic";
  public static final String OBONI_ES_TIP                    = "UNDEFINE_ES_tip";
  public static final String OBONI_EYE                       = "UNDEFINE_Oboni_eye";
  public static final String OBONI_EYE_PICTURE               = "UNDEFINE_Oboni_eye_picture";
  public static final String OBONI_EYE_TEMP                  = "UNDEFINE_Eye_temp";
  public static final String OBONI_EYE_TIP                   = "PROV_Oboni_eye_tip";
  public static final String OBONI_SCREENSAVER               = "UNDEFINE_Oboni_screensaver";
  public static final String OBONI_SCREENSAVER_43            = "UNDEFINE_Oboni_screenSaver_43";
  public static final String OBONI_SCREENSAVER_NOSOURCE      = "PROV_Oboni_screenSaver_nosource";
  public static final String OBONI_SCREENSAVER_PIXLEMOVE     = "UNDEFINE_Oboni_screenSaver_pixelmove";
  public static final String OBONI_SCREENSAVER_WHITE         = "UNDEFINE_Oboni_screenSaver_white";

  // 用户管理
  public static final String UM_DEVID                        = "UNDEFINE_UM_DevId";
  /**
   * Every user-management key is UNDEFINE, so DataPreference stores none of them.
   */
  public static final String UM_LOGSTATUS                    = "UNDEFINE_UM_LogStatus";
  public static final String UM_MAC                          = "UNDEFINE_UM_MAC";
  public static final String UM_PLATACCOUNT                  = "UNDEFINE_UM_PlatAccount";
  public static final String UM_SUBMIT                       = "UNDEFINE_UM_SUBMIT";
  public static final String UM_USERID                       = "UNDEFINE_UM_UserId";
}
