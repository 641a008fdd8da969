/*
 * Builds a simpler product card with fixed content: an upper RelativeLayout with the order status
 * and product name stacked in a centred column and a black validity strip along its bottom,
 * followed by original and discounted price rows. All texts are written once in the init methods
 * and there are no setters for them, so every instance shows the same content. setFocused is the
 * only runtime change, switching all five texts and the card background between the focused and
 * the plain look.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class ProductItemView1 extends BaseLinearLayout {

	private RelativeLayout main_layout = null;
	private TextView productStatus = null;
	private TextView productName = null;
	private TextView productUsefulLife = null;
	private TextView productOriginalPrice = null;
	private TextView productBarginPrice = null;

	public ProductItemView1(Context context) {
		super(context);
		init();
	}

	public ProductItemView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProductItemView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Views are added top to bottom in call order: the card from initTop, then the two price
		// rows from initBottom.
		setOrientation(LinearLayout.VERTICAL);
		initTop();
		initBottom();
	}

	private void initBottom() {
		// With a fixed height T and MATCH_PARENT children weighted 2, 6 and 6, LinearLayout shares
		// the -2T overflow by weight, leaving the card 10T/14 and each price row 2T/14.
		LinearLayout.LayoutParams bottom_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,6.0f);
		productOriginalPrice = new TextView(mContext);
		productOriginalPrice.setLayoutParams(bottom_params);
		productOriginalPrice.setGravity(Gravity.CENTER);
		productOriginalPrice.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productOriginalPrice.setTextColor(EpgColor.buttonTextColorDefault);
		// The unit and label are part of the text itself, so the row shows the whole string as
		// given.
		productOriginalPrice.setText("原价:40元");
		addView(productOriginalPrice);
		
		productBarginPrice = new TextView(mContext);
		productBarginPrice.setGravity(Gravity.CENTER);
		productBarginPrice.setLayoutParams(bottom_params);
		productBarginPrice.setLayoutParams(bottom_params);
		productBarginPrice.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productBarginPrice.setTextColor(EpgColor.buttonTextColorDefault);
		productBarginPrice.setText("促销价:40元");
		addView(productBarginPrice);
	}

	private void initTop() {
		LinearLayout.LayoutParams main_layout_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,2.0f);
		main_layout = new RelativeLayout(mContext);
		main_layout.setLayoutParams(main_layout_params);
		// This is the same drawable that setFocused restores when focus leaves.
		main_layout.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_default);
		addView(main_layout);

		RelativeLayout.LayoutParams top_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centres the status-and-name column both ways inside the card,
		// independent of the validity strip.
		top_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout top_layout = new LinearLayout(mContext);
		top_layout.setOrientation(LinearLayout.VERTICAL);
		top_layout.setLayoutParams(top_params);
		main_layout.addView(top_layout);
		LinearLayout.LayoutParams productStatus_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		productStatus = new TextView(mContext);
		productStatus.setLayoutParams(productStatus_params);
		productStatus.setGravity(Gravity.CENTER);
		productStatus.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		productStatus.setTextColor(EpgColor.buttonTextColorDefault);
		productStatus.setText("订购");
		top_layout.addView(productStatus);

		RelativeLayout bottom_layout = new RelativeLayout(mContext);
		bottom_layout.setLayoutParams(top_params);
		main_layout.addView(bottom_layout);
		LinearLayout.LayoutParams productName_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		productName = new TextView(mContext);
		productName.setLayoutParams(productName_params);
		productName.setGravity(Gravity.CENTER);
		productName.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productName.setTextColor(EpgColor.buttonTextColorDefault);
		productName.setText("包月");
		top_layout.addView(productName);

		RelativeLayout.LayoutParams productUsefulLife_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The strip is pinned to the card's bottom across its full width and added last, so it is
		// drawn above anything it overlaps.
		productUsefulLife_params
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		productUsefulLife = new TextView(mContext);
		productUsefulLife.setGravity(Gravity.CENTER);
		productUsefulLife.setBackgroundColor(Color.BLACK);
		productUsefulLife.setLayoutParams(productUsefulLife_params);
		// Uses the update font size, unlike the button size of the name and prices.
		productUsefulLife.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		productUsefulLife.setTextColor(EpgColor.buttonTextColorDefault);
		productUsefulLife.setText("有效期至20141225");
		main_layout.addView(productUsefulLife);
	}

	public void setFocused(boolean isFocused) {
		// Every text, the prices included, switches to the same focused colour; this card has no
		// marquee or corner image.
		if (isFocused) {
			productStatus.setTextColor(EpgColor.buttonTextColorFocused);
			productName.setTextColor(EpgColor.buttonTextColorFocused);
			productUsefulLife.setTextColor(EpgColor.buttonTextColorFocused);
			productOriginalPrice.setTextColor(EpgColor.buttonTextColorFocused);
			productBarginPrice.setTextColor(EpgColor.buttonTextColorFocused);
			main_layout.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
		} else {
			productStatus.setTextColor(EpgColor.buttonTextColorDefault);
			productName.setTextColor(EpgColor.buttonTextColorDefault);
			productUsefulLife.setTextColor(EpgColor.buttonTextColorDefault);
			productOriginalPrice.setTextColor(EpgColor.buttonTextColorDefault);
			productBarginPrice.setTextColor(EpgColor.buttonTextColorDefault);
			main_layout.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_default);
		}
	}

	@Override
	public void execGc() {
	}

}
