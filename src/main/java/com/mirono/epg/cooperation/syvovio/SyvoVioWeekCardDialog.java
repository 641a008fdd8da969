/*
 * Activity shown as a dialog that offers a week card and returns the user's choice to the caller.
 * Choosing yes shows progress and calls order() on a worker thread. The reply becomes a SUCCESS or
 * FAIL message, which doHandleMessage turns into a toast and a result. Choosing no finishes with
 * the default flag -1. Choosing not-hints records -2 and saves true under give_weekcard_key in the
 * syvovio_mirono preferences. Every path ends in finishActivity, which returns the flag in the
 * "result" extra.
 */
package com.mirono.epg.cooperation.syvovio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.mirono.epg.corelib.model.account4changhong.AccountManager4SyvoVio;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.haierstore.R;
import com.mirono.util.prop.SharedPreferencesUtil;

/**
 * 长虹领取周卡接口
 * 
 * 请在第三方apk中的onActivityResult回调中获取返回值 ,通过data.getIntExtra("result", -2)获取 <br><br>
 *  
 * -1 取消领取<br>
 * -2 不再提示<br>
 * 0 领取成功<br>
 * 
 *
 */
public class SyvoVioWeekCardDialog extends BaseActivity implements
		View.OnClickListener {
	private final int SUCCESS = 17;
	private final int FAIL = 18;
	public static final String weekCardPreName = "syvovio_mirono";
	public static final String isGiveWeekCardKey = "give_weekcard_key";
	private Button weekcard_btn_yes, weekcard_btn_no,
			weekcard_btn_not_hints;
	/**
	 * The default -1 is what the "no" button returns, since it finishes without changing flag.
	 */
	private int flag = -1;
	private static final int RESULTCODE = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cs_syvovio_weekcard_dialog);
		Window dialogWindow = getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window is sized from the screen, e.g. 1920x1080 gives width (int)(1920/2.1)=914 and
		// height (int)(1080/2.4)=450.
		lp.width = (int) (dm.widthPixels / 2.1); // 宽度
		lp.height = (int) (dm.heightPixels / 2.4); // 高度
		dialogWindow.setAttributes(lp);
		initView();

	}

	private void initView() {
		weekcard_btn_yes = (Button) findViewById(R.id.weekcard_btn_yes);
		weekcard_btn_no = (Button) findViewById(R.id.weekcard_btn_no);
		weekcard_btn_not_hints = (Button) findViewById(R.id.weekcard_btn_not_hints);
		weekcard_btn_yes.setOnClickListener(this);
		weekcard_btn_no.setOnClickListener(this);
		weekcard_btn_not_hints.setOnClickListener(this);
	}

	@Override
	protected void doHandleMessage(Message msg) {
		// Whatever the message, the progress dialog shown in onClick is cancelled first.
		cancelDialog();
		switch (msg.what) {
		case SUCCESS:
			flag = 0;
			Toast.makeText(this, "成功", 1000).show();
			finishActivity();
			break;
		case FAIL:
			flag = -1;
			Toast.makeText(this, "失败", 1000).show();
			finishActivity();
			break;

		default:
			break;
		}

	}

	@Override
	protected void execGC() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.weekcard_btn_yes == id) {
			showDialog();
			new Thread() {
				public void run() {
					// Only the exact reply "000" counts as success; any other string sends FAIL.
					if (AccountManager4SyvoVio.getIntance().order().equals("000")) {
						sendMessage(SUCCESS);
					} else {
						sendMessage(FAIL);
					}
				};
			}.start();

		} else if (R.id.weekcard_btn_no == id) {
			finishActivity();
		} else if (R.id.weekcard_btn_not_hints == id) {
			// flag must be set before finishActivity, because finishActivity reads it into the
			// result.
			flag = -2;
			SharedPreferencesUtil.putBoolean(this,
					weekCardPreName, isGiveWeekCardKey, true);
			finishActivity();
		}

	}

	private void finishActivity() {
		Intent data = new Intent();
		data.putExtra("result", flag);
		// The result code is always 1002; callers tell the outcome apart by the "result" extra: 0,
		// -1 or -2.
		setResult(RESULTCODE, data);
		finish();
	}
}
