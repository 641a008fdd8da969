/*
 * Draws one product card for an ordering screen: an upper RelativeLayout holding an order-status
 * label, a scrolling product name, a validity strip and a corner image, and below it two TextViews
 * for the original and the discounted price. init builds the whole view tree once from the
 * constructors, and the public setters only change text on views it created. setOrderStatus stores
 * an OrderStatus and updateStatus turns it into one of three fixed labels. setFocused switches
 * colours, marquee scrolling, the card background and the corner image between the focused and the
 * plain look.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class ProductItemView extends BaseLinearLayout {

	private RelativeLayout mainLayout = null;
	private LinearLayout main_layout = null;
	private TextView productStatus = null;
	private AlwaysMarqueeTextView productName = null;
	private AlwaysMarqueeTextView productUsefulLife = null;
	private TextView productOriginalPrice = null;
	private TextView productBarginPrice = null;
	private ImageView printIV = null;
	/**
	 * Label texts for the three order states, "order now", "resume renewal" and "ordered", chosen
	 * in updateStatus.
	 */
	private final String ORDER_NEW_TEXT = "立即订购";
	private final String ORDER_CONTINUE_TEXT = "恢复续订";
	private final String ORDER_CANCEL_TEXT = "已订购";
	/**
	 * Public and writable directly, but only setOrderStatus refreshes the label; until it is
	 * called the status text stays empty.
	 */
	public OrderStatus currentOrderStatus = OrderStatus.ORDER_NEW;
	public enum OrderStatus {
		ORDER_NEW, ORDER_CONTINUE, ORDER_CANCEL
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	private int index;
	
	public void setOrderStatus(OrderStatus currentOrderStatus){
		this.currentOrderStatus = currentOrderStatus;
		updateStatus();
	}
	private void updateStatus(){
		// Each enum value maps to one label, e.g. ORDER_CONTINUE shows the resume-renewal text.
		switch (currentOrderStatus) {
		case ORDER_NEW:
			setProductStatus(ORDER_NEW_TEXT);
			break;
		case ORDER_CONTINUE:
			setProductStatus(ORDER_CONTINUE_TEXT);
			break;
		case ORDER_CANCEL:
			setProductStatus(ORDER_CANCEL_TEXT);
			break;
		default:
			break;
		}
	}
	public ProductItemView(Context context) {
		super(context);
		init();
	}

	public ProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public void setProductStatus(String productStatus) {
		this.productStatus.setText(productStatus);
	}
	public void setProductName(String productName) {
		this.productName.setText(productName);
	}
	public void setProductUsefulLife(String productUsefulLife) {
		this.productUsefulLife.setText(productUsefulLife);
	}
	public void setProductOriginalPrice(String productOriginalPrice) {
		this.productOriginalPrice.setText(productOriginalPrice);
	}
	public void setProductBarginPrice(String productBarginPrice) {
		this.productBarginPrice.setText(productBarginPrice);
	}


	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// With a fixed card height T and all three children at MATCH_PARENT, LinearLayout gives
		// each child T plus a weighted share of the -2T overflow over a weight sum of 14, so the
		// card gets 10T/14 and each price row 2T/14; a larger weight here yields a smaller child.
		LinearLayout.LayoutParams mainLayout_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 2.0f);
		mainLayout = new RelativeLayout(mContext);
		mainLayout.setLayoutParams(mainLayout_params);
		mainLayout.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_default);
		RelativeLayout.LayoutParams printIV_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		printIV_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		printIV_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The image sits 10 px from the bottom-right corner; it is added before main_layout, so
		// the text layer is drawn over it.
		printIV_params.setMargins(0, 0, 10, 10);
		printIV = new ImageView(mContext);
		printIV.setLayoutParams(printIV_params);
		// Starts visible; setFocused(false) hides it and setFocused(true) shows it again.
		printIV.setBackgroundResource(R.drawable.cs_uicore_account_print_pattern);
		mainLayout.addView(printIV);
		addView(mainLayout);
		// initTop needs mainLayout to exist, and the order of addView calls fixes the vertical
		// order: card first, then the two price rows from initBottom.
		initTop();
		initBottom();
	}

	private void initBottom() {
		LinearLayout.LayoutParams bottom_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,6.0f);
		productOriginalPrice = new TextView(mContext);
		productOriginalPrice.setLayoutParams(bottom_params);
		// The original price is pushed to the bottom of its row and the bargain price to the top
		// of its row, so the two lines sit close together at their shared edge.
		productOriginalPrice.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		productOriginalPrice.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productOriginalPrice.setTextColor(EpgColor.buttonTextColorDefault);
		addView(productOriginalPrice);
		
		productBarginPrice = new TextView(mContext);
		productBarginPrice.setGravity(Gravity.TOP | Gravity.CENTER);
		productBarginPrice.setLayoutParams(bottom_params);
		productBarginPrice.setLayoutParams(bottom_params);
		productBarginPrice.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productBarginPrice.setTextColor(EpgColor.buttonTextColorDefault);
		addView(productBarginPrice);
	}

	private void initTop() {
		RelativeLayout.LayoutParams main_layout_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		main_layout = new LinearLayout(mContext);
		main_layout.setOrientation(LinearLayout.VERTICAL);
		main_layout.setLayoutParams(main_layout_params);
		mainLayout.addView(main_layout);

		// Both halves use these params with weight 1, so the upper and lower halves of the card
		// are equal, e.g. 100 px each in a 200 px card.
		LinearLayout.LayoutParams top_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		RelativeLayout top_layout = new RelativeLayout(mContext);
		top_layout.setLayoutParams(top_params);
		main_layout.addView(top_layout);
		RelativeLayout.LayoutParams productStatus_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The status label sits at the bottom centre of the upper half, just above the product
		// name.
		productStatus_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		productStatus_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		productStatus = new TextView(mContext);
		productStatus.setLayoutParams(productStatus_params);
		productStatus.setGravity(Gravity.CENTER);
		productStatus.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		productStatus.setTextColor(EpgColor.buttonTextColorDefault);
		top_layout.addView(productStatus);

		RelativeLayout bottom_layout = new RelativeLayout(mContext);
		bottom_layout.setLayoutParams(top_params);
		main_layout.addView(bottom_layout);
		
		RelativeLayout.LayoutParams productName_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name sits 10 px below the top of the lower half, while the validity strip is pinned
		// to its bottom across the full width.
		productName_params.topMargin = 10;
		productName_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		productName_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		productName = new AlwaysMarqueeTextView(mContext);
		productName.setLayoutParams(productName_params);
		productName.setGravity(Gravity.CENTER);
		productName.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productName.setTextColor(EpgColor.buttonTextColorDefault);
		bottom_layout.addView(productName);

		RelativeLayout.LayoutParams productUsefulLife_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);		
		productUsefulLife_params
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		productUsefulLife = new AlwaysMarqueeTextView(mContext);
		productUsefulLife.setGravity(Gravity.CENTER);
		productUsefulLife.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_uselife);
		// Padding is set after setBackgroundResource so the 15 px padding is not replaced by the
		// drawable's own.
		productUsefulLife.setPadding(15, 15, 15, 15);
		productUsefulLife.setLayoutParams(productUsefulLife_params);
		productUsefulLife.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		productUsefulLife.setTextColor(EpgColor.buttonTextColorDefault);
		bottom_layout.addView(productUsefulLife);
	}

	public void setFocused(boolean isFocused) {
		if (isFocused) {
			productStatus.setTextColor(EpgColor.buttonTextColorFocused1);
			productName.setTextColor(EpgColor.buttonTextColorFocused1);
			// Marquee scrolling runs only while focused, so long names and validity texts scroll
			// on the selected card and stay still on the others.
			productName.setMarquee(true);
			productUsefulLife.setTextColor(EpgColor.buttonTextColorFocused1);
			productUsefulLife.setMarquee(true);
			// Prices use a different focused colour from the texts inside the card.
			productOriginalPrice.setTextColor(EpgColor.buttonTextColorFocused);
			productBarginPrice.setTextColor(EpgColor.buttonTextColorFocused);
			mainLayout.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			printIV.setVisibility(View.VISIBLE);
		} else {
			productStatus.setTextColor(EpgColor.buttonTextColorDefault);
			productName.setTextColor(EpgColor.buttonTextColorDefault);
			productName.setMarquee(false);
			productUsefulLife.setTextColor(EpgColor.buttonTextColorDefault);
			productUsefulLife.setMarquee(false);
			productOriginalPrice.setTextColor(EpgColor.buttonTextColorDefault);
			productBarginPrice.setTextColor(EpgColor.buttonTextColorDefault);
			mainLayout.setBackgroundResource(R.drawable.cs_uicore_account_order_prduct_item_default);
			printIV.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void execGc() {
	}

}
