/*
 * Drives the purchase flow shown when playback needs payment. A prompt offers the single title or
 * a package, and each choice starts a background thread that fetches account data through
 * AccountManager. The thread posts a Message code to the handler, which opens the matching dialog
 * on the thread that built the helper. Worker threads store orderInfo and productListInfo in
 * fields before posting, and the dialog builders read them only after that. A progress dialog
 * covers each fetch. After a successful package order and the user's OK, the listener is told.
 */
package com.mirono.epg.model.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.mirono.epg.accountlib.pay.OrderDialog;
import com.mirono.epg.accountlib.pay.PayDialog;
import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.common.TVProgressDialog;
import com.mirono.haierstore.R;

import java.util.ArrayList;
import java.util.List;

public class PayDialogHelper {
	/**
	 * Message codes posted by the worker threads and dispatched in handleMessage; the values must
	 * stay distinct for its switch.
	 */
	private static final int GET_PAYDIALOG_INFO_SUCCESS = 3;
	private static final int GET_ORDERDIALOG_INFO_SUCCESS = 4;
	private static final int ACCESS_NET_FAIL = 2;
	private static final int GET_DATA_FAIL = 1;
	private static final int GET_PLAYURL_SUCCESS = 5;
	private static final int ORDER_SUCCESS = 6;

	public interface PayDialogHelperListener {
		/**
		 * Invoked after a package order succeeds and the user confirms the success alert.
		 */
		void onFisish();
	}

	/**
	 * Host for every alert, pay dialog and progress dialog this helper opens.
	 */
	private Activity playActivity = null;
	private Product mCurrentProduct = null;
	private String msg = null;
	/**
	 * Written by the worker threads and read by showPayDialog and showOrderDialog, which the
	 * handler calls only after the matching success message, so a builder never runs before its
	 * fetch has stored the value.
	 */
	private OrderListInfo orderInfo = null;
	/**
	 * Set only by getOrderDialogInfo, so showOrderDialog can run only after the package path has
	 * fetched it.
	 */
	private ProductListInfo productListInfo = null;
	private Ad mAd = null;
	private Content mContent;
	private Detail mDetail;
	private PayDialogHelperListener payDialogHelperListener = null;

	public PayDialogHelper(Activity playActivity, Detail mDetail,
			Product mCurrentProduct, Content mContent, String msg) {
		this.playActivity = playActivity;
		this.mDetail = mDetail;
		this.mCurrentProduct = mCurrentProduct;
		this.mContent = mContent;
		this.msg = msg;
	}

	/**
	 * 设置接口回调
	 * 
	 * @param payDialogHelperListener
	 */
	public void setPayDialogHelperListener(
			PayDialogHelperListener payDialogHelperListener) {
		this.payDialogHelperListener = payDialogHelperListener;
	}

