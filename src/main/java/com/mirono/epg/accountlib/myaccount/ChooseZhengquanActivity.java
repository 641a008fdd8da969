/*
 * Loads the user's product list on a worker thread and splits the securities products into three
 * groups by a marker in the product name. Each group gets its own ZhengquanFragment with a fixed
 * ordering-phone line. Three buttons swap these fragments in one content area. currentIndex stays
 * -1 until the data arrives, which keeps the buttons inert, and afterwards it tracks which
 * fragment is shown.
 */
package com.mirono.epg.accountlib.myaccount;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseZhengquanActivity extends BaseActivity {

	private static final int PRODUCT_SUCCESS = 1;
	private TextView title_tv = null;
	private ProductListInfo productListInfo;
	private List<Product> products = null;
	private List<Product> duokongProducts = null;
	private List<Product> yingjiaProducts = null;
	private List<Product> shengquanProducts = null;

	/**
	 * btn1, btn2 and btn3 map to fragment1, fragment2 and fragment3 and to currentIndex values 0,
	 * 1 and 2.
	 */
	private EpgButton btn1, btn2, btn3;
	private FragmentManager fragmentManager = null;
	private ZhengquanFragment fragment1 = null;
	private ZhengquanFragment fragment2 = null;
	private ZhengquanFragment fragment3 = null;
	/**
	 * -1 until PRODUCT_SUCCESS is handled; pressing the button of the tab already shown does
	 * nothing.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_movies_choose_zhengquan);
		init();
		getData();
		setListener();
	}

	private void setListener() {
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before data loads the fragments are null, so clicks are ignored until then.
				if (currentIndex != -1 && currentIndex != 0) {
					show1();
					currentIndex = 0;
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentIndex != -1 && currentIndex != 1) {
					show2();
					currentIndex = 1;
				}
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentIndex != -1 && currentIndex != 2) {
					show3();
					currentIndex = 2;
				}
			}
		});
	}

	/**
	 * replace drops whichever fragment is in content_layout; the same three fragment instances are
	 * reused on every switch.
	 */
	private void show1() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.content_layout, fragment1);
		ft.commit();
	}

	private void show2() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.content_layout, fragment2);
		ft.commit();
	}

	private void show3() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.content_layout, fragment3);
		ft.commit();
	}

	private void getData() {
		getUserProductList();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		btn1 = (EpgButton) findViewById(R.id.btn1);
		btn2 = (EpgButton) findViewById(R.id.btn2);
		btn3 = (EpgButton) findViewById(R.id.btn3);
		btn1.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		btn2.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		btn3.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		fragmentManager = getFragmentManager();
	}

	/**
	 * A null or empty list posts a network failure; a status other than "0" posts the server's
	 * description.
	 */
	private void getUserProductList() {
		showDialog();
		new Thread(new Runnable() {
			public void run() {
				productListInfo = AccountManager.GetInstance()
						.getUserProduct();
				if (productListInfo != null
						&& productListInfo.getProductList().size() > 0) {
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

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case PRODUCT_SUCCESS:
			// A name is tested against the markers in order, so a name containing both "多空" and
			// "赢家" lands only in the first group; names with no marker are dropped.
			int len = products.size();
			duokongProducts = new ArrayList<Product>();
			yingjiaProducts = new ArrayList<Product>();
			shengquanProducts = new ArrayList<Product>();
			for (int i = 0; i < len; i++) {
				if (products.get(i).getName().contains("多空")) {
					duokongProducts.add(products.get(i));
				} else if (products.get(i).getName().contains("赢家")) {
					yingjiaProducts.add(products.get(i));
				} else if (products.get(i).getName().contains("胜券")) {
					shengquanProducts.add(products.get(i));
				}
			}
			// The fragments exist only after this point, which is why the click handlers check
			// currentIndex first.
			fragment1 = new ZhengquanFragment(duokongProducts, "多空策略订购电话：400-000-0001");
			fragment2 = new ZhengquanFragment(yingjiaProducts,
					"赢家方略订购电话：400-000-0002");
			fragment3 = new ZhengquanFragment(shengquanProducts,
					"胜券在握订购电话：400-000-0003");
			// Setting 0 before showing the first tab enables the other two buttons and makes btn1
			// a no-op.
			currentIndex = 0;
			show1();
			break;
		}
	}

	@Override
	protected void execGC() {

	}
}
