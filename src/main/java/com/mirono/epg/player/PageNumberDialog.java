/*
 * Asks the viewer to confirm an episode number before playing it. The number starts from the
 * constructor argument and digit keys append to it. The confirm button passes it to an
 * onInputCompleteListener and then dismisses, while the back button only dismisses.
 */
package com.mirono.epg.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class PageNumberDialog extends Dialog {
	private TextView lblPageNo = null;
	private TextView txtPageNo = null;
	private EPGButton btnGo = null;
	private EPGButton btnBack = null;
	/**
	 * Kept as an int and shown with a one-character suffix, so the TextView length is the digit
	 * count plus one.
	 */
	private int inputPageNo = 0;
	private onInputCompleteListener listener = null;

	public PageNumberDialog(Context context) {
		super(context);
	}

	public PageNumberDialog(Context context, int theme, int pageNo) {
		super(context, theme);
		inputPageNo = pageNo;
	}

	public PageNumberDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setOnInputCompleteListener(onInputCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_player_pagenumber_dialog);

		init();
	}

	private void init() {
		lblPageNo = (TextView) findViewById(R.id.lbl_pageno);
		lblPageNo.setText("您即将播放第");
		lblPageNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MironoDisplayManager
				.GetInstance().changeTextSize(28));
		txtPageNo = (TextView) findViewById(R.id.pageno);
		txtPageNo.setText(inputPageNo + "集");
		txtPageNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MironoDisplayManager
				.GetInstance().changeTextSize(28));
		btnGo = (EPGButton) findViewById(R.id.btn_go_play);
		btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, confirm only closes the dialog.
				if (listener != null)
					listener.onCompleted(inputPageNo);
				dismiss();
			}
		});
		btnBack = (EPGButton) findViewById(R.id.btn_back_play);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
			// The length includes the suffix, so at most three digits are shown. Starting from 5,
			// keys 3 then 1 give 53 then 531, and a further digit falls to the default handler.
			if (txtPageNo.getText().length() < 4) {
				int num = keyCode - KeyEvent.KEYCODE_0;
				// Going through text and back drops a leading zero: 0 then 7 gives 07, which
				// parses as 7.
				inputPageNo = Integer.parseInt(String.valueOf(inputPageNo)
						+ String.valueOf(num));
				txtPageNo.setText(inputPageNo + "集");
				break;
			}
			// field is full: hand the key to the default handling
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Receives the number as displayed at the moment of confirming.
	 */
	public interface onInputCompleteListener {
		public void onCompleted(int inputPageNo);
	}
}
