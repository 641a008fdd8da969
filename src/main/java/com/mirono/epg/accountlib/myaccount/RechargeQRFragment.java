/*
 * Fragment that shows a QR code for a mobile recharge of a chosen amount. Five amount buttons each
 * call getShortLink with a price string and the amount to display; getShortLink builds the
 * recharge URL, asks for a short link on a worker thread, and then draws the QR code and amount
 * text on the UI thread. The first amount is rendered as soon as the views are found, and the OK
 * button closes the host activity with RESULT_OK.
 */
package com.mirono.epg.accountlib.myaccount;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.QRCodeUtil;

public class RechargeQRFragment extends Fragment implements View.OnClickListener {


	private EpgButton yuan5 = null;

	private EpgButton yuan10 = null;

	private EpgButton yuan30 = null;

	private EpgButton yuan90 = null;

	private EpgButton yuan180 = null;

	private EpgButton okBtn = null;

	private ImageView qr_iv = null;

	private TextView price_desc = null;

	private TextView balance_desc = null;



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.cs_account_recharge_qr_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// Views come from the activity's hierarchy, so this must run after the fragment's view is
		// attached, as it does in onActivityCreated.
		TextView qr_desc = (TextView) getActivity().findViewById(R.id.qr_desc);
		qr_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());

		price_desc = (TextView) getActivity().findViewById(R.id.price_desc);
		price_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());

		yuan5 = (EpgButton) getActivity().findViewById(R.id.yuan20);
		yuan5.setOnClickListener(this);
		yuan10 = (EpgButton) getActivity().findViewById(R.id.yuan50);
		yuan10.setOnClickListener(this);
		yuan30 = (EpgButton) getActivity().findViewById(R.id.yuan100);
		yuan30.setOnClickListener(this);
		yuan90 = (EpgButton) getActivity().findViewById(R.id.yuan200);
		yuan90.setOnClickListener(this);
		yuan180 = (EpgButton) getActivity().findViewById(R.id.yuan500);
		yuan180.setOnClickListener(this);

		okBtn = (EpgButton) getActivity().findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});

		qr_iv = (ImageView) getActivity().findViewById(R.id.qr_iv);


		balance_desc = (TextView) getActivity().findViewById(R.id.balance_desc);
		balance_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());

		// Renders the same amount as the first button so a code is on screen before any click.
		getShortLink("500","5");
	}
	@Override
	public void onClick(View v) {
		((EpgButton)v).requestFocus();
		((EpgButton)v).requestFocusFromTouch();
		// Each button passes a price string 100 times the amount shown, e.g. "3000" together with
		// "30".
		if(R.id.yuan20 == v.getId()){
			getShortLink("500","5");
		}else if(R.id.yuan50 == v.getId()){
			getShortLink("1000","10");
		}else if(R.id.yuan100 == v.getId()){
			getShortLink("3000","30");
		}else if(R.id.yuan200 == v.getId()){
			getShortLink("9000","90");
		}else if(R.id.yuan500 == v.getId()){
			getShortLink("18000","180");
		}
	}

	/**
	 * Each call starts its own thread, so after quick repeated clicks the image and text come from
	 * whichever request finishes last.
	 */
	private void getShortLink(final String price,final String showPrice){
		new Thread(){
			public void run() {
				final String shortlink = AccountManager.GetInstance().getShortLink(AccountManager.GetInstance().getMobilRechargeUrl(price));
				// With no short link the full recharge URL is encoded instead, so a code is shown
				// in both cases.
				if(TextUtils.isEmpty(shortlink)){
					// getActivity() is null once the fragment is detached, and the UI update is
					// then skipped.
					if(getActivity() != null){
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The QR width and height are both 250 passed through
								// DisplayManager's changeWidthSize.
								qr_iv.setImageBitmap(QRCodeUtil.createImage(AccountManager.GetInstance().getMobilRechargeUrl(price),
										DisplayManager.GetInstance().changeWidthSize(250),
										DisplayManager.GetInstance().changeWidthSize(250)));
								price_desc.setText("充值金额:"+showPrice+"元");
							}
						});
					}
				}else{
					if(getActivity() != null){
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								qr_iv.setImageBitmap(QRCodeUtil.createImage(shortlink,
										DisplayManager.GetInstance().changeWidthSize(250),
										DisplayManager.GetInstance().changeWidthSize(250)));
								price_desc.setText("充值金额:"+showPrice+"元");
							}
						});
					}
				}

			};
		}.start();
	}
}
