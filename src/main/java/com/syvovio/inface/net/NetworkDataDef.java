/*
 * Network-specific subset of the settings keys and action names, plus soft AP, peer-to-peer and
 * soft AP credential keys that CoreDef lacks. Shared entries hold the same string values as
 * CoreDef. Each key's prefix selects its store in DataPreference: UNDEFINE is ignored, PREF and
 * unmatched prefixes are stored locally, and PROV goes to Settings.Secure.
 */
package com.syvovio.inface.net;

/**
 * 
 * 网络数据定义
 * 
 */
public class NetworkDataDef
{

  /**
   * Same action strings as in CoreDef, so intents built with either class match receivers built
   * with the other.
   */
  public static final String ACTION_SETTING_NETWORK_TEST            = "action_setting_network_test";
  public static final String ACTION_SETTING_ETHEERNET               = "action_setting_ethernet";
  public static final String ACTION_SETTING_WIRELESS                = "action_setting_wireless";

  // 网络
  public static final String NETWORK_SELECT                         = "PROV_network_Select";
  /**
   * The dial group key is UNDEFINE. Its PROV children go to Settings.Secure, and SETUP submit goes
   * to the local store.
   */
  public static final String NETWORK_DIAL                           = "UNDEFINE_network_dial";
  public static final String NETWORK_DIAL_FUNCTION                  = "PROV_network_dial_function"; // 拨号功能开关
  public static final String NETWORK_DIAL_AUTO                      = "PROV_network_dial_auto"; // 拨号随网络启动连接
  public static final String NETWORK_DIAL_ACCOUNT                   = "PROV_network_dial_account"; // 拨号账户
  public static final String NETWORK_DIAL_PASSWORD                  = "PROV_network_dial_password";// 拨号密码
  public static final String NETWORK_DIAL_SUBMIT                    = "SETUP_network_dial_submit"; // 拨号提交
  /**
   * Every info key is UNDEFINE, so DataPreference reads return -1 or the caller's default.
   */
  public static final String NETWORK_IPINFO                         = "UNDEFINE_network_info";
  public static final String NETWORK_INFO_MASK                      = "UNDEFINE_network_info_mask";
  public static final String NETWORK_INFO_SETTYPE                   = "UNDEFINE_network_info_settype";
  public static final String NETWORK_INFO_GATEWAY                   = "UNDEFINE_network_info_gateway";
  public static final String NETWORK_INFO_IP                        = "UNDEFINE_network_info_ip";
  public static final String NETWORK_INFO_DNSA                      = "UNDEFINE_network_info_dnsa";
  public static final String NETWORK_INFO_DNSB                      = "UNDEFINE_network_info_dnsb";
  public static final String NETWORK_INFO_MAC                       = "UNDEFINE_network_info_mac";
  public static final String NETWORK_INFO_SELECTED                  = "UNDEFINE_network_info_seleced";
  public static final String NETWORK_IPSET                          = "UNDEFINE_netwrok_ipset";

  // Model网络
  public static final String NETWORK_IPSET_TYPE                     = "PROV_network_ipset_type";   // 网络连接属性
  /**
   * The dummy is UNDEFINE and never persisted, unlike the PROV connection type above it.
   */
  public static final String NETWORK_IPSET_TYPE_DUMMY               = "UNDEFINE_network_ipset_type_dummy";
  /**
   * PROV: the static address fields are stored as strings in Settings.Secure.
   */
  public static final String NETWORK_IPSET_IP                       = "PROV_network_ipset_ip";
  public static final String NETWORK_IPSET_MASK                     = "PROV_network_ipset_mask";
  public static final String NETWORK_IPSET_GATEWAY                  = "PROV_network_ipset_gateway";
  public static final String NETWORK_IPSET_DNSA                     = "PROV_network_ipset_dnsa";
  public static final String NETWORK_IPSET_DNSB                     = "PROV_network_ipset_dnsb";
  public static final String NETWORK_IPSET_SUBMIT                   = "UNDEFINE_network_ipset_submit";
  public static final String NETWORK_TEST                           = "NDEFINE_netwrok_test";
  /**
   * Test keys are UNDEFINE and are dropped on save.
   */
  public static final String NETWORK_TEST_DEVICE                    = "UNDEFINE_network_test_device";
  public static final String NETWORK_TEST_STATE                     = "UNDEFINE_network_test_state";
  public static final String NETWORK_TEST_IP                        = "UNDEFINE_network_test_ip";
  public static final String NETWORK_TEST_MASK                      = "UNDEFINE_network_test_mask";
  public static final String NETWORK_TEST_MAC                       = "UNDEFINE_network_test_mac";
  public static final String NETWORK_TEST_DNS                       = "UNDEFINE_network_test_dns";
  public static final String NETWORK_TEST_UPDATE                    = "UNDEFINE_network_test_update";

