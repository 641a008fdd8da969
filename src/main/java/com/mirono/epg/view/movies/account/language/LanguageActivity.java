/*
 * A language screen with two LanView buttons whose clicks only rewrite the language_tv label with
 * the chosen language. onCreate inflates the layout, init finds the views and sizes their text
 * from EpgFontManager, and setListener then attaches the click handlers. doHandleMessage and
 * execGC do nothing here.
 */
package com.mirono.epg.view.movies.account.language;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.haierstore.R;

public class LanguageActivity extends BaseActivity {
	private TextView title_tv = null;
	private TextView language_tv = null;
	private LanView lanViewChs = null;
	private LanView lanViewEn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_language);
		init();
		// setListener must follow init, because it dereferences lanViewChs and lanViewEn, which
		// init looks up; in the other order both are still null.
		setListener();
	}

	private void setListener() {
		lanViewChs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the label changes; no setting is stored or applied anywhere else.
				language_tv.setText("当前语言：简体中文");
			}
		});

		lanViewEn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				language_tv.setText("Language:English");
			}
		});
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		language_tv = (TextView) findViewById(R.id.language_tv);
		language_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		lanViewChs = (LanView) findViewById(R.id.lanview_chs);
		lanViewEn = (LanView) findViewById(R.id.lanview_en);
		language_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
	}

	@Override
	protected void doHandleMessage(Message msg) {

	}

	@Override
	protected void execGC() {

	}

}
