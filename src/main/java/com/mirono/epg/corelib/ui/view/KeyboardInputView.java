/*
 * Builds a numeric keypad under a single-line display. Digit keys append their label to the
 * display, the delete key removes the last character or clears everything on a long press, and OK
 * passes the current text to the listener. init adds the display and a spacer first, then the two
 * key rows, because the vertical layout stacks children in the order they are added. The display
 * text is the only state, and it is read at click time.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class KeyboardInputView extends BaseLinearLayout {

	public interface KeyboardInputViewListener {
		void OnOkClick(String content);
	}

	private TextView inputTV = null;
	private final int LINE_NUMBER_SIZE = 5;
	
	private KeyboardInputViewListener keyboardInputViewListener=null;
	
	
	public KeyboardInputView(Context context) {
		super(context);
		init();
	}

	public KeyboardInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public KeyboardInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setKeyboardInputViewListener(KeyboardInputViewListener keyboardInputViewListener)
	{
		this.keyboardInputViewListener=keyboardInputViewListener;
	}
	
	private void init(){
		this.setOrientation(LinearLayout.VERTICAL);
		initInput();
		initKeyboard();
	}

	public String getInputContent() {		
		return inputTV.getText().toString();
	}

	private void initKeyboard() {
		
		// key_params is shared by both rows. Inside a row, digit keys use weight 11 and the side
		// key uses weight 10.
		LinearLayout.LayoutParams key_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 5);
		
		LinearLayout.LayoutParams key_item_params_left = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 11);
		
		LinearLayout.LayoutParams key_item_params_right = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 10);
		LinearLayout key_top = new LinearLayout(mContext);
		key_top.setOrientation(LinearLayout.HORIZONTAL);
		key_top.setLayoutParams(key_params);
		this.addView(key_top);
		// The top row holds the keys 1 to 5, followed by the delete key.
		for (int i = 0; i < LINE_NUMBER_SIZE; i++) {
			Button button = new Button(mContext);
			button.setLayoutParams(key_item_params_left);
			button.setBackgroundResource(R.drawable.cs_uicore_keyboardinputview_key_item_bg);
			setButtonParams(button);
			button.setText(String.valueOf(i + 1));
			setNumberKeyListener(button);
			key_top.addView(button);
		}
		Button delButton = new Button(mContext);
		delButton.setLayoutParams(key_item_params_right);	
		setButtonParams(delButton);
		delButton.setText("删除");
		delButton.setBackgroundResource(R.drawable.cs_uicore_keyboardinputview_key_item_bg);
		delButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content=inputTV.getText().toString();
				if(!TextUtils.isEmpty(content)){
					// Drops the last character; empty text is left unchanged.
					content=content.substring(0, content.length()-1);
					inputTV.setText(content);
				}
			}
		});
		delButton.setOnLongClickListener(new OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				inputTV.setText("");
				// Returning false leaves the long press unconsumed, so the click listener also
				// runs on release; by then the text is empty and nothing changes.
				return false;
			}
		});
		key_top.addView(delButton);

		LinearLayout key_down = new LinearLayout(mContext);
		key_down.setOrientation(LinearLayout.HORIZONTAL);
		key_down.setLayoutParams(key_params);
		this.addView(key_down);

		for (int i = 0; i < LINE_NUMBER_SIZE; i++) {
			Button button = new Button(mContext);
			button.setLayoutParams(key_item_params_left);
			String content;
			// The bottom row reads 6, 7, 8, 9, 0: i from 0 to 3 gives i+6, and the last slot, i=4,
			// gives 0.
			if (i == LINE_NUMBER_SIZE - 1) {
				content = String.valueOf(0);
			} else {
				content = String.valueOf((i + 6));
			}
			setButtonParams(button);
			setNumberKeyListener(button);
			button.setText(content);
			button.setBackgroundResource(R.drawable.cs_uicore_keyboardinputview_key_item_bg);
			key_down.addView(button);

		}
		Button okButton = new Button(mContext);
		okButton.setLayoutParams(key_item_params_right);
		setButtonParams(okButton);
		okButton.setBackgroundResource(R.drawable.cs_uicore_keyboardinputview_key_item_ok_bg);
		okButton.setText("OK");
		okButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(keyboardInputViewListener!=null){
					// Sends the display text exactly as it is, which may be an empty string.
					keyboardInputViewListener.OnOkClick(getInputContent());
				}				
			}
		});
		key_down.addView(okButton);

	}

	private void setButtonParams(Button button) {
		button.setTextColor(EpgColor.textBlack);
		button.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		button.setGravity(Gravity.CENTER);
	}

	/**
	 * The label is read when the key is clicked, so the listener can be attached before setText is
	 * called, as the bottom row does.
	 */
	private void setNumberKeyListener(final Button btn) {
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputTV.append(btn.getText().toString());
			}
		});
	}

	private void initInput() {
		LinearLayout.LayoutParams input_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 5);
		inputTV = new TextView(mContext);
		inputTV.setLayoutParams(input_params);
		inputTV.setSingleLine(true);
		inputTV.setBackgroundResource(R.drawable.cs_uicore_keyboardinputview_input_bg);
		inputTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		inputTV.setTextColor(EpgColor.textBlack);
		inputTV.setGravity(Gravity.CENTER);
		addView(inputTV);

		// An empty spacer with weight 6 sits between the display and the keys.
		LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 6);

		View view = new View(mContext);
		view.setLayoutParams(view_params);		
		addView(view);
	}

	@Override
	public void execGc() {

	}
}
