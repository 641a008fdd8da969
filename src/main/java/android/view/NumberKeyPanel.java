/*
 * Builds and drives an on-screen key panel: a system-alert overlay window holds a 4-column grid of
 * 20 images plus a separate highlight image that is moved cell by cell to mark the selected key,
 * and a second overlay window shows short prompt texts. Callers report key codes through
 * postStateChanged, which only queues messages; handleMessage then runs the showing, positioning
 * and focus moves on this Handler's looper thread. The selected index mCurrentPos is shared by the
 * focus movement, virtualKeyNeedToSend (which turns it into a key code) and isValidPosition (which
 * sets it from a screen point). A one-second tick started by the constructor hides the panel once
 * a number of ticks pass with no key report, and a Timer closes the prompt after five seconds.
 */
package android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The view references, layout params, focus index and display counter are static, so each
 * construction replaces them and every instance shares mCurrentPos and panelDisplayCount.
 */
public class NumberKeyPanel extends Handler {
	private static final String TAG = "NumberKeyPanel";
	private static boolean LOGD = true;

	private GridView mGridView = null;
	private WindowManager wm = null;

	public static AbsoluteLayout mAbsoluteLayout;
	public static LinearLayout mPanelLayout;
	public static WindowManager.LayoutParams params;
	public static TextView mPanelText;
	public static TextView mPromptText;
	public static ImageView mFocusView;
	private static int SCREEN_WIDTH = 1280 ;
	private static int SCREEN_HIGHT = 720;

	public static View mToastView;

	/**
	 * Holds the pending prompt-close timer; showPressKeyPrompt cancels it before scheduling a new
	 * one, so only the latest prompt's five-second close is in effect.
	 */
	private Timer timer = null;
	private final int MSG_UP_HELP_TEXT  = 10001;
	private final int MSG_HELP_CLOSE    = 10000;
	
	/**
	 * PANEL_DISPLAY_DURATION counts one-second ticks of MSG_UI_DISPLAY_DURATION, and
	 * panelDisplayCount is how many have passed while the panel was visible since the last key
	 * report.
	 */
	private static int PANEL_DISPLAY_DURATION  = 15;//unit:second
	private static int panelDisplayCount       = 0;//Unit:second

	/**
	 * What values for handleMessage; MSG_CONFIRM_KEY and MSG_PRESS_KEY_PROMPT have no case there
	 * and fall to the default.
	 */
	private static final int MSG_UI_SHOW = 0;
	private static final int MSG_POSITION_MOVE = 1;
	private static final int MSG_CONFIRM_KEY = 2;
	private static final int MSG_UI_DISPLAY_DURATION = 3;
	private static final int MSG_PRESS_KEY_PROMPT = 4;

	private static final int PROMPT_ONLY_ONE_RC_GSENSOR_ON = 0;
	private static final int PROMPT_ONLY_ONE_RC_GSENSOR_OFF =1;
	private static final int PROMPT_G1_ON_G2_ON = 2;
	private static final int PROMPT_G1_ON_G2_OFF = 3;
	private static final int PROMPT_G1_OFF_G2_ON = 4;
	private static final int PROMPT_G1_OFF_G2_OFF = 5;

	/**
	 * These are passed to TextView.setText(int), which treats them as string resource ids.
	 */
	private static final int PROMPT_GSENSOR_ON_TEXT       = 17040718;
	private static final int PROMPT_GSENSOR_OFF_TEXT      = 17040719;
	private static final int PROMPT_G1_ON_G2_ON_TEXT      = 17040720;
	private static final int PROMPT_G1_ON_G2_OFF_TEXT     = 17040721;
	private static final int PROMPT_G1_OFF_G2_ON_TEXT     = 17040722;
	private static final int PROMPT_G1_OFF_G2_OFF_TEXT    = 17040723;

	private static final int POS_DEFAULT       = 0;
	private static final int POS_TOP_LEFT       = 1;
	private static final int POS_TOP_CENTER     = 2;
	private static final int POS_TOP_RIGHT      = 3;
	private static final int POS_BOTTOM_LEFT    = 4;
	private static final int POS_BOTTOM_CENTER  = 5;
	private static final int POS_BOTTOM_RIGHT   = 6;
	private static final int POS_CENTER_LEFT    = 7;
	private static final int POS_CENTER_RIGHT   = 8;
	/**
	 * Index of the cell focused at start and whenever key code 4127 shows the panel; with 4
	 * columns it is row 1, column 1.
	 */
	private static final int FOCUS_ITEM_START_POS = 5;
	private static int mCurrentPos = FOCUS_ITEM_START_POS;

	private int itemTotalNumbers;
	private int itemWidth;
	private int itemHight;
	private int focusItemWidth;
	private int focusItemHight;
	private int titleHight;

