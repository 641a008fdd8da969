/*
 * Lists products with their prices in whole units, then adds one centered line of phone text below
 * them. The two-argument constructor stores both inputs in the fragment arguments. onCreate reads
 * them back into fields, and onCreateView builds one TextView per product inside the content
 * container.
 */
package com.mirono.epg.accountlib.myaccount;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The products and the phone line travel in the arguments, so the system can recreate this
 * fragment after a process restart.
 */
@SuppressLint("ValidFragment")
public class ZhengquanFragment extends Fragment {
	private View mainView = null;
	private LinearLayout content = null;
	private List<Product> products = null;
	private String phoneText;

	/**
	 * Instances recreated by the system get their data only from the saved arguments read in
	 * onCreate.
	 */
	public ZhengquanFragment() {
	}

	public ZhengquanFragment(List<Product> products, String phoneText) {
		Bundle args = new Bundle();
		// The list is copied into an ArrayList so it can be stored as a Serializable, which also
		// needs every Product to be serializable.
		args.putSerializable("products", new ArrayList<Product>(products));
		args.putString("phoneText", phoneText);
		setArguments(args);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast is unchecked because getSerializable returns a plain Serializable.
		products = (List<Product>) getArguments().getSerializable("products");
		phoneText = getArguments().getString("phoneText");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.cs_account_zhengquan_fragment, container,
				false);
		content = (LinearLayout) mainView.findViewById(R.id.content);
		int len = products.size();

		// One params object is shared by every row, giving each row a 10-pixel top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		for (int i = 0; i < len; i++) {
			TextView textView = new TextView(getActivity());
			textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
			textView.setTextColor(EpgColor.buttonTextColorFocused);
			textView.setLayoutParams(params);
			// A left padding of 100 pixels indents every product row.
			textView.setPadding(100, 0, 0, 0);
			textView.setText(products.get(i).getName());
			// A fixed run of spaces separates the name from the price.
			textView.append("                ");
			// The cost fee is divided by 100 with integer division, e.g. "2550" shows as 25.
			int num = Integer.parseInt(products.get(i).getCostFee()) / 100;
			textView.append(num + "");
			content.addView(textView);
		}

		// The phone line goes after all product rows, uses the same params and is centered
		// horizontally.
		TextView textView = new TextView(getActivity());
		textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
		textView.setTextColor(EpgColor.buttonTextColorFocused);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setText(phoneText);
		content.addView(textView);
		return mainView;
	}
}
