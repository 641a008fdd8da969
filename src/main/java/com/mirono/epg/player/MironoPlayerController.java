/*
 * Builds a three-row playback control bar entirely in code: a title row with the film name and a
 * time text, a middle row holding the position seek bar, and a bottom row with play, previous,
 * next, mute and volume controls. Both constructors run init, which adds the rows top to bottom.
 * The host then drives the bar from outside. It sets seek ranges and progress, text, button icons
 * and visibility, and passes in listeners that are attached straight to the inner views. show and
 * hide also move key focus onto or off the position seek bar.
 */
package com.mirono.epg.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class MironoPlayerController extends LinearLayout {

	/**
	 * setPlayButtonStatus acts only on these two values; any other int leaves the current play
	 * icon unchanged.
	 */
	public static final int PLAYSTATUS = 1;
	public static final int PAUSESTATUS = 2;

	/**
	 * setMuteButtonStatus acts only on these two values; any other int leaves the current mute
	 * icon unchanged.
	 */
	public static final int MUTESTATUS = 3;
	public static final int UNMUTESTATUS = 4;

	/**
	 * Every child view field is null until init runs, and every public method dereferences one of
	 * them, so the bar works only once a constructor has completed.
	 */
	private TextView filmNameView = null;

	private TextView playTimeView = null;
	private SeekBar timeSeekBar = null;

	private ImageView previousButton = null;
	private ImageView playButton = null;
	private ImageView nextButton = null;

	private ImageView muteButton = null;
	private SeekBar soundSeekBar = null;

	/**
	 * Used when the bar is created in code; init builds all child views immediately.
	 */
	public MironoPlayerController(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Used when the bar is inflated from a layout with attributes; init still builds the children
	 * in code, so nested XML children are not expected here.
	 */
	public MironoPlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		// With vertical orientation, the three rows each use MATCH_PARENT height with weight 1, so
		// they split the bar's height equally. For example, a 150 px bar gives each row 50 px.
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.cs_play_bar_bg);

		// addView appends, so this call order fixes the visual order: title row on top, seek bar
		// in the middle, buttons at the bottom.
		initUp(context);
		initMiddle(context);
		initDown(context);
	}

	private void initUp(Context context) {

		/*-------------顶部区域布局开始----------------*/
		RelativeLayout layout_up = new RelativeLayout(context);
		// Weight 1 with MATCH_PARENT height makes this row take one third of the bar, matching the
		// other two rows.
		LayoutParams param_layout_up = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		// Margins go through MironoDisplayManager so they scale with the screen like the rest of
		// the bar.
		param_layout_up.leftMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(15);
		param_layout_up.rightMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(15);

		layout_up.setLayoutParams(param_layout_up);

		filmNameView = new TextView(context);
		RelativeLayout.LayoutParams param_layout_name = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title is centred in the row regardless of the time text pinned to the right edge, so
		// both share the same horizontal line.
		param_layout_name.addRule(RelativeLayout.CENTER_IN_PARENT);
		filmNameView.setLayoutParams(param_layout_name);
		// The value returned by changeTextSize is interpreted as sp, so the user's font scale also
		// applies on top of it.
		filmNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				MironoDisplayManager.GetInstance().changeTextSize(20));
		layout_up.addView(filmNameView);
		
		/*-------------顶部时间文本框开始----------------*/

		playTimeView = new TextView(context);
		RelativeLayout.LayoutParams param_layout_time = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_VERTICAL plus ALIGN_PARENT_RIGHT puts the time text on the same line as the
		// centred title, at the row's right edge.
		param_layout_time.addRule(RelativeLayout.CENTER_VERTICAL);
		param_layout_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		playTimeView.setLayoutParams(param_layout_time);
		playTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				MironoDisplayManager.GetInstance().changeTextSize(20));

		layout_up.addView(playTimeView);

		addView(layout_up);
		/*-------------顶部区域布局结束----------------*/
	}

	private void initMiddle(Context context) {

		/*-------------中部区域布局开始----------------*/
		LinearLayout layout_Middle = new LinearLayout(context);
		LayoutParams param_layout_Middle = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		param_layout_Middle.leftMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(15);
		param_layout_Middle.rightMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(15);
		layout_Middle.setLayoutParams(param_layout_Middle);
		/*-------------中部进度条开始----------------*/
		timeSeekBar = new SeekBar(context);
		LinearLayout.LayoutParams param_layout_time = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param_layout_time.gravity = Gravity.CENTER_VERTICAL;
		timeSeekBar.setLayoutParams(param_layout_time);

		layout_Middle.addView(timeSeekBar);

		addView(layout_Middle);
		/*-------------中部进度条结束----------------*/

		/*-------------中部区域布局结束----------------*/
	}

	private void initDown(Context context) {

		/*-------------底部区域布局开始----------------*/
		RelativeLayout layout_Down = new RelativeLayout(context);
		// The params type is LinearLayout.LayoutParams because the parent is this vertical
		// LinearLayout. The bottom margin is scaled through the width helper like the side
		// margins.
		LinearLayout.LayoutParams param_layout_Down = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		param_layout_Down.leftMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(15);
		param_layout_Down.rightMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(15);
		param_layout_Down.bottomMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(10);
		layout_Down.setLayoutParams(param_layout_Down);
		/*-------------底部播放按钮开始----------------*/
		playButton = new ImageView(context);
		// Id 101 is the anchor that the previous and next buttons' LEFT_OF and RIGHT_OF rules
		// name. Changing it means changing those rules too. Ids only need to be unique inside this
		// RelativeLayout.
		playButton.setId(101);
		// The initial icon is the play drawable; setPlayButtonStatus swaps between play and pause
		// later.
		playButton.setBackgroundResource(R.drawable.cs_play_bar_play);
		RelativeLayout.LayoutParams param_play = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_play.addRule(RelativeLayout.CENTER_IN_PARENT);
		playButton.setLayoutParams(param_play);

		layout_Down.addView(playButton);
		/*-------------底部播放按钮结束----------------*/

		/*-------------底部上一集按钮开始----------------*/
		previousButton = new ImageView(context);
		// The button starts INVISIBLE rather than GONE, so it keeps its slot left of the play
		// button and showing it later does not shift anything.
		previousButton.setVisibility(View.INVISIBLE);
		previousButton.setBackgroundResource(R.drawable.cs_play_bar_up);
		RelativeLayout.LayoutParams param_pre = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_pre.addRule(RelativeLayout.CENTER_VERTICAL);
		// LEFT_OF the play button plus a 10-unit right margin keeps a fixed gap between this
		// button and the centred play icon.
		param_pre.addRule(RelativeLayout.LEFT_OF, 101);
		param_pre.rightMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(10);
		previousButton.setLayoutParams(param_pre);

		layout_Down.addView(previousButton);
		/*-------------底部上一集按钮结束----------------*/

		/*-------------底部下一集按钮开始----------------*/
		nextButton = new ImageView(context);
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setBackgroundResource(R.drawable.cs_play_bar_down);
		RelativeLayout.LayoutParams param_next = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_next.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF the play button plus a 10-unit left margin mirrors the previous button on the
		// other side.
		param_next.addRule(RelativeLayout.RIGHT_OF, 101);
		param_next.leftMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(10);
		nextButton.setLayoutParams(param_next);

		layout_Down.addView(nextButton);
		/*-------------底部下一集按钮结束----------------*/

		/*-------------底部音量条开始----------------*/
		soundSeekBar = new SeekBar(context);
		// Id 105 is the anchor for the mute button's LEFT_OF rule.
		soundSeekBar.setId(105);
		// The volume bar gets a fixed scaled width of 120 units instead of wrap_content, so it has
		// a predictable size at the row's right edge.
		RelativeLayout.LayoutParams param_sound = new RelativeLayout.LayoutParams(
				MironoDisplayManager.GetInstance().changeWidthSize(120),
				LayoutParams.WRAP_CONTENT);
		param_sound.addRule(RelativeLayout.CENTER_VERTICAL);
		param_sound.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		soundSeekBar.setLayoutParams(param_sound);

		layout_Down.addView(soundSeekBar);
		/*-------------底部音量条结束----------------*/

		/*-------------底部音量按钮开始----------------*/
		muteButton = new ImageView(context);
		// Making the icon clickable up front means it consumes taps even before
		// setOnMuteClickListener supplies a handler.
		muteButton.setClickable(true);
		muteButton.setBackgroundResource(R.drawable.cs_play_bar_sound_icon);
		RelativeLayout.LayoutParams param_mute = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_mute.addRule(RelativeLayout.CENTER_VERTICAL);
		// The volume bar is pinned to the right edge and the mute icon sits just left of it with a
		// 5-unit gap, so both controls stay together at the right end.
		param_mute.addRule(RelativeLayout.LEFT_OF, 105);
		param_mute.rightMargin = MironoDisplayManager.GetInstance()
				.changeWidthSize(5);
		muteButton.setLayoutParams(param_mute);

		layout_Down.addView(muteButton);
		/*-------------底部音量按钮结束----------------*/

		addView(layout_Down);
		/*-------------底部区域布局结束----------------*/
	}

	/**
	 * max sets the seek range and increment sets how far one D-pad left/right press moves the
	 * thumb while the bar has focus. For example, max 7200 with increment 30 gives 240 key steps
	 * across the range. The caller chooses the units.
	 */
	public void setTimeSeekBarMaxAndIncrement(int max, int increment) {
		timeSeekBar.setMax(max);
		timeSeekBar.setKeyProgressIncrement(increment);
	}

	public int getTimeMax() {
		return timeSeekBar.getMax();
	}

	public int getTimeProgress() {
		return timeSeekBar.getProgress();
	}

	/**
	 * SeekBar clamps the value to 0..max, and a programmatic change still reaches the
	 * OnSeekBarChangeListener with fromUser false.
	 */
	public void setTimeProgess(int progress) {
		timeSeekBar.setProgress(progress);
	}

	/**
	 * Same as the position bar: the range and per-key step for the volume bar. The volume bar's
	 * listener is set through setSoundSeekBarOnSeekBarChangeListener.
	 */
	public void setSoundSeekBarMaxAndIncrement(int max, int increment) {
		soundSeekBar.setMax(max);
		soundSeekBar.setKeyProgressIncrement(increment);
	}

	public int getSoundMax() {
		return soundSeekBar.getMax();
	}

	public int getSoundProgress() {
		return soundSeekBar.getProgress();
	}

	public void setSoundProgress(int progress) {
		soundSeekBar.setProgress(progress);
	}

	/**
	 * The string is shown exactly as passed; any time formatting is done by the caller.
	 */
	public void setDisplayTime(String time) {
		playTimeView.setText(time);
	}

	public void setFilmName(String name) {
		filmNameView.setText(name);
	}

	/**
	 * An OnKeyListener runs before the seek bar's own key handling. If it returns true, the D-pad
	 * press does not move the thumb.
	 */
	public void setTimeSeekBarOnKeyListener(View.OnKeyListener l) {
		timeSeekBar.setOnKeyListener(l);
	}

	public void setTimeSeekBarOnSeekBarChangeListener(
			SeekBar.OnSeekBarChangeListener l) {
		timeSeekBar.setOnSeekBarChangeListener(l);
	}

	public void setSoundSeekBarOnSeekBarChangeListener(
			SeekBar.OnSeekBarChangeListener l) {
		soundSeekBar.setOnSeekBarChangeListener(l);
	}

	/**
	 * Each setter replaces the previous listener on that view; passing null removes it.
	 */
	public void setOnPlayClickListener(View.OnClickListener l) {
		playButton.setOnClickListener(l);
	}

	public void setOnPreviousClickListener(View.OnClickListener l) {
		previousButton.setOnClickListener(l);
	}

	public void setOnNextClickListener(View.OnClickListener l) {
		nextButton.setOnClickListener(l);
	}

	public void setOnMuteClickListener(View.OnClickListener l) {
		muteButton.setOnClickListener(l);
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's slot, so the relative layout around the play
	 * button stays stable.
	 */
	public void setPreviousButtonVisible(boolean b) {
		if (b)
			previousButton.setVisibility(View.VISIBLE);
		else
			previousButton.setVisibility(View.INVISIBLE);
	}

	public void setNextButtonVisible(boolean b) {
		if (b)
			nextButton.setVisibility(View.VISIBLE);
		else
			nextButton.setVisibility(View.INVISIBLE);
	}

	public void setPlayButtonStatus(int status) {
		if (PLAYSTATUS == status)
			playButton.setBackgroundResource(R.drawable.cs_play_bar_play);
		else if (PAUSESTATUS == status)
			playButton.setBackgroundResource(R.drawable.cs_play_bar_pause);
	}

	public void setMuteButtonStatus(int status) {
		if (MUTESTATUS == status)
			muteButton
					.setBackgroundResource(R.drawable.cs_play_bar_sound_icon_mute);
		else if (UNMUTESTATUS == status)
			muteButton.setBackgroundResource(R.drawable.cs_play_bar_sound_icon);
	}

	/**
	 * When shown, the position bar takes focus so D-pad keys seek immediately. The volume bar is
	 * made non-focusable so focus cannot wander onto it. hide does not restore its focusability.
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		timeSeekBar.setFocusable(true);
		timeSeekBar.requestFocus();
		soundSeekBar.setFocusable(false);
	}

	/**
	 * GONE also removes the bar from layout. The position bar is made non-focusable and its focus
	 * cleared so keys no longer reach it while hidden.
	 */
	public void hide() {
		setVisibility(View.GONE);
		timeSeekBar.setFocusable(false);
		timeSeekBar.clearFocus();
	}

}
