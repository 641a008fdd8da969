/*
 * Lists the products a user can order, lets them order or cancel one, and shows a QR payment
 * dialog for cooperation products. onCreate starts two worker threads: one fetches the product
 * list and one fetches the agreement text for the order dialog. doHandleMessage turns the products
 * into ProductItems for the ProductView. When an item is selected, selectedItem picks the QR
 * dialog, the cancel dialog or the agreement dialog. Confirming runs order() on a background
 * thread. A successful result reloads the product list so the order flags stay current.
 */
package com.mirono.epg.accountlib.myaccount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.accountlib.pay.OrderDialog;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.ProductItem;
import com.mirono.epg.corelib.ui.view.ProductView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements ProductView.SelectedListener {
	/**
	 * Message codes posted by the worker threads and switched on in doHandleMessage.
	 */
	private final int PRODUCT_SUCCESS = 1;
	private final int PRODUCT_FAIL = 2;
	private final int CONTENT_SUCCESS = 3;
	private final int CONTENT_FAIL = 4;
	private final int ORDER_SUCCESS = 5;
	private final int ORDER_FAIL = 6;
	private TextView title_tv = null;
	private ProductView productView = null;
	private List<Product> products = null;
	private ProductListInfo productListInfo;
	private OrderResult orderResult;
	/**
	 * Agreement text for showOrderDialog; it starts empty, so a dialog opened before the agreement
	 * fetch finishes shows no text.
	 */
	private String content = "";
	/**
	 * Set in doHandleMessage when any displayed product has isOrder "1"; selectedItem uses it to
	 * refuse a new cooperation product order.
	 */
	private boolean hasOrder = false;
	private ProductItem productItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_order);
		init();
		getData();
		// The agreement fetch runs alongside the product fetch and reports through
		// sendMessageNotClosePb instead of sendMessage.
		getDialogContent();
		productView.setListener(this);
	}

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
		getUserProductList();
	}

	private void init() {
		productView = (ProductView) findViewById(R.id.productView);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
	}

	private void getUserProductList() {
		showDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				productListInfo = AccountManager.GetInstance().getUserProduct();
				if (productListInfo != null) {
					// Status "0" counts as success; any other status passes the server's result
					// description to sendGetDataFailMessage.
					if (productListInfo.getStatus().equals("0")) {
						products = productListInfo.getProductList();
						sendMessage(PRODUCT_SUCCESS);
					} else {
						sendGetDataFailMessage(productListInfo.getResultdesc());
					}
				} else {
					sendNetFailMessage();
				}
			}
		}).start();
	}

	/**
	 * 显示二维码
	 * 
	 * @param productItem
	 */
	private void showOrderQRDialog(ProductItem productItem) {
		// One mobile order URL for each of at most the first two products, so 3 products give 2
		// URLs, each priced at the selected item's fee.
		int len = productListInfo.getProductList().size();
		len = len > 2 ? 2 : len;
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			// barginPrice is divided by 100 with integer division before building the URL, so
			// "1999" is sent as "19".
			String fee = productItem.barginPrice;
			String url = AccountManager
					.GetInstance()
					.getMobileOrderUrl(
							String.valueOf((Integer.parseInt(fee) / 100)),
							productItem.name, productItem.pid,
							productItem.pType);
			urls.add(url);
		}
		// The dialog gets one product built from the selected item, even when urls holds two
		// entries.
		List<Product> products = new ArrayList<Product>();
		Product p = new Product();
		p.setPid(productItem.pid);
		p.setPtype(productItem.pType);
		p.setName(productItem.name);
		p.setFee(productItem.barginPrice);
		products.add(p);
		new OrderDialog.Builder(OrderActivity.this)
				.setContent(AuthManager.GetInstance().getUser().getUid(), null,
						products, urls)
				.setPositiveButton("余额支付", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setCancelButton("取消支付", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNegativeButton("购买成功", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create(0.85, 0.84).show();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case PRODUCT_SUCCESS:
			// A null cooperation id list or a cooperation login keeps every product. Otherwise
			// products whose pid is in the list are dropped. With products p1, p2, p3, the list
			// [p2] and no cooperation login, the view gets p1 and p3.
			int len = products.size();
			List<ProductItem> items = new ArrayList<ProductItem>(len);
			List<String> ids = AccountManager.GetInstance()
					.getCooprationProductIdList();
			for (int i = 0; i < len; i++) {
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
					if ("1".equals(products.get(i).getIsOrder())) {
						hasOrder = true;
					}
					items.add(item);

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
							if ("1".equals(products.get(i).getIsOrder())) {
								hasOrder = true;
							}
							items.add(item);
						}
					}
				}
			}
			productView.setData(items);
			break;
		case PRODUCT_FAIL:
			new TVAlertDialog.Builder(this)
					.setDialogContent(productListInfo.getResultdesc())
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									OrderActivity.this.finish();
								}
							}).create().show();
			break;
		case ORDER_SUCCESS:
			new TVAlertDialog.Builder(this)
					.setDialogContent(orderResult.getResultDesc())
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Confirming reloads the product list, so the ordered and
									// cancel flags reflect the order just made or cancelled.
									getUserProductList();
								}
							}).create().show();
			break;
		}
	}

	@Override
	protected void execGC() {

	}

	public void order(final ProductItem productItem) {
		showDialog();
		new Thread() {
			public void run() {
				// An already-ordered item with cancelOrder "1" is cancelled; every other case
				// places an order with the item's start time.
				if (productItem.isOrder.equals("1")) {
					if (productItem.cancelOrder.equals("1")) {
						orderResult = AccountManager.GetInstance().cancelOrder(
								productItem.pid, productItem.pType);
					} else {
						orderResult = AccountManager.GetInstance().order(
								productItem.pid, productItem.pType,
								productItem.startTime);
					}
				} else {
					orderResult = AccountManager.GetInstance().order(
							productItem.pid, productItem.pType,
							productItem.startTime);
				}
				Log.d("sj", "orderResult.getStatus()----->>"
						+ (orderResult == null ? null : orderResult.getStatus()));
				// A null result is a network failure; status "000" or "011" counts as success, and
				// any other status shows the server's result description.
				if (orderResult == null) {
					sendNetFailMessage();
				} else if (orderResult.getStatus().equals("000")
						|| orderResult.getStatus().equals("011")) {
					sendMessage(ORDER_SUCCESS);
				} else {
					sendGetDataFailMessage(orderResult.getResultDesc());
				}
			}
		}.start();
	}

	@Override
	public void selectedItem(final ProductItem productItem, String mainPid) {
		// A cooperation product under a cooperation login goes to the QR dialog unless something
		// is already ordered; other products go to the cancel dialog when ordered and cancellable,
		// and to the agreement dialog otherwise.
		List<String> ids = AccountManager.GetInstance()
				.getCooprationProductIdList();
		if (AccountManager.GetInstance().isCooprationLogin() && ids != null
				&& ids.contains(productItem.pid)) {
			if (hasOrder || "1".equals(productItem.isOrder)) {
				Toast.makeText(this, "您已订购包年服务，请于提示日期之后再进行订购！",
						3000).show();
			} else {
				showOrderQRDialog(productItem);
			}
		} else {
			Log.d("sj", "isorder---------->>" + productItem.isOrder);
			if (productItem.isOrder.equals("1")) {
				Log.d("sj", "cancelOrder---------->>" + productItem.cancelOrder);
				Log.d("sj", "userOrder---------->>" + productItem.userOrder);
				if (productItem.cancelOrder.equals("1")) {
					showCancelOrderDialog(productItem);
				} else {
					showOrderDialog(productItem);
				}
			} else {
				showOrderDialog(productItem);
			}
		}
	}

	/**
	 * Shows the agreement text in a scrollable dialog at 90% width and 80% height; confirming
	 * calls order, and cancel just closes.
	 */
	private void showOrderDialog(final ProductItem productItem) {
		new TVAlertDialog.Builder(this)
				.setDialogContent(content)
				.setShowScroller(true)
				.setWidthPercent(90)
				.setHeightPercent(80)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								order(productItem);
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.create1().show();
	}

	/**
	 * Confirming calls order, which takes the cancel branch because isOrder and cancelOrder are
	 * both "1" on this path.
	 */
	private void showCancelOrderDialog(final ProductItem productItem) {
		new TVAlertDialog.Builder(this)
				.setDialogContent(R.string.cs_account_cancelorder)
				.setCancelable(false)
				.setPositiveButton(R.string.cs_uicore_common_ok,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								order(productItem);
							}
						})
				.setNegativeButton(R.string.cs_uicore_common_cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.create().show();
	}

}
