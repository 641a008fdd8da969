/*
 * Shows one page of topics in a MovieView and opens a topic's film list when one is chosen.
 * onCreate wires up the views, then loads page 1 on a background thread that calls MovieManager
 * and posts GET_TOPIC_SUCCESS, a network-failure message or a data-failure message. The success
 * branch of doHandleMessage builds one report entry per topic and fills the MovieView with the
 * page and its index and count. The worker thread writes filmClassAndPageInfo and topicList, and
 * the handler and item callback read them. The item callback indexes topicList by the position in
 * the MovieView, so both must hold the same order.
 */
package com.mirono.epg.view.movies.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.Config;
import com.mirono.epg.common.MenuViewListenerImpl;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassAndPageInfo;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.MenuView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.haierstore.R;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity {
    /**
     * Posted by the worker thread only after the response status is "1" and topicList has been
     * set.
     */
    private static final int GET_TOPIC_SUCCESS = 0X10001;

    private LinearLayout mainLayout = null;
    private MovieView movieView = null;
    private MenuView menuView = null;
    private TextView title_tv = null;

    private FilmClassAndPageInfo filmClassAndPageInfo = null;

    /**
     * Replaced each time a page loads; it always holds the page that was loaded last.
     */
    private List<FilmClass> topicList = null;

    @Override
    protected void doHandleMessage(Message msg) {
        switch (msg.what) {
        case GET_TOPIC_SUCCESS:
            // One entry per topic, with index set to its position on the page; for example, the
            // third topic gets index "2" and its own channel id.
            List<UserActionReportInfo> infos = new ArrayList<UserActionReportInfo>();
            int filmLen = topicList.size();
            for (int i = 0; i < filmLen; i++) {
                UserActionReportInfo info = new UserActionReportInfo();
                info.id = topicList.get(i).getChannelId();
                info.index = String.valueOf(i);
                info.moduleType = "content";
                info.pageType = "topiclist";
                infos.add(info);
            }
            movieView.setUserActionReportInfos(infos);
            movieView.setUserActionReportInfo4Previous(new UserActionReportInfo("topiclist"));
            movieView.setUserActionReportInfo4Next(new UserActionReportInfo("topiclist"));
            // Built from topicList in the same order, so a MovieView position maps straight back
            // to topicList in onItemSelected.
            movieView.setData(changeFilmClassListToItemList(topicList));
            movieView.setPageInfo(filmClassAndPageInfo.getPageIndex(), filmClassAndPageInfo
                    .getPageCount());
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_movies_topic);
        userActionReportInfo=new UserActionReportInfo("topiclist");
        // init must come before getData, because the worker thread reads movieView.getITEM_SIZE()
        // to choose the page size.
        init();
        getData();

    }

    @Override
    protected void execGC() {
    }

    private void getData() {
        getTopicList(1);
    }

    /**
     * Page numbers start at 1, as getData shows. The dialog is shown before the thread starts, and
     * each of the three outcomes posts exactly one message.
     */
    private void getTopicList(final int pageNo) {
        showDialog();
        new Thread() {
            @Override
            public void run() {
                filmClassAndPageInfo = MovieManager.GetInstance().getTopicList(pageNo,
                        movieView.getITEM_SIZE());
                // A null result goes to the network-failure path. Only status "1" stores the list;
                // any other status passes the server's message to the failure handler.
                if (filmClassAndPageInfo == null) {
                    sendNetFailMessage();
                }
                else if ("1".equals(filmClassAndPageInfo.getStatus())) {
                    topicList = filmClassAndPageInfo.getFilmList();
                    sendMessage(GET_TOPIC_SUCCESS);
                }
                else {
                    sendGetDataFailMessage(filmClassAndPageInfo.getMessage());
                }
            }
        }.start();
    }

    private void init() {
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        menuView = (MenuView) findViewById(R.id.menuView);
        menuView.setPageType("topiclist");
        menuView.setMenuViewListener(new MenuViewListenerImpl());
        // The string "1" selects plain colours instead of the drawable backgrounds.
        if ("1".equals(Config.GetInstance().getIsLowMemory())) {
            mainLayout.setBackgroundColor(EpgColor.mainBg);
            menuView.setBackgroundColor(EpgColor.menuBg);
        }
        else {
            mainLayout.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
            menuView.setBackgroundResource(R.drawable.cs_uicore_menu_bg);
        }

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
        movieView = (MovieView) findViewById(R.id.movie_list);
        movieView.setMovieViewListener(new MovieViewListener() {

            @Override
            public void onPlay(MovieItem movieItem) {
            }

            @Override
            public void onItemSelected(MovieItem movieItem, int position) {
                // position refers to the page currently loaded, so it is read from the live
                // topicList.
                FilmClass fc = topicList.get(position);

                Intent intent = new Intent();
                // Only the exact template "topic_ver" opens the vertical activity; any other
                // value, including null, opens the horizontal one.
                if ("topic_ver".equals(fc.getTemplate())) {
                    // 竖图模板
                    intent.setClass(TopicActivity.this, TopicFilmListVerActivity.class);
                }
                else {
                    // 横图模板
                    intent.setClass(TopicActivity.this, TopicFilmListHorActivity.class);
                }

                intent.putExtra("topicUrl", fc.getFilmClassUrl());
                intent.putExtra("topicBigUrl", fc.getSmallImgUrl());
                intent.putExtra("topicName", fc.getFilmClassName());
                startActivity(intent);
            }

            @Override
            public void onGotoPage(int pageIndex) {
                // Loads the new page through the same path as the first load, so topicList and the
                // page info are replaced when it arrives.
                getTopicList(pageIndex);
            }
        });
    }

    /**
     * Copies only the name and the big image URL into each MovieItem; other fields keep their
     * defaults.
     */
    private List<MovieItem> changeFilmClassListToItemList(List<FilmClass> filmClassList) {
        List<MovieItem> list = new ArrayList<MovieItem>();
        for (int i = 0; i < filmClassList.size(); i++) {
            MovieItem item = new MovieItem();
            item.movieName = filmClassList.get(i).getFilmClassName();
            item.imgUrl = filmClassList.get(i).getBigImgUrl();
            list.add(item);
        }
        return list;
    }
}
