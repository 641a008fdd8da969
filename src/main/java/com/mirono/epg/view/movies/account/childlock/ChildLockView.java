/*
 * Lays out one row with a label, four digit wheels and a button, whose text and action depend on
 * currentStatus. setStatues switches between set-code mode (NO_CHILDLOCK) and unlock mode
 * (CHILDLOCK_LOCK). A button press then calls openLock or closeLock on the registered listener,
 * which reads the code through getContent, the four selected digits joined in order.
 */
package com.mirono.epg.view.movies.account.childlock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.DisplayManager;

public class ChildLockView extends BaseLinearLayout {
	private TextView label = null;
	private ChildLockItemView[] itemView = null;
	private EpgButton button = null;
	/**
	 * The number of digit wheels, and so the length of the code getContent returns.
	 */
	private final int ITEM_SIZE = 4;

	public static final int NO_CHILDLOCK = 0;
	public static final int CHILDLOCK_LOCK = 1;

	/**
	 * Stays -1 until setStatues is called; while it matches neither constant, a button press calls
	 * neither listener method.
	 */
	private int currentStatus = -1;

	public interface ChildLockViewListener {

		void openLock();

		void closeLock();
	}

	private ChildLockViewListener childLockViewListener = null;

	public void setChildLockViewListener(
			ChildLockViewListener childLockViewListener) {
		this.childLockViewListener = childLockViewListener;
	}

	public ChildLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ChildLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChildLockView(Context context) {
		super(context);
		init();
	}

	/**
	 * Joins the wheels from left to right; for example, wheels at 1, 0, 0, 7 give "1007", and
	 * leading zeros are kept because each part is text.
	 */
	public String getContent() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < ITEM_SIZE; i++) {
			stringBuilder.append(itemView[i].getContent());
		}
		return stringBuilder.toString();
	}

	private void init() {
		this.setOrientation(HORIZONTAL);

		LayoutParams label_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_params.gravity = Gravity.CENTER_VERTICAL;
		label = new TextView(mContext);
		label.setLayoutParams(label_params);
		label.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		label.setTextColor(EpgColor.buttonTextColorFocused);
		label.setText("设置儿童锁密码:");
		this.addView(label);

		itemView = new ChildLockItemView[ITEM_SIZE];
		// The single item_params object is given to all four wheels.
		LayoutParams item_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		item_params.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < ITEM_SIZE; i++) {
			itemView[i] = new ChildLockItemView(mContext);
			itemView[i].setLayoutParams(item_params);
			this.addView(itemView[i]);
		}

		// The button is an eighth of the screen wide and that width divided by 2.2 high; for
		// example, a 1920 screen width gives 240 by 109 after the cast truncates.
		int width = DisplayManager.GetInstance().getScreenWidth() / 8;
		int height = (int) ((double) width / 2.2);

		LayoutParams button_params = new LayoutParams(width,
				height);
		button_params.gravity = Gravity.CENTER_VERTICAL;
		button = new EpgButton(mContext);
		button.setLayoutParams(button_params);
		button.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		button.setTextColor(EpgColor.buttonTextColorFocused);
		button.setText("确定");
		this.addView(button);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, presses are ignored.
				if (childLockViewListener != null) {
					Log.d("sj", "=====>>" + currentStatus);
					if (currentStatus == NO_CHILDLOCK) {
						childLockViewListener.openLock();

					} else if (currentStatus == CHILDLOCK_LOCK) {
						childLockViewListener.closeLock();
					}
				}

			}
		});
	}

	public void setStatues(int statues) {
		// 0是没有设置儿童锁状态,1是有设置儿童锁状态
		currentStatus = statues;

		// Any other value is stored in currentStatus but leaves the label and button text
		// unchanged.
		if (currentStatus == NO_CHILDLOCK) {
			label.setText("设置儿童锁密码:");
			button.setText("确定");
		} else if (currentStatus == CHILDLOCK_LOCK) {
			label.setText("解除儿童锁:");
			button.setText("解锁");
		}
	}

	@Override
	public void execGc() {

	}

}
