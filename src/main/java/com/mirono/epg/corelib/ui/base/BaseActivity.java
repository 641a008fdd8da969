package com.mirono.epg.corelib.ui.base;

import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.common.TVProgressDialog;
import com.mirono.epg.corelib.ui.view.report.UserActionReportConsts;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

public abstract class BaseActivity extends Activity {

	/**
	 * The base's own what codes; they lie far above every code the subclasses use.
	 */
	private static final int ACCESS_NET_FAIL = 0x7fff0001;
	private static final int GET_DATA_FAIL = 0x7fff0002;
	/**
	 * Marks, in arg2, a message that leaves the spinner showing.
	 */
	private static final int NOT_CLOSE_PB = 1;

	/** Sent by ChildLockActivity when every open screen must close. */
	private static final String ACTION_CLOSED_ALL = "com.mirono.epg.closedAll";

	protected UserActionReportInfo userActionReportInfo = null;

	private TVProgressDialog progressDialog = null;

	protected abstract void doHandleMessage(Message msg);

	protected abstract void execGC();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg2 != NOT_CLOSE_PB) {
				cancelDialog();
			}
			switch (msg.what) {
			case ACCESS_NET_FAIL:
				String netFail = getString(R.string.cs_uicore_common_access_net_fail);
				if (msg.obj != null) {
					netFail = netFail + "\n" + msg.obj;
				}
				showAlert(netFail);
				break;
			case GET_DATA_FAIL:
				showAlert((String) msg.obj);
				break;
			default:
				doHandleMessage(msg);
				break;
			}
		}
	};

	private BroadcastReceiver closedAllReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(closedAllReceiver, new IntentFilter(ACTION_CLOSED_ALL));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closedAllReceiver);
		super.onDestroy();
		execGC();
	}

	/**
	 * Leaving a page reports "return" with the page's report info, when the screen set one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && userActionReportInfo != null) {
			UserActionReportManager.GetInstance().report(userActionReportInfo,
					UserActionReportConsts.ACTON_RETRUN);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showAlert(String content) {
		new TVAlertDialog.Builder(this)
				.setCancelable(false)
				.setDialogContent(content)
				.setPositiveButton(R.string.cs_uicore_common_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
	}

	protected void showDialog() {
		if (progressDialog == null) {
			progressDialog = new TVProgressDialog(this);
		}
		progressDialog.show();
	}

	protected void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void sendMessage(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);
	}

	protected void sendMessage(int what, int arg1) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	protected void sendMessage(int what, String obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	protected void sendMessageNotClosePb(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg2 = NOT_CLOSE_PB;
		handler.sendMessage(msg);
	}

	protected void sendMessageNotClosePb(int what, int arg1, List<String> obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = NOT_CLOSE_PB;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	protected void sendNetFailMessage() {
		sendMessage(ACCESS_NET_FAIL);
	}

	protected void sendNetFailMessage(String detail) {
		sendMessage(ACCESS_NET_FAIL, detail);
	}

	protected void sendGetDataFailMessage(String message) {
		sendMessage(GET_DATA_FAIL, message);
	}
}
