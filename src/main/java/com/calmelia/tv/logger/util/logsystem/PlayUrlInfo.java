/*
 * Pairs a playback URL with its definition in two public mutable fields.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.entity.DefinitionType;

public final class PlayUrlInfo {
	public String url;

	public DefinitionType definition;
}