	private int panelNumColumns ;
	private int panelNumRows;
	private int panelVerticalSpacing;
	private int panelColumnWidth;
	private int panelPaddingLeft;
	private int panelPaddingRight;
	private int panelPaddingTop;
	private int panelPaddingBottom;
	private int panelWidth;
	private int panelHight;
	private int panelHorizontalSpacing;
	/**
	 * Distance the highlight moves for one column or one row, used by onPositionMove for relative
	 * steps.
	 */
	private int focusItemMoveStepH;
	private int focusItemMoveStepV;
	private int focusItemStartPosX;
	private int focusItemStartPosY;
	/**
	 * Top-left corner of the panel in screen pixels; params.x/y are offsets relative to
	 * params.gravity instead, so isValidPosition relies on these fields being set alongside
	 * params.
	 */
	private int panelStartPosX;
	private int panelStartPosY;

	// focused images, same order as MyAdapter.imgs
	public Integer[] imgs_selected = {
			17302593,
			17302595,
			17302597,
			17301953,
			17302599,
			17302601,
			17302603,
			17301833,
			17302605,
			17302607,
			17302609,
			17302030,
			17302591,
			17302028,
			17301815,
			17301714,
			17301876,
			17301821,
			17301955,
			17301889};

	protected Context mContext;

	/**
	 * Supplies the unfocused images to the grid; its imgs array and imgs_selected share one index,
	 * the grid cell index that mCurrentPos tracks.
	 */
	class MyAdapter extends BaseAdapter {
		public Integer[] imgs = { 
				17302592,
				17302594,
				17302596,
				17301952,
				17302598,
				17302600,
				17302602,
				17301832,
				17302604,
				17302606,
				17302608,
				17302029,
				17302590,
				17302027,
				17301814,
				17301713,
				17301875,
				17301820,
				17301954,
				17301888 };
		private Context context;

		MyAdapter(Context c) {
			this.context = c;
		}

		public int getCount() {
			return imgs.length;
		}

		public Object getItem(int item) {
			return item;
		}

		public long getItemId(int id) {
			return id;
		}

