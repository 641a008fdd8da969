/*
 * Gson type token for an OpenAPIResponse wrapping PlayDetail, used by the play URL request.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.OpenAPIResponse;
import com.calmelia.tv.player.entity.PlayDetail;

final class PlayDetailTypeToken extends
		TypeToken<OpenAPIResponse<PlayDetail>> {
}
