/*
 * Fragment holding the card-number entry: it inflates its layout, sizes the labels, shows purchase
 * info from MessageManager as a hint, and hands the listener given to setListener to the
 * KeyboardInputView.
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
import com.mirono.epg.corelib.model.message.MessageManager;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.KeyboardInputView;

public class RechargeCardFragment extends Fragment {

	private KeyboardInputView inputView;

	private KeyboardInputView.KeyboardInputViewListener keyboardInputViewListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cs_account_recharge_card_fragment, container, false);

		TextView card = (TextView) view.findViewById(R.id.cs_account_recharge_card_tv);
		card.setTextSize(EpgFontManager.GetInstance().getButtonSize());

		TextView wrong = (TextView) view.findViewById(R.id.cs_account_recharge_wrong_tv);
		wrong.setTextSize(EpgFontManager.GetInstance().getButtonSize());

		TextView hint = (TextView) view.findViewById(R.id.cs_account_recharge_hint_tv);
		hint.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		// MessageManager supplies the hint text for the host activity.
		hint.setText(MessageManager.GetInstance().getCardPurchaseInfo(getActivity()));
		// 实例化
		inputView = (KeyboardInputView) view.findViewById(R.id.input);
		// The listener is passed only here, so setListener must be called before the view is
		// created; a later call does not reach the keyboard.
		inputView.setKeyboardInputViewListener(keyboardInputViewListener);

		return view;

	}

	public void setListener(KeyboardInputView.KeyboardInputViewListener keyboardInputViewListener){
		this.keyboardInputViewListener = keyboardInputViewListener;
	}
}
