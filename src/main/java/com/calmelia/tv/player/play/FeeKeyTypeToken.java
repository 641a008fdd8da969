/*
 * Gson type token for a bare FeeKeyData, not wrapped in a response.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.FeeKeyData;

final class FeeKeyTypeToken extends TypeToken<FeeKeyData> {

}
