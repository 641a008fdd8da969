/*
 * Shows the user's recharge history in a list. onCreate sizes the header texts, then a worker
 * thread fetches RechargeListInfo and reports the outcome with a message code. doHandleMessage
 * builds the list adapter only for the success code. A null result takes the network-failure path,
 * and an empty list sends the fail code, which leaves the list unset.
 */
package com.mirono.epg.accountlib.myaccount;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.RechargeListInfo;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.CollectionUtil;

public class RechargeRecordActivity extends BaseActivity {
	/**
	 * Message codes sent from the worker thread to doHandleMessage.
	 */
	private final int GET_RECHARGERECORD_SCCUESS = 1;
	private final int GET_RECHARGERECORD_FAIL = 2;

	private ListView recordView = null;
	private TextView title_tv = null;
	private TextView id_tv = null;
	private TextView id_date = null;
	private TextView id_amount = null;
	private TextView id_source = null;
	/**
	 * Written by the worker thread before it sends the success code; doHandleMessage reads it when
	 * handling that code.
	 */
	private RechargeListInfo rechargeListInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_rechargerecord);
		init();
		getData();
	}

	private void init() {
		recordView = (ListView) findViewById(R.id.recordView);
		title_tv = (TextView) findViewById(R.id.title_tv);
		setTextSize(title_tv, EpgFontManager.GetInstance().getTitleSize());
		id_tv = (TextView) findViewById(R.id.id_tv);
		setTextSize(id_tv, EpgFontManager.GetInstance().getButtonSize());
		id_date = (TextView) findViewById(R.id.id_date);
		setTextSize(id_date, EpgFontManager.GetInstance().getButtonSize());
		id_amount = (TextView) findViewById(R.id.id_amount);
		setTextSize(id_amount, EpgFontManager.GetInstance().getButtonSize());
		id_source = (TextView) findViewById(R.id.id_source);
		setTextSize(id_source, EpgFontManager.GetInstance().getButtonSize());
	}

	private void setTextSize(TextView tv, int size) {
		tv.setTextSize(size);
	}

	private void getData() {
		getRechargeRecord();
	}

	/**
	 * 获取充值记录
	 */
	private void getRechargeRecord() {
		this.showDialog();
		new Thread() {
			@Override
			public void run() {
				rechargeListInfo = AccountManager.GetInstance()
						.getRechargeInfo();
				// Null means the request itself failed, which is reported differently from an
				// empty history.
				if (rechargeListInfo == null) {
					sendNetFailMessage();
					return;
				}
				if (CollectionUtil.isEmpty(rechargeListInfo.getRechargelist())) {
					// An empty list sends the fail code, which doHandleMessage's default branch
					// ignores.
					sendMessage(GET_RECHARGERECORD_FAIL);
				} else {
					sendMessage(GET_RECHARGERECORD_SCCUESS);
				}
			}
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case GET_RECHARGERECORD_SCCUESS:
			// Each success message sets a new adapter built from the latest fetched list.
			RechargeRecordAdapter dapter = new RechargeRecordAdapter(
					rechargeListInfo.getRechargelist());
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
