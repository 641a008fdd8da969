/*
 * Holds the channel settings for the build in one eagerly created singleton. A static index picks
 * one of twenty preset groups of version, platform, poid, app type and partner number when the
 * class loads, and getInstance returns that object. The chosen values are logged once at
 * construction and never change afterward, since the class has no setters.
 */
package com.calmelia.tv.logger.util.app;

import android.util.Log;

/**
 * 渠道配置：版本、平台、poid、应用类型和渠道号
 *
 */
public final class ClientConfig {
	private String version;
	private String platform;
	private String poid;
	private String appType;
	private String parterno;
	
	/**
	 * Must stay above CONFIG: static fields initialize in source order, so the constructor sees 19
	 * only because this line runs first; declared below CONFIG, it would still be 0 at that point
	 * and no case would match.
	 */
	private static int configIndex = 19;
	/**
	 * Built during class initialization, before any call to getInstance, so the index is read only
	 * once, here.
	 */
	private final static ClientConfig CONFIG = new ClientConfig(configIndex);
	
	private ClientConfig(int confIndex) {
		// Cases 1 to 20 each assign all five fields; an index outside that range matches no case,
		// so every field stays null and the log line prints null values.
		switch(confIndex){
			case 1:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "816";
				this.platform = "21";
				this.appType  = "10";
				break;
			case 2:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "852";
				this.platform = "21";
				this.appType  = "10";
				break;
			case 3:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "850";
				this.platform = "21";
				this.appType  = "10";
				break;
			case 4:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "853";
				this.platform = "21";
				this.appType  = "10";
				break;
			case 5:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "451";
				this.platform = "10";
				this.appType  = "10";
				break;
			case 6:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "812";
				this.platform = "21";
				this.appType  = "10";
				break;
			case 7:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "456";
				this.platform = "15";
				this.appType  = "10";
				break;
			case 8:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "855";
				this.platform = "15";
				this.appType  = "10";
				break;
			// Shares partner number 850 with case 3; only the platform differs, 15 here versus 21
			// there, so the partner number alone does not identify a case.
			case 9:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "850";
				this.platform = "15";
				this.appType  = "10";
				break;
			// Cases 10 and 14 are the only ones with a poid other than 18, using 16 and 12.
			case 10:
				this.version  = "1.0.0";
				this.poid     = "16";
				this.parterno = "800";
				this.platform = "15";
				this.appType  = "10";
				break;
			case 11:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "863";
				this.platform = "24";
				this.appType  = "10";
				break;
			case 12:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "866";
				this.platform = "24";
				this.appType  = "10";
				break;
			case 13:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "870";
				this.platform = "15";
				this.appType  = "10";
				break;
			case 14:
				this.version  = "1.0.0";
				this.poid     = "12";
				this.parterno = "843";
				this.platform = "15";
				this.appType  = "10";
				break;
			case 15:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "864";
				this.platform = "10";
				this.appType  = "10";
				break;
			case 16:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "453";
				this.platform = "10";
				this.appType  = "10";
				break;
			case 17:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "476";
				this.platform = "10";
				this.appType  = "10";
				break;
			case 18 :
			    this.version  = "1.0.0";
			    this.poid     = "18";
			    this.parterno     = "876";
			    this.platform = "24";
			    this.appType  = "10";
			    break;
			// The case picked by the index of 19: version 1.0.0, poid 18, partner 878, platform
			// 24, app type 10.
			case 19:
			    this.version  = "1.0.0";
                this.poid     = "18";
                this.parterno = "878";
                this.platform = "24";
                this.appType  = "10";
                break;
			case 20:
				this.version  = "1.0.0";
				this.poid     = "18";
				this.parterno = "450";
				this.platform = "10";
				this.appType  = "10";
				break;
		}
		// Runs after the switch so it reports whatever the chosen case set; app type is not part
		// of the message.
		Log.i("Sohuplayer", "parterno=" + this.parterno + " poid=" + this.poid + " platform=" + this.platform + " sver=" + this.version);
	}
	
	/**
	 * Returns the same instance on every call; the JVM finishes class initialization before any
	 * thread can read CONFIG, so no locking is needed here.
	 */
	public static ClientConfig getInstance(){
		return CONFIG;
	}
	
	/**
	 * Version is "1.0.0" and app type is "10" in every case, so only poid, partner number and
	 * platform vary between cases.
	 */
	public final String getVersion() {
		return version;
	}
	public final String getPlatform() {
		return platform;
	}
	public final String getPoid() {
		return poid;
	}
	public final String getAppType() {
		return appType;
	}
	public final String getParterno() {
		return parterno;
	}
	
}
