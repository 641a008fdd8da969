/*
 * Builds a vertical column of MenuItemView tabs from three array resources named by styleable
 * attributes: names, normal icons and focused icons, matched by index. The attribute constructor
 * reads these arrays and sizes everything by the number of names. It then calls init, which
 * creates one tab per name, using the tab's index as its view id. A click passes that id to the
 * registered listener.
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

public class InteractionTabView extends BaseLinearLayout {

	public interface CardTabViewListener {
		void OnItemClick(int id);
	}

	private MenuItemView[] items = null;
	private int ITEM_SIZE = 0;
	private String[] cardNames = null;
	private Drawable[] cardIconDrawables = null;
	private Drawable[] cardIconFocusedDrawables = null;
	private int cardNameresId = 0;
	private int cardIconId = 0;
	private int cardIconFocusedId = 0;
	private CardTabViewListener cardTabViewListener = null;

	public InteractionTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.CardTabView);
		cardNameresId = tArray.getResourceId(R.styleable.CardTabView_cardName,
				0);
		cardIconId = tArray
				.getResourceId(R.styleable.CardTabView_cardIcon, 0);
		cardIconFocusedId = tArray.getResourceId(
				R.styleable.CardTabView_cardIconFocused, 0);
		tArray.recycle();

		// The name array sets the tab count, and each icon array is read at the same indices 0 to
		// ITEM_SIZE-1.
		cardNames = getResources().getStringArray(cardNameresId);
		ITEM_SIZE = cardNames.length;

		TypedArray cardIconDrawablesTA = getResources().obtainTypedArray(
				cardIconId);
		cardIconDrawables = new Drawable[ITEM_SIZE];
		buildArray(cardIconDrawables, cardIconDrawablesTA);

		TypedArray cardIconFocusedDrawablesTA = getResources()
				.obtainTypedArray(cardIconFocusedId);
		cardIconFocusedDrawables = new Drawable[ITEM_SIZE];
		buildArray(cardIconFocusedDrawables, cardIconFocusedDrawablesTA);
		init();
	}

	/**
	 * Without attrs no arrays are read and ITEM_SIZE stays 0, so init adds no tabs.
	 */
	public InteractionTabView(Context context) {
		super(context);
		init();
	}

	public InteractionTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setCardTabViewListener(CardTabViewListener cardTabViewListener) {
		this.cardTabViewListener = cardTabViewListener;
	}

	@Override
	public void execGc() {

	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.RIGHT);
		items = new MenuItemView[ITEM_SIZE];
		// Each tab is one eighth of the screen height, and all tabs share this one LayoutParams
		// object.
		int height = DisplayManager.GetInstance().getScreenHeight() / 8;
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		for (int i = 0; i < ITEM_SIZE; i++) {
			items[i] = new MenuItemView(mContext, cardIconDrawables[i],
					cardIconFocusedDrawables[i]);
			// The id equals the index, and onClick reports that value to the listener.
			items[i].setId(i);
			
			items[i].setLayoutParams(p);
			items[i].setText(cardNames[i]);
			items[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cardTabViewListener != null) {
						cardTabViewListener.OnItemClick(v.getId());
					}
				}
			});

			// Points the last tab's downward focus at its own id.
			if (i == ITEM_SIZE - 1) {
				items[i].setNextFocusDownId(i);
			}
			addView(items[i]);
		}
	}

	/**
	 * Reads ITEM_SIZE drawables and then recycles the TypedArray, so it must not be read again
	 * after this call.
	 */
	private void buildArray(Drawable[] drawable, TypedArray typedArray) {
		for (int i = 0; i < ITEM_SIZE; ++i) {
			drawable[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();
	}

}