	/**
	 * 显示鉴权弹框，可选择购买单片或购买套餐
	 */
	public void showPlayHintDialog() {
		// The positive button starts the single-title path and the negative one the package path;
		// both end in the handler once their background fetch is done.
		new TVAlertDialog.Builder(playActivity)
				.setDialogContent(msg)
				.setPositiveButton("购买单片",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								getPayDialogInfo();
							}
						})
				.setNegativeButton("购买套餐",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								getOrderDialogInfo();
							}
						}).create().show();
	}

	private void showPayDialog() {
		// The fee is divided by 100 with integer division before it goes into the mobile pay URL,
		// so "1500" becomes "15" and "1550" also becomes "15"; a fee that is not an integer string
		// throws NumberFormatException here.
		String fee = mCurrentProduct.getFee();
		String imgUrl = AccountManager.GetInstance().getMobilePayUrl(
				mDetail.getMid(), mContent.getContentIndex(), mContent.getFid(),
				String.valueOf(Integer.parseInt(fee) / 100),
				mDetail.getFilmName(), mCurrentProduct.getPid(),
				mCurrentProduct.getPtype(), mDetail.getMType());

		// The balance is parsed and formatted again, so a string such as "0050" is shown as "50".
		new PayDialog.Builder(playActivity)
				.setContent(
						AuthManager.GetInstance().getUser().getUid(),
						String.valueOf(Integer.parseInt(orderInfo.getBalance())),
						mCurrentProduct, imgUrl)
				.setPositiveButton("余额支付",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay();

							}
						})
				.setCancelButton("取消购买",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setNegativeButton("购买成功",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								operateSuccess();
							}
						}).create(0.85, 0.84).show();
	}

	private void showOrderDialog() {
		// Only the first two products get a mobile order URL: with five products len is capped at
		// 2 and urls holds two entries, while the full product list still goes to the dialog.
		int len = productListInfo.getProductList().size();
		if (len > 2) {
			len = 2;
		}
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			String fee = productListInfo.getProductList().get(i).getFee();
			String url = AccountManager.GetInstance().getMobileOrderUrl(
					String.valueOf(Integer.parseInt(fee) / 100),
					productListInfo.getProductList().get(i).getName(),
					productListInfo.getProductList().get(i).getPid(),
					productListInfo.getProductList().get(i).getPtype());
			urls.add(url);
		}
		new OrderDialog.Builder(playActivity)
				.setContent(
						AuthManager.GetInstance().getUser().getUid(),
						String.valueOf(Integer.parseInt(orderInfo.getBalance())),
						productListInfo.getProductList(), urls)
				.setPositiveButton("余额支付",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The argument which is used as an index into the full product
								// list, so the order is placed for the product at that position.
								order(productListInfo.getProductList().get(
										which));
							}
						})
				.setCancelButton("取消支付",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setNegativeButton("购买成功",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								operateSuccess();
							}
						}).create(0.85, 0.84).show();
	}

	private TVProgressDialog progressDialog = null;

	private void getPayDialogInfo() {
		// The spinner is shown on the calling thread before the worker starts, and whichever
		// message the worker posts dismisses it in handleMessage.
		showDialog();
		new Thread() {

			@Override
			public void run() {
				// For the single-title path, a null result means no response and maps to
				// ACCESS_NET_FAIL, status "000" means success, and any other status shows its
				// result description.
				orderInfo = AccountManager.GetInstance().getOrderInfo();
				if (orderInfo == null) {
					sendNetFailMessage();
				} else {
					if ("000".equals(orderInfo.getStatus())) {
						sendMessage(GET_PAYDIALOG_INFO_SUCCESS);
					} else {
						sendMessage(GET_DATA_FAIL, orderInfo.getResultdesc());
					}
				}
			}
		}.start();
	}

	private void getOrderDialogInfo() {
		showDialog();
		new Thread() {

			@Override
			public void run() {
				// The package path needs both the order info and the product list, fetched one
				// after the other on the same thread; the product list counts "0" as success while
				// the order info uses "000".
				orderInfo = AccountManager.GetInstance().getOrderInfo();
				if (orderInfo == null) {
					sendNetFailMessage();
				} else {
					if ("000".equals(orderInfo.getStatus())) {
						productListInfo = AccountManager.GetInstance()
								.getUserProduct();
						if (productListInfo == null) {
							sendNetFailMessage();
						} else {
							if ("0".equals(productListInfo.getStatus())) {
								sendMessage(GET_ORDERDIALOG_INFO_SUCCESS);
							} else {
								sendMessage(GET_DATA_FAIL,
										productListInfo.getResultdesc());
							}
						}
					} else {
						sendMessage(GET_DATA_FAIL, orderInfo.getResultdesc());
					}
				}
			}
		}.start();
	}

	/**
	 * ORDER_SUCCESS is sent here; the handler confirms it to the user and then notifies the
	 * listener.
	 */
	private void order(final Product product) {
		// A null order result is treated as a network failure and any status other than "000" as a
		// data failure carrying its description.
		showDialog();
		new Thread() {

			@Override
			public void run() {
				OrderResult orderResult = AccountManager.GetInstance().order(
						product);
				if (orderResult == null) {
					sendNetFailMessage();
				} else {
					if ("000".equals(orderResult.getStatus())) {
						sendMessage(ORDER_SUCCESS);
					} else {
						sendMessage(GET_DATA_FAIL,
								orderResult.getResultDesc());
					}
				}
			}
		}.start();
	}

	private void pay() {

	}

	private void operateSuccess() {

	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the helper; every dialog below is therefore built on that thread, not on the
	 * workers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result, success or failure, closes the spinner first, so a failed fetch still
			// removes it.
			cancelDialog();
			switch (msg.what) {
			case GET_DATA_FAIL:
				String uiString = (String) msg.obj;
				new TVAlertDialog.Builder(playActivity)
						.setDialogContent(uiString)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
				break;
			case ACCESS_NET_FAIL:
				new TVAlertDialog.Builder(playActivity)
						.setDialogContent(
								R.string.cs_uicore_common_access_net_fail)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
				break;
			case GET_PAYDIALOG_INFO_SUCCESS:
				showPayDialog();
				break;
			case GET_ORDERDIALOG_INFO_SUCCESS:
				showOrderDialog();
				break;
			case ORDER_SUCCESS:
				new TVAlertDialog.Builder(playActivity)
						.setDialogContent("购买成功")
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The listener is optional; without one the success alert
										// simply closes.
										if (payDialogHelperListener != null) {
											payDialogHelperListener.onFisish();
										}
									}
								}).create().show();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Message.obtain reuses pooled messages; the overloads differ only in whether a UI string is
	 * attached as obj, which GET_DATA_FAIL reads back as a String.
	 */
	private void sendMessage(int message) {
		Message msg = Message.obtain();
		msg.what = message;
		handler.sendMessage(msg);
	}

	private void sendMessage(int message, String uiString) {
		Message msg = Message.obtain();
		msg.what = message;
		msg.obj = uiString;
		handler.sendMessage(msg);
	}

	protected void sendNetFailMessage() {
		Message msg = Message.obtain();
		msg.what = ACCESS_NET_FAIL;
		handler.sendMessage(msg);
	}

	private void showDialog() {
		// The dialog is created lazily; because cancelDialog nulls the field, the next fetch
		// builds a new one for playActivity.
		if (progressDialog == null) {
			progressDialog = new TVProgressDialog(playActivity);
		}
		progressDialog.show();
	}

	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