  // WiFi
  public static final String NETWORK_WIRELESS_AP_ITEM               = "wireless_item";
  /**
   * Soft AP and peer-to-peer switches exist only in this class. Both are PROV and kept in
   * Settings.Secure.
   */
  public static final String NWETWORK_WIFISOFTAP_SWITCH             = "PROV_wifi_softap_onoff";
  public static final String NWETWORK_WIFIP2P_SWITCH                = "PROV_wifip2p_onoff";
  /**
   * Has no storage prefix. If saved through DataPreference, it goes to the local store.
   */
  public static final String NETWORK_WIRELESS_AP_OUT_OF_RANGE       = "wireless_disabled";         // 标记所选的AP不在范围内
  public static final String NETWORK_SETUPWIRELESS                  = "UNDEFINE_network_setupWireless";
  public static final String NETWORK_WIRELESS_SCAN                  = "UNDEFINE_network_wirless_scan";
  public static final String NETWORK_WIRELESS_WPS                   = "UNDEFINE_network_wirless_wps";
  public static final String NETWORK_WIRELESS_USER                  = "UNDEFINE_network_wirless_user";
  /**
   * PREF keys: the assigned network values are held by LocalDataPreference.
   */
  public static final String NETWORK_WIRELESS_ASSIGN_NAME           = "PREF_network_wireless_assign_name";
  public static final String NETWORK_WIRELESS_ASSIGN_DISABLED_NAME  = "PREF_network_wireless_assign_disabled_name";
  public static final String NETWORK_WIRELESS_ASSIGN_AUTH           = "PREF_network_wireless_assign_auth";
  public static final String NETWORK_WIRELESS_ASSIGN_PASS           = "PREF_network_wireless_assign_pass";
  /**
   * SETUP falls through to the final else branch in DataPreference and is stored locally.
   */
  public static final String NETWORK_WIRELESS_ENCRYMODE             = "SETUP_network_wirless_encrymode";           // 加密方式
  /**
   * PROV: the wireless switch is stored in Settings.Secure.
   */
  public static final String NETWORK_WIRELESS_SWITCH                = "PROV_network_wirless_onoff";                 // 开关
  public static final String NETWORK_WIRELESS_LOADING               = "UNDEFINE_network_wirless_loading";
  /**
   * Soft AP auth, name and pass are PROV, so their strings are written to and read from
   * Settings.Secure.
   */
  public static final String NETWORK_WIFISOFTAP_AUTH                = "PROV_network_wifi_softap_auth";
  public static final String NETWORK_WIFISOFTAP_SSID                = "PROV_network_wifi_softap_name";
  public static final String NETWORK_WIFISOFTAP_PASS                = "PROV_network_wifi_softap_pass";
  /**
   * PREF: these visibility flags live in the local store.
   */
  public static final String PASSWORD_SHOW_WIFI_AUTO                = "PREF_password_show_flag_wifi_auto"; // 密码是否显示
  public static final String PASSWORD_SHOW_WIFI_MANUAL              = "PREF_password_show_flag_wifi_manaul";
  public static final String PASSWORD_SHOW_PPPOE                    = "PREF_password_show_flag_pppoe";
  /**
   * Unlike the three PREF flags above, this soft AP flag is PROV and so lives in Settings.Secure.
   */
  public static final String PASSWORD_SHOW_WIFI_SOFTAP              = "PROV_network_wifi_softap_showpassword";
  /**
   * Same value as the CoreDef constant, so both refer to one Settings.Secure entry.
   */
  public static final String SETTING_MENU_SHOW_FLAG                 = "PROV_setting_menu_show_flag";

}
