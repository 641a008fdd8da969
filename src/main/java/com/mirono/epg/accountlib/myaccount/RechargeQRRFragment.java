/*
 * Shows a recharge QR code with the amount to pay, and an OK button that closes the host activity
 * with RESULT_OK. onActivityCreated looks up the views, so setPrice and setImageQR only show
 * anything after that callback. setImageQR starts a background thread that asks AccountManager for
 * a short link. That thread then posts a runnable to the UI thread, which encodes the short link,
 * or the original URL when the link comes back empty, into a square QR bitmap.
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
import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.QRCodeUtil;

public class RechargeQRRFragment extends Fragment {

	private ImageView qr_iv = null;

	private TextView price_desc = null;

	private EpgButton okBtn = null;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("RechargeQRRFragment ---> onCreateView");
		View view = inflater.inflate(R.layout.cs_account_recharge_qrr_fragment,
				container, false);

		return view;
	}

	/**
	 * The views are found through the activity's hierarchy, which contains this fragment's
	 * inflated layout by now, so this must run after onCreateView.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.d("RechargeQRRFragment ---> onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		price_desc = (TextView) getActivity().findViewById(R.id.price_desc);
		price_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());
		TextView qr_desc = (TextView) getActivity().findViewById(R.id.qr_desc);
		qr_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());
		qr_iv = (ImageView) getActivity().findViewById(R.id.qr_iv);
		TextView ok_desc = (TextView) getActivity().findViewById(R.id.ok_desc);
		ok_desc.setTextSize(EpgFontManager.GetInstance().getContentSize());
		okBtn = (EpgButton) getActivity().findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});

	}

	public void setPrice(String price) {
		// A price set before onActivityCreated is dropped, not kept for later.
		if (price_desc != null) {
			price_desc.setText("应付金额:" + price);
		}
	}

	public void setImageQR(final String url) {
		LogUtil.d("RechargeQRRFragment ---> setImageQR" + url);
		getLinkShort(url);
	}

	/**
	 * getShortLink runs off the UI thread; the bitmap is set through runOnUiThread, and the
	 * getActivity() null check skips the update when the fragment is no longer attached.
	 */
	private void getLinkShort(final String url) {
		new Thread() {
			public void run() {
				final String shortlink = AccountManager.GetInstance()
						.getShortLink(url);
				// A null or empty short link falls back to encoding the full URL passed in.
				if (TextUtils.isEmpty(shortlink)) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// qr_iv is still null if the lookup finishes before
								// onActivityCreated has run; the image is then skipped.
								if (qr_iv != null) {
									// Both sides use 250 passed through
									// DisplayManager.changeWidthSize, so the bitmap is square.
									qr_iv.setImageBitmap(QRCodeUtil
											.createImage(
													url,
													DisplayManager
															.GetInstance()
															.changeWidthSize(
																	250),
													DisplayManager
															.GetInstance()
															.changeWidthSize(
																	250)));
								}
							}
						});
					}
				} else {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (qr_iv != null) {
									qr_iv.setImageBitmap(QRCodeUtil
											.createImage(
													shortlink,
													DisplayManager
															.GetInstance()
															.changeWidthSize(
																	250),
													DisplayManager
															.GetInstance()
															.changeWidthSize(
																	250)));
								}
							}
						});
					}
				}
			}
		}.start();
	}

	public interface RechargeQRRFragmentListener {
		void onClick();
	}
}
