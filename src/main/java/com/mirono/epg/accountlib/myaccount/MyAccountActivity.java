/*
 * Shows the signed-in user's account summary: user id, balance in yuan and the names of ordered
 * services. Each onResume shows a progress dialog and starts a worker thread that fetches the
 * order info into a field, then posts a message. doHandleMessage fills the text views from that
 * field. For the "syvovio" account type with no orders, it starts a second thread that checks
 * consume records and a stored preference before launching the week card dialog activity. The four
 * buttons open the recharge, order, recharge record and order record screens.
 */
package com.mirono.epg.accountlib.myaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeInfo;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.OrderInfo;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account4changhong.AccountManager4SyvoVio;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.tvutils.CollectionUtil;
import com.mirono.util.prop.SharedPreferencesUtil;

import java.util.List;

public class MyAccountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message codes passed from the fetch thread to doHandleMessage; the fetch itself posts only
	 * ORDERLISTINFO_SUCCESS or a network-failure message.
	 */
	private static final int ORDERLISTINFO_SUCCESS = 1;
	private static final int ORDERLISTINFO_FAIL = 2;

	private TextView title_tv = null;
	private TextView userId_label = null;
	private TextView price_label = null;
	private TextView service_label = null;

	private TextView userId_text = null;
	private TextView price_text = null;
	private TextView service_text = null;

	/**
	 * Written by the worker thread in getUserOrderList and read in doHandleMessage after the
	 * success message, so it always holds the latest fetch.
	 */
	private OrderListInfo orderListInfo = null;

	/**
	 * Set after the week card dialog is launched and in execGC; while true, the background check
	 * does not launch the dialog again.
	 */
	private boolean isDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_myaccount);
		init();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume rather than onCreate refreshes balance and orders each time the
		// user comes back from the screens opened by the buttons.
		getData();
	}

	private void getData() {
		getUserOrderList();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		userId_label = (TextView) findViewById(R.id.userId_label);
		userId_label.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		price_label = (TextView) findViewById(R.id.price_label);
		price_label.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		service_label = (TextView) findViewById(R.id.service_label);
		service_label.setTextSize(EpgFontManager.GetInstance().getButtonSize());

		userId_text = (TextView) findViewById(R.id.userId_text);
		userId_text.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		price_text = (TextView) findViewById(R.id.price_text);
		price_text.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		service_text = (TextView) findViewById(R.id.service_text);
		service_text.setTextSize(EpgFontManager.GetInstance().getButtonSize());
	}

	private void setListener() {
		findViewById(R.id.recharge).setOnClickListener(this);
		findViewById(R.id.recharge_records).setOnClickListener(this);
		findViewById(R.id.order).setOnClickListener(this);
		findViewById(R.id.order_records).setOnClickListener(this);
	}

	private void getUserOrderList() {
		showDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				orderListInfo = AccountManager.GetInstance().getOrderInfo();
				if (orderListInfo == null) {
					sendNetFailMessage();
				} else {
					sendMessage(ORDERLISTINFO_SUCCESS);
				}
			}
		}).start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case ORDERLISTINFO_SUCCESS:
			userId_text.setText(orderListInfo.getUid());
			if (TextUtils.isEmpty(orderListInfo.getBalance())) {
				price_text.setText("未获取到");
			} else {
				// The balance string is parsed as an integer and divided by 100 with integer
				// division, so "1250" shows as "12元".
				price_text
						.setText(String.valueOf((Integer.parseInt(orderListInfo
								.getBalance()) / 100))
								+ "元");
			}
			List<OrderInfo> orderInfos = orderListInfo.getOrderList();
			if (CollectionUtil.isEmpty(orderInfos)) {
				
				// Only for the "syvovio" account type, with no orders, a background check may
				// open the week card dialog.
				if(AccountManager4SyvoVio.getIntance().getCurrentType()!=null
						&&AccountManager4SyvoVio.getIntance().getCurrentType().equals("syvovio")){
					new Thread() {

						@Override
						public void run() {
							boolean hasWeekCardOrder = false;
							ConsumeListInfo cli=AccountManager.GetInstance().getConsumeInfo();
							if(cli!=null){
								int size=cli.getConsumeList().size();
								List<ConsumeInfo> ciList=cli.getConsumeList();
								for(int i=0;i<size;i++){
									// The dialog is skipped when any consume record has the
									// sequence number "969696"; a null cli leaves hasWeekCardOrder false, so
									// the check moves on to the preference.
									if(ciList.get(i).getSeqno().equals("969696")){
										hasWeekCardOrder = true;
										break;
									}
								}
								
							}
							
							if(!hasWeekCardOrder){
								// Without a matching consume record, the dialog still needs the
								// "give_weekcard_key" boolean in the "syvovio_mirono" preferences
								// to be false.
								if(!SharedPreferencesUtil.getBoolean(MyAccountActivity.this, "syvovio_mirono", "give_weekcard_key")){
									if(!isDestroy)
									{
										skipToWeekDialog();
										isDestroy=true;
									}									
								}
							}
						}
						
					}.start();
				}				
				service_text.setText("您还未订购任何服务");
			} else {
				// Each name is followed by a comma and the text is cut at the last comma, so
				// orders A and B give "您已订购A,B", then "服务" is appended.
				StringBuffer sb = new StringBuffer();
				sb.append("您已订购");
				for (int i = 0; i < orderInfos.size(); i++) {
					sb.append(orderInfos.get(i).getName());
					sb.append(",");
				}
				String string = sb.toString().substring(0,
						sb.lastIndexOf(","));
				service_text.setText(string);
				service_text.append("服务");
			}

			break;
		case ORDERLISTINFO_FAIL:
			new TVAlertDialog.Builder(this).setCancelable(false)
					.setDialogContent(orderListInfo.getResultdesc())
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create().show();

			break;
		}
	}

	private void skipToWeekDialog() {
		// Fetches the order info again on the calling background thread; the dialog only opens
		// when the fetch succeeds and the count is missing or "0".
		OrderListInfo info = AccountManager.GetInstance().getOrderInfo();
		if (info == null) {
			return;
		}
		String count = info.getCount();
		if (count == null || count.equals("0")) {
			Intent intent = new Intent();
			intent.setAction("com.mirono.epg.action.SyvoVioWeekCardDialog");
			startActivity(intent);
		}
	}

	@Override
	protected void execGC() {
		isDestroy = true;
	}

	@Override
	public void onClick(View v) {
		// Each button id starts its own activity with an explicit intent; any other id does
		// nothing.
		final int id = v.getId();
		if (id == R.id.recharge) {
			Intent intent = new Intent();
			intent.setClass(MyAccountActivity.this, RechargeActivity.class);
			startActivity(intent);
		} else if (id == R.id.order) {
			Intent intent = new Intent();
			intent.setClass(MyAccountActivity.this, ChooseActivity.class);
			startActivity(intent);
		} else if (id == R.id.recharge_records) {
			Intent intent = new Intent();
			intent.setClass(MyAccountActivity.this, RechargeRecordActivity.class);
			startActivity(intent);
		} else if (id == R.id.order_records) {
			Intent intent = new Intent();
			intent.setClass(MyAccountActivity.this, OrderRecordActivity.class);
			startActivity(intent);
		}
	}

}