		/**
		 * Recycles convertView when the grid passes one in, so only new ImageViews get the
		 * itemWidth by itemHight size taken from the first unfocused bitmap.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHight));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setPadding(0, 0, 0, 0);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageResource(imgs[position]);
			return imageView;
		}
	}//end-class-MyAdapter

	/**
	 * Builds both overlay windows, measures the panel from bitmap sizes, adds the windows to the
	 * WindowManager hidden, and starts the one-second hide tick; the static views used by every
	 * other method exist only after this runs.
	 */
	public NumberKeyPanel(Context context) {
		mContext = context;
		wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mToastView = inflate.inflate(17367216, null);
		mPromptText = (TextView)mToastView.findViewById(com.android.internal.R.id.message);		
		mPromptText.setPadding(15,0,15,0);	
		mToastView.setVisibility(View.GONE);

		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;  
		SCREEN_HIGHT = dm.heightPixels; 

		MyAdapter myAdapter = new MyAdapter(mContext);

		itemTotalNumbers = myAdapter.imgs.length;
		// Cell sizes come from decoding the first entries of imgs and imgs_selected, so all images
		// are laid out as if they match these two bitmaps.
		Bitmap itemBmp = BitmapFactory.decodeResource(mContext.getResources(), 17302592); 
		itemWidth = itemBmp.getWidth();
		itemHight = itemBmp.getHeight();

		Bitmap focusItemBmp = BitmapFactory.decodeResource(mContext.getResources(), 17302593);
		focusItemWidth = focusItemBmp.getWidth();
		focusItemHight = focusItemBmp.getHeight();

		titleHight = 0;
		panelNumColumns = 4;
		// 20 items over 4 columns gives 20/4 = 5 rows; integer division drops any partial last
		// row.
		panelNumRows = itemTotalNumbers/panelNumColumns;  //5
		panelVerticalSpacing = 2;//vertical spacing between items
		panelColumnWidth = focusItemWidth + 0;
		panelPaddingLeft   = 15;
		panelPaddingRight  = 15;
		if(titleHight != 0){
			panelPaddingTop    = 10;
		}else{
			panelPaddingTop    = 18;
		}
		panelPaddingBottom = 24;
		// Width leaves 10 pixels for each of the 5 gaps around 4 columns; for a column width of
		// 100 the panel is 4*100 + 5*10 = 450 wide.
		panelWidth = panelNumColumns * panelColumnWidth 
				+ (panelNumColumns + 1) * 10;
		panelHight = titleHight + panelPaddingTop + panelNumRows * focusItemHight 
				+ panelVerticalSpacing * (panelNumRows - 1) + panelPaddingBottom;
		// Whatever the column width, this works out to (50 - 15 - 15)/5 = 4 pixels of spacing
		// between columns.
		panelHorizontalSpacing = (panelWidth - panelNumColumns * panelColumnWidth 
				- panelPaddingLeft - panelPaddingRight)/(panelNumColumns + 1);
		focusItemMoveStepH = panelColumnWidth + panelHorizontalSpacing;
		focusItemMoveStepV = itemHight + panelVerticalSpacing;
		// FOCUS_ITEM_START_POS/panelNumColumns is 5/4 = 1, which gives one horizontal step and one
		// vertical step; for a column width of 100 the X is 15 + 104 + 4 = 123, the same point the
		// KEYCODE_FORWARD formula in onPositionMove gives for column 1.
		focusItemStartPosX = panelPaddingLeft + (panelColumnWidth - focusItemWidth)/2 
				+ focusItemMoveStepH * (FOCUS_ITEM_START_POS/panelNumColumns) + panelHorizontalSpacing;
		focusItemStartPosY = titleHight + panelPaddingTop - (focusItemHight - itemHight)/2 
				+ focusItemMoveStepV * (FOCUS_ITEM_START_POS/panelNumColumns);

		panelStartPosX = 20;
		// Default placement is 20 pixels from the left and bottom edges of the screen.
		panelStartPosY = SCREEN_HIGHT - panelHight - 20;

		mAbsoluteLayout = new AbsoluteLayout(mContext);
		mAbsoluteLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		mAbsoluteLayout.setLayoutParams(new WindowManager.LayoutParams(panelWidth, panelHight));

		mPanelLayout = new LinearLayout(mContext);
		mPanelLayout.setOrientation(LinearLayout.VERTICAL);
		mPanelLayout.setGravity(Gravity.CENTER);
		mPanelLayout.setBackgroundColor(Color.DKGRAY);
		mPanelLayout.setBackgroundResource(17302821);

		mPanelText = new TextView(mContext);
		mPanelText.setText("SoftKeyBoard");
		mPanelText.setHeight(titleHight);
		mPanelText.setTextSize(20);
		mPanelText.setTextColor(android.graphics.Color.parseColor("#222222"));
		mPanelText.getPaint().setFakeBoldText(true); 
		mPanelText.setPadding(0,0,0,0);
		mPanelText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		mGridView = new GridView(mContext);
		mGridView.setLayoutParams(new WindowManager.LayoutParams(GridView.LayoutParams.WRAP_CONTENT, GridView.LayoutParams.WRAP_CONTENT));
		mGridView.setVerticalSpacing(panelVerticalSpacing);//vertical spacing between items
		mGridView.setHorizontalSpacing(0);//horizontal spacing between items
		mGridView.setNumColumns(panelNumColumns);//Number of columns
		mGridView.setColumnWidth(panelColumnWidth);//Column width
		mGridView.setPadding(panelPaddingLeft, panelPaddingTop, panelPaddingRight, panelPaddingBottom);
		mGridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setAdapter(myAdapter);
		mGridView.setSelection(FOCUS_ITEM_START_POS);

		WindowManager.LayoutParams focusViewParams = new WindowManager.LayoutParams();
		focusViewParams.width = focusItemWidth;
		focusViewParams.height = focusItemHight;
		focusViewParams.gravity = Gravity.TOP | Gravity.LEFT; 

		mFocusView = new ImageView(mContext);
		mFocusView.setImageResource(imgs_selected[mCurrentPos]);
		mFocusView.setLayoutParams(focusViewParams);

		//set_display parameters
		params = new WindowManager.LayoutParams();
		// Shared layout params for the panel window; onShowNumberKeyPanel edits gravity, x and y
		// in place and reapplies them through updateViewLayout.
		params.format = PixelFormat.RGBA_8888;
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// The window takes neither focus nor touches, so keys reach the panel through
		// postStateChanged rather than through the window.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE ;//0x8+0x10
		//animation style attribute.
		params.windowAnimations = android.R.style.Animation_Toast;
		params.gravity = Gravity.TOP | Gravity.LEFT; 
		params.width = panelWidth;
		params.height = panelHight;
		params.x = panelStartPosX; 
		params.y = panelStartPosY;//relative to gravity start position

		mPanelLayout.addView(mPanelText);
		mPanelLayout.addView(mGridView);
		mGridView.setFocusable(false);

		mAbsoluteLayout.addView(mPanelLayout);
		mAbsoluteLayout.addView(mFocusView);
		mFocusView.setX(focusItemStartPosX);
		mFocusView.setY(focusItemStartPosY);

		// The window is attached once and then hidden; later showing and hiding only toggle
		// visibility and update the layout.
		wm.addView(mAbsoluteLayout, params);
		mAbsoluteLayout.setVisibility(View.GONE);
		// Starts the self-repeating tick: handleMessage re-sends this message each time it handles
		// it.
		sendEmptyMessageDelayed(MSG_UI_DISPLAY_DURATION, 1*1000);//1s tick

		WindowManager.LayoutParams help = new WindowManager.LayoutParams();
		help.format = PixelFormat.RGBA_8888;
		help.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		help.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//0x8+0x10
		//animation style attribute.
		help.windowAnimations = android.R.style.Animation_Toast;
		help.gravity = Gravity.CENTER; 
		help.width = WindowManager.LayoutParams.WRAP_CONTENT;
		help.height = WindowManager.LayoutParams.WRAP_CONTENT;
		help.y = SCREEN_HIGHT - help.height - 50;//relative to gravity start position

		// The prompt window is also attached once; MSG_UP_HELP_TEXT and MSG_HELP_CLOSE only toggle
		// mToastView's visibility.
		wm.addView(mToastView, help);    
	}//end-constructor-NumberKeyPanel()

