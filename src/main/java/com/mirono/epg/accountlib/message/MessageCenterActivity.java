/*
 * Shows the user's messages in a list and opens one in a dialog when it is clicked. init sizes the
 * header texts and hooks up the list, then getMessage loads the messages on a worker thread and
 * signals the outcome by code. On success doHandleMessage builds a MessageAdapter from the result.
 * A null result is reported as a network failure, and an empty list sends GET_MESSAGES_FAIL, which
 * the handler leaves unhandled, so the list stays blank.
 */
package com.mirono.epg.accountlib.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.MessageInfo;
import com.mirono.epg.corelib.model.account.MessageInfoResult;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.tvutils.CollectionUtil;

import java.util.List;

public class MessageCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView messageView = null;
	private List<MessageInfo> messageList;
	/**
	 * 抓取消息列表成功
	 */
	private final int GET_MESSAGES_SCCUESS = 1;
	/**
	 * 抓取消息列表失败
	 */
	private final int GET_MESSAGES_FAIL = 2;
	/**
	 * 标题
	 */
	private TextView title_tv = null;
	/**
	 * 主题
	 */
	private TextView theme_tv = null;
	/**
	 * 发送人
	 */
	private TextView sender_tv = null;
	/**
	 * 日期
	 */
	private TextView date_tv = null;

	/**
	 * Written by the loader thread before a code is sent; it is read only after
	 * GET_MESSAGES_SCCUESS arrives.
	 */
	private MessageInfoResult messageInfoResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_messagecenter);
		init();
		getData();
	}

	private void getData() {
		getMessage();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		theme_tv = (TextView) findViewById(R.id.theme_tv);
		// The header columns use the button size, as MessageItemView does for its row texts, so
		// the header and the rows match.
		theme_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		sender_tv = (TextView) findViewById(R.id.sender_tv);
		sender_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		date_tv = (TextView) findViewById(R.id.date_tv);
		date_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		messageView = (ListView) findViewById(R.id.messageView);
		messageView.setOnItemClickListener(this);

	}

	/**
	 * 获取消息
	 */
	private void getMessage() {
		new Thread() {
			public void run() {
				messageInfoResult = AccountManager.GetInstance()
						.getMessageInfo();
				if (messageInfoResult == null) {
					sendNetFailMessage();
				} else if (CollectionUtil.isEmpty(messageInfoResult.getList())) {
					sendMessage(GET_MESSAGES_FAIL);
				} else {
					sendMessage(GET_MESSAGES_SCCUESS);
				}
			};
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case GET_MESSAGES_SCCUESS:
			// messageList is set together with the adapter, so any row onItemClick sees has a
			// backing entry.
			messageList = messageInfoResult.getList();
			MessageAdapter adapter = new MessageAdapter(messageList);
			messageView.setAdapter(adapter);
			break;

		default:
			break;
		}

	}

	@Override
	protected void execGC() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked row's position, the same index the adapter used to draw that row.
		String title = messageList.get(arg2).getSubject();
		String content = messageList.get(arg2).getContent();
		// The confirm button's listener is empty and adds no action of its own.
		new TVAlertDialog.Builder(this)
				.setDialogTitle(title)
				.setDialogContent(content)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create1().show();
	}
}
