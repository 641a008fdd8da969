/*
 * Gson type token for an OpenAPIResponse wrapping AlbumVideoListData, used by the album list
 * request.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.AlbumVideoListData;
import com.calmelia.tv.player.entity.OpenAPIResponse;

final class AlbumListTypeToken extends
		TypeToken<OpenAPIResponse<AlbumVideoListData>> {
}
