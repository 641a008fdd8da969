/*
 * Lets a user pay for a single film or a monthly package from a two-tab screen: tab 0 shows
 * balance payment and tab 1 shows a QR code payment. getData takes the purchase details from the
 * launching intent and then loads the user's order info on a worker thread. Each network call
 * (order info, QR URL, order) runs on its own thread, stores its result in a field and sends a
 * message code; doHandleMessage switches on the same codes to fill in the fragments or to finish.
 * The balance fragment's pay callback is wired only once the order info arrives, and it calls
 * order(); a successful order ends the activity with RESULT_OK.
 */
package com.mirono.epg.accountlib.buy;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.accountlib.myaccount.RechargeBalanceFragment;
import com.mirono.epg.accountlib.myaccount.RechargeCardFragment;
import com.mirono.epg.accountlib.myaccount.RechargeQRFragment;
import com.mirono.epg.accountlib.myaccount.RechargeQRRFragment;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.message.MessageManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.CardTabView;
import com.mirono.tvutils.LogUtil;

public class PayActivity extends BaseActivity {

	// 获取用户订购界面——支付二维码图片地址返回成功常量
	public static final int GET_QRURL_SUCCESS = 3;
	// 订购成功
	public static final int GET_ORDER_SUCCESS = 4;

	/**
	 * 标题
	 */
	private TextView title_tv = null;
	/**
	 * Tab strip whose click ids pick the payment fragment; only ids 0 and 1 are handled by the
	 * listener set in init.
	 */
	private CardTabView cardTabView = null;
	private FragmentManager fragmentManager = null;

	/**
	 * 余额充值
	 */
	private RechargeBalanceFragment rechargeBalanceFragment = null;

	/**
	 * 二维码充值
	 */
	private RechargeQRRFragment rechargeQRRFragment = null;
	/**
	 * 卡充值
	 */
	private RechargeCardFragment rechargeCardFragment = null;
	/**
	 * QR充值
	 */
	private RechargeQRFragment rechargeQRFragment = null;

	/**
	 * 充值结果
	 */
	private RechargeResult rechargeResult = null;

	/**
	 * Written by the getUserOrderList thread and read in doHandleMessage for the balance text and
	 * the user id.
	 */
	private OrderListInfo orderListInfo = null;

	// 记录当前选中标签的Index
	private int currentIndex = 0;

	/**
	 * 金额
	 */
	private String price = null;
	/**
	 * 标识是单点还是包月
	 */
	private boolean isDandian = false;

	// 单点
	/**
	 * 影片id、fid、sid、影片名、pid、计费类型、影片类型
	 */
	private String mid = "";
	private String fid = "";
	private String sid = "";
	private String filmname = "";
	private String pid = "";
	private String ptype = "";
	private String mtype = "";

	// 包月
	/**
	 * 相应套餐：pname及开始时间
	 * 
	 */
	private String pname = "";
	/**
	 * Used only on the monthly path: pname goes into the QR URL request and startTime into the
	 * order request.
	 */
	private String startTime = "";

	// 获取支付二维码URL
	private String qrImgUrl = null;

	/**
	 * Result of the last order() call, written on its worker thread before the status is checked.
	 */
	private OrderResult orderResult = null;

