/*
 * Shows a static about page: it sets the about layout, sizes the title with the title font size
 * and sizes the two body texts with the update font size. It sends no messages, so its message
 * handler and GC hook are empty.
 */
package com.mirono.epg.view.movies.account.about;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.haierstore.R;

/**
 * @ClassName: AboutActivity
 * @Description:关于页面
 */
public class AboutActivity extends BaseActivity{

	private TextView title_tv=null;
	private TextView content_tv=null;
	private TextView des_tv=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_about);
		init();
	}

	private void init()
	{
		title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());

		content_tv=(TextView) findViewById(R.id.content_tv);
		content_tv.setTextSize(EpgFontManager.GetInstance().getUpdateSize());

		des_tv=(TextView) findViewById(R.id.des_tv);
		des_tv.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
	}

	@Override
	protected void doHandleMessage(Message msg) {
	}

	@Override
	protected void execGC() {
	}

}
