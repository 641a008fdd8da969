/*
 * Builds a TV purchase dialog where the user picks one of up to two products, then either pays
 * from an account balance or scans a generated QR code. The Builder collects the user id, a
 * balance string, the product list, a parallel list of QR URLs, and button texts and listeners.
 * create() inflates the layout, wires the views and returns the dialog. Amounts arrive as integer
 * strings and are shown after integer division by 100 with the 元 unit. The Builder keeps the
 * selected product index and passes it to the pay and finish listeners as their which argument.
 */
package com.mirono.epg.accountlib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.ui.base.BaseDialog;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.QRCodeUtil;

import java.util.List;

public class OrderDialog extends BaseDialog {
	/**
	 * Shared by every instance and refreshed from DisplayManager by init(). create() reads them to
	 * size the content view after the constructor has filled them.
	 */
	private static int screenWidth=0;
	private static int screenHeight=0;
	/**
	 * QR bitmap side, computed once when the class loads by scaling a base of 200 through
	 * DisplayManager. Width and height use the same call, so the image is square.
	 */
	private static final int imgWidth=DisplayManager.GetInstance().changeWidthSize(200);
	private static final int imgHeight=DisplayManager.GetInstance().changeWidthSize(200);
	
	/**
	 * Called from both constructors and again in onCreate, so the static screen size follows the
	 * current display.
	 */
	private void init(){
		screenHeight=DisplayManager.GetInstance().getScreenHeight();
		screenWidth=DisplayManager.GetInstance().getScreenWidth();
	}
	public OrderDialog(Context context) {
		super(context);
		init();
	}

	public OrderDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

	/**
	 * Mutable builder. create() fills the view fields and currentIndex, and the click listeners it
	 * installs read them later, so one Builder should back one dialog.
	 */
	public static class Builder {
		private boolean cancelable=true;
		private Context context;
		private TextView userid_tv=null;
		private TextView userMoney_tv=null;
		private TextView blance_tv=null;
		private TextView productCat=null;
		private EpgButton monthButton=null;
		private EpgButton yearButton=null;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener cancelButtonClickListener;
		private String positiveButtonText;
		private String negativeButtonText;
		private String cancelButtonText;
		private String userId=null;
		private Bitmap bit=null;
		private ImageView img=null;
		private String userAccount=null;
		private LinearLayout show_layout=null;
		private LinearLayout qr_layout=null;
		private LinearLayout botton_layout=null;
		private List<Product> products=null;
		private String imgUrl=null;
		private List<String> urls=null;
		private Product currentProduct=null;
		private TextView hint_text=null;
		/**
		 * Index of the selected product, 0 or 1. It starts at 0 to match the initial selection
		 * made in create().
		 */
		private int currentIndex=0;

		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * 设置内容
		 * @param userId
		 * @param userAccount
		 * @param products
		 * @param urls
		 * @return
		 */
		public Builder setContent(String userId,String userAccount,List<Product> products,List<String> urls){
			// products and urls are matched by position: the product at index i pays through the
			// QR URL at index i, so urls must be at least as long as the products used. A null or
			// empty userAccount means no balance is shown and the QR path is always taken.
			this.userId=userId;
			this.userAccount=userAccount;
			this.products=products;
			this.urls=urls;
			return this;
		}

