/*
 * Fragment showing an account id, balance and price, with a pay button that forwards clicks to a
 * RechargeBalanceFragmentListener. Its views are looked up in the host activity's view tree in
 * onActivityCreated, so the setters and the listener wiring only take effect from that point;
 * values set earlier are dropped, while a listener set earlier is kept and attached then.
 */
package com.mirono.epg.accountlib.myaccount;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.LogUtil;

public class RechargeBalanceFragment extends Fragment {
	private TextView id_tv = null;
	private TextView balance_tv = null;
	private TextView price_tv = null;
	private EpgButton payBtn = null;
	/**
	 * This field has the same name as the interface type; the click handler reads it at click
	 * time, so replacing it later changes who receives pay even on an already wired button.
	 */
	private RechargeBalanceFragmentListener RechargeBalanceFragmentListener = null;

	/**
	 * The click handler is attached only if payBtn already exists, that is, after
	 * onActivityCreated. A listener set earlier is stored and wired in onActivityCreated.
	 */
	public void setRechargeBalanceFragmentListener(RechargeBalanceFragmentListener listenr) {
		this.RechargeBalanceFragmentListener = listenr;
		if(payBtn != null){
			payBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RechargeBalanceFragmentListener.pay();
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		LogUtil.d("RechargeBalanceFragment"+" ---> onAttach ");
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("RechargeBalanceFragment"+" ---> onCreateView");
		// The layout is inflated without attaching it; with attachToRoot false, adding it to the
		// container is left to the framework.
		View view = inflater.inflate(R.layout.cs_account_recharge_balance_fragment, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.d("RechargeBalanceFragment"+" ---> onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		// Lookups go through getActivity(), so these ids must be found in the activity's
		// hierarchy, which contains this fragment's view once it is attached.
		TextView id_label = (TextView) getActivity().findViewById(R.id.cs_account_recharge_id_label);
		id_label.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		TextView balance_label = (TextView) getActivity().findViewById(R.id.cs_account_recharge_balance_label);
		balance_label.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		TextView price_label = (TextView) getActivity().findViewById(R.id.cs_account_recharge_price_label);
		price_label.setTextSize(EpgFontManager.GetInstance().getButtonSize());


		id_tv = (TextView) getActivity().findViewById(R.id.cs_account_recharge_id_tv);
		id_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		balance_tv = (TextView) getActivity().findViewById(R.id.cs_account_recharge_balance_tv);
		balance_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		price_tv = (TextView) getActivity().findViewById(R.id.cs_account_recharge_price_tv);
		price_tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());

		payBtn = (EpgButton) getActivity().findViewById(R.id.payBtn);
		// Re-runs the setter now that payBtn exists, attaching the click handler for a listener
		// that was set before this point.
		if(RechargeBalanceFragmentListener != null){
			setRechargeBalanceFragmentListener(RechargeBalanceFragmentListener);
		}

	}

	public void setPrice(String price) {
		LogUtil.d("RechargeBalanceFragment"+" ---> setPrice--->" +price);
		// Before onActivityCreated the text view is null, so the value is only logged and not
		// kept.
		if(price_tv != null){
			price_tv.setText(price);
		}
	}

	public void setBalance(String balance) {
		LogUtil.d("RechargeBalanceFragment"+" ---> setBalance--->" +balance);
		if(balance_tv != null){
			balance_tv.setText(balance);
		}
	}

	public void setId(String id) {
		LogUtil.d("RechargeBalanceFragment"+" ---> setId--->" +id);
		if(id_tv != null){
			id_tv.setText(id);
		}
	}

	public interface RechargeBalanceFragmentListener {
		public void pay();
	}

}
