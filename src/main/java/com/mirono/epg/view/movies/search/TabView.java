/*
 * Builds a two-button tab strip with an indicator image below it that shows which side is active.
 * Each button's click sends a user-action report, switches the indicator drawable to its side and
 * then calls the matching method of the registered TabViewListener. When no listener is set, a
 * click does nothing: no report is sent and the indicator does not change. Every constructor calls
 * init, so the buttons and indicator exist before any public method can be called. showRight and
 * initFind change only the indicator or only the focus, without calling the listener.
 */
package com.mirono.epg.view.movies.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.haierstore.R;

public class TabView extends BaseLinearLayout {

    public interface TabViewListener {
        public void onLeftClick();

        public void onRightClick();
    }

    /**
     * Created in init, which every constructor runs, so hiddenRight, initFind and showRight can
     * use these fields without null checks.
     */
    private EpgButton tabItemLeft = null;
    private EpgButton tabItemRight = null;
    private ImageView splitIV = null;

    /**
     * The only link to the owner; both click handlers check it before doing anything.
     */
    private TabViewListener tabViewListener = null;

    public void setTabViewListener(TabViewListener tabViewListener) {
        this.tabViewListener = tabViewListener;
    }

    public TabView(Context context) {
        super(context);
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * INVISIBLE rather than GONE keeps the right button's space in the centred row, so the left
     * button stays where it was.
     */
    public void hiddenRight() {
        tabItemRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the two tab buttons and the split indicator image below them.
     */
    private void init() {
        // Vertical stacking puts the horizontal button row first and the indicator image
        // underneath it.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Full width, so the row's centre gravity centres the pair of buttons across the whole
        // view.
        LinearLayout.LayoutParams layout_params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout tab_btn_layout = new LinearLayout(mContext);
        tab_btn_layout.setOrientation(HORIZONTAL);
        tab_btn_layout.setGravity(Gravity.CENTER);
        tab_btn_layout.setLayoutParams(layout_params);
        addView(tab_btn_layout);

        LinearLayout.LayoutParams params_btn_left =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params_btn_right =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutParams params_split =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Pixel margins on the inner sides only, giving 20 + 20 = 40 pixels between the two
        // buttons.
        params_btn_left.rightMargin = 20;
        params_btn_right.leftMargin = 20;

        tabItemLeft = new EpgButton(mContext);
        tabItemLeft.setText("  搜索  ");
        tabItemLeft.setId(110000);
        tabItemLeft.setLayoutParams(params_btn_left);
        tabItemLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The report goes out before the indicator change and the listener call, so the
                // report is sent even if the listener's handling fails.
                if (tabViewListener != null) {
                    UserActionReportInfo info = new UserActionReportInfo();
                    info.id = "searchButton";
                    info.moduleType = "utilNavi";
                    info.pageType = "search";
                    UserActionReportManager.GetInstance()
                            .report(info, "enter");
                    
                    splitIV.setImageResource(R.drawable.cs_search_tab_split_left);
                    tabViewListener.onLeftClick();
                }
            }

        });
        tabItemRight = new EpgButton(mContext);
        tabItemRight.setText("  检索  ");
        tabItemRight.setId(120000);
        tabItemRight.setLayoutParams(params_btn_right);
        tabItemRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same sequence as the left button, with its own report id and page type and the
                // right-hand indicator.
                if (tabViewListener != null) {
                    UserActionReportInfo info = new UserActionReportInfo();
                    info.id = "ScreeningButton";
                    info.moduleType = "utilNavi";
                    info.pageType = "Screening";
                    UserActionReportManager.GetInstance()
                            .report(info, "enter");
                    
                    splitIV.setImageResource(R.drawable.cs_search_tab_split_right);
                    tabViewListener.onRightClick();
                }
            }

        });

        tab_btn_layout.addView(tabItemLeft);
        tab_btn_layout.addView(tabItemRight);

        // Starts on the left drawable, matching the left tab as the initial selection.
        splitIV = new ImageView(mContext);
        splitIV.setImageResource(R.drawable.cs_search_tab_split_left);
        splitIV.setLayoutParams(params_split);
        addView(splitIV);
    }

    /**
     * Moves focus to the right button only; the indicator and listener are left unchanged.
     */
    public void initFind() {
        tabItemRight.requestFocus();
    }

    /**
     * Changes only the indicator; it does not call the listener or move focus.
     */
    public void showRight() {
        splitIV.setImageResource(R.drawable.cs_search_tab_split_right);
    }

    @Override
    public void execGc() {
    }
}
