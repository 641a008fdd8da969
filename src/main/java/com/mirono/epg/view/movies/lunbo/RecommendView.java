/*
 * Shows a titled column of three MovieItemView tiles taken as a circular window from a movie list,
 * and lets the D-pad move a highlight among them. setData fills the window starting at a given
 * position and wraps around the end of the list. onFocusChanged and the up and down keys keep the
 * highlighted tile in step with selectedItemIndex. Enter or center passes the highlighted movie to
 * a RecommendViewListener and, when report infos are set, reports an action for the same slot.
 */
package com.mirono.epg.view.movies.lunbo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

import java.util.ArrayList;
import java.util.List;

public class RecommendView extends LinearLayout{
	private static final int ITEM_SIZE = 3;
	
	private MovieItemView[] itemViews = null;
	private int selectedItemIndex = -1;
	
	private List<MovieItem> films = null;
	private List<MovieItem> currentFilms = null;
	private RecommendViewListener recommendViewListener = null;
	private List<UserActionReportInfo> userActionReportInfos = null;
	
	public void setUserActionReportInfos(List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	public void setRecommendViewListener(RecommendViewListener recommendViewListener){
		this.recommendViewListener = recommendViewListener;
	}

	/**
	 * onMove is called after every up or down press, even when the highlight cannot move; onClick
	 * receives getCurrentIndex() and the highlighted movie.
	 */
	public interface RecommendViewListener{
		public void onMove();
		public void onClick(int index,MovieItem film);
	}
	
	public RecommendView(Context context) {
		super(context);
		init();
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		setOrientation(VERTICAL);
		setFocusable(true);
		this.setFocusableInTouchMode(true);
		selectedItemIndex = 0;
		currentFilms = new ArrayList<MovieItem>(ITEM_SIZE);
		
		// With a height of 0, the weights 1 for the title and 3 for each tile split the height
		// 1:3:3:3, so the title takes a tenth.
		LayoutParams params_title = new LayoutParams(LayoutParams.FILL_PARENT,0,1);
		params_title.gravity = Gravity.CENTER_HORIZONTAL;
		LayoutParams params_item = new LayoutParams(LayoutParams.FILL_PARENT,0,3);
		params_title.rightMargin = 15;
		TextView titleTV = new TextView(getContext());
		titleTV.setLayoutParams(params_title);
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		titleTV.setTextColor(EpgColor.buttonTextColorFocused);
		titleTV.setText("精彩推荐");
		
		this.addView(titleTV);
		
		itemViews = new MovieItemView[ITEM_SIZE];
		// One LayoutParams object is shared by all three tiles, so this margin applies to each of
		// them.
		params_item.rightMargin = 30;
		for(int i=0; i<ITEM_SIZE; i++){
			itemViews[i] = new MovieItemView(getContext());
			itemViews[i].setLayoutParams(params_item);
			this.addView(itemViews[i]);
		}
	}
	
	/**
	 * films must be non-null and non-empty, because its size is the modulus. For example, with 5
	 * films and position 4 the tiles show films 4, 0 and 1, and currentIndex becomes 7 % 5 = 2,
	 * the index just after the window.
	 */
	public void setData(List<MovieItem> films,int position){
		this.films = films;
		len = this.films.size();
		currentFilms.clear();
		index = position;
		for (int i = 0; i < ITEM_SIZE; i++) {
			itemViews[i].setData(films.get(position % len).movieName,
					films.get(position % len).imgUrl);
			currentFilms.add(films.get(position % len));
			position++;
		}
		currentIndex = position % len;
	}
	
	private int len = 0;
	private int currentIndex = -1;
	private int index = -1;
	
	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Mirrors the container's focus onto the highlighted tile, so leaving the view removes the
		// tile highlight and returning restores it on the same slot.
		itemViews[selectedItemIndex].setFocusedItem(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (films != null && selectedItemIndex < ITEM_SIZE - 1) {
				itemViews[selectedItemIndex].setFocusedItem(false);
				selectedItemIndex++;
				itemViews[selectedItemIndex].setFocusedItem(true);
			}
			if(recommendViewListener != null){
				recommendViewListener.onMove();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (selectedItemIndex > 0) {
				itemViews[selectedItemIndex].setFocusedItem(false);
				selectedItemIndex--;
				itemViews[selectedItemIndex].setFocusedItem(true);
			}
			if(recommendViewListener != null){
				recommendViewListener.onMove();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// If no listener is set or the window holds fewer items than the slot, control falls
			// through to default and the key goes on to LinearLayout.
			if(recommendViewListener != null && selectedItemIndex < currentFilms.size()){
				recommendViewListener.onClick(currentIndex,currentFilms.get(selectedItemIndex));
				if(userActionReportInfos != null && userActionReportInfos.size()>0){
					// The report list is indexed by slot, so it needs at least selectedItemIndex +
					// 1 entries.
					UserActionReportManager.GetInstance().report(userActionReportInfos.get(selectedItemIndex),"enter");
				}
				return true;
			}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
