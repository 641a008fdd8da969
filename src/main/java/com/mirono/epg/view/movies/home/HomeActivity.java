/*
 * Builds the home screen of a TV movie app: a navigation menu, a top recommendation gallery and a
 * bottom single-line movie row. Each data set is fetched on its own worker thread. The worker
 * stores the result in a field and posts a message code through sendMessage, and doHandleMessage
 * switches on that code to turn the field into view data. For the Anli OEM type, the navigation
 * fetch waits until the bound AIDL service reports the user's login state, because that state
 * decides which menu entries are kept. The back key asks before exiting, and doExit stops the
 * app's services and then kills the process.
 */
package com.mirono.epg.view.movies.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.anli.AIDL.AnliInfoInterface;
import com.anli.AIDL.User;
import com.mirono.epg.Config;
import com.mirono.epg.Config.OemType;
import com.mirono.epg.ad.AdManager;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.common.MenuViewListenerImpl;
import com.mirono.epg.common.UploadLogControler;
import com.mirono.epg.cooperation.DownloadInstallerManager;
import com.mirono.epg.corelib.model.cache.LocalCacheService;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.xmpp.XmppService;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.ImageAdapter;
import com.mirono.epg.corelib.ui.view.MenuView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.NavigationView;
import com.mirono.epg.corelib.ui.view.NavigationView.NavigationViewListener;
import com.mirono.epg.corelib.ui.view.RecommendGallery;
import com.mirono.epg.corelib.ui.view.RecommendGallery.RecommendGalleryListener;
import com.mirono.epg.corelib.ui.view.SingleLineScrollMovieView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.epg.download.VDownloader;
import com.mirono.epg.upgrade.UpgradeManager;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.epg.view.movies.lunbo.LunboPlayerActivity;
import com.mirono.epg.view.movies.movie.MovieActivity;
import com.mirono.epg.view.movies.rank.RankActivity;
import com.mirono.epg.view.movies.topic.TopicActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListHorActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListVerActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.CollectionUtil;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

	private LinearLayout mainLayout = null;// 主布局
	private NavigationView navigationView = null;// 导航菜单控件
	private MenuView menuView = null;// 主界面功能操作控件
	private RecommendGallery galleryView = null;// 顶部推荐位控件
	private SingleLineScrollMovieView singleLineMovieView = null;// 底部推荐位控件

	/**
	 * Written by the navigation worker thread and read only in the GET_NAVIGATION_SUCCESS case;
	 * execGC sets it back to null.
	 */
	private FilmClassInfo navigation = null;// 导航列表数据

	/**
	 * The list the menu actually shows. It holds the server entries plus the local karaoke, rank
	 * and topic entries, and menu click indices point into it. It is rebuilt from scratch on each
	 * GET_NAVIGATION_SUCCESS.
	 */
	private List<FilmClass> loclNavigation = null;// 本地导航列表数据
	/**
	 * The gallery reports positions that can run past this list's size, so clicks map back with a
	 * modulo.
	 */
	private List<Film> RecommendTop = null;// 顶部推荐位数据
	private List<Film> RecommendBottom = null;// 底部推荐位数据

	/**
	 * Message codes that doHandleMessage switches on; they must stay distinct from each other.
	 */
	private final int GET_NAVIGATION_SUCCESS = 1;
	private final int GET_NAVIGATION_FAIL = 2;

	private final int GET_RECOMMENDTOP_SUCCESS = 3;

	private final int GET_RECOMMENDBOTTOM_SUCCESS = 4;

	private final int AD_SUCCESS = 5;

	/**
	 * Set when the Anli service connects and cleared when it disconnects; it is only read inside
	 * onServiceConnected.
	 */
	private AnliInfoInterface mService;

	/**
	 * Defaults to true, so if the user lookup fails, entries with the "anli" template stay in the
	 * menu.
	 */
	private boolean isLogin = true;
	
	/**
	 * Used only for the Anli OEM type. On connect it reads the first user's auth state, records it
	 * in isLogin and in the local "islogin" key as "0" or "1", and then starts the navigation
	 * fetch that getData skipped.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = AnliInfoInterface.Stub.asInterface(service);
			LogUtil.d("mService---->AnliInfoInterface");
			try {
				// An empty user list makes get(0) throw; the catch below leaves isLogin at its
				// previous value.
				User user = mService.getUserList().get(0);
				LogUtil.d("mService---->AnliInfoInterface----->:" + user.getAuthState());
				if ("false".equals(user.getAuthState())) {
					isLogin = false;
					LocalManager.GetInstance().saveLocal("islogin", "0");
				} else {
					isLogin = true;
					LocalManager.GetInstance().saveLocal("islogin", "1");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			// Runs even when the lookup failed, so the menu still loads for Anli with the default
			// login state.
			getNavigation();
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("HomeActivity--->onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_home);
		userActionReportInfo = new UserActionReportInfo("index");

		// init must run first, because setListener attaches listeners to the views it looks up.
		this.init();

		this.setListener();

		this.getData();
		
		// The download service is started unless the config flag is "1". onNewIntent and doExit
		// use the same test, so the start and the stop stay paired.
		if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
			VDownloader.GetInstance().startDownloadService(this);//开启下载服务
		}
		// Binds to the Anli service by action name; for this OEM type the navigation data arrives
		// through mConnection instead of getData.
		if(OemType.getOemType(Config.GetInstance().getOemType())==OemType.Anli){
			Intent intent = new Intent(
					"com.anli.AIDL.AnliInfoInterface");
			bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
		UploadLogControler.init(this, Config.GetInstance().getVersionCode(), DeviceUtil.getMacAddress(), getPackageName(), "5656");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.d("HomeActivity--->onNewIntent");
		super.onNewIntent(intent);
		if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
			VDownloader.GetInstance().startDownloadService(this);//开启下载服务
		}
	}

	/**
	 * 初始化各组件
	 */
	private void init() {
		mainLayout = (LinearLayout) this.findViewById(R.id.mainLayout);
		navigationView = (NavigationView) this.findViewById(R.id.navigationView);
		menuView = (MenuView) this.findViewById(R.id.menuView);
		menuView.setPageType("index");
		galleryView = (RecommendGallery) this.findViewById(R.id.galleryView);
		singleLineMovieView = (SingleLineScrollMovieView) this.findViewById(R.id.singleMovieView);

		// In low-memory mode the views get flat colours instead of three decoded background
		// bitmaps.
		if ("1".equals(Config.GetInstance().getIsLowMemory())) {
			mainLayout.setBackgroundColor(EpgColor.mainBg);
			singleLineMovieView.setBackgroundColor(EpgColor.singleLineBg);
			menuView.setBackgroundColor(EpgColor.menuBg);
		} else {
			Bitmap bmp_bg = BitmapUtil.readBitmap(this, R.drawable.cs_uicore_movies_bg);
			BitmapDrawable bd_bg = new BitmapDrawable(getResources(), bmp_bg);
			mainLayout.setBackgroundDrawable(bd_bg);

			Bitmap bmp_singleLineMovieView = BitmapUtil.readBitmap(this, R.drawable.cs_movies_home_singleline_bg);
			BitmapDrawable bd_singleLineMovieView = new BitmapDrawable(getResources(), bmp_singleLineMovieView);
			singleLineMovieView.setBackgroundDrawable(bd_singleLineMovieView);

			Bitmap bmp_menuView = BitmapUtil.readBitmap(this, R.drawable.cs_uicore_menu_bg);
			BitmapDrawable bd_menuView = new BitmapDrawable(getResources(), bmp_menuView);
			menuView.setBackgroundDrawable(bd_menuView);
		}
	}

	/**
	 * 各种数据获取
	 */
	private void getData() {
		// Starts up to four independent threads. Their messages can arrive in any order, and each
		// case in doHandleMessage fills only its own view.
		if (OemType.getOemType(Config.GetInstance().getOemType()) != OemType.Anli) {
			getNavigation();
		}
		getRecommendTop();
		getRecommendBottom();
		getEpgAD();
	}

	/**
	 * 注册状态监听
	 */
	private void setListener() {

		menuView.setMenuViewListener(new MenuViewListenerImpl());

		navigationView.setNavigationViewListener(new NavigationViewListener() {

			@Override
			public void onNavigationItemViewClicked(int index) {

				// A click before the navigation message has been handled has no list to index
				// into, so it is ignored.
				if (CollectionUtil.isEmpty(loclNavigation)) {
					return;
				}
				// The index refers to loclNavigation, which also holds the local karaoke, rank and
				// topic entries, not navigation.getFilmList(). The guard above checks that
				// this list is present.
				FilmClass item = loclNavigation.get(index);

				// The templates "tv", "rank", "topic" and "karaoke" open fixed screens. Any other
				// template opens MovieActivity with the entry's channel name, code, URL, template
				// and type as extras.
				if ("tv".equals(item.getTemplate())) {
					HomeActivity.this.startActivity(new Intent(HomeActivity.this, LunboPlayerActivity.class));
				} else if ("rank".equals(item.getTemplate())) {
					Intent intent = new Intent();
					intent.setClass(HomeActivity.this, RankActivity.class);
					HomeActivity.this.startActivity(intent);

				} else if ("topic".equals(item.getTemplate())) {
					Intent intent = new Intent();
					intent.setClass(HomeActivity.this, TopicActivity.class);
					HomeActivity.this.startActivity(intent);

				} else if ("karaoke".equals(item.getTemplate())) {
					// Falls back to a default package name when none is configured. It launches
					// the app if it is installed; otherwise it downloads "Sing.apk" from the
					// karaoke URL, and does nothing if that URL is empty.
					String singPackageName = Config.GetInstance().getSingPackageName();
					if (TextUtils.isEmpty(singPackageName)){
						singPackageName = "com.mirono.mironoKaraoke";
					}
					if (DeviceUtil.checkPackageExist(HomeActivity.this, singPackageName)) {
						DownloadInstallerManager.startApp(HomeActivity.this, singPackageName);
					} else {
						if (AuthManager.GetInstance().getUrlList().getKaraokeDownload() != null
								&& !TextUtils.isEmpty(AuthManager.GetInstance().getUrlList().getKaraokeDownload())) {
							DownloadInstallerManager.downloadMagicTV(HomeActivity.this, AuthManager.GetInstance()
									.getUrlList().getKaraokeDownload(), "Sing.apk");
						}
					}

				} else {
					Intent intent = new Intent();
					intent.putExtra("parentChannelName", item.getFilmClassName());
					intent.putExtra("parentChannelCode", item.getChannelCode());
					intent.putExtra("parentFilmClassUrl", item.getFilmClassUrl());
					intent.putExtra("template", item.getTemplate());
					intent.putExtra("mType", item.getMtype());
					intent.setClass(HomeActivity.this, MovieActivity.class);
					HomeActivity.this.startActivity(intent);

				}
			}
		});

		galleryView.setRecommendGalleryListener(new RecommendGalleryListener() {

			@Override
			public void onClick(int position) {
				LogUtil.d("galleryView---------->onClick" + "  position:" + position);
				// Clicks before the top data has loaded, or after execGC, are ignored.
				if (RecommendTop == null) {
					return;
				}
				int len = RecommendTop.size();
				// Because the list was non-empty when the adapter was set, len is nonzero here.
				// For example, with 5 films the initial selection is 50, and a click at position
				// 52 opens film 52 % 5 = 2.
				Film film = RecommendTop.get(position % len);
				// Content type "1" routes to a topic list, vertical for template "topic_ver" and
				// horizontal otherwise, using the interface URL, image and name. Any other type
				// opens the detail page with the film's source URL.
				if ("1".equals(film.getContentType())) {
					if ("topic_ver".equals(film.getTemplate())) {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, TopicFilmListVerActivity.class);
						intent.putExtra("topicUrl", film.getInterfaceUrl());
						intent.putExtra("topicBigUrl", film.getRelateColumnImgS());
						intent.putExtra("topicName", film.getRelateName());
						HomeActivity.this.startActivity(intent);

					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, TopicFilmListHorActivity.class);
						intent.putExtra("topicUrl", film.getInterfaceUrl());
						intent.putExtra("topicBigUrl", film.getRelateColumnImgS());
						intent.putExtra("topicName", film.getRelateName());
						HomeActivity.this.startActivity(intent);

					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("movieUrl", film.getSourceUrl());
					intent.setClass(HomeActivity.this, MovieDetailActivity.class);
					HomeActivity.this.startActivity(intent);
				}
			}

		});

		singleLineMovieView.setMovieViewListener(new MovieViewListener() {

			@Override
			public void onPlay(MovieItem item) {
			}

			@Override
			public void onItemSelected(MovieItem item, int index) {
				// Unlike the gallery, the index is used directly with no modulo, so it must fall
				// inside RecommendBottom.
				if (RecommendBottom == null) {
					return;
				}
				Film film = RecommendBottom.get(index);
				if ("1".equals(film.getContentType())) {
					if ("topic_ver".equals(film.getTemplate())) {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, TopicFilmListVerActivity.class);
						intent.putExtra("topicUrl", film.getInterfaceUrl());
						intent.putExtra("topicBigUrl", film.getRelateColumnImgS());
						intent.putExtra("topicName", film.getRelateName());
						HomeActivity.this.startActivity(intent);

					} else {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, TopicFilmListHorActivity.class);
						intent.putExtra("topicUrl", film.getInterfaceUrl());
						intent.putExtra("topicBigUrl", film.getRelateColumnImgS());
						intent.putExtra("topicName", film.getRelateName());
						HomeActivity.this.startActivity(intent);

					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("movieUrl", film.getSourceUrl());
					intent.setClass(HomeActivity.this, MovieDetailActivity.class);
					HomeActivity.this.startActivity(intent);

				}
			}

			@Override
			public void onGotoPage(int pageNo) {
			}

		});

	}

	/**
	 * 获取EPG的广告
	 */
	private void getEpgAD() {
		new Thread() {
			public void run() {
				// The epgid and spid values are read from the query of the recommend URL.
				// AD_SUCCESS is posted once init returns, whatever init did.
				String recommend = MovieManager.GetInstance().getRecommnd1Url();
				String epgid = UrlUtil.getValueFromUrl(recommend, "epgid");
				String spid = UrlUtil.getValueFromUrl(recommend, "spid");
				String adUrl = AuthManager.GetInstance().getUrlList().getEpgAdUrl();
				AdManager.getInstance().init(epgid, spid, adUrl);
				sendMessage(AD_SUCCESS);
			}
		}.start();
	}

	/**
	 * 获取菜单导航数据
	 */
	private void getNavigation() {
		new Thread() {
			public void run() {
				// A null result sends the network-failure message, and status "1" counts as
				// success. GET_NAVIGATION_FAIL has no case in doHandleMessage, so it ends in
				// default and leaves the menu unchanged.
				navigation = NavigationManager.GetInstance().getMainCategoryList();
				if (navigation == null) {

					sendNetFailMessage();
				} else if ("1".equals(navigation.getStatus())) {

					sendMessage(GET_NAVIGATION_SUCCESS);
				} else {
					sendMessage(GET_NAVIGATION_FAIL);
				}
			}
		}.start();
	}

	/**
	 * 获取顶部推荐大图数据
	 */
	private void getRecommendTop() {
		new Thread() {
			public void run() {
				// Null and empty lists both count as failure, so the GET_RECOMMENDTOP_SUCCESS case
				// only ever sees a non-empty list.
				RecommendTop = MovieManager.GetInstance().getRecommendMovies();
				if (CollectionUtil.isEmpty(RecommendTop)) {

					sendNetFailMessage();
				} else {
					sendMessage(GET_RECOMMENDTOP_SUCCESS);
				}
			}
		}.start();
	}

	/**
	 * 获取底部推荐数据
	 */
	private void getRecommendBottom() {
		new Thread() {
			public void run() {
				// Same pattern as the top fetch, so the bottom case also only sees a non-empty
				// list.
				RecommendBottom = MovieManager.GetInstance().getMironoRecommenendedBottom();
				if (CollectionUtil.isEmpty(RecommendBottom)) {

					sendNetFailMessage();
				} else {
					sendMessage(GET_RECOMMENDBOTTOM_SUCCESS);
				}
			}
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case GET_RECOMMENDTOP_SUCCESS:
			// Builds image-only gallery items from getImgUrlZ, plus one report record per film:
			// id, position, module "contentrecommen" and page "topiclist".
			int recommendTopLen = RecommendTop.size();
			List<MovieItem> items = new ArrayList<MovieItem>(recommendTopLen);
			List<UserActionReportInfo> userActionReportInfos4Top = new ArrayList<UserActionReportInfo>();// 上报信息
			for (int i = 0; i < recommendTopLen; i++) {
				MovieItem item = new MovieItem();
				item.imgUrl = RecommendTop.get(i).getImgUrlZ();
				items.add(item);
				UserActionReportInfo info4Top = new UserActionReportInfo();
				info4Top.id = RecommendTop.get(i).getMid();
				info4Top.index = String.valueOf(i);
				info4Top.moduleType = "contentrecommen";
				info4Top.pageType = "topiclist";
				userActionReportInfos4Top.add(info4Top);
			}
			ImageAdapter adapter = new ImageAdapter(this, items);
			galleryView.setAdapter(adapter);
			// Starts the selection ten full cycles into the gallery so it can also scroll left at
			// first. With 4 films the selection is 40, which the click handler maps to film 0.
			galleryView.setSelection(recommendTopLen * 10);
			galleryView.setUserActionReportInfos(userActionReportInfos4Top);
			// The top gallery takes the initial focus.
			galleryView.requestFocus();
			break;
		case GET_RECOMMENDBOTTOM_SUCCESS:
			// Bottom items carry both the film name and getImgUrl; their report records use module
			// "contentbottom" and page "index".
			int recommendBottomLen = RecommendBottom.size();
			List<MovieItem> recommendBottomDataList = new ArrayList<MovieItem>(recommendBottomLen);
			List<UserActionReportInfo> userActionReportInfos4Bottom = new ArrayList<UserActionReportInfo>();// 上报信息
			for (int i = 0; i < recommendBottomLen; i++) {
				MovieItem recommendBottomData = new MovieItem();
				recommendBottomData.movieName = RecommendBottom.get(i).getFilmName();
				recommendBottomData.imgUrl = RecommendBottom.get(i).getImgUrl();
				recommendBottomDataList.add(recommendBottomData);
				UserActionReportInfo info4Bottom = new UserActionReportInfo();
				info4Bottom.id = RecommendBottom.get(i).getMid();
				info4Bottom.index = String.valueOf(i);
				info4Bottom.moduleType = "contentbottom";
				info4Bottom.pageType = "index";
				userActionReportInfos4Bottom.add(info4Bottom);
			}
			singleLineMovieView.setData(recommendBottomDataList);
			singleLineMovieView.setUserActionReportInfos(userActionReportInfos4Bottom);
			break;
		case GET_NAVIGATION_SUCCESS:
			// Server entries are copied in order, except that for Anli with no login any entry
			// with the "anli" template is dropped. For example, 3 server entries with showSing "1"
			// and a non-cctvzq OEM give karaoke, the 3 entries, rank, topic: 6 items.
			loclNavigation = new ArrayList<FilmClass>();
			int len = navigation.getFilmList().size();
			for (int i = 0; i < len; i++) {
				if(OemType.getOemType(Config.GetInstance().getOemType())==OemType.Anli && !isLogin){
					if(!"anli".equals(navigation.getFilmList().get(i).getTemplate())){
						loclNavigation.add(navigation.getFilmList().get(i));
					}
				}else{
					loclNavigation.add(navigation.getFilmList().get(i));
				}
			}
			if ("1".equals(Config.GetInstance().getShowSing())){
				FilmClass s = new FilmClass();
				s.setChannelId("karaoke");
				s.setFilmClassName("爱唱歌");
				s.setTemplate("karaoke");
				// Karaoke is inserted at the front, so every server entry moves one index to the
				// right.
				loclNavigation.add(0,s);
			}
			// The rank entry is left out only for the cctvzq OEM type.
			if (OemType.getOemType(Config.GetInstance().getOemType())!=OemType.cctvzq){
				FilmClass rankFc = new FilmClass();
				rankFc.setChannelId("rank");
				rankFc.setFilmClassName("排行榜");
				rankFc.setTemplate("rank");
				loclNavigation.add(rankFc);
			}
			FilmClass topickFc = new FilmClass();
			String topicName = "专题";
			// The topic entry is always appended last; only its label changes for cctvzq.
			if (OemType.getOemType(Config.GetInstance().getOemType())==OemType.cctvzq){
				topicName = "优惠活动";
			}
			topickFc.setChannelId("topic");
			topickFc.setFilmClassName(topicName);
			// This second call replaces "topic", so "topiclist" is the channel id that gets
			// reported for this entry.
			topickFc.setChannelId("topiclist");
			topickFc.setTemplate("topic");
			loclNavigation.add(topickFc);
			int navigationLen = loclNavigation.size();
			List<String> navigationDataList = new ArrayList<String>(navigationLen);
			List<UserActionReportInfo> userActionReportInfos4Nav = new ArrayList<UserActionReportInfo>();// 上报信息
			// One label and one report record per shown entry, in the same order, so their indices
			// match the click index. The page type comes from the template.
			for (int i = 0; i < navigationLen; i++) {
				navigationDataList.add(loclNavigation.get(i).getFilmClassName());
				UserActionReportInfo info4Nav = new UserActionReportInfo();
				info4Nav.id = loclNavigation.get(i).getChannelId();
				info4Nav.index = String.valueOf(i);
				info4Nav.moduleType = "channelNavi";
				if ("topic".equals(loclNavigation.get(i).getTemplate())) {
					info4Nav.pageType = "topiclist";
				} else if ("rank".equals(loclNavigation.get(i).getTemplate())) {
					info4Nav.pageType = "rank";
				} else {
					info4Nav.pageType = "index";
				}
				userActionReportInfos4Nav.add(info4Nav);
			}

			navigationView.setData(navigationDataList);
			navigationView.setUserActionReportInfos(userActionReportInfos4Nav);
			break;
		case AD_SUCCESS:
			// The "column" value of the recommend URL is passed as the category code for the ad
			// dialog.
			String recommendUrl = AuthManager.GetInstance().getUrlList().getRecommend();
			String code = UrlUtil.getValueFromUrl(recommendUrl, "column");
			AdManager.getInstance().showAdDialogByCateCode(this, code);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back opens a confirm dialog; "确定" exits and "取消" only dismisses it. Returning true keeps
		// the base class from handling the key.
		case KeyEvent.KEYCODE_BACK:
			new TVAlertDialog.Builder(this).setDialogContent("您确定要退出应用吗？").setCancelable(false).setRightFocus()
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doExit();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			handled = true;
			break;
		// There is no break here, so after the log hook MENU also reaches super.onKeyDown.
		case KeyEvent.KEYCODE_MENU:
			UploadLogControler.onMenuKeyDown();
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * finish runs at once on the calling thread while the teardown continues on the worker. The
	 * last step, killProcess, ends the process together with that worker thread.
	 */
	private void doExit() {
		new Thread() {
			public void run() {
				UserActionReportInfo info = new UserActionReportInfo();
				info.moduleType = "index";
				UserActionReportManager.GetInstance().report(info, "return");
				UploadLogControler.closeLogcatProcess();
				ProxyManager.GetInstance().exitProxy();
				AuthManager.GetInstance().clear();
				// The auth exit call happens only when the config flag is "1"; clear above runs
				// every time.
				if ("1".equals(Config.GetInstance().getExitKillAuth())) {
					AuthManager.GetInstance().exitAuth();
				}
				if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
					VDownloader.GetInstance().stopDownloadService(HomeActivity.this);// 关闭下载服务
				}
				stopXmpp();
				stopCheckService();
				stopUpgradeService();
				// Unbinding is limited to Anli because onCreate binds only for that OEM type.
				if(OemType.getOemType(Config.GetInstance().getOemType())==OemType.Anli){
					stopAnliSerivce();
				}
				DBManager.getInstance().closeDB();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// MENU counts as handled only when a user exists and onMenuKeyUp returns false. Other keys
		// return false without calling super.onKeyUp.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (AuthManager.GetInstance().getUser() != null && !UploadLogControler.onMenuKeyUp(AuthManager.GetInstance().getUser().getOemid())) {
				handled = true;
			}
			break;
		}
		return handled;
	}

	private void stopXmpp() {
		Intent i = new Intent();
		i.setClass(this, XmppService.class);
		stopService(i);
	}

	private void stopCheckService() {
		Intent i = new Intent();
		i.setClass(this, LocalCacheService.class);
		stopService(i);
	}
	private void stopAnliSerivce() {
		if(mConnection!=null){
			unbindService(mConnection);
		}
	}

	private void stopUpgradeService() {
		UpgradeManager.GetInstance().stopUpgradeCheck(this);
	}
	



	@Override
	protected void onDestroy() {
		LogUtil.d("HomeActivity---------->onDestroy");
		super.onDestroy();
	}

	@Override
	protected void execGC() {
		navigation = null;
		RecommendTop = null;
		RecommendBottom = null;
	}

}
