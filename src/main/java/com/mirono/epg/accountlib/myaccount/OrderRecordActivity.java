/*
 * Shows the user's consume records in a list. onCreate starts a worker thread that fetches them
 * into a field and posts a message. doHandleMessage then binds the list to an OrderRecordAdapter.
 */
package com.mirono.epg.accountlib.myaccount;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.CollectionUtil;

public class OrderRecordActivity extends BaseActivity {
	private final int GET_ORDERRECORD_SCCUESS = 1;
	private final int GET_ORDERRECORD_FAIL = 2;

	private ListView recordView = null;
	private TextView title_tv = null;
	private TextView type_tv = null;
	private TextView price_tv = null;
	private TextView date_tv = null;
	private TextView activetime_tv = null;

	private ConsumeListInfo consumeListInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_orderrecord);
		init();
		getData();
	}

	private void init() {
		recordView = (ListView) findViewById(R.id.recordView);
		title_tv = (TextView) findViewById(R.id.title_tv);
		setTextSize(title_tv, EpgFontManager.GetInstance().getTitleSize());
		price_tv = (TextView) findViewById(R.id.price_tv);
		setTextSize(price_tv, EpgFontManager.GetInstance().getButtonSize());
		type_tv = (TextView) findViewById(R.id.type_tv);
		setTextSize(type_tv, EpgFontManager.GetInstance().getButtonSize());
		date_tv = (TextView) findViewById(R.id.date_tv);
		setTextSize(date_tv, EpgFontManager.GetInstance().getButtonSize());
		activetime_tv = (TextView) findViewById(R.id.activetime_tv);
		setTextSize(activetime_tv, EpgFontManager.GetInstance().getButtonSize());
	}

	private void setTextSize(TextView tv, int size) {
		tv.setTextSize(size);
	}

	private void getData(){
		getOrderRecord();
	}
	
	/**
	 * A null result posts a network-failure message. An empty record list posts
	 * GET_ORDERRECORD_FAIL, which doHandleMessage's default branch passes over, so the list gets
	 * no adapter.
	 */
	private void getOrderRecord() {
		showDialog();
		new Thread() {
			public void run() {
				consumeListInfo = AccountManager.GetInstance().getConsumeInfo();
				if (consumeListInfo == null) {
					sendNetFailMessage();
				} else if (CollectionUtil.isEmpty(consumeListInfo
						.getConsumeList())) {
					sendMessage(GET_ORDERRECORD_FAIL);
				} else {
					sendMessage(GET_ORDERRECORD_SCCUESS);
				}
			}
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case GET_ORDERRECORD_SCCUESS:
			// The adapter reads the record list straight from consumeListInfo, which the worker
			// thread set before posting the success code.
			OrderRecordAdapter dapter = new OrderRecordAdapter(consumeListInfo
					.getConsumeList());
			recordView.setAdapter(dapter);
			break;

		default:
			break;
		}
	}

	@Override
	protected void execGC() {
		
	}
	
}
