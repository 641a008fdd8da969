package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.haierstore.R;
import com.mirono.tvutils.DisplayManager;

/**
 * The input bar above the search keyboard: a label, then the letters typed so far or a hint when
 * there are none.
 */
public class SearchTitleBarView extends BaseLinearLayout {

    public interface OnClearInputText {
        public void onClearInput();
    }

    private TextView input_tv = null;

    private OnClearInputText onClearInputText = null;

    public SearchTitleBarView(Context context) {
        super(context);
        init(context);
    }

    public SearchTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.cs_search_bar_new_bg);
        setPadding(16, 0, 16, 0);
        float size = DisplayManager.GetInstance().changeTextSize(26);

        TextView label_tv = new TextView(context);
        label_tv.setText(R.string.search_label);
        label_tv.setTextColor(Color.WHITE);
        label_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        addView(label_tv);

        input_tv = new TextView(context);
        input_tv.setSingleLine(true);
        input_tv.setTextColor(Color.WHITE);
        input_tv.setHintTextColor(Color.LTGRAY);
        input_tv.setHint(R.string.search_hint);
        input_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        input_tv.setPadding(12, 0, 0, 0);
        addView(input_tv);
    }

    public void setOnClearInputText(OnClearInputText onClearInputText) {
        this.onClearInputText = onClearInputText;
    }

    public void setInput(String text) {
        input_tv.setText(text);
    }

    /** Empties the bar and tells the listener. */
    public void clearInput() {
        input_tv.setText("");
        if (onClearInputText != null) {
            onClearInputText.onClearInput();
        }
    }

    @Override
    public void execGc() {
    }
}
