/*
 * Builds a horizontal, right-aligned row of menu buttons from string and drawable resource arrays,
 * and routes their clicks to listener callbacks. The attribute constructor loads the names and the
 * normal and focused icons, sizing the icon arrays by the name array, and then init creates one
 * MenuItemView per entry. The other constructors skip loading, so ITEM_SIZE stays zero and no
 * buttons are made. A click is matched by the button's text against menuNames, reports a user
 * action tagged with pageType, and then calls the listener. setFindListener indexes the built
 * items, so init must have run first.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

public class MenuView extends BaseLinearLayout {

	/**
	 * Indexed the same as menuNames, and each item's view id is its index.
	 */
	private MenuItemView[] items = null;

	/**
	 * Count of menu entries, taken from the name array; both icon arrays are read up to this
	 * length, so the icon resource arrays need at least this many entries.
	 */
	private int ITEM_SIZE = 0;

	private String[] menuNames = null;

	private Drawable[] menuIconDrawables = null;

	private Drawable[] menuIconFocusedDrawables = null;

	private MenuViewListener menuViewListener = null;
	
	private FindListener findListener = null;
	private String pageType;

	public MenuView(Context context) {
		super(context);
		init();
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		menuNames = getResources().getStringArray(R.array.cs_uicore_menu_name);
		ITEM_SIZE = menuNames.length;

		TypedArray menuIconDrawablesTA = getResources().obtainTypedArray(
				R.array.cs_uicore_menu_icon);
		// ITEM_SIZE must already be set from the names before this allocation and the fill that
		// follows.
		menuIconDrawables = new Drawable[ITEM_SIZE];
		buildArray(menuIconDrawables, menuIconDrawablesTA);

		TypedArray menuIconFocusedDrawablesTA = getResources()
				.obtainTypedArray(R.array.cs_uicore_menu_icon_focused);
		menuIconFocusedDrawables = new Drawable[ITEM_SIZE];
		buildArray(menuIconFocusedDrawables, menuIconFocusedDrawablesTA);
		// init runs last because it reads the names and both icon arrays.
		init();

	}

	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void execGc() {

	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	
	public void setMenuViewListener(MenuViewListener menuViewListener) {
		this.menuViewListener = menuViewListener;
	}
	
	/**
	 * Makes the item at postion visible and replaces the click handler init gave it, so that item
	 * reports "ScreeningButton" and calls gotoFind instead of the menu listener. With a null
	 * listener the field is cleared but the item is left as it was. postion must be below
	 * ITEM_SIZE.
	 */
	public void setFindListener(int postion, final FindListener findListener) {
		this.findListener = findListener;
		if (this.findListener != null) {
			items[postion].setVisibility(View.VISIBLE);		    
			items[postion].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserActionReportInfo info = new UserActionReportInfo();
					info.id = "ScreeningButton";
					info.moduleType = "utilNavi";
					info.pageType = pageType;
					UserActionReportManager.GetInstance().report(info, "enter");
					
					findListener.gotoFind(getContext());
				}
			});
			
		}
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.RIGHT);

		items = new MenuItemView[ITEM_SIZE];
		// One LayoutParams instance is shared by every item.
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		for (int i = 0; i < ITEM_SIZE; i++) {
			items[i] = new MenuItemView(mContext, menuIconDrawables[i],
					menuIconFocusedDrawables[i]);
			// Because ids equal indexes, the self-targeted focus ids below keep focus on the edge
			// item.
			items[i].setId(i);
			items[i].setLayoutParams(p);
			items[i].setText(menuNames[i]);
			// the first two items are hidden; focus stops at the edges
			if (i == 0 || i == 1) {
				items[i].setNextFocusLeftId(items[i].getId());
				items[i].setVisibility(View.GONE);
			} else if (i == ITEM_SIZE - 1) {
				items[i].setNextFocusRightId(items[i].getId());
			}

			items[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The branch is chosen by comparing the clicked text with menuNames in order
					// from index 0 to 5, so the first matching index wins. For example, text equal
					// to menuNames[3] reports "favoButton" and calls gotoFavorite. Nothing happens
					// without a menu listener.
					if (menuViewListener != null) {
						String name = ((Button) v).getText().toString();
						// Clicks on the first two entries do nothing here.
						if (menuNames[0].equals(name)
								|| menuNames[1].equals(name)) {

						} else if (menuNames[2].equals(name)) {
							UserActionReportInfo info = new UserActionReportInfo();
							info.id = "searchButton";
							info.moduleType = "utilNavi";
							info.pageType = pageType;
							UserActionReportManager.GetInstance().report(info, "enter");
							menuViewListener.gotoSearch(getContext());
						} else if (menuNames[3].equals(name)) {
							UserActionReportInfo info = new UserActionReportInfo();
							info.id = "favoButton";
							info.moduleType = "utilNavi";
							info.pageType = pageType;
							UserActionReportManager.GetInstance().report(info, "enter");
							menuViewListener.gotoFavorite(getContext());
						} else if (menuNames[4].equals(name)) {
							UserActionReportInfo info = new UserActionReportInfo();
							info.id = "hisButton";
							info.moduleType = "utilNavi";
							info.pageType = pageType;
							UserActionReportManager.GetInstance().report(info, "enter");
							menuViewListener.gotoHistory(getContext());
						} else if (menuNames[5].equals(name)) {
							UserActionReportInfo info = new UserActionReportInfo();
							info.id = "mironoButton";
							info.moduleType = "utilNavi";
							info.pageType = pageType;
							UserActionReportManager.GetInstance().report(info, "enter");
							menuViewListener.gotoMymagic(getContext());
						}
					}

				}
			});

			addView(items[i]);
		}

	}

	/**
	 * Fills the first ITEM_SIZE slots, then recycles typedArray, so the caller must not use it
	 * after this call.
	 */
	private void buildArray(Drawable[] drawable, TypedArray typedArray) {
		for (int i = 0; i < ITEM_SIZE; i++) {
			drawable[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();
	}

	/**
	 * Implemented by the host to handle the four fixed entries at indexes 2 to 5; each callback
	 * receives this view's context.
	 */
	public interface MenuViewListener {
		public void gotoSearch(Context context);

		public void gotoFavorite(Context context);

		public void gotoHistory(Context context);

		public void gotoMymagic(Context context);
	}
	
	/**
	 * Callback for the item enabled through setFindListener.
	 */
	public interface FindListener {
		public void gotoFind(Context context);
	}
}
