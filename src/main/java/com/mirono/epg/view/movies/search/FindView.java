/*
 * Shows a title beside a row of five label slots, with arrows, that scrolls over a longer label
 * list, and tracks two positions in that list: a cursor moved by D-pad keys or arrow clicks, and a
 * committed choice made by Enter, the centre key or a click. setData loads the list, and
 * resetDisplay moves the window, cursor and choice back to position 0. gotoNext and gotoPre move
 * the cursor one step; at an edge slot they slide the window by one through updateData. Each
 * slot's look comes from FindItemView.Status and is rewritten after every move, so the cursor
 * shows as Selected and the committed label as Dislaying. Commits reach FindViewListener with the
 * text from getContent, the category flag and the type set by setType.
 */
package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.model.movie.Label;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.view.movies.search.FindItemView.Status;
import com.mirono.haierstore.R;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.ImageUtil;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FindView extends BaseLinearLayout {

    public static int AREA = 0;

    public static int TYPE = 1;

    public static int DATE = 2;

    private TextView label_tv = null;

    /**
     * Fixed pool of ITEM_SIZE slots created once in init; scrolling rewrites their text and status
     * instead of creating views.
     */
    private FindItemView[] itemViews = null;

    /**
     * Width of the visible window; init sizes itemViews by it, and every slot loop follows this
     * value.
     */
    private int ITEM_SIZE = 5;

    /**
     * Full label list from the last setData call; it stays null until then, which is why the key
     * and focus handlers check it.
     */
    private List<String> LabelNames = null;

    /**
     * Labels currently shown, refilled by updateData whenever the window slides.
     */
    private List<String> currentLabelNames = null;

    private ImageView leftArrow = null;

    private ImageView rightArrow = null;

    /**
     * List position of the committed label, shown with the Dislaying status.
     */
    private int currentDisplayingIndex = 0;

    /**
     * List position of the cursor, from 0 to the list size minus one.
     */
    private int currentSelectedIndex = 0;

    /**
     * Slot of the cursor within itemViews, 0 to ITEM_SIZE - 1; the moves keep it equal to
     * currentSelectedIndex - startIndex.
     */
    private int currentSelectedViewIndex = 0;

    /**
     * List position shown in slot 0; slot i shows LabelNames.get(startIndex + i).
     */
    private int startIndex = 0;

    /**
     * When false, getContent returns an empty string for position 0; it is also forwarded to the
     * listener.
     */
    private boolean isCategory = false;

    /**
     * Stays -1 until setType is called and is only passed back through onItemClick.
     */
    private int currentType = -1;

    private FindViewListener findViewListener = null;

    public FindView(Context context) {
        super(context);
        init(context);
    }

    public FindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setType(int type) {
        this.currentType = type;
    }

    public void setCategory(boolean isCategory) {
        this.isCategory = isCategory;
    }

    public void setFindViewListener(FindViewListener findViewListener) {
        this.findViewListener = findViewListener;
    }

    /**
     * Shows the first min(size, ITEM_SIZE) labels and hides the rest, e.g. three labels leave
     * slots 3 and 4 invisible; resetDisplay then moves cursor, choice and window back to position
     * 0.
     */
    public void setData(String title, Label label) {

        label_tv.setText(title);

        LabelNames = label.getLabelNameList();

        int len = LabelNames.size();

        if (len > ITEM_SIZE) {
            len = ITEM_SIZE;
        }
        for (int i = 0; i < len; i++) {
            itemViews[i].setVisibility(View.VISIBLE);
            itemViews[i].setText(LabelNames.get(i));
        }
        if (len < ITEM_SIZE) {
            for (int i = len; i < ITEM_SIZE; i++) {
                itemViews[i].setVisibility(View.INVISIBLE);
            }

        }
        updateArrow();
        resetDisplay();
    }

    /**
     * Linear search for the first label equal to name; it returns 0 both when nothing matches and
     * when the list is empty, so 0 doesn't prove a match.
     */
    public int getIndex(String name) {
        LogUtil.d("indexindexindexindexindex:" + LabelNames + "," + name);
        if (LabelNames != null && LabelNames.size() >= 1) {
            int len = LabelNames.size();
            int index = 0;
            for (int i = 0; i < len; i++) {
                if (name.equals(LabelNames.get(i))) {
                    index = i;
                    break;
                }
            }
            return index;
        }
        return 0;
    }

    /**
     * Sets the cursor and the committed choice together to selectedItemIndex, which must lie
     * inside the label list, and scrolls the window so that label is visible.
     */
    public void setLoseFocusSelectedItemIndex(int selectedItemIndex) {
        if (LabelNames != null && LabelNames.size() >= 1) {
            currentSelectedIndex = selectedItemIndex;
            currentDisplayingIndex = selectedItemIndex;
            // Clears the slot that held the cursor before currentSelectedViewIndex is reassigned
            // below.
            itemViews[currentSelectedViewIndex]
                    .setCurrentStatus(Status.Normal);

            // Positions within the first window keep startIndex at 0 and only move the cursor
            // slot.
            if (selectedItemIndex < ITEM_SIZE) {
                startIndex = 0;
                currentSelectedViewIndex = selectedItemIndex;
                for (int i = 0; i < ITEM_SIZE && i < LabelNames.size(); i++) {
                    itemViews[i].setText(LabelNames.get(i));
                    itemViews[i].setCurrentStatus(Status.Normal);
                }
                itemViews[currentSelectedViewIndex]
                        .setCurrentStatus(Status.Dislaying);
                updateArrow();
            } else {
                // scroll so that the selected label is the last visible item
                startIndex = currentSelectedIndex - ITEM_SIZE + 1;

                // Example: selectedItemIndex 7 gives startIndex 3, slots showing positions 3 to 7,
                // and the cursor in slot 4.
                currentSelectedViewIndex = ITEM_SIZE - 1;

                for (int i = 0, j = startIndex; i < ITEM_SIZE; i++, j++) {
                    itemViews[i].setText(LabelNames.get(j));
                    itemViews[i].setCurrentStatus(Status.Normal);
                    if (j == currentDisplayingIndex) {
                        itemViews[i].setCurrentStatus(Status.Dislaying);
                    }
                }
                updateArrow();
            }
        }
    }

    @Override
    public void execGc() {
    }

    private void init(Context context) {
        // Focusable so that onKeyDown and onFocusChanged receive D-pad input and focus changes.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(HORIZONTAL);

        currentLabelNames = new ArrayList<String>();

        itemViews = new FindItemView[ITEM_SIZE];

        LinearLayout.LayoutParams param_main = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(param_main);

        // The row is built left to right: title container with weight 7, left arrow, a weight-2
        // container holding five weight-1 slots with a 5-pixel right margin, then the right arrow.
        LinearLayout layout_label = new LinearLayout(context);
        layout_label.setGravity(Gravity.CENTER);

        label_tv = new TextView(context);

        LinearLayout.LayoutParams param_label = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 7);
        layout_label.setLayoutParams(param_label);
        label_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                DisplayManager.GetInstance().changeTextSize(24));

        label_tv.setGravity(Gravity.CENTER);
        label_tv.setTextColor(Color.WHITE);

        layout_label.addView(label_tv);
        addView(layout_label);

        leftArrow = new ImageView(context);
        LinearLayout.LayoutParams param_leftArrow = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param_leftArrow.gravity = Gravity.CENTER_VERTICAL;
        leftArrow.setImageBitmap(ImageUtil.getResourceBitmap(context, R.drawable.cs_uicore_movie_view_arrow_left));
        leftArrow.setLayoutParams(param_leftArrow);
        leftArrow.setScaleType(ScaleType.FIT_XY);
        leftArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoPre();
            }
        });

        addView(leftArrow);

        LinearLayout layout_content = new LinearLayout(context);
        layout_content.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param_layout_content = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 2);
        layout_content.setLayoutParams(param_layout_content);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);

        params.rightMargin = 5;

        for (int i = 0; i < ITEM_SIZE; i++) {
            itemViews[i] = new FindItemView(context);
            // Each slot stores its fixed position 0 to 4, which the click handler turns into a
            // list position by adding startIndex.
            itemViews[i].setIndex(i);
            itemViews[i].setLayoutParams(params);
            itemViews[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // the item index is relative to the visible window
                    currentSelectedIndex = startIndex + ((FindItemView) v).getIndex();
                    // Must run while currentDisplayingIndex still holds the old choice, so the
                    // previously committed slot goes back to Normal before the new one is
                    // recorded.
                    updateDisplaying();
                    currentDisplayingIndex = currentSelectedIndex;
                    currentSelectedViewIndex = currentSelectedIndex - startIndex;
                    // The clicked slot becomes both cursor and choice, and getContent then reads
                    // its text for the listener.
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Selected);
                    if (findViewListener != null) {
                        findViewListener.onItemClick(getContent(), isCategory,
                                currentType);
                    }
                }
            });
            layout_content.addView(itemViews[i]);
        }
        addView(layout_content);

        rightArrow = new ImageView(context);
        LinearLayout.LayoutParams param_rightArrow = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param_rightArrow.gravity = Gravity.CENTER_VERTICAL;
        rightArrow.setImageBitmap(ImageUtil.getResourceBitmap(context, R.drawable.cs_uicore_movie_view_arrow_right));
        rightArrow.setLayoutParams(param_rightArrow);
        rightArrow.setScaleType(ScaleType.FIT_XY);
        rightArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoNext();
            }
        });

        addView(rightArrow);
    }

    /**
     * Moves the cursor one position right and does nothing at the last label. Inside the window,
     * the old slot goes back to Dislaying if it holds the committed label, else to Normal. At slot
     * ITEM_SIZE - 1 the window slides instead: with eight labels and the cursor at position 4 in
     * slot 4, startIndex becomes 1 and the slots show 1 to 5 with the cursor still in slot 4.
     */
    private void gotoNext() {
        if (currentSelectedIndex < LabelNames.size() - 1) {
            currentSelectedIndex++;
            if (currentSelectedViewIndex < ITEM_SIZE - 1) {
                if (currentSelectedIndex - 1 == currentDisplayingIndex) {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Dislaying);
                } else {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Normal);
                }
                itemViews[++currentSelectedViewIndex]
                        .setCurrentStatus(Status.Selected);
            } else {
                startIndex++;
                updateData();
            }
        }
    }

    /**
     * Mirror of gotoNext: at slot 0 it decrements startIndex and redraws, keeping the cursor in
     * slot 0 at the new first position; at position 0 it does nothing.
     */
    private void gotoPre() {
        if (currentSelectedIndex > 0) {
            currentSelectedIndex--;
            if (currentSelectedViewIndex > 0) {
                if (currentSelectedIndex + 1 == currentDisplayingIndex) {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Dislaying);
                } else {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Normal);
                }
                itemViews[--currentSelectedViewIndex]
                        .setCurrentStatus(Status.Selected);
            } else {
                startIndex--;
                updateData();
            }
        }
    }

    /**
     * The left arrow shows when labels lie before the window and the right arrow when any lie
     * after it; e.g. eight labels with startIndex 3 make 8 > 3 + 5 false, so the right arrow
     * hides.
     */
    private void updateArrow() {

        if (startIndex > 0) {
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.INVISIBLE);
        }

        if (LabelNames.size() > startIndex + ITEM_SIZE) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the cursor slot as committed; resetDisplay calls it once the cursor is back in slot 0.
     */
    public void setDisplay() {
        itemViews[currentSelectedViewIndex]
                .setCurrentStatus(Status.Dislaying);
    }

    /**
     * Clears the slot computed from the old committed position, zeroes all four indices, rewrites
     * up to ITEM_SIZE labels from the start of the list and marks slot 0 as cursor and choice;
     * slot visibility is left to setData.
     */
    public void resetDisplay() {
        int index = currentDisplayingIndex;

        if (currentDisplayingIndex > startIndex) {
            index = currentDisplayingIndex - startIndex;
        }

        // Skips the clear when the computed slot is past the last of the ITEM_SIZE views.
        if (itemViews.length - 1 >= index) {
            itemViews[index]
                    .setCurrentStatus(Status.Normal);
        }

        currentDisplayingIndex = 0;
        currentSelectedIndex = 0;
        currentSelectedViewIndex = 0;
        startIndex = 0;

        if (LabelNames != null) {
            int len = LabelNames.size();
            if (len > ITEM_SIZE) {
                len = ITEM_SIZE;
            }

            for (int i = 0; i < len; i++) {
                itemViews[i].setText(LabelNames.get(i));
            }

            updateArrow();
            setDisplay();
        }
    }

    /**
     * Reads the committed label from its slot, so that label must be inside the visible window; in
     * non-category mode position 0 gives an empty string instead of its text.
     */
    public String getContent() {
        if (currentDisplayingIndex == 0 && !isCategory) {
            return "";
        } else {
            return itemViews[currentDisplayingIndex - startIndex].getText()
                    .toString();
        }
    }

    /**
     * Redraws all ITEM_SIZE slots from startIndex, so startIndex + ITEM_SIZE must not exceed the
     * list size; the moves only slide from an edge slot, which keeps that true. The cursor slot is
     * set to Selected last, so Selected wins when the cursor and the committed label share a slot.
     */
    private void updateData() {
        currentLabelNames.clear();
        for (int i = 0, j = startIndex; i < ITEM_SIZE; i++, j++) {
            itemViews[i].setText(LabelNames.get(j));
            currentLabelNames.add(LabelNames.get(j));
            itemViews[i].setCurrentStatus(Status.Normal);
            if (j == currentDisplayingIndex) {
                itemViews[i].setCurrentStatus(Status.Dislaying);
            }
        }
        itemViews[currentSelectedViewIndex]
                .setCurrentStatus(Status.Selected);
        updateArrow();
    }

    /**
     * Left and right move the cursor, while centre and Enter commit it and notify the listener.
     * Other keys, and every key while the list is unset or empty, return false and stay
     * unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (LabelNames != null && LabelNames.size() >= 1) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    gotoPre();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    gotoNext();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Runs before the reassignment so it can still find and clear the previous
                    // committed slot.
                    updateDisplaying();
                    currentDisplayingIndex = currentSelectedIndex;

                    if (findViewListener != null) {
                        findViewListener.onItemClick(getContent(), isCategory,
                                currentType);
                    }
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    /**
     * The loop only tests whether the committed position falls in the window; if it does and
     * differs from the cursor, that slot goes back to Normal.
     */
    private void updateDisplaying() {
        for (int i = startIndex; i < startIndex + ITEM_SIZE; i++) {
            if (currentDisplayingIndex == i
                    && currentDisplayingIndex != currentSelectedIndex) {
                itemViews[currentDisplayingIndex - startIndex]
                        .setCurrentStatus(Status.Normal);
            }
        }
    }

    /**
     * On gaining focus, the cursor slot becomes Selected_Dislaying when its slot number equals the
     * committed position, otherwise Selected. On losing focus it becomes Dislaying if the cursor
     * sits on the committed label, otherwise Normal.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        if (LabelNames != null && LabelNames.size() >= 1) {
            if (gainFocus) {
                if (currentSelectedViewIndex == currentDisplayingIndex) {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Selected_Dislaying);
                } else {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Selected);
                }
            } else {
                if (currentSelectedIndex == currentDisplayingIndex) {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Dislaying);
                } else {
                    itemViews[currentSelectedViewIndex]
                            .setCurrentStatus(Status.Normal);
                }
            }
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    /**
     * Receives each commit: the text from getContent, the isCategory flag and the type from
     * setType.
     */
    public interface FindViewListener {
        public void onItemClick(String content, boolean isCategory, int type);
    }
}
