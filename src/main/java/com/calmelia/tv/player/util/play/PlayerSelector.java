/*
 * Names three player setups. For each one, it picks a URL type per definition level from the URLs
 * available and says which stream formats it accepts. getUrlTypeMap walks a fixed priority list
 * for each definition and keeps the first URL type whose entry in urlMap is non-null.
 * isSupportStreamType checks formats separately, and neither method keeps any state.
 */
package com.calmelia.tv.player.util.play;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.entity.UrlType.StreamType;

import java.util.EnumMap;

public enum PlayerSelector{

    M3U_SOHUPLAYER_MPEG4_SYSPLAYER, M3U_MP4_SYSPLAYER, MP4_SYSPLAYER;

    /**
     * Each constant builds a fresh map, which is empty when no candidate exists. urlMap must be
     * non-null, and a key mapped to null counts as absent. Example: with only URL_FLUENCY_M3U_NET
     * and URL_FLUENCY_MPEG4_SINGLE_NET present, M3U_MP4_SYSPLAYER maps FLUENCY to the M3U type.
     * MP4_SYSPLAYER maps FLUENCY to the single MPEG4 type.
     */
    public final EnumMap<DefinitionType, UrlType> getUrlTypeMap(
            EnumMap<UrlType, String> urlMap) {
        EnumMap<DefinitionType, UrlType> ret = null;

        switch (this) {
            // Fluency prefers a downloaded file, then network M3U, then live M3U, then the two
            // local-file types in order.
            case M3U_SOHUPLAYER_MPEG4_SYSPLAYER:
                ret = new EnumMap<DefinitionType, UrlType>(DefinitionType.class);

                // fluency
                if (urlMap.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED)!= null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_M3U_NET) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_NET);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_M3U_LIVE) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_LIVE);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE);
                }

                // high
                if (urlMap.get(UrlType.URL_HIGH_M3U_NET) != null) {
                    ret.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_NET);
                }
                else if (urlMap.get(UrlType.URL_HIGH_M3U_LIVE) != null) {
                    ret.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_LIVE);
                }

                // super
                if (urlMap.get(UrlType.URL_SUPER_M3U_NET) != null) {
                    ret.put(DefinitionType.SUPER, UrlType.URL_SUPER_M3U_NET);
                }

                // original
                if (urlMap.get(UrlType.URL_ORIGINAL_M3U_NET) != null) {
                    ret.put(DefinitionType.ORIGINAL, UrlType.URL_ORIGINAL_M3U_NET);
                }
                break;

            // Follows the previous order for M3U but uses network MPEG4 in place of the local-file
            // fallbacks. That means single-file MPEG4 last for fluency and multi-part MPEG4 last
            // for high.
            case M3U_MP4_SYSPLAYER:
                ret = new EnumMap<DefinitionType, UrlType>(DefinitionType.class);

                // fluency
                if (urlMap.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED)!= null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_M3U_NET) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_NET);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_M3U_LIVE) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_LIVE);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_NET);
                }

                // high
                if (urlMap.get(UrlType.URL_HIGH_M3U_NET) != null) {
                    ret.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_NET);
                }
                else if (urlMap.get(UrlType.URL_HIGH_M3U_LIVE) != null) {
                    ret.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_LIVE);
                }
                else if (urlMap.get(UrlType.URL_HIGH_MPEG4_MULTI_NET) != null) {
                    ret.put(DefinitionType.HIGH, UrlType.URL_HIGH_MPEG4_MULTI_NET);
                }

                // super
                if (urlMap.get(UrlType.URL_SUPER_M3U_NET) != null) {
                    ret.put(DefinitionType.SUPER, UrlType.URL_SUPER_M3U_NET);
                }

                // original
                if (urlMap.get(UrlType.URL_ORIGINAL_M3U_NET) != null) {
                    ret.put(DefinitionType.ORIGINAL, UrlType.URL_ORIGINAL_M3U_NET);
                }
                break;
            // Considers MPEG4 and local-file sources only, so no M3U type is chosen and SUPER and
            // ORIGINAL never appear.
            case MP4_SYSPLAYER:
                ret = new EnumMap<DefinitionType, UrlType>(DefinitionType.class);

                // fluency
                if (urlMap.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED)!= null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_NET);
                }
                else if (urlMap.get(UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE) != null) {
                    ret.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE);
                }

                // high
                if (urlMap.get(UrlType.URL_HIGH_MPEG4_MULTI_NET) != null) {
                    ret.put(DefinitionType.HIGH, UrlType.URL_HIGH_MPEG4_MULTI_NET);
                }
                break;
        }

        return ret;
    }

    /**
     * The two M3U-capable setups accept M3U and MPEG4, while MP4_SYSPLAYER accepts only MPEG4, in
     * line with the types getUrlTypeMap picks for it. Any other stream type, or null, gives false.
     */
    public final boolean isSupportStreamType(StreamType streamType) {
        if (this == M3U_SOHUPLAYER_MPEG4_SYSPLAYER) {
            if (streamType == StreamType.M3U || streamType == StreamType.MPEG4) {
                return true;
            }
            return false;
        } else if (this == M3U_MP4_SYSPLAYER) {
            if (streamType == StreamType.M3U || streamType == StreamType.MPEG4) {
                return true;
            }
            return false;
        } else if (this == MP4_SYSPLAYER) {
            if(streamType == StreamType.MPEG4) {
                return true;
            }
            return false;
        }

        return false;
    }
}
