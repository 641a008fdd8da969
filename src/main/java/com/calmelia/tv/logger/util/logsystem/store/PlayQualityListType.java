/*
 * Gson type token giving readLogs the full List<PlayQualityLogItem> type.
 */
package com.calmelia.tv.logger.util.logsystem.store;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;

import java.util.List;

final class PlayQualityListType extends
        TypeToken<List<PlayQualityLogItem>> {
}
