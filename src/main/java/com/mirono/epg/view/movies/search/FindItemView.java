package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.mirono.haierstore.R;
import com.mirono.tvutils.DisplayManager;

/**
 * One label slot of a FindView row. Its look follows the status: whether the label is the one in
 * force (displayed) and whether the row's cursor is on it (selected).
 */
public class FindItemView extends TextView {

    public enum Status {
        Normal, Selected, Dislaying, Selected_Dislaying
    }

    /** Slot position in the row, 0 to ITEM_SIZE - 1. */
    private int index = 0;

    public FindItemView(Context context) {
        super(context);
        init();
    }

    public FindItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayManager.GetInstance().changeTextSize(22));
        setCurrentStatus(Status.Normal);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setCurrentStatus(Status status) {
        switch (status) {
            case Selected:
                setBackgroundResource(R.drawable.cs_searach_condition_undisplay_focus);
                break;
            case Dislaying:
                setBackgroundResource(R.drawable.cs_searach_condition_display);
                break;
            case Selected_Dislaying:
                setBackgroundResource(R.drawable.cs_searach_condition_display_focus);
                break;
            default:
                setBackgroundResource(R.drawable.cs_searach_condition_undisplay);
                break;
        }
    }
}