	// 用户订单信息获取成功/失败
	public static final int ORDERLISTINFO_SUCCESS = 1;
	public static final int ORDERLISTINFO_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_movies_buy);
		// init must run before getData because init creates the balance fragment, so it already
		// exists when ORDERLISTINFO_SUCCESS arrives and fills it in.
		init();
		getData();

	}

	/**
	 * Missing string extras come back null, and a missing isDandian defaults to false, which
	 * selects the monthly path. price is later read with Integer.parseInt and divided by 100, so
	 * it must hold an integer string.
	 */
	private void getData() {
		isDandian = this.getIntent().getBooleanExtra("isDandian", false);
		price = this.getIntent().getStringExtra("price");
		mid = this.getIntent().getStringExtra("mid");
		fid = this.getIntent().getStringExtra("fid");
		sid = this.getIntent().getStringExtra("sid");
		mtype = this.getIntent().getStringExtra("mtype");
		filmname = this.getIntent().getStringExtra("filmname");
		pid = this.getIntent().getStringExtra("pid");
		ptype = this.getIntent().getStringExtra("ptype");
		pname = this.getIntent().getStringExtra("pname");
		startTime = this.getIntent().getStringExtra("startTime");
		// Extras are stored first because the success handler for this fetch formats price.
		getUserOrderList();
	}

	private void init() {

		cardTabView = (CardTabView) findViewById(R.id.cardTabView);
		cardTabView.setCardTabViewListener(new CardTabView.CardTabViewListener() {

			@Override
			public void OnItemClick(int id) {
				// Clicking the tab that is already selected does nothing, so no redundant fragment
				// transactions run.
				if (id != currentIndex) {
					currentIndex = id;
					if (id == 0) {
						// 余额充值
						hideQRRRecharge();
						showBalanceRecharge();
					} else if (id == 1) {
						// 二维码充值
						hideBalanceRecharge();
						showQRRFragment();
						// The QR URL is fetched once and then kept. If a fetch leaves qrImgUrl
						// empty, the next switch to tab 1 starts another fetch.
						if (TextUtils.isEmpty(qrImgUrl)) {
							getQRUrl();
						}

					}

				}

			}
		});
		title_tv = (TextView) findViewById(R.id.title_tv);
		setTextViewSize(title_tv, EpgFontManager.GetInstance().getTitleSize());
		// Must be set before showBalanceRecharge below, which begins a transaction on it.
		fragmentManager = getFragmentManager();

		MessageManager.GetInstance().getCardPurchaseInfo(this);
		// 默认显示余额充值界面
		showBalanceRecharge();
	}

	private void setTextViewSize(TextView textView, int size) {
		textView.setTextSize(size);
	}

	/**
	 * On first use this adds the fragment to content_layout, and afterwards it only shows it, so
	 * values set on the fragment survive tab switches. Every show/hide pair below follows the same
	 * pattern, and each hide does nothing until its fragment exists.
	 */
	private void showBalanceRecharge() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (rechargeBalanceFragment == null) {
			rechargeBalanceFragment = new RechargeBalanceFragment();
			ft.add(R.id.content_layout, rechargeBalanceFragment);
		} else {
			ft.show(rechargeBalanceFragment);
		}
		ft.commit();
	}

	private void hideBalanceRecharge() {
		if (rechargeBalanceFragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.hide(rechargeBalanceFragment);
			ft.commit();
		}
	}

	private void showCardRecharge() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (rechargeCardFragment == null) {
			rechargeCardFragment = new RechargeCardFragment();
			ft.add(R.id.content_layout, rechargeCardFragment);
		} else {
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

	private void showQRRFragment() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (rechargeQRRFragment == null) {
			rechargeQRRFragment = new RechargeQRRFragment();
			ft.add(R.id.content_layout, rechargeQRRFragment);
		} else {
			ft.show(rechargeQRRFragment);
		}
		ft.commit();
	}

	private void hideQRRRecharge() {
		if (rechargeQRRFragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.hide(rechargeQRRFragment);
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
	 * A null result is reported as a network failure; otherwise ORDERLISTINFO_SUCCESS is sent.
	 */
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

	/**
	 * 抓取支付二维码图片地址
	 * 
	 */
	private void getQRUrl() {
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// price is divided by 100 with integer division, e.g. "1500" gives "15" and "1599"
				// also gives "15". Single-film requests pass the film fields, while monthly ones
				// pass pname.
				if (isDandian) {
					// 单点
					qrImgUrl = AccountManager.GetInstance().getMobilePayUrl(
							mid,
							sid,
							fid,
							String.valueOf(Integer.parseInt(price) / 100),
							filmname, pid, ptype, mtype);
				} else {
					// 包月
					qrImgUrl = AccountManager
							.GetInstance()
							.getMobileOrderUrl(
									String.valueOf(Integer.parseInt(price) / 100),
									pname, pid, ptype);
				}
				LogUtil.d("getQRUrl---> " + qrImgUrl);
				sendMessage(GET_QRURL_SUCCESS);
			}
		}).start();
	}

	/**
	 * 订购,可以是单点,也可以是会员
	 */
	public void order() {
		showDialog();
		new Thread() {
			public void run() {
				// Single-film orders use the film ids and pid; monthly orders use pid, ptype and
				// startTime.
				if (isDandian) {
					orderResult = AccountManager.GetInstance().order(mid, sid,
							fid, pid);
				} else {
					orderResult = AccountManager.GetInstance().order(pid,
							ptype, startTime);
				}

				LogUtil.d("orderResult.getStatus()----->>"
						+ (orderResult == null ? null : orderResult.getStatus()));
				// A null result means the request failed. The statuses "000", "011" and "0" count
				// as success, and any other status shows the result description from the response.
				if (orderResult == null) {
					sendNetFailMessage();
				} else if (orderResult.getStatus().equals("000")
						|| orderResult.getStatus().equals("011")
						|| orderResult.getStatus().equals("0")) {
					sendMessage(GET_ORDER_SUCCESS);
				} else {
					sendGetDataFailMessage(orderResult.getResultDesc());
				}
			};
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case GET_ORDER_SUCCESS:
			// Reports the purchase to the launching activity before closing.
			setResult(RESULT_OK);
			finish();
			break;

		case GET_QRURL_SUCCESS:
			// The QR fragment is normally present here, because tab 1 creates it before getQRUrl
			// is started.
			if (rechargeQRRFragment != null) {
				rechargeQRRFragment.setImageQR(qrImgUrl);
				// Same conversion as the request: "1500" is shown as "15元".
				rechargeQRRFragment.setPrice(Integer.parseInt(price) / 100
						+ "元");
			}
			break;
		case ORDERLISTINFO_SUCCESS:
			if (rechargeBalanceFragment != null) {
				// The balance is converted the same way, e.g. "2050" is shown as "20元".
				rechargeBalanceFragment.setBalance(String.valueOf(Integer
						.parseInt(orderListInfo.getBalance()) / 100 + "元"));
				rechargeBalanceFragment.setId(orderListInfo.getUid());
				rechargeBalanceFragment.setPrice(Integer.parseInt(price) / 100
						+ "元");
				// The pay callback is set only here, so order() can be reached from this fragment
				// only after the order info has loaded.
				rechargeBalanceFragment
						.setRechargeBalanceFragmentListener(new RechargeBalanceFragment.RechargeBalanceFragmentListener() {
							@Override
							public void pay() {
								order();
							}
						});
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void execGC() {

	}

}