	/**
	 * Sends the prompt text update to the handler and schedules a close after 5000 ms on a Timer
	 * thread; a false showFlag sends MSG_HELP_CLOSE at once, after cancelling any pending close.
	 */
	public void showPressKeyPrompt(boolean showFlag, int promptType) {
		if(timer!=null){
			timer.cancel();//close last timer
			timer = null;//close last timer
		}
		if(showFlag) {
			Message msg = new Message();
			msg.what = MSG_UP_HELP_TEXT;
			msg.arg1 = promptType;
			sendMessage(msg);

			//-----[start a timer to close the help info after some seconds]
			if(timer==null){
				timer = new Timer();
			}
			// The timer task itself only posts MSG_HELP_CLOSE, so the view is changed on the
			// handler's thread, not the Timer thread.
			timer.schedule(new MyTimeTask(), 5000);//5s

		} else {
			Message msg = new Message();
			msg.what = MSG_HELP_CLOSE;
			sendMessage(msg);
		}
	}//end-showPressKeyPrompt()

	/**
	 * Reports the panel window's visibility as set by onShowNumberKeyPanel and
	 * onHidePanelOverDuration.
	 */
	public boolean isPanelOnShow() {
		if(LOGD) {
			Log.d(TAG, "=========isPanelOnShow===in====");
		}
		return (mAbsoluteLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Every call resets the idle counter, so the panel stays up while keys keep arriving; key code
	 * 4127 also restores the display duration to PANEL_DISPLAY_DURATION before the show request is
	 * queued.
	 */
	public void postStateChanged(int keyCode, int flags) {
		Message msg;
		if (LOGD) Log.d(TAG, "postStateChanged(keyCode: " + keyCode + ", flags: " + flags + ")");

		if(keyCode == 4127) {
			setDuration(PANEL_DISPLAY_DURATION);//set duration
		}

		setPanelDisplayCount(0);//always set as zero within key pressed.

		// Arrow keys and KEYCODE_FORWARD become focus moves; key codes in none of these branches
		// only reset the idle counter.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || 
				keyCode == KeyEvent.KEYCODE_DPAD_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
				keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
				keyCode == KeyEvent.KEYCODE_FORWARD) {
			msg = obtainMessage(MSG_POSITION_MOVE, keyCode, flags);
			msg.sendToTarget();
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// confirm key: nothing to post
		} else if ((keyCode == 4127)	
				|| (keyCode == KeyEvent.KEYCODE_BACK)) {
			msg = obtainMessage(MSG_UI_SHOW, keyCode, flags);
			msg.sendToTarget();
		}
	}

	/**
	 * Same as the two-argument form except that key code 4127 sets the display duration to the
	 * given tick count.
	 */
	public void postStateChanged(int keyCode, int flags, int duration) {
		Message msg;
		if (LOGD) Log.d(TAG, "postStateChanged(keyCode: " + keyCode + ", flags: " + flags + ")");

		if(keyCode == 4127) {
			setDuration(duration);//set duration
		}

		setPanelDisplayCount(0);//always set as zero within key pressed.

		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || 
				keyCode == KeyEvent.KEYCODE_DPAD_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
				keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
				keyCode == KeyEvent.KEYCODE_FORWARD) {
			msg = obtainMessage(MSG_POSITION_MOVE, keyCode, flags);
			msg.sendToTarget();
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// confirm key: nothing to post
		} else if ((keyCode == 4127)	
				|| (keyCode == KeyEvent.KEYCODE_BACK)) {
			msg = obtainMessage(MSG_UI_SHOW, keyCode, flags);
			msg.sendToTarget();
		}
	}//postStateChanged-end

