/*
 * Gson type token carrying List<UserActionLogItem> for whole-file parsing.
 */
package com.calmelia.tv.logger.util.logsystem.store;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.UserActionLogItem;

import java.util.List;

final class UserActionListType extends
        TypeToken<List<UserActionLogItem>> {
}