		/**
		 * 设置弹出框是否可返回 false 无法返回 true 可以返回
		 * @param cancelable
		 * @return
		 */
		public Builder setCancelable(boolean cancelable){
			this.cancelable=cancelable;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// Resource id overload. It resolves the text through the Builder's context at call
			// time.
			this.positiveButtonText = context
					.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		/**
		 * @param cancelButtonText
		 * @param listener
		 * @return
		 */
		public Builder setCancelButton(String cancelButtonText,
				DialogInterface.OnClickListener listener) {
			this.cancelButtonText = cancelButtonText;
			this.cancelButtonClickListener = listener;
			return this;
		}

		public Builder setCancelButton(int cancelButtonText,
				DialogInterface.OnClickListener listener) {
			this.cancelButtonText = context.getString(cancelButtonText);
			this.cancelButtonClickListener = listener;
			return this;
		}
		/**
		 * 只有二维码的时候的关闭按钮
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context
					.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public OrderDialog create(double width,double height) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog uses the alertDialog style; the Builder, not the dialog, holds all state
			// used by the listeners.
			final OrderDialog epgDialog = new OrderDialog(context,R.style.alertDialog);
			View layout=null;
			layout = inflater.inflate(R.layout.cs_order_dialog, null);
			layout.findViewById(R.id.mainLayout).setBackgroundResource(
					R.drawable.cs_uicore_tv_alert_dialog);
			hint_text=(TextView) layout.findViewById(R.id.hint_text);
			show_layout=(LinearLayout)layout.findViewById(R.id.show_layout);
			img=(ImageView) layout.findViewById(R.id.qr_iv);
			userid_tv=(TextView) layout.findViewById(R.id.userId);
			userMoney_tv=(TextView)layout.findViewById(R.id.moneyUser);
			blance_tv=(TextView)layout.findViewById(R.id.blance);
			productCat=(TextView) layout.findViewById(R.id.productCat);
			qr_layout=(LinearLayout)layout.findViewById(R.id.qr_layout);
			botton_layout=(LinearLayout) layout.findViewById(R.id.button_layout);
			monthButton=(EpgButton)layout.findViewById(R.id.monthButton);
			// products must be non-empty here, since get(0) throws IndexOutOfBoundsException on an
			// empty list.
			monthButton.setText(products.get(0).getName());
			monthButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same selection logic as the initial setup further down: update the type and
					// amount texts, then choose between the QR code and the pay buttons.
					currentIndex=0;
					currentProduct=products.get(0);
					imgUrl=urls.get(0);
					productCat.setText("套餐类型："+currentProduct.getName());
					// The fee is parsed as an integer string and truncated to whole 元. A
					// non-numeric fee throws NumberFormatException on click.
					int fee= Integer.parseInt(currentProduct.getFee());
					int costFree=fee/100;
					blance_tv.setText("应付金额："+costFree+"元");
					// The comparison is in whole 元 after truncating both sides. For example,
					// balance "2599" and fee "2500" give 25 and 25, which is not less, so the pay
					// buttons are shown. An empty balance short-circuits to the QR path before any
					// parsing.
					if(TextUtils.isEmpty(userAccount) || Integer.parseInt(userAccount)/100<costFree){
						bit=QRCodeUtil.createImage(imgUrl, imgWidth, imgHeight);
						img.setImageBitmap(bit);
						botton_layout.setVisibility(View.GONE);
						qr_layout.setVisibility(View.VISIBLE);
					}else{
						botton_layout.setVisibility(View.VISIBLE);
						qr_layout.setVisibility(View.GONE);
					}
				}
			});
			yearButton=(EpgButton)layout.findViewById(R.id.yearButton);
			// The second product button is shown only when a second product exists. Otherwise it
			// is set INVISIBLE, which, unlike GONE, keeps its space in the layout.
			if(products.size()>=2){
				yearButton.setVisibility(View.VISIBLE);
				yearButton.setText(products.get(1).getName());
				yearButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						currentIndex=1;
						currentProduct=products.get(1);
						imgUrl=urls.get(1);
						productCat.setText("套餐类型："+currentProduct.getName());
						int fee= Integer.parseInt(currentProduct.getFee());
						int costFree=fee/100;
						blance_tv.setText("应付金额："+costFree+"元");
						if(TextUtils.isEmpty(userAccount) || Integer.parseInt(userAccount)/100<costFree){
							bit=QRCodeUtil.createImage(imgUrl, imgWidth, imgHeight);
							img.setImageBitmap(bit);
							botton_layout.setVisibility(View.GONE);
							qr_layout.setVisibility(View.VISIBLE);
						}else{
							botton_layout.setVisibility(View.VISIBLE);
							qr_layout.setVisibility(View.GONE);
						}
					
					
					}
				});
			}else{
				yearButton.setVisibility(View.INVISIBLE);
			}
			
			hint_text.setVisibility(View.GONE);
			show_layout.setVisibility(View.VISIBLE);
			userid_tv.setText("用户  ID："+userId);
			// The balance line is hidden, rather than shown as zero, when no balance string was
			// given.
			if(!TextUtils.isEmpty(userAccount)){
				userMoney_tv.setVisibility(View.VISIBLE);
				userMoney_tv.setText("用户 余额："+(Integer.parseInt(userAccount))/100+"元");
			}else{
				userMoney_tv.setVisibility(View.GONE);
			}
			// The initial selection is product 0, mirroring the first button's handler, so the
			// dialog opens in the same state a click on that button would produce.
			currentProduct=products.get(0);
			imgUrl=urls.get(0);
			productCat.setText("套餐类型："+currentProduct.getName());
			int fee= Integer.parseInt(currentProduct.getFee());
			int costFree=fee/100;
			blance_tv.setText("应付金额："+costFree+"元");
			
			// The QR bitmap is created only on the QR path. When the balance covers the fee, bit
			// and the image view are left as they were.
			if(TextUtils.isEmpty(userAccount) || Integer.parseInt(userAccount)/100<costFree){
				bit=QRCodeUtil.createImage(imgUrl, imgWidth, imgHeight);
				img.setImageBitmap(bit);
				botton_layout.setVisibility(View.GONE);
				qr_layout.setVisibility(View.VISIBLE);
			}else{
				botton_layout.setVisibility(View.VISIBLE);
				qr_layout.setVisibility(View.GONE);
			}
			
			// set the positive button in the dialog
			if (positiveButtonText != null) {
				((EpgButton)layout.findViewById(R.id.payButton))
						.setText(positiveButtonText);
				// Without a listener the pay button still shows its text, but no click handler is
				// set on it here.
				if (positiveButtonClickListener != null) {
					((EpgButton)layout.findViewById(R.id.payButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Dismisses first, then reports currentIndex (0 or 1) as
									// which. The receiver therefore learns which product was
									// chosen, not a DialogInterface button constant.
									epgDialog.dismiss();
									positiveButtonClickListener.onClick(epgDialog,currentIndex);
								}
							});
				}
			} else {
				// A null text hides the view with id positiveButton, not the payButton that
				// receives the text in the other branch.
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			
			if (cancelButtonText != null) {
				((EpgButton)layout.findViewById(R.id.cancelButton)).setText(cancelButtonText);
				if (cancelButtonClickListener != null) {
					((EpgButton)layout.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							epgDialog.dismiss();
							// Cancel reports the fixed BUTTON_NEGATIVE code instead of the product
							// index.
							cancelButtonClickListener.onClick(epgDialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.cancelButton)
						.setVisibility(View.GONE);
			}
			
			if (negativeButtonText != null) {
				((EpgButton)layout.findViewById(R.id.finishButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((EpgButton)layout.findViewById(R.id.finishButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									// The finish button uses the same index convention as the pay
									// button.
									negativeButtonClickListener.onClick(epgDialog, currentIndex);
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton)
						.setVisibility(View.GONE);
			}
			// Initial focus follows the same balance test, using product 0's cost. When the
			// balance covers it, focus goes to the cancel button in the button row; otherwise it
			// goes to the finish button. Each is focused only if its text was set.
			if(!TextUtils.isEmpty(userAccount) && Integer.parseInt(userAccount)/100>=costFree){
				if(cancelButtonText!=null)
				((EpgButton)layout.findViewById(R.id.cancelButton)).requestFocus();
			}else{
				if(negativeButtonText!=null){
				((EpgButton)layout.findViewById(R.id.finishButton)).requestFocus();
				}
			}
			// The content view is one third of the screen width and 80 percent of its height; for
			// example, 1920x1080 gives 640x864.
			epgDialog.setContentView(layout, new LinearLayout.LayoutParams(
					screenWidth/3, (int)(screenHeight*0.8)));
			// cancelable defaults to true, so Back closes the dialog unless setCancelable(false)
			// was called.
			epgDialog.setCancelable(cancelable);
			return epgDialog;
		}
	}
}
