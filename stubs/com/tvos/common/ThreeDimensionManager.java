/*
 * Stand-in for the TV-OS (com.tvos.common) 3D manager: only the members TTv3DManager calls.
 * There is no 3D panel here; it keeps the 3D type last enabled, and detection finds no 3D in the
 * (absent) source, so it reports EN_3D_NONE.
 */
package com.tvos.common;

import com.tvos.common.exception.TvCommonException;
import com.tvos.common.vo.TvOsType;

public class ThreeDimensionManager {
	private TvOsType.Enum3dType current = TvOsType.Enum3dType.EN_3D_NONE;

	public boolean set3dFormatDetectFlag(boolean on) throws TvCommonException {
		return true;
	}

	public TvOsType.Enum3dType detect3dFormat(TvOsType.EnumScalerWindow window) throws TvCommonException {
		return TvOsType.Enum3dType.EN_3D_NONE;
	}

	public boolean enable3d(TvOsType.Enum3dType type) throws TvCommonException {
		current = type;
		return true;
	}

	public TvOsType.Enum3dType getCurrent3dFormat() throws TvCommonException {
		return current;
	}
}