	/**
	 * Writes a static field, so the new duration applies to every instance from the next tick on.
	 */
	public void setDuration(int duration) {//set duration
		PANEL_DISPLAY_DURATION = duration;
	}

	/**
	 * BACK hides the panel. Key code 4127 first resets the focus to FOCUS_ITEM_START_POS, then
	 * uses flags to place the panel: 0 toggles, hiding a visible panel or showing a hidden one at
	 * the bottom-left corner; 1 to 8 pick a screen position; any other value shows it with the
	 * params already set.
	 */
	protected void onShowNumberKeyPanel(int keyCode, int flags) {
		if (LOGD)
			Log.d(TAG, "onShowNumberKeyPanel(keyCode: " + keyCode + ", flags: " + flags + ")");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mAbsoluteLayout.setVisibility(View.GONE);
		} else if (keyCode == 4127) {
			// reset focus to the initial position
			mCurrentPos = FOCUS_ITEM_START_POS;
			// Both the grid selection and the highlight's absolute coordinates are reset, so
			// relative moves in onPositionMove start again from a known cell.
			mGridView.setSelection(mCurrentPos);
			mFocusView.setX(focusItemStartPosX);
			mFocusView.setY(focusItemStartPosY);
			mFocusView.setImageResource(imgs_selected[mCurrentPos]);

			// flags selects the panel position on screen
			if (flags == 0) {
				// The early return skips updateViewLayout, so a flags value of 0 on a visible
				// panel only hides it.
				if (mAbsoluteLayout.getVisibility() == View.VISIBLE) {
					mAbsoluteLayout.setVisibility(View.GONE);
					return;//ignore other operations.
				} else {
					panelStartPosX = 20;
					panelStartPosY = SCREEN_HIGHT - panelHight - 20;

					params.gravity = Gravity.TOP | Gravity.LEFT; 
					params.x = panelStartPosX; 
					params.y = panelStartPosY;
				}//end-if (mAbsoluteLayout.getVisibility() == View.VISIBLE)
			} else if (flags == 1) {
				panelStartPosX = 20;
				panelStartPosY = 20;

				params.gravity = Gravity.TOP | Gravity.LEFT; 
				params.x = 20; 
				params.y = 20;

			} else if (flags == 2) {
				// Example for a 1280-pixel-wide screen and a 450-pixel panel: panelStartPosX is
				// (1280 - 450)/2 = 415, while params uses horizontal-center gravity with x = 0.
				panelStartPosX = (SCREEN_WIDTH - panelWidth)/2; 
				panelStartPosY = 20;

				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; 
				params.x = 0; 
				params.y = 20;
			} else if (flags == 3) {
				panelStartPosX = SCREEN_WIDTH - panelWidth - 20; 
				panelStartPosY = 20;

				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; 
				params.x = (SCREEN_WIDTH - panelWidth)/2 - 20; 
				params.y = 20;
			} else if (flags == 4) {	
				panelStartPosX = 20; 
				panelStartPosY = SCREEN_HIGHT - panelHight - 20; 

				params.gravity = Gravity.TOP | Gravity.LEFT; 
				params.x = 20; 
				params.y = SCREEN_HIGHT - panelHight - 20;
			} else if (flags == 5) {
				panelStartPosX = (SCREEN_WIDTH - panelWidth)/2; 
				panelStartPosY = SCREEN_HIGHT - panelHight - 20; 

				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; 
				params.x = 0; 
				params.y = SCREEN_HIGHT - panelHight - 20;
			} else if (flags == 6) {
				panelStartPosX = SCREEN_WIDTH - panelWidth - 20; 
				panelStartPosY = SCREEN_HIGHT - panelHight - 20; 

				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; 
				params.x = (SCREEN_WIDTH - panelWidth)/2 - 20; 
				params.y = SCREEN_HIGHT - panelHight - 20;
			} else if (flags == 7) {
				panelStartPosX = 20; 
				panelStartPosY = (SCREEN_HIGHT - panelHight)/2;

				params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT; 
				params.x = 20; 
				params.y = 0;
			} else if (flags == 8) {
				panelStartPosX = SCREEN_WIDTH - panelWidth - 20; 
				panelStartPosY = (SCREEN_HIGHT - panelHight)/2; 

				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;//0x10|0x1 
				params.x = (SCREEN_WIDTH - panelWidth)/2 - 20; 
				params.y = 0;
			}

			// Pushes the edited params to the existing window before making it visible.
			wm.updateViewLayout(mAbsoluteLayout, params);
			mAbsoluteLayout.setVisibility(View.VISIBLE);

		}//end-if (keyCode == KeyEvent.KEYCODE_BACK) {
	}//end-onShowNumberKeyPanel()

