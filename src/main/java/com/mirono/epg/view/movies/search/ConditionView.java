package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirono.epg.corelib.model.movie.Mtype;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.view.movies.search.FindItemView.Status;
import com.mirono.tvutils.DisplayManager;

import java.util.List;

/**
 * A column of choices (categories, or newest/hottest). OK on a choice puts it in force and tells
 * the listener its type and name.
 */
public class ConditionView extends BaseLinearLayout {

    public interface ConditionViewListener {
        public void onItemSelected(String id, String name);
    }

    private ConditionViewListener conditionViewListener = null;

    private List<Mtype> items = null;

    /** Position of the choice in force. */
    private int currentIndex = 0;

    public ConditionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setConditionViewListener(ConditionViewListener conditionViewListener) {
        this.conditionViewListener = conditionViewListener;
    }

    /** Shows one entry per Mtype name; the first is in force. */
    public void setData1(List<Mtype> list) {
        removeAllViews();
        items = list;
        currentIndex = 0;
        if (list == null) {
            return;
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayManager.GetInstance().changeHeightSize(56));
        params.bottomMargin = 6;
        for (int i = 0; i < list.size(); i++) {
            FindItemView item = new FindItemView(mContext);
            item.setIndex(i);
            item.setText(list.get(i).getName());
            item.setFocusable(true);
            item.setLayoutParams(params);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    updateStatus((FindItemView) v, hasFocus);
                }
            });
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(((FindItemView) v).getIndex());
                }
            });
            addView(item);
        }
        initIndex();
    }

    /** Puts the first entry back in force. */
    public void initIndex() {
        currentIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            updateStatus((FindItemView) getChildAt(i), getChildAt(i).hasFocus());
        }
    }

    private void select(int index) {
        int old = currentIndex;
        currentIndex = index;
        updateStatus((FindItemView) getChildAt(old), getChildAt(old).hasFocus());
        updateStatus((FindItemView) getChildAt(index), getChildAt(index).hasFocus());
        if (conditionViewListener != null) {
            Mtype mtype = items.get(index);
            conditionViewListener.onItemSelected(mtype.getType(), mtype.getName());
        }
    }

    private void updateStatus(FindItemView item, boolean focused) {
        boolean inForce = item.getIndex() == currentIndex;
        if (focused) {
            item.setCurrentStatus(inForce ? Status.Selected_Dislaying : Status.Selected);
        } else {
            item.setCurrentStatus(inForce ? Status.Dislaying : Status.Normal);
        }
    }

    @Override
    public void execGc() {
    }
}
