/*
 * Gson type token giving readLogs the full List<UserBehaviorStatisticsItem> type.
 */
package com.calmelia.tv.logger.util.logsystem.store;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.UserBehaviorStatisticsItem;

import java.util.List;

final class UserBehaviorListType extends
        TypeToken<List<UserBehaviorStatisticsItem>> {
}
