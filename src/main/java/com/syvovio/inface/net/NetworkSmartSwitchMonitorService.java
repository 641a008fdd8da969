/*
 * Watches Ethernet, PPPoE and Wi-Fi state and steers the device toward whichever link works.
 * startMonitoring starts a thread that waits SYSTEM_RESTART_DELAYTIME, looks up the system
 * managers, registers the broadcast receivers and then calls switchNetworkType every three
 * seconds. Each pass packs link, connection and mode state into a bit mask and acts only when the
 * mask differs from the last one. Acting means saving the chosen type in secure settings, setting
 * the connectivity preference, re-enabling interfaces and posting a sticky status broadcast. The
 * receivers run as callbacks and update shared fields (menu, IPTV, P2P, adapter-present and link
 * flags) that the loop reads on its next pass, while the scan receiver drives a separate Wi-Fi
 * reminder notification.
 */
package com.syvovio.inface.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ethernet.EthernetDevInfo;
import android.net.ethernet.EthernetManager;
import android.net.pppoe.PppoeManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkSmartSwitchMonitorService
{
    private static final String TAG = "NetworkSmartSwitchMonitor";

    /**
     * Secure-settings keys: the PPPoE account and password used for dialing, and the selected
     * network type. switchNetworkType writes 0 when Ethernet wins, 1 for Wi-Fi and 2 for PPPoE.
     */
    private static final String  NETWORK_DIAL_ACCOUNT  = "PROV_network_dial_account"; 
    private static final String  NETWORK_DIAL_PASSWORD = "PROV_network_dial_password";
    private static final String  NETWORK_SELECT        = "PROV_network_Select";

    /**
     * Action of the sticky broadcast posted by postNotification; its int extra "ETHERNET_state"
     * carries one of the status codes below.
     */
    public  static final String  NETWORK_SMARTSWITCH_STATE_CHANGED_ACTION = "com.syvovio.network.status.smartswitcher";

    /**
     * F1 to F4 mean a working connection, F5 to F7 mean the interface is present but not
     * connected, and F8 means neither Ethernet nor Wi-Fi is present.
     */
    public  static final int NETWORK_STATUS_CONNECTED_ONLY_ETHERNET = 0xF1;
    public  static final int NETWORK_STATUS_CONNECTED_ONLY_PPPOE    = 0xF2;
    public  static final int NETWORK_STATUS_CONNECTED_ONLY_WIFI     = 0xF3;
    public  static final int NETWORK_STATUS_CONNECTED_ETHERNET_AND_WIFI = 0xF4;

    public  static final int NETWORK_STATUS_LINKED_ONLY_ETHERNET      =  0xF5;
    public  static final int NETWORK_STATUS_LINKED_ONLY_WIFI          =  0xF6;
    public  static final int NETWORK_STATUS_LINKED_ETHERNET_AND_WIFI  =  0xF7;

    public  static final int NETWORK_STATUS_LINKED_ALL_NOT     =  0xF8;

    /**
     * Actions sent by the settings UI; they set nMenuStateChanged, and value 1 pauses automatic
     * switching while the menu is open.
     */
    public  static final String NETWORK_MESSAGE_FROMUI_ENTERING_ACTION          = "com.network.setting.menu.entering";
    public  static final String NETWORK_MESSAGE_FROMUI_LEAVING_ACTION           = "com.network.setting.menu.leaving";
    public  static final String NETWORK_MESSAGE_FROMUI_NETWORKTYPE_CHANGED_ACTION = "com.network.setting.menu.networktype.changed";

    /**
     * Carries an int extra "networkInfo"; 1 pauses switching while P2P is on.
     */
    public  static final String WIFI_P2P_STATE_ENABLED_ACTION       = "com.wifip2p.enabled.status.action";
    
    public  static final String WIFI_DEVICE_PLUGIN_ACTION  = "com.wifidevice.plugin.status.action";
    public  static final String WIFI_DEVICE_PLUGOUT_ACTION = "com.wifidevice.plugout.status.action";

    /**
     * Entering and leaving actions toggle nIptvMode, which pauses switching while the app runs.
     */
    public  static final String THIRDAPK_ENTERING_BROADCAST_ACTION        = "com.syvovio.dmt.thirdapk.entering.action";
    public  static final String THIRDAPK_LEAVING_BROADCAST_ACTION         = "com.syvovio.dmt.thirdapk.leaving.action";
    public  static final String THIRDAPK_CONFIGURENETWORK_BROADCAST_ACTION = "com.syvovio.dmt.thirdapk.configurenework.action";

    private   ConnectivityManager  mConManager;
    private   EthernetManager      mEthernetManager;
    private   PppoeManager         mPppoeManager;
    private   WifiManager          mWifiManager;
    private   BroadcastReceiver    mWifiConnectStatusReceiver;
    private   BroadcastReceiver    mScanReceiver;
    private   BroadcastReceiver    mUIMessageReceiver;
    private   Context              mContext;
    private   NetworkSettingUtils  networkSetting = null;
    
    /**
     * Mask from the last pass that was either acted on or skipped while paused; a decision runs
     * only when the new mask differs from it.
     */
    private   int   oldStatusFlag  = 0x00;
    /**
     * 0 means no menu, 1 means the settings menu is open (switching paused), and 2 means the type
     * was changed from the menu (switching allowed).
     */
    private   int   nMenuStateChanged  = 0x00;
    /**
     * Each of these three modes pauses the switching decision while it equals 1.
     */
    private   int   nWifiP2pStatus  = 0x00;
    private   int   nIptvMode  = 0x00;
    private   int   nSoftApMode  = 0x00;
    
    /**
     * Delay before nIptvMode clears after the app leaves; SYSTEM_RESTART_DELAYTIME is the wait
     * before the monitor thread does anything.
     */
    private  int IPTV_APK_LEAVING_DELAYTIME = 10000;   // ms
    private  int SYSTEM_RESTART_DELAYTIME   = 21000;
    private  boolean DBG_INFO_ON  =  true;
    /**
     * Set by the first failure broadcast, so the failure log prints once until a plugout clears it
     * again.
     */
    private  boolean  bWifiFailureBroadcastFirst  = false;

    /**
     * 0x03 means a Wi-Fi adapter is present and 0x01 means it is absent; set by the first probe,
     * by plug broadcasts and by scan results.
     */
    private   int  nWifiDeviceStatusFlag = 0x00;
    /**
     * Plug events seen since the previous decision; both are cleared at the end of every decision.
     */
    private   boolean bWifiDevicePlugoutAction = false;
    private   boolean bWifiDevicePluginAction  = false;
    /**
     * Wi-Fi connection as reported by the connected and failure broadcasts; the scan reminder
     * reads it.
     */
    private   boolean bWifiConnectedStatus  = false;
    
    /**
     * -1 until the first probe, then 1 when eth0 has link and 0 when it does not;
     * EthernetStatusReceiver keeps it current afterwards.
     */
    private   int  nEthernetLinkStatus      = -1;
    
    private   BroadcastReceiver  mEthernetReceiver;
    private   BroadcastReceiver  mEthernetStatusReceiver = null;
    private   BroadcastReceiver  mSoftApStatusReceiver = null;
    /**
     * Filled only by the no-argument detectConnectedNetworkType.
     */
    private boolean gb_wificonnected=false;
    private boolean gb_ethconnected=false;
    /**
     * First-call markers: the Wi-Fi and Ethernet detectors probe hardware only while these are
     * true, then rely on cached fields.
     */
    private boolean bWifiFirstRunFlag=true;
    private boolean b_first=true;
    /**
     * Pass counter cycling 0 to 99; the debug logs print only when it is a multiple of 5, so every
     * fifth pass.
     */
    private int  i_DBG =0;
    /**
     * Counts soft AP enable attempts; capped at five for the life of this object and never reset.
     */
    private int  i_SOFTAP =0;
    /**
     * Listener that only logs each PPPoE message type it is given.
     */
    private PppoeManager.OnRecvMsgListener pppoeOnRecvListener =  new PppoeManager.OnRecvMsgListener(){
        public  void onRecvMsg(int type){
            if( DBG_INFO_ON )
             Log.d("NetworkDetect", "++++++++++++++++++ Ppppoe received msg  type:" + type);
        }
    };
    
    /**
     * A scan result's level must exceed this value for the Wi-Fi reminder to be scheduled.
     */
    public  static final int WIFI_SIGNAL_LEVEL_MIN=80;
    /**
     * Latest scan results; registerScanReceiver swaps in a fresh empty list so the first clear()
     * in ScanFinishReceiver has a list to act on.
     */
    List<ScanResult>  mWifiscanResultList;
    
    private boolean bNeverTipsWifi  = false;
    private  int  nWifiTipsCounter      =  0;
    private  int  nWifiShowTipsCounter  =  0;
    
    /**
     * Only stores the context; the managers are looked up later on the monitor thread, so the
     * detect and switch methods work only after startMonitoring has passed its initial delay.
     */
    public NetworkSmartSwitchMonitorService(Context context)
    {
        mContext  = context;    
    }
    
    /**
     * Each call starts another endless monitor thread with its own registrations, so it is meant
     * to be called once.
     */
    public  void   startMonitoring()
    {
        new Thread( new NetworkMonitorThread() ).start();
    }
    
    /**
     * Must run before any detect or switch method, since they dereference these managers without
     * null checks.
     */
    private   void  initNetworkManager()
    {
         mEthernetManager    = (EthernetManager)mContext.getSystemService("ethernet");
         
         mPppoeManager  = PppoeManager.getInstance();
         
         mWifiManager    = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
         mConManager  = (ConnectivityManager )mContext.getSystemService( Context.CONNECTIVITY_SERVICE);
         networkSetting = NetworkSettingUtils.getInstance(mContext);
    }
    
    /**
     * Dials PPPoE with the stored account and password, using empty strings when the keys are
     * unset, and returns false whatever the dial does.
     */
    private  boolean   detectPppoeNetworkEnabled()
    {
        String  username= readSettingStrData( NETWORK_DIAL_ACCOUNT,  "" );
        String  passwd = readSettingStrData( NETWORK_DIAL_PASSWORD,  "" );
        mPppoeManager.connectPppoe( username, passwd);
        
        return false;
    }
    
    /**
     * Returns isConnected of the first entry whose type name equals typeName, such as "WIFI" or
     * "ETH"; later entries of the same name are ignored. With no active network at all it returns
     * false for every type, even when a matching entry exists.
     */
    private  boolean  detectConnectedNetworkType( String typeName )
    {
        boolean  bEnabledFlag  = false;
        ConnectivityManager  nManager =  (ConnectivityManager )mContext.getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = nManager.getActiveNetworkInfo();
        NetworkInfo[] netinfo = nManager.getAllNetworkInfo();
        int i;
        boolean bIsAvalible,bIsConnected;
        if ((netinfo != null) && (networkInfo != null))
        {
            for (i = 0; i < netinfo.length; i++)
            {
                if( netinfo[i].getTypeName().equals(typeName))
                {
                    bIsAvalible = netinfo[i].isAvailable();
                    bIsConnected = netinfo[i].isConnected();
                    if( DBG_INFO_ON && i_DBG % 5 == 0 )
                        Log.d("NetworkSmartSwitchMonitor", " @@@@@@@@@@@@@@@ networkInfo[ " +  i + "] isAvailable:" + bIsAvalible + ",bIsConnect:" + bIsConnected);
                        
                    bEnabledFlag = netinfo[i].isConnected();
                    break;
                }
            }
        }
        else
        {
            if( DBG_INFO_ON && i_DBG % 5 == 0  )
            Log.d("NetworkSmartSwitchMonitor", " @@@@@@@@@@@@@@@ networkInfo array is null!!! ");
        }
        
        return bEnabledFlag;
    }
    /**
     * Sets gb_wificonnected and gb_ethconnected when entries named "WIFI" and "ETH" appear in the
     * list, stopping once both are found; both stay false when there is no active network.
     */
    private  void  detectConnectedNetworkType( )
    {
        ConnectivityManager  nManager =  (ConnectivityManager )mContext.getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = nManager.getActiveNetworkInfo();
        NetworkInfo[] netinfo = nManager.getAllNetworkInfo();
        int i;
        boolean bIsAvalible,bIsConnected;
	gb_wificonnected  =  false;
	gb_ethconnected    =  false;
        if ((netinfo != null) && (networkInfo != null))
        {
            for (i = 0; i < netinfo.length; i++)
            {
                if( netinfo[i].getTypeName().equals("WIFI"))
                {
                    bIsAvalible = netinfo[i].isAvailable();
                    bIsConnected = netinfo[i].isConnected();
                    if( DBG_INFO_ON && i_DBG % 5 == 0  )
                        Log.d("NetworkSmartSwitchMonitor", " @@@@@@@@@@@@@@@ networkInfo[ " +  i + "] isAvailable:" + bIsAvalible + ",bIsConnect:" + bIsConnected);
	               gb_wificonnected  =  true;
                        
                }
		else if( netinfo[i].getTypeName().equals("ETH"))
		{
			bIsAvalible = netinfo[i].isAvailable();
			bIsConnected = netinfo[i].isConnected();
			if( DBG_INFO_ON && i_DBG % 5 == 0	)
				Log.d("NetworkSmartSwitchMonitor", " @@@@@@@@@@@@@@@ networkInfo[ " +  i + "] isAvailable:" + bIsAvalible + ",bIsConnect:" + bIsConnected);
			gb_ethconnected	= true;
		}
		if (gb_wificonnected && gb_ethconnected)
			break;
	    }
        }
        else
        {
            if( DBG_INFO_ON && i_DBG % 5 == 0	 )
            Log.d("NetworkSmartSwitchMonitor", " @@@@@@@@@@@@@@@ networkInfo array is null!!! ");
        }
    }
    
    /**
     * Body of the thread started by startMonitoring; it owns every call to switchNetworkType.
     */
    class  NetworkMonitorThread implements  Runnable
    {
        /**
         * Pause between passes; the decision branches that sleep 5 s stretch such a pass to about
         * 8 s.
         */
        private  static final int NETWORK_MONITOR_THREAD_TIME  = 3000;
     
        @Override
        public void run() {
            
            if( DBG_INFO_ON )
             Log.d("BootReceiver", "++++++++++=============== 2012-12-17  Network status monitor thread starting +++++++++++++");
            
            try {
                // Waits 21 s before touching any manager; an interrupt only logs and lets setup
                // start early.
                Thread.sleep( SYSTEM_RESTART_DELAYTIME );
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Managers must exist before the receivers register, because the receivers call them
            // as soon as a broadcast arrives.
            initNetworkManager();
            registerNetworkUIMessageReceiver();
            registerWifiConnectStatusReceiver();
            registerScanReceiver();
            registerEthernetStatusReceiver();
            // Never exits; interrupts during the pause are logged and the loop goes on.
            while( true )
            {
                switchNetworkType();
                try {
                    Thread.sleep(NETWORK_MONITOR_THREAD_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        
    }

    /**
     * Probes the adapter only on the first call, where a wifi0Check result other than -1 counts as
     * present, and caches the answer in nWifiDeviceStatusFlag. Later calls just read that flag,
     * which the plug broadcasts and scan results keep current.
     */
    private  boolean   detectWifiNetworkEnabled()
    {
        boolean bWifiExistedFlag = false;
        if( bWifiFirstRunFlag  ==  true )
        {
            bWifiFirstRunFlag = false;
            if( mWifiManager.wifi0Check() != -1 )
           {
                bWifiExistedFlag = true;
                nWifiDeviceStatusFlag  = 0x03;
            }
            else
            {
                nWifiDeviceStatusFlag  = 0x01;
            }
        }
        else
        {
            if( nWifiDeviceStatusFlag == 0x03 )
            {
                bWifiExistedFlag  = true;
            }
        }
        
        return  bWifiExistedFlag;          
    }
    
    /**
     * Same first-call pattern for eth0: reads its link once, requests enabling when the manager
     * state is not 2, and caches 1 or 0 in nEthernetLinkStatus. Later answers come only from that
     * field, which EthernetStatusReceiver updates.
     */
    private  boolean   detectEthernetNetworkEnabled()
    {
        boolean bEthernetLinked = false;
        boolean bLinked;
        if( b_first ==true )
        {
            b_first = false;
            bLinked =  mEthernetManager.getLinkStatus("eth0");
            if ( bLinked )
            {             
                   if ( mEthernetManager.getState() != 2 )
                   {
                       mEthernetManager.setEnabled(true);                    
                   }
                
                   bEthernetLinked =true;
                   nEthernetLinkStatus = 0x1;
            }
            else
            {
                bEthernetLinked =false;
                 nEthernetLinkStatus = 0x0;
            }
        }
        else
        {
              if( nEthernetLinkStatus == 0x1 )
                  bEthernetLinked  = true;
        }
        
        return bEthernetLinked;
    }
    
   /**
    * Persists the choice under NETWORK_SELECT; later passes read it back to decide which interface
    * to retry when nothing is connected.
    */
   private  void   saveNetworkType( int type )
    {
        saveSettingIntData( NETWORK_SELECT, type );
    }
    
    private   void  saveSettingStrData(String key, String value)
    {
        Settings.Secure.putString( mContext.getContentResolver(),  key, value);
    }
    
    /**
     * Returns strDefault when the key is absent.
     */
    private  String  readSettingStrData(String key,  String strDefault)
    {
        String  value = Settings.Secure.getString(mContext.getContentResolver(), key);
        return  value != null ? value : strDefault;
    }
    
    private   void  saveSettingIntData(String key, int value)
    {
        Settings.Secure.putInt( mContext.getContentResolver(),  key, value);
    }
    
    private  int  readSettingIntData(String key,  int nDefault)
    {
        return  Settings.Secure.getInt(mContext.getContentResolver(), key, nDefault);
    }
    
    /**
     * One monitoring pass: gathers interface state, builds the mask, may re-enable soft AP, and on
     * a mask change picks the network, persists it, sets the preference and broadcasts the status.
     */
    private void   switchNetworkType()
    {  
       // While this property reads "true", every pass unregisters all receivers and does nothing
       // else; the only register calls run at thread start or from a receiver removed here, so the
       // receivers stay gone once the property clears.
       if(SystemProperties.get("net.IsCloseAllNetwork").equals("true")==true )
	{
	        Log.d("NetworkSmartSwitchMonitor","zhaolin_test unregister broadcast");
		unregisterNetworkUIMessageReceiver();
		unregisterWifiConnectStatusReceiver();
		unregisterScanReceiver();
		unregisterEthernetStatusReceiver();
	}
	 else
 	{ 
    	        // Wraps at 100 so the modulo-5 logging checks keep firing.
    	        i_DBG ++;
            	if(i_DBG ==100)
                	i_DBG=0;
                
              // NET_STATE 0 skips the whole pass and leaves oldStatusFlag untouched; a missing key
              // counts as 1.
              int val = Settings.Secure.getInt(mContext.getContentResolver(), "NET_STATE", 1);
              if( val != 0 )
              {
                 boolean  bWifiTypeLinked  =  detectWifiNetworkEnabled();
                 boolean bEthernetTypeLinked=  detectEthernetNetworkEnabled();
                 boolean  bWifiConnected  = detectConnectedNetworkType( "WIFI" );
                 boolean  bEthernetConnected  = detectConnectedNetworkType( "ETH" );
                 boolean bPppoeConnected  =  false;
                 boolean bPppoeConnecting = false;
                 // Status is compared as strings; any value other than "connected" or "connecting"
                 // leaves both flags false.
                 if( mPppoeManager.getPppoeStatus().equals("connected") ) 
                    bPppoeConnected = true;
                 if( mPppoeManager.getPppoeStatus().equals("connecting") )
                     bPppoeConnecting = true;
                 if( DBG_INFO_ON && i_DBG % 5 == 0  )
                     Log.d("NetworkSmartSwitchMonitor",  " ====EthernetConnect:" + bEthernetConnected + ", bWifiConnect:" + bWifiConnected + 
                             ", NEtherntTypeLinked:" + bEthernetTypeLinked + ", WifiLinked:" + bWifiTypeLinked + ", bPppoeConnected:" + bPppoeConnected);
                 
                 // one bit per link, connection and mode state
                 int   statusFlag=0;
                 // Example: Ethernet linked and connected, Wi-Fi absent, PPPoE down, no modes
                 // active gives bits 0 and 2, so 1 + 4 = 5; a cable pull that drops link and
                 // connection makes it 0, which differs, so the next pass decides.
                 statusFlag |=  ((bEthernetTypeLinked ? 1: 0) << 0);
                 statusFlag |=  ((bWifiTypeLinked ? 1: 0) << 1);
                 statusFlag |=  ((bEthernetConnected ? 1: 0) << 2);
                 statusFlag |=  ((bWifiConnected ? 1: 0) << 3);
                 statusFlag |=  ((bPppoeConnected ? 1: 0) << 4);
                 // Only value 1 sets bit 5, so going from menu open (1) to leaving (0) or type
                 // changed (2) changes the mask and forces a fresh decision.
                 statusFlag |=  (((nMenuStateChanged == 1) ? 1: 0) << 5);
                 statusFlag |=  (((nWifiP2pStatus ==1) ? 1: 0) << 6);
                 statusFlag |=  ((( nIptvMode==1) ? 1: 0) << 7);
                 
                 // Soft AP mode has no bit in the mask; it only pauses decisions through the check
                 // below.
                 if(networkSetting.getwifiApState()){
                         nSoftApMode =1;
                 }else{
                         nSoftApMode =0;
                 }
                 
                 // When the stored soft AP switch is 1 but the AP is not up, the AP is re-enabled,
                 // at most five times overall; a pass that does this skips the status decision
                 // entirely.
                 if( networkSetting.getwifiApSwitch() == 1  && nSoftApMode != 1 && i_SOFTAP < 5){
                     i_SOFTAP++;
                      networkSetting.setSoftapEnabled(true);
                 }else{
                     
                 if( DBG_INFO_ON && i_DBG % 5 == 0  )
                    Log.d("NetworkSmartSwitchMonitor",  " ====statusFlag:  " + statusFlag + ", oldFlag:" + oldStatusFlag + ", MenuStateChanged:" + nMenuStateChanged +
                        ", WifiP2pStatus:" + nWifiP2pStatus + ", iptvMode:" + nIptvMode+ ",nSoftApMode:" + nSoftApMode);
                 // Decides only on a change and while no menu, P2P, IPTV or soft AP mode is
                 // active; otherwise the else branch records the mask so the paused state is not
                 // replayed later.
                 if( oldStatusFlag != statusFlag  && nMenuStateChanged != 0x01 && nWifiP2pStatus != 0x01 && nIptvMode !=0x01 && nSoftApMode != 0x01)
                 {
			// Re-checked here; if the property flipped during the pass the mask is not recorded,
			// so the change is still pending for a later pass.
			if(SystemProperties.get("net.IsCloseAllNetwork").equals("true")==true )
			{
			//do nothing
			}
			else
			{
		                // Recorded before acting, so the same state is handled once even when a
		                // branch below posts nothing.
		                oldStatusFlag = statusFlag;
		                // Ethernet present without a Wi-Fi adapter; PPPoE success is reported as
		                // its own status.
		                if(  bEthernetTypeLinked && !bWifiTypeLinked )
		                {
		                        if( bEthernetConnected )
		                        {
		                                if( bPppoeConnected )
		                                {
		                                   if( DBG_INFO_ON )
		                                           Log.d("NetworkDetect", "+=======Ethernet is connected  PPPOE mode successfully! ============1");
		                                           saveNetworkType( 2 );
		                                           postNotification( NETWORK_STATUS_CONNECTED_ONLY_PPPOE );
		                                }
		                                else
		                                {
		                                        if( DBG_INFO_ON )
		                                           Log.d("NetworkDetect", "+====Ethernet is connected  ETHERNET mode successfully! ============2");
		                                        saveNetworkType( 0 );
		                                        // When a Wi-Fi adapter was unplugged since the last
		                                        // decision, the saved Ethernet config is re-applied,
		                                        // or a DHCP config for eth0 is built when none is
		                                        // saved.
		                                        if( bWifiDevicePlugoutAction  )
		                                        {
		                                                EthernetDevInfo devinfo = mEthernetManager.getSavedConfig();            
		                                                if ( devinfo == null )
		                                                {
		                                                    mEthernetManager.setEnabled( true );      
		                                                    devinfo = new EthernetDevInfo();
		                                                    devinfo.setConnectMode("dhcp");
		                                                    devinfo.setIfName("eth0");
		                                                }
		                                                 mEthernetManager.updateDevInfo( devinfo ); 
		                                        }
		                                        
		                                        postNotification( NETWORK_STATUS_CONNECTED_ONLY_ETHERNET );
		                                }
		                                
		                                // The same preference value is used wherever Ethernet or
		                                // PPPoE wins.
		                                mConManager.setNetworkPreference( 9 );        
		                        }
		                        else
		                        {
		                             // A dial in progress posts nothing; since the mask is already
		                             // recorded, a later failure that changes no bit brings no
		                             // broadcast until some bit changes.
		                             if( bPppoeConnecting )
		                             {
		                                       if( DBG_INFO_ON )
		                                           Log.d("NetworkDetect", "+======  PPPOE  is connecting ... ============");
		                             }else{
		                                  if( DBG_INFO_ON )
		                                          Log.d("NetworkDetect", "+==============Ethernet is connected failure! ============3");
		                                // If Wi-Fi was the last choice, the saved choice becomes
		                                // Ethernet and Ethernet is enabled, since no Wi-Fi adapter
		                                // is present.
		                                int nNetworkType  =   readSettingIntData( NETWORK_SELECT, 0 ); 
		                                if( nNetworkType == 1 )
		                                {
		                                    saveNetworkType( 0 );
		                                    mEthernetManager.setEnabled( true );
		                                }
		                                 postNotification( NETWORK_STATUS_LINKED_ONLY_ETHERNET );
		                             }
		                        }
		                 }
		                else if( bWifiTypeLinked  && !bEthernetTypeLinked )
		                {
		                        if( bWifiConnected )
		                        {
		                                if( DBG_INFO_ON )
		                                           Log.d("NetworkDetect", "+=====WIFI is connected  WIFI mode successfully! ============4");
		                                mConManager.setNetworkPreference( ConnectivityManager.TYPE_WIFI );  
		                                postNotification( NETWORK_STATUS_CONNECTED_ONLY_WIFI );
		                                saveNetworkType( 1 );
		                        }
		                        else
		                        {
		                                // Blocks the monitor thread 5 s, then turns Wi-Fi on, or
		                                // starts a scan if it is already on; scan results reach
		                                // ScanFinishReceiver.
		                                try {
		                                    Thread.sleep(5000);
		                                } catch (InterruptedException e) {
		                                    e.printStackTrace();
		                                }
		                                
		                                if( !mWifiManager.isWifiEnabled() )
		                                {
		                                    mWifiManager.setWifiEnabled(true);
		                                    
		                                }
		                                else
		                                {
		                                    mWifiManager.startScan();
		                                }
		                                    
		                                 // Wi-Fi is saved as the choice even while unconnected, as
		                                 // it is the only interface present.
		                                 saveNetworkType( 1 );
		                                 if( DBG_INFO_ON )
		                                     Log.d("NetworkDetect2013-0906", "+==============WIFI is connected  failure! Not configured ============5");
		                                 postNotification( NETWORK_STATUS_LINKED_ONLY_WIFI );
		                        }
		                }else if( bEthernetTypeLinked && bWifiTypeLinked )
		                {
		                        // Both present: the saved choice decides which interface to retry
		                        // when neither is connected.
		                        int nNetworkType  =  readSettingIntData( NETWORK_SELECT, 0 ); 
		                        if( bEthernetConnected && bWifiConnected )
		                        {
		                                  if( DBG_INFO_ON )
		                                      Log.d("NetworkDetect", "+==============WIFI and Ethernet all connected successfully! ============6");   
		                                  {
		                                        // With both connected the current preference wins:
		                                        // Wi-Fi stays preferred if it already is, otherwise
		                                        // Ethernet takes it, saved as 2 when PPPoE is up and
		                                        // 0 otherwise.
		                                        if( mConManager.getNetworkPreference() == ConnectivityManager.TYPE_WIFI )
		                                        {
		                                                saveNetworkType( 1 );           
		                                                mConManager.setNetworkPreference( ConnectivityManager.TYPE_WIFI);
		                                        }
		                                        else
		                                        {
		                                           if( bPppoeConnected )
		                                            saveNetworkType( 2 );
		                                           else
		                                             saveNetworkType( 0 );
		                                           mConManager.setNetworkPreference( 9 );        
		                                        }
		                                    }
		                                  postNotification( NETWORK_STATUS_CONNECTED_ETHERNET_AND_WIFI );
		                                  
		                                  
		                        }
		                        else if( bEthernetConnected ) 
		                        {
		                                if( DBG_INFO_ON )
		                                      Log.d("NetworkDetect", "+==============WIFI and Ethernet all linked, Ethernet connected successfully! ============7");          
		                             if( bPppoeConnected )
		                                saveNetworkType( 2 );
		                             else
		                               saveNetworkType( 0 );
		                             mConManager.setNetworkPreference( 9 );        
		                             postNotification( NETWORK_STATUS_CONNECTED_ONLY_ETHERNET );
		                            
		                        }
		                        else if( bWifiConnected ) 
		                        {
		                                    saveNetworkType( 1 );
		                                    if( DBG_INFO_ON )
		                                       Log.d("NetworkDetect", "+==============WIFI and Ethernet all linked, WIFI connected successfully! ============8");          
		                                    mConManager.setNetworkPreference( ConnectivityManager.TYPE_WIFI ); 
		                                    postNotification( NETWORK_STATUS_CONNECTED_ONLY_WIFI );
		                                   
		                        }
		                        else
		                        {
		                                if( DBG_INFO_ON )
		                                     Log.d("NetworkDetect", "+==============WIFI and Ethernet all linked,  connected failure!=========9");
		                              // Retries only the saved choice: 1 waits 5 s then enables
		                              // Wi-Fi and scans, 0 enables Ethernet, and 2 or any other
		                              // value retries neither.
		                              if( nNetworkType == 1 )
		                              {
		                                  try {
		                                      Thread.sleep(5000);
		                                  } catch (InterruptedException e) {
		                                      e.printStackTrace();
		                                  }
		                                  
		                                  mWifiManager.setWifiEnabled( true );
		                                  mWifiManager.startScan();
		                              }
		                              else if( nNetworkType == 0 )
		                              {
		                                      mEthernetManager.setEnabled( true );
		                              }
		
		                              postNotification( NETWORK_STATUS_LINKED_ETHERNET_AND_WIFI );
		                        }
		                }else if( !bEthernetTypeLinked && !bWifiTypeLinked )
		                {
		                     if( DBG_INFO_ON )
		                        Log.d("NetworkDetect","+===============No network Device connected! ============10");
		                        postNotification( NETWORK_STATUS_LINKED_ALL_NOT );
		                        
		                }
		              // Plug flags describe only the interval since the previous decision, so they
		              // are cleared after each one.
		              bWifiDevicePlugoutAction = false;  
		              bWifiDevicePluginAction = false;
		            }
                 }
                else
                 {
        		   // Tracking the mask while paused keeps the pause itself from causing an action;
        		   // leaving a menu, P2P or IPTV mode still changes bits 5 to 7, but ending soft
        		   // AP mode triggers a decision only if another bit changed meanwhile.
        		   oldStatusFlag = statusFlag;
                 }
              }
              
              
              
              }
          }
	}

    
    
    /**
     * Sticky, so receivers registered later still get the last status code.
     */
    private  void   postNotification(  int nEvent )
    {
        Intent intent = new Intent(NETWORK_SMARTSWITCH_STATE_CHANGED_ACTION);
        intent.addFlags(0x08000000);
        intent.putExtra("ETHERNET_state", nEvent);
        mContext.sendStickyBroadcast(intent);
    }
    
    /**
     * Drops any earlier receiver first, so repeated calls never leave two registered.
     */
    private   void  registerNetworkUIMessageReceiver()
    {
         if( mUIMessageReceiver != null )   
             unregisterNetworkUIMessageReceiver();
       
        mUIMessageReceiver =  new NetworkUIMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction( NETWORK_MESSAGE_FROMUI_ENTERING_ACTION );
        filter.addAction( NETWORK_MESSAGE_FROMUI_LEAVING_ACTION );
        filter.addAction( NETWORK_MESSAGE_FROMUI_NETWORKTYPE_CHANGED_ACTION );
        filter.addAction( WIFI_P2P_STATE_ENABLED_ACTION );
        filter.addAction( WIFI_DEVICE_PLUGIN_ACTION );
        filter.addAction( WIFI_DEVICE_PLUGOUT_ACTION );  
        filter.addAction( THIRDAPK_ENTERING_BROADCAST_ACTION );  
        filter.addAction( THIRDAPK_LEAVING_BROADCAST_ACTION );
        mContext.registerReceiver( mUIMessageReceiver, filter );  
    }
    
    /**
     * Safe to call when nothing is registered: unregister errors are logged and the field is
     * cleared in finally either way.
     */
    public   void  unregisterNetworkUIMessageReceiver()
    {
        try
        {
            if( mUIMessageReceiver != null )
                mContext.unregisterReceiver( mUIMessageReceiver);
        }catch( Exception e )
        {
            e.printStackTrace();
        }
        finally{
            mUIMessageReceiver = null;
        }
    }
    
    /**
     * Runs on receiver callbacks and only flips mode fields; switchNetworkType sees them on its
     * next pass.
     */
    private  class  NetworkUIMessageReceiver  extends  BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
                if ( DBG_INFO_ON )
                Log.d("NetworkDetect", "1++++++++++++++++++Broadcast intent name:" + intent.getAction());
                
                if( intent.getAction().equals(NETWORK_MESSAGE_FROMUI_ENTERING_ACTION))  
                {
                    nMenuStateChanged  = 0x01;
                }
                else  if( intent.getAction().equals(NETWORK_MESSAGE_FROMUI_LEAVING_ACTION) )
                {
                    nMenuStateChanged  = 0x0;
                }
                else if( intent.getAction().equals( NETWORK_MESSAGE_FROMUI_NETWORKTYPE_CHANGED_ACTION) )
                {
                    // Value 2 is not 1, so switching resumes and bit 5 of the mask clears, forcing
                    // a decision.
                    nMenuStateChanged  = 0x02;
                }
                else if( intent.getAction().equals(THIRDAPK_ENTERING_BROADCAST_ACTION) )
                {
                    nIptvMode  =  0x01;
                }
                else if( intent.getAction().equals(THIRDAPK_LEAVING_BROADCAST_ACTION) )
                {
                    // The handler is bound to the callback thread's looper; after 10 s nIptvMode
                    // clears, so switching stays held briefly after the app leaves.
                    new Handler().postDelayed(new Runnable(){
    
                        @Override
                        public void run() {
                            if( DBG_INFO_ON )
                                 Log.d("NetworkSmartSwitchMonitor","+++Leaving apk: delay 10s ++++");
                                 
                            nIptvMode  =  0x0; 
                        }
                        
                      }, IPTV_APK_LEAVING_DELAYTIME);    
                }
                else if( intent.getAction().equals(WIFI_P2P_STATE_ENABLED_ACTION) )
                {
                    // 1 pauses switching; any other value, including the default 0 when the extra
                    // is missing, resumes it.
                    int  event = intent.getIntExtra("networkInfo", 0); 
                    if (DBG_INFO_ON)
                       Log.d("NetworkDetect", "2++++++++++++++++++Broadcast intent 's event:" + event );
                    if( event  ==  0x01 )
                    {
                        nWifiP2pStatus  = 0x01;
                    }
                    else
                    {
                        nWifiP2pStatus  = 0;
                    }
                }
        }
        
    }
    
    /**
     * Posts the Wi-Fi reminder. If the notification service is registered it notifies at once;
     * otherwise it polls up to five times, 3 s apart, blocking the calling thread for up to about
     * 15 s, then gives up silently.
     */
    public  void   sendNotificationMessage()
    {
        int   nCounter  = 0;
        if( ServiceManager.getService(Context.NOTIFICATION_SERVICE) == null )
        {
             if( DBG_INFO_ON )
              Log.d("NetworkDetect", "=========Notification is null!===========2013-08-20");
        }
        else
        {
             NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
             mNotificationManager.notify(17039612, makeNotification());  
             if( DBG_INFO_ON )
                 Log.d("NetworkDetect", "======================SendNotification Message =============2013-08-20");
             return;
        }
           
         
         // wait for the notification service, retrying up to five times
         do{
             if( ServiceManager.getService(Context.NOTIFICATION_SERVICE) != null )
             {
                 NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                 mNotificationManager.notify(17039612, makeNotification());
                 if( DBG_INFO_ON )
                     Log.d("NetworkDetect", "======================SendNotification Message =============2013-08-20");
                 return;
             } 
             
             try {
                 Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
             
         }while( ++nCounter != 0x05 );
         
     }
    
    /**
     * Builds the reminder: title and info are fixed strings, the text comes from a resource id,
     * and tapping it starts the MenuService of the menu-setting package with MenuSetting set to
     * MENU_WIFI_SET.
     */
    public   Notification  makeNotification()
    {
        String  strInfo = "Info";
        String strTitle = "Wifi message";
        String strContext = mContext.getResources().getString(17040724);
        long  when =  System.currentTimeMillis();
        Notification.Builder  builder = new Notification.Builder(mContext);
        Intent notificationIntent = new Intent();
        notificationIntent.setClassName("com.syvovio.menusetting", "com.syvovio.menusetting.MenuService");
        notificationIntent.putExtra( "MenuSetting", "MENU_WIFI_SET");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // Request code 0 and no flags, so repeated calls return the same PendingIntent for an
        // equal intent.
        PendingIntent contentIntent = PendingIntent.getService(mContext, 0, notificationIntent, 0);    
        builder.setWhen(when)
        .setSmallIcon(17301832)
        .setContentTitle(strTitle)
        .setContentText(strContext)
        .setContentInfo(strInfo)
        .setContentIntent(contentIntent);
        return  builder.getNotification();
        
    }
    
    /**
     * Re-registering also replaces the result list with an empty one, so ScanFinishReceiver's
     * first clear() has a list.
     */
    private   void  registerScanReceiver()
    {
        if( mScanReceiver != null )
            unregisterScanReceiver();
        
        Intent  mIntent = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION );
        mScanReceiver  =  new ScanFinishReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mContext.registerReceiver( mScanReceiver, mFilter );
        
        if(  mWifiscanResultList != null )
        {
            mWifiscanResultList.clear();
            mWifiscanResultList  = null;
        }
          
         mWifiscanResultList = new ArrayList<ScanResult>();
    }
    
    /**
     * Same pattern as the other unregister methods: errors are logged and the field is always
     * cleared.
     */
    public   void   unregisterScanReceiver()
    {
        try{
            if( mScanReceiver != null )
                mContext.unregisterReceiver( mScanReceiver ); 
        }catch( Exception e )
        {
            e.printStackTrace();
        }
        finally{
            mScanReceiver  = null;  
        }
        
    }
    
    /**
     * Despite the name, decides the next step from a scan: it looks for an infrastructure access
     * point with a non-empty SSID, no [IBSS] flag and a level above WIFI_SIGNAL_LEVEL_MIN. Found:
     * scan listening stops and a reminder may follow 30 s later. Not found: 10 s later Wi-Fi is
     * turned on and scanned again, repeating while the receiver stays registered.
     */
    private  void   printDebugScanResultList( List<ScanResult> list )
    {
        List<ScanResult> result = list;
        boolean  bFoundAp = false;
        Log.d("NetworkSmartSwitchMonitor","HAORANTEST printDebugScanResultList 1");
        if( result != null )
        {   
              if( DBG_INFO_ON )
                  Log.d("NetworkSmartSwitchMonitor", "=2013-08-21==result List size:" +  list.size() );
              ScanResult   wifiResult;
            for (  Iterator  it = result.iterator(); it.hasNext();)
            {
                wifiResult = (ScanResult)it.next();
                if (wifiResult.SSID != null && wifiResult.SSID.length() != 0)
                {
                    String cap = wifiResult.capabilities;
                    if (cap.contains("[IBSS]"))
                    {
                        continue;
                    }
                    
                    if( wifiResult.level > WIFI_SIGNAL_LEVEL_MIN )
                    {
                        bFoundAp = true;
                        break;
                    }
                }
            }
        }
        
        if( bFoundAp )
        {
            if( DBG_INFO_ON )
                Log.d("NetworkSmartSwitchMonitor","==2013-08-21===Scan ap found!=");
            
            // Stops further scan callbacks so one reminder check is scheduled per cycle; a plugin
            // broadcast registers the receiver again.
            unregisterScanReceiver();
            Log.d("NetworkSmartSwitchMonitor","HAORANTEST printDebugScanResultList 2");
            // Runs on the looper of the thread that delivered the scan result.
            new Handler().postDelayed(new Runnable(){
                  
                  @Override
                  public void run() {
                      int  nCounter  = 0;
                      Log.d("NetworkSmartSwitchMonitor","HAORANTEST printDebugScanResultList 3");
                           // Reminds only if Wi-Fi is still not connected, the adapter is present,
                           // fewer than five reminders are persisted, no menu or soft AP is active
                           // and neither Ethernet nor PPPoE is connected. Example: counter 4 saves
                           // 5 and notifies; the next check sees 5 and stays quiet until a
                           // connected or plugout broadcast resets it to 0.
                           if( bWifiConnectedStatus == false )
                           {
                               if( nWifiDeviceStatusFlag == 0x03 )
                               {
                                   nCounter = readSettingIntData( "WIFI_TIPS_TIMES", 0);
                               
                                    boolean bEthernetConnected = detectConnectedNetworkType( "ETH" );                                     
                                    boolean bPppoeConnected = false;
                                    if( mPppoeManager.getPppoeStatus().equals("connected") ) 
                                         bPppoeConnected = true;
                                    
                                   if(  nCounter  < 5  )
                                   {
                                       if( nMenuStateChanged   ==  0x00 && nSoftApMode == 0 )
                                       {
                                           if( bEthernetConnected == false &&  bPppoeConnected == false )
                                           {
	                                   	            Log.d("NetworkSmartSwitchMonitor","HAORANTEST printDebugScanResultList 4");
	                                               nCounter = nCounter  +  1;
	                                               saveSettingIntData( "WIFI_TIPS_TIMES", nCounter );
	                                               sendNotificationMessage();
                                           }
                                       }
                                   }
                               }
                           }
                      
                      if( DBG_INFO_ON )
                          Log.d("NetworkSmartSwitchMonitor","==2013-08-21========Wifi is Connected Status:= " + bWifiConnectedStatus + "times:" +  nCounter);
                  }
                  
              }, 30000);    
            
        }
        else if( bFoundAp == false )
        {
            if( DBG_INFO_ON )
                Log.d("NetworkSmartSwitchMonitor","==2013-08-21===Scan ap not found, restart scanning=");
            new Handler().postDelayed(new Runnable(){
             
             @Override
             public void run() {
                 Log.d("NetworkSmartSwitchMonitor","==2013-09-09===Scan ap not found, restart scanning=");
               mWifiManager.setWifiEnabled( true );
               mWifiManager.startScan();
             }
             
         }, 10000);
        }
    }
    
    /**
     * Each results broadcast marks the adapter as present and passes the fresh list to
     * printDebugScanResultList.
     */
    private class  ScanFinishReceiver  extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if( intent.getAction().equals( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) )
            {
                mWifiscanResultList.clear();
                // The field now holds the manager's returned list, so the next clear() acts on
                // that list.
                mWifiscanResultList = mWifiManager.getScanResults();
                nWifiDeviceStatusFlag = 0x03;
                printDebugScanResultList( mWifiscanResultList );
            }else{
                if( DBG_INFO_ON )
                    Log.d("NetworkSmartSwitchMonitor","==2013-08-21==== scan wireless unknown ======");
            }
        }
        
    }
    
    /**
     * Listens for connection-failure, connected and adapter plug actions, replacing any earlier
     * receiver.
     */
    private   void   registerWifiConnectStatusReceiver()
    {
        if( mWifiConnectStatusReceiver != null )
            unregisterWifiConnectStatusReceiver();
        
        Intent  mIntent = new Intent( "android.net.wifi.notconnected.syvovio.Action" );
        mWifiConnectStatusReceiver  =  new WifiConnectStatusReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction( "android.net.wifi.notconnected.syvovio.Action" );
        mFilter.addAction( "android.net.wifi.connectfailure.syvovio.Action" );
        mFilter.addAction( "android.net.wifi.connectedOK.syvovio.Action" );
        mFilter.addAction( "android.net.wifi.device.plugin.syvovio.Action" );
        mFilter.addAction( "android.net.wifi.device.plugout.syvovio.Action" );
        mContext.registerReceiver( mWifiConnectStatusReceiver, mFilter );
    }
    
    public   void  unregisterWifiConnectStatusReceiver()
    {
        try{
            if( mWifiConnectStatusReceiver != null )
                mContext.unregisterReceiver( mWifiConnectStatusReceiver );
        }catch( Exception e )
        {
            e.printStackTrace();
        }
        finally{
            mWifiConnectStatusReceiver  = null;
        }
    }
    
    private  class  WifiConnectStatusReceiver  extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
             if ( intent.getAction().equals( "android.net.wifi.connectfailure.syvovio.Action" )  ||  
                  intent.getAction().equals( "android.net.wifi.notconnected.syvovio.Action" ) ) 
             {           
                  // Logs only the first failure since the last plugout; the flags below are
                  // updated on every failure.
                  if( nWifiDeviceStatusFlag  != 0x01  && !bWifiFailureBroadcastFirst  )
                  {
                      if( DBG_INFO_ON )
                          Log.d("NetworkSmartSwitchMonitor", "+++++++++++++++get Wifi connected Status Broadcast: WIFI_CONNECTFAILURE ++++++++");
                  }
                  bWifiFailureBroadcastFirst = true;
                  bWifiConnectedStatus  = false;
               }else{
                        if( intent.getAction().equals( "android.net.wifi.connectedOK.syvovio.Action" ) )
                        {
                             if( DBG_INFO_ON )
                                 Log.d("NetworkSmartSwitchMonitor", "+++++++++++++get Wifi connected Status Broadcast: WIFI_CONNECTEDOK ++++++++++++");
                             bWifiConnectedStatus  = true;
                             // A successful connection resets the reminder counter, so reminders
                             // can start over after a later disconnect.
                             saveSettingIntData( "WIFI_TIPS_TIMES", 0 );
                        }
                        else if ( intent.getAction().equals( "android.net.wifi.device.plugin.syvovio.Action" ) )
                        {
                              if( DBG_INFO_ON )
                                 Log.d("NetworkSmartSwitchMonitor", "++++++++get Wifi connected Status Broadcast: WIFI_DEVICE_PLUGIN!+++++++" );
                             nWifiDeviceStatusFlag  =0x03;
                             bWifiDevicePluginAction = true;
                             // Registers scan listening again with an empty list, restarting the
                             // scan-driven reminder cycle.
                             registerScanReceiver();
                        }else if( intent.getAction().equals( "android.net.wifi.device.plugout.syvovio.Action" ) )
                        {
                              if( DBG_INFO_ON )
                                 Log.d("NetworkSmartSwitchMonitor", "======get Wifi connected Status Broadcast: WIFI_DEVICE_PLUGOUT! ======" );
                             bWifiFailureBroadcastFirst = false;
                             nWifiDeviceStatusFlag  =0x01 ;
                             bWifiConnectedStatus = false;
                             bWifiDevicePlugoutAction = true;
                             saveSettingIntData( "WIFI_TIPS_TIMES", 0 );
                             // Stops scan handling while no adapter is present; the reminder
                             // counter also starts over.
                             unregisterScanReceiver();
                        }
               }
        } 
    }
    
    /**
     * Watches Ethernet state changes, replacing any earlier receiver.
     */
    private  void  registerEthernetStatusReceiver()
    {
        if( mEthernetStatusReceiver  != null )
            unregisterEthernetStatusReceiver();
        
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction( "android.net.ethernet.ETHERNET_STATE_CHANGED" );
         mEthernetStatusReceiver  = new EthernetStatusReceiver();
        mContext.registerReceiver( mEthernetStatusReceiver, myIntentFilter ); 
    }
    
    private  void  unregisterEthernetStatusReceiver()
    {
        try{
            if( mEthernetStatusReceiver   != null )
               mContext.unregisterReceiver(mEthernetStatusReceiver);
        }catch( Exception  e )
        {
            e.printStackTrace();
        }
        finally{
            mEthernetStatusReceiver  = null;
        }
        
    }
    
    private  class  EthernetStatusReceiver extends BroadcastReceiver
    {
        @Override
                public void onReceive(Context context, Intent intent) {  

           // Keeps nEthernetLinkStatus current for detectEthernetNetworkEnabled after its first
           // probe, with the same enable rule as that probe.
           if ( intent.getAction().equals("android.net.ethernet.ETHERNET_STATE_CHANGED")  ) 
           { 
                boolean bLinked = mEthernetManager.getLinkStatus("eth0");
                if ( bLinked )
                {             
                   if ( mEthernetManager.getState() != 2 )
                   {
                       mEthernetManager.setEnabled(true);                    
                   }
               
                   nEthernetLinkStatus = 0x1;
                }
                else
                {
                   nEthernetLinkStatus = 0x0;
                }
                }
        }
    }

    /**
     * Listens only for the Wi-Fi device plugout action, replacing any earlier receiver.
     */
    private  void  registerSoftApStatusReceiver()
    {
        if( mSoftApStatusReceiver  != null )
            unregisterSoftApStatusReceiver();
        
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction( "android.net.wifi.device.plugout.syvovio.Action" );
        mSoftApStatusReceiver  = new SoftApStatusReceiver();
        mContext.registerReceiver( mSoftApStatusReceiver, myIntentFilter ); 
    }
    
    private  void  unregisterSoftApStatusReceiver()
    {
        try{
            if( mSoftApStatusReceiver   != null )
               mContext.unregisterReceiver(mSoftApStatusReceiver);
        }catch( Exception  e )
        {
            e.printStackTrace();
        }
        finally{
            mSoftApStatusReceiver  = null;
        }
        
    }
    
    /**
     * On Wi-Fi adapter removal, clears the stored soft AP switch so switchNetworkType stops
     * re-enabling the AP, then posts a sticky startSoftAP.OFF broadcast.
     */
    private  class  SoftApStatusReceiver extends BroadcastReceiver
    {
        @Override
                public void onReceive(Context context, Intent intent) {  
            if ( intent.getAction().equals("android.net.wifi.device.plugout.syvovio.Action")  ) 
            { 
                Log.d("NetworkSmartSwitchMonitor","HAORANTEST SoftApStatusReceiver WIFI_DEVICE_PLUGOUT_SYVOVIO_ACTION 1");
                if( networkSetting.getwifiApSwitch() == 1 )
                {
                    Log.d("NetworkSmartSwitchMonitor","HAORANTEST SoftApStatusReceiver WIFI_DEVICE_PLUGOUT_SYVOVIO_ACTION 2");
                    networkSetting.setwifiApSwitch( 0 );
                }
                Log.d("NetworkSmartSwitchMonitor","HAORANTEST SoftApStatusReceiver WIFI_DEVICE_PLUGOUT_SYVOVIO_ACTION 3");
                Intent intent2 = new Intent();
                intent2.setAction("android.net.wifi.startSoftAP.OFF");
                intent2.addFlags(0x08000000);
                mContext.sendStickyBroadcast(intent2);
            }
            else if( intent.getAction().equals( "android.net.wifi.startSoftAP.ON" ) )
            {               
            }
            else  if( intent.getAction().equals( "android.net.wifi.startSoftAP.OFF" ) )
            {
            }
        }
    }
     
}
