/*
 * Settings screen with one on/off switch stored in LocalManager under the key autoLunbo as "true"
 * or "false". On create it finds the views and sets their font sizes, then loads the stored value
 * into isAuto and the button label. After that, each click flips the value, relabels the button
 * and saves the new value.
 */
package com.mirono.epg.view.movies.account.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirono.tvutils.LocalManager;
import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class OtherActivity extends BaseActivity {

	private TextView title_tv = null;
	private TextView autoText = null;
	private EpgButton autoBtn = null;

	/**
	 * Mirrors the stored autoLunbo value; the click handler inverts it.
	 */
	private boolean isAuto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_other);
		// init must run first because getData writes the label of autoBtn, which init looks up.
		init();
		getData();
		autoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning off writes "false" with the label 关闭, and turning on writes "true" with
				// the label 开启, so the label always shows the new state.
				if (isAuto) {
					isAuto = false;
					autoBtn.setText("关闭");
					LocalManager.GetInstance().saveLocal("autoLunbo", "false");
				} else {
					isAuto = true;
					autoBtn.setText("开启");
					LocalManager.GetInstance().saveLocal("autoLunbo", "true");
				}

			}
		});

	}

	private void getData() {
		// The default "true" means the switch shows on when nothing is stored; any stored value
		// other than "true" counts as off.
		if ("true".equals(LocalManager.GetInstance().getLocal("autoLunbo",
				"true"))) {
			isAuto = true;
			autoBtn.setText("开启");
		} else {
			isAuto = false;
			autoBtn.setText("关闭");
		}

	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		autoText = (TextView) findViewById(R.id.autoText);
		autoBtn = (EpgButton) findViewById(R.id.autoBtn);

		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		autoText.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		autoBtn.setTextSize(EpgFontManager.GetInstance().getButtonSize());

	}

	@Override
	protected void doHandleMessage(Message msg) {

	}

	@Override
	protected void execGC() {

	}

}
