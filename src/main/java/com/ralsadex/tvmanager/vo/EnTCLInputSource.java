package com.ralsadex.tvmanager.vo;

/**
 * Input sources of the TCL TV, as TTvCommonManager maps them onto the platform sources.
 */
public enum EnTCLInputSource {
	EN_TCL_VGA,
	EN_TCL_ATV,
	EN_TCL_DTV,
	EN_TCL_AV1,
	EN_TCL_AV2,
	EN_TCL_YPBPR,
	EN_TCL_YPBPR2,
	EN_TCL_YPBPR3,
	EN_TCL_DV,
	EN_TCL_DV2,
	EN_TCL_DV3,
	EN_TCL_DV4,
	EN_TCL_HDMI1,
	EN_TCL_HDMI2,
	EN_TCL_HDMI3,
	EN_TCL_HDMI4,
	EN_TCL_STORAGE,
	EN_TCL_STORAGE2,
	EN_TCL_KTV
}
