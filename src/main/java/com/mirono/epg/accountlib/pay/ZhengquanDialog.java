/*
 * Shows a dialog listing the products the current user holds whose names contain the builder's
 * content text, plus an order phone line picked by keyword. The Builder inflates the layout in
 * create, then getUserProductList fetches the user's products on a background thread, filters them
 * into currentProducts and posts a code to the Builder's Handler. On code 0 the handler adds one
 * TextView per product and the phone line, then swaps the hint text for the list. The size
 * percentages live in static fields that onCreate reads when the window is built.
 */
package com.mirono.epg.accountlib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.ui.base.BaseDialog;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhengquanDialog extends BaseDialog {

	/**
	 * Static, so a value set through any Builder stays in force for every dialog created
	 * afterwards until it is set again; 0 selects the fixed-ratio fallback in onCreate.
	 */
	private static int width_percent = 0;
	private static  int height_percent = 0;
	
	public ZhengquanDialog(Context context) {
		super(context);
	}

	public ZhengquanDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("TVAlertDialog-->onCreate");
		super.onCreate(savedInstanceState);

		// Sizes the window from the display metrics: a nonzero percent gives pixels*percent/100.0
		// truncated, e.g. 1920 wide at 60 gives 1152; with 0 the width is pixels/2.1 and the
		// height pixels/2.4, so 1920x1080 gives 914x450.
		Window dialogWindow = this.getWindow();
		DisplayMetrics d = new DisplayMetrics();
		dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		if (width_percent!=0) {
			p.width = (int) (d.widthPixels * width_percent/100.0);
		}else {
			p.width = (int) (d.widthPixels/2.1);
		}
		if (height_percent!=0) {
			p.height = (int) (d.heightPixels * height_percent/100.0); 
		}else {
			p.height = (int) (d.heightPixels/2.4);
		}
		dialogWindow.setAttributes(p);
	}
	
	public static class Builder{
		private Context context; 
		private String text; 
		private boolean cancelable = true;
		private LinearLayout show_layout = null;
		private LinearLayout qr_layout = null;
		private LinearLayout button_layout = null;
		private String userId = null;
		private String userAccount = null;
		private String imgUrl = null;
		private Product product = null;
		private View layout_2 = null;
		private TextView userid_tv = null;
		private TextView userMoney_tv = null;
		private TextView payMoney = null;
		private TextView hint_tv = null;
		private List<Product> products = null;
		private List<Product> currentProducts  = null;
		private ProductListInfo productListInfo;
		/**
		 * Created when the Builder is constructed, so it is bound to that thread's Looper; the
		 * Builder must be built on a thread with a Looper, normally the UI thread, so the view
		 * changes below run there and not on the fetch thread.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Code 0 is sent only after currentProducts has been filled, so the list is
				// non-null here.
				switch (msg.what) {
				case 0:
					int len = currentProducts.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// One LayoutParams instance is reused for every product row and for the phone
					// line, giving each the full width and a 10 pixel top margin.
					params.topMargin = 10;
					for (int i = 0; i < len; i++) {
						TextView textView = new TextView(context);
						textView.setLayoutParams(params);
						textView.append("        ");
						textView.append(currentProducts.get(i).getName());
						textView.append("                                ");
						// The cost fee string is parsed as an int and integer-divided by 100, so
						// "1999" shows 19; a non-numeric fee throws NumberFormatException on the
						// handler's thread.
						textView.append(""+Integer.parseInt(currentProducts.get(i).getCostFee())/100);
						textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
						show_layout.addView(textView);
					}
					
					TextView textView = new TextView(context);
					// Requires text to be non-null; if it contains none of the three keywords, the
					// TextView is still added but with no text.
					if (text.contains("多空")) {
						textView.setText("多空策略订购电话：400-000-0001");
					}else if (text.contains("赢家")) {
						textView.setText("赢家方略订购电话：400-000-0002");
					}else if (text.contains("胜券")) {
						textView.setText("胜券在握订购电话：400-000-0003");
					} 
					textView.setLayoutParams(params);;
					textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
					show_layout.addView(textView);
					// The hint is hidden only once all rows are in place, and then the list is
					// revealed.
					hint_tv.setVisibility(View.GONE);
					show_layout.setVisibility(View.VISIBLE);
					break;
				}
			}
		};

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContent(String text) {
			this.text = text;
			return this;
		}
		
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		
		/**
		 * Writes the shared static field, not a per-Builder value; see width_percent.
		 */
		public Builder setWidthPercent(int i){
			width_percent = i;
			return this;
		}
		
		public Builder setHeightPercent(int i) {
			height_percent = i;
			return this;
		}

		private String cancelButtonText;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener cancelButtonTextClickListener;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		public Builder setCancelButton(String cancelButtonText,
				OnClickListener listener) {
			this.cancelButtonText = cancelButtonText;
			this.cancelButtonTextClickListener = listener;
			return this;
		}
		public Builder setCancelButton(int cancelButtonText,
				OnClickListener listener) {
			this.cancelButtonText = context.getString(cancelButtonText);
			this.cancelButtonTextClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = context.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Must follow setContent, because the fetch started here filters on text and the handler
		 * matches on it. The dialog is returned before the product list arrives, and rows are
		 * added to show_layout whenever the handler gets code 0.
		 */
		public ZhengquanDialog create(double width, double height) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ZhengquanDialog epgDialog = new ZhengquanDialog(context, R.style.alertDialog);
			layout_2 = inflater.inflate(
					R.layout.cs_zhengquan_dialog, null);
			layout_2.findViewById(R.id.mainLayout).setBackgroundResource(R.drawable.cs_uicore_tv_alert_dialog);
			// hint_tv and show_layout are kept in Builder fields so the handler can reach them
			// after the fetch; calling create again on the same Builder replaces them.
			hint_tv = (TextView) layout_2.findViewById(R.id.hint_text);
			show_layout = (LinearLayout) layout_2.findViewById(R.id.show_layout);;
			getUserProductList();
			
			epgDialog.setContentView(layout_2);
			epgDialog.setCancelable(cancelable);
			return epgDialog;
		}
		
		/**
		 * Runs the blocking product query off the calling thread and reports by message code: 2
		 * when no info or an empty list came back, 0 after filtering when the status is "0", and 1
		 * for any other status.
		 */
		private void getUserProductList(){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					productListInfo = AccountManager.GetInstance().getUserProduct();
					if (productListInfo==null||productListInfo.getProductList().size()<=0) {
						handler.sendEmptyMessage(2);
					}else {
						if (productListInfo.getStatus().equals("0")) {
							products = productListInfo.getProductList();
							int len = products.size();
							currentProducts = new ArrayList<Product>();
							for (int i = 0; i < len; i++) {
								// Keeps a product when its name contains text as a substring; a
								// null name would throw here on the fetch thread.
								if (products.get(i).getName().contains(text)) {
									currentProducts.add(products.get(i));
								}
							}
							handler.sendEmptyMessage(0);
						}else {
							handler.sendEmptyMessage(1);
						}
					}
				}
			}).start();
		}
	}
}
