/*
 * Shows a WeiXin QR code, preferring a URL cached through LocalManager and fetching a new one from
 * AccountManager when none is cached or the cached one is three or more days old. Each resume
 * starts a worker thread that makes this choice. The bitmap is always drawn on the UI thread, and
 * a newly fetched URL is saved there with the current time as the new cache entry. sendIpToWeiXin
 * is called whenever a cached URL exists and again after a fetch that returns a non-empty URL.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.WeiXinQRItem;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.haierstore.R;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.QRCodeUtil;

public class WeiXinFragment extends Fragment{
	private View view=null;
	private ImageView qrIV=null;
	private TextView qrTV = null;
	private WeiXinQRItem weiXinQRItem=null;
	/**
	 * Holds the cached or newly fetched URL; it is written both from the worker thread and from a
	 * UI-thread runnable.
	 */
	private String qrUrl=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.cs_movies_fragment_weixin, container, false);
		qrIV=(ImageView) view.findViewById(R.id.qrIV);
		qrTV = (TextView) view.findViewById(R.id.qrTV);
		qrTV.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		qrTV.setTextColor(EpgColor.buttonTextColorFocused);
		return view;
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		getWeiXin();
	}
	
	private void getWeiXin()
	{
		new Thread()
		{
			public void run() {
				qrUrl=LocalManager.GetInstance().getLocal("qrUrl", "");
				if(!TextUtils.isEmpty(qrUrl) && getActivity()!=null)
				{
					String qrTime=LocalManager.GetInstance().getLocal("qrTime", "");
					//每次进这个界面调用一下sendIpToWeiXin接口
					AccountManager.GetInstance().sendIpToWeiXin();
					
					
					// The age is measured in whole days by integer division: a URL saved 2.9 days
					// ago gives 2 and is reused, while one saved 3.1 days ago gives 3 and falls
					// through to a fresh fetch.
					if((System.currentTimeMillis()-Long.parseLong(qrTime))/(24*60*60*1000)<3)
					{
						Activity activity = getActivity();
						// Checked again because the fragment can be detached while sendIpToWeiXin
						// runs.
						if(activity==null) return;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								qrIV.setImageBitmap(QRCodeUtil.createImage(qrUrl, 190, 190));
							}
						});
						return;
					}
				}
				// Reached when there is no cached URL, when the fragment had no activity, or when
				// the cache is three or more days old.
				weiXinQRItem = AccountManager.GetInstance().getWerXinQR();
				Activity activity = getActivity();
				if(weiXinQRItem!=null && !TextUtils.isEmpty(weiXinQRItem.getUrl()) && activity!=null)
				{
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							qrUrl=weiXinQRItem.getUrl();
							qrIV.setImageBitmap(QRCodeUtil.createImage(qrUrl, 190, 190));
							// Saved only after the code has been drawn; qrTime is stored as epoch
							// milliseconds in text form, the format the age check parses.
							LocalManager.GetInstance().saveLocal("qrUrl",qrUrl);
							LocalManager.GetInstance().saveLocal("qrTime",System.currentTimeMillis()+"");
						}
					});
					//调用sendIpToWeiXin接口，要么第一次，要么3天之外的
					AccountManager.GetInstance().sendIpToWeiXin();
				}
			}
		}.start();
	}
}
