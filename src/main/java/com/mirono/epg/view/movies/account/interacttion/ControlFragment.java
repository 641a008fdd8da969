/*
 * Shows a QR code for the remote-download address taken from AuthManager's URL list, and rebuilds
 * it each time the fragment resumes.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.haierstore.R;
import com.mirono.tvutils.QRCodeUtil;

public class ControlFragment extends Fragment {
	private View view = null;
	private ImageView qrIV = null;
	private TextView qrTV = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cs_movies_fragment_control, container,
				false);
		qrIV = (ImageView) view.findViewById(R.id.qrIV);
		qrIV = (ImageView) view.findViewById(R.id.qrIV);
		qrTV = (TextView) view.findViewById(R.id.qrTV);
		qrTV.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		qrTV.setTextColor(EpgColor.buttonTextColorFocused);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getControl();
	}

	private void getControl() {
		// The lookup runs on a new thread on every resume; if the URL list is null or the fragment
		// is detached, nothing is drawn and the image keeps what it showed before.
		new Thread() {
			public void run() {
				if (AuthManager.GetInstance().getUrlList() != null
						&& getActivity() != null) {
					final String qrUrl = AuthManager.GetInstance().getUrlList()
							.getRemoteDownload();
					// Bitmap creation and setImageBitmap run on the UI thread because views may
					// only be changed there; the code is drawn at 210 by 210.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							qrIV.setImageBitmap(QRCodeUtil.createImage(qrUrl,
									210, 210));
						}
					});
				}
			}
		}.start();
	}
}
