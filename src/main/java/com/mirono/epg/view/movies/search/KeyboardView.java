package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.haierstore.R;
import com.mirono.tvutils.DisplayManager;

/**
 * The search keyboard: the input bar, a pad of the letters and digits for typing the initials
 * (pinyin) of a title, and the clear and delete keys. Every change of the input hands the whole
 * input to the listener.
 */
public class KeyboardView extends BaseLinearLayout {

    public interface KeyboardListener {
        public void onSearch();

        public void onKey(String str);

        public void onDelete();

        public void onClear();
    }

    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    private static final int COLUMNS = 6;

    private SearchTitleBarView searchTitleBarView = null;

    private KeyboardListener keyboardListener = null;

    private String input = "";

    public KeyboardView(Context context) {
        super(context);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        DisplayManager dm = DisplayManager.GetInstance();

        searchTitleBarView = new SearchTitleBarView(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                dm.changeHeightSize(56));
        barParams.bottomMargin = 8;
        searchTitleBarView.setLayoutParams(barParams);
        addView(searchTitleBarView);

        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            if (i % COLUMNS == 0) {
                row = addRow(context);
            }
            final String key = KEYS.substring(i, i + 1);
            TextView keyView = addKey(context, row, key, R.drawable.cs_search_key_focus,
                    R.drawable.cs_search_key_unfocus);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    input = input + key;
                    searchTitleBarView.setInput(input);
                    if (keyboardListener != null) {
                        keyboardListener.onKey(input);
                    }
                }
            });
        }

        row = addRow(context);
        TextView clearView = addKey(context, row, "清空",
                R.drawable.cs_search_keyboard_bt_bg_focused,
                R.drawable.cs_search_keyboard_bt_bg_unfocused);
        // The result row below the keyboard goes up to this key.
        clearView.setId(R.id.moviewViewFocusId1);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        TextView deleteView = addKey(context, row, "删除",
                R.drawable.cs_search_keyboard_bt_bg_focused,
                R.drawable.cs_search_keyboard_bt_bg_unfocused);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() == 0) {
                    return;
                }
                input = input.substring(0, input.length() - 1);
                if (keyboardListener != null) {
                    keyboardListener.onDelete();
                }
                if (input.length() == 0) {
                    clear();
                } else {
                    searchTitleBarView.setInput(input);
                    if (keyboardListener != null) {
                        keyboardListener.onKey(input);
                    }
                }
            }
        });
    }

    private LinearLayout addRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(row);
        return row;
    }

    private TextView addKey(Context context, LinearLayout row, String text, final int focusedBg,
            final int normalBg) {
        TextView keyView = new TextView(context);
        keyView.setText(text);
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextColor(Color.WHITE);
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                DisplayManager.GetInstance().changeTextSize(24));
        keyView.setFocusable(true);
        keyView.setBackgroundResource(normalBg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1);
        params.setMargins(3, 3, 3, 3);
        keyView.setLayoutParams(params);
        keyView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setBackgroundResource(hasFocus ? focusedBg : normalBg);
            }
        });
        row.addView(keyView);
        return keyView;
    }

    private void clear() {
        clearInput();
        if (keyboardListener != null) {
            keyboardListener.onClear();
        }
    }

    public void setOnKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    /** Empties the input and the input bar. */
    public void clearInput() {
        input = "";
        searchTitleBarView.clearInput();
    }

    public SearchTitleBarView getSearchBarView() {
        return searchTitleBarView;
    }

    @Override
    public void execGc() {
    }
}
