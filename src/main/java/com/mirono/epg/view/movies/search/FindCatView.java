package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.util.AttributeSet;

import com.mirono.epg.corelib.model.movie.Label;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.view.movies.search.FindView.FindViewListener;
import com.mirono.haierstore.R;

import java.util.List;

/**
 * The filter pane: a category row on top of the area, type and year rows. Choosing a label in
 * any row reaches the listener; the category row reports itself with isCategory true.
 */
public class FindCatView extends BaseLinearLayout {

    private FindView catView = null;

    /** The condition rows, indexed by FindView.AREA, FindView.TYPE and FindView.DATE. */
    private FindView[] conditionViews = null;

    private static final String[] TITLES = {"地区", "类型", "年份"};

    public FindCatView(Context context) {
        super(context);
        init(context);
    }

    public FindCatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindCatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.cs_search_findcat_bg);

        catView = addRow(context);
        catView.setCategory(true);

        conditionViews = new FindView[TITLES.length];
        conditionViews[FindView.AREA] = addRow(context);
        conditionViews[FindView.TYPE] = addRow(context);
        conditionViews[FindView.DATE] = addRow(context);
        for (int i = 0; i < conditionViews.length; i++) {
            conditionViews[i].setType(i);
        }
        // The result row below the pane goes up to the last condition row.
        conditionViews[FindView.DATE].setId(R.id.moviewViewFocusId2);
    }

    private FindView addRow(Context context) {
        FindView row = new FindView(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(row);
        return row;
    }

    public void setListener(FindViewListener listener) {
        catView.setFindViewListener(listener);
        for (FindView view : conditionViews) {
            view.setFindViewListener(listener);
        }
    }

    /** The names of the categories to filter. */
    public void setCategory(Label label) {
        catView.setData("频道", label);
    }

    /** Marks the category of this name as the one in force. */
    public void setSelectedCat(String name) {
        catView.setLoseFocusSelectedItemIndex(catView.getIndex(name));
    }

    public void setType(Label label) {
        conditionViews[FindView.TYPE].setData(TITLES[FindView.TYPE], label);
    }

    /** The year row, then the area row. */
    public void setYearArea(List<Label> labels) {
        conditionViews[FindView.DATE].setData(TITLES[FindView.DATE], labels.get(0));
        conditionViews[FindView.AREA].setData(TITLES[FindView.AREA], labels.get(1));
    }

    /** The condition rows of a category: area, type and year, in that order. */
    public void setData(List<Label> labels) {
        int len = Math.min(labels.size(), conditionViews.length);
        for (int i = 0; i < len; i++) {
            conditionViews[i].setData(TITLES[i], labels.get(i));
        }
    }

    /** Puts every condition row back on its first label ("全部"). */
    public void resetDisplay() {
        for (FindView view : conditionViews) {
            view.resetDisplay();
        }
    }

    @Override
    public void execGc() {
    }
}
