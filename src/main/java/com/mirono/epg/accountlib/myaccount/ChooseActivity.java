/*
 * Shows the products a user can subscribe to, or, when a "mid" extra is present, the products
 * offered for that content, and routes each selection to one of four outcomes: ordering,
 * cancelling or resuming a renewal, a QR order dialog, or PayActivity. onCreate starts two worker
 * threads: one loads the product list and the other loads the order agreement text. Each thread
 * reports back with a message code that doHandleMessage consumes. The handled results fill the
 * ProductView, set hasOrder and set isShowOrderContent, and selectedItem later reads those fields.
 * When PayActivity returns RESULT_OK, this screen closes.
 */
package com.mirono.epg.accountlib.myaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.accountlib.buy.PayActivity;
import com.mirono.epg.accountlib.pay.OrderDialog;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.ProductItem;
import com.mirono.epg.corelib.ui.view.ProductView;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseActivity extends BaseActivity implements ProductView.SelectedListener {

	/**
	 * Message codes posted by the worker threads and dispatched in doHandleMessage; they must stay
	 * distinct, currently 1, 3, 4 (CONTENT_SUCCESS + 1) and 5.
	 */
	private static final int PRODUCT_SUCCESS = 1;
	private static final int CONTENT_SUCCESS = 3;
	private static final int CONTENT_FAIL = CONTENT_SUCCESS + 1;
	private TextView title_tv = null;
	private ProductView productView = null;
	private ProductListInfo productListInfo;
	private List<Product> products = null;
	private String content = "";
	private OrderResult orderResult;
	private static final int ORDER_SUCCESS = 5;
	/**
	 * Set when any product kept for display has isOrder "1"; selectedItem uses it to refuse a QR
	 * order for cooperation products.
	 */
	private boolean hasOrder = false;
	/**
	 * Empty or null selects the user's own product list; otherwise the list comes from the play
	 * info for this content.
	 */
	private String mid = "";
	private String fid = "";
	private String sid = "";
	private String mtype = "";
	private String cdntype = "";
	private String cpid = "";
	private String filmname = "";
	/**
	 * Decided per selection in selectedItem and forwarded to PayActivity as the "isDandian" extra.
	 */
	private boolean isDandian = false;
	/**
	 * The last selection that did not take the QR route; showOrderDialog's confirm handler reads
	 * this field rather than its own parameter.
	 */
	private ProductItem currntProductItem;
	private PlayInfo playInfo = null;
	
	/**
	 * Starts true, so a selection made before the agreement load finishes still shows the
	 * agreement dialog with the field's initial content.
	 */
	private boolean isShowOrderContent = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_movies_choose);
		// init must run before the data load so that productView exists when the product message
		// is handled.
		init();
		getData();
		getDialogContent();
		productView.setListener(this);

	}

	/**
	 * A null agreement posts CONTENT_FAIL, which makes later selections skip the agreement dialog
	 * and open PayActivity directly.
	 */
	private void getDialogContent() {
		new Thread() {
			public void run() {
				content = AccountManager.GetInstance()
						.getOrderAgreementContent();
				if (content == null) {
					sendMessageNotClosePb(CONTENT_FAIL);
				} else {
					sendMessageNotClosePb(CONTENT_SUCCESS);
				}
			}
		}.start();
	}

	private void getData() {

		// A missing extra yields null; TextUtils.isEmpty treats a null mid the same as an empty
		// one.
		mid = getIntent().getStringExtra("mid");
		fid = getIntent().getStringExtra("fid");
		sid = getIntent().getStringExtra("sid");
		mtype = getIntent().getStringExtra("mtype");
		cdntype = getIntent().getStringExtra("cdntype");
		cpid = getIntent().getStringExtra("cpid");
		filmname = getIntent().getStringExtra("filmname");
		getUserProductList();

	}

	private void init() {
		productView = (ProductView) findViewById(R.id.productView);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
	}

	/**
	 * Also runs again after a successful order or cancel, so the list shows fresh isOrder and
	 * cancelOrder flags. Each branch posts exactly one outcome: PRODUCT_SUCCESS, a failure with
	 * the server's description, or a network failure.
	 */
	private void getUserProductList() {
		showDialog();
		new Thread(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(mid)) {
					productListInfo = AccountManager.GetInstance()
							.getUserProduct();
				} else {
					playInfo = PlayManager.GetInstance().getPlayInfo(mid, fid,
							sid, mtype, cdntype, cpid);
				}
				if (TextUtils.isEmpty(mid)) {
					// An empty user list counts as a network failure, not as "no products"; the
					// play-info branch below accepts an empty list.
					if (productListInfo != null
							&& productListInfo.getProductList().size() > 0) {
						if (productListInfo.getStatus().equals("0")) {
							products = productListInfo.getProductList();
							sendMessage(PRODUCT_SUCCESS);
						} else {
							sendGetDataFailMessage(productListInfo
									.getResultdesc());
						}
					} else {
						sendNetFailMessage();
					}
				} else {
					if (playInfo != null) {
						if (playInfo.getStatus().equals("0")) {
							products = playInfo.getProductList();
							sendMessage(PRODUCT_SUCCESS);
						} else {
							sendGetDataFailMessage(playInfo.getOrderDescription());
						}
					} else {
						sendNetFailMessage();
					}

				}
			}
		}).start();
	}

	/**
	 * Builds the order QR dialog for a product tied to a cooperation login. One URL is built for
	 * each of at most the first two products in the current list, each using the chosen item's
	 * fee, name and pid, while the summary row shows only the chosen item.
	 */
	private void showOrderQRDialog(ProductItem item) {
		// This local list shadows the field and is re-read from the raw response, so it still
		// includes products that doHandleMessage filtered out.
		List<Product> products = null;
		if (TextUtils.isEmpty(mid)) {
			if (productListInfo == null || productListInfo.getProductList() == null) {
				return;
			}
			products = productListInfo.getProductList();
		} else{
			if(playInfo == null || playInfo.getProductList() == null){
				return;
			}
			products = playInfo.getProductList();
		}
		
		int len = products.size();
		// The URL count is capped at two; for example, a list of five products yields two URLs.
		if (len > 2) {
			len = 2;
		}
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			// The fee is divided by 100 with integer division, so a fee of "1999" becomes "19".
			// Integer.parseInt throws if the fee is not numeric.
			String fee = item.barginPrice;
			String url = AccountManager.GetInstance().getMobileOrderUrl(
					String.valueOf(Integer.parseInt(fee) / 100), item.name,
					item.pid, item.pType);
			urls.add(url);
		}
		// The summary list holds only the chosen item, rebuilt as a Product from its fields.
		List<Product> ps = new ArrayList<Product>();
		Product p = new Product();
		p.setPid(item.pid);
		p.setPtype(item.pType);
		p.setName(item.name);
		p.setFee(item.barginPrice);
		ps.add(p);

		new OrderDialog.Builder(this)
				.setContent(
						AuthManager.GetInstance().getUser().getUid(), null,
						ps, urls)
				.setPositiveButton("余额支付",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setCancelButton("取消支付",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("购买成功",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create(0.85, 0.84).show();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case PRODUCT_SUCCESS:
			// Turns products into ProductItems for the view and skips names that carry any of the
			// three securities markers. A product is kept when there is no cooperation id list,
			// when the login is a cooperation login, or when its pid is not in that list. For
			// example, with ids [A] under a normal login, products A and B show only B.
			int len = products.size();
			List<ProductItem> items = new ArrayList<ProductItem>();
			List<String> ids = AccountManager.GetInstance()
					.getCooprationProductIdList();
			for (int i = 0; i < len; i++) {
				if(products.get(i).getName().contains("多空")||products.get(i).getName().contains("赢家")||products.get(i).getName().contains("胜券")){
					continue;//这三个证券产品不在此列表显示
				}
				// With no cooperation id list at all, every remaining product is shown.
				if (ids == null) {
					ProductItem item = new ProductItem();
					item.name = products.get(i).getName();
					item.isOrder = products.get(i).getIsOrder();
					item.usefulLife = products.get(i).getUsefulLife();
					item.originalPrice = products.get(i).getCostFee();
					item.barginPrice = products.get(i).getFee();
					item.startTime = products.get(i).getStartTime();
					item.stopTime = products.get(i).getStopTime();
					item.pid = products.get(i).getPid();
					item.pType = products.get(i).getPtype();
					item.cancelOrder = products.get(i).getCancelOrder();
					item.userOrder = products.get(i).getUserOrder();
					items.add(item);
					if ("1".equals(products.get(i).getIsOrder())) {
						hasOrder = true;
					}
				} else {
					if (AccountManager.GetInstance().isCooprationLogin()) {
						ProductItem item = new ProductItem();
						item.name = products.get(i).getName();
						item.isOrder = products.get(i).getIsOrder();
						item.usefulLife = products.get(i).getUsefulLife();
						item.originalPrice = products.get(i).getCostFee();
						item.barginPrice = products.get(i).getFee();
						item.startTime = products.get(i).getStartTime();
						item.stopTime = products.get(i).getStopTime();
						item.pid = products.get(i).getPid();
						item.pType = products.get(i).getPtype();
						item.cancelOrder = products.get(i).getCancelOrder();
						item.userOrder = products.get(i).getUserOrder();
						if ("1".equals(products.get(i).getIsOrder())) {
							hasOrder = true;
						}
						items.add(item);
					} else {
						// Under a normal login, cooperation products are hidden.
						if (!ids.contains(products.get(i).getPid())) {
							ProductItem item = new ProductItem();
							item.name = products.get(i).getName();
							item.isOrder = products.get(i).getIsOrder();
							item.usefulLife = products.get(i).getUsefulLife();
							item.originalPrice = products.get(i).getCostFee();
							item.barginPrice = products.get(i).getFee();
							item.startTime = products.get(i).getStartTime();
							item.stopTime = products.get(i).getStopTime();
							item.pid = products.get(i).getPid();
							item.pType = products.get(i).getPtype();
							item.cancelOrder = products.get(i).getCancelOrder();
							item.userOrder = products.get(i).getUserOrder();
							items.add(item);
							if ("1".equals(products.get(i).getIsOrder())) {
								hasOrder = true;
							}
						}
					}
				}
			}
			// Replaces the view's items, so a reload after an order shows only the new list.
			productView.setData(items);
			break;
		// The outcome only sets the flag; selectedItem reads it when the user picks an item.
		case CONTENT_SUCCESS:
			isShowOrderContent = true;
			break;
		case CONTENT_FAIL:
			isShowOrderContent = false;
			break;
		case ORDER_SUCCESS:
			// After a successful order or cancel, OK reloads the list so the item flags match the
			// server.
			new TVAlertDialog.Builder(ChooseActivity.this).setDialogContent(
					orderResult.getResultDesc()).setPositiveButton(
					R.string.cs_uicore_common_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							getUserProductList();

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

	/**
	 * Runs the request on a worker thread. Within this class it is reached only through
	 * showCancelOrderDialog, which selectedItem calls only for items with isOrder "1".
	 */
	public void order(final ProductItem productItem) {
		showDialog();
		new Thread() {
			public void run() {
				if (productItem.isOrder.equals("1")) {
					// cancelOrder "1" means renewal is active, so confirming cancels it; any other
					// value resumes renewal through order() with the item's start time.
					if (productItem.cancelOrder.equals("1")) {
						orderResult = AccountManager.GetInstance()
								.cancelOrder(productItem.pid,
										productItem.pType);
					} else {
						orderResult = AccountManager.GetInstance().order(
								productItem.pid, productItem.pType,
								productItem.startTime);
					}
				}
				LogUtil.d("orderResult.getStatus()----->>"+(orderResult == null ? null : orderResult.getStatus()));
				if (orderResult == null) {

					sendNetFailMessage();

				} else if (orderResult.getStatus().equals("000")||orderResult.getStatus().equals("011")) {
					sendMessage(ORDER_SUCCESS);
				} else {
					sendGetDataFailMessage(orderResult.getResultDesc());
				}
			}
		}.start();
	}

	/**
	 * Shows the agreement text in a scrolling dialog at 90% width and 80% height; confirming opens
	 * PayActivity for currntProductItem, which selectedItem sets before calling this method.
	 */
	private void showOrderDialog(final ProductItem productItem) {
		new TVAlertDialog.Builder(ChooseActivity.this).setDialogContent(
				content).setShowScroller(true).setWidthPercent(90).setHeightPercent(80)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent();
								intent.setClass(ChooseActivity.this,
										PayActivity.class);
								intent.putExtra("isDandian", isDandian);

								intent.putExtra("price",
										currntProductItem.barginPrice);
								intent.putExtra("mid", mid);
								intent.putExtra("fid", fid);
								intent.putExtra("sid", sid);
								intent.putExtra("mtype", mtype);
								intent.putExtra("filmname", filmname);
								intent.putExtra("pid", currntProductItem.pid);
								intent.putExtra("ptype", currntProductItem.pType);
								intent.putExtra("pname", currntProductItem.name);
								intent.putExtra("startTime", currntProductItem.startTime);
								// Request code 0; onActivityResult closes this screen when the
								// payment returns RESULT_OK.
								startActivityForResult(intent, 0);

							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create2().show();
	}

	private void showCancelOrderDialog(final ProductItem productItem) {
		String msg = "";
		// The wording follows cancelOrder exactly as order() does: "1" asks whether to cancel
		// renewal, and anything else asks whether to resume it.
		if ("1".equals(productItem.cancelOrder)) {
			msg = "您确定取消续订吗?";
		} else {
			msg = "您确定恢复续订吗?";
		}
		new TVAlertDialog.Builder(ChooseActivity.this).setDialogContent(
				msg).setCancelable(false).setPositiveButton(
				R.string.cs_uicore_common_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// The dialog is not cancelable, so only OK triggers the request and Cancel
						// does nothing.
						order(productItem);

					}
				}).setNegativeButton(R.string.cs_uicore_common_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				}).create().show();
	}

	/**
	 * mainPid is compared with the item's pid. Together with a non-empty mid, a match marks the
	 * purchase as isDandian.
	 */
	@Override
	public void selectedItem(ProductItem productItem, String mainPid) {
		// Three routes: a cooperation product under a cooperation login goes to the QR dialog; an
		// already ordered item goes to the cancel or resume dialog; any other item goes to
		// payment.
		List<String> ids = AccountManager.GetInstance()
				.getCooprationProductIdList();
		if (AccountManager.GetInstance().isCooprationLogin() && ids != null
				&& ids.contains(productItem.pid)) {
			// The QR order is refused when any listed product or this item is already ordered.
			if (hasOrder || "1".equals(productItem.isOrder)) {
				Toast.makeText(this, "您已订购包年服务，请于提示日期之后再进行订购！",
						3000).show();
			} else {
				showOrderQRDialog(productItem);
			}
		} else {
			currntProductItem = productItem;
			// isDandian holds only for a content-specific list and only when the chosen pid equals
			// mainPid; the user's own list never sets it.
			if (!TextUtils.isEmpty(mid) && mainPid.equals(productItem.pid)) {
				isDandian = true;
			} else {
				isDandian = false;
			}
			if ("1".equals(productItem.isOrder)) {
				showCancelOrderDialog(productItem);
			} else {
				// When a cooperation id list exists, the agreement dialog is skipped and payment
				// opens directly.
				if (AccountManager.GetInstance().getCooprationProductIdList() != null) {
					Intent intent = new Intent();
					intent.setClass(ChooseActivity.this, PayActivity.class);
					intent.putExtra("isDandian", isDandian);

					intent.putExtra("price", currntProductItem.barginPrice);
					intent.putExtra("mid", mid);
					intent.putExtra("fid", fid);
					intent.putExtra("sid", sid);
					intent.putExtra("mtype", mtype);
					intent.putExtra("filmname", filmname);
					intent.putExtra("pid", currntProductItem.pid);
					intent.putExtra("ptype", currntProductItem.pType);
					intent.putExtra("pname", currntProductItem.name);
					intent.putExtra("startTime", currntProductItem.startTime);
					startActivityForResult(intent, 0);
				} else {

					if (isShowOrderContent) {

						showOrderDialog(productItem);

					} else {
						Intent intent = new Intent();
						intent.setClass(ChooseActivity.this, PayActivity.class);
						intent.putExtra("isDandian", isDandian);

						intent.putExtra("price", currntProductItem.barginPrice);
						intent.putExtra("mid", mid);
						intent.putExtra("fid", fid);
						intent.putExtra("sid", sid);
						intent.putExtra("mtype", mtype);
						intent.putExtra("filmname", filmname);
						intent.putExtra("pid", currntProductItem.pid);
						intent.putExtra("ptype", currntProductItem.pType);
						intent.putExtra("pname", currntProductItem.name);
						intent.putExtra("startTime", currntProductItem.startTime);
						startActivityForResult(intent, 0);
					}

				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; only RESULT_OK closes the screen, and any other result
		// leaves the list as it was.
		if (resultCode == RESULT_OK) {
			finish();
		}

	}

}
