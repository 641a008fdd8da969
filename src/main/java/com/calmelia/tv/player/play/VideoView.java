/*
 * A SurfaceView that owns one MediaPlayer at a time and tracks its life in playState, while
 * targetState holds what callers last asked for. setVideoPath stores the URI, and openVideo builds
 * a new player once both the URI and the surface holder exist, then starts asynchronous
 * preparation. The handler classes update this view's fields and pass events on to the outer
 * listeners and the player callback. start, pause and seekTo act at once only in a playback state.
 * Otherwise the request is kept in targetState or pendingSeek for PreparedHandler. onMeasure sizes
 * the view from the video size by ratioType.
 */
package com.calmelia.tv.player.play;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calmelia.tv.logger.listener.LogListener;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;

import java.io.IOException;

/**
 * video view
 *
 */
public final class VideoView extends SurfaceView {
    /**
     * url
     */
    private Uri uri;
    /**
     * media player
     */
    MediaPlayer mediaPlayer = null;

    /**
     * surface holder
     */
    SurfaceHolder surfaceHolder = null;

    /**
     * play state
     */
    public int playState = 0;

    /**
     * video width
     */
    int videoWidth;

    /**
     * video height
     */
    int videoHeight;

    /**
     * surface View width
     */
    int surfaceWidth;

    /**
     * surface View height
     */
    int surfaceHeight;

    /**
     * media controller
     */
    protected SohuMediaController mediaController;

    /**
     * target state
     */
    int targetState = 0;

    /**
     * pending Seek
     */
    int pendingSeek;

    /**
     * play from ratio
     */
    private int ratioType;

    /**
     * custom width
     */
    private int customWidth;

    /**
     * custom height
     */
    private int customHeight;

    /**
     * buffer percent
     */
    int bufferPercent;

    /**
     * set to 1 when a video is opened, cleared after the first buffering end
     */
    private int musicPaused = 0;

    /**
     * retry count
     */
    private int retryCount = 1;

    /**
     * max retry count
     */
    private int maxRetries = 2;

    /**
     * context
     */
    private Context context;

    /**
     * listener
     */
    LogListener statsListener;

    /**
     * playListener
     */
    ICalmeLiaPlayerCallback playerCallback;

    /**
     * InternalVideoSizeListener
     */
    private MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener =
            new VideoSizeChangedHandler(this);

    /**
     * InternalPreparedListener
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener =
            new PreparedHandler(this);

    /**
     * InternalCompletionListener
     */
    private final MediaPlayer.OnCompletionListener internalCompletionListener =
            new CompletionHandler(this);

    /**
     * InternalErrorListener
     */
    private final MediaPlayer.OnErrorListener internalErrorListener =
            new ErrorHandler(this);

    /**
     * InternalBufferingUpdateListener
     */
    private final MediaPlayer.OnBufferingUpdateListener internalBufferingListener =
            new BufferingUpdateHandler(this);

    /**
     * InternalSeekCompleteListener
     */
    private final MediaPlayer.OnSeekCompleteListener internalSeekListener =
            new SeekCompleteHandler(this);

    /**
     * info listener
     */
    private MediaPlayer.OnInfoListener infoListener;

    /**
     * playCompletionListener
     */
    MediaPlayer.OnCompletionListener completionListener;

    /**
     * preparedListener
     */
    MediaPlayer.OnPreparedListener preparedListener;

    /**
     * seekCompleteListener
     */
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    /**
     * errorListener
     */
    MediaPlayer.OnErrorListener errorListener;

    /**
     * InternalSurfaceCallback
     */
    private SurfaceHolder.Callback internalSurfaceCallback = new VideoSurfaceCallback(this);

    /**
     * surfaceCallback
     */
    SurfaceHolder.Callback surfaceCallback;

