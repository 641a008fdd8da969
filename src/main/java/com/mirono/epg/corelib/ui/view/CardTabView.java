/*
 * Builds a vertical column of MenuItemView tabs, one per entry in a string-array resource, with
 * icons from two parallel drawable arrays, and reports the chosen tab's index to a
 * CardTabViewListener. Only the constructor that takes attributes loads these resources. The other
 * two constructors leave the count at zero, so init() adds no tabs. Each tab's view id is its
 * index, and that index is what the listener receives. The isFocused attribute decides whether a
 * tab reports when it gains focus or when it is clicked.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.tvutils.DisplayManager;

/**
 * 卡片Tab Class
 */
public class CardTabView extends BaseLinearLayout {

	private MenuItemView[] items = null;

	/**
	 * Number of tabs, taken from the length of the name array. Both icon arrays are read with the
	 * same count, so each must hold at least this many entries.
	 */
	private int ITEM_SIZE = 0;

	private String[] cardNames = null;

	private Drawable[] cardIconDrawables = null;
	private Drawable[] cardIconFocusedDrawables = null;

	private int cardNameresId = 0;
	private int cardIconId=0;
	private int cardIconFocusedId=0;
	private boolean isFocused = false;

	private CardTabViewListener cardTabViewListener = null;

	public interface CardTabViewListener {
		void OnItemClick(int id);
	}

	public void setCardTabViewListener(CardTabViewListener cardTabViewListener) {
		this.cardTabViewListener = cardTabViewListener;
	}

	public CardTabView(Context context) {
		super(context);
		init();
	}

	public CardTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.CardTabView);
		cardNameresId = tArray.getResourceId(R.styleable.CardTabView_cardName,0);
		cardIconId = tArray.getResourceId(R.styleable.CardTabView_cardIcon,0);
		cardIconFocusedId = tArray.getResourceId(R.styleable.CardTabView_cardIconFocused,0);
		isFocused = tArray.getBoolean(R.styleable.CardTabView_isFocused, false);
		tArray.recycle();
		
		cardNames = getResources().getStringArray(cardNameresId);
		ITEM_SIZE = cardNames.length;

		TypedArray cardIconDrawablesTA = getResources().obtainTypedArray(cardIconId);
		cardIconDrawables = new Drawable[ITEM_SIZE];
		buildArray(cardIconDrawables, cardIconDrawablesTA);
		TypedArray  cardIconFocusedDrawablesTA = getResources().obtainTypedArray(cardIconFocusedId);
		cardIconFocusedDrawables = new Drawable[ITEM_SIZE];
		buildArray(cardIconFocusedDrawables, cardIconFocusedDrawablesTA);
		
		init();
	}

	public CardTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.RIGHT);
		items = new MenuItemView[ITEM_SIZE];
		// Each tab is one eighth of the screen height, e.g. 90 px on a 720-pixel-high screen. All
		// tabs share this one LayoutParams.
		int height = DisplayManager.GetInstance().getScreenHeight() / 8;	
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		for (int i = 0; i < ITEM_SIZE; i++) {
			items[i] = new MenuItemView(mContext, cardIconDrawables[i],
					cardIconFocusedDrawables[i]);
			items[i].setId(i);
			items[i].setLayoutParams(p);
			items[i].setText(cardNames[i]);
			//选中后，触发监听
			if (isFocused) {
				items[i].setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus && cardTabViewListener != null) {
							cardTabViewListener.OnItemClick(v.getId());
						}
					}
				});
			} else { // 点击后，触发监听
				items[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cardTabViewListener != null) {
							cardTabViewListener.OnItemClick(v.getId());
						}
					}
				});
			}
			// 最后一个item，向下找到自己
			if (i == (ITEM_SIZE - 1)) {
				// Pointing down-focus at its own id, which is its index, keeps focus on the last
				// tab instead of letting it leave the column.
				items[i].setNextFocusDownId(i);
			}
			addView(items[i]);
		}

	}
	
	/**
	 * Copies the first ITEM_SIZE entries of typedArray into drawable, then recycles typedArray,
	 * which must not be used after this call.
	 */
	private void buildArray(Drawable[] drawable, TypedArray typedArray) {
		for (int i = 0; i < ITEM_SIZE; i++) {
			drawable[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();
	}

	@Override
	public void execGc() {
	}

}
