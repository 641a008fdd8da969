/*
 * Runs a movie search screen with two panes: a keyword pane, where each keyboard input starts a
 * search, and a filter pane, where a category plus type, area and year values and a newest or
 * hottest order pick films. Creation loads the category list on a worker thread. Its success
 * message fills both panes' category data and only then reads the launch intent, which can open
 * the filter pane or run a query. Both search methods fetch one page on a new thread, store it in
 * searchResult and send a message that doHandleMessage turns into the shown list or a hint. Paging
 * and condition changes re-run whichever search isSearch names, and searchSeq keeps only the
 * newest search's result.
 */
package com.mirono.epg.view.movies.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.Config;
import com.mirono.epg.Config.OemType;
import com.mirono.epg.common.ConvertUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.Label;
import com.mirono.epg.corelib.model.movie.Mtype;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.movie.SearchManager.SearchType;
import com.mirono.epg.corelib.model.movie.SearchManager.SortType;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.SingleLineMovieView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.epg.view.movies.search.ConditionView.ConditionViewListener;
import com.mirono.epg.view.movies.search.FindView.FindViewListener;
import com.mirono.epg.view.movies.search.KeyboardView.KeyboardListener;
import com.mirono.epg.view.movies.search.SearchTitleBarView.OnClearInputText;
import com.mirono.epg.view.movies.search.TabView.TabViewListener;
import com.mirono.haierstore.R;
import com.mirono.tvutils.CollectionUtil;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private LinearLayout ll_searchLeft = null;
    private LinearLayout ll_searchRight = null;
    private TabView tabView = null;
    private KeyboardView keyboardView = null;
    private FindCatView findCatView = null;
    private SingleLineMovieView movieView = null;
    private TextView hint_textview = null;
    /**
     * Last page found by either search mode. Worker threads set it before SEARCH_SUCCESS, and the
     * handler and item selection read it. It is cleared on every pane switch, so condition changes
     * start no search until a new one succeeds.
     */
    private FilmAndPageInfo searchResult = null;

    /** Counts the searches started, so that only the newest one's result is shown. */
    private volatile int searchSeq = 0;
    /**
     * Text from the keyboard or the ACTION_SEARCH query, reused when paging or when the left-pane
     * condition changes.
     */
    private String keyword = "";
    private ConditionView conditionView = null;
    private List<FilmClass> methodItems = null;
    private List<Mtype> sortItems = null;
    /**
     * Category list with a leading entry whose type is empty, built on NAVIGATION_SUCCESS and
     * shown as the left pane's conditions.
     */
    private List<Mtype> filmlist = null;

    /**
     * Id picked in the left pane's condition view; it is sent with every keyword search and its
     * report, and is empty until one is picked.
     */
    private String channelID = "";

    private Label typeLabel = null;
    private List<Label> yearArea = null;
    /**
     * Filled by the getLabelList thread and handed to findCatView on GET_LABEL_SUCCESS.
     */
    private List<Label> labelList = null;
    /**
     * Categories loaded by getNavigation; the first one is the filter pane's default channel.
     */
    private List<Mtype> mtypes = null;

    private String area = "";
    private String type = "";
    /**
     * Filter values from findCatView; all three are reset to empty when another category is
     * clicked.
     */
    private String year = "";
    /**
     * True in the keyword pane, false in the filter pane; page turns use it to choose which search
     * to re-run.
     */
    private boolean isSearch = true;
    /**
     * Category type used by searchMovieInChannel; set by showRight or by a category click.
     */
    private String findChannelID = "";
    private boolean isHot = false;
    /**
     * Derived from isHot inside the filter search thread at the time it runs.
     */
    private SortType sortType = null;

    private String name = "";
    /**
     * Launch extras; a non-empty name opens the screen in the filter pane with mType as its
     * category.
     */
    private String mType = "";
    private LinearLayout mainLayout = null;
    private SearchTitleBarView searchTitleBarView = null;
    /**
     * Labels for user-action reports, switched to the screening pair by getData when a name is
     * given.
     */
    private String pageType = "search";
    private String moduleType = "searchResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must find the views before getNavigation, whose success handler fills conditionView
        // and findCatView, and before addListener attaches to them. getData runs later, from
        // NAVIGATION_SUCCESS.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_movies_search);
        init();
        getNavigation();
        addListener();
        LogUtil.d("SearchActivity-->onCreate -->");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("SearchActivity-->onNewIntent -->");
    }

    /**
     * Runs only after the categories have arrived, so showRight can use mtypes.
     */
    private void getData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        mType = intent.getStringExtra("mType");
        LogUtil.d("SearchActivity --> getData --> name :" + name + ",mType:"
                + mType);
        // Example: name "X" with mType "3" selects X in findCatView, switches pane and tab to
        // filter mode, loads labels for type "3" and sets findChannelID to "3".
        if (!TextUtils.isEmpty(name)) {
            findCatView.setSelectedCat(name);
            showRight();
            tabView.initFind();
            tabView.showRight();
            pageType = "Screening";
            moduleType = "ScreeningResult";
        }

        // An external search query uses SearchType.Keyword, while keyboard input uses JianPin.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            keyword = getIntent().getStringExtra("query");
            searchMovie(keyword, 1, SearchType.Keyword, false);
        }
        // Built after the branch above so it carries the screening pageType when a name was given.
        userActionReportInfo = new UserActionReportInfo(pageType);
    }

    /**
     * Switches to the keyword pane. It clears the result and the input, shows the full category
     * list and installs a listener that re-runs the keyword search from page 1 only while a result
     * is held.
     */
    private void showLeft() {
        searchResult = null;
        ll_searchRight.setVisibility(View.GONE);
        ll_searchLeft.setVisibility(View.VISIBLE);
        keyboardView.clearInput();

        conditionView.setData1(filmlist);
        // Each pane has its own focus-up target for the movie row: FocusId1 here, FocusId2 in the
        // filter pane.
        movieView.setNextFocusUpId(R.id.moviewViewFocusId1);
        movieView.setVisibility(View.GONE);
        isSearch = true;
        hint_textview.setText("请输入关键字");
        hint_textview.setVisibility(View.VISIBLE);
        conditionView
                .setConditionViewListener(new ConditionViewListener() {
                    @Override
                    public void onItemSelected(String id, String name) {
                        channelID = id;
                        if (searchResult != null
                                && searchResult.getFilmList() != null) {
                            searchMovie(keyword, 1, SearchType.JianPin, false);
                        }
                    }
                });
    }

    /**
     * Linear search of mtypes by type, not by display name. It returns the first match's index, or
     * 0 when nothing matches, so a miss looks like index 0. Example: types ["1","2"] give 1 for
     * "2" and 0 for "9". name must be non-null.
     */
    private int getIndex(String name) {
        int i = 0;
        int len = mtypes.size();
        for (int j = 0; j < len; j++) {
            if (name.equals(mtypes.get(j).getType())) {
                i = j;
                return i;
            }
        }
        return i;
    }

    /**
     * Switches to the filter pane. It picks the channel, rebuilds the two sort items and installs
     * a listener that sets isHot and re-runs the filter search from page 1 while a result is held.
     */
    private void showRight() {
        searchResult = null;
        ll_searchLeft.setVisibility(View.GONE);
        ll_searchRight.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(name)) {
            // With no name given, the first category is the default filter channel; before the
            // categories have come there is none yet.
            if (!CollectionUtil.isEmpty(mtypes)) {
                getLabelList(mtypes.get(0).getType());
                findChannelID = mtypes.get(0).getType();
            }
        } else {
            // Here name came from the intent, and mType gives the category type directly.
            getIndex(name);
            getLabelList(mType);
            findChannelID = mType;
        }

        // Rebuilt on each call, in the order newest then hottest, so the condition view's first
        // entry is newest.
        sortItems = new ArrayList<Mtype>();
        Mtype newestItem = new Mtype();
        newestItem.setName("最新");
        Mtype hottestItem = new Mtype();
        hottestItem.setName("最热");
        sortItems.add(newestItem);
        sortItems.add(hottestItem);
        conditionView.setData1(sortItems);
        conditionView
                .setConditionViewListener(new ConditionViewListener() {
                    @Override
                    public void onItemSelected(String id, String name) {
                        // Only the name of the second item added above sets isHot; any other name
                        // selects newest order.
                        if ("最热".equals(name)) {
                            isHot = true;
                        } else {
                            isHot = false;
                        }
                        if (searchResult != null) {
                            searchMovieInChannel(type, year, area, 1);
                        }

                    }
                });

        movieView.setNextFocusUpId(R.id.moviewViewFocusId2);
        movieView.setVisibility(View.GONE);
        // Page turns in this pane call searchMovieInChannel.
        isSearch = false;
        hint_textview.setText("请选择检索条件");
        hint_textview.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Codes passed to sendMessage and matched in doHandleMessage; they only need to differ from
     * each other.
     */
    private static final int DOWNLOAD_UI = 10001;
    private static final int SEARCH_SUCCESS = 10002;
    private static final int SEARCH_FAIL = 10003;
    private static final int GOTO_PAGE_FAIL = 10004;
    private static final int HOTFILM_SUCCESS = 10005;
    private static final int HOTFILM_FAIL = 10006;
    private static final int NAVIGATION_SUCCESS = 10007;
    private static final int GET_TYPE_SUCCESS = 10008;
    private static final int GET_YEARAREA_SUCCESS = 10009;
    private static final int GET_LABEL_SUCCESS = 10010;

    /**
     * Finds the views, picks a plain color or an image background by the low-memory flag, and
     * hides the filter tab and condition view for one OEM type.
     */
    private void init() {
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        if ("1".equals(Config.GetInstance().getIsLowMemory())) {
            mainLayout.setBackgroundColor(EpgColor.mainBg);
        } else {
            mainLayout.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
        }
        tabView = (TabView) findViewById(R.id.tabView);
        if (OemType.getOemType(Config.GetInstance().getOemType()) == OemType.cctvzq) {
            tabView.hiddenRight();
        }
        ll_searchLeft = (LinearLayout) findViewById(R.id.ll_searchLeft);
        ll_searchRight = (LinearLayout) findViewById(R.id.ll_searchRight);

        keyboardView = (KeyboardView) findViewById(R.id.keyboardView);
        findCatView = (FindCatView) findViewById(R.id.findCatView);
        movieView = (SingleLineMovieView) findViewById(R.id.search_movieView);
        movieView.setNextFocusUpId(R.id.moviewViewFocusId1);
        hint_textview = (TextView) findViewById(R.id.hint_tv);
        hint_textview.setTextSize(EpgFontManager.GetInstance().getTitleSize());
        hint_textview.setText("请输入关键字");
        // This call overrides the setTextSize above, using a dip size that DisplayManager scales
        // from 30.
        hint_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                DisplayManager.GetInstance().changeTextSize(30));
        conditionView = (ConditionView) findViewById(R.id.condition);
        if (OemType.getOemType(Config.GetInstance().getOemType()) == OemType.cctvzq) {
            conditionView.setVisibility(View.INVISIBLE);
        }

        methodItems = new ArrayList<FilmClass>();
        FilmClass recommend = new FilmClass();
        recommend.setFilmClassName("最热");
        FilmClass news = new FilmClass();
        news.setFilmClassName("最新");
        methodItems.add(news);
        methodItems.add(recommend);
    }

    private void addListener() {
        tabView.setTabViewListener(new TabViewListener() {

            @Override
            public void onRightClick() {
                // The condition view's index is reset before the pane swaps that view's data and
                // listener.
                conditionView.initIndex();
                showRight();
            }

            @Override
            public void onLeftClick() {
                conditionView.initIndex();
                showLeft();
            }

        });

        // Same behavior as the listener showLeft installs; it stays active until a tab switch
        // replaces it.
        conditionView
                .setConditionViewListener(new ConditionViewListener() {
                    @Override
                    public void onItemSelected(String id, String name) {
                        channelID = id;
                        LogUtil
                                .d("dddddddddddddddddddddd---->:"
                                        + channelID);
                        if (searchResult != null
                                && searchResult.getFilmList() != null) {
                            searchMovie(keyword, 1, SearchType.JianPin, false);
                        }
                    }
                });

        keyboardView.setOnKeyboardListener(new KeyboardListener() {

            @Override
            public void onSearch() {
            }

            @Override
            public void onKey(String str) {
                // The whole current input arrives on each key and starts a page-1 search. Input
                // longer than 15 characters after trimming starts nothing and leaves keyword
                // unchanged. searchSeq ensures fast typing shows only the last result.
                if (str.trim().length() <= 15) {
                    keyword = str;
                    searchMovie(keyword, 1, SearchType.JianPin, false);
                }
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onClear() {
                // Only the keyword is reset; the display is reset by the search bar's clear
                // callback below.
                keyword = "";
            }
        });

        findCatView.setListener(new FindViewListener() {

            @Override
            public void onItemClick(String content, boolean isCategory, int viewId) {
                // The category is found by display name. With no match, findChannelID keeps its
                // value. With several matches, each starts a label load and the last match's type
                // stays. The filters are then emptied and page 1 is fetched.
                if (isCategory) {
                    for (Mtype mtype : mtypes) {
                        if (content.equals(mtype.getName())) {
                            getLabelList(mtype.getType());
                            findChannelID = mtype.getType();
                        }
                    }
                    area = "";
                    year = "";
                    type = "";
                    searchMovieInChannel(type, year, area, 1);
                } else {
                    // Sets one filter by viewId and keeps the others; an unknown viewId changes
                    // nothing but still searches.
                    if (FindView.AREA == viewId) {
                        area = content;
                    } else if (FindView.TYPE == viewId) {
                        type = content;
                    } else if (FindView.DATE == viewId) {
                        year = content;
                    }
                    searchMovieInChannel(type, year, area, 1);
                }
            }
        });

        movieView
                .setMovieViewListener(new MovieViewListener() {
                    @Override
                    public void onGotoPage(int pageNo) {
                        if (isSearch) {
                            // isGotoPage is true, so a failed page turn keeps the current list
                            // instead of showing the not-found hint.
                            searchMovie(keyword, pageNo, SearchType.JianPin,
                                    true);
                        } else {
                            searchMovieInChannel(type, year, area, pageNo);
                        }

                    }

                    @Override
                    public void onItemSelected(MovieItem movie, int index) {
                        // index is taken from the list currently shown, which is the result in
                        // searchResult: only a search that succeeds replaces it.
                        Film film = searchResult.getFilmList().get(index);
                        gotoDetail(film);
                    }

                    @Override
                    public void onPlay(MovieItem movie) {
                    }
                });
        searchTitleBarView = keyboardView.getSearchBarView();
        // The bar may be absent. Clearing only resets the display; searchResult keeps its value.
        if (searchTitleBarView != null) {
            searchTitleBarView
                    .setOnClearInputText(new OnClearInputText() {

                        @Override
                        public void onClearInput() {
                            movieView.setVisibility(View.GONE);
                            hint_textview.setVisibility(View.VISIBLE);
                            hint_textview.setText("请输入关键字");
                        }
                    });
        }
    }

    /* 加载大分类导航标签 */
    private void getNavigation() {
        // Sends NAVIGATION_SUCCESS only for a non-empty list. On null or empty, no message is
        // sent, so neither the category data nor getData is set up.
        showDialog();
        new Thread() {
            @Override
            public void run() {
                mtypes = SearchManager.GetInstance().getMTypeLabel();
                if (mtypes != null && !CollectionUtil.isEmpty(mtypes)) {
                    sendMessage(NAVIGATION_SUCCESS);
                }
            }
        }.start();
    }

    /* 获取某一大分类的查询条件列表 */
    private void getLabelList(final String mtype) {
        // An empty or null label list sends the net-fail message instead of GET_LABEL_SUCCESS.
        showDialog();
        new Thread() {
            @Override
            public void run() {
                labelList = SearchManager.GetInstance().getLabelListByMType(
                        mtype);
                if (CollectionUtil.isEmpty(labelList)) {
                    sendNetFailMessage();
                } else {
                    sendMessage(GET_LABEL_SUCCESS);
                }
            }
        }.start();
    }

    /* 请求搜索词对应的影片数据 */
    private void searchMovie(final String searchText, final int currentPage,
            final SearchType searchType, final boolean isGotoPage) {
        showDialog();
        // The sequence number is taken on the calling thread before the worker starts, so call
        // order, not finish order, decides which result is newest.
        final int seq = ++searchSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserActionReportInfo info = new UserActionReportInfo();
                info.pageType = "search";
                info.moduleType = "searchResult";
                // Example: keyword "ab" with an empty channelID reports input "ab " and leaves id
                // unset.
                info.input = searchText + " " + channelID;
                if (!TextUtils.isEmpty(channelID)) {
                    info.id = "ScreeningButton";
                }
                UserActionReportManager.GetInstance().report(info, "more");
                FilmAndPageInfo result = SearchManager.GetInstance().search(searchText,
                        currentPage, movieView.getITEM_SIZE(), searchType, channelID);
                // Only the newest search is shown; one that a later search overtook is dropped.
                if (seq != searchSeq) {
                    return;
                }
                // A null result, a null list and an empty list are all treated as failure.
                // SEARCH_SUCCESS is sent only with at least one film, so the handler can index
                // without checking. A failed page turn keeps the shown list and its result.
                if (result != null
                        && result.getFilmList() != null
                        && result.getFilmList().size() > 0) {
                    searchResult = result;
                    sendMessage(SEARCH_SUCCESS);
                } else {
                    if (isGotoPage) {
                        sendMessage(GOTO_PAGE_FAIL);

                    } else {
                        searchResult = null;
                        sendMessage(SEARCH_FAIL);
                    }
                }
            }
        }).start();
    }

    /* 按大分类及筛选条件查询影片列表 */
    private void searchMovieInChannel(final String type, final String year,
            final String area, final int pageNo) {
        showDialog();
        // Shares searchSeq with searchMovie, so a filter search also drops an overtaken keyword
        // search and the other way round.
        final int seq = ++searchSeq;
        new Thread() {
            @Override
            public void run() {
                sortType = isHot ? SortType.Hot : SortType.New;

                UserActionReportInfo info = new UserActionReportInfo();
                info.pageType = "Screening";
                info.moduleType = "Filter";
                String sortTypes = isHot ? "hottest" : "newest";
                // The input always holds four spaces and the sort word, so it is never empty and
                // id is always at least searchButton; the hot order then replaces it. Example: all
                // empty with newest gives "    newest".
                info.input = findChannelID + " " + type + " " + area + " "
                        + year + " " + sortTypes;
                if (!TextUtils.isEmpty(info.input)) {
                    info.id = "searchButton";
                }
                if (SortType.Hot == sortType) {
                    info.id = "ScreeningButton";
                }
                UserActionReportManager.GetInstance().report(info, "more");
                // Arguments follow the manager's order of channel, year, area, type, not this
                // method's parameter order.
                FilmAndPageInfo result = SearchManager.GetInstance()
                        .searchMoviesInChannel(findChannelID, year, area,
                                type, pageNo, movieView.getITEM_SIZE(), sortType);
                if (seq != searchSeq) {
                    return;
                }
                // Unlike searchMovie, a failure here replaces searchResult even on a page turn and
                // always sends SEARCH_FAIL.
                searchResult = result;
                if (searchResult != null
                        && searchResult.getFilmList() != null
                        && searchResult.getFilmList().size() > 0) {
                    sendMessage(SEARCH_SUCCESS);
                } else {
                    sendMessage(SEARCH_FAIL);
                }
            }
        }.start();

    }

    private void gotoDetail(Film film) {
        Intent intent = new Intent();
        // Only the film's source URL is passed, as the movieUrl extra.
        intent.putExtra("movieUrl", film.getSourceUrl());
        intent.setClass(this, MovieDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void execGC() {
    }

    @Override
    protected void doHandleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_UI:
                // Re-runs init, then searches with the intent's type and keyword extras when both
                // are non-empty. Any type string other than the three below leaves searchType
                // null, and it is passed on as is.
                init();
                if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))
                        && !TextUtils.isEmpty(getIntent().getStringExtra(
                                "keyword"))) {
                    String type = getIntent().getStringExtra("type");
                    SearchType searchType = null;
                    if ("jianpin".equals(type)) {
                        searchType = SearchType.JianPin;
                    } else if ("quanpin".equals(type)) {
                        searchType = SearchType.QuanPin;
                    } else if ("keyword".equals(type)) {
                        searchType = SearchType.Keyword;
                    }
                    searchMovie(getIntent().getStringExtra("keyword"), 1,
                            searchType, false);
                }
                break;
            case SEARCH_SUCCESS:
                // Reads searchResult as it stands when the message is handled. One report entry
                // per film records its position, so a 3-film page yields indexes 0 to 2.
                movieView.setVisibility(View.VISIBLE);
                hint_textview.setVisibility(View.GONE);
                List<UserActionReportInfo> infos = new ArrayList<UserActionReportInfo>();
                int len = searchResult.getFilmList().size();
                for (int i = 0; i < len; i++) {
                    UserActionReportInfo info = new UserActionReportInfo();
                    info.id = searchResult.getFilmList().get(i).getMid();
                    info.index = String.valueOf(i);
                    info.moduleType = moduleType;
                    info.pageType = pageType;
                    infos.add(info);
                }
                movieView.setUserActionReportInfos(infos);
                movieView.setUserActionReportInfo4Previous(new UserActionReportInfo(moduleType));
                movieView.setUserActionReportInfo4Next(new UserActionReportInfo(moduleType));
                movieView.setData(ConvertUtil.changeFilmListToItemList(
                                            searchResult.getFilmList(), false));
                // The page index and count come from the result so the row's paging matches what
                // the server returned.
                movieView.setPageInfo(searchResult.getPageIndex(), searchResult
                                                        .getPageCount());
                break;
            case SEARCH_FAIL:
                // Only the display changes; searchResult was already set by the failing search.
                movieView.setVisibility(View.GONE);
                hint_textview.setVisibility(View.VISIBLE);
                hint_textview.setText("未找到符合条件的影片");
                break;
            case GOTO_PAGE_FAIL:
                Toast.makeText(SearchActivity.this, "抱歉，翻页失败!", Toast.LENGTH_SHORT)
                        .show();
                break;
            case HOTFILM_FAIL:
                Toast.makeText(SearchActivity.this, "没有热播影片", Toast.LENGTH_LONG)
                        .show();
                break;
            case NAVIGATION_SUCCESS:
                // The leading entry has an empty type. Example: categories [A,B] give conditions
                // [all, A, B] while findCatView gets names [A, B] only. getData runs last because
                // it may call showRight, which reads mtypes.
                Mtype allType = new Mtype();
                allType.setType("");
                allType.setName("全部");
                filmlist = new ArrayList<Mtype>();
                filmlist.add(allType);
                filmlist.addAll(mtypes);
                conditionView.setData1(filmlist);

                Label catLabel = new Label();
                ArrayList<String> cats = new ArrayList<String>();
                for (int i = 0; i < mtypes.size(); i++) {
                    cats.add(mtypes.get(i).getName());
                }
                catLabel.setLabelNameList(cats);
                findCatView.setCategory(catLabel);
                getData();
                break;
            case GET_TYPE_SUCCESS:
                // Uses typeLabel as it stands when the message is handled.
                findCatView.setType(typeLabel);
                findCatView.resetDisplay();
                break;
            case GET_YEARAREA_SUCCESS:
                findCatView.setYearArea(yearArea);
                break;
            case GET_LABEL_SUCCESS:
                findCatView.setData(labelList);
                break;
        }
    }

}
