/*
 * Full-screen slideshow view that shows one image at a time from a URL array, with a title bar at
 * the top, a mode and page bar at the bottom, and left and right arrows. setData stores the URLs
 * and calls goPage, which shows a progress dialog and loads the current page through ImageManager.
 * In automatic mode the load callback schedules a five-second timer whose message advances the
 * page, wrapping after the last one. Keys switch between automatic and manual mode or step through
 * pages, and in manual mode a three-second timer hides the bars. The timer threads only post
 * messages to handler, so every view change runs on the thread that built the view.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.TVProgressDialog;

import com.mirono.epg.player.R;
import com.mirono.tvutils.ImageManager;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ImagePlayerCycleView extends RelativeLayout {
	// center
	private TextView title_tv = null;
	private TextView operate_tv = null;
	private TextView mode_tv = null;
	private TextView page_tv = null;
	private ImageView news_img = null;
	private ImageView left_img = null;
	private ImageView right_img = null;
	private LayoutParams news_img_params = null;
	// property
	private int height = 150;
	private int margins = 50;
	/**
	 * One-based page index, running from 1 to totlePage; goPage reads urls[currentPage - 1].
	 */
	private int currentPage = 1;
	private int totlePage = 1;
	// layout
	private RelativeLayout top_layout = null;
	private RelativeLayout bottom_layout = null;
	// data
	private String[] urls = null;
	// timer 轮播
	private Timer timer = null;
	/**
	 * Automatic-advance timer and its task; both are rebuilt on each start and set to null on each
	 * stop.
	 */
	private MyTimerTask timerTask = null;
	// timer 消失
	private Timer hideTimer = null;
	/**
	 * Delayed hiding of the bars in manual mode; the task posts message 2.
	 */
	private TimerTask hideTimerTask = null;
	// tip view
	private TVProgressDialog progressDialog = null;
	private Context mContext = null;
	// 轮播
	private boolean isCycle = true;
	/**
	 * Stays -1 until the first image loads, then becomes 0 (stretched) or 1 (centered); later
	 * images keep that layout.
	 */
	private int scaleType = -1; // 自动调整

	/**
	 * Every constructor stores mContext, which the dialog back key and cancelDialog use.
	 */
	public ImagePlayerCycleView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ImagePlayerCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ImagePlayerCycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		initCenter();
		initTop();
		initBottom();
	}

	public void startPlay() {

	}

	/**
	 * While shown, the dialog receives the key events, so its listener repeats the view's left and
	 * right handling; mContext must be an Activity for the back-key cast.
	 */
	protected void showDialog() {
		if (progressDialog == null) {
			progressDialog = new TVProgressDialog(getContext());
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean handled = false;
					// 按了退出键销毁dialog并且返回上一级
					if (progressDialog.isShowing()
							&& event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						// Back dismisses the dialog and finishes the hosting Activity instead of
						// only closing the dialog.
						dialog.dismiss();
						((Activity) mContext).finish();
						handled = true;
					} else {
						if (progressDialog.isShowing() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							if (isCycle) {
								isCycle = false;
								mode_tv.setText("当前为：手动模式");
								if (top_layout.getVisibility() == View.INVISIBLE) {
									showView();
								}
								startHideTimer();
								stopTimer();
							}
							if (currentPage < totlePage) {
								// Clearing progressDialog here lets the goPage call below create a
								// fresh dialog for the new page.
								cancelDialog();
								currentPage = currentPage + 1;
								goPage();
							}
							handled = true;
						} else if (progressDialog.isShowing() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							if (isCycle) {
								isCycle = false;
								mode_tv.setText("当前为：手动模式");
								if (top_layout.getVisibility() == View.INVISIBLE) {
									showView();
								}
								startHideTimer();
								stopTimer();
							}
							if (currentPage > 1) {
								cancelDialog();
								currentPage = currentPage - 1;
								goPage();
							}
							handled = true;
						}
					}
					return handled;
				}
			});
			progressDialog.show();
		}
	}

	protected void cancelDialog() {
		// While the Activity is finishing, nothing is done and progressDialog stays set.
		if (progressDialog != null && mContext != null && !((Activity) mContext).isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void initCenter() {
		// Starts as full-screen FIT_XY; onLoadingComplete may replace these params once the first
		// image arrives.
		news_img_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		news_img_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		news_img = new ImageView(getContext());
		news_img.setLayoutParams(news_img_params);
		news_img.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(news_img);
	}

	private void initTop() {
		top_layout = new RelativeLayout(getContext());
		LayoutParams top_layout_params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		top_layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		top_layout.setLayoutParams(top_layout_params);
		top_layout.setBackgroundResource(R.drawable.cs_player_top);
		addView(top_layout);
		// top > title_tv;
		title_tv = new TextView(getContext());
		LayoutParams title_tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_tv_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		title_tv_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title_tv_params.setMargins(margins, margins, 0, 0);
		title_tv.setLayoutParams(title_tv_params);
		title_tv.setShadowLayer(1, 2, 2, Color.parseColor("#342f2c"));
		title_tv.setTextColor(Color.WHITE);
		title_tv.setTextSize(30);
		title_tv.setText("");
		top_layout.addView(title_tv);
		// left_img
		left_img = new ImageView(getContext());
		LayoutParams left_img_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		left_img_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		left_img_params.addRule(RelativeLayout.CENTER_VERTICAL);
		left_img.setLayoutParams(left_img_params);
		left_img.setImageResource(R.drawable.cs_player_left);
		addView(left_img);
		// right_img
		right_img = new ImageView(getContext());
		LayoutParams right_img_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		right_img_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		right_img_params.addRule(RelativeLayout.CENTER_VERTICAL);
		right_img.setLayoutParams(right_img_params);
		right_img.setImageResource(R.drawable.cs_player_right);
		addView(right_img);
	}

	private void initBottom() {
		// bottom
		bottom_layout = new RelativeLayout(getContext());
		LayoutParams bottom_layout_params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		bottom_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom_layout.setLayoutParams(bottom_layout_params);
		bottom_layout.setBackgroundResource(R.drawable.cs_player_bottom);
		addView(bottom_layout);
		// bottom > operate_tv;
		operate_tv = new TextView(getContext());
		LayoutParams operate_tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		operate_tv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		operate_tv_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		operate_tv_params.setMargins(margins, 0, 0, margins);
		// Id 1 is the anchor that mode_tv uses through RIGHT_OF, so the two texts sit side by
		// side.
		operate_tv.setId(1);
		operate_tv.setShadowLayer(1, 2, 2, Color.parseColor("#342f2c"));
		operate_tv.setTextColor(Color.WHITE);
		operate_tv.setTextSize(30);
		operate_tv.setLayoutParams(operate_tv_params);
		operate_tv.setText("确定键切换自动/手动模式，");
		bottom_layout.addView(operate_tv);
		// bottom > mode_tv;
		mode_tv = new TextView(getContext());
		LayoutParams mode_tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mode_tv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mode_tv_params.addRule(RelativeLayout.RIGHT_OF, 1);
		mode_tv_params.setMargins(0, 0, 0, margins);
		mode_tv.setShadowLayer(1, 2, 2, Color.parseColor("#342f2c"));
		mode_tv.setTextColor(Color.WHITE);
		mode_tv.setTextSize(30);
		mode_tv.setLayoutParams(mode_tv_params);
		mode_tv.setText("当前为：自动模式");
		bottom_layout.addView(mode_tv);
		// bottom > page_tv;
		page_tv = new TextView(getContext());
		LayoutParams page_tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		page_tv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		page_tv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		page_tv_params.setMargins(0, 0, margins, margins);
		page_tv.setShadowLayer(1, 2, 2, Color.parseColor("#342f2c"));
		page_tv.setTextColor(Color.WHITE);
		page_tv.setTextSize(30);
		page_tv.setLayoutParams(page_tv_params);
		page_tv.setText("1/18\u04b3");
		bottom_layout.addView(page_tv);
	}

	/**
	 * urls must be non-null, and its length becomes totlePage. Automatic advancing begins only
	 * after the first load finishes or fails, because goPage's listener calls startTimer.
	 */
	public void setData(String title, String[] urls) {
		title_tv.setText(title);
		this.urls = urls;
		totlePage = urls.length;
		if (top_layout.getVisibility() == INVISIBLE) {
			showView();
		}
		goPage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Moving to another page returns true at once; at either end, and for enter and every
		// other key, the result comes from super.onKeyDown.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (isCycle) {
				isCycle = false;
				mode_tv.setText("当前为：手动模式");
				stopTimer();
			}
			if (currentPage > 1) {
				currentPage--;
				goPage();
				return handled;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (isCycle) {
				isCycle = false;
				mode_tv.setText("当前为：手动模式");
				stopTimer();
			}
			if (currentPage < totlePage) {
				currentPage++;
				goPage();
				return handled;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Enter toggles the mode: manual mode shows the bars and arms the hide timer, while
			// automatic mode cancels the hiding and schedules the next advance five seconds out.
			if (isCycle) {
				// 切换为手动模式 开始详情倒计时
				isCycle = false;
				mode_tv.setText("当前为：手动模式");
				if (top_layout.getVisibility() == View.INVISIBLE) {
					showView();
				}
				startHideTimer();
				stopTimer();
			} else {
				// 切换为自动模式 开始轮播倒计时
				isCycle = true;
				mode_tv.setText("当前为：自动模式");
				if (top_layout.getVisibility() == View.INVISIBLE) {
					showView();
				}
				stopHideTimer();
				startTimer();
			}
			break;
		default:
			// Other keys go to the image view first and then to the superclass below.
			news_img.onKeyDown(keyCode, event);
			break;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	private void goPage() {
		showDialog();
		String url = urls[currentPage - 1];
		// Removes the double quotes left over from the list text before the address is loaded.
		url = url.replaceAll("\"", "");
		ImageManager.GetInstance().displayImage(url, news_img, new ImageManager.ImageListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view) {
				if (isCycle) {
					startTimer();
				}
				cancelDialog();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The layout is chosen once, from the first loaded image. For 1920x1080 the ratio
				// is 1.78 > 1.7, so the image is stretched to fill the screen. For 1080x1080 the
				// ratio is 1.0, so the image keeps full height at wrap width and is centered
				// horizontally.
				if (scaleType == -1) {
					int imgWidth = loadedImage.getWidth();
					int imgHeight = loadedImage.getHeight();
					float imgRadio = (float) (imgWidth * 1.0 / imgHeight);
					if (imgRadio > 1.7) {
						// 宽图：铺满
						scaleType = 0;
						news_img_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						news_img.setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						// 窄图：上下填充，水平居中
						scaleType = 1;
						news_img_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					}
					news_img_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					news_img.setLayoutParams(news_img_params);
				}
				news_img.setImageBitmap(loadedImage);
				// The next cycle is timed from load completion, so a slow download stretches the
				// interval; a failed load restarts the cycle from the failure.
				if (isCycle) {
					// 开启新的倒计时
					startTimer();
				}
				// close progress dialog
				cancelDialog();
			}
		});
		// The page text and arrows update right away, before the image has finished loading.
		page_tv.setText(currentPage + "/" + totlePage + "页");
		controllArraow();
		// Each page change in manual mode shows the bars again and arms the three-second hide.
		if (!isCycle && top_layout.getVisibility() == View.INVISIBLE) {
			showView();
		}
		// 三秒后隐藏详情
		if (!isCycle) {
			startHideTimer();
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

	private boolean isShow() {
		return top_layout.getVisibility() == View.VISIBLE && bottom_layout.getVisibility() == View.VISIBLE;
	}

	/**
	 * In automatic mode both arrows are hidden. In manual mode, page 1 hides the left arrow, the
	 * last page hides the right arrow, and middle pages show both. Each end branch sets only one
	 * arrow and leaves the other as it was.
	 */
	private void controllArraow() {
		if (isCycle) {
			left_img.setVisibility(View.INVISIBLE);
			right_img.setVisibility(View.INVISIBLE);
		} else {
			if (currentPage == 1) {
				left_img.setVisibility(View.INVISIBLE);
			} else if (currentPage == totlePage) {
				right_img.setVisibility(View.INVISIBLE);
			} else {
				left_img.setVisibility(View.VISIBLE);
				right_img.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A TimerTask can be scheduled only once, so any pending task is stopped before a new one is
	 * scheduled.
	 */
	private void startTimer() {
		// Cancels any pending advance so that at most one is scheduled at a time.
		stopTimer();
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new MyTimerTask();
		}
		if (timer != null && timerTask != null) {
			// This is a one-shot run after 5000 ms; the next advance is armed again by goPage's
			// load callback, not repeated by the Timer.
			timer.schedule(timerTask, 5000);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only posts message 1 to handler instead of touching
	 * views.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the view.
	 * Message 1 advances the page with wrap-around: with 3 pages, page 2 goes to 3 and page 3 goes
	 * to 1. Message 2 hides the bars and clears the hide timer.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (isShow()) {
					hideView();
				}
				if (currentPage < totlePage) {
					currentPage += 1;
				} else if (currentPage == totlePage) {
					currentPage = 1;
				}
				// 停止倒计时
				stopTimer();
				goPage();
				break;
			case 2:
				if (isShow()) {
					hideView();
				}
				stopHideTimer();
				break;
			}
		};
	};

	/**
	 * If a hide task is already pending, it is left in place, so repeated calls do not push the
	 * three-second deadline back; only stopHideTimer clears it, including when message 2 calls it.
	 */
	private void startHideTimer() {
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		if (hideTimerTask == null) {
			hideTimerTask = new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(2);
				}
			};
			hideTimer.schedule(hideTimerTask, 3000);
		}
	}

	private void stopHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTimerTask != null) {
			hideTimerTask.cancel();
			hideTimerTask = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels both timers so that no message reaches handler after the view has left the
		// window.
		stopTimer();
		stopHideTimer();
		super.onDetachedFromWindow();
	}
}
