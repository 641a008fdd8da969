/*
 * Drives one VideoView for a caller through a PlayCallback. The constructor registers the
 * controller as the view's prepared, error, completion, seek and info listener and as its surface
 * callback, and those events are passed on to the PlayCallback. resolveUrl asks the callback for
 * the URL of the current definition, then either hands fee videos back to it or plays the URL
 * through playCurrentUrl, which adds the user id and calls setVideoPath. startPlayback starts the
 * view and a poll on a background HandlerThread, where PositionPollTask works through the shared
 * fields lastPosition, stuckCount, failureCount and stalled. setCallback must come before
 * resolveUrl, because without a callback the URL is empty and nothing plays.
 */
package com.calmelia.tv.player.play;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.player.definition.DefinitionSetting;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;

/**
 * player controller class
 */
public final class PlayerController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback {

    /**
     * Shared with PositionPollTask, which reads its play state and position. It may be null, and
     * each use in this class checks for that.
     */
    final VideoView videoView;

    /**
     * context
     */
    private final Context context;

    /**
     * started
     */
    private boolean started = false;

    /**
     * video definition
     */
    private DefinitionType definition = DefinitionType.ORIGINAL;

    /**
     * last definition
     */
    private DefinitionType lastDefinition = DefinitionType.ORIGINAL;


    /**
     * url
     */
    private String url = "";

    /**
     * play from start position
     */
    private int startPosition = 0;

    /**
     * callback
     */
    PlayCallback callback;

    /**
     * keep position
     */
    private boolean keepPosition;

    /**
     * call back
     */
    private ICalmeLiaPlayerCallback playerCallback;


    /**
     * fee checked
     */
    private boolean feeChecked;

    /**
     * stopped
     */
    private boolean stopped;

    /**
     * head skip
     */
    private boolean headSkip;

    /**
     * last Position
     */
    int lastPosition = 0;

    /**
     * stalled
     */
    boolean stalled = false;

    /**
     * position poll thread handler
     */
    Handler handler;


    /**
     * position query and deal thread
     */
    private HandlerThread handlerThread;

    /**
     * thread running marker
     */
    boolean polling = false;

    /**
     * stuck Count
     */
    int stuckCount = 0;

    /**
     * position query failure Count
     */
    int failureCount = 0;

    /**
     * max position query failure Count before polling stops
     */
    int maxFailures = 30;

    /**
     * poll interval
     */
    static int pollInterval = 200;

    /**
     * Poll task runnable
     */
    Runnable pollTask = new PositionPollTask(this);

    /**
     * video play video view
     *
     * @param c context
     * @param vv videoView
     */
    public PlayerController(final Context c, final VideoView vv) {
        this.context = c;
        videoView = vv;

        // Registering here puts the info listener in place before any openVideo, which copies it
        // straight onto each new MediaPlayer. The other listeners are reached through the view's
        // own handler classes.
        if (videoView != null) {
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setOnInfoListener(this);
            videoView.setSurfaceCallback(this);
        }
        // The starting definition is the level saved in DefinitionSetting, read through the
        // application context. setDefinition may replace it before resolveUrl.
        definition = DefinitionType.valueToType(DefinitionSetting.load(this.context
                .getApplicationContext()).definitionLevel);
    }

    /**
     * show error info
     *
     * @param mp    mp
     * @param what  what
     * @param extra extra
     */
    private void notifyError(final MediaPlayer mp, final int what, final int extra) {
        // Errors reach the caller only through the PlayCallback, and with no callback set they are
        // dropped.
        if (callback != null) {
            callback.onError(mp, what, extra);
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Resetting stalled means the next forward step PositionPollTask sees sends code 901
        // again.
        stalled = false;
        handleCompletion();
    }

    /**
     * @param mp    mediaPlayer
     * @param what  what
     * @param extra extra
     * @return always true
     */
    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        // Called from ErrorHandler when this controller is the view's error listener. The error
        // then goes to the PlayCallback and not to the view's player callback.
        stopped = false;
        notifyError(mp, what, extra);
        return true;
    }