	/**
	 * Arrow keys move the highlight by relative steps from its current X/Y and wrap around the
	 * grid edges, so its position stays correct only while it matches mCurrentPos; KEYCODE_FORWARD
	 * instead places it absolutely from mCurrentPos, for example after isValidPosition has changed
	 * the index.
	 */
	protected void onPositionMove(int keyCode, int flags){
		if (LOGD) Log.d(TAG, "onPositionMove(keyCode: " + keyCode + ", flags: " + flags + ")");
		if (LOGD) Log.d(TAG, "mCurrentPos = " + mCurrentPos);

		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			// Indices 16 to 19 are the bottom row; DOWN from 17 moves the highlight up 4 rows and
			// the index goes 17 + 4 = 21, minus 20 = 1.
			if (mCurrentPos > itemTotalNumbers - panelNumColumns - 1) {//Bottom round robin
				mFocusView.setY(mFocusView.getY() - focusItemMoveStepV * (panelNumRows-1));
			} else {
				mFocusView.setY(mFocusView.getY() + focusItemMoveStepV);
			}
			mCurrentPos+=panelNumColumns;
			if (mCurrentPos > itemTotalNumbers - 1) {
				mCurrentPos-=itemTotalNumbers;
			}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// UP from index 2 moves the highlight down 4 rows and the index becomes 2 - 4 + 20 =
			// 18.
			if (mCurrentPos < panelNumColumns) {//Top round robin
				mFocusView.setY(mFocusView.getY() + focusItemMoveStepV * (panelNumRows-1));
			} else {
				mFocusView.setY(mFocusView.getY() - focusItemMoveStepV);
			}
			mCurrentPos-=panelNumColumns;
			if (mCurrentPos < 0) {
				mCurrentPos+=itemTotalNumbers;
			}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// LEFT from a first-column cell jumps to the last column of the row above, for example
			// 8 to 7; from index 0 it goes to the bottom-right cell, 19.
			if (mCurrentPos % panelNumColumns == 0) {//Left round robin
				if (mCurrentPos == 0) {
					mFocusView.setX(mFocusView.getX() + focusItemMoveStepH * (panelNumColumns-1));
					mFocusView.setY(mFocusView.getY() + focusItemMoveStepV * (panelNumRows-1));
				} else {
					mFocusView.setX(mFocusView.getX() + focusItemMoveStepH * (panelNumColumns-1));
					mFocusView.setY(mFocusView.getY() - focusItemMoveStepV);
				}
			} else {
				mFocusView.setX(mFocusView.getX() - focusItemMoveStepH);
			}
			mCurrentPos--;
			if (mCurrentPos < 0) {
				mCurrentPos+=itemTotalNumbers;
			}                         
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Matches the last-column indices 3, 7, 11, 15 and 19; RIGHT from 7 goes to 8 at the
			// start of the next row, and from 19 back to 0 at the top-left.
			if ((mCurrentPos-(panelNumColumns-1)) % panelNumColumns == 0) {//Right round robin
				if (mCurrentPos == itemTotalNumbers - 1) {
					mFocusView.setX(mFocusView.getX() - focusItemMoveStepH * (panelNumColumns-1));
					mFocusView.setY(mFocusView.getY() - focusItemMoveStepV * (panelNumRows-1));
				} else {
					mFocusView.setX(mFocusView.getX() - focusItemMoveStepH * (panelNumColumns-1));
					mFocusView.setY(mFocusView.getY() + focusItemMoveStepV);
				}
			} else {
				mFocusView.setX(mFocusView.getX() + focusItemMoveStepH);
			}
			mCurrentPos++;
			if (mCurrentPos > itemTotalNumbers - 1) {
				mCurrentPos-=itemTotalNumbers;
			}                         
		}  else if(keyCode == KeyEvent.KEYCODE_FORWARD) {
			// place the focus directly on the cell of mCurrentPos
			int colume = mCurrentPos%panelNumColumns;
			// Column and row come from the index, for example index 9 is column 1, row 2.
			int row = mCurrentPos/panelNumColumns;
			if (LOGD) Log.d(TAG, "========itemWidth = " + itemWidth);
			if (LOGD) Log.d(TAG, "========itemHight = " + itemHight);

			if (LOGD) Log.d(TAG, "========focusItemWidth = " + focusItemWidth);
			if (LOGD) Log.d(TAG, "========focusItemHight = " + focusItemHight);
			if (LOGD) Log.d(TAG, "========focusItemMoveStepH = " + focusItemMoveStepH);
			if (LOGD) Log.d(TAG, "========focusItemStartPosX = " + focusItemStartPosX);

			if (LOGD) Log.d(TAG, "========panelHorizontalSpacing = " + panelHorizontalSpacing);
			if (LOGD) Log.d(TAG, "========panelWidth = " + panelWidth);
			if (LOGD) Log.d(TAG, "========panelHight = " + panelHight);
			if (LOGD) Log.d(TAG, "========row = " + row);
			if (LOGD) Log.d(TAG, "========colume = " + colume);

			mFocusView.setX(panelPaddingLeft + (panelColumnWidth - focusItemWidth)/2 
					+ panelColumnWidth*colume
					+ panelHorizontalSpacing*(colume+1));
			mFocusView.setY(titleHight + panelPaddingTop - (focusItemHight - itemHight)/2 
				+ itemHight*row
				+ panelVerticalSpacing*row);
		}

