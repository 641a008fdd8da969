package com.syvovio.dmt.server.misc;

/**
 * Shared constants: hardware states, Settings keys, message codes and broadcast actions used
 * across the server.
 */
public class SSDef {
	public static final int ETHERNET_HW_UNKNOWN = 0;
	public static final int ETHERNET_HW_DISABLED = 1;
	public static final int ETHERNET_HW_ENABLED = 2;
	
	/**
	 * Note the inverted values: disconnected is 1 and connected is 0, unlike the HW states above.
	 */
	public static final int EHTERNET_WIRE_DISCONNECTED = 1;
	public static final int ETHERNET_WIRE_CONNECTED = 0;
	
	public static final int PPPOE_FUNCTION_ON = 1;
	public static final int PPPOE_FUNCTION_OFF = 0;
	public static final int DEFAULT_NETWORK_TYPE = 0;
	/**
	 * Must match PanelMisc.getPanelType(), which returns 1 for LCD and 0 for everything else.
	 */
	public static final int PANEL_TYPE_PDP = 0;
	public static final int PANEL_TYPE_LCD = 1;
	

	public static final int FLASH_CHECK_MIN_SIZE_M = 30;
	public static final String SS_ETHERNET_DHCP_STATUS = "ss_ethernet_dhcp_status";
	public static final String SYSTEM_ONPOWER_TIMES = "system_onPower_times";
	public static final String SYSTEM_WIZWARD_FINISHED = "system_wizward_finished";
	public static final String SYSTEM_CLOCK_AUTO = "auto_time";
	public static final String SYSTEM_CLOCK_SLEEP = "systemClockSleep";
	/**
	 * Settings.System key that holds the fastboot option. PanelMisc keeps it in step with the
	 * sys.pm.warmboot property.
	 */
	public static final String SYSTEM_FASTBOOT_OPTION = "system_fastboot_option";
	public static final String NETWORK_INTERFACE = "PROV_network_Select";
	public static final String NETWORK_DIAL_FUNCTION = "PROV_network_dial_function";
	public static final String USER_SLEEP_TIMER_SETTING = "SETUP_sleep_timer";
	public static final String SECURE_MIC_STATUS = "MICStatus";
	public static final String SECURE_MIC_CHOICE_STATUS = "MICChoiceStatus";
	public static final String MODE_ETHERNET = "ETHERNET";
	public static final String MODE_WIRELESS = "WIRELESS";
	public static final String TYPE_AUTO = "dhcp";
	public static final String TYPE_MANUAL = "manual";
	
	/**
	 * Message codes. The large values 10200 and 10201 sit apart from the small ones, so they do
	 * not collide with them.
	 */
	public static final int MESSAGE_CHANNEL_SCHEDUAL = 5;
	public static final int MESSAGE_VGA = 3;
	public static final int MESSAGE_TV = 4;
	public static final int MESSAGE_USERSLEEP = 10200;
	public static final int MESSAGE_EYE = 10201;
	public static final String ACTION_START_EYE_PROTECTOR = "com.syvovio.system.EyeProtectorLauncher";
	
	/** Broadcast action that starts the flash check */
	public static final String ACTION_START_CHECK_FLASH = "com.syvovio.system.checkflash";
	
	public static final String ACTION_DO_USER_SLEEP_SHOW_UPDATE = "com.syvovio.system.schedule.UPDATE_USER_SLEEP";
	public static final String ACTION_REQUEST_COUNTDOWN = "com.syvovio.system.schedule.MESSAGE";
	public static final String ACTION_DO_WIZWARD_ACTIVE = "com.syvovio.dmt.system.SmartGuide.mainpage";
	public static final String ACTION_SHOW_REBOOT_DIALOG = "com.syvovio.system.schedule.SHOW_REBOOT";
	public static final String ACTION_USB_DEVICE_UNMOUNTED = "com.syvovio.dmt.system.usb.unmounted";
	public static final String ACTION_USB_DEVICE_MOUNTED = "com.syvovio.dmt.system.usb.mounted";
	public static final String ACTION_SHOW_USB_SELECT = "com.syvovio.system.schedule.SHOW_USB";
	
	public static final String ACTION_INTERNET_STATUS_CHANGED = "com.syvovio.dmt.system.network.INTERNET_STATUS_CHANGED";
	public static final String ACTION_WIFI_DONGLE_STATUS_CHANGED = "com.syvovio.dmt.system.wifi.dongle.STATUS_CHANGED";
	public static final String ACTION_RF_DONGLE_STATUS_CHANGED = "com.syvovio.dmt.system.rf.dongle.STATUS_CHANGED";
	public static final String ACTION_AUDIO_DONGLE_STATUS_CHANGED = "com.syvovio.dmt.system.audio.dongle.STATUS_CHANGED";
	public static final String ACTION_VIDEO_DONGLE_STATUS_CHANGED = "com.syvovio.dmt.system.video.dongle.STATUS_CHANGED";
}
