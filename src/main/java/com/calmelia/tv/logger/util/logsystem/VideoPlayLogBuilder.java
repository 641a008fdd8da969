/*
 * Turns one PlayData and its chosen PlayUrlInfo into the flat fields of a VideoPlayLogItem. The
 * constructor derives every code once (video type, definition, live mode, watch type, stream
 * format). Each toLogItem call then copies those fields into a new item.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.text.TextUtils;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;

public final class VideoPlayLogBuilder {

    private final PlayData playData;
    private final PlayUrlInfo source;

    public int videoId;
    private String videoType;
    private String videoDuration;
    private String extraInfo;
    private String categoryId;
    private String productionCompany;
    private String albumId;
    private String language;
    private String area;
    private String categoryCode;
    private int screenType;
    private int videoDefinition;
    private int playerType;
    private int livePlayType;
    private String channelId;
    private int watchType;
    private String streamType;
    private String passport;

    public VideoPlayLogBuilder(PlayData data, PlayUrlInfo range, boolean sho) {
        playData = data;
        source = range;
        
        videoId = (int) playData.getVid();
        String cid = String.valueOf(playData.getCid());
        if (!TextUtils.isEmpty(cid)) {
            // The category id picks the video type: 9, 13, 25 or 1300 give "vms", 9001 gives "my",
            // and anything else gives "vrs". Trimming lets " 13" still match.
            if ("9".equals(cid.trim()) || "13".equals(cid.trim()) || "25".equals(cid.trim()) || "1300".equals(cid.trim())) {
                videoType = "vms";
            } else if ("9001".equals(cid.trim())) {
                videoType = "my";
            } else {
                videoType = "vrs";
            }
        } else {
            videoType = "vrs";
        }
        
        videoDuration = playData.getDuration();
        // A null or empty duration becomes "0", so the item never carries an empty length.
        if (TextUtils.isEmpty(videoDuration)) {
            videoDuration = "0";
        }
        extraInfo = "";
        categoryId = String.valueOf(playData.getCid());
        productionCompany = "";
        albumId = String.valueOf(playData.getSid());
        language = "";
        area = playData.getAreaId();
        categoryCode = playData.getCateCode();
        if (TextUtils.isEmpty(categoryCode)) {
            categoryCode = "";
        }
        screenType = 1;
        
        int definitionCode = 0;
        // Definition codes are FLUENCY 0, HIGH 1, SUPER 21 and ORIGINAL 31. Any other definition,
        // or a null source, leaves 0.
        if (source != null) {
            if (source.definition == DefinitionType.FLUENCY) {
                definitionCode = 0;
            } else if (source.definition == DefinitionType.HIGH) {
                definitionCode = 1;
            } else if (source.definition == DefinitionType.SUPER) {
                definitionCode = 21;
            } else if (source.definition == DefinitionType.ORIGINAL) {
                definitionCode = 31;
            } else {
                definitionCode = 0;
            }
        }
        videoDefinition = definitionCode;

        playerType = 0;

        // livePlayType
        livePlayType = 0;
        // The value is 0 when not live, 2 for single live and 1 for any other live play.
        if (playData.isLive()) {
            if (playData.isSingleLive()) {
                livePlayType = 2;
            } else {
                livePlayType = 1;
            }
        }

        // A null or empty channel id becomes "". Below, watchType is 2 when a downloaded single
        // MPEG-4 fluency URL exists and 1 otherwise.
        channelId = playData.getChanelId();
        if (TextUtils.isEmpty(channelId)) {
            channelId = "";
        }

        // watchType
        watchType = TextUtils.isEmpty(playData.getUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED)) ? 1 : 2;

        // streamType
        streamType = detectFormat(source);
        
        // passport
        passport = playData.getPassport();
    }

    /**
     * Reads the lowercased URL. ".mp4" is checked first, so a URL holding both ".mp4" and ".m3u8"
     * gives "mp4". A null source, a URL with neither, or any exception while reading it (such as a
     * null url) gives "".
     */
    private static String detectFormat(PlayUrlInfo range) {
        if (null == range) {
            return "";
        } else {
            try {
                String urlstr = range.url.toLowerCase();
                if (!TextUtils.isEmpty(urlstr)) {
                    if (urlstr.contains(".mp4")) {
                        return "mp4";
                    } else if (urlstr.contains(".m3u8")) {
                        return "m3u8";
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }
    }

    /**
     * Builds a fresh item on each call. videoId is public, so the item takes whatever value it
     * holds at call time.
     */
    public final VideoPlayLogItem toLogItem() {
        VideoPlayLogItem item = new VideoPlayLogItem();
        item.setVideoId(String.valueOf(videoId));
        item.setVideoType(videoType);
        item.setVideoDuration(videoDuration);
        item.setExtraInfo(extraInfo);
        item.setCategoryId(categoryId);
        item.setProductionCompany(productionCompany);
        item.setAlbumId(albumId);
        item.setLanguage(language);
        item.setArea(area);
        item.setGlobleCategoryCode(categoryCode);
        item.setScreenType(screenType);
        item.setVideoDefinition(videoDefinition);
        item.setPlayerType(playerType);
        item.setLivePlayType(livePlayType);
        item.setChannelId(channelId);
        item.setWatchType(watchType);
        item.setVtype(streamType);
        item.setPassport(passport);

        return item;
    }
    
}
