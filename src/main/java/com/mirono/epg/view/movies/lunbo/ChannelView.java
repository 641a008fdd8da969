/*
 * Single card showing one channel: its three-digit number, title, the program airing at the
 * current time and the next program's start time and name. init inflates the item layout once and
 * fixes colors, sizes and marquee scrolling. setData then overwrites the texts, starting from
 * placeholders that remain when no program covers the current time.
 */
package com.mirono.epg.view.movies.lunbo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.magictv.corelib.model.channel.ChannelItem;
import com.mirono.magictv.corelib.model.channel.DateItem;
import com.mirono.magictv.corelib.model.channel.ProgramItem;
import com.mirono.magictv.corelib.model.time.TimeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("InflateParams")
public class ChannelView extends FrameLayout {

	private LayoutInflater inflater = null;
	private View view = null;
	private TextView channelCode = null;
	private TextView channelName = null;
	private AlwaysMarqueeTextView programName = null;
	private AlwaysMarqueeTextView programTime = null;

	public ChannelView(Context context) {
		super(context);
		init();
	}

	public ChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChannelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * channelItem must be non-null; placeholders are set first and replaced only when a program in
	 * the first date entry covers the current time.
	 */
	public void setData(ChannelItem channelItem) {
		channelCode.setText(getSequence(channelItem.getSequence()));
		channelName.setText(channelItem.getTitle());
		programTime.setText("暂无节目");
		long currentTime = TimeManager.GetInstance().getCurrentTime();
		// Only the first date entry is examined; an empty date list keeps the placeholder texts.
		int len = channelItem.getDateList().isEmpty() ? 0 : ((DateItem) channelItem.getDateList().get(0))
				.getProgramList().size();
		programName.setText("暂无节目信息");
		for (int j = 0; j < len; j++) {
			long startTime=string2Msec(((ProgramItem) ((DateItem) channelItem.getDateList().get(0))
					.getProgramList().get(j)).getStartTime(),"yyyy-MM-dd kk:mm:ss");
			long stopTime=string2Msec(((ProgramItem) ((DateItem) channelItem.getDateList().get(0))
					.getProgramList().get(j)).getStopTime(),"yyyy-MM-dd kk:mm:ss");
			// Half-open interval, so a program stopping exactly now yields to the one starting
			// now.
			if (startTime<= currentTime 
					&& currentTime< stopTime) {
				
				programName.setText(((ProgramItem) ((DateItem) channelItem.getDateList().get(0))
						.getProgramList().get(j)).getProgramName());
				
				String nextPro = "暂无节目";
				if (j + 1 < len) {
					// Label, the start time as a space plus kk:mm from getTime, two spaces, then
					// the name.
					nextPro = "下个节目   "+getTime(((ProgramItem) ((DateItem) channelItem.getDateList().get(0))
							.getProgramList().get(j + 1)).getStartTime()) + "  "
							+ ((ProgramItem) ((DateItem) channelItem.getDateList().get(0))
									.getProgramList().get(j + 1)).getProgramName();
				}
				programTime.setText(nextPro);
				break;
			}
		}
	}
	/**
	 * Unlike the list view's version, a null or empty string returns 0, so an empty start time
	 * counts as already begun and an empty stop time is never reached; a parse failure still
	 * returns the current time.
	 */
	public static long string2Msec(String t, String pattern) {
		long l = 0;
		if (!TextUtils.isEmpty(t)) {
			SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern,
					Locale.SIMPLIFIED_CHINESE);
			Date date2 = new Date();
			try {
				date2 = simpledateformat.parse(t);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			l = date2.getTime();
		}
		return l;
	}
	// Pads the channel number to three digits.
	public String getSequence(String sequence) {
		// e.g. "5" becomes "005"; a null sequence throws.
		int len = sequence.length();
		if (len == 1) {
			sequence = "00" + sequence;
		} else if (len == 2) {
			sequence = "0" + sequence;
		}
		return sequence;
	}

	/**
	 * Returns characters 10 to 15 of a yyyy-MM-dd kk:mm:ss string, the space and kk:mm.
	 */
	public String getTime(String time) {
		return time.substring(10, 16);
	}

	/**
	 * Layout is inflated without a parent and added as the only child; code, name and current
	 * program use the focused color, the next-program line the default one, and both program lines
	 * always scroll.
	 */
	private void init() {
		inflater = LayoutInflater.from(getContext());
		view = inflater
				.inflate(R.layout.cs_movies_lunbo_channe_item, null);
		channelCode = (TextView) view.findViewById(R.id.channelCode);
		channelName = (TextView) view.findViewById(R.id.channelName);
		programName = (AlwaysMarqueeTextView) view
				.findViewById(R.id.programName);
		programName.setMarquee(true);
		programTime = (AlwaysMarqueeTextView) view
				.findViewById(R.id.programTime);
		programTime.setMarquee(true);
		channelCode.setTextColor(EpgColor.buttonTextColorFocused);
		channelCode.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		channelName.setTextColor(EpgColor.buttonTextColorFocused);
		channelName.setTextSize(EpgFontManager.GetInstance().getContentSize());
		programName.setTextColor(EpgColor.buttonTextColorFocused);
		programName.setTextSize(EpgFontManager.GetInstance().getContentSize());
		programTime.setTextColor(EpgColor.buttonTextColorDefault);
		programTime.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		addView(view);
	}

}
