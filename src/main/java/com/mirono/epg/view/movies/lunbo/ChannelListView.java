/*
 * Vertical list that shows a sliding window of ITEM_SIZE channel rows under a fixed title row,
 * with each row giving the channel number, its title and the program airing now plus the next one.
 * setData stores the list and positions the window; setCurrentChannel then fills the rows and
 * repaints the highlight. Three indices are shared state: firstIndex is the absolute channel in
 * row 0, currentIndex is the focused row within the window, and selectedIndex is the absolute
 * channel last chosen, drawn in orange. D-pad up/down moves focus inside the window or scrolls it
 * by one. Enter reports the chosen channel to the listener and to the user-action report manager.
 */
package com.mirono.epg.view.movies.lunbo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.magictv.corelib.model.channel.ChannelItem;
import com.mirono.magictv.corelib.model.channel.DateItem;
import com.mirono.magictv.corelib.model.channel.ProgramItem;
import com.mirono.magictv.corelib.model.time.TimeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChannelListView extends LinearLayout {

	/**
	 * Read by init to size views and inflate rows, so it must be set before any instance is
	 * constructed.
	 */
	public static int ITEM_SIZE = 6;

	/**
	 * Absolute index in channelItems of the channel shown in row 0; -1 until setData runs.
	 */
	private int firstIndex = -1;
	private View[] views = null;
	private LayoutInflater infalter = null;
	/**
	 * Row within the window that carries the focus background, from 0 to ITEM_SIZE - 1; init sets
	 * it to 0.
	 */
	private int currentIndex = -1;
	/**
	 * Absolute index of the chosen channel; its row is colored orange whenever the window covers
	 * it.
	 */
	private int selectedIndex = -1;

	private List<ChannelItem> channelItems = null;
	/**
	 * Slice of channelItems currently on screen, so row i shows currentchannelItems.get(i); with
	 * ITEM_SIZE or more channels it is a subList view of channelItems.
	 */
	private List<ChannelItem> currentchannelItems = null;
	/**
	 * -1 until setData, which keeps setCurrentChannel from reading a null list and keeps down-key
	 * focus moves blocked.
	 */
	private int dataSize = -1;

	/**
	 * Indexed by absolute channel position when Enter is pressed, so it is expected to line up
	 * with channelItems.
	 */
	private List<UserActionReportInfo> userActionReportInfos = null;

	public void setUserActionReportInfos(
			List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	/**
	 * onMove fires before every up/down key is handled; onItemClick receives the item and its
	 * absolute index in the full list.
	 */
	public interface ChannelListViewListener {
		void onItemClick(ChannelItem value, int position);

		void onMove();
	}

	private ChannelListViewListener channelListViewListener = null;

	public void setChannelListViewListener(ChannelListViewListener l) {
		this.channelListViewListener = l;
	}

	public ChannelListView(Context context) {
		super(context);
		init(context);
	}

	public ChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChannelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * A null list is ignored and leaves the previous data in place; otherwise the window restarts
	 * at 0 before the search below.
	 */
	public void setData(List<ChannelItem> channelItems, int index) {
		if (channelItems == null) {
			return;
		}
		firstIndex = 0;
		this.channelItems = channelItems;
		this.selectedIndex = index;
		dataSize = channelItems.size();
		// With fewer channels than rows the spare rows are hidden, e.g. 4 channels hide rows 4 and
		// 5; the rows a longer list fills show again.
		for (int i = 0; i < ITEM_SIZE; i++) {
			views[i].setVisibility(i < dataSize ? View.VISIBLE : View.INVISIBLE);
		}
		// Finds the lowest firstIndex whose window reaches index, e.g. index 8 with 6 rows gives
		// firstIndex 3 and currentIndex 5, and index 0 gives row 0.
		if (index >= 0) {
			while (firstIndex < dataSize) {
				if (firstIndex + ITEM_SIZE > index) {
					currentIndex = index - firstIndex;
					break;
				}
				firstIndex++;
			}
		}
		setCurrentChannel();
	}

	// Resets all rows to the default color and highlights the selected channel if visible.
	private void refreshRowColors() {
		for (int i = 0; i < ITEM_SIZE; i++) {
			setTextColor(views[i].findViewById(R.id.channelCode),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.channelLine),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.channelName),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.programName),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.programTime),
					EpgColor.buttonTextColorDefault);
		}
		// The window covers firstIndex through firstIndex + ITEM_SIZE - 1, e.g. firstIndex 3 and
		// selectedIndex 8 color row 5.
		if (firstIndex<=selectedIndex&&selectedIndex<firstIndex+ITEM_SIZE) {
			setTextColor(views[selectedIndex - firstIndex].findViewById(R.id.channelCode), 
					Color.parseColor("#feae35"));
			setTextColor(views[selectedIndex - firstIndex].findViewById(R.id.channelLine), 
					Color.parseColor("#feae35"));
			setTextColor(views[selectedIndex - firstIndex].findViewById(R.id.channelName), 
					Color.parseColor("#feae35"));
			setTextColor(views[selectedIndex - firstIndex].findViewById(R.id.programName), 
					Color.parseColor("#feae35"));
			setTextColor(views[selectedIndex - firstIndex].findViewById(R.id.programTime), 
					Color.parseColor("#feae35"));
		}
	}

	/**
	 * Called by setData, by scrolling keys and on focus gain; each call rereads the current time,
	 * so program texts reflect the moment of the last call.
	 */
	public void setCurrentChannel() {
		if (dataSize < ITEM_SIZE) {
			currentchannelItems = channelItems;
		} else {
			currentchannelItems = channelItems
					.subList(firstIndex, firstIndex + ITEM_SIZE);
		}
		// Stays null only when setData has never supplied a list, since dataSize -1 then takes the
		// first branch.
		if (currentchannelItems==null) 
			return;
		long currentTime = TimeManager.GetInstance().getCurrentTime();
		int currentLen = currentchannelItems.size();
		for (int i = 0; i < currentLen; i++) {
			setTextValue(views[i].findViewById(R.id.channelCode),
					getSequence(currentchannelItems.get(i).getSequence()));
			setTextValue(views[i].findViewById(R.id.channelName),
					currentchannelItems.get(i).getTitle());
			// Only the first date entry is read; an empty date list leaves the row's program texts
			// blank.
			int len = currentchannelItems.get(i).getDateList().isEmpty() ? 0 : ((DateItem) currentchannelItems.get(i).getDateList().get(0))
					.getProgramList().size();
			// Cleared first so a row now showing another channel keeps no stale program text when
			// nothing airs at the current time.
			setTextValue(views[i].findViewById(R.id.programName), "");
			setTextValue(views[i].findViewById(R.id.programTime), "");
			for (int j = 0; j < len; j++) {
				long startTime = string2Msec(
						((ProgramItem) ((DateItem) currentchannelItems.get(i).getDateList().get(0))
								.getProgramList().get(j)).getStartTime(),
						"yyyy-MM-dd kk:mm:ss");
				long stopTime = string2Msec(
						((ProgramItem) ((DateItem) currentchannelItems.get(i).getDateList().get(0))
								.getProgramList().get(j)).getStopTime(),
						"yyyy-MM-dd kk:mm:ss");
				// Half-open interval: at the instant one program stops and the next starts, the
				// later program is matched.
				if (startTime <= currentTime && currentTime < stopTime) {
					setTextValue(
							views[i].findViewById(R.id.programName),
							((ProgramItem) ((DateItem) currentchannelItems.get(i).getDateList().get(0))
									.getProgramList().get(j)).getProgramName());
					// Placeholder kept when the airing program is the last one listed for that
					// date.
					String nextPro = "暂无节目";
					if (j + 1 < len) {
						// Next-program text is the next entry's start time cut by getTime, a
						// space, then its name.
						nextPro = getTime(((ProgramItem) ((DateItem) currentchannelItems.get(i)
								.getDateList().get(0)).getProgramList()
								.get(j + 1)).getStartTime())
								+ " "
								+ ((ProgramItem) ((DateItem) currentchannelItems.get(i).getDateList()
										.get(0)).getProgramList().get(j + 1))
										.getProgramName();
					}
					setTextValue(views[i].findViewById(R.id.programTime),
							nextPro);
					break;
				}
			}
		}
		// Runs after the texts change because the rows now show other channels, so the orange
		// highlight must follow selectedIndex.
		refreshRowColors();
	}

	/**
	 * A ParseException is printed and the preset new Date() is returned, so an unparsable time
	 * reads as now.
	 */
	public static long string2Msec(String t, String pattern) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern,
				Locale.SIMPLIFIED_CHINESE);
		Date date2 = new Date();
		try {
			date2 = simpledateformat.parse(t);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date2.getTime();
	}

	// Pads the channel number to three digits.
	public String getSequence(String sequence) {
		// e.g. "7" becomes "007" and "42" becomes "042"; three or more characters pass unchanged.
		int len = sequence.length();
		if (len == 1) {
			sequence = "00" + sequence;
		} else if (len == 2) {
			sequence = "0" + sequence;
		}
		return sequence;
	}

	/**
	 * For the yyyy-MM-dd kk:mm:ss form this returns characters 10 to 15: the separating space plus
	 * kk:mm.
	 */
	public String getTime(String time) {
		return time.substring(10, 16);
	}

	/**
	 * Title has weight 1 and each row weight 2, so with 6 rows the title takes 1/13 of the height
	 * and each row 2/13.
	 */
	@SuppressLint("InflateParams")
	private void init(Context context) {
		LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 2);
		infalter = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		setFocusable(true);
		setFocusableInTouchMode(true);
		TextView titleTV = new TextView(context);
		titleTV.setLayoutParams(params_title);
		titleTV.setGravity(Gravity.CENTER_VERTICAL);
		titleTV.setPadding(20, 0, 0, 0);
		setTextSize(titleTV, EpgFontManager.GetInstance().getButtonSize());
		setTextColor(titleTV, EpgColor.buttonTextColorFocused);
		titleTV.setText("频道列表");
		addView(titleTV);
		// Focus starts on the top row of the window.
		currentIndex = 0;
		views = new View[ITEM_SIZE];
		for (int i = 0; i < ITEM_SIZE; i++) {
			// Inflated without a parent, so the weighted layout params are set explicitly before
			// the row is added.
			views[i] = infalter.inflate(
					R.layout.cs_movies_lunbo_channellist_item, null);
			views[i].setLayoutParams(params_item);
			setTextSize(views[i].findViewById(R.id.channelCode),
					EpgFontManager.GetInstance().getButtonSize());
			setTextSize(views[i].findViewById(R.id.channelLine),
					EpgFontManager.GetInstance().getContentSize());
			setTextSize(views[i].findViewById(R.id.channelName),
					EpgFontManager.GetInstance().getButtonSize());
			setTextSize(views[i].findViewById(R.id.programName),
					EpgFontManager.GetInstance().getContentSize() - 2);
			setTextSize(views[i].findViewById(R.id.programTime),
					EpgFontManager.GetInstance().getUpdateSize());
			setTextColor(views[i].findViewById(R.id.channelCode),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.channelLine),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.channelName),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.programName),
					EpgColor.buttonTextColorDefault);
			setTextColor(views[i].findViewById(R.id.programTime),
					EpgColor.buttonTextColorDefault);
			setTextValue(views[i].findViewById(R.id.channelLine), "  |  ");
			addView(views[i]);
		}
	}

	/**
	 * Up and down are always consumed, even when neither focus nor window can move, so focus never
	 * leaves the list by D-pad.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (channelListViewListener != null) {
				channelListViewListener.onMove();
			}
			// At row 0 the window scrolls instead, e.g. firstIndex 3 becomes 2 and row 0, still
			// focused, now shows channel 2.
			if (currentIndex > 0) {
				setFocused(false);
				currentIndex--;
				setFocused(true);
				ret = true;
			} else {
				if (firstIndex > 0) {
					firstIndex--;
					setCurrentChannel();
				}
				ret = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (channelListViewListener != null) {
				channelListViewListener.onMove();
			}
			// Bounded by both rows and data: with 4 channels focus stops at row 3.
			if (currentIndex < ITEM_SIZE - 1 && currentIndex < dataSize - 1) {
				setFocused(false);
				currentIndex++;
				setFocused(true);
				ret = true;
			} else {
				// Scrolls only while channels remain below the window, e.g. 10 channels stop at
				// firstIndex 4 because 4 + 6 is not below 10.
				if (firstIndex + ITEM_SIZE < dataSize) {
					firstIndex++;
					setCurrentChannel();
				}
				ret = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (channelListViewListener != null) {
				// Absolute index from window and row, e.g. firstIndex 3 and row 2 give 5; stored
				// before the callback so the next repaint colors this channel.
				selectedIndex = firstIndex + currentIndex;
				channelListViewListener.onItemClick(
						currentchannelItems.get(currentIndex), selectedIndex);
				if (userActionReportInfos != null
						&& userActionReportInfos.size() > 0) {
					UserActionReportManager.GetInstance().report(
							userActionReportInfos.get(selectedIndex), "enter");
				}
				ret = true;
				break;
			}
			// without a listener the key is handled by the default branch
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * On gain the rows are refilled first so program texts match the current time, then the
	 * focused row is painted.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			setCurrentChannel();
		}
		setFocused(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Paints only the row at currentIndex; key handlers call it with false, change the index, then
	 * call it with true. The selected row keeps its orange text in both cases, while background
	 * and marquee always toggle.
	 */
	private void setFocused(boolean isFocused) {
		if (isFocused) {
			if (((selectedIndex-firstIndex)!=currentIndex)) {
				setTextColor(views[currentIndex].findViewById(R.id.channelCode),
						EpgColor.buttonTextColorFocused);
				setTextColor(views[currentIndex].findViewById(R.id.channelLine),
						EpgColor.buttonTextColorFocused);
				setTextColor(views[currentIndex].findViewById(R.id.channelName),
						EpgColor.buttonTextColorFocused);
				setTextColor(views[currentIndex].findViewById(R.id.programName),
						EpgColor.buttonTextColorFocused);
				setTextColor(views[currentIndex].findViewById(R.id.programTime),
						EpgColor.buttonTextColorFocused);
			}
			views[currentIndex]
					.setBackgroundResource(R.drawable.cs_lunbo_channel_focused);
			((AlwaysMarqueeTextView) views[currentIndex]
					.findViewById(R.id.programName)).setMarquee(true);
			((AlwaysMarqueeTextView) views[currentIndex]
					.findViewById(R.id.programTime)).setMarquee(true);
		} else {
			if (((selectedIndex-firstIndex)!=currentIndex)) {
				setTextColor(views[currentIndex].findViewById(R.id.channelCode),
						EpgColor.buttonTextColorDefault);
				setTextColor(views[currentIndex].findViewById(R.id.channelLine),
						EpgColor.buttonTextColorDefault);
				setTextColor(views[currentIndex].findViewById(R.id.channelName),
						EpgColor.buttonTextColorDefault);
				setTextColor(views[currentIndex].findViewById(R.id.programName),
						EpgColor.buttonTextColorDefault);
				setTextColor(views[currentIndex].findViewById(R.id.programTime),
						EpgColor.buttonTextColorDefault);
			}
			((AlwaysMarqueeTextView) views[currentIndex]
					.findViewById(R.id.programName)).setMarquee(false);
			((AlwaysMarqueeTextView) views[currentIndex]
					.findViewById(R.id.programTime)).setMarquee(false);
			views[currentIndex].setBackgroundResource(0);
		}
	}

	/**
	 * These helpers cast, so every id passed to them must resolve to a TextView in the row layout.
	 */
	private void setTextColor(View view, int color) {
		((TextView) view).setTextColor(color);
	}

	private void setTextSize(View view, int size) {
		((TextView) view).setTextSize(size);
	}

	private void setTextValue(View view, String value) {
		((TextView) view).setText(value);
	}
}
