package com.ralsadex.tvmanager.vo;

/**
 * 3D display formats of the TCL TV, as TTv3DManager maps them onto the platform 3D types.
 */
public enum EnTCL3DVideoDisplayFormat {
	EN_TCL_3D_NONE,
	EN_TCL_3D_SIDE_BY_SIDE,
	EN_TCL_3D_TOP_BOTTOM,
	EN_TCL_3D_FRAME_PACKING,
	EN_TCL_3D_LINE_ALTERNATIVE,
	EN_TCL_3D_2DTO3D,
	EN_TCL_3D_CHECK_BOARD,
	EN_TCL_3D_PIXEL_ALTERNATIVE,
	EN_TCL_3D_ALTERNATIVE,
	EN_TCL_3D_AUTO
}
