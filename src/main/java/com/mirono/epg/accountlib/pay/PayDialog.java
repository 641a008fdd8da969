/*
 * Builds a TV payment dialog for a single product that either offers account payment buttons or
 * shows a QR code for a given URL. The Builder stores the user id, balance string, product and URL
 * along with the button texts and listeners. create() inflates the layout and fills the texts. It
 * then picks one of the two modes by comparing balance and fee in whole 元, after dividing each
 * integer string by 100. Each button dismisses the dialog before calling its listener.
 */
package com.mirono.epg.accountlib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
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

public class PayDialog extends BaseDialog {
	/**
	 * Static and shared by all instances. init() sets them and create() reads them to size the
	 * content view.
	 */
	private static int screenWidth=0;
	private static int screenHeight=0;
	
	/**
	 * Runs in both constructors and in onCreate to refresh the screen size from DisplayManager.
	 */
	private void init(){
		screenHeight=DisplayManager.GetInstance().getScreenHeight();
		screenWidth=DisplayManager.GetInstance().getScreenWidth();
	}
	public PayDialog(Context context) {
		super(context);
		init();
	}
	
	public PayDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

	/**
	 * create() assigns the view fields, and a later call overwrites them, so one Builder should
	 * create one dialog.
	 */
	public static class Builder {
		private boolean cancelable=true;
		private Context context;
		private LinearLayout show_layout=null;
		private LinearLayout qr_layout=null;
		private LinearLayout button_layout=null;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener cancelButtonTextClickListener;
		private String positiveButtonText;
		private String negativeButtonText;
		private String cancelButtonText;
		private String userId=null;
		private String userAccount=null;
		private String imgUrl=null;
		private Product product=null;
		private View layout_2=null;
	    private TextView userid_tv=null;
		private TextView userMoney_tv=null;
		private TextView payMoney=null;
		private TextView hint_tv=null;
		private ImageView img=null;
		private Bitmap bit=null;

		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * 设置弹出框信息
		 * @param userId
		 * @param userAccount
		 * @param product
		 * @param imgUrl
		 * @return
		 */
		public Builder setContent(String userId,String userAccount,Product product,
				String imgUrl){
			// Unlike the order dialog, userAccount must hold an integer string here. create()
			// parses it without an empty check, so null or "" throws NumberFormatException.
			this.userId=userId;
			this.userAccount=userAccount;
			this.product = product;
			this.imgUrl=imgUrl;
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
		
		public Builder setCancelButton(String cancelButtonText,
				DialogInterface.OnClickListener listener) {
			this.cancelButtonText = cancelButtonText;
			this.cancelButtonTextClickListener = listener;
			return this;
		}

		public Builder setCancelButton(int cancelButtonText,
				DialogInterface.OnClickListener listener) {
			// Resource id overload that resolves the text through the Builder's context.
			this.cancelButtonText = context.getString(cancelButtonText);
			this.cancelButtonTextClickListener = listener;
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
			this.positiveButtonText = context
					.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		/**
		 * 设置完成按钮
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
		public PayDialog create(double width,double height) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog uses the alertDialog style and the cs_pay_dialog layout.
			final PayDialog epgDialog = new PayDialog(context,R.style.alertDialog);
			 layout_2 = inflater.inflate(R.layout.cs_pay_dialog,
					null);
			layout_2.findViewById(R.id.mainLayout).setBackgroundResource(
					R.drawable.cs_uicore_tv_alert_dialog);
			 hint_tv=(TextView)layout_2.findViewById(R.id.hint_text);
			 show_layout=(LinearLayout)layout_2.findViewById(R.id.show_layout);
			 img=(ImageView)layout_2.findViewById(R.id.qr_iv);
			 qr_layout=(LinearLayout)layout_2.findViewById(R.id.qr_layout);
			 button_layout=(LinearLayout)layout_2.findViewById(R.id.button_layout);
			 userid_tv=(TextView)layout_2.findViewById(R.id.userId);
				userMoney_tv=(TextView)layout_2.findViewById(R.id.moneyUser);
				payMoney=(TextView)layout_2.findViewById(R.id.payMoney);
				hint_tv.setVisibility(View.GONE);
				 show_layout.setVisibility(View.VISIBLE);
			userid_tv.setText("用户    ID："+userId);
			// Amounts are integer strings divided by 100 and the remainder is dropped; for
			// example, "1234" shows as 12元.
			userMoney_tv.setText("用户余额："+(Integer.parseInt(userAccount))/100+"元");
			payMoney.setText("应付金额："+(Integer.parseInt(product.getFee())/100)+"元");
			// The comparison uses truncated whole 元, so balance "999" and fee "950" both give 9
			// and count as enough. The product and its fee must be non-null and numeric.
			if(Integer.parseInt(userAccount)/100>=(Integer.parseInt(product.getFee())/100)){
				qr_layout.setVisibility(View.GONE);
				button_layout.setVisibility(View.VISIBLE);
			}else{
				// The QR size is scaled from a base of 200 on each create() call, and the bitmap
				// is built only on the QR path.
				bit=QRCodeUtil.createImage(imgUrl, DisplayManager.GetInstance().changeWidthSize(200), 
						DisplayManager.GetInstance().changeWidthSize(200));
				img.setImageBitmap(bit);
				qr_layout.setVisibility(View.VISIBLE);
				button_layout.setVisibility(View.GONE);
			}
			// set the confirm button
			if (positiveButtonText != null) {
				((EpgButton)layout_2.findViewById(R.id.payButton))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((EpgButton)layout_2.findViewById(R.id.payButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									// Positive reports BUTTON_POSITIVE, while cancel and finish
									// both report BUTTON_NEGATIVE. A listener shared by those two
									// cannot tell them apart by which.
									positiveButtonClickListener.onClick(epgDialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout_2.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			if (cancelButtonText != null) {
				((EpgButton)layout_2.findViewById(R.id.cancelButton))
				.setText(cancelButtonText);
				if (cancelButtonTextClickListener != null) {
					((EpgButton)layout_2.findViewById(R.id.cancelButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									cancelButtonTextClickListener.onClick(epgDialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout_2.findViewById(R.id.cancelButton).setVisibility(
						View.GONE);
			}
			// set the finish button
			if (negativeButtonText != null) {

				((EpgButton)layout_2.findViewById(R.id.finishButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((EpgButton)layout_2.findViewById(R.id.finishButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									epgDialog.dismiss();
									negativeButtonClickListener.onClick(epgDialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// A null finish text hides the view with id negativeButton rather than
				// finishButton.
				layout_2.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// Focus goes to cancel when the balance covers the fee, otherwise to finish. Focus is
			// requested regardless of whether those buttons' texts were set.
			if(Integer.parseInt(userAccount)/100>=(Integer.parseInt(product.getFee())/100)){
				((EpgButton)layout_2.findViewById(R.id.cancelButton)).requestFocus();
			}else{
				((EpgButton)layout_2.findViewById(R.id.finishButton)).requestFocus();
			}
			// One third of the screen width and 65 percent of its height; for example, 1920x1080
			// gives 640x702.
			epgDialog.setContentView(layout_2, new LinearLayout.LayoutParams(
					
					screenWidth/3, (int)(screenHeight*0.65)
					));
			// cancelable defaults to true, so Back closes the dialog unless setCancelable(false)
			// was called.
			epgDialog.setCancelable(cancelable);
			return epgDialog;
		}
	}
}