    /**
     * Constructors
     *
     * @param context context
     */
    public VideoView(final Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        // Ratio type 1 is the default, so onMeasure fits the video's aspect ratio inside the space
        // it is given.
        ratioType = 1;
        this.context = context;
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(internalSurfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Focus lets key events reach onKeyDown, which toggles the media controller.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Both states start at 0, which isInPlaybackState does not count as playable.
        playState = 0;
        targetState = 0;
    }

    /**
     * open the video
     */
    void openVideo() {

        // Without a URI or a surface holder this does nothing. A setVideoPath made before the
        // holder is set only stores the URI.
        if (uri == null || surfaceHolder == null) {
            return;
        }

        // Marks the new video so that PlayerController.onInfo treats its first buffering end
        // specially. It also broadcasts the music service command intent with the command "pause".
        musicPaused = 1;
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);

        // Stops the old player only if it was started. releasePlayer below resets and releases it
        // in every case.
        if (mediaPlayer != null && mediaPlayerActive) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            mediaPlayerActive = false;
        }

        // Passing false keeps targetState, so a start asked for before the reopen still happens
        // when PreparedHandler runs.
        releasePlayer(false);

        try {

            mediaPlayer = new MediaPlayer();
            // Most listeners are this view's own handlers, which update its fields before calling
            // the outer listeners. The info listener is the outer one, passed straight to the
            // player.
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(
                    internalVideoSizeListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);

            // Reset so that getBufferPercent does not report the previous video's buffer.
            bufferPercent = 0;
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once. PreparedHandler receives the result later and sets play state 2.
            mediaPlayer.prepareAsync();

            // State 1 keeps isInPlaybackState false, so start, pause and seekTo are deferred until
            // preparation ends.
            playState = 1;

            if (statsListener != null) { statsListener.onLogLoad(); }

            // Attaching now leaves the controller disabled, because state 1 is not a playback
            // state. PreparedHandler enables it.
            attachController();
        } catch (IOException ex) {
            String msg = "Unable to open content: " + uri;
            // Each failure sets both states to -1 and goes through ErrorHandler, the same path as
            // errors the player reports itself.
            playState = -1;
            this.targetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            String msg = "Unable to open content: " + uri;
            playState = -1;
            this.targetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            playState = -1;
            this.targetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            // retryCount starts at 1 and maxRetries is 2, so this branch reopens once. retryCount
            // is only ever incremented, so later failures on this view are not retried.
            if (retryCount < maxRetries) {
                Log.i("sohu_videoview", "尝试重新启动mediaplayer 1 次");
                retryCount++;
                openVideo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            playState = -1;
            this.targetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * attach Controller
     */
    private void attachController() {
        // Without a controller nothing is attached. setMediaController calls this again when a
        // controller is set.
        if (mediaController != null) {
            // we need to know if we're at the top level UI
            View anchorView = this.getParent()
                    instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            // The controller is enabled only once the player is prepared.
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * stopPlayback
     */
    public void stopPlayback() {
        // Acts only on a player that start has made active. A player that was never started is
        // left for releasePlayer.
        if (mediaPlayer != null && mediaPlayerActive) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // With mediaPlayer null and both states at 0, every query method returns its default
            // until the next openVideo.
            mediaPlayer = null;
            playState = 0;
            targetState = 0;
            mediaPlayerActive = false;
        }
    }
    /**
     * setRatioType
     *
     * @param ratioType ratioType
     */
    public void setRatioType(final int ratioType) {
        // The new ratio applies at the next measure, which requestLayout schedules.
        this.ratioType = ratioType;
        requestLayout();
    }

    /**
     * setCustomSize
     *
     * @param customWidth  customWidth
     * @param customHeight customHeight
     */
    public void setCustomSize(final int customWidth, final int customHeight) {
        // Used only by ratio type 6. No layout is requested here, so the size applies at the next
        // measure.
        this.customWidth = customWidth;
        this.customHeight = customHeight;
    }

    /**
     * setOnCompletionListener
     *
     * @param completionListener listener
     */
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener completionListener) {
        // Called by CompletionHandler after the view has set its states to 5 and hidden the
        // controller.
        this.completionListener = completionListener;
    }

    /**
     * setOnErrorListener
     *
     * @param errorListener errorListener
     */
    public void setOnErrorListener(final MediaPlayer.OnErrorListener errorListener) {
        // Consulted by ErrorHandler: a true result keeps the error from reaching the player
        // callback.
        this.errorListener = errorListener;
    }

    /**
     * setOnInfoListener
     *
     * @param infoListener infoListener
     */
    public void setOnInfoListener(final MediaPlayer.OnInfoListener infoListener) {
        // Applies only to players created by later openVideo calls.
        this.infoListener = infoListener;
    }

    /**
     * setOnPreparedListener
     *
     * @param preparedListener preparedListener
     */
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener
                                              preparedListener) {
        // Called by PreparedHandler after play state becomes 2, before any deferred seek or start.
        this.preparedListener = preparedListener;
    }

    /**
     * setOnSeekCompleteListener
     *
     * @param seekCompleteListener seekCompleteListener
     */
    public void setOnSeekCompleteListener(final MediaPlayer.OnSeekCompleteListener
                                                  seekCompleteListener) {
        // Called by SeekCompleteHandler before the player callback.
        this.seekCompleteListener = seekCompleteListener;
    }


    /**
     * setSurfaceCallback
     *
     * @param surfaceCallback surfaceCallback
     */
    public void setSurfaceCallback(final SurfaceHolder.Callback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    /**
     * set stats listener
     *
     * @param listener listener
     */
    public void setStatsListener(final LogListener listener) {
        // Receives load, start, pause, seek, buffering and release events from this view and its
        // handlers.
        this.statsListener = listener;
    }

    /**
     * set playListener
     *
     * @param callback callback
     */
    public void setPlayerCallback(final ICalmeLiaPlayerCallback callback) {
        // Used by every handler class, each calling it after the view's own listener.
        this.playerCallback = callback;
    }

    /**
     * setMediaController
     *
     * @param controller set Media Controller
     */
    public void setMediaController(final SohuMediaController controller) {
        // The old controller is hidden before it is replaced, so it does not stay on screen.
        if (mediaController != null) {
            mediaController.hide();
        }
        this.mediaController = controller;
        attachController();
    }

    /**
     * setVideoURI
     *
     * @param path video path
     */
    public void setVideoPath(final String path) {
        this.uri = Uri.parse(path);
        // Clears any seek deferred for the previous video before the new one opens.
        this.pendingSeek = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * releasePlayer
     *
     * @param clearTargetState clearTargetState
     */
    public void releasePlayer(final boolean clearTargetState) {
        // Does nothing when there is no player, and then the stats onRelease is not sent either.
        if (mediaPlayer != null) {
            try {
                // The player is reset before it is released. Any exception is logged, and the
                // player is dropped anyway.
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
            playState = 0;
            // Only a full release forgets the target state. openVideo passes false, so a pending
            // start survives.
            if (clearTargetState) {
                if (statsListener != null) {
                    statsListener.onRelease();
                }
                targetState = 0;
            }
        }
    }

    /**
     * isMusicPaused
     *
     * @return musicPaused
     */
    public int isMusicPaused() {
        return musicPaused;
    }

    /**
     * clearMusicPaused
     */
    public void clearMusicPaused(final int count) {
        musicPaused = 0;
    }

    /**
     * start
     */
    public void start() {
        // Before preparation only targetState changes. PreparedHandler starts the player when it
        // sees 3.
        if (isInPlaybackState()) {
            String msg = "CalmeLiaVideoView start method, mCurrentState = " + playState;
            try {
                mediaPlayer.start();
                playState = 3;
                if (statsListener != null) {
                    statsListener.onLogStart();
                }
                // Marks the player as started, which stopPlayback and openVideo check before
                // calling stop.
                mediaPlayerActive = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Set even when the start failed or was deferred.
        targetState = 3;
    }

    /**
     * seekTo
     *
     * @param pos pos
     */
    public void seekTo(final int pos) {
        // The stats listener hears about the seek even when the seek is only deferred.
        if (statsListener != null) {
            statsListener.onStartSeek();
        }
        if (isInPlaybackState()) {
            String msg = "pos2 = " + pos;
            try {
                mediaPlayer.seekTo(pos);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            pendingSeek = 0;
        } else {
            // PreparedHandler applies deferred seeks, and a later setVideoPath clears them.
            pendingSeek = pos;
        }
    }

    /**
     * pause
     */
    public void pause() {
        if (isInPlaybackState()) {
            // Only a playing player is paused, so a pause in state 2 or 5 leaves the play state as
            // it is.
            if (isPlaying()) {
                try {
                    mediaPlayer.pause();
                    playState = 4;
                    if (statsListener != null) {
                        statsListener.onLogPause();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // A pause asked for before preparation keeps PreparedHandler from starting playback, since
        // it starts only when targetState is 3.
        targetState = 4;
    }

    /**
     * resetPlayer
     */
    public void resetPlayer() {
        releasePlayer(false);
    }

    /**
     * reload
     */
    public void reload() {
        // Reopens the current URI with a new player and keeps targetState.
        openVideo();
    }

    /**
     * getDuration
     *
     * @return getDuration
     */
    public int getDuration() {
        // Returns 0 before preparation and when the player throws.
        if (isInPlaybackState()) {
            try {
                return mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * getCurrentPosition
     *
     * @return getCurrentPosition
     */
    public int getCurrentPosition() {
        // Uses the same defaults as getDuration.
        if (isInPlaybackState()) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * getPosition2
     *
     * @return current position, -1 if the query failed
     */
    public int getPosition2() {
        // Unlike getCurrentPosition, a query that throws returns -1, which PositionPollTask counts
        // as a failure. Before preparation it returns 0.
        int pos = 0;

        if (isInPlaybackState()) {
            try {
                pos = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Log.e("SohuPlayer", "try to getPosition() exception");
                pos = -1;
            }
        }
        return pos;
    }

    /**
     * getBufferPercent
     *
     * @return getBufferPercent
     */
    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * isPlaying
     *
     * @return true if the video is playing
     */
    public boolean isPlaying() {
        try {
            // If the player throws from isPlaying, the result is false.
            return isInPlaybackState() && mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * mediaPlayerActive
     */
    boolean mediaPlayerActive = false;

    /**
     * isInPlaybackState
     *
     * @return true if the mediaplayer is in playback state
     */
    public boolean isInPlaybackState() {
        boolean res;
        try {
            // True for any state other than -1, 0 and 1 while a player exists. So states 2 to 5,
            // which are set on prepare, start, pause and completion, all count.
            res = mediaPlayer != null && playState != -1 && playState != 0
                    && playState != 1;
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * onKeyDown
     *
     * @param keyCode code
     * @param event   event
     * @return mediaController's event or super's
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Enter and D-pad center toggle the controller only when one is set and the player is
        // prepared. The key still goes to super, so this method does not consume it.
        if (isInPlaybackState()
                && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Log.i("onMeasure", " mVideoWidth = " + videoWidth + " mVideoHeight = "
                + videoHeight);
        // The starting size is what the parent's spec allows, or the video size when the spec
        // leaves it open.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        String msg = "onMeasure setting size 1: " + width + "x"
                + height;
        String msg1 = "mRatioType: " + ratioType;
        String msg2 = "onMeasure video size: " + videoWidth + "x" + videoHeight
                ;

        switch (ratioType) {

            case 1:
                // Fits the video's aspect ratio into the box by shrinking one side. For a
                // 1920x1080 video in a 1280x800 box, 1920*800 = 1536000 is more than 1280*1080 =
                // 1382400, so height becomes 1280*1080/1920 = 720, which gives 1280x720.
                if (videoWidth > 0 && videoHeight > 0) {

                    if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    } else if (videoWidth * height < width
                            * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    }
                }
                break;
            case 2:
                if (videoWidth > 0 && videoHeight > 0) {

                    // Uses the native size only when it fits inside the box. A larger video keeps
                    // the full box.
                    if (videoWidth <= width && videoHeight <= height) {
                        width = videoWidth;
                        height = videoHeight;
                    }
                }
                break;
            case 4:
                // The width follows from the height at 16:9: a height of 720 gives a width of
                // 1280.
                width = height * 16 / 9;
                break;
            case 5:
                // The width follows from the height at 4:3: a height of 720 gives a width of 960.
                width = height * 4 / 3;
                break;
            case 6:
                // Uses the values from setCustomSize, which are 0 until it is called.
                width = customWidth;
                height = customHeight;
                break;
            // Any other value, including 3, keeps the default size.
            default:
                break;
        }
        Log.i("onMeasure", "onMeasured  width = " + width +
                " height = " + height);
        setMeasuredDimension(width, height);
    }
}
