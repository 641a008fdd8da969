/*
 * Reads the stored definition setting into a new DefinitionSetting and, unless the stored value is
 * -1, reports the matching DefinitionType to the shared PlayLogManager.
 */
package com.calmelia.tv.player.definition;

import android.content.Context;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.util.logsystem.PlayLogManager;
import com.calmelia.tv.player.util.play.PlayUtils;

public final class DefinitionSetting {
	/**
	 * Stays 1 when the stored definition value is -1.
	 */
	public int definitionLevel = 1;

	public static  DefinitionSetting load(Context context){
		DefinitionSetting definitionSetting = new DefinitionSetting() ;
		// 4 is passed as the fallback value for the "definition" key.
		int definition = PlayUtils.getConfigInt(context, "definition",
				4);
		if (definition != -1) {
			definitionSetting.definitionLevel = definition;
			// HIGH is the starting choice, so a value outside 1 to 4, say 7, is still logged as
			// HIGH while definitionLevel becomes 7.
			DefinitionType type = DefinitionType.HIGH;
			if (definition == 2) {
				type = DefinitionType.HIGH;
			} else if (definition == 3) {
				type = DefinitionType.SUPER;
			} else if (definition == 1) {
				type = DefinitionType.FLUENCY;
			} else if (definition == 4) {
				type = DefinitionType.ORIGINAL;
			}
			PlayLogManager.getInstance().setDefinition(type);
		}
		// 读取视频比例
		PlayUtils.getConfigInt(context,
				"play_ratio",
				1);
		// 读取其他设置
		PlayUtils.getConfigInt(context,
				"open_or_close",
				1);
		PlayUtils.getConfigInt(context,
				"player_selected", 0);
		return definitionSetting;
	}
}
