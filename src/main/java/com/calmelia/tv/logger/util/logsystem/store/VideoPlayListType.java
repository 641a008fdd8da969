/*
 * Gson type token carrying List<VideoPlayLogItem> for whole-file parsing.
 */
package com.calmelia.tv.logger.util.logsystem.store;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;

import java.util.List;

final class VideoPlayListType extends
        TypeToken<List<VideoPlayLogItem>> {
}
