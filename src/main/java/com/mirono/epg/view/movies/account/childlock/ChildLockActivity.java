/*
 * Shows a screen for setting or removing a four-digit child-lock code, and picks the mode from the
 * stored "islock" flag. Opening asks for confirmation, saves the entered digits under "childLock"
 * and then calls changeState("1"). Closing compares the entered digits with the saved code and
 * calls changeState("0") only when they match. changeState writes the flag and the LevelManager
 * level on a worker thread and then sends CHANGES_STATUES, which doHandleMessage turns into a
 * broadcast and a delayed relaunch of RecommendActivity.
 */
package com.mirono.epg.view.movies.account.childlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.ap.LevelManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.view.movies.RecommendActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.LocalManager;

public class ChildLockActivity extends BaseActivity {
	private LinearLayout mainLayout = null;
	private ChildLockView childLockView = null;
	private TextView title_tv = null;
	private TextView hint_info = null;
	/**
	 * Message code that changeState sends and doHandleMessage matches.
	 */
	private final int CHANGES_STATUES = 1;

	@Override
	protected void execGC() {

	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		// Sent from changeState once the new lock state and level are stored; broadcasts
		// "com.mirono.epg.closedAll" and then relaunches RecommendActivity.
		case CHANGES_STATUES:
			Intent intent = new Intent();
			intent.setAction("com.mirono.epg.closedAll");
			sendBroadcast(intent);
			// The 500 ms sleep runs on its own thread, so the message-handling thread is not held
			// while it waits.
			new Thread() {
				public void run() {
					SystemClock.sleep(500);
					Intent mStartActivity = new Intent(ChildLockActivity.this,
							RecommendActivity.class);
					mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ChildLockActivity.this.startActivity(mStartActivity);
				}
			}.start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cs_movies_childlock);
		// init must run before getData, because getData calls setStatues on childLockView, and
		// only init assigns that field; in the reverse order childLockView would still be null.
		init();
		getData();
	}

	private void getData() {
		// A missing "islock" value defaults to "0", so a first run opens in set-code mode; any
		// stored value other than "0" counts as locked.
		if (LocalManager.GetInstance().getLocal("islock", "0").equals("0")) {
			childLockView.setStatues(ChildLockView.NO_CHILDLOCK);

		} else {
			childLockView.setStatues(ChildLockView.CHILDLOCK_LOCK);
		}
	}

	private void init() {
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());

		hint_info = (TextView) findViewById(R.id.hint_info);
		hint_info.setTextSize(EpgFontManager.GetInstance().getContentSize());

		childLockView = (ChildLockView) findViewById(R.id.childLockView);
		childLockView.setChildLockViewListener(new ChildLockView.ChildLockViewListener() {

			@Override
			public void openLock() {
				TVAlertDialog.Builder builder = new TVAlertDialog.Builder(
						ChildLockActivity.this);
				builder.setDialogContent("您确定要开启儿童锁？\n开启后将只能观看适合儿童观看的内容")
						.setPositiveButton(com.mirono.epg.ad.R.string.ok,

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The code is saved before changeState runs, so it is in place
								// before the flag becomes "1"; for example, wheels at 1, 2, 3, 4
								// store "1234".
								LocalManager.GetInstance().saveLocal("childLock",childLockView.getContent());
								ChildLockActivity.this.changeState("1");
							}
						}).setNegativeButton(R.string.common_cancel_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
			}

			@Override
			public void closeLock() {
				// When no code was ever saved, the default "" never equals the four-character
				// entry, so unlocking cannot succeed.
				if (LocalManager.GetInstance().getLocal("childLock", "").equals(childLockView.getContent())) {
					ChildLockActivity.this.changeState("0");
				}else{
					Toast.makeText(ChildLockActivity.this, "密码有误，请重新输入", 3000).show();
				}
			}
		});

	}

	/**
	 * statue is "1" to lock and "0" to unlock; the screen is refreshed only through the
	 * CHANGES_STATUES message this thread sends.
	 */
	private void changeState(final String statue) {
		new Thread() {

			@Override
			public void run() {
				LocalManager.GetInstance().saveLocal("islock", statue);
				// Any value other than "1" sets LEVEL_NORMAL.
				if ("1".equals(statue)){
					LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_CHILDREN);
				}else{
					LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_NORMAL);
				}
				ChildLockActivity.this.sendMessage(CHANGES_STATUES);

			}
		}.start();

	}

}