		// Runs after every branch, including any other key code, so the highlight image and grid
		// selection always follow the final mCurrentPos.
		mFocusView.setImageResource(imgs_selected[mCurrentPos]);
		mGridView.setSelection(mCurrentPos);
	}//end-onPositionMove-

	/**
	 * Maps the grid index row by row to a key code, for example index 5 to KEYCODE_5 and 12 to
	 * KEYCODE_0; an index outside 0 to 19 leaves the result at 0.
	 */
	public int virtualKeyNeedToSend(){//get focusView virtual key value
		if (LOGD) Log.d(TAG, "VirtualKeyNeedToSend:mCurrentPos = " + mCurrentPos);

		int keyCode = 0;
		switch (mCurrentPos) {
		case 0:
			keyCode =KeyEvent.KEYCODE_1;
			break;
		case 1:
			keyCode =KeyEvent.KEYCODE_2;
			break;
		case 2:
			keyCode =KeyEvent.KEYCODE_3;
			break;
		case 3:
			keyCode =2011;
			break;
		case 4:
			keyCode =KeyEvent.KEYCODE_4;
			break;
		case 5:
			keyCode =KeyEvent.KEYCODE_5;
			break;
		case 6:
			keyCode =KeyEvent.KEYCODE_6;
			break;
		case 7:
			keyCode =2012;
			break;
		case 8:
			keyCode =KeyEvent.KEYCODE_7;
			break;
		case 9:
			keyCode =KeyEvent.KEYCODE_8;
			break;
		case 10:
			keyCode =KeyEvent.KEYCODE_9;
			break;
		case 11:
			keyCode =2013;
			break;
		case 12:
			keyCode =KeyEvent.KEYCODE_0;
			break;
		case 13:
			keyCode =KeyEvent.KEYCODE_DPAD_UP;
			break;
		case 14:
			keyCode =KeyEvent.KEYCODE_DEL;
			break;
		case 15:
			keyCode =2014;
			break;
		case 16:
			keyCode =KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		case 17:
			keyCode =KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		case 18:
			keyCode =KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case 19:
			keyCode =KeyEvent.KEYCODE_DPAD_CENTER;
			break;
		default:
			break;
		}
		return keyCode;
	}//end-virtualKeyNeedToSend()

	/**
	 * Converts a screen point to a grid cell using panelStartPosX/Y and, on a hit, stores that
	 * cell in mCurrentPos; it only changes the index and leaves the highlight where it is.
	 */
	public boolean isValidPosition(int posX, int posY){
		int colume = 0;
		int row    = 0;
		boolean result = false;

		// Points left of or above the panel's corner are rejected before the cell search.
		int relPosX = posX - panelStartPosX;
		int relPosY = posY - panelStartPosY;

		if(relPosX < 0 || relPosY < 0) {
			return result;
		}

		for(colume = 0; colume < panelNumColumns; colume++) {
			// For an item width of 100, column 0 spans relative X 15 to 115 and column 1 spans 119
			// to 219; a point in the 4-pixel gap between them matches no column and the method
			// returns false.
			if(relPosX < panelPaddingLeft + itemWidth*colume + panelHorizontalSpacing*colume 				
				|| relPosX > panelPaddingLeft + itemWidth*(colume+1) + panelHorizontalSpacing*colume) {
				continue;
			}

			for(row = 0; row < panelNumRows; row++) {
			if(relPosY < titleHight + panelPaddingTop + itemHight*row + panelVerticalSpacing*row 
				|| relPosY > titleHight + panelPaddingTop + itemHight*(row+1) + panelVerticalSpacing*row) {
					continue;
				}
				if (LOGD) Log.i(TAG, "=====posX = " + posX);
				if (LOGD) Log.i(TAG, "=====posY = " + posY);
				if (LOGD) Log.i(TAG, "=====relPosX = " + relPosX);
				if (LOGD) Log.i(TAG, "=====relPosY = " + relPosY);

				if (LOGD) Log.i(TAG, "=====colume = " + colume);
				if (LOGD) Log.i(TAG, "=====row = " + row);

				if (LOGD) Log.i(TAG, "=====mCurrentPos = " + mCurrentPos);

				// Example: a hit at row 2, column 3 sets the index to 4*2 + 3 = 11.
				mCurrentPos = panelNumColumns*row + colume;
				return true;
			}//end-for(row
		}//end-for(colume

		return result;
	}//end-isValidPosition-

	/**
	 * Runs on the Timer's own thread, so it only queues MSG_HELP_CLOSE to this Handler.
	 */
	private class MyTimeTask extends TimerTask   {
		public void run() {
			Message msg = new Message();
			msg.what = MSG_HELP_CLOSE;
			sendMessage(msg);
		}//end-run()
	}//end-class MyTimeTask

	/**
	 * Called once per tick; ticks while the panel is hidden are not counted. With a duration of
	 * 15, the fifteenth tick after the last key report hides the panel and sets the counter back
	 * to 0.
	 */
	private void onHidePanelOverDuration() {
		if (mAbsoluteLayout.getVisibility() == View.VISIBLE) {	
			int tmpCnt =  getPanelDisplayCount();
			if (LOGD) Log.d(TAG, "onHidePanelOverDuration:panelDisplayCount = " + tmpCnt);
			tmpCnt++;
			setPanelDisplayCount(tmpCnt);//accumulated.
			// A duration of 0 or less hides the panel on the first tick it is visible.
			if( getPanelDisplayCount() >= PANEL_DISPLAY_DURATION ) {
				mAbsoluteLayout.setVisibility(View.GONE);
				setPanelDisplayCount(0);//accumulated over only one time.
			}	
		}
	}//end-hidePanelOverDuration()


	//synchronize to operate panelDisplayCount
	private synchronized int getPanelDisplayCount() {
		// Synchronized with setPanelDisplayCount because postStateChanged may reset the counter
		// from another thread while the tick reads it.
		return panelDisplayCount;
	}

	private synchronized void setPanelDisplayCount(int count) {
		panelDisplayCount = count;
	}

	/**
	 * Prompt types 0..5 select a prompt string, and any other value shows the literal fallback
	 * text. A false showFlag only logs; the hiding is done by MSG_HELP_CLOSE.
	 */
	public void onShowPressKeyPrompt(boolean showFlag, int promptType) {
		// Only the text is changed here; handleMessage makes the prompt window visible after this
		// returns.
		if(showFlag) {
			switch(promptType){
			case PROMPT_G1_ON_G2_ON:
				mPromptText.setText(PROMPT_G1_ON_G2_ON_TEXT);
				break;
			case PROMPT_G1_OFF_G2_ON:
				mPromptText.setText(PROMPT_G1_OFF_G2_ON_TEXT);
				break;
			case PROMPT_G1_ON_G2_OFF:
				mPromptText.setText(PROMPT_G1_ON_G2_OFF_TEXT);
				break;
			case PROMPT_G1_OFF_G2_OFF:	
				mPromptText.setText(PROMPT_G1_OFF_G2_OFF_TEXT);
				break;	
			case PROMPT_ONLY_ONE_RC_GSENSOR_ON:	
				mPromptText.setText(PROMPT_GSENSOR_ON_TEXT);
				break;	
			case PROMPT_ONLY_ONE_RC_GSENSOR_OFF:
				mPromptText.setText(PROMPT_GSENSOR_OFF_TEXT);
				break;	
			default:
				mPromptText.setText("Unknown Command");
				break;
			}//end-switch
		} else {
			if (LOGD) Log.d(TAG, "----------------to hide prompt-----------------------");
		}
	}//end-onShowPressKeyPrompt()

	/**
	 * Runs on the looper thread of this Handler, the only place where the panel and prompt views
	 * are changed after construction.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_SHOW:
			//launch pad
			onShowNumberKeyPanel(msg.arg1, msg.arg2);
			break;
		case MSG_POSITION_MOVE:
			//update position
			onPositionMove(msg.arg1, msg.arg2);
			break;
		case MSG_UI_DISPLAY_DURATION:
			//checking
			onHidePanelOverDuration();
			// Re-sending after each check keeps the one-second tick running for as long as the
			// Handler's looper runs.
			sendEmptyMessageDelayed(MSG_UI_DISPLAY_DURATION, 1*1000);//1s tick
			break;
		case MSG_HELP_CLOSE:
			mToastView.setVisibility(View.GONE);	
			break;	
		case MSG_UP_HELP_TEXT:
			// Sets the text before making the window visible, so the prompt never appears with the
			// previous text.
			onShowPressKeyPrompt(true, msg.arg1);
			mToastView.setVisibility(View.VISIBLE);	
			break;	
		default:
			break;
		}//end-switch
	}
};//class NumberKeyPanel end
