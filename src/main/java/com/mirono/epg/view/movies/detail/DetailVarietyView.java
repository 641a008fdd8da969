/*
 * Builds a vertical detail screen from three stacked children: a DetailView with the film's text,
 * poster and buttons, a divider row with a section title, and a VarietySelectionView strip for
 * episodes. setDetail fills the DetailView, picks the section title and the first focused button,
 * and then shows the divider row. setListData builds report entries and MovieItem rows from a film
 * list and then shows the strip. Most other setters pass state or listeners straight to the
 * DetailView. setDetail must run before setListData, because the item conversion reads the
 * template of the stored Detail.
 */
package com.mirono.epg.view.movies.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.Config;
import com.mirono.epg.R;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.DetailView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.VarietySelectionView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailVarietyView extends BaseDetailView {
    private DetailView detailView = null;
    /**
     * Hidden when built. It becomes visible only when setListData has given it data.
     */
    private VarietySelectionView singleLineScrollMovieView = null;
    /**
     * Holds the divider line and the section title. It is hidden until setDetail has set the title
     * text.
     */
    private RelativeLayout midLine = null;
    private TextView title = null;
    // 是否为剧集
    private boolean isSeries = false;
    private boolean isShowDownload = false;
    /**
     * Kept from setDetail so that changeFilmListToItemList can read its template.
     */
    private Detail movieDetail = null;
    /**
     * Inset in pixels, applied to all four sides of this view.
     */
    private final int padding = 20;

    public DetailVarietyView(Context context) {
        super(context);
        init();
    }

    public DetailVarietyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailVarietyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void execGc() {
    }

    /**
     * The three init calls add children in this order, so with vertical orientation their call
     * order is their top-to-bottom order on screen.
     */
    private void init() {
        this.setOrientation(VERTICAL);
        this.setPadding(padding, padding, padding, padding);

        initUp();

        initMiddle();

        initDown();
    }

    private void initUp() {
        // Height 0 with weights 625, 75 and 380 (sum 1080) splits the height by weight: about
        // 57.9% for the detail, 6.9% for the divider row and 35.2% for the strip.
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 625f);
        detailView = new DetailView(getContext());
        detailView.setLayoutParams(params);
        this.addView(detailView);
    }

    private void initMiddle() {
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 75f);
        midLine = new RelativeLayout(getContext());
        midLine.setLayoutParams(params);
        this.addView(midLine);

        // A view 1 pixel high, centred vertically, draws the divider line across the row.
        RelativeLayout.LayoutParams params_line = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        params_line.addRule(RelativeLayout.CENTER_VERTICAL);
        View line = new View(getContext());
        line.setLayoutParams(params_line);
        line.setBackgroundResource(R.drawable.cs_uicore_bg_line);
        midLine.addView(line);

        // The title is added after the line, so RelativeLayout draws it on top of the line at the
        // left edge.
        RelativeLayout.LayoutParams params_title = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_line.addRule(RelativeLayout.CENTER_VERTICAL);
        title = new TextView(getContext());
        title.setLayoutParams(params_title);
        title.setTextSize(EpgFontManager.GetInstance().getContentSize());
        title.setShadowLayer(1, 2, 2,
                EpgColor.textShadowLayer);
        title.setTextColor(EpgColor.buttonTextColorFocused);
        midLine.addView(title);

        // INVISIBLE rather than GONE, so the row keeps its weighted height and the layout does not
        // shift when setDetail shows it.
        midLine.setVisibility(View.INVISIBLE);
    }

    private void initDown() {
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 380f);
        singleLineScrollMovieView = new VarietySelectionView(getContext());
        singleLineScrollMovieView.setLayoutParams(params);
        singleLineScrollMovieView.setVisibility(View.INVISIBLE);
        this.addView(singleLineScrollMovieView);
    }

    @Override
    public void setDetail(Detail m) {
        this.movieDetail = m;
        // 类型
        setMType(m.getMType());
        // 片名
        detailView.setFilmName(m.getFilmName());
        // A stype of "1" marks a series. This must happen before the info line is built below,
        // because that line is blanked for series under one OEM type.
        if ("1".equals(m.getStype()))
            isSeries = true;
        // 年份，地区，集数或时长
        detailView.setYearMinsAreaType(getYearMinsAreaTypeContent(m,
                m.getMType()));

        // 导演
        detailView.setDirector(m.getDirector());
        // 主演
        detailView.setActor(m.getActor());

        // 简介
        detailView.setIntroduce(m.getIntroduction());
        // 海报
        detailView.setPoster(m.getImgUrlB());

        // Download needs both conditions: the config flag must not be "1", and the detail's
        // isdownload must be "1".
        if (!"1".equals(Config.GetInstance().getNotSupportDownload())
                && "1".equals(m.getIsdownload()))
            isShowDownload = true;

        detailView.setIsSeries(isSeries);

        // Series of type "9" or "7" get the selection title, other series get the series title,
        // and non-series get the recommend title.
        if (isSeries) {
            if ("9".equals(m.getMType())
                    || "7".equals(m.getMType())) {
                title.setText(R.string.movie_detail_singletitle_selection);
            } else {
                title.setText(R.string.movie_detail_singletitle_series);
            }
        } else {
            title.setText(R.string.movie_detail_singletitle_recommend);
        }

        // Sets the initial focus: the collect button for a series, the play button otherwise.
        if (isSeries)
            detailView.setCollectFocus();
        else
            detailView.setPlayFocus();
        midLine.setVisibility(View.VISIBLE);
    }

    /**
     * Codes "9", "7", "1", "6", "10" and "24" pass through unchanged, and "25" is passed on as
     * "30". Any other value, null included, sends an empty string. Calling equals on the literal
     * avoids a NullPointerException when mType is null.
     */
    private void setMType(String mType) {
        String mtype = "";
        if ("9".equals(mType)) {
            mtype = "9";
        } else if ("7".equals(mType)) {
            mtype = "7";
        } else if ("1".equals(mType)) {
            mtype = "1";
        } else if ("6".equals(mType)) {
            mtype = "6";
        } else if ("10".equals(mType)) {
            mtype = "10";
        } else if ("24".equals(mType)) {
            mtype = "24";
        } else if ("25".equals(mType)) {
            mtype = "30";
        }

        detailView.setData(mtype);
    }

    /**
     * Starts with "year/area". Types "1", "6" and "8" add "/共N集" using the true content count,
     * type "24" adds nothing, and every other type adds "/M分钟" from the running time. For example,
     * year 2020, area A, type "1" and count 12 give "2020/A/共12集".
     */
    private String getYearMinsAreaTypeContent(Detail m, String mType) {
        StringBuilder yearMinsAreaType = new StringBuilder();
        yearMinsAreaType.append(m.getYear()).append("/")
                        .append(m.getArea());
        if ("1".equals(mType)) {
            yearMinsAreaType.append("/").append("共")
                            .append(m.getContentTrueCount())
                            .append("集");
        } else if ("6".equals(mType)) {
            yearMinsAreaType.append("/").append("共")
                            .append(m.getContentTrueCount())
                            .append("集");
        } else if ("8".equals(mType)) {
            yearMinsAreaType.append("/").append("共")
                            .append(m.getContentTrueCount())
                            .append("集");
        } else if ("24".equals(mType)) {
            // 不追加集数和时长
        } else {
            yearMinsAreaType.append("/").append(m.getLongTime())
                            .append("分钟");
        }
        String yearMinsAreaTypeStr = yearMinsAreaType.toString();

        // Under the cctvzq OEM type a series shows no info line at all, whatever the type produced
        // above.
        if ((Config.OemType.getOemType(Config
                .GetInstance().getOemType()) == Config.OemType.cctvzq)
                && isSeries)
            yearMinsAreaTypeStr = "";

        return yearMinsAreaTypeStr;
    }

    /**
     * Produces one MovieItem per film, in the same order. Template "7" fills the focus, show time,
     * name, image and source fields; template "9" fills the focus, show time, source and name. Any
     * other template sets only the id. A NullPointerException follows if setDetail has not stored
     * movieDetail yet.
     */
    private List<MovieItem> changeFilmListToItemList(List<Film> l) {
        List<MovieItem> list = new ArrayList<MovieItem>();
        int len = l.size();
        MovieItem item;
        for (int i = 0; i < len; i++) {
            item = new MovieItem();
            item.id = l.get(i).getMid();
            // The template is read from the stored detail, not from each film, so every item in
            // one call takes the same branch.
            if ("7".equals(movieDetail.getTemplate())) {
                item.WatchFocus = l.get(i).getSubject();
                item.Mshowtime = l.get(i).getMshowtime();
                item.Mname = l.get(i).getFilmName();
                item.imgUrl = l.get(i).getImgUrl();

                item.SourceUrl = l.get(i).getSourceUrl();
                item.movieName = l.get(i).getFilmName();

            } else if ("9".equals(movieDetail.getTemplate())) {
                item.WatchFocus = l.get(i).getWatchFocus();
                item.Mshowtime = l.get(i).getSubject();

                // TextUtils.isEmpty treats both null and "" as empty. In either case the show time
                // falls back to the film name.
                if (TextUtils.isEmpty(l.get(i).getSubject())) {
                    item.Mshowtime = l.get(i).getFilmName();
                }

                item.SourceUrl = l.get(i).getSourceUrl();
                item.movieName = l.get(i).getFilmName();
            }
            list.add(item);
        }
        return list;
    }

    @Override
    public void setIsCollection(boolean isCollectioned) {
        detailView.setIsCollectioned(isCollectioned);
    }

    @Override
    public void setPrice(String costFee, String fee) {
        detailView.setPrice(costFee, fee);
    }

    @Override
    public void setOrderDescription(String description) {
        // Only under the cctvzq OEM type, "影片" is replaced by "内容" in the order text. The
        // description must be non-null.
        if (Config.OemType.getOemType(Config
                .GetInstance().getOemType()) == Config.OemType.cctvzq) {
            description = description.replaceAll("影片", "内容");
        }

        detailView.setOrder(description);
    }

    @Override
    public void setIsResume(boolean isResume) {
        detailView.setIsResume(isResume);
    }

    @Override
    public void setDownLoadStatus(final int status) {
        detailView.setDownLoadStatus(status);
        // Each call installs a new listener that captures this status. It replaces any listener
        // passed earlier to setDownloadListener, and a later setDownloadListener call replaces
        // this one.
        detailView.setMovieDetailViewDownloadListener(new DetailView.MovieDetailViewDownloadListener() {

            @Override
            public void doDownload() {
                downLoad(status);
            }
        });
    }

    @Override
    public void downLoad(int status) {

    }

    @Override
    public void setShowBuy(boolean isBuy) {
        detailView.setShowBuy(isBuy);
    }

    @Override
    public void setIsPreview(boolean isPreview) {
        detailView.setIsPreview(isPreview);

    }

    /**
     * 单排滚动的简单电影图片列表
     */
    @Override
    public void setMovieViewListener(MovieViewListener listener) {
        singleLineScrollMovieView.setMovieViewListener(listener);
    }


    @Override
    public void setDownloadListener(DetailView.MovieDetailViewDownloadListener listener) {
        detailView.setMovieDetailViewDownloadListener(listener);
    }

    @Override
    public void setCollectionListener(DetailView.MovieDetailViewCollectionListener listener) {
        detailView.setMovieDetailViewCollectionListener(listener);

    }

    @Override
    public void setIsTV(boolean isTV) {
        detailView.setIsTV(isTV);

    }

    @Override
    public void setBuyListener(DetailView.MovieDetailViewBuyListener listener) {
        detailView.setMovieDetailViewBuyListener(listener);

    }

    @Override
    public void setPlayListener(DetailView.MovieDetailViewPlayListener listener) {
        detailView.setMovieDetailViewPlayListener(listener);
    }

    @Override
    public void setSelectionListener(DetailView.MovieDetailViewSelectionListener listener) {
        detailView.setMovieDetailViewSelectionListener(listener);
    }

    /**
     * 设置选集列表数据及其行为上报信息
     */

    @Override
    public void setListData(List<Film> data, int nPage, int count, int nCountAll) {
        // Builds one report entry per film. Its index is the film's 0-based position in this list,
        // and the module type "seriesContent" and page type "detail" are the same for every entry.
        List<UserActionReportInfo> infos4ser = new ArrayList<UserActionReportInfo>();
        int len4ser = data.size();
        for (int i = 0; i < len4ser; i++) {
            UserActionReportInfo info4ser = new UserActionReportInfo();
            info4ser.id = data.get(i).getMid();
            info4ser.index = String.valueOf(i);
            info4ser.moduleType = "seriesContent";
            info4ser.pageType = "detail";
            infos4ser.add(info4ser);
        }

        // The report entries are given to the strip before its items, so each item index lines up
        // with its entry.
        singleLineScrollMovieView.setUserActionReportInfos(infos4ser);

        singleLineScrollMovieView
                .setUserActionReportInfo4Previous(new UserActionReportInfo(
                        "detail"));

        // The conversion depends on movieDetail, so setDetail has to be called first.
        singleLineScrollMovieView.setData(changeFilmListToItemList(data));
        // Only nPage and count go to the strip. nCountAll is not passed on here.
        singleLineScrollMovieView.setPageInfo(nPage, count);
        // The strip is shown only after its data and page info are in place.
        singleLineScrollMovieView.setVisibility(View.VISIBLE);
    }


}
