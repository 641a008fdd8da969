package com.mirono.epg.corelib.model.cooperation;

import com.mirono.epg.Config;
import com.mirono.epg.Config.OemType;
import com.mirono.epg.cooperation.StandardCooperation;
import com.mirono.epg.cooperation.tcldesktop.TclDesktop;

/**
 * Holds the desktop hooks of the configured OEM (Config oemType); init() picks them.
 */
public class CooperationManager {
	private static CooperationManager instance = new CooperationManager();
	private ICooperation cooperation;

	public static CooperationManager GetInstance() {
		return instance;
	}

	/** Registers the hooks for Config's oemType; other or unknown OEMs get the standard (none). */
	public void init() {
		OemType type = OemType.getOemType(Config.GetInstance().getOemType());
		if (type == OemType.TCL_Desktop) {
			cooperation = new TclDesktop();
		} else {
			cooperation = new StandardCooperation();
		}
	}

	public ICooperation getCooperation() {
		return cooperation;
	}
}
