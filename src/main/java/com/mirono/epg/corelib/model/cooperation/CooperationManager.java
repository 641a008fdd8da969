package com.mirono.epg.corelib.model.cooperation;

import com.mirono.epg.Config;
import com.mirono.epg.Config.OemType;
import com.mirono.epg.cooperation.StandardCooperation;
import com.mirono.epg.cooperation.benq.BenqDesktop;
import com.mirono.epg.cooperation.tcldesktop.TclDesktop;
import com.mirono.epg.cooperation.tcldesktop.TclNewDesktop;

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
		} else if (type == OemType.TCL_New_Desktop) {
			cooperation = new TclNewDesktop();
		} else if (type == OemType.Benq_Desktop) {
			cooperation = new BenqDesktop();
		} else {
			cooperation = new StandardCooperation();
		}
	}

	public ICooperation getCooperation() {
		return cooperation;
	}
}
