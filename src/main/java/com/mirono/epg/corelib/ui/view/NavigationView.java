/*
 * Shows a horizontally scrolling row of text buttons built from a list of strings, used either as
 * a category bar or as a plain navigation bar depending on isCat. setData creates one
 * NavigationItemView per string inside mainLayout, registers each with the shared NavItemObser and
 * gives it a click handler that records focusIndex, reports the action and calls the listener with
 * the button index. The outer fields selectedIndex and focusIndex are shared with the inner
 * buttons: a focused button writes selectedIndex, and the highlight code reads both. When the bar
 * itself gains focus it hands focus to the button at selectedIndex, which only works after setData
 * has built the buttons.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseHorizontalScrollView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 导航条控件（表现为文本型按钮）
 * 本控件具有两种表现：分类、导航。分类是指顶部的分类，导航指除分类外的其他用于导航的按钮。
 */
@SuppressLint("NewApi")
public class NavigationView extends BaseHorizontalScrollView {

	/**
	 * 加载NavigationItemView的容器（LinearLayout）
	 */
	private LinearLayout mainLayout = null;
	/**
	 * 当前选中的按钮下标，用于处理焦点进入到容器时，焦点弹到当前焦点位置
	 */
	private int selectedIndex = -1;
	/**
	 * 当前聚焦点下标
	 */
	private int focusIndex = -1;
	/**
	 * 加载的按钮对象数组
	 */
	private NavigationItemView[] navigationItemView = null;
	/**
	 * 按钮的观察对象
	 */
	private NavItemObser navItemObser = null;

	/**
	 * 判断当前控件是作为分类 还是 导航
	 */
	private boolean isCat = true;

	/**
	 * 给外部提供按钮点击监听事件，回调参数为被点击按钮的序号
	 */
	private NavigationViewListener navigationViewListener = null;

	/**
	 * 上报相关数据
	 */
	private List<UserActionReportInfo> userActionReportInfos = null;

	/**
	 * Entries are matched to buttons by position: a click on button n reports entry n when the
	 * list is non-empty.
	 */
	public void setUserActionReportInfos(
			List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	/**
	 * 设置按钮点击监听事件。参照 私有变量：{@link #navigationViewListener}
	 * 
	 * @param navigationViewListener
	 */
	public void setNavigationViewListener(
			NavigationViewListener navigationViewListener) {
		this.navigationViewListener = navigationViewListener;
	}

	public NavigationView(Context context) {
		super(context);
		init();
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.NavigationView);
		// Only this constructor reads the isCat attribute; the field's current value true is the
		// fallback when the attribute is absent.
		this.isCat = typedArray.getBoolean(R.styleable.NavigationView_isCat, isCat);
		typedArray.recycle();
		init();
	}

	public NavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NavigationView(Context context, boolean isCat) {
		super(context);
		// Assigned before init because init picks the starting focusIndex from isCat.
		this.isCat = isCat;
		init();
	}

	/**
	 * 初始化参数<br/>
	 * mainLayout：加载NavigationItemView的容器（LinearLayout）<br/>
	 * selectedIndex 当前选中的按钮下标<br/>
	 * focusIndex 当前聚焦点下标（分类为0，导航为-1）<br/>
	 * navItemObser = new NavItemObser();按钮的观察对象<br/>
	 * main_params 容器的布局参数<br/>
	 */
	private void init() {
		setHorizontalScrollBarEnabled(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
		mainLayout = new LinearLayout(getContext());
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		// In category mode focusIndex starts at 0 so the first button is drawn as the current
		// category; navigation mode starts with no current button.
		selectedIndex = 0;
		if (isCat) {
			focusIndex = 0;
		} else {
			focusIndex = -1;
		}
		navItemObser = new NavItemObser();
		LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(main_params);
		addView(mainLayout);
	}

	/**
	 * 设置当前聚焦的序号，selectedIndex与focusIndex同步
	 * 
	 * @param focusIndex
	 */
	public void setFocusIndex(int focusIndex) {
		// Both indexes move together before click() notifies every button, so each button whose
		// index differs from the new selectedIndex drops its highlight; requestFocus then lets
		// onFocusChanged pass focus to that button once the bar is focusable.
		this.selectedIndex = focusIndex;
		this.focusIndex = focusIndex;
		this.navItemObser.click();
		requestFocus();
	}

	/**
	 * 装载数据。数据为String列表，每个String对应一个分类名称
	 * 
	 * @param data
	 */
	public void setData(List<String> data) {
		if (this.mainLayout != null) {
			this.mainLayout.removeAllViews();
		}

		int len = data.size();

		LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		item_params.leftMargin = 5;
		item_params.rightMargin = 5;
		item_params.topMargin = 8;
		item_params.bottomMargin = 8;
		navigationItemView = new NavigationItemView[len];
		// Keeps the remembered button inside the new list, e.g. selectedIndex 4 with a 3-item list
		// falls back to 0.
		if (selectedIndex >= len) {
			selectedIndex = 0;
		}
		int i = 0;
		while (i < len) {
			navigationItemView[i] = new NavigationItemView(getContext());
			// 按钮id从30000起按序号递增
			navigationItemView[i].setId(i + 30000);
			navigationItemView[i].setIndex(i);
			// Must follow setIndex, because setCat gives the category look only to the button
			// whose index is already 0.
			navigationItemView[i].setCat(isCat);
			navigationItemView[i].setFocusable(true);
			navigationItemView[i].setFocusableInTouchMode(true);
			navigationItemView[i].setLayoutParams(item_params);
			navigationItemView[i].setText(data.get(i));
			if (i == 0) {
				// Pointing the first button's left focus and the last button's right focus at
				// themselves stops D-pad focus from leaving the row at either end.
				navigationItemView[i].setNextFocusLeftId(navigationItemView[i]
						.getId());
			} else if (i == len - 1) {
				navigationItemView[i].setNextFocusRightId(navigationItemView[i]
						.getId());
			}
			navItemObser.addObserver(navigationItemView[i]);
			navigationItemView[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// In category mode this index marks which button keeps the "current" style
					// after focus moves away.
					focusIndex = ((NavigationItemView) v).getIndex();
					if (isCat) {
						// selectedIndex already holds the focused button's index, set in its
						// onFocusChanged, so this broadcast resets every other button to the plain
						// style.
						navItemObser.click();
					}
					if (navigationViewListener != null) {
						// The "enter" report is sent only when a listener is set.
						if (userActionReportInfos != null
								&& userActionReportInfos.size() > 0)
							UserActionReportManager
									.GetInstance()
									.report(
											userActionReportInfos
													.get(focusIndex), "enter");
						navigationViewListener
								.onNavigationItemViewClicked(focusIndex);
					}
				}
			});

			mainLayout.addView(navigationItemView[i]);
			i++;
		}

