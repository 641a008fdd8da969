/*
 * Gson type token for an OpenAPIResponse wrapping PlayInfo, used by the play info request.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.OpenAPIResponse;
import com.calmelia.tv.player.entity.PlayInfo;

final class PlayInfoTypeToken extends
		TypeToken<OpenAPIResponse<PlayInfo>> {
}
