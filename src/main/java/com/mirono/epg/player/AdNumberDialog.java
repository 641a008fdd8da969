/*
 * Collects two numbers from remote-control digit keys and hands both to an onAdInputListener: a
 * short number of up to four digits and a phone number of up to eleven. Digit presses fill the
 * first field before the second. The confirm button passes both trimmed texts to onCompleted. The
 * back button, the back key, or a digit pressed when both fields are full calls onCancel instead.
 * Every path dismisses the dialog afterwards. Set the listener before showing the dialog, since
 * the cancel paths use it directly.
 */
package com.mirono.epg.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class AdNumberDialog extends Dialog {
	private TextView lblPageNo = null;
	private TextView lblMobileNo = null;
	private EditText txtPageNo = null;
	private EditText txtMobileno = null;
	private EPGButton btnGo = null;
	private EPGButton btnBack = null;
	private int inputPageNo = 0;
	private onAdInputListener listener = null;

	public AdNumberDialog(Context context) {
		super(context);
	}

	public AdNumberDialog(Context context, int theme, int pageNo) {
		super(context, theme);
		inputPageNo = pageNo;
	}

	public AdNumberDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setOnInputCompleteListener(onAdInputListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_player_adnumber_dialog);

		init();
	}

	/**
	 * Runs after setContentView, so the view lookups find the layout's widgets. Label sizes come
	 * from MironoDisplayManager.changeTextSize(28).
	 */
	private void init() {
		lblPageNo = (TextView) findViewById(R.id.lbl_pageno);
		lblPageNo.setText("您输入的数字：    ");
		lblPageNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MironoDisplayManager
				.GetInstance().changeTextSize(28));
		txtPageNo = (EditText) findViewById(R.id.pageno);
		lblMobileNo = (TextView) findViewById(R.id.lbl_mobileno);
		lblMobileNo.setText("您输入的手机号：");
		lblMobileNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MironoDisplayManager
				.GetInstance().changeTextSize(28));
		txtMobileno = (EditText) findViewById(R.id.mobileno);
		
		btnGo = (EPGButton) findViewById(R.id.btn_go_play);
		btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, the confirm button only closes the dialog.
				if (listener != null){
					String pageNo = txtPageNo.getText().toString().trim();
					String phone = txtMobileno.getText().toString().trim();
					listener.onCompleted(pageNo, phone);
				}
				dismiss();
			}
		});
		btnBack = (EPGButton) findViewById(R.id.btn_back_play);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onCancel();
				dismiss();
			}
		});
	}

	/**
	 * Keys fill the fields here. For example, pressing 1, 2, 3, 4, 5 leaves 1234 in the first
	 * field and 5 in the second.
	 */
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
			if (txtPageNo.getText().length() < 4) {
				// Key codes for 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit.
				int num = keyCode - KeyEvent.KEYCODE_0;
				txtPageNo.setText(txtPageNo.getText().toString() + num);
				break;
			}
			// Reached only when the first field already holds four characters.
			if (txtMobileno.getText().length() < 11) {
				int num = keyCode - KeyEvent.KEYCODE_0;
				txtMobileno.setText(txtMobileno.getText().toString() + num);
				break;
			}
			// both fields are full: a digit key cancels like the back key
		case KeyEvent.KEYCODE_BACK:
			listener.onCancel();
			dismiss();
			break;
		default:
			// Other keys keep the Dialog's default handling and its return value.
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * onCompleted receives both fields as trimmed text, which may be empty; onCancel carries no
	 * data.
	 */
	public interface onAdInputListener {
		public void onCompleted(String inputPageNo, String mobileNo);
		public void onCancel();
	}
}