		setFocusable(true);
		setFocusableInTouchMode(true);
		// FOCUS_BEFORE_DESCENDANTS lets the bar take focus itself first, so its onFocusChanged can
		// redirect focus to the remembered button.
		setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (navigationItemView != null) {
			if (gainFocus) {
				// Re-entering the bar resumes on the last selected button, e.g. leaving from
				// button 2 and coming back lands on button 2.
				navigationItemView[selectedIndex].requestFocus();
			}
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void execGc() {
	}

	/**
	 * 按钮点击回调，参数为被点击按钮的序号
	 */
	public interface NavigationViewListener {
		void onNavigationItemViewClicked(int position);
	}

	/**
	 * 实现Observable类，直接addOberser(xx); 调用此addOberser()方法添加的对象，表现为导航按钮。
	 * 
	 * 如：navItemObser.addObserver(navigationItemView[i]);
	 */
	public class NavItemObser extends Observable {

		/**
		 * 标记发生变化并通知所有已添加的观察对象
		 */
		public void click() {
			// java.util.Observable only delivers notifyObservers after setChanged, so without it
			// no button would be updated.
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * 导航条中的单个文本按钮，作为观察者接收点击通知
	 */
	private class NavigationItemView extends TextView implements Observer {
		/**
		 * 当前按钮的序号 从0开始
		 */
		private int index;
		/**
		 * 是否作为分类按钮
		 */
		private boolean isCat = false;

		public NavigationItemView(Context context) {
			super(context);
			init(context);
		}

		/**
		 * 
		 * @param context
		 * @param attrs
		 *            layout_xml里调用
		 */
		public NavigationItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public NavigationItemView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setCat(boolean isCat) {
			this.isCat = isCat;
			if (this.isCat && index == 0) {
				setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
				setTextColor(EpgColor.buttonTextColorFocused);
				setPadding(30, 10, 30, 10);
			}
		}

		private void init(Context context) {
			setBackgroundResource(android.R.color.transparent);
			setPadding(30, 10, 30, 10);
			setTextSize(EpgFontManager.GetInstance().getContentSize());

			setTextColor(EpgColor.buttonTextColorDefault);
			setGravity(Gravity.CENTER);
			setSingleLine(true);
		}

		@Override
		protected void onFocusChanged(boolean focused, int direction,
				Rect previouslyFocusedRect) {
			if (focused) {
				setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
				setTextColor(EpgColor.buttonTextColorFocused1);
				// 当前聚焦点下标
				selectedIndex = index;// 统一下标编号
			} else {
				if (isCat) {
					// A category button that lost focus but was the last one clicked keeps a
					// marked background so the current category stays visible.
					if (focusIndex == index) {
						setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd2);
						setTextColor(EpgColor.buttonTextColorFocused);
					} else {
						setBackgroundResource(android.R.color.transparent);
						setTextColor(EpgColor.buttonTextColorDefault);
					}
				} else {
					setBackgroundResource(android.R.color.transparent);
					setTextColor(EpgColor.buttonTextColorDefault);
				}
			}
			setGravity(Gravity.CENTER);
			// setBackgroundResource can replace the padding with the drawable's own, so the 30/10
			// padding is set again after each background change.
			setPadding(30, 10, 30, 10);

			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}

		@Override
		public void update(Observable observable, Object data) {
			// The button at selectedIndex keeps whatever style its focus state gave it.
			if (selectedIndex != index) {
				setBackgroundResource(android.R.color.transparent);
				setTextColor(EpgColor.buttonTextColorDefault);
				setPadding(30, 10, 30, 10);
			}
		}

	}

	/**
	 * 导航条数据Bean对象
	 */
	public static class NavigationViewData {
		public String title;
	}

}
