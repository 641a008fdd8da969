/*
 * Draws a playback overlay over the video and turns remote-control keys into stepped seeks. It has
 * a title bar, a centre area holding the pause/seek icon or a buffering spinner with the download
 * speed, and a bottom bar with times, a progress bar and a hint line. Key events queue messages on
 * a private Handler, which repeats seek steps that move only the progress bar. Once the keys stop,
 * it seeks the player to the bar's position and resumes playback. The player controller pushes
 * status through showPlayStatus and positions through updatePlayStatus, and initData must run
 * first because nearly every path dereferences playface.
 */
package com.mirono.epg.player.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.R;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.utils.DisplayUtil;
import com.mirono.epg.player.utils.MironoPlayerUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayControlView extends LinearLayout implements View.OnKeyListener {

    private static final String TAG = "PlayControlView";

    /**
     * View ids set with setId so the RelativeLayout rules in init can name siblings: both time
     * labels align to PROGRESSBAR_ID and the progress bar sits above HINT_ID.
     */
    public static final int PROGRESSBAR_ID = 18;

    public static final int FILENAME_ID = 17;

    public static final int TOTALTIME_ID = 20;

    public static final int PLAYTIME_ID = 19;

    public static final int HINT_ID = 21;

    /**
     * Message code that clears the hide animation; the key-up timer thread posts it so the work
     * runs on the handler's thread.
     */
    protected static final int CLEAR_HIDE_BARVIEWANIM = 7;

    private IPlayerFace playface;

    private TextView filmnameTextView;

    private TextView contentnameTextView;

    private TextView playTimeTextView;

    private TextView totalTimeTextView;

    private PlayProgressbar progressbar;

    private RelativeLayout rlTop;

    private RelativeLayout rlMid;

    private RelativeLayout rlBottom;

    private TextView hintTextView;

    /**
     * Row weights of the vertical stack: the invisible spacer also uses TOP_WEIGHT, so the 1+1+3+2
     * = 7 shares give the title bar 1/7 of the height, the centre 3/7 and the bottom bar 2/7.
     */
    private static final int TOP_WEIGHT = 1;

    private static final int MID_WEIGHT = 3;

    private static final int BOTM_WEIGHT = 2;

    private ImageView playStatusImageView;

    private LinearLayout bufferLayout;

    private TextView speedTextView;

    /**
     * Drives the speed-polling loop in startGetDownspeed; showPlayStatus sets it per status, and a
     * running poll exits after its current one-second sleep once it reads false.
     */
    private boolean loop = true;

    /**
     * Set by Prepare and AdPrepare; the next hideStatusView clears it and delays the bar hide by 2
     * s instead of hiding at once.
     */
    private boolean isParpare = false;

    /**
     * Seconds added to the seek offset on each repeat tick.
     */
    private static final int FAST_TO_TIME = 10;

    private static final int BAR_MARGINLEFT = 40;

    private static final int BAR_MARGINBOTTOM = 50;

    private static final int INFO_TEXT_SIZE = 18;

    /**
     * Written by the polling thread and shown on the handler's thread when SET_SPEED arrives.
     */
    private String speedText = "0k/s";

    /**
     * Last status passed to showPlayStatus; the hide animations leave the bars visible when it is
     * Pause.
     */
    private PlayStatus currentStatus;

    private PlayStatus startSeekStatus = PlayStatus.Pause;

    /**
     * Accumulated seek offset in seconds for the current key hold, reset to 0 by SEEK_END; it is
     * static, so every instance of this view shares it.
     */
    private static int seek_time = 0;

    /**
     * Handler message codes. The two start codes re-post themselves while a key is held, SEEK_END
     * ends the hold, and HIDE_PLAYSTATUSIMAGEVIEW commits the seek to the player; isSeek reports a
     * seek while any of these four is queued.
     */
    private static final int SEEK_START_LEFT = 1;

    private static final int SEEK_START_RIGHT = 2;

    private static final int SEEK_END = 3;

    /**
     * Starts the hide animation and cancels any pending seek ticks.
     */
    private static final int HIDE_PROGRESSBAR = 4;

    protected static final int HIDE_PLAYSTATUSIMAGEVIEW = 6;

    protected static final int SET_SPEED = 5;

    int qihoo_seek = 40;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view; the timer and polling threads reach the views by posting messages here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // Left falls through to the right case; setSeekDiaplayTime reads msg.what to choose
            // the direction.
            case SEEK_START_LEFT:

            case SEEK_START_RIGHT:
                playface.getMediaController_2().startSeek();

                startSeekStatus = playface.getMironoMediaController().getCurrentPlayStatus();

                // A new tick cancels a pending commit, so a press within 200 ms of a release
                // continues the same seek rather than jumping to the intermediate position first.
                if (handler.hasMessages(HIDE_PLAYSTATUSIMAGEVIEW)) {
                    handler.removeMessages(HIDE_PLAYSTATUSIMAGEVIEW);
                }
                // The offset grows 10 s per tick and is added to the bar's value, which the
                // previous tick already moved, so the jump accelerates: from 100 s the bar shows
                // 110, 130, then 160 s. The cap runs after this call, so the offset passed tops
                // out at 130 s.
                setSeekDiaplayTime(seek_time += FAST_TO_TIME, msg.what);
                if (seek_time >= 120) {
                    seek_time = 120;
                }
                if (tclonKeyCount == 1)// 第一次快进时间长
                {
                    handler.sendEmptyMessageDelayed(msg.what, 500);
                } else// 分快进时间短
                {
                    // In the non-OEM key path tclonKeyCount stays 0, so ticks there are always 200
                    // ms apart.
                    handler.sendEmptyMessageDelayed(msg.what, 200);
                }
                break;

            // Commit step: seeks the player to the bar's value in milliseconds and calls doPlay,
            // whatever the status was before the seek.
            case HIDE_PLAYSTATUSIMAGEVIEW:
                System.out.println("PlayControlView------------------->seekTo " + progressbar.getProgress());
                playface.getMediaController_2().seekTo((int) progressbar.getProgress());
                playface.getMironoMediaController().doPlay();
                handler.removeMessages(msg.what);
                break;
            // Resets the offset and delays the commit by 200 ms, replacing any commit already
            // pending, so a release followed quickly by another press still ends in a single seek.
            case SEEK_END:
                seek_time = 0;
                System.out.println("PlayControlView------------------->SEEK_END");

                if (handler.hasMessages(HIDE_PLAYSTATUSIMAGEVIEW)) {
                    handler.removeMessages(HIDE_PLAYSTATUSIMAGEVIEW);
                }
                handler.sendEmptyMessageDelayed(HIDE_PLAYSTATUSIMAGEVIEW, 200);
                handler.removeMessages(msg.what);
                break;

            // Hiding also stops a held seek; the icon is hidden only when a tick was actually
            // queued.
            case HIDE_PROGRESSBAR:
                startHideBarViewAnim();
                if (handler.hasMessages(SEEK_START_LEFT)) {
                    handler.removeMessages(SEEK_START_LEFT);
                    playStatusImageView.setVisibility(View.GONE);
                }
                if (handler.hasMessages(SEEK_START_RIGHT)) {
                    handler.removeMessages(SEEK_START_RIGHT);
                    playStatusImageView.setVisibility(View.GONE);
                }
                handler.removeMessages(msg.what);

                break;

            // Runs on the handler's thread with the value the polling thread stored last.
            case SET_SPEED:
                speedTextView.setText(speedText);
                Log.d(TAG, "speed---> " + speedText);
                break;

            case CLEAR_HIDE_BARVIEWANIM:
                clearHideBarViewAnim();
                break;

            default:
                break;
            }
        }
    };

    /**
     * State for the OEM key path in onKey. idleTimerStarted allows one idle timer per key burst,
     * and onKeyDownCount lets only the first ACTION_DOWN set firstDown. tclonKeyCount counts every
     * event and picks the 500 ms first-tick delay. The timer task resets all of them.
     */
    private int idleTimerStarted = 0;
    private int onKeyDownCount = 0;
    private int tclonKeyCount = 0;
    private boolean firstDown = false;
    /**
     * Time of the last handled OEM key event; the idle timer compares against it from its own
     * thread.
     */
    private long oldTime;

    /**
     * True while the progress view reports a pointer drag; updatePlayStatus then leaves the bar
     * alone.
     */
    private boolean ismouseSeek = false;

    private ProgressView progressView;

    public PlayControlView(Context context) {
        super(context);
        init(context);
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Moves the bar by seekTime seconds and shows the forward or reverse icon instead of the
     * buffering panel. The bar works in milliseconds, so max and the current value are divided by
     * 1000 and the result multiplied back. Right seeks stop 5 s short of the end: with max 3600
     * and the bar at 3590, 10 s gives 3600, clamped to 3595. The zero floor after that covers max
     * below 5, such as 0 before the duration is known. Left seeks stop at 0.
     */
    protected void setSeekDiaplayTime(int seekTime, int direction) {
        boolean isForward = true;
        int max = (int) progressbar.getMax() / 1000;
        System.out.println(seekTime);
        System.out.println("max " + max);
        double currentProgress = (double) progressbar.getProgress() / 1000;
        switch (direction) {
        case SEEK_START_LEFT:
            seekTime = (int) (currentProgress - seekTime);
            if (seekTime <= 0) {
                seekTime = 0;
            }
            isForward = false;
            System.out.println("seekTime SEEK_START_LEFT " + seekTime);
            break;
        case SEEK_START_RIGHT:
            seekTime = (int) (seekTime + currentProgress);
            if (seekTime >= (max - 5)) {
                seekTime = max - 5;
            }
            if (seekTime < 0) {
                seekTime = 0;
            }
            isForward = true;
            System.out.println("seekTime SEEK_START_RIGHT " + seekTime);
            break;
        }
        progressbar.setProgress(seekTime * 1000, isForward);
        if (isForward) {
            playStatusImageView.setImageResource(R.drawable.play_forward);
        } else {
            playStatusImageView.setImageResource(R.drawable.play_reverse);
        }
        rlMid.setVisibility(View.VISIBLE);
        playStatusImageView.setVisibility(View.VISIBLE);
        bufferLayout.setVisibility(View.GONE);
    }

    /**
     * Reports the bottom bar's visibility as the seek bar's; rlBottom is assigned in init, so
     * INVISIBLE is returned only before that.
     */
    public int getVisibleSeekbar() {
        if (rlBottom != null) {
            return rlBottom.getVisibility();
        }
        return View.INVISIBLE;
    }

    /**
     * Builds the view tree in code: title bar, invisible spacer, centre area and bottom bar, sized
     * by weights. Both bars start INVISIBLE with black-to-transparent gradients running from the
     * screen edges. RelativeLayout resolves id rules at layout time, so a child may align to a
     * sibling added after it. Last, it hooks the progress view's callback, which handles pointer
     * seeks apart from the handler's key seeks.
     */
    @SuppressLint("NewApi")
    private void init(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        rlTop = new RelativeLayout(getContext());
        filmnameTextView = new TextView(getContext());
        filmnameTextView.setText("");
        filmnameTextView.setId(FILENAME_ID);
        RelativeLayout.LayoutParams filmnameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        filmnameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        filmnameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Screen density, passed to the dip and sp converters so margins and text sizes scale with
        // the display.
        float scale = context.getResources().getDisplayMetrics().density;
        filmnameLayoutParams.leftMargin = (int) DisplayUtil.dip2px(BAR_MARGINLEFT + 10, scale);
        filmnameTextView.setTextColor(Color.parseColor("#f1f1f1"));
        filmnameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(30,
                scale));
        rlTop.addView(filmnameTextView, filmnameLayoutParams);

        contentnameTextView = new TextView(getContext());
        contentnameTextView.setText("");
        contentnameTextView.setTextColor(Color.parseColor("#f1f1f1"));
        contentnameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(
                30, scale));
        RelativeLayout.LayoutParams contentnameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        contentnameLayoutParams.addRule(RelativeLayout.RIGHT_OF, FILENAME_ID);
        contentnameLayoutParams.leftMargin = (int) DisplayUtil.dip2px(BAR_MARGINLEFT - 30, scale);
        contentnameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlTop.addView(contentnameTextView, contentnameLayoutParams);

        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, TOP_WEIGHT);

        // Transparent spacer with the title bar's weight, keeping a gap between the title and the
        // centre area.
        View top_view = new View(getContext());
        top_view.setVisibility(View.INVISIBLE);
        top_view.setBackgroundColor(Color.TRANSPARENT);

        addView(rlTop, topParams);
        addView(top_view, topParams);

        int[] colors_top = new int[] { Color.parseColor("#ff000000"), //
                Color.parseColor("#00000000") };
        GradientDrawable gd_top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors_top);// 创建drawable
        rlTop.setBackgroundDrawable(gd_top);
        rlTop.setVisibility(View.INVISIBLE);

        rlMid = new RelativeLayout(getContext());
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, MID_WEIGHT);

        addView(rlMid, midParams);

        RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playStatusImageView = new ImageView(context);

        // The same params object is reused for bufferLayout, so the icon and the buffering panel
        // sit centred on top of each other and the code switches between them by visibility.
        ivLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        rlMid.addView(playStatusImageView, ivLayoutParams);

        bufferLayout = new LinearLayout(context);
        bufferLayout.setBackgroundResource(R.drawable.bg_play_buffer);
        bufferLayout.setOrientation(LinearLayout.VERTICAL);
        bufferLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);

        bufferLayout.addView(pb);

        speedTextView = new TextView(context);
        speedTextView.setTextColor(Color.parseColor("#f1f1f1"));
        speedTextView.setText("0KB/s");
        speedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE,
                getContext()));
        speedTextView.setGravity(Gravity.CENTER);
        bufferLayout.addView(speedTextView);

        // infoTextView is a field declared further down.
        infoTextView = new TextView(context);
        infoTextView.setGravity(Gravity.CENTER);

        infoTextView.setTextColor(Color.parseColor("#f1f1f1"));
        infoTextView.setText("正在缓冲...");
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE,
                getContext()));
        bufferLayout.addView(infoTextView);
        rlMid.addView(bufferLayout, ivLayoutParams);

        rlBottom = new RelativeLayout(getContext());
        LinearLayout.LayoutParams bottomparams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, BOTM_WEIGHT);

        addView(rlBottom, bottomparams);

        int[] colors_bottom = new int[] { Color.parseColor("#ff000000"), //
                Color.parseColor("#00000000") };
        GradientDrawable gd_bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors_bottom);// 创建drawable
        rlBottom.setBackgroundDrawable(gd_bottom);
        rlBottom.setVisibility(View.INVISIBLE);

        playTimeTextView = new TextView(getContext());
        playTimeTextView.setText("00:00:00");
        playTimeTextView.setId(PLAYTIME_ID);
        playTimeTextView.setTextColor(Color.parseColor("#f1f1f1"));
        playTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE,
                getContext()));
        RelativeLayout.LayoutParams playTimeTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playTimeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        playTimeTextViewParams.leftMargin = (int) DisplayUtil
                .dip2px(BAR_MARGINLEFT, getContext());
        // Aligned to the bar's bottom although the bar is added later; the id is resolved when the
        // layout runs.
        playTimeTextViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, PROGRESSBAR_ID);
        rlBottom.addView(playTimeTextView, playTimeTextViewParams);

        totalTimeTextView = new TextView(getContext());
        totalTimeTextView.setText("00:00:00");
        totalTimeTextView.setId(TOTALTIME_ID);
        totalTimeTextView.setTextColor(Color.parseColor("#f1f1f1"));
        totalTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE,
                getContext()));
        RelativeLayout.LayoutParams totalTimeTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        totalTimeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        totalTimeTextViewParams.rightMargin = (int) DisplayUtil.dip2px(BAR_MARGINLEFT,
                getContext());
        totalTimeTextViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, PROGRESSBAR_ID);
        rlBottom.addView(totalTimeTextView, totalTimeTextViewParams);

        progressbar = new PlayProgressbar(getContext());
        // Hands this view to the bar as its OnKeyListener; onKey below is where the seek keys are
        // handled.
        progressbar.setSeekOnkeyListener(this);
        progressbar.setId(PROGRESSBAR_ID);
        progressbar.requestFocus();
        RelativeLayout.LayoutParams progressbarParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar sits above the hint line, which starts GONE.
        progressbarParams.addRule(RelativeLayout.ABOVE, HINT_ID);
        progressbarParams.leftMargin = (int) DisplayUtil.dip2px(BAR_MARGINLEFT + 50, getContext());
        progressbarParams.rightMargin = (int) DisplayUtil.dip2px(BAR_MARGINLEFT + 50, getContext());

        // Adds 6 px of bottom padding to the bar's own.
        progressbar.setPadding(progressbar.getPaddingLeft(), progressbar.getPaddingTop(),
                progressbar.getPaddingRight(), progressbar.getPaddingBottom() + 6);
        rlBottom.addView(progressbar, progressbarParams);

        hintTextView = new TextView(getContext());
        hintTextView.setId(HINT_ID);
        hintTextView.setVisibility(View.GONE);
        hintTextView.setTextColor(Color.parseColor("#f1f1f1"));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE,
                getContext()));
        RelativeLayout.LayoutParams hintTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintTextViewParams.bottomMargin = (int) DisplayUtil.dip2px(BAR_MARGINBOTTOM, getContext());
        rlBottom.addView(hintTextView, hintTextViewParams);

        // When getProgressView returns null the pointer hook is skipped and only key seeks remain.
        progressView = progressbar.getProgressView();
        if (progressView != null) {
            progressView.setOnSeekProgressBar(new ProgressView.OnSeekProgressBar() {

                // 手动seek的监听实现
                @Override
                public void setSeekProgress(long progress, boolean mouseSeek, boolean ismove) {

                    // Stored so updatePlayStatus stops moving the bar during a drag.
                    ismouseSeek = mouseSeek;

                    Log.i(TAG, "PlayControlView-------->mouseSeek " + mouseSeek + " progress "
                            + progress);
                    // During a drag only the bar moves and is flagged as seeking. The player is
                    // seeked when a callback arrives with mouseSeek false and ismove true, which
                    // clears the flag, cancels the face's seek-bar timer and seeks directly,
                    // skipping the handler's 200 ms commit.
                    if (mouseSeek) {
                        progressbar.setSeek(true);
                        progressbar.setProgress((int) progress, mouseSeek);
                    } else {
                        if (ismove) {
                            progressbar.setProgress((int) progress, false);
                            progressbar.setSeek(false);
                            playface.cancelSeekBarTimer();
                            playface.getMediaController_2().seekTo((int) progress);
                        }
                    }

                }
            });
        }

    }

    /**
     * Binds the view to a player face; it must run before any key, status or progress call, all of
     * which go through playface. The content name is shown only when there is more than one play
     * item. The bar is reset to 0 of 0 until updatePlayStatus supplies the duration.
     */
    public void initData(IPlayerFace face) {
        this.playface = face;
        filmnameTextView.setText(face.getMironoMediaController().getCurrentPlayItem().getFilmName());
        if (face.getMironoMediaController().getPlayItems().size() > 1) {
            contentnameTextView.setText(face.getMironoMediaController().getCurrentPlayItem()
                    .getContentName());
        }
        progressbar.setMax(0);
        progressbar.setProgress(0);
    }

    /**
     * Shows the overlay and configures it for a status. loop is set true for Play, Prepare,
     * AdPrepare and Buffering and false for the other listed cases, and startGetDownspeed starts a
     * poll only when it ends up true. Stop, Timeout and Error hide the whole overlay, the last two
     * also opening a dialog through the controller. Returns true on every path.
     */
    public boolean showPlayStatus(PlayStatus status) {
        this.currentStatus = status;
        Log.e(TAG, "status " + status.toString());
        this.setVisibility(View.VISIBLE);
        // Each status first hides the centre icon and shows the titles; the cases below turn on
        // what they need.
        playStatusImageView.setVisibility(View.GONE);
        filmnameTextView.setVisibility(View.VISIBLE);
        contentnameTextView.setVisibility(View.VISIBLE);

        switch (status) {
        case Play:
            loop = true;
            rlMid.setVisibility(View.INVISIBLE);
            infoTextView.setVisibility(View.INVISIBLE);
            speedTextView.setVisibility(View.INVISIBLE);
            break;
        case Pause:
            loop = false;
            // Pause cancels any queued auto-hide and running hide animation, so the bars stay up
            // while paused.
            if (handler.hasMessages(HIDE_PROGRESSBAR)) {
                handler.removeMessages(HIDE_PROGRESSBAR);
            }
            clearHideBarViewAnim();
            showVideoInfo();
            rlMid.setVisibility(View.VISIBLE);

            progressbar.showSeekInfo(View.INVISIBLE);
            playStatusImageView.setVisibility(View.VISIBLE);
            playStatusImageView.setImageResource(R.drawable.play_pause);
            break;
        case Prepare:
            isParpare = true;
            loop = true;
            rlMid.setVisibility(View.VISIBLE);
            progressbar.showSeekInfo(View.INVISIBLE);
            bufferLayout.setVisibility(View.VISIBLE);
            infoTextView.setText(R.string.buffering);
            infoTextView.setVisibility(View.VISIBLE);
            speedTextView.setVisibility(View.VISIBLE);
            showVideoInfo();
            break;
        // Ad preparation keeps the centre area but hides the spinner panel, both bars and the
        // titles.
        case AdPrepare:
            isParpare = true;
            loop = true;
            rlMid.setVisibility(View.VISIBLE);
            progressbar.showSeekInfo(View.INVISIBLE);
            bufferLayout.setVisibility(View.INVISIBLE);
            infoTextView.setText(R.string.buffering);
            infoTextView.setVisibility(View.VISIBLE);
            speedTextView.setVisibility(View.VISIBLE);
            hintVideoInfo();
            filmnameTextView.setVisibility(View.INVISIBLE);
            contentnameTextView.setVisibility(View.INVISIBLE);
            break;
        case Stop:
            loop = false;
            this.setVisibility(View.GONE);
            // Shuts the polling executor down; the field stays non-null, so startGetDownspeed
            // never recreates it and no later status starts polling again.
            stopSpeedThreadPool();
            break;
        case Buffering:
            loop = true;
            // While a seek is in progress the buffering panel stays hidden so it does not cover
            // the seek icon.
            if (!isSeek()) {
                rlMid.setVisibility(View.VISIBLE);
                bufferLayout.setVisibility(View.VISIBLE);
                infoTextView.setText(R.string.buffering);
                infoTextView.setVisibility(View.VISIBLE);
                speedTextView.setVisibility(View.VISIBLE);
            }
            break;
        case Timeout:
            loop = false;
            this.setVisibility(View.GONE);
            playface.getMironoMediaController().showDialog(R.string.buffering_timeout);
            break;
        case Error:
            loop = false;
            this.setVisibility(View.GONE);
            playface.getMironoMediaController().showDialog(R.string.buffering_error);
            break;
        case Next:
            loop = false;
            // Only the text and the speed label change; the centre area keeps whatever visibility
            // the previous status set.
            infoTextView.setText("节目即将播放，请稍候...");
            speedTextView.setVisibility(View.GONE);
            break;
        }
        // Called for every status; with loop false it only makes sure the executor exists.
        startGetDownspeed();
        return true;
    }

    private TextView infoTextView;

    private void showVideoInfo() {

        rlTop.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);

    }

    private void hintVideoInfo() {
        rlTop.setVisibility(View.INVISIBLE);
        rlBottom.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the overlay and the bar's seek info; a running animation is cleared only while a hide
     * message is still queued.
     */
    public void showPlayerSeekbar() {
        if (handler.hasMessages(HIDE_PROGRESSBAR)) {
            clearHideBarViewAnim();
            handler.removeMessages(HIDE_PROGRESSBAR);

        }
        this.setVisibility(View.VISIBLE);
        progressbar.showSeekInfo(View.VISIBLE);
        showVideoInfo();
    }

    public boolean getMouseSeek() {
        return ismouseSeek;
    }

    /**
     * Refreshes the labels and the bar from the player, whose position and duration are in
     * milliseconds; 65000 ms becomes 65 s for the label. The bar's max is always updated, but its
     * progress only when no seek message is queued and no drag is active. A seek in progress
     * therefore is not snapped back to the playing position.
     */
    public void updatePlayStatus() {
        int currentPosition = playface.getMediaController_2().getCurrentPosition();
        String currentTime = MironoPlayerUtil.secondToString(currentPosition / 1000);
        String totalTime = MironoPlayerUtil.secondToString(playface.getMediaController_2()
                .getDuration() / 1000);
        playTimeTextView.setText(currentTime);
        totalTimeTextView.setText(totalTime);

        progressbar.setMax(playface.getMediaController_2().getDuration());
        Log.d(TAG, "------------>isSeek() " + isSeek() + " ismouseSeek " + ismouseSeek);
        if (!isSeek() && !ismouseSeek) {
            progressbar.setProgress(currentPosition);
        }
    }

    /**
     * Hides the bottom bar and the whole overlay at once, with no animation.
     */
    public void hidePlayerSeekbar() {
        rlBottom.setVisibility(View.INVISIBLE);
        this.setVisibility(View.GONE);
        Log.i(TAG, "hidePlayerSeekbar");
    }

    /**
     * Schedules the animated bar hide and hides the buffering panel at once. The first call after
     * Prepare or AdPrepare waits 2 s; later calls post the hide immediately. Nothing is posted
     * while a hide is already queued, so repeated calls do not stack.
     */
    public void hideStatusView() {
        Log.i(TAG, "hideStatusView");
        if (isParpare) {
            isParpare = false;
            if (!handler.hasMessages(HIDE_PROGRESSBAR)) {
                handler.sendEmptyMessageDelayed(HIDE_PROGRESSBAR, 2000);
            }

        } else {
            if (!handler.hasMessages(HIDE_PROGRESSBAR)) {
                handler.sendEmptyMessage(HIDE_PROGRESSBAR);
            }
        }
        bufferLayout.setVisibility(View.GONE);

    }

    /**
     * True only when both the overlay and the buffering panel are VISIBLE.
     */
    public boolean isBufferViewVisible() {
        if (this.getVisibility() == View.VISIBLE && bufferLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;

    }

    /**
     * In the OEM seek mode, once an ACTION_DOWN has been seen in a burst only ACTION_DOWN events
     * drive the seek, and if none was seen ACTION_UP events do. A timer ends that seek 500 ms
     * after the last event. Otherwise ACTION_DOWN starts a repeating seek or toggles play, and
     * ACTION_UP ends the seek and, while playing, re-arms a 5 s auto-hide. Only BACK up and keys
     * during the hide animation are consumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // keys are consumed while the bars are animating out
        if (isExecAnim) {
            return true;
        }
        System.out.println("PlayControlView----------->onKeyDown " + idleTimerStarted + "keycode "
                + keyCode + "  event" + event);

        // Branch for one OEM seek mode, chosen from the player singleton's setting.
        if (MironoPlayer.GetInstance().getOemSeek() == MironoPlayer.PlayerOemSeek.TCL_New_Desktop) {
            // Counts every event in the burst, up or down.
            tclonKeyCount++;
            // Only the first ACTION_DOWN of a burst sets firstDown; onKeyDownCount blocks later
            // ones until the timer task resets it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && onKeyDownCount == 0) {
                onKeyDownCount++;
                firstDown = true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && firstDown == false) {

                System.out.println("PlayControlView----------->KeyEvent.ACTION_UP");
                // Stamping oldTime on each handled event keeps the idle timer from firing while
                // keys keep arriving.
                oldTime = System.currentTimeMillis();
                startOperate(keyCode, event);
                // idleTimerStarted makes sure only one idle timer is started for each burst of keys.
                if (idleTimerStarted == 0) {
                    idleTimerStarted++;
                    // Any previous timer is cancelled before a fresh one starts.
                    cancelonKeyUpTimer();
                    startonKeyUpTimer();
                }

            } else if (event.getAction() == KeyEvent.ACTION_DOWN && firstDown == true) {
                System.out.println("PlayControlView----------->KeyEvent.ACTION_DOWN");
                oldTime = System.currentTimeMillis();
                startOperate(keyCode, event);
                if (idleTimerStarted == 0) {
                    idleTimerStarted++;
                    cancelonKeyUpTimer();
                    startonKeyUpTimer();
                }
            }
        } else {
            // Held keys repeat ACTION_DOWN; the hasMessages checks keep one repeating tick per
            // direction.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                System.out.println("PlayControlView----------->event.getAction()==KeyEvent.ACTION_DOWN");
                clearHideBarViewAnim();
                handler.removeMessages(HIDE_PROGRESSBAR);

                // Seek and play/pause keys act only while playing or paused.
                if (playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Play
                        || playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Pause) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (!handler.hasMessages(SEEK_START_LEFT)) {
                            handler.sendEmptyMessage(SEEK_START_LEFT);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (!handler.hasMessages(SEEK_START_RIGHT)) {
                            handler.sendEmptyMessage(SEEK_START_RIGHT);
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        PlayStatus currPlayStatus = playface.getMironoMediaController()
                                .getCurrentPlayStatus();
                        if (currPlayStatus == PlayStatus.Play || currPlayStatus == PlayStatus.Pause) {
                            playface.getMironoMediaController().switchPlayState(keyCode, event);
                        }
                        break;
                    }
                }

            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                System.out.println("PlayControlView----------->event.getAction()==KeyEvent.ACTION_UP++++++");
                switch (keyCode) {
                // BACK up hides the bars at once and is the only key this path consumes.
                case KeyEvent.KEYCODE_BACK:
                    handler.sendEmptyMessage(HIDE_PROGRESSBAR);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Releasing left or right stops the ticks and ends the seek, which commits 200
                    // ms later.
                    if (handler.hasMessages(SEEK_START_LEFT)
                            || handler.hasMessages(SEEK_START_RIGHT)
                            || handler.hasMessages(HIDE_PROGRESSBAR)) {
                        handler.removeMessages(SEEK_START_LEFT);
                        handler.removeMessages(SEEK_START_RIGHT);
                        clearHideBarViewAnim();
                        handler.removeMessages(HIDE_PROGRESSBAR);
                    }
                    handler.sendEmptyMessage(SEEK_END);
                    break;
                }

                // After any key up while playing, the bars hide 5 s later; the removal first
                // avoids a second pending hide.
                if (playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Play) {
                    if (handler.hasMessages(HIDE_PROGRESSBAR)) {
                        clearHideBarViewAnim();
                        handler.removeMessages(HIDE_PROGRESSBAR);
                    }
                    handler.sendEmptyMessageDelayed(HIDE_PROGRESSBAR, 5000);
                }

            }
        }
        return false;
    }

    /**
     * Runs the idle check at once and then every 10 ms on the Timer's own thread.
     */
    private void startonKeyUpTimer() {
        onKeyUpTimer = new Timer();
        onKeyUpTimerTask = new onKeyUpTimerTask();
        onKeyUpTimer.scheduleAtFixedRate(onKeyUpTimerTask, 0, 10);
    }

    /**
     * Either field may still be null before the first start, so each is cancelled only when set.
     */
    private void cancelonKeyUpTimer() {

        if (onKeyUpTimer != null) {
            onKeyUpTimer.cancel();
        }
        if (onKeyUpTimerTask != null) {
            onKeyUpTimerTask.cancel();
        }

    }

    private Timer onKeyUpTimer = null;
    private TimerTask onKeyUpTimerTask = null;

    /**
     * Idle detector for the OEM key path, running on the Timer thread. After more than 500 ms
     * without a handled key it resets the burst counters, replaces pending ticks and hides with
     * SEEK_END, and cancels its own timer. While playing, it then schedules the 5 s hide. Example:
     * oldTime 1000 and a run at 1505 gives 505 > 500, so the seek ends. count is a local reset on
     * every run, so only the elapsed time decides.
     */
    private class onKeyUpTimerTask extends TimerTask {
        private long nowTime;

        @Override
        public void run() {
            nowTime = System.currentTimeMillis();
            int count = 0;
            System.out.println("PlayControlView -------------->oldTime " + oldTime + " nowTime "
                    + nowTime + " (nowTime-oldTime) " + (nowTime - oldTime));
            // once no key event has arrived for 500 ms, the seek is finished
            if (nowTime - oldTime > 500 && count == 0) {
                firstDown = false;
                idleTimerStarted = 0;
                onKeyDownCount = 0;
                tclonKeyCount = 0;
                count++;
                if (handler.hasMessages(SEEK_START_LEFT) || handler.hasMessages(SEEK_START_RIGHT)
                        || handler.hasMessages(HIDE_PROGRESSBAR)) {
                    handler.removeMessages(SEEK_START_LEFT);
                    handler.removeMessages(SEEK_START_RIGHT);
                    handler.sendEmptyMessage(CLEAR_HIDE_BARVIEWANIM);
                    handler.removeMessages(HIDE_PROGRESSBAR);
                }
                handler.sendEmptyMessage(SEEK_END);
                cancelonKeyUpTimer();
                if (playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Play) {
                    if (handler.hasMessages(HIDE_PROGRESSBAR)) {
                        clearHideBarViewAnim();
                        handler.removeMessages(HIDE_PROGRESSBAR);
                    }
                    handler.sendEmptyMessageDelayed(HIDE_PROGRESSBAR, 5000);
                }
            }

        }

    }

    /**
     * Shared by both OEM branches of onKey. It cancels any hide, then, while playing or paused,
     * starts a repeating tick for the pressed direction after removing the opposite one. Only one
     * direction therefore runs; play/pause keys go to the controller instead.
     */
    private void startOperate(int keyCode, KeyEvent event) {

        clearHideBarViewAnim();
        handler.removeMessages(HIDE_PROGRESSBAR);

        if (playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Play
                || playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Pause) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                System.out
                        .println("PlayControlView----------->event.getAction()==KeyEvent.ACTION_DOWN------ "
                                + "KeyEvent.KEYCODE_DPAD_LEFT");
                if (handler.hasMessages(SEEK_START_RIGHT)) {
                    handler.removeMessages(SEEK_START_RIGHT);
                }
                if (!handler.hasMessages(SEEK_START_LEFT)) {
                    handler.sendEmptyMessage(SEEK_START_LEFT);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                System.out
                        .println("PlayControlView----------->event.getAction()==KeyEvent.ACTION_DOWN------ KeyEvent.KEYCODE_DPAD_RIGHT");

                if (handler.hasMessages(SEEK_START_LEFT)) {
                    handler.removeMessages(SEEK_START_LEFT);
                }
                if (!handler.hasMessages(SEEK_START_RIGHT)) {

                    handler.sendEmptyMessage(SEEK_START_RIGHT);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                PlayStatus currPlayStatus = playface.getMironoMediaController()
                        .getCurrentPlayStatus();
                if (currPlayStatus == PlayStatus.Play || currPlayStatus == PlayStatus.Pause) {
                    playface.getMironoMediaController().switchPlayState(keyCode, event);
                }
                break;
            }
        }

    }

    /**
     * True from the first queued tick until the commit runs, which is 200 ms after the seek ends.
     */
    public boolean isSeek() {
        if (handler.hasMessages(SEEK_START_LEFT) || handler.hasMessages(SEEK_START_RIGHT)
                || handler.hasMessages(SEEK_END) || handler.hasMessages(HIDE_PLAYSTATUSIMAGEVIEW)) {
            return true;
        }
        return false;
    }

    /**
     * shutdown does not interrupt a running poll; it ends after its sleep once loop is false.
     */
    private void stopSpeedThreadPool() {
        if (exec != null) {
            exec.shutdown();
        }
    }

    /**
     * Created on first use and shut down only on Stop; its single thread runs polling tasks one
     * after another.
     */
    private ExecutorService exec;

    /**
     * Submits a task that, while loop stays true, reads the controller's speed text, sleeps one
     * second and posts SET_SPEED. With one worker, a task submitted during an earlier poll waits
     * in the queue until that poll sees loop false; if loop is true again by then, it polls too.
     * synchronized keeps two callers from both creating an executor.
     */
    private synchronized void startGetDownspeed() {

        if (exec == null) {
            exec = Executors.newSingleThreadExecutor();
        }

        if (loop) {
            Runnable command = new Runnable() {

                @Override
                public void run() {

                    while (loop) {
                        speedText = playface.getMironoMediaController().getSpeedText();
                        SystemClock.sleep(1000);
                        handler.sendEmptyMessage(SET_SPEED);
                    }
                }
            };

            // False only after the executor has terminated; between shutdown and termination
            // execute is attempted and its rejection lands in the catch.
            if (!exec.isShutdown() || !exec.isTerminated()) {
                try {
                    exec.execute(command);
                } catch (Exception e) {
                    System.out
                            .println("PlayControlView----------->e.printStackTrace(); " + e.getMessage());
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Built once on the first hide, from the bars' measured heights at that moment, and reused
     * afterwards.
     */
    private TranslateAnimation titleHideAnimation;

    private TranslateAnimation bottomaAnimation;

    /**
     * True from the start to the end of the bottom bar's hide animation; onKey swallows keys while
     * it is set.
     */
    boolean isExecAnim = false;

    /**
     * Slides the title bar up and the bottom bar down by their own heights over one second, making
     * them INVISIBLE at the end unless the status is Pause. Does nothing when the title bar is
     * already INVISIBLE, so repeated hide messages do not replay it.
     */
    public void startHideBarViewAnim() {

        if (rlTop.getVisibility() == View.INVISIBLE) {
            return;
        }

        if (titleHideAnimation == null) {
            // Animation.ABSOLUTE is 0, so every type and start argument is zero and the only
            // movement is the final Y value.
            titleHideAnimation = new TranslateAnimation(0, //
                    Animation.ABSOLUTE, //
                    0, Animation.ABSOLUTE, //
                    0, Animation.ABSOLUTE, //
                    0, //
                    -rlTop.getMeasuredHeight());
            titleHideAnimation.setDuration(1000);
            titleHideAnimation.setFillBefore(true);

            titleHideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    // A Pause arriving during the slide keeps the bar visible.
                    if (currentStatus != PlayStatus.Pause) {
                        rlTop.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        if (bottomaAnimation == null) {
            bottomaAnimation = new TranslateAnimation(0, //
                    Animation.ABSOLUTE, //
                    0, Animation.ABSOLUTE, //
                    0, Animation.ABSOLUTE, //
                    0, //
                    rlBottom.getMeasuredHeight());
            bottomaAnimation.setDuration(1000);
            titleHideAnimation.setFillBefore(true);
            bottomaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					isExecAnim = true;

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					if (currentStatus != PlayStatus.Pause) {
						rlBottom.setVisibility(View.INVISIBLE);
					}
					// Clearing the flag here lets onKey handle keys again.
					isExecAnim = false;

				}
			});
        }
        rlTop.startAnimation(titleHideAnimation);

        rlBottom.startAnimation(bottomaAnimation);

    }

    /**
     * Stops both hide animations and detaches them from the bars; it runs before every key seek
     * and whenever the bars must stay on screen.
     */
    public void clearHideBarViewAnim() {
        if (titleHideAnimation != null) {
            titleHideAnimation.cancel();
        }
        if (bottomaAnimation != null) {
            bottomaAnimation.cancel();
        }
        rlTop.clearAnimation();
        rlBottom.clearAnimation();
    }

    /**
     * Shows text on the line under the progress bar.
     */
    public void showHintMsg(String msg) {
        hintTextView.setText(msg);
        hintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE, so the hint keeps its space, unlike the GONE it starts with.
     */
    public void hideHintMsg() {
        hintTextView.setVisibility(View.INVISIBLE);

    }
}
