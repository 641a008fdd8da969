/*
 * Shows a two-level film catalogue: a navigation strip of subcategories under one parent channel,
 * and a paged grid of films for the chosen subcategory. Loading starts in getData, which is called
 * from onXmlServiceConnected or onNewIntent. getData takes the parent channel from intent extras,
 * or else resolves it from the main category list after an authorization policy check. Network
 * calls run on plain background threads that store results in fields and post message codes, and
 * doHandleMessage then updates the views on the UI thread. The content layout is chosen only once
 * the parent's template is known.
 */
package com.mirono.epg.view.movies.movie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mirono.epg.Config;
import com.mirono.epg.ad.AdManager;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.base.EpgBaseActivity;
import com.mirono.epg.common.ConvertUtil;
import com.mirono.epg.common.MenuViewListenerImpl;
import com.mirono.epg.cooperation.cibn.CIBNManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.view.MenuView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.NavigationView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.epg.upgrade.VUpgrade;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.epg.view.movies.search.SearchActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.CollectionUtil;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieActivity extends EpgBaseActivity {
	private LinearLayout mainLayout = null;
	private MovieView movieView = null;
	private NavigationView navigationProgramView = null;
	private MenuView menuView = null;
	/**
	 * Result of the last page request. The getFilmList thread writes it, and both the handler and
	 * getPrice read it; each page load replaces it.
	 */
	private FilmAndPageInfo filmAndPageInfo = null;
	// The films on screen, set on the UI thread when a page is shown.
	private List<Film> currentFilms = null;
	/**
	 * Subcategories of the parent channel, in the same order as the navigation items, so a
	 * navigation index selects an entry here.
	 */
	private FilmClassInfo programList = null;

	/**
	 * The parent channel fields come from intent extras or, when any of them is missing, from
	 * getProMsg. The template picks the layout, and mType and parentChannelName are passed to
	 * search.
	 */
	private String parentChannelCode = null;
	private String parentFilmClassUrl = null;
	private String parentChannelName = null;
	private String template = null;
	private String mType = null;

	private String mMovieUrl = null; // 点击具体菜单的频道
	/**
	 * Channel code of the selected subcategory. Together with mMovieUrl it addresses every film
	 * page request and the category ad lookup.
	 */
	private String mChannelCode = null;

	/**
	 * Page last requested. Price replies for any other page are dropped.
	 */
	private int currentPageNo = 1;

	/**
	 * When this is true after a page loads, the handler asks the xml service to load the
	 * category's films. getFilmList sets it, and the worker thread then overwrites it with the
	 * checkFilms result.
	 */
	private boolean isExecGetFilms = false;

	/**
	 * 电影详细信息成功
	 */
	private static final int FILM_SUCCESS = 10001;

	/**
	 * 电影信息失败
	 */
	private static final int FILM_FAIL = 10002;

	/**
	 * 获取自定义栏目信息成功
	 */
	private static final int GET_CATEGORY_SUCCESS = 10003;

	/**
	 * 获取计费信息成功
	 */
	private static final int GET_PRICE_SUCCESS = 10005;

	/**
	 * Parent channel data is ready: the handler builds the layout and fetches the subcategories.
	 */
	private static final int GET_MAIN_SUCESS = 10006;

	/**
	 * 获取频道和子频道ID
	 */
	private String channelCode;

	/**
	 * Optional subcategory channel code to preselect. When it is absent, the first subcategory is
	 * used.
	 */
	private String subID;

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case FILM_SUCCESS:
			movieView.setShowPursueVideoBar(true);

			// Kept so that an item click can map its selected index back to a Film.
			currentFilms = filmAndPageInfo.getFilmList();
			movieView.setData(ConvertUtil.changeFilmListToItemList(
					currentFilms, isHor));
			movieView.setPageInfo(filmAndPageInfo.getPageIndex(),
					filmAndPageInfo.getPageCount());
			// 集合 用于保存电影列表中的电影
			List<UserActionReportInfo> userActionReportInfos4Film = new ArrayList<UserActionReportInfo>();
			int filmLen = filmAndPageInfo.getFilmList().size();
			// One report entry per film, indexed by its position on the page.
			for (int i = 0; i < filmLen; i++) {
				UserActionReportInfo info4Film = new UserActionReportInfo();
				info4Film.id = filmAndPageInfo.getFilmList().get(i).getMid();
				info4Film.index = String.valueOf(i);
				info4Film.moduleType = "content";
				info4Film.pageType = "list";
				userActionReportInfos4Film.add(info4Film);
			}
			movieView.setUserActionReportInfos(userActionReportInfos4Film);
			movieView
					.setUserActionReportInfo4Previous(new UserActionReportInfo(
							"list"));
			movieView.setUserActionReportInfo4Next(new UserActionReportInfo(
					"list"));
			movieView.requestFocus();
			// Prices load after the grid is filled, so the price thread reads this page's films.
			getPrice(currentPageNo);

			// This runs only on a fresh category load whose films the xml service did not already
			// report. Paging passes false.
			if (isExecGetFilms) {
				xmlService.loadFilms(mChannelCode, mMovieUrl, filmAndPageInfo
						.getPageCount(), movieView.getITEM_SIZE());
			}

			break;
		case FILM_FAIL:
			sendGetDataFailMessage(filmAndPageInfo.getMessage());
			break;
		case GET_CATEGORY_SUCCESS:
			// Only the first subcategory's template decides the alternative background and the
			// saved login flag.
			if ("anli".equals(programList.getFilmList().get(0).getTemplate())) {
				mainLayout.setBackgroundResource(R.drawable.cs_movies_bg_anli);
				LocalManager.GetInstance().saveLocal("islogin", "1");
			}
			setNavigationData();
			break;
		case GET_PRICE_SUCCESS:
			int pageNo = msg.arg1;
			// Example: a price reply for page 2 arrives after the user has moved to page 3. arg1
			// is 2 and currentPageNo is 3, so the reply is dropped.
			if (pageNo == currentPageNo) {
				@SuppressWarnings("unchecked")
				List<String> priceFilmList = (List<String>) msg.obj;
				setPrice(priceFilmList);
			}
			break;
		case GET_MAIN_SUCESS:
			// setUI must come before getProgramList, because the views that the category and film
			// results fill are looked up only after setContentView.
			cancelDialog();
			setUI();
			getProgramList();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("MovieActivity-->onCreate-->1" + System.currentTimeMillis());
		super.onCreate(savedInstanceState);

		LogUtil.d("MovieActivity-->onCreate-->3" + System.currentTimeMillis());

		LogUtil.d("MovieActivity-->onCreate-->2" + System.currentTimeMillis());

		userActionReportInfo = new UserActionReportInfo("list");

		VUpgrade v = new VUpgrade(this);
		v.startCheckUpgrade();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.d("MovieActivity-->onNewIntent");
		super.onNewIntent(intent);
		// setIntent makes getData read the new extras instead of the launch ones.
		setIntent(intent);
		getData();
	}

	@Override
	protected void onPause() {
		// Hides any category ad dialog opened by the navigation handlers.
		AdManager.getInstance().dismissDialog();
		super.onPause();
	}

	private boolean isHor = false;

	private void setUI() {

		// The life and zy templates use the horizontal layout. isHor also tells ConvertUtil how to
		// build the grid items.
		if ("life".equals(template) || "zy".equals(template)) {
			isHor = true;
			setContentView(R.layout.cs_movies_zy);
		} else {
			isHor = false;
			setContentView(R.layout.cs_movies_movie);
		}

		LogUtil.d("MovieActivity-->onCreate-->4" + System.currentTimeMillis());
		// init must run before setListener, because the listeners attach to the views it looks up.
		init();
		LogUtil.d("MovieActivity-->onCreate-->5" + System.currentTimeMillis());
		setListener();
	}

	private void setListener() {
		navigationProgramView
				.setNavigationViewListener(new NavigationView.NavigationViewListener() {

					@Override
					public void onNavigationItemViewClicked(int index) {
						// This index is valid because the navigation names were built from
						// programList in the same order.
						mChannelCode = programList.getFilmList().get(index)
								.getChannelCode();
						mMovieUrl = programList.getFilmList().get(index)
								.getFilmClassUrl();
						movieView.resetView();
						// A category switch goes back to page 1 with the xml service check
						// enabled.
						getFilmList(1, true);

						AdManager.getInstance().showAdDialogByCateCode(
								MovieActivity.this, mChannelCode);

					}
				});
		movieView.setMovieViewListener(new MovieViewListener() {

			@Override
			public void onPlay(MovieItem data) {
			}

			@Override
			public void onItemSelected(MovieItem data, int selectedIndex) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.pageType = "detail";
				info.moduleType = "utility";
				UserActionReportManager.GetInstance().report(info, "enter");
				// selectedIndex is a position within the current page's film list.
				Film film = currentFilms.get(selectedIndex);
				Intent intent = new Intent();
				intent.setClass(MovieActivity.this, MovieDetailActivity.class);
				intent.putExtra("movieUrl", film.getSourceUrl());
				startActivity(intent);

			}

			@Override
			public void onGotoPage(int PageNo) {
				// Paging skips the xml service check.
				getFilmList(PageNo, false);

			}
		});

		menuView.setPageType("list");
		menuView.setMenuViewListener(new MenuViewListenerImpl());

		// The search entry is not installed for the cctvzq OEM type.
		if (Config.OemType.getOemType(Config.GetInstance().getOemType()) != Config.OemType.cctvzq) {
			menuView.setFindListener(1, new MenuView.FindListener() {

				@Override
				public void gotoFind(Context context) {
					Intent intent = new Intent();
					intent.setClass(MovieActivity.this, SearchActivity.class);
					intent.putExtra("mType", mType);
					intent.putExtra("name", parentChannelName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}

	}

	private void init() {
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		navigationProgramView = (NavigationView) findViewById(R.id.movie_program_navigator);
		menuView = (MenuView) findViewById(R.id.menuView);
		// Low-memory devices get plain colors instead of drawable backgrounds.
		if ("1".equals(Config.GetInstance().getIsLowMemory())) {
			mainLayout.setBackgroundColor(EpgColor.mainBg);
			menuView.setBackgroundColor(EpgColor.menuBg);
		} else {
			mainLayout.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
			menuView.setBackgroundResource(R.drawable.cs_uicore_menu_bg);
		}

		movieView = (MovieView) findViewById(R.id.movie_list);
		movieView.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onXmlServiceConnected() {
		getData();
	}

	@Override
	protected void execGC() {

	}

	private void getFilmList(final int pageNo,
			final boolean isExecGetFilms) {
		// The page and flag are recorded before the thread starts, so the handler compares price
		// replies against this page.
		this.currentPageNo = pageNo;
		this.isExecGetFilms = isExecGetFilms;
		showDialog();
		new Thread() {
			@Override
			public void run() {
				if (isExecGetFilms) {
					// The flag stays true only if checkFilms returns false for the channel.
					MovieActivity.this.isExecGetFilms = !xmlService.checkFilms(mChannelCode);
				}
				// Page size comes from the movie view's item count.
				filmAndPageInfo = MovieManager.GetInstance().getMovies(
						mChannelCode, mMovieUrl, pageNo,
						movieView.getITEM_SIZE());
				if (filmAndPageInfo == null) {
					sendNetFailMessage();
				} else {
					// A category with no films shows an empty page.
					if ("1".equals(filmAndPageInfo.getStatus())) {
						if (filmAndPageInfo != null
								&& filmAndPageInfo.getFilmList() != null) {
							sendMessage(FILM_SUCCESS);
						}
					} else {
						// Any status other than "1" is shown as a data failure carrying the
						// result's message.
						sendMessage(FILM_FAIL);
					}

				}
			}
		}.start();
	}

	/**
	 * pageNo travels in arg1 so the handler can tell stale replies apart. A null or empty price
	 * list posts nothing.
	 */
	private void getPrice(final int pageNo) {
		new Thread() {
			@Override
			public void run() {
				List<String> priceFilmList = MovieManager.GetInstance()
						.getMoviesListForPrice(filmAndPageInfo.getFilmList());
				if (priceFilmList != null && priceFilmList.size() > 0) {
					sendMessageNotClosePb(GET_PRICE_SUCCESS, pageNo,
							priceFilmList);
				}
			}
		}.start();
	}

	private void setPrice(List<String> priList) {
		movieView.updatePrice(priList);
	}

	private void getProgramList() {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				// Loads the subcategories under the parent channel. A null result or an empty list
				// is reported as a network failure.
				programList = NavigationManager
						.GetInstance()
						.getCategoryListByUrl(parentChannelCode, parentFilmClassUrl);
				if (programList == null
						|| CollectionUtil.isEmpty(programList.getFilmList())) {
					sendNetFailMessage();
				} else {
					sendMessage(GET_CATEGORY_SUCCESS);
				}
			}
		}.start();
	}

	private void setNavigationData() {
		navigationProgramView.setData(changeNavigaitonDataToStringList(programList.getFilmList()));
		// Selects and focuses the subcategory whose channel code equals subID. If none matches,
		// mChannelCode and mMovieUrl keep their earlier values.
		if (subID != null) {
			List<FilmClass> filmList = programList.getFilmList();
			int size = filmList.size();
			for (int i=0; i<size; i++) {
				String channel = filmList.get(i).getChannelCode();
				if (subID.equals(channel)) {
					mChannelCode = channel;
					mMovieUrl = filmList.get(i).getFilmClassUrl();
					navigationProgramView.setFocusIndex(i);
					break;
				}
			}
		} else {
			mChannelCode = programList.getFilmList().get(0).getChannelCode();
			mMovieUrl = programList.getFilmList().get(0).getFilmClassUrl();
		}
		// 集合 用于保存栏目列表中的栏目
		List<UserActionReportInfo> userActionReportInfos4Pro = new ArrayList<UserActionReportInfo>();
		int proLen = programList.getFilmList().size();
		for (int i = 0; i < proLen; i++) {
			new UserActionReportInfo();
			UserActionReportInfo info4Pro = new UserActionReportInfo();
			info4Pro.id = programList.getFilmList().get(i).getChannelId();
			info4Pro.index = String.valueOf(i);
			info4Pro.moduleType = "columnNav";
			info4Pro.pageType = "list";
			userActionReportInfos4Pro.add(info4Pro);
		}
		navigationProgramView
				.setUserActionReportInfos(userActionReportInfos4Pro);
		// The first page of the selected subcategory loads right away, with the xml service check
		// on.
		getFilmList(1, true);

		AdManager.getInstance().showAdDialogByCateCode(this, mChannelCode);
	}

	private List<String> changeNavigaitonDataToStringList(List<FilmClass> l) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < l.size(); i++) {
			list.add(l.get(i).getFilmClassName());
		}
		return list;
	}

	/**
	 * Returns the decoded query value for key, or null when the key is absent.
	 */
	private String getValueFromUrl(String startActivityUrl, String key) {
		Uri uri = Uri.parse(startActivityUrl);
		return uri.getQueryParameter(key);
	}

	private void getData() {
		if(getIntent().getStringExtra("launcherParam") == null){
			channelCode = getIntent().getStringExtra("id");
			subID  = getIntent().getStringExtra("subID");
			LogUtil.d("MovieActivity -->getData --> (launcherParam == null) --> channelCode--->"+channelCode+"subID--->"+subID);
		}else{
			String launcherParam = getIntent().getStringExtra("launcherParam");
			LogUtil.d("gotoChannel-->launcherParam--->" + launcherParam);
			// launcherParam is a bare query string such as id=12&subID=34. Prefixing it with a
			// host and a question mark lets Uri parse it, which gives channelCode 12 and subID 34.
			channelCode = getValueFromUrl("http://127.0.0.1?" + launcherParam, "id");
			subID  = getValueFromUrl("http://127.0.0.1?" + launcherParam, "subID");
			LogUtil.d("MovieActivity -->getData -->(launcherParam != null) -->channelCode--->"+channelCode+"subID--->"+subID);
		}
		
		
		parentChannelCode = getIntent().getStringExtra("parentChannelCode");
		parentFilmClassUrl = getIntent().getStringExtra("parentFilmClassUrl");
		parentChannelName = getIntent().getStringExtra("parentChannelName");
		mType = getIntent().getStringExtra("mType");
		template = getIntent().getStringExtra("template");

		// All four parent extras are needed to skip the lookup. With any of them missing,
		// channelCode must be present so the parent can be resolved.
		if ((parentChannelCode == null) || (parentFilmClassUrl == null)
				|| (parentChannelName == null) || (template == null)) {

			if (channelCode == null) {
				sendNetFailMessage();
			} else {
				getOTTPolicy();
			}
		} else {
			sendMessage(GET_MAIN_SUCESS);
		}
	}

	/**
	 * Finds the main category whose channel code equals channelCode and copies its code, url,
	 * name, template and mType into the parent fields before posting GET_MAIN_SUCESS. If no
	 * category matches, a not-found failure message is reported.
	 */
	private void getProMsg() {
		showDialog();
		new Thread() {
			public void run() {
				FilmClassInfo filmClassInfo = NavigationManager.GetInstance()
						.getMainCategoryList();
				if (filmClassInfo == null) {
					sendNetFailMessage();
				} else {
					List<FilmClass> filmList = filmClassInfo.getFilmList();
					if (filmList != null) {

						int size = filmList.size();
						for (int i = 0; i < size; i++) {
							String channel = filmList.get(i).getChannelCode();
							if (channel.equals(channelCode)) {
								parentChannelCode = filmList.get(i)
										.getChannelCode();
								parentFilmClassUrl = filmList.get(i)
										.getFilmClassUrl();
								parentChannelName = filmList.get(i)
										.getFilmClassName();
								template = filmList.get(i).getTemplate();
								mType = filmList.get(i).getMtype();
								sendMessage(GET_MAIN_SUCESS);
								return;
							}
						}
						sendGetDataFailMessage("未找到该栏目");
					} else {
						sendNetFailMessage();
					}
				}
			}
		}.start();
	}

	/**
	 * Reads the authorization policy and drops anything after a question mark, so "1?x" counts as
	 * "1". Policy "1" requires the OTT result to equal the normal status before the lookup runs,
	 * while "2" and "3" go straight to getProMsg.
	 */
	private void getOTTPolicy() {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				String policy = AuthManager.GetInstance().getUrlList()
						.getOttPlateAuthPolicy();
				LogUtil.d("getOTTPolicy -----> policy----->" + policy);
				if (TextUtils.isEmpty(policy)) {
					sendNetFailMessage();
				} else {
					if (policy.contains("?")) {
						policy = policy.substring(0, policy.indexOf("?"));
					}
					if ("1".equals(policy)) {
						String ottResult = CIBNManager.GetInstance()
								.getOTTResult();
						if (TextUtils.isEmpty(ottResult)) {
							sendNetFailMessage();
						} else if (CIBNManager.status_normal.equals(ottResult)) {
							getProMsg();
						} else {
							// Any other OTT status is shown to the user with the status code
							// included in the message.
							sendGetDataFailMessage("CIBN互联网电视认证失败请重试(状态码:"
									+ ottResult
									+ ")如需帮助请拨打7x24 小时服务热线400-000-0000");
						}
					} else if ("2".equals(policy)) {
						getProMsg();
					} else if ("3".equals(policy)) {
						getProMsg();
					}
				}
			}
		}.start();
	}
}
