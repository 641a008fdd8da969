/*
 * Hosts three fragments in one content area and switches between them from a CardTabView: tab 0
 * shows WeiXinFragment, tab 1 GuideFragment, tab 2 ControlFragment. init binds and styles the
 * header and footer texts, installs the tab listener and shows the first fragment. Each fragment
 * is created on its first show and then kept in a field, so returning to a tab reuses the same
 * instance, and that fragment's onResume reloads its QR code.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.CardTabView;
import com.mirono.haierstore.R;

public class InteracttionActivity extends BaseActivity{

	private TextView title_tv = null;
	private TextView center_title_tv = null;
	private TextView bottomTV = null;
	private CardTabView cardTabView = null;
	private FragmentManager fragmentManager = null;
	private WeiXinFragment weiXinFragment = null;
	private GuideFragment guideFragment = null;
	private ControlFragment controlFragment = null;
	/**
	 * Index of the tab whose fragment is shown; init sets it to 0 to match the fragment it shows
	 * first.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_interaction);
		init();
	}

	private void init() {
		currentIndex = 0;
		fragmentManager = getFragmentManager();
		title_tv = (TextView) findViewById(R.id.title_tv);
		bottomTV = (TextView) findViewById(R.id.bottomTV);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		bottomTV.setTextSize(EpgFontManager.GetInstance().getContentSize());
		bottomTV.setTextColor(EpgColor.buttonTextColorFocused);
		center_title_tv = (TextView) findViewById(R.id.center_title_tv);
		center_title_tv.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		cardTabView = (CardTabView) findViewById(R.id.cardTabView);
		cardTabView
				.setCardTabViewListener(new CardTabView.CardTabViewListener() {

					@Override
					public void OnItemClick(int id) {
						// Clicking the tab already shown does nothing, so a fragment is never
						// replaced with itself; for example, from 0, clicking 2 shows
						// ControlFragment and sets currentIndex to 2, and clicking 2 again is
						// ignored.
						if (currentIndex != id) {
							switch (id) {
							case 0:
								showWeinxin();
								break;
							case 1:
								showGuide();
								break;
							case 2:
								showControl();
								break;
							}
							currentIndex = id;
						}
					}
				});
		showWeinxin();
	}

	private void showWeinxin() {
		// 1.获得FragmentTransaction 对象
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 2.如果weiXinFragment为空 则创建一个
		if (weiXinFragment == null) {
			weiXinFragment = new WeiXinFragment();
		}
		// 3.进行界面切换
		ft.replace(R.id.content, weiXinFragment);
		// replace removes whatever fragment is in R.id.content before adding this one, and commit
		// schedules the change instead of applying it at once.
		ft.commit();
	}

	private void showGuide() {
		// 1.获得FragmentTransaction 对象
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 2.如果guideFragment为空 则创建一个
		if (guideFragment == null) {
			guideFragment = new GuideFragment();
		}
		// 3.进行界面切换
		ft.replace(R.id.content, guideFragment);
		ft.commit();
	}

	private void showControl() {
		// 1.获得FragmentTransaction 对象
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 2.如果controlFragment为空 则创建一个
		if (controlFragment == null) {
			controlFragment = new ControlFragment();
		}
		// 3.进行界面切换
		ft.replace(R.id.content, controlFragment);
		ft.commit();
	}

	/**
	 * Left empty, so this screen does nothing on these BaseActivity hooks.
	 */
	@Override
	protected void execGC() {
		
	}

	@Override
	protected void doHandleMessage(Message msg) {
		
	}
}