    /**
     * Set on each MediaPlayer the view opens. Only the player callback is told, and the return
     * value tells MediaPlayer whether the info was handled.
     */
    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        boolean res = false;
        if (videoView != null) {
            Log.d("onInfo", "In onInfo() what = " + what + " mSeekCauseBufferingCnt = " + videoView.isMusicPaused());
            if (playerCallback != null) {
                // While musicPaused is 1, which openVideo sets for each new video, buffering start
                // and end are forwarded but reported as not handled by returning false.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
                        && videoView.isMusicPaused() == 1) {
                    playerCallback.onInfo(mp, what, extra);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        && videoView.isMusicPaused() == 1) {
                    // The first buffering end after an open clears the flag, so later buffering
                    // events fall to the last branch and return the callback's own result.
                    videoView.clearMusicPaused(0);
                    playerCallback.onInfo(mp, what, extra);
                } else {
                    res = playerCallback.onInfo(mp, what, extra);
                }
            }
        }
        // Stays false when there is no view or no player callback.
        return res;
    }

    /**
     * Runs from PreparedHandler after it has set play state 2, so getDuration and seek already act
     * on the player here.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {

        // With a callback set, its start position replaces any value given earlier through
        // setStartPosition.
        if (callback != null) { startPosition = callback.getStartPosition(); }

        // Head skip applies only when no start position was given, and the callback's jumpHead
        // supplies the position to skip to.
        if (startPosition == 0 && headSkip && callback != null) {
            startPosition = callback.jumpHead();
        }
        if (callback != null) {
            callback.onPrepared(mp);
        }
        // Seeks only inside the video. For a start of 120000 and a duration of 3600000 the view
        // seeks at once, while a start at or past the duration, or a duration of 0, plays from the
        // beginning.
        if (startPosition > 0 && startPosition < getDuration()) {
            seek(startPosition);
        }
        // Cleared so that the next prepare does not reuse this start.
        startPosition = 0;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
            final int height) {
        // do nothing
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // do nothing
    }

    /**
     * Only surface destruction is passed on; creation and size changes are ignored here.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        if (callback != null) {
            callback.onSeekComplete(mp);
        }
    }

    /**
     * @return start position
     */
    public int getStartPosition() {
        return startPosition;
    }

    /**
     * handle Completion
     */
    public void handleCompletion() {
        // Clearing the start position makes a replay after completion begin at zero unless a new
        // start is set.
        startPosition = 0;
        stopped = false;
        if (callback != null) {
            // The PlayCallback gets null here, not the MediaPlayer.
            callback.onCompletion(null);
        }
    }

    /**
     * play
     *
     * @param position position
     */
    public void seek(final int position) {
        // The view seeks at once when it is in a playback state, and otherwise keeps the position
        // as pendingSeek for PreparedHandler.
        if (videoView != null) {
            this.videoView.seekTo(position);
        }
    }

    /**
     * @param def definition
     */
    public void setDefinition(final DefinitionType def) {
        // Takes effect on the next resolveUrl, which asks the callback for the URL of this
        // definition.
        this.definition = def;
    }

    /**
     * set callback
     *
     * @param callback callback
     */
    public void setPlayerCallback(final ICalmeLiaPlayerCallback callback) {
        // This class uses the callback only in onInfo. The view holds its own player callback for
        // the other events.
        this.playerCallback = callback;
    }

    /**
     * set callback
     *
     * @param callback callback
     */
    public void setCallback(final PlayCallback callback) {
        // The PlayCallback is the URL source for resolveUrl and the receiver of most player
        // events.
        this.callback = callback;
    }

    /**
     * play
     *
     * @param url url
     */
    public void playUrl(final String url) {
        // Replaces the stored base URL. playCurrentUrl adds the user id only to the copy it plays.
        this.url = url;
        playCurrentUrl();
    }

    /**
     * set keep position
     *
     * @param keepPosition keepPosition
     */
    public void setKeepPosition(final boolean keepPosition) {
        // Read by playCurrentUrl: when false, each play request resets the start position to 0.
        this.keepPosition = keepPosition;
    }

    public boolean isPlaying() {
        // True only when the view exists, its player is prepared, and that player reports that it
        // is playing.
        return videoView != null && videoView.isInPlaybackState() && videoView.isPlaying();
    }

    /**
     * set start position
     *
     * @param startPosition start position
     */
    public void setStartPosition(final int startPosition) {
        // onPrepared replaces this value with the callback's start position when a callback is
        // set.
        this.startPosition = startPosition;
    }

    /**
     * set last definition
     *
     * @param lastDefinition last definition
     */
    public void setLastDefinition(final DefinitionType lastDefinition) {
        // The value is only stored and returned; nothing in this class reads it.
        this.lastDefinition = lastDefinition;
    }

    /**
     * apply feeKey
     *
     * @param feeKey feeKey
     */
    public void applyFeeKey(final String feeKey) {

        // With no base URL there is nothing to add the key to, so error 1002 goes to the callback
        // instead.
        if (TextUtils.isEmpty(url)) {
            notifyError(null, 1002, 0);
        } else {
            // A URL that already has a query gets "&fkey=", and one without gets "?fkey=", so the
            // key always ends up as a query parameter.
            if (url.contains("?")) {
                // The key stays in the stored URL, so every later playCurrentUrl sends it too,
                // followed by the uid parameter.
                url = url + "&fkey=" + feeKey;
            } else {
                url = url + "?fkey=" + feeKey;
            }
            String feeUrlLog = "playFeeUrl " + url;
            playCurrentUrl();
        }
    }

    /**
     * headSkip
     *
     * @param headSkip headSkip
     */
    public void setHeadSkip(final boolean headSkip) {
        // Lets onPrepared use the callback's jumpHead when no start position is given.
        this.headSkip = headSkip;
    }

    public boolean isStopped() {
        return false;
    }

    /**
     * @return current position
     */
    public int getCurrentPosition() {

        // Returns 0 when there is no view. The view itself also returns 0 before preparation and
        // when the query throws.
        return this.videoView != null ? this.videoView.getCurrentPosition() : 0;
    }

    /**
     * set url
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * set fee checked
     *
     * @param feeChecked feeChecked
     */
    public void setFeeChecked(final boolean feeChecked) {
        this.feeChecked = feeChecked;
    }

    /**
     * @return duration
     */
    public int getDuration() {
        // Returns 0 when there is no view or no prepared player. onPrepared's range check then
        // skips the start seek.
        return this.videoView != null ? this.videoView.getDuration() : 0;
    }

    /**
     * resetStopped
     *
     * @param stopped stopped
     */
    public void resetStopped(final boolean stopped) {
        this.stopped = false;
    }

    /**
     * @return url
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * position poll thread
     */
    final void initHandler() {
        // Creates the thread and its Handler once and reuses them. PositionPollTask calls this
        // again before each repost.
        if (handler == null) {
            if (handlerThread == null) {
                Log.i("SohuPlayer", "init handlerThread");
                // The poll task runs on this thread's looper, not on the thread that called
                // startPlayback.
                handlerThread = new HandlerThread("query_position");
                handlerThread.start();
            }
            handler = new Handler(handlerThread.getLooper());
        }
    }


    /**
     * start Playback
     */
    public void startPlayback() {
        // Does nothing without a view. The view defers the real start until the player is
        // prepared.
        if (videoView != null) {
            videoView.start();
            if (callback != null) {
                callback.onVideoStart();
            }
            // polling must be true before the first post, because PositionPollTask reposts itself
            // only while it is set.
            polling = true;
            initHandler();
            // Removing any pending run first keeps a second startPlayback from starting a second
            // poll chain.
            handler.removeCallbacks(pollTask);
            handler.postDelayed(pollTask, pollInterval);
        }
    }

    /**
     * pause
     */
    public void pause() {
        // The view pauses only a player that is playing, but records pause as its target either
        // way.
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * stop Playback
     */
    public void stopPlayback() {
        // Clears stalled and tells the callback the video stopped. Polling goes on until
        // stopPolling.
        if (videoView != null) {
            stalled = false;
            videoView.stopPlayback();
            if (callback != null) {
                callback.onVideoStop();
            }
        }
    }

    /**
     * release
     */
    public void release() {
        if (videoView != null) {
            stalled = false;
            // Passing true also clears the view's target state and sends the stats listener
            // onRelease.
            videoView.releasePlayer(true);
        }
    }

    public boolean isFeeChecked() {
        return this.feeChecked;
    }

    /**
     * play the current url
     */
    public void playCurrentUrl() {
        String playUrlLog = "CalmeLiaPlayer playCurrentUrl method " + this.url;
        // An empty URL is reported as error 1002, and then nothing is played or broadcast.
        if (TextUtils.isEmpty(this.url)) {
            notifyError(null, 1002, 0);
            return;
        }

        // The uid is added to the URL's query, or starts one; the stored URL is left as it was,
        // so a replay adds it once again and not twice.
        String url = this.url + (this.url.contains("?") ? "&uid=" : "?uid=")
                + com.calmelia.tv.logger.util.user.UserInfo.getInstance().getUid();

        playUrlLog = "CalmeLiaPlayer playCurrentUrl method " + url;

        if (videoView != null) {

            if (keepPosition) {
                startPosition = startPosition;
            } else {
                startPosition = 0;
            }
            // setVideoPath opens the player at once when the surface holder is set. Preparation
            // then finishes asynchronously in PreparedHandler.
            videoView.setVideoPath(url);
        }
        // The broadcast goes out even without a view, as long as the URL is not empty.
        context.sendBroadcast(new Intent("com.sohu.player.url.ok"));
        Log.i("sendBroadcast", "com.sohu.player.url.ok");
    }

    /**
     * restart
     */
    public void restart() {

        if (videoView != null) {
            stopPlayback();
        }
        resolveUrl();
    }


    /**
     * resolve url
     */
    public void resolveUrl() {

        // Any current video is stopped before the new URL is requested, even if that URL turns out
        // empty.
        if (videoView != null) {
            stopPlayback();
        }

        // A null definition falls back to ORIGINAL before the callback is asked.
        if (context != null && this.definition == null) {
            this.definition = DefinitionType.ORIGINAL;
        }

        // Without a callback the URL becomes empty, and only the log below follows; no error is
        // reported.
        this.url = callback != null ? callback.getCurrentDefinitionUrl(this.definition) : "";

        if (TextUtils.isEmpty(getUrl())) {
            Log.e("sohuPlayer", "\u67e5\u8be2\u64ad\u653e\u5730\u5740\u4e3a\u7a7a");
        } else {
            // For fee videos the callback takes over through playFeeVideo and nothing is played
            // here. Otherwise the URL is played at once.
            if (callback != null ? callback.isFee() : false) {
                if (callback != null) {
                    callback.playFeeVideo();
                }
            } else {
                playCurrentUrl();
            }
        }
    }

    public void reload() {
        stopped = false;
        resolveUrl();
    }

    public DefinitionType getLastDefinition() {
        return lastDefinition;
    }

    /**
     * 停止查询位置的线程
     */
    public void stopPolling() {
        // Clearing polling stops a run already in progress from reposting, and removeCallbacks
        // drops a run still waiting in the queue.
        polling = false;
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
    }
}
