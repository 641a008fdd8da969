/*
 * Tracks a single video playback session as a singleton and sends play-count logs through
 * PlayUtils.sendLog, plus quality logs in play mode 0. A session begins with onLogVV, which sets
 * the video id that every event method except onBreakoff and setDefinition checks first.
 * onLoadStart, onStart, onPause, onResume and onStop then move playState between 0 initial, 1
 * buffering, 2 playing, 3 paused and 4 stopped, and they start or stop the heartbeat handler and
 * the play session timer together. onStop sends the end logs and calls reset. The
 * PlayQualityTracker exists only from the first real start in mode 0 until onStop.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.text.TextUtils;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.util.SessionTimer;
import com.calmelia.tv.logger.util.app.AppStateMonitor;
import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.net.URLEncoder;

public class PlayLogManager {
    private static PlayLogManager instance;
    /**
     * Null outside a mode-0 session that has really started, so onTaskEvent and reportCaton do
     * nothing then.
     */
    private PlayQualityTracker qualityTracker;

    /**
     * Rebuilt from the builder each time a VV log is sent. onBreakoff and setDefinition act on the
     * last one built, and reset sets it to null.
     */
    VideoPlayLogItem playerLogItem;


    /**
     * -1 means no session; hasVideoId makes most event methods return early in that case.
     */
    private int videoId = -1;
    /**
     * A millisecond timestamp string taken in onLogVV and stamped on every log of the session.
     */
    private String playId = "";
    /**
     * Seconds of play-timer elapsed time at the first real start; -1 until then. onStop and
     * onBreakoff subtract it to get the time actually played.
     */
    long playStartSeconds = -1; // 当前正在输出的播放日志的开始播放时刻
    private long playDuration = 0; // 总的playtime
    private boolean definitionChanged = false;

    /**
     * 播放状态：0 初始，1 缓冲，2 播放，3 暂停，4 停止
     */
    int playState = 0;

    /**
     * 进入暂停状态之前的播放状态
     */
    private int stateBeforePause = 0;
    private boolean hasStarted = false;
    private boolean forceLog;

    /**
     * Controls reporting through shouldReport: 0 reports everything, 2 reports nothing, and any
     * other value reports only non-buffer logs.
     */
    int playMode = 0;

    /**
     * Started and stopped alongside the play session timer in every state change.
     */
    private final HeartbeatHandler timerTask = new HeartbeatHandler(this);

    /**
     * Elapsed-realtime stamp from markCatonStart; 0 means no stamp, and reportCaton then reports
     * an interval of 0.
     */
    private long lastCatonCheckTime = 0;

    private PlayLogManager() {
    }

    /**
     * Integer division truncates, so 2500 ms gives 2.
     */
    static long computeDuration(PlayLogManager manager, long millis) {
        return millis / 1000L;
    }

    static PlayQualityLogItem newQualityItem(PlayLogManager manager, String error, String playedTimeSeconds, int catonTime, String extra) {
        return manager.buildQualityItem(error, playedTimeSeconds, catonTime);
    }


    /**
     * Fills a quality item from the device definition, then from the current VV item if one
     * exists, whose definition replaces the device value. error is parsed as key=value pairs
     * separated by "|"; for example, "code=4|error=timeout|httpcode=404" sets code "4", error
     * "timeout" and httpCode "404". Unknown keys are ignored, a repeated key keeps its last value,
     * and duFile and cdnFile are URL-encoded.
     */
    private PlayQualityLogItem buildQualityItem(String error, String playedTimeSeconds, int catonTime) {
        PlayQualityLogItem item = new PlayQualityLogItem();
        item.setDuration(TextUtils.isEmpty(playedTimeSeconds) ? "0" : playedTimeSeconds);
        item.setBufferNum(catonTime);

        // video
        int vd = AppStateMonitor.getInstance().getVideoDefinition();
        item.setVideoDefinition(vd);

        // Player
        if (playerLogItem != null) {
            String playerType = playerLogItem.getPlayerType();
            item.setPlayerType(playerType);
            String albumId = playerLogItem.getAlbumId();
            item.setAlbumId(albumId);
            item.setVideoId(playerLogItem.getVideoId());
            item.setLivePlayType(playerLogItem.getLivePlayType());

            item.setVideoDefinition(playerLogItem.getVideoDefinition());
            item.setGlobleCategoryCode(playerLogItem.getGlobleCategoryCode());
            item.setVtype(playerLogItem.getVtype());
        }

        // Error
        if (!TextUtils.isEmpty(error)) {
            String[] items = error.split("\\|");
            if (items != null) {
                for (String itemStr : items) {
                    String[] kv = splitKeyValue(itemStr);
                    if ("code".equals(kv[0])) {
                        item.setCode(kv[1]);
                    } else if ("error".equals(kv[0])) {
                        item.setError(kv[1]);
                    } else if ("cdnid".equals(kv[0])) {
                        item.setCdnId(kv[1]);
                    } else if ("cdnip".equals(kv[0])) {
                        item.setCdnIp(kv[1]);
                    } else if ("clientip".equals(kv[0])) {
                        item.setClientIp(kv[1]);
                    } else if ("duFile".equals(kv[0])) {
                        String duFile = kv[1];
                        duFile = URLEncoder.encode(duFile);
                        item.setDuFile(duFile);
                    } else if ("cdnFile".equals(kv[0])) {
                        String cdnFile = kv[1];
                        cdnFile = URLEncoder.encode(cdnFile);
                        item.setCdnFile(cdnFile);
                    } else if ("httpcode".equals(kv[0])) {
                        item.setHttpCode(kv[1]);
                    }
                }
            }
        }
        item.setPlayId(playId);
        return item;
    }


    /**
     * Lazily creates the single instance with a check, a class lock and a second check, so
     * concurrent first calls create only one.
     */
    public static PlayLogManager getInstance() {
        if (instance == null) {
            synchronized (PlayLogManager.class) {
                if (instance == null) {
                    instance = new PlayLogManager();
                }
            }
        }

        return instance;
    }

    /**
     * 解析error字段
     *
     * @param error 待解析的error字段
     * @return 解析后的error字段
     */
    private String parseErrorField(String error) {

        if (!TextUtils.isEmpty(error)) {
            String[] items = error.split("\\|");
            if (items != null) {
                for (String item : items) {
                    String[] kv = splitKeyValue(item);
                    if ("error".equals(kv[0])) {
                        return kv[1];
                    }
                }
            }
        }
        return "";
    }

    static void reportHeartbeat(PlayLogManager manager, String message, int value) {
    }


    /**
     * For mode 1, start and end logs, which pass false, are reported, while buffer logs, which
     * pass true, are not.
     */
    static boolean shouldReport(int playMode, boolean isBufferLog) {
        switch (playMode) {
            case 0:
                return true;

            case 2:
            	return false;

            default:
                return !isBufferLog;
        }
    }

    /**
     * Always passes true, so the result is true only for mode 0: mode 2 returns false, and every
     * other mode returns !true.
     */
    static boolean shouldReportBufferLog(PlayLogManager manager, int playMode, boolean isBufferLog) {
        return shouldReport(playMode, true);
    }

    static PlayUtils getTimer(PlayLogManager manager) {
        return SessionTimer.getSession("com.sohu.app.tag.video_play");
    }


    /**
     * Maps FLUENCY to 0, HIGH to 1, SUPER to 21 and ORIGINAL to 31. Any other value, or having no
     * VV item, leaves the stored definition unchanged.
     */
    public final void setDefinition(DefinitionType definition) {
        if (playerLogItem == null) {
            return;
        }

        if (definition == DefinitionType.FLUENCY) {
            playerLogItem.setVideoDefinition(0);
        } else if (definition == DefinitionType.HIGH) {
            playerLogItem.setVideoDefinition(1);
        }else if (definition == DefinitionType.SUPER) {
            playerLogItem.setVideoDefinition(21);
        }else if (definition == DefinitionType.ORIGINAL) {
            playerLogItem.setVideoDefinition(31);
        }
    }


    public final void onStart(VideoPlayLogBuilder logBuilder) {
        try {
            if (!this.hasVideoId()) {
                return;
            }

            // The previous state is captured before it is overwritten, because only a move from
            // buffering (1) counts as the first real start.
            int state = playState;
            String msg = "onStart, state:" + state + " mHasStart:" + hasStarted;
            // 2. set play state
            playState = 2;
            // 3. once hasStarted is set, no more start log is sent until reset()
            if (state == 1 && !hasStarted) {
                hasStarted = true;
                // Read before the timer is restarted below; for example, 3500 ms spent buffering
                // gives a start time of 3 seconds.
                playStartSeconds = SessionTimer.getSession("com.sohu.app.tag.video_play").getElapsed() / 1000;
                if (shouldReport(playMode, false)) {
                    // 4. send start log
                    playerLogItem = logBuilder.toLogItem();
                    // 5. set all fields
                    playerLogItem.setPlayId(playId);
                    playerLogItem.setMsg("videoStart");
                    playerLogItem.setPlayTime(String.valueOf(playStartSeconds));
                    playerLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
                    PlayUtils.sendLog(playerLogItem);
                    String sentMsg = "send realVV, vid:" + logBuilder.videoId + ", msg:"
                            + playerLogItem.getMsg();

                    if (playMode == 0) {
                        // 6. send struct play state
                        long structPlayTime = playStartSeconds;
                        if (qualityTracker == null) {
                            qualityTracker = new PlayQualityTracker(this);
                            qualityTracker.start();
                        }
                        // Code "5" marks the real start, and its play time is the start offset in
                        // seconds.
                        PlayQualityLogItem item = buildQualityItem(null,
                                String.valueOf(structPlayTime), 0);
                        item.setCode("5");
                        item.setCatonTime("0");
                        PlayUtils.sendLog(item);
                    }
                }
            }
            // Every call, not only the first, switches to playing, clears the remembered pause
            // state and restarts both timers.
            stateBeforePause = 0;

            timerTask.start();

            SessionTimer.getSession("com.sohu.app.tag.video_play").start();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }


    /**
     * 输出VV日志，不包括realVV
     *
     * @param playMode 播放模式
     */
    public final void onLogVV(VideoPlayLogBuilder logBuilder, int playMode) {

        // A new session starts only when there is none or the video id differs, so a repeated call
        // for the same video sends nothing and the VV is sent once per video. reset does not touch
        // playState, so it is cleared here.
        int videoId = logBuilder.videoId;

        if (!this.hasVideoId() || this.videoId != videoId) {
            this.reset();
            playState = 0;

            // 更新VideoId
            this.videoId = logBuilder.videoId;
            this.playMode = playMode;
            playId = String.valueOf(System.currentTimeMillis());
            if (shouldReport(this.playMode, false)) {
                // 3. set all fields
                playerLogItem = logBuilder.toLogItem();
                playerLogItem.setPlayId(playId);
                playerLogItem.setPlayTime("0");
                playerLogItem.setMsg("playCount");
                playerLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
                // 4. send log
                PlayUtils.sendLog(playerLogItem); // 此处发一条0playtime的vv日志（播放一个视频只发一次vv）
                String sentMsg = "send VV, vid:" + logBuilder.videoId + ", msg:" + playerLogItem.getMsg();

                // send vv play state
                if (this.playMode == 0) {
                    // Code "10" marks the VV event; the empty play time becomes "0" inside
                    // buildQualityItem.
                    PlayQualityLogItem item = buildQualityItem(null, "", 0);
                    item.setCode("10");
                    item.setCatonTime("0");
                    PlayUtils.sendLog(item);
                }
            }

            String msg = "onLogVV, vid:" + videoId + ",mode:" + playMode;
        }
    }


    public final void onStop(VideoPlayLogBuilder builder, boolean closed, int status) {

        if (!this.hasVideoId()) {
            return;
        }

        String stateMsg = "onStop, state:" + playState;
        // 2. set play state
        playState = 4;
        // 3. cancel timer task
        timerTask.stop();
        // 4. update dt
        long totalTime = SessionTimer.getSession("com.sohu.app.tag.video_play").takeElapsed();
        if (playStartSeconds != -1) {
            // Play time excludes the buffering before the real start; for example, 63000 ms in
            // total with a start at 3 seconds gives 60.
            playDuration = totalTime / 1000 - playStartSeconds;
        } else {
            // playback never started, no effective duration
            playDuration = 0;
        }

        String endMessage;
        if (closed) {
            endMessage = "vclose";
        } else {
            endMessage = "videoends";
        }

        if (playMode == 0) {
            // 5. trace error
            long structPlayTime = playDuration;
            if (qualityTracker != null) {
                String errorField = "";

                PlayErrorInfo errorInfo = qualityTracker.pendingItem;
                if (errorInfo != null) {
                    errorField = parseErrorField(errorInfo.errorMessage);
                }
                int catonTime = qualityTracker.catonCount;

                qualityTracker.stop();

                PlayQualityLogItem item = buildQualityItem(null,
                        String.valueOf(structPlayTime), 0);
                // Code "7" is the normal end. Status 0 or 1 instead sends code "8" with the parsed
                // error text and "10088" or "10087" in the other field.
                String code = "7";
                if (status == 0 || status == 1) {
                    code = "8";
                    item.setError(errorField);
                    if (status == 0) {
                        item.setOther("10088");
                    } else {
                        item.setOther("10087");
                    }

                }
                item.setCode(code);
                item.setCatonTime(String.valueOf(catonTime));
                // send play_end
                PlayUtils.sendLog(item);
                qualityTracker = null;
            }
        }
        // An end log is sent only if a real start was logged, with "vclose" when closed is true
        // and "videoends" otherwise.
        if (shouldReport(playMode, false) && hasStarted) {
            playerLogItem = builder.toLogItem();
            // 5. update all fields
            playerLogItem.setPlayId(playId);
            // 6. set precursor fields
            playerLogItem.setMsg(endMessage);
            playerLogItem.setPlayTime(String.valueOf(playDuration));
            playerLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
            // 7. send log
            PlayUtils.sendLog(playerLogItem);
            String sentMsg = "send play end, vid:" + builder.videoId + ", msg:"
                    + playerLogItem.getMsg();

        }

        long playDuration = this.playDuration;
        this.reset();

    }

 
	/**
	 * Buffer events reach the quality tracker only while one exists, which means mode 0 after the
	 * first real start.
	 */
	public final void onTaskEvent(String task, String param) {
        if (qualityTracker != null) {
            qualityTracker.onBuffer(task, param);
        }
    }

    public final void setForceLog(boolean forceLog) {
        this.forceLog = forceLog;
    }

    /**
     * Coming back from a pause restores the remembered state of 1 or 2; otherwise, if playback has
     * started, the state becomes the remembered value, which is 0 when none was kept. A fresh
     * session goes to buffering.
     */
    public final void onLoadStart() {

        if (!this.hasVideoId()) {
            return;
        }
        String startMsg = "onLoad start, state:" + playState + ", mStateBeforePause:"
                + stateBeforePause + ", mHasStart :" + hasStarted;
        if (stateBeforePause == 1
                || stateBeforePause == 2 || hasStarted) {
            playState = stateBeforePause;
            SessionTimer.getSession("com.sohu.app.tag.video_play").start();
        } else {
            playState = 1;
            SessionTimer.getSession("com.sohu.app.tag.video_play").start();
        }
        stateBeforePause = 0;
        timerTask.start();

        String msg = "onLoad start, end:" + playState;
    }


    /**
     * 仅在播放状态为缓冲或播放时有效
     */
    public final void onPause() {
        if (!this.hasVideoId()) {
            return;
        }

        int currentState = playState;
        String msg = "onPause, state:" + currentState;
        // Pausing from paused or stopped does nothing, so the state remembered for onLoadStart is
        // never overwritten with 3.
        if (currentState == 1 || currentState == 2) {
            stateBeforePause = currentState;
            playState = 3;

            timerTask.stop();

            SessionTimer.getSession("com.sohu.app.tag.video_play").stop();
        }
    }

    /**
     * Reports an interruption without ending the session: timers keep running and nothing is
     * reset. The play time is the current elapsed seconds minus the start offset, so 45 seconds
     * elapsed with a start at 3 gives 42.
     */
    public final void onBreakoff() {
        if (playerLogItem == null) {
            return;
        }

        if (shouldReport(playMode, false) && hasStarted) {

            // 2. update all fields
            playerLogItem.setPlayId(playId);
            playerLogItem.setVideoId(String.valueOf(videoId));
            playerLogItem.setMsg("breakoff");
            long playtime = 0;
            //本次播放还没有realVV时playStartSeconds为-1
            if (playStartSeconds != -1) {
                playtime = SessionTimer.getSession("com.sohu.app.tag.video_play").getElapsed() / 1000 - playStartSeconds;
            }
            playerLogItem.setPlayTime(String.valueOf(playtime));
            playerLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
            PlayUtils.sendLog(playerLogItem);
            String sentMsg = "send breakoff, msg:" + playerLogItem.getMsg();
        }

    }


    /**
     * 仅在播放状态为缓冲、播放或暂停时有效
     */
    public final void onResume() {

        if (!this.hasVideoId()) {
            return;
        }

        int currentState = playState;
        // From buffering or playing it remembers that state and pauses. From paused the earlier
        // remembered state is kept. In all three cases the timers stop and definitionChanged is
        // set.
        if (currentState == 2 || currentState == 1 || currentState == 3) {
            if (currentState == 1) {
                stateBeforePause = 1;
            } else if (currentState == 2) {
                stateBeforePause = 2;
            }
            playState = 3;

            timerTask.stop();
            SessionTimer.getSession("com.sohu.app.tag.video_play").stop();
            definitionChanged = true;
        }
    }

    /**
     * Read-and-clear, so the flag is true only once per onResume that set it.
     */
    public final boolean consumeDefinitionChanged() {
        boolean value = definitionChanged;
        if (value) {
            definitionChanged = false;
        }
        return value;
    }

    /**
     * Leaves playState, the quality tracker and lastCatonCheckTime untouched, so onLogVV and
     * onStop set or manage those themselves.
     */
    public final void reset() {
        videoId = -1;
        playStartSeconds = -1;
        playDuration = 0;
        playerLogItem = null;
        playId = "";
        playMode = 0;
        hasStarted = false;
        stateBeforePause = 0;
        definitionChanged = false;
    }

    /**
     * Reports only a pending error whose code is 4 or 6. The interval is the seconds since
     * markCatonStart; for example, a stamp at 10000 ms and a current time of 15500 ms give "5". A
     * missing stamp or a negative difference gives "0". Afterwards the pending error and the stamp
     * are both cleared.
     */
    public final void reportCaton() {
        if (qualityTracker == null || qualityTracker.pendingItem == null) {
            return;
        }

        PlayErrorInfo errorInfo = qualityTracker.pendingItem;
        if (errorInfo != null && errorInfo.hasCodeFourOrSix()) {
            long interval = 0;

            if (lastCatonCheckTime != 0) {
                long elapsed = SessionTimer.getElapsedRealtime() - lastCatonCheckTime;
                if (elapsed >= 0) {
                    interval = elapsed / 1000;
                }
            }

            qualityTracker.reportCaton(errorInfo.errorMessage, errorInfo.errorDetail,
                    String.valueOf(interval), true);
            qualityTracker.clearPending(null);

            lastCatonCheckTime = 0;
        }
    }

    public final void markCatonStart() {
        lastCatonCheckTime = SessionTimer.getElapsedRealtime();
    }

    public final boolean isForceLog() {
        return forceLog;
    }

    private boolean hasVideoId() {
        return videoId != -1;
    }

    /**
     * 将形如k=v数据格式的字符串进行拆分。
     */
    private static String[] splitKeyValue(String itemStr) {
        int separator = itemStr.indexOf("=");
        String k = itemStr.substring(0, separator);
        String v = itemStr.substring(separator + 1);

        v = (v == null) ? "" : v;
        return new String[]{k, v};
    }

}
