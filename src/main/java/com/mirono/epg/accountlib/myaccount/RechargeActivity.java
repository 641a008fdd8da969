/*
 * Recharge screen with two tabs, a card-number tab and a QR-code tab, each a fragment shown in
 * content_layout. Tab clicks from CardTabView hide one fragment and show the other, creating each
 * on first use and keeping it added afterwards. The card fragment's keyboard reports to OnOkClick,
 * which starts a recharge on a worker thread; the result is stored in rechargeResult and signalled
 * by a message code that doHandleMessage turns into an alert dialog.
 */
package com.mirono.epg.accountlib.myaccount;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.message.MessageManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.CardTabView;
import com.mirono.epg.corelib.ui.view.KeyboardInputView;
import com.mirono.tvutils.LogUtil;

public class RechargeActivity extends BaseActivity implements
		KeyboardInputView.KeyboardInputViewListener {

	/**
	 * Message codes passed to sendMessage and matched in doHandleMessage.
	 */
	private final int RECHARGERESULT_SUCCESS = 1, RECHARGERESULT_FAIL = 2,
			CARDNO_NULL = 3;

	private TextView title_tv = null;

	private CardTabView cardTabView = null;

	private FragmentManager fragmentManager = null;

	private RechargeCardFragment rechargeCardFragment = null;

	private RechargeQRFragment rechargeQRFragment = null;

	/**
	 * Written by the recharge worker thread and read by doHandleMessage when it shows the result
	 * text.
	 */
	private RechargeResult rechargeResult = null;

	/**
	 * Tab index of the fragment on screen; 0 matches the card fragment that init shows first.
	 */
	private int currentIndex = 0;// 默认显示的Fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_recharge);
		init();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		setTextViewSize(title_tv, EpgFontManager.GetInstance().getTitleSize());

		fragmentManager = this.getFragmentManager();

		cardTabView = (CardTabView) findViewById(R.id.cardTabView);
		cardTabView.setCardTabViewListener(new CardTabView.CardTabViewListener() {

			@Override
			public void OnItemClick(int id) {
				// Clicking the tab already showing does nothing; an id other than 0 or 1 still
				// updates currentIndex but switches no fragment.
				if (id != currentIndex) {
					currentIndex = id;
					if (id == 0) {
						hideQRRecharge();
						showCardRecharge();
					} else if (id == 1) {
						hideCardRecharge();
						showQRFragment();
					}
				}
			}
		});

		// The card tab is shown first so that it agrees with currentIndex 0.
		showCardRecharge();


		MessageManager.GetInstance().getCardPurchaseInfo(this);
	}



	private void setTextViewSize(TextView textView, int size) {
		textView.setTextSize(size);
	}

	private void showCardRecharge() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (rechargeCardFragment == null) {
			rechargeCardFragment = new RechargeCardFragment();
			// The activity is registered as listener before the fragment is added, so the keyboard
			// is wired when the fragment creates its view.
			rechargeCardFragment.setListener(this);
			ft.add(R.id.content_layout, rechargeCardFragment);
		} else {
			// Hidden fragments stay added, so switching back keeps their views and state instead
			// of recreating them.
			ft.show(rechargeCardFragment);
		}
		ft.commit();
	}

	private void hideCardRecharge() {
		if (rechargeCardFragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.hide(rechargeCardFragment);
			ft.commit();
		}
	}

	private void showQRFragment() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (rechargeQRFragment == null) {
			rechargeQRFragment = new RechargeQRFragment();
			ft.add(R.id.content_layout, rechargeQRFragment);
		} else {
			ft.show(rechargeQRFragment);
		}
		ft.commit();
	}

	private void hideQRRecharge() {
		if (rechargeQRFragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.hide(rechargeQRFragment);
			ft.commit();
		}
	}

	/**
	 * showDialog runs on the calling thread before the recharge call starts; the call itself runs
	 * on a new thread.
	 */
	private void getRecharResult(final String uid, final String cardNo) {
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				rechargeResult = AccountManager.GetInstance().recharge(uid,
						cardNo);
				// A non-null result is reported as success whatever its description says; only a
				// null result takes the failure path.
				if (rechargeResult != null) {
					LogUtil.d("--------------->>"
							+ rechargeResult.getResultdesc());
					sendMessage(RECHARGERESULT_SUCCESS);
				} else {
					sendMessage(RECHARGERESULT_FAIL);
				}

			}
		}).start();

	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case RECHARGERESULT_SUCCESS:
			new TVAlertDialog.Builder(this)
					.setDialogContent(rechargeResult.getResultdesc())
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
			break;

		case RECHARGERESULT_FAIL:
			// Falls back to a fixed failure text when no result object came back.
			new TVAlertDialog.Builder(this)
					.setDialogContent(rechargeResult != null ? rechargeResult.getResultdesc() : "充值失败")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
			break;

		case CARDNO_NULL:
			new TVAlertDialog.Builder(this)
					.setDialogContent(R.string.cs_account_recharge_card_null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void execGC() {

	}

	@Override
	public void OnOkClick(String cardNO) {
		// A null or empty card number never reaches the recharge call; a prompt dialog is shown
		// instead.
		if (!TextUtils.isEmpty(cardNO) && !cardNO.equals("")) {
			String uid = AuthManager.GetInstance().getUser().getUid();
			Log.d("sj", "----uid---->" + uid);
			getRecharResult(uid, cardNO);
		} else {
			sendMessage(CARDNO_NULL);
		}
	}

}
