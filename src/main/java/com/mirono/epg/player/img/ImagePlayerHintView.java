/*
 * Shows a list of images one page at a time in a vertically scrolling area, with a title bar on
 * top, a hint and page counter at the bottom, and left/right arrows over the middle. setData
 * stores the URL array and calls goPage, which starts the load through ImageManager behind a
 * progress dialog, then updates the counter and arrows and shows the bars. Left and right keys
 * move currentPage within 1..totlePage and call goPage again. A one-second Timer counts
 * hideCountdown down on its own thread and posts to handler, which hides the bars once the count
 * drops below zero.
 */
package com.mirono.epg.player.img;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.TVProgressDialog;

import com.mirono.epg.player.R;
import com.mirono.tvutils.ImageManager;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ImagePlayerHintView extends RelativeLayout {

	private TextView title_tv = null;
	private TextView operate_tv = null;
	private TextView page_tv = null;
	private ScrollView scrollView = null;
	private ImageView news_img = null;

	private ImageView left_img = null;
	private ImageView right_img = null;
	/**
	 * Both are raw pixel values: height is the height of the top and bottom bars, and margins is
	 * the inset of their texts from the view edges.
	 */
	private int height = 150;
	private int margins = 50;
	/**
	 * currentPage is 1-based and kept within 1..totlePage by the key handlers, because goPage
	 * reads urls[currentPage - 1].
	 */
	private int currentPage = 1;
	private int totlePage = 1;

	private RelativeLayout top_layout = null;
	private RelativeLayout bottom_layout = null;

	private String[] urls = null;

	/**
	 * timer is non-null only while a countdown runs; goPage creates it, and the handler or
	 * onDetachedFromWindow cancels it.
	 */
	private Timer timer = null;
	/**
	 * Decremented on the Timer thread by MyTimerTask and reset by goPage.
	 */
	private int hideCountdown = 3;

	/**
	 * Non-null while a page load is pending; showDialog and cancelDialog use null as the "no
	 * dialog open" state.
	 */
	private TVProgressDialog progressDialog = null;
	/**
	 * Kept for the dialog's back-key handler, which casts it to Activity, so the view must be
	 * built with an Activity context.
	 */
	private Context mContext = null;

	public ImagePlayerHintView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ImagePlayerHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ImagePlayerHintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * The scroll area is added first, so the bars and arrows added after it are drawn on top of
	 * the image.
	 */
	private void init() {
		initCenter();
		initTop();
		initBottom();
	}

	public void startPlay() {

	}

	protected void showDialog() {
		// Only one dialog exists at a time; turning pages while a load is pending reuses the open
		// one.
		if (progressDialog == null) {
			progressDialog = new TVProgressDialog(getContext());
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back on the loading dialog closes it and finishes the hosting Activity; only
					// the key-down event is acted on.
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						((Activity)mContext).finish();
						return true;
					}else {
						return false;
					}
				}
			});
			progressDialog.show();
		}
	}

	protected void cancelDialog() {
		// Clearing the field lets the next showDialog build a new dialog; with no dialog open this
		// does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	private void initCenter() {

		LayoutParams scrollView_params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(scrollView_params);
		scrollView.setVerticalScrollBarEnabled(false);
		addView(scrollView);

		// Turns pages on key release while the scroll area has focus; onKeyDown below also turns
		// pages, on key press.
		scrollView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (currentPage > 1) {
						currentPage -= 1;
						goPage();
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& event.getAction() == KeyEvent.ACTION_UP) {

					if (currentPage < totlePage) {
						currentPage += 1;
						goPage();
					}
				}
				// Returning false leaves the key to the ScrollView's own handling.
				return false;
			}
		});

		// ScrollView is a FrameLayout, so its child takes FrameLayout params; the image is centred
		// horizontally and FIT_XY stretches the bitmap to the view's bounds.
		FrameLayout.LayoutParams news_img_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		news_img_params.gravity = Gravity.CENTER_HORIZONTAL;
		news_img = new ImageView(getContext());
		news_img.setLayoutParams(news_img_params);
		news_img.setScaleType(ImageView.ScaleType.FIT_XY);
		scrollView.addView(news_img);

	}

	private void initTop() {
		top_layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams top_layout_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		top_layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		top_layout.setLayoutParams(top_layout_params);

		addView(top_layout);

		title_tv = new TextView(getContext());
		RelativeLayout.LayoutParams title_tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_tv_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		title_tv_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title_tv_params.setMargins(margins, margins, 0, 0);
		title_tv.setLayoutParams(title_tv_params);
		title_tv.setShadowLayer(1, 2, 2, Color.parseColor("#342F2C"));

		title_tv.setTextColor(Color.WHITE);
		title_tv.setTextSize(30);
		title_tv.setText("");
		top_layout.addView(title_tv);

		// The arrows are children of this view, not of top_layout, so CENTER_VERTICAL centres them
		// on the whole view and hideView does not hide them.
		left_img = new ImageView(getContext());
		RelativeLayout.LayoutParams left_img_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		left_img_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		left_img_params.addRule(RelativeLayout.CENTER_VERTICAL);

		left_img.setLayoutParams(left_img_params);
		left_img.setImageResource(R.drawable.cs_player_left);
		addView(left_img);

		right_img = new ImageView(getContext());
		RelativeLayout.LayoutParams right_img_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		right_img_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		right_img_params.addRule(RelativeLayout.CENTER_VERTICAL);

		right_img.setLayoutParams(right_img_params);
		right_img.setImageResource(R.drawable.cs_player_right);
		addView(right_img);
	}

	private void initBottom() {
		bottom_layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bottom_layout_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		bottom_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom_layout.setLayoutParams(bottom_layout_params);
		addView(bottom_layout);

		operate_tv = new TextView(getContext());
		RelativeLayout.LayoutParams operate_tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		operate_tv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		operate_tv_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		operate_tv_params.setMargins(margins, 0, 0, margins);
		operate_tv.setShadowLayer(1, 2, 2, Color.parseColor("#342F2C"));

		operate_tv.setTextColor(Color.WHITE);
		operate_tv.setTextSize(30);
		operate_tv.setLayoutParams(operate_tv_params);
		operate_tv.setText("请按【▲▼】键滑动页面");
		bottom_layout.addView(operate_tv);

		page_tv = new TextView(getContext());
		RelativeLayout.LayoutParams page_tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		page_tv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		page_tv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		page_tv_params.setMargins(0, 0, margins, margins);
		page_tv.setShadowLayer(1, 2, 2, Color.parseColor("#342F2C"));

		page_tv.setTextColor(Color.WHITE);
		page_tv.setTextSize(30);
		page_tv.setLayoutParams(page_tv_params);
		// goPage replaces this text with the real counter as soon as data is set.
		page_tv.setText("1/18\u04b3");
		bottom_layout.addView(page_tv);
	}

	/**
	 * urls must be non-null and non-empty: an empty array makes totlePage 0, and urls[0] in goPage
	 * throws ArrayIndexOutOfBoundsException. currentPage is not reset here, so the page index
	 * carries over from any earlier data.
	 */
	public void setData(String title, String[] urls) {
		title_tv.setText(title);
		this.urls = urls;
		this.totlePage = urls.length;
		goPage();
	}

	/**
	 * Left and right are consumed only when a page can be turned; at either end, and for other
	 * keys after the image has seen them, the event falls through to RelativeLayout's handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (currentPage > 1) {
				currentPage -= 1;
				goPage();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:

			if (currentPage < totlePage) {
				currentPage += 1;
				goPage();
				return true;
			}
			break;

		default:
			news_img.onKeyDown(keyCode, event);
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void goPage() {
		// The dialog is opened before the load starts, so the listener's cancelDialog has one to
		// close; the counter, scroll and arrows are updated without waiting for the image.
		showDialog();
		// URLs may arrive wrapped in quotes
		String url = urls[currentPage - 1].replaceAll("\"", "");

		ImageManager.GetInstance().displayImage(url,  news_img,
				new ImageManager.ImageListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view) {
						cancelDialog();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						// The dialog is dismissed here on success and in onLoadingFailed on
						// failure.
						news_img.setImageBitmap(bitmap);
						cancelDialog();
					}
				});

		// With currentPage 2 of 5 this shows "2/5" followed by the page suffix.
		page_tv.setText(currentPage + "/" + totlePage + "页");
		// Each new page starts from the top of the scroll area.
		scrollView.scrollTo(0, 0);
		// Restarts the count even while the timer is already running, so every page turn keeps the
		// bars up for another four ticks.
		hideCountdown = 3;
		controllArraow();
		// Bars hidden by the handler come back on any page turn.
		if (top_layout.getVisibility() == View.INVISIBLE) {
			showView();
		}
		// A timer is started only when none is running.
		if (timer == null) {
			hideCountdown = 3;
			timer = new Timer();
			// The first tick comes after 1 s and then every 1 s. Starting from 3, hideCountdown drops
			// below 0 on the fourth tick, about 4 s after the last turn.
			timer.schedule(new MyTimerTask(), 1000, 1000);
		}
	}

	private void showView() {
		top_layout.setVisibility(View.VISIBLE);
		bottom_layout.setVisibility(View.VISIBLE);
	}

	private void hideView() {
		top_layout.setVisibility(View.INVISIBLE);
		bottom_layout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the arrow for a direction that cannot be turned: with 4 pages, page 1 hides the left
	 * arrow, page 4 hides the right one, and a single page hides both.
	 */
	private void controllArraow() {
		if (currentPage == 1) {
			left_img.setVisibility(View.INVISIBLE);
		} else {
			left_img.setVisibility(View.VISIBLE);
		}
		if (currentPage == totlePage) {
			right_img.setVisibility(View.INVISIBLE);
		} else {
			right_img.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here stops further ticks, and so further handler messages, once the view
		// leaves the window.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Runs on the Timer thread, so it only decrements the counter and leaves the view changes to
	 * handler, which runs on the Looper of the thread that built the view.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			hideCountdown--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

	};

	// Hides the top and bottom bars once the countdown has run out
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// On the fourth message after a reset the count is -1: the timer is cancelled and
				// cleared so goPage can start a new one, and the bars hide even if the timer was
				// already cleared.
				if (hideCountdown < 0) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					hideView();
				}
			}
				break;
			}
		}
	};
}
