package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.player.lib.core.interfaces.IPlayer.Status;
import com.mirono.playerlib.R;
import com.mirono.playerlib.view.PlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * MironoVideoView's controls over the picture: play status (centre), title and episode, the
 * progress bar (bottom), the episode list (DSJSelecterView, right) and the title list
 * (FilmSelecterView). Times are in milliseconds.
 */
public class ControllerView extends RelativeLayout {
	private final TextView statusView;
	private final TextView titleView;
	private final TextView logoView;
	private final PlayProgressbar progressbar;
	private final DSJSelecterView dsjView;
	private final FilmSelecterView filmView;
	private String fileName = "";
	private int indexName = 0;
	private boolean buffering = false;

	public ControllerView(Context context) {
		super(context);
		statusView = new TextView(context);
		statusView.setTextColor(Color.WHITE);
		statusView.setTextSize(28);
		statusView.setGravity(Gravity.CENTER);
		LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParams.addRule(CENTER_IN_PARENT);
		addView(statusView, statusParams);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(26);
		titleView.setPadding(40, 30, 40, 0);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(ALIGN_PARENT_TOP);
		titleParams.addRule(ALIGN_PARENT_LEFT);
		addView(titleView, titleParams);

		logoView = new TextView(context);
		logoView.setText("MIRONO");
		logoView.setTextColor(Color.parseColor("#feae35"));
		logoView.setPadding(40, 30, 40, 0);
		LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoParams.addRule(ALIGN_PARENT_TOP);
		logoParams.addRule(ALIGN_PARENT_RIGHT);
		addView(logoView, logoParams);

		progressbar = new PlayProgressbar(context);
		progressbar.setPadding(40, 0, 40, 40);
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(progressbar, barParams);
		progressbar.setVisibility(View.INVISIBLE);

		dsjView = new DSJSelecterView(context);
		LayoutParams dsjParams = new LayoutParams(300, LayoutParams.MATCH_PARENT);
		dsjParams.addRule(ALIGN_PARENT_RIGHT);
		addView(dsjView, dsjParams);
		dsjView.setVisibility(View.INVISIBLE);

		filmView = new FilmSelecterView(context);
		LayoutParams filmParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(filmView, filmParams);
		filmView.setVisibility(View.INVISIBLE);
	}

	public void showPlayStatus(Status status) {
		buffering = status == Status.Preparing;
		switch (status) {
		case Preparing:
			statusView.setText(getContext().getString(R.string.buffering));
			statusView.setVisibility(View.VISIBLE);
			break;
		case Pause:
			statusView.setText("暂停");
			statusView.setVisibility(View.VISIBLE);
			break;
		case Error:
			statusView.setText("播放出错");
			statusView.setVisibility(View.VISIBLE);
			break;
		default:
			statusView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	public int getProgressVisibility() {
		return progressbar.getVisibility();
	}

	public void showProgressBar() {
		progressbar.setVisibility(View.VISIBLE);
	}

	public void hintProgressBar() {
		progressbar.setVisibility(View.INVISIBLE);
	}

	public double getProgressPosition() {
		return progressbar.getProgress();
	}

	public long getMax() {
		return progressbar.getMax();
	}

	public void setSeekProgress(int progress, boolean direction) {
		progressbar.setProgress(progress, direction);
	}

	/** The position while playing; a seek in progress keeps the bar where the user put it. */
	public void updatePlayStatus(int currentPosition, int duration, boolean isSeek) {
		if (duration > 0) {
			progressbar.setMax(duration);
		}
		if (!isSeek) {
			progressbar.setProgress(currentPosition);
		}
	}

	public void doPlay() {
		showPlayStatus(Status.Playing);
	}

	public void doPause() {
		showPlayStatus(Status.Pause);
		showProgressBar();
	}

	public void doADPause() {
		showPlayStatus(Status.Pause);
	}

	public void setData(List<PlayItem> items, int totalPagers, int currentPosition) {
		filmView.setData(items, totalPagers, currentPosition);
	}

	/** The episode list: "第n集" for each of count episodes, index current. */
	public void setDsjData(int count, int index) {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			names.add("第" + i + "集");
		}
		dsjView.getVListView().setAdapterData(names, index);
	}

	public void showDSJPlayList() {
		dsjView.showDSJSelecterView();
	}

	public void showFilmSelecterView() {
		filmView.showFilmSelecterView();
	}

	/** Refreshes the buffering hint while it shows (the speed loop calls this every second). */
	public void setSpeedText() {
		if (buffering) {
			statusView.setText(getContext().getString(R.string.buffering));
		}
	}

	public void isShowPlayLogo(boolean show) {
		logoView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setFileName(String name) {
		fileName = name == null ? "" : name;
		showTitle();
	}

	public void setIndexName(int index) {
		indexName = index;
		showTitle();
	}

	private void showTitle() {
		titleView.setText(indexName > 0 ? fileName + " 第" + indexName + "集" : fileName);
	}

	public void setOnDSJItemClickListener(DSJListView.OnDSJItemClickListener l) {
		dsjView.getVListView().setOnDSJItemClickListener(l);
	}

	public void setOnFilmItemClickListener(PlaySeriesListView.OnFilmItemClickListener l) {
		filmView.getVListView().setOnFilmItemClickListener(l);
	}
}
