/*
 * Shows one title's detail page and drives everything attached to it: favorites, related or series
 * lists, price, resume point, playback and downloads. Each network call runs on its own thread,
 * stores its result in a field and posts a what code. doHandleMessage handles that code, so these
 * fields are the state shared between the worker threads and the UI side. The chain starts in
 * getData, goes through getMovieInfo to GET_INFO_SUCCESS, and for single titles continues through
 * getContentInfo and getPlayInfo. The play-info result wires the play, buy, selection and download
 * listeners. A broadcast receiver keeps the download button in step with the downloader while the
 * activity is alive.
 */
package com.mirono.epg.view.movies.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.Config;
import com.mirono.epg.Config.OemType;
import com.mirono.epg.accountlib.myaccount.ChooseActivity;
import com.mirono.epg.accountlib.myaccount.OrderActivity;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.common.ConvertUtil;
import com.mirono.epg.cooperation.cibn.CIBNManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeInfo;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.OrderInfo;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.DataResult;
import com.mirono.epg.corelib.model.transscreen.ResumePlay;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.NumberNavigatorDialog;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.DetailView;
import com.mirono.epg.corelib.ui.view.DetailView.MovieDetailViewBuyListener;
import com.mirono.epg.corelib.ui.view.DetailView.MovieDetailViewCollectionListener;
import com.mirono.epg.corelib.ui.view.DetailView.MovieDetailViewDownloadListener;
import com.mirono.epg.corelib.ui.view.DetailView.MovieDetailViewPlayListener;
import com.mirono.epg.corelib.ui.view.DetailView.MovieDetailViewSelectionListener;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.NumberNavigator.NumberNavigatorListener;
import com.mirono.epg.corelib.ui.view.SingleLineScrollMovieView;
import com.mirono.epg.corelib.ui.view.VarietySelectionView;
import com.mirono.epg.corelib.ui.view.VarietySelectionViewListener;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.VDownLoadItem.DownType;
import com.mirono.epg.download.VDownloadResult;
import com.mirono.epg.download.VDownloader;
import com.mirono.epg.model.play.PlayHelper;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.upgrade.VUpgrade;
import com.mirono.epg.view.movies.RecommendActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.CollectionUtil;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.util.prop.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieDetailActivity extends BaseActivity {
	/**
	 * What codes posted by the worker threads below; each is handled by one case of
	 * doHandleMessage, and any other value falls to the default case.
	 */
	private static final int GET_INFO_SUCCESS = 1;
	private static final int GET_SINGLELINE_SUCCESS = 4;
	private static final int GET_MOVIE_SERIESLIST_SUCCESS = 5;
	private static final int GET_ZY_SERIESLIST_SUCCESS = 7;
	private static final int GET_ISFAVORITE_SUCCESS = 16;
	private static final int GET_ADDFAVORITE_SUCCESS = 18;
	private static final int GET_ADDFAVORITE_FAIL = 19;
	private static final int GET_CANCELFAVORITE_SUCCESS = 20;
	private static final int GET_CANCELFAVORITE_FAIL = 21;
	private static final int GET_GETPLAYINFO_SUCCESS = 22;
	private static final int GET_CONTENTINFO_SUCCESS = 23;
	private static final int GET_RESUME_SUCCCESS = 33;
	private static final int OFFLINE = 34;
	private static final int GET_DOWNLOAD_STATUS_SUCCCESS = 35;
	private static final int ORDERLISTINFO_SUCCESS = 36;
	
	/**
	 * Page sizes passed to getFilmsOfTopic: 6 per page when mType is 7 or 9, 10 for every other
	 * type.
	 */
	private static final int PAGECOUNT_ZY = 6;
    private static final int PAGECOUNT_MOVIE = 10;

	private DetailView movieDetailView = null;
	private NumberNavigatorDialog numberNavigatorDialog = null;
	private RelativeLayout midLine = null;
	private TextView singleTitle = null;
	private SingleLineScrollMovieView singleMovieView = null;
	private VarietySelectionView varietySelectionView = null;
	private List<Film> relatedFilms = null;
	private Detail movieDetail = null;
	private List<Product> products = null;
	/**
	 * Set by the getIsFavorite thread and flipped only after an add or cancel succeeds; it decides
	 * whether the collection button calls addFavorite or cancelFavorite.
	 */
	private boolean isFavorite = false;
	private DataResult favoriteResult = null;
	private PlayInfo playInfo = null;
	private boolean isSeries = false;
	/**
	 * Episode index used for play and download. It starts as "1" and is replaced by the first
	 * resume record's content index in getResumeInfo.
	 */
	private String sid = "1";
	/**
	 * Resume progress handed to PlayHelper. 0 starts from the beginning; onResume resets it before
	 * re-querying play info.
	 */
	private int playTime = 0;
	private FilmAndPageInfo filmAndPageInfoSerieslist = null;
	/**
	 * Parsed from the detail's true content count. A value above 1 turns on the number navigator
	 * for picking an episode.
	 */
	private int onLineSize = 0;
	/**
	 * Lets the first onResume after onCreate or onNewIntent skip reloading, because getData has
	 * already started the chain.
	 */
	private boolean isFirst = true;
	/**
	 * True when the detail is fetched by source URL instead of by mid; getMovieInfo reads it on
	 * its own thread.
	 */
	private boolean isUrl = false;
	private ContentInfo contentInfo;
	/**
	 * True for charged titles; it controls whether non-series titles show the buy button.
	 */
	private boolean isBuy = false;
	private String mType = "";
	private boolean isShowDownload = false;
	private boolean isCanDownLoad = false;
	/**
	 * -1 until known. After that, 0 means not downloaded or failed, 1 waiting, downloading or
	 * paused, and 2 finished, as mapped in getDownloadStatus and the receiver.
	 */
	private int downStatus = -1;
	/**
	 * Set in onDestroy and after the week-card screen is launched, so the worker thread in the
	 * play-info case starts that screen at most once per instance.
	 */
	private boolean isDestroy=false;
	private LinearLayout mainLayout=null;
	private OrderListInfo orderListInfo=null;
	private String localUrl=null;
	private String fromApp=null;

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case GET_INFO_SUCCESS:
			// For mType "23", stores a local login flag, requests the user's order list (handled
			// in ORDERLISTINFO_SUCCESS) and swaps the page background.
			if("23".equals(mType)){
				LocalManager.GetInstance().saveLocal("islogin", "1");
				getUserOrderList();
				mainLayout.setBackgroundResource(R.drawable.cs_movies_bg_anli);
			}
			// setMType and the branches below read mType, which getMovieInfo set before posting
			// this code.
			setMType();
			getIsFavorite(movieDetail.getMid());
			// Series titles load page 1 of their episode list and skip content and play info.
			// Single titles load content info, which chains into getPlayInfo, plus up to 10
			// related films.
			if (isSeries) {
				if ("9".equals(mType) || "7".equals(mType)) {
					singleTitle.setText(R.string.movie_detail_singletitle_selection);
				} else {
					singleTitle.setText(R.string.movie_detail_singletitle_series);
				}
				getSerieslist(1);
			} else {
				getContentInfo();
				singleTitle.setText(R.string.movie_detail_singletitle_recommend);
				getRelatedMovies(movieDetail.getMid());
			}
			setDetailData();
			// isShowDownload is true only when downloads are allowed by config and the detail
			// marks the title downloadable.
			if (isShowDownload) {
				getDownloadStatus();
			}

			// The navigator dialog is built once here and only when more than one episode is
			// online; doSelection shows the same instance later.
			if (onLineSize > 1) {
				movieDetailView.setIsTV(true);
				numberNavigatorDialog = new NumberNavigatorDialog(
						MovieDetailActivity.this, onLineSize, true);
				numberNavigatorDialog
						.setNumberNavigatorListener(new NumberNavigatorListener() {

							@Override
							public void onGotoNumber(int number) {
								numberNavigatorDialog.dismiss();
								
								// Episodes in the un-enable list show a message instead of
								// playing. Numbers are compared as strings, so number 3 matches
								// the entry "3".
								if(!CollectionUtil.isEmpty(movieDetail.getUnEnableList()) && movieDetail.getUnEnableList().contains(String.valueOf(number))){
									new TVAlertDialog.Builder(MovieDetailActivity.this)
									.setCancelable(false).setDialogContent("该集介质不存在")
									.setPositiveButton(R.string.cs_uicore_common_ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).create().show();
								}else{
									// Plays the chosen episode number from position 0, using the
									// current product from playInfo.
									PlayHelper.GetInstance().play(
											MovieDetailActivity.this, movieDetail,
											contentInfo.getContent(),
											playInfo.getCurrentProduct(),
											String.valueOf(number), 0);
								}
							}
						});
			}
			break;
		case GET_ADDFAVORITE_SUCCESS:
			isFavorite = true;
			movieDetailView.setIsCollectioned(isFavorite);
			break;
		case GET_ADDFAVORITE_FAIL:
			Toast.makeText(MovieDetailActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		case GET_ISFAVORITE_SUCCESS:
			movieDetailView.setIsCollectioned(isFavorite);
			movieDetailView
					.setMovieDetailViewCollectionListener(new MovieDetailViewCollectionListener() {

						@Override
						public void doCollection() {
							if (isFavorite) {
								cancelFavorite(movieDetail);
							} else {
								addFavorite(movieDetail);
							}
						}
					});
			break;
		case GET_CANCELFAVORITE_SUCCESS:
			isFavorite = false;
			movieDetailView.setIsCollectioned(isFavorite);
			break;
		case GET_CANCELFAVORITE_FAIL:
			Toast.makeText(MovieDetailActivity.this, "取消收藏失败，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case GET_GETPLAYINFO_SUCCESS:
			// Price shown is taken from the first product only; an empty or null list leaves the
			// price unset.
			if (!CollectionUtil.isEmpty(products)) {
				movieDetailView.setPrice(products.get(0).getCostFee(), products
						.get(0).getFee());
			}

			String description = playInfo.getOrderDescription();
			if (OemType.getOemType(Config.GetInstance().getOemType()) == OemType.cctvzq) {
				// 把 详情页“总价 优惠 *影片*”里的二级包月价格下面显示的“影片”都改为“内容”
				// ①“*影片包月会员XX元*”->“*内容包月会员XX元*”
				// ②“允许点播央视*影片*”->“允许点播央视*内容*”
				description = description.replaceAll("影片", "内容");
			}
			movieDetailView.setOrder(description);

			// Charged titles become preview-only with a buy option and no download. Free titles
			// allow download and fetch the resume point next.
			if (playInfo.getOrderInfo().equals(PlayManager.OrderInfo.CHARGE)) {
				// For one OEM type, a charged title also checks on a worker thread whether the
				// week-card offer screen should open.
				if(OemType.getOemType(Config.GetInstance().getOemType()) == OemType.SyvoVio){
					new Thread() {

						@Override
						public void run() {
							// Runs on a worker thread because the consume list comes from the
							// account service. hasWeekCardOrder becomes true only if a consume record with
							// that exact sequence number exists.
							boolean hasWeekCardOrder = false;
							ConsumeListInfo cli = AccountManager.GetInstance()
									.getConsumeInfo();
							if (cli != null) {
								int size = cli.getConsumeList().size();
								List<ConsumeInfo> ciList = cli.getConsumeList();
								for (int i = 0; i < size; i++) {
									if (ciList.get(i).getSeqno()
											.equals("969696")) {
										hasWeekCardOrder = true;
										break;
									}
								}
							}
							// All three must hold: no matching consume record, the
							// give_weekcard_key preference not set, and the activity not
							// destroyed. Setting isDestroy afterwards stops this instance from
							// launching the screen again.
							if (!hasWeekCardOrder
									&& !SharedPreferencesUtil.getBoolean(
											MovieDetailActivity.this,
											"syvovio_mirono",
											"give_weekcard_key")
											&& !isDestroy) 
							{
								skipToWeekDialog();
								isDestroy = true;

							}

						};
					}.start();
				}
				isBuy = true;
				movieDetailView.setIsPreview(true);
				isCanDownLoad = false;
			} else {
				isBuy = false;
				isCanDownLoad = true;
				getResumeInfo(movieDetail.getMid());
			}
			// The buy button exists only for non-series titles; series titles never reach
			// setShowBuy.
			if (!isSeries) {
				movieDetailView.setShowBuy(isBuy);
				if (isBuy) {
					movieDetailView
							.setMovieDetailViewBuyListener(new MovieDetailViewBuyListener() {

								@Override
								public void doBuy() {
									// The purchase screen gets both fees of the first product, the
									// title ids, the current content's fid and index, and the
									// detail's type, CDN type, cpid and name. The fee from getFee
									// travels under the key "free".
									Intent intent = new Intent();
									intent.putExtra("cost", products.get(0)
											.getCostFee());
									intent.putExtra("free", products.get(0)
											.getFee());
									intent.putExtra("mid",
											movieDetail.getMid());
									intent.putExtra("fid", contentInfo
											.getContent().getFid());
									intent.putExtra("sid", contentInfo
											.getContent().getContentIndex());
									intent.putExtra("mtype", movieDetail
											.getMType());
									intent.putExtra("cdntype", movieDetail
											.getCdnType());
									intent.putExtra("cpid", movieDetail.getCpid());
									intent.putExtra("filmname", movieDetail
											.getFilmName());
									intent.setClass(
											MovieDetailActivity.this,
											ChooseActivity.class);
									startActivity(intent);
								}
							});
				}
			}
			movieDetailView
					.setMovieDetailViewPlayListener(new MovieDetailViewPlayListener() {

						@Override
						public void doPlay() {
							LogUtil.d("MovieDetailActivity------------------->Config.GetInstance().getLocalPlay()"+	Config.GetInstance().getLocalPlay());
							// With local play on, the downloader's status list for this mid, sid
							// and name is checked. If it has at least two elements, element 1 is
							// used as the file URL; a shorter or null list falls back to online
							// play.
							if ("1".equals(Config.GetInstance().getLocalPlay())) {
								List<?> listDate = VDownloader.GetInstance()
										.getDownloadStatus(
												movieDetail.getMid(), sid,  movieDetail.getFilmName());
								if (listDate != null && listDate.size() >= 2) {
									// The player listener is cleared before local playback starts;
									// only a one-item playlist built from the local URL is passed.
									MironoPlayer.GetInstance()
											.setMironoPlayerListener(null);
									LogUtil.d("MovieDetailActivity------------------->localPlayer");
									localUrl = (String) listDate.get(1);
									List<PlayItem> playItems = new ArrayList<PlayItem>();
									PlayItem item = new PlayItem();
									item.setSid(sid);
									item.setMid(movieDetail.getMid());
									item.setFilmName(movieDetail.getFilmName());
									item.setPlayUrl(localUrl);
									playItems.add(item);
									MironoPlayer.GetInstance().startPlay(
											MovieDetailActivity.this,
											playItems, 0);
								} else {
									onLinePlay();
								}
							} else {
								onLinePlay();
							}
						}

						// Online play uses the sid and playTime that getResumeInfo may have
						// replaced, so a free title resumes where the first resume record left
						// off.
						private void onLinePlay() {
							LogUtil.d("MovieDetailActivity------------------->onLinePlay");
							PlayHelper.GetInstance().play(
									MovieDetailActivity.this, movieDetail,
									contentInfo.getContent(),
									playInfo.getCurrentProduct(), sid, playTime);
						}
					});
			movieDetailView
					.setMovieDetailViewSelectionListener(new MovieDetailViewSelectionListener() {

						@Override
						public void doSelection() {
							// numberNavigatorDialog is only created when onLineSize > 1, so for
							// single-episode titles the selection action does nothing.
							if (onLineSize > 1
									&& numberNavigatorDialog != null) {
								numberNavigatorDialog.show();
							}
						}
					});
			
			break;
		case GET_SINGLELINE_SUCCESS:
			// One report entry per related film, with its position as the index, so report index i
			// matches the item at position i in the row.
			int len = relatedFilms.size();
			List<UserActionReportInfo> infos = new ArrayList<UserActionReportInfo>();
			for (int i = 0; i < len; i++) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.id = relatedFilms.get(i).getMid();
				info.index = String.valueOf(i);
				info.moduleType = "relatedMovies";
				info.pageType = "detail";
				infos.add(info);
			}
			singleMovieView.setUserActionReportInfos(infos);
			singleMovieView.setData(ConvertUtil.changeFilmListToItemList(
					relatedFilms, false));
			singleMovieView.setVisibility(View.VISIBLE);
			singleMovieView.setMovieViewListener(new MovieViewListener() {

				@Override
				public void onPlay(MovieItem item) {

				}

				@Override
				public void onItemSelected(MovieItem item, int index) {
					// index refers to relatedFilms, the same list the row was built from. The
					// activity finishes and restarts itself with that film's source URL, which
					// sends getData down the isUrl path.
					Film film = relatedFilms.get(index);
					MovieDetailActivity.this.finish();
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("movieUrl", film.getSourceUrl());
					intent.setClass(MovieDetailActivity.this,
							MovieDetailActivity.class);
					startActivity(intent);
				}

				@Override
				public void onGotoPage(int pageNo) {

				}
			});
			break;
		case GET_MOVIE_SERIESLIST_SUCCESS:
			// Movie-type series reuse the single-line row and hide the paged selection view.
			singleMovieView.setData(ConvertUtil.changeFilmListToItemList(
					filmAndPageInfoSerieslist.getFilmList(), false));
			singleMovieView.setVisibility(View.VISIBLE);
			varietySelectionView.setVisibility(View.GONE);
			singleMovieView.setMovieViewListener(new MovieViewListener() {

				@Override
				public void onPlay(MovieItem item) {

				}

				@Override
				public void onItemSelected(MovieItem item, int index) {
					Film film = filmAndPageInfoSerieslist.getFilmList().get(
							index);
					MovieDetailActivity.this.finish();
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("movieUrl", film.getSourceUrl());
					intent.setClass(MovieDetailActivity.this,
							MovieDetailActivity.class);
					startActivity(intent);
				}

				@Override
				public void onGotoPage(int pageNo) {

				}
			});
			break;
		case GET_ZY_SERIESLIST_SUCCESS:
			// Series of types 7, 9, 24 and 25 use the paged selection view with per-item report
			// entries plus entries for the previous and next page controls.
			int len4ser = filmAndPageInfoSerieslist.getFilmList().size();
			List<UserActionReportInfo> infos4ser = new ArrayList<UserActionReportInfo>();
			for (int i = 0; i < len4ser; i++) {
				UserActionReportInfo info4ser = new UserActionReportInfo();
				info4ser.id = filmAndPageInfoSerieslist.getFilmList().get(i)
						.getMid();
				info4ser.index = String.valueOf(i);
				info4ser.moduleType = "seriesContent";
				info4ser.pageType = "detail";
				infos4ser.add(info4ser);
			}
			varietySelectionView.setUserActionReportInfos(infos4ser);
			varietySelectionView
					.setUserActionReportInfo4Previous(new UserActionReportInfo(
							"detail"));
			varietySelectionView
					.setUserActionReportInfo4Next(new UserActionReportInfo(
							"detail"));

			// Uses the local changeFilmListToItemList, which fills the focus and show-time text by
			// type, rather than ConvertUtil.
			varietySelectionView
					.setData(changeFilmListToItemList(filmAndPageInfoSerieslist
							.getFilmList()));
			varietySelectionView
					.setListener(new VarietySelectionViewListener() {

						@Override
						public void onPlay(MovieItem item, int index) {
							// Plays an episode directly by its id, without going through this
							// title's content or play info.
							PlayHelper.GetInstance().play(
									MovieDetailActivity.this, item.id);
						}

						@Override
						public void onGotoPage(int pageNo) {
							// Paging refetches through getSerieslist, which posts
							// GET_ZY_SERIESLIST_SUCCESS again and rebuilds this view with the new
							// page.
							getSerieslist(pageNo);
						}
					});
			varietySelectionView.setPageInfo(
					filmAndPageInfoSerieslist.getPageIndex(),
					filmAndPageInfoSerieslist.getPageCount());
			varietySelectionView.setVisibility(View.VISIBLE);
			singleMovieView.setVisibility(View.GONE);
			break;
		case GET_RESUME_SUCCCESS:
			// The resume option appears only for a positive progress; with no resume record
			// playTime keeps its earlier value.
			if (playTime > 0) {
				movieDetailView.setIsResume(true);
			} else {
				movieDetailView.setIsResume(false);
			}
			break;
		case GET_CONTENTINFO_SUCCESS:
			// Content info is loaded, so play info can now be queried with its fid and content
			// index.
			getPlayInfo();
			break;
		case OFFLINE:
			// Reached when the detail has no content count. The only button closes the page.
			new TVAlertDialog.Builder(MovieDetailActivity.this)
			.setCancelable(false).setDialogContent("影片已下线")
			.setPositiveButton(R.string.cs_uicore_common_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							MovieDetailActivity.this.finish();
						}
					}).create().show();
			break;
		case GET_DOWNLOAD_STATUS_SUCCCESS:
			// downStatus was set on the worker thread before this code was posted.
			movieDetailView.setDownLoadStatus(downStatus);
			movieDetailView
					.setMovieDetailViewDownloadListener(new MovieDetailViewDownloadListener() {

						@Override
						public void doDownload() {
							// With downloads allowed: 2 plays the title, 1 opens the download
							// manager, 0 starts a new download. -1 matches no branch and does
							// nothing.
							if (isCanDownLoad) {
								if (downStatus == 2) {
									PlayHelper.GetInstance().play(
											MovieDetailActivity.this,
											movieDetail, contentInfo.getContent(),
											playInfo.getCurrentProduct(), sid, playTime);
								} else if (downStatus == 1) {
									VDownloader.GetInstance().getGotoDownloadManager(
											MovieDetailActivity.this);
								} else if (downStatus == 0) {
									startDownload();
								}
							} else {
								// Charged titles clear isCanDownLoad, so they only get a message.
								new TVAlertDialog.Builder(MovieDetailActivity.this)
								.setCancelable(false)
								.setDialogContent("影片为收费影片，请去我的账号充值后再下载")
								.setPositiveButton(R.string.cs_uicore_common_ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {

											}
										}).create().show();
							}
						}
					});
			break;
		case ORDERLISTINFO_SUCCESS:
			// Only an empty order list prompts. Confirming opens the order screen and cancelling
			// also closes this page; a non-empty list leaves the page as it is.
			if(orderListInfo!=null){
				List<OrderInfo> orderInfos = orderListInfo.getOrderList();
				if(CollectionUtil.isEmpty(orderInfos)){
					new TVAlertDialog.Builder(MovieDetailActivity.this)
					.setCancelable(false).setDialogContent("您没有订购优朋套餐，请订购")
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setClass(MovieDetailActivity.this,
											OrderActivity.class);
									startActivity(intent);
									MovieDetailActivity.this.finish();
								}
							}).setNegativeButton(R.string.cs_uicore_common_cancel
									, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											MovieDetailActivity.this.finish();
										}
									}).create().show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds selection items from films. Type 7 takes focus text from the subject and show time
	 * from mshowtime. Types 9, 24 and 25 take focus text from watch focus and show time from the
	 * subject. Any other type gets only its id.
	 */
	private List<MovieItem> changeFilmListToItemList(List<Film> l) {
		List<MovieItem> list = new ArrayList<MovieItem>();
		for (int i = 0; i < l.size(); i++) {
			MovieItem item = new MovieItem();
			item.id = l.get(i).getMid();
			if("7".equals(l.get(i).getMType())){
			    item.WatchFocus=l.get(i).getSubject();
                item.Mshowtime=l.get(i).getMshowtime();
			}else if("9".equals(l.get(i).getMType())){
				item.WatchFocus=l.get(i).getWatchFocus();
                item.Mshowtime=l.get(i).getSubject();
			}else if("25".equals(l.get(i).getMType())){
				item.WatchFocus=l.get(i).getWatchFocus();
                item.Mshowtime=l.get(i).getSubject();
			}else if("24".equals(l.get(i).getMType())){
				item.WatchFocus=l.get(i).getWatchFocus();
                item.Mshowtime=l.get(i).getSubject();
			}
			list.add(item);
		}
		return list;
	}
	
	/**
	 * 开始下载
	 */
	private void startDownload(){
		// Adds the current title and sid to the downloader on a worker thread, then handles the
		// result on the UI thread. The progress dialog opened here is closed there in every case.
		showDialog();
		new Thread(){
			@Override
			public void run() {
				final VDownloadResult vDownloadResult = VDownloader.GetInstance()
						.addDownloadItem( movieDetail.getFilmName(),
								movieDetail.getMid(), sid, contentInfo.getContent().getFid(),
								mType, MovieDetailActivity.this);
				runOnUiThread(new Runnable() {
					public void run() {
						cancelDialog();
						// VSUCCES means the download was queued, VFAIL shows the downloader's
						// message, and VCHOICE asks for a download disk. Any other status only closes
						// the progress dialog.
						if (vDownloadResult.getStatus() == VDownloader.VSUCCES) {
							// Both the view and downStatus move to 1, so the next press of the
							// download button opens the download manager.
							movieDetailView.setDownLoadStatus(1);
							downStatus = 1;
						} else if (vDownloadResult.getStatus() == VDownloader.VFAIL) {
							new TVAlertDialog.Builder(MovieDetailActivity.this)
							.setCancelable(false).setDialogContent(vDownloadResult.getMessage())
							.setPositiveButton(R.string.cs_uicore_common_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {

										}
									}).create().show();
						} else if (vDownloadResult.getStatus() == VDownloader.VCHOICE) {
							VDownloader.GetInstance().choseDownloadDisk();
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 获取当前下载状态
	 */
	private void getDownloadStatus(){
		// Maps the downloader's state for this mid and sid to downStatus: UNDOWN and ERROR give 0,
		// WAITING, DOWNLOADING and PAUSE give 1, and FINISH gives 2.
		new Thread(){
			public void run() {
				DownType type = DownType.UNDOWN;
				type = VDownloader.GetInstance().getDownloadStatus(
						movieDetail.getMid(), sid);
				if (DownType.UNDOWN == type) {
					downStatus = 0;
				} else if (DownType.ERROR == type) {
					downStatus = 0;
				} else if (DownType.WAITING == type) {
					downStatus = 1;
				} else if (DownType.DOWNLOADING == type) {
					downStatus = 1;
				} else if (DownType.PAUSE == type) {
					downStatus = 1;
				} else if (DownType.FINISH == type) {
					downStatus = 2;
				}
				// GET_DOWNLOAD_STATUS_SUCCCESS pushes downStatus to the view and installs the
				// download listener.
				sendMessageNotClosePb(GET_DOWNLOAD_STATUS_SUCCCESS);
			};
		}.start();
	}
	
	/**
	 * 获取当前集信息 默认取第一个可播放的集
	 */
	private void getContentInfo() {
		// Picks the episode to load and fetches its content info. Success posts
		// GET_CONTENTINFO_SUCCESS, which continues to getPlayInfo.
		showDialog();
		new Thread() {
			public void run() {
				// This local sid only selects which content to fetch; the sid field used for play
				// and download is not changed here.
				int sid=1;
				String contentCount=movieDetail.getContentCount();
				// An empty content count is treated as an offline title.
				if(TextUtils.isEmpty(contentCount)){
					sendMessage(OFFLINE);
				}else{
					int count=Integer.parseInt(contentCount);
					if(!CollectionUtil.isEmpty(movieDetail.getUnEnableList())){
						// Skips disabled episodes up to count - 1. With count 5 and disabled "1"
						// and "2", sid goes 1, 2, then stops at 3. With count 3 and both disabled,
						// the loop ends at sid 3 without checking it.
						while(sid<count){
							if(!movieDetail.getUnEnableList().contains(String.valueOf(sid))){
								//该集介质可播放
								break;
							}
							sid++;
						}
					}
					
					contentInfo = MovieManager.GetInstance().getContentInfo(
							movieDetail.getContentUrl(), String.valueOf(sid));
					if (contentInfo == null) {
						sendNetFailMessage("获取介质信息异常");
					} else {
						// Content status "1" is success; any other status shows the server's
						// message.
						if ("1".equals(contentInfo.getStatus())) {
							sendMessage(GET_CONTENTINFO_SUCCESS);
						} else {
							sendGetDataFailMessage(contentInfo.getMessage());
						}
					}
				}
			}
		}.start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.d("MovieDetailActivity-->onNewIntent-->and ");
		super.onNewIntent(intent);
		setIntent(intent);
		isFirst = true;
		isUrl = false;
		getData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("MovieDetailActivity-->onCreate-->and ");
		setContentView(R.layout.cs_movies_movie_detail);
		userActionReportInfo = new UserActionReportInfo("detail");
		init();
		getData();
		registerReceiver();
		VUpgrade upgrade = new VUpgrade(this);
		upgrade.startCheckUpgrade();
	}

	@Override
	protected void onResume() {
		LogUtil.d("MovieDetailActivity-->onResume");
		// Later resumes, such as returning from the purchase screen, re-query play info for single
		// titles from position 0 so price and buy state refresh.
		if (isFirst) {
			isFirst = false;
		} else {
			if (!isSeries){
				playTime = 0;
				getPlayInfo();
			}
		}
		super.onResume();
	}
	
	private void init() {
		mainLayout=(LinearLayout) findViewById(R.id.mainLayout);
		// Low-memory configs use a plain color instead of the background image.
		if("1".equals(Config.GetInstance().getIsLowMemory())){
			mainLayout.setBackgroundColor(EpgColor.mainBg);
		}else{
			mainLayout.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
		}
		movieDetailView = (DetailView) findViewById(R.id.movieDetailView);
		midLine = (RelativeLayout) findViewById(R.id.midLine);
		singleTitle = (TextView) findViewById(R.id.singleTitle);
		singleTitle.setTextSize(EpgFontManager.GetInstance().getContentSize());
		singleTitle.setShadowLayer(1f, 2f, 2f, EpgColor.textShadowLayer);
		singleMovieView = (SingleLineScrollMovieView) findViewById(R.id.singlelineMovieView);
		varietySelectionView = (VarietySelectionView) findViewById(R.id.varietySelectionView);
	}

	/**
	 * 获取相关影片
	 * @param mid 影片id
	 */
	private void getRelatedMovies(final String mid) {
		// Asks for up to 10 related films. An empty or null result posts nothing, so the row stays
		// hidden.
		new Thread() {
			public void run() {
				relatedFilms = SearchManager.GetInstance()
						.getRelatedMovies(mid, 10);
				if (!CollectionUtil.isEmpty(relatedFilms)) {
					sendMessageNotClosePb(GET_SINGLELINE_SUCCESS);
				}
			};
		}.start();
	}

	/**
	 * 获取页面数据
	 */
	private void getData() {
		// A movieUrl extra means lookup by source URL. Otherwise the mid comes from videoId when
		// cmdInfo is present, else from intentMid; no mid closes the page.
		String url = getIntent().getStringExtra("movieUrl");
		fromApp = getIntent().getStringExtra("fromApp");
		if (!TextUtils.isEmpty(url)) {
			isUrl = true;
			getMovieInfo(url);
		} else {
			String cmdinfo = getIntent().getStringExtra("cmdInfo");
			String intentMid;
			if (TextUtils.isEmpty(cmdinfo)) {
				intentMid = getIntent().getStringExtra("intentMid");
			} else {
				intentMid = getIntent().getStringExtra("videoId");
			}
			if (TextUtils.isEmpty(intentMid)) {
				finish();
			} else {
				// Intents without an action load the detail directly. Intents with an action first
				// pass the platform auth policy check.
				if(TextUtils.isEmpty(getIntent().getAction())){
					getMovieInfo(intentMid);
				}else{
					getOTTPolicy(intentMid);
				}
			}
		}

	}
	
	private void getOTTPolicy(final String mid){
		showDialog();
		new Thread(){
			public void run() {
				String policy = AuthManager.GetInstance().getUrlList()
						.getOttPlateAuthPolicy();
				LogUtil.d("getOTTPolicy -----> policy----->" + policy);
				if (!TextUtils.isEmpty(policy)) {
					if (!TextUtils.isEmpty(policy)) {
						// Anything from "?" on is dropped before comparing, so "1?x=y" becomes
						// "1".
						if (policy.contains("?")) {
							policy = policy.substring(0, policy.indexOf("?"));
						}
						// Policy "1" needs a non-empty OTT authentication result equal to
						// status_normal before loading. Policies "2" and "3" load directly, and
						// any other value posts nothing.
						if ("1".equals(policy)) {
							String ottResult = CIBNManager.GetInstance().getOTTResult();
							if(TextUtils.isEmpty(ottResult)){
								sendNetFailMessage();
							}else{
								if(CIBNManager.status_normal.equals(ottResult)){
									getMovieInfo(mid);
								}else{
									sendGetDataFailMessage("CIBN互联网电视认证失败请重试(状态码:"+ottResult+")如需帮助请拨打7x24 小时服务热线400-000-0000");
								}
							}
						} else if ("2".equals(policy)) {
							getMovieInfo(mid);
						} else if ("3".equals(policy)) {
							getMovieInfo(mid);
						}
					} else {
						sendNetFailMessage();
					}
				}
			}
		}.start();
	}
	/**
	 * 获取影片详情
	 */
	private void getMovieInfo(final String url) {

		new Thread() {
			@Override
			public void run() {
				// isUrl decides whether the argument is a source URL or a mid.
				if (isUrl) {
					movieDetail = MovieManager.GetInstance()
							.getDetailFromSrcUrl(url);
				} else {
					movieDetail = MovieManager.GetInstance().getDetailFromMid(
							url);
				}
				if (movieDetail == null) {
					sendNetFailMessage("获取详情信息异常");
				} else {
					// Status "1" is success. Type, online count, series flag and download
					// visibility are set before GET_INFO_SUCCESS is posted, because that case
					// reads all of them.
					if ("1".equals(movieDetail.getStatus())) {
						String online = movieDetail.getContentTrueCount();
						if (!TextUtils.isEmpty(online)) {
							onLineSize = Integer.parseInt(online);
						}
						mType = movieDetail.getMType();
						// Only stype "1" marks a series. Any other stype clears the flag.
						if ("1".equals(movieDetail.getStype())) {
							isSeries = true;
						} else {
							isSeries = false;
						}
						// isShowDownload is only ever set to true here, never back to false.
						if(!"1".equals(Config.GetInstance().getNotSupportDownload())){
							if ("1".equals(movieDetail.getIsdownload())) {
								isShowDownload = true;
							}
						}
						sendMessage(GET_INFO_SUCCESS);
					} else {
						sendGetDataFailMessage(movieDetail.getMessage());
					}
				}
			}
		}.start();
	}

	/**
	 * 获取播单信息
	 */
	private void getPlayInfo(){
		// Queries pricing and play rights for the loaded content. It needs both movieDetail and
		// contentInfo to be filled first.
		showDialog();
		new Thread() {
			@Override
			public void run() {
				playInfo = PlayManager.GetInstance()
						.getPlayInfo(movieDetail.getMid(),
								contentInfo.getContent().getFid(), contentInfo.getContent().getContentIndex(),
								movieDetail.getMType(), movieDetail.getCdnType(), movieDetail.getCpid());
				if (playInfo == null) {
					sendNetFailMessage("播放查询异常");
				} else {
					// Success here is status "0", unlike detail, content and series lookups, which
					// use "1".
					if ("0".equals(playInfo.getStatus())) {
						products = playInfo.getProductList();
						sendMessage(GET_GETPLAYINFO_SUCCESS);
					} else {
						// An empty order description falls back to the generic network-error text,
						// so the failure message is never blank.
						String descr=playInfo.getOrderDescription();
						if(TextUtils.isEmpty(descr)){
							descr=getText(R.string.cs_uicore_common_net_error).toString();
						}
						sendGetDataFailMessage(descr);
					}
				}
			}
		}.start();
	}

	/**
	 * 判断影片是否收藏
	 * @param mid 影片id
	 */
	private void getIsFavorite(final String mid) {
		showDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Whatever the lookup returns is posted, so the collection button is always wired
				// once this finishes.
				isFavorite = TransScreenManager.GetInstance().isFavorite(mid);
				sendMessage(GET_ISFAVORITE_SUCCESS);
			}
		}).start();
	}

	/**
	 * 获取续播信息
	 * @param mid 影片id
	 */
	private void getResumeInfo(final String mid) {
		showDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				ResumePlay resume=TransScreenManager.GetInstance().getAllResumeInfo(mid);
				if (resume != null && resume.getResumeInfoList() != null
						&& resume.getResumeInfoList().size() > 0) {
					// Only the first resume record is used; it sets both the episode index and the
					// progress. A missing or non-numeric progress value counts as position 0.
					sid = resume.getResumeInfoList().get(0).getContentIndex();
					LogUtil.d("getResumeInfo -- > sid - - >"+sid);
					try {
						playTime = Integer.parseInt(resume.getResumeInfoList().get(0)
								.getPlayProgress());
					} catch (NumberFormatException e) {
						playTime = 0;
					}
				}
				// Posted even without a resume record, so the resume option is still set from the
				// current playTime.
				sendMessage(GET_RESUME_SUCCCESS);
			}
		}).start();
	}
	
	/**
	 * 获取系列影片列表 选集 也走的这个
	 * @param pageNo 页码
	 */
	private void getSerieslist(final int pageNo) {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				// Page size depends on mType (6 for 7 or 9). The response is routed to the paged
				// selection view for types 7, 9, 24 and 25, and to the single-line row for the
				// rest.
				int pageCount=PAGECOUNT_MOVIE;
				if ("9".equals(mType) || "7".equals(mType)) {
					pageCount=PAGECOUNT_ZY;
				}
				filmAndPageInfoSerieslist = MovieManager.GetInstance()
						.getFilmsOfTopic(movieDetail.getContentUrl(),
								pageNo, pageCount);
				if (filmAndPageInfoSerieslist == null) {
					sendNetFailMessage("获取系列影片列表异常");
				} else {
					if ("1".equals(filmAndPageInfoSerieslist.getStatus())) {
						if ("9".equals(mType) || "7".equals(mType) || "24".equals(mType)
								|| "25".equals(mType)) {
							sendMessage(GET_ZY_SERIESLIST_SUCCESS);
						} else {
							sendMessage(GET_MOVIE_SERIESLIST_SUCCESS);
						}
					} else {
						sendGetDataFailMessage(filmAndPageInfoSerieslist.getMessage());
					}
				}
			}
		}.start();
	}
	
	/**
	 * 添加收藏
	 * @param film 影片
	 */
	private void addFavorite(final Film film) {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				// Only a result code of "0" counts as success, and only then is the favorite
				// mirrored to the cooperation layer.
				favoriteResult = TransScreenManager.GetInstance()
						.addFavorite(film.getMid(), film.getFilmName(),
								film.getImgUrl());
				if (favoriteResult != null
						&& "0".equals(favoriteResult.getResultCode())) {
					CooperationManager.GetInstance().getCooperation()
							.addFavorite(MovieDetailActivity.this,
									film.getMid(), film.getFilmName(),
									film.getImgUrl(), film.getContentTrueCount());
					sendMessage(GET_ADDFAVORITE_SUCCESS);
				} else {
					sendMessage(GET_ADDFAVORITE_FAIL);
				}
			}
		}.start();

	}
	
	/**
	 * 取消收藏
	 * @param film 影片
	 */
	private void cancelFavorite(final Film film) {
		showDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The delete call takes a list, so the single film is wrapped in a one-element
				// list; the cooperation layer gets a one-element list of its mid.
				List<Film> films = new ArrayList<Film>();
				films.add(film);
				favoriteResult = TransScreenManager.GetInstance()
						.deleteFavorite(films);
				if (favoriteResult != null
						&& "0".equals(favoriteResult.getResultCode())) {
					List<String> sList = new ArrayList<String>();
					sList.add(film.getMid());
					CooperationManager.GetInstance().getCooperation()
							.deleteFavorite(MovieDetailActivity.this, sList);
					sendMessage(GET_CANCELFAVORITE_SUCCESS);
				} else {
					sendMessage(GET_CANCELFAVORITE_FAIL);
				}
			}
		}).start();
	}

	/**
	 * 设置详情信息
	 */
	private void setDetailData() {
		// Fills the header from the loaded detail. Series put the initial focus on the collect
		// button and single titles put it on play.
		movieDetailView.setFilmName(movieDetail.getFilmName());
		movieDetailView.setYearMinsAreaType(getYearMinsAreaTypeContent());
		movieDetailView.setDirector(movieDetail.getDirector());
		movieDetailView.setActor(movieDetail.getActor());
		movieDetailView.setIntroduce(movieDetail.getIntroduction());
		movieDetailView.setPoster(movieDetail.getImgUrlB());
		movieDetailView.setIsSeries(isSeries);
		if (isSeries) {
			movieDetailView.setCollectFocus();
		} else {
			movieDetailView.setPlayFocus();
		}
		midLine.setVisibility(View.VISIBLE);
	}

	/**
	 * {日期}/{区域}/{分集业务共XX集/其他业务XX分钟}
	 */
	private String getYearMinsAreaTypeContent() {
		// Builds e.g. year 2012, area A, mType "1" and 40 episodes into "2012/A/共40集". Types 1, 6
		// and 8 show an episode count, 24 shows nothing more, and other types show the running
		// time in minutes.
		StringBuilder yearMinsAreaType = new StringBuilder();
		yearMinsAreaType.append(movieDetail.getYear()).append("/")
				.append(movieDetail.getArea());
		if ("1".equals(mType)) {
			yearMinsAreaType.append("/").append("共")
					.append(movieDetail.getContentTrueCount()).append("集");
		} else if ("6".equals(mType)) {
			yearMinsAreaType.append("/").append("共")
					.append(movieDetail.getContentTrueCount()).append("集");
		} else if ("8".equals(mType)) {
			yearMinsAreaType.append("/").append("共")
					.append(movieDetail.getContentTrueCount()).append("集");
		} else if ("24".equals(mType)) {
			// 该类型不显示集数或时长
		} else {
			yearMinsAreaType.append("/").append(movieDetail.getLongTime())
					.append("分钟");
		}
		String yearMinsAreaTypeStr = yearMinsAreaType.toString();
		// For one OEM type, series get an empty string instead.
		if(OemType.getOemType(Config.GetInstance().getOemType()) ==  OemType.cctvzq){
			if(isSeries){
				yearMinsAreaTypeStr = "";
			}
		}
		return yearMinsAreaTypeStr;
	}

	/**
	 * 设置影片类型标识
	 */
	private void setMType() {
		// Passes recognised type codes to the view unchanged, except that 25 becomes "30". Any
		// other type sends an empty string.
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
		} else if ("24".equals(mType)){
			mtype = "24";
		} else if ("25".equals(mType)) {
			mtype = "30";
		}
		movieDetailView.setData(mtype);
	}

	/**
	 * 注册广播监听
	 */
	private void registerReceiver() {
		// Listens for the downloader's status broadcasts; only "b", "f" and broadcast_dbstatus
		// change state in downloadReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("a");// 开始
		intentFilter.addAction("b");// 有下载完成
		intentFilter.addAction("c");// 下载中
		intentFilter.addAction("d");// 下载异常
		intentFilter.addAction("f");// 删除
		intentFilter.addAction("broadcast_dbstatus");
		registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * 解注册
	 */
	private void unRegisterReceiver() {
		// Must pair with the registration in onCreate; it runs from onDestroy.
		unregisterReceiver(downloadReceiver);
	}
	/**
	 * 监听下载
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts can arrive before the detail has loaded. Without a detail there is no mid
			// to compare, so they are ignored.
			if (action == null || movieDetail == null) {
				return;
			}
			if (action.equals("b")) {
				String mid = intent.getStringExtra("mid");
				if (mid != null && mid.equals(movieDetail.getMid())) {
					downStatus = 2;
					movieDetailView.setDownLoadStatus(downStatus);
				}
			} else if (action.equals("f")) {
				String mid = intent.getStringExtra("mid");
				if (mid != null && mid.equals(movieDetail.getMid())) {
					downStatus = 0;
					movieDetailView.setDownLoadStatus(downStatus);
				}
			} else if (action.equals("broadcast_dbstatus")) {//监控下载状态的改变动作
				
				LogUtil.d("MovieDetailActivity-->BROADCAST_DBSTATUS"
						+ "--------------->listStatus-->++++++++++++++++++++++++++++++++++++++");
				
				// A false flag means the download list is empty, so the title is marked not
				// downloaded.
				boolean exitDownload = intent.getBooleanExtra("exitDownload",
						false);
				if (exitDownload) {
					// 说明下载列表有数据
					String mid = movieDetail.getMid();
					Serializable extra;
					// If reading the listStatus extra fails or it is not a List, handling stops
					// and the button keeps its state.
					try {
						extra = intent.getSerializableExtra("listStatus");
					} catch (RuntimeException e) {
						return;
					}
					if (!(extra instanceof List)) {
						return;
					}
					// 判断是否包含当前播放的影片
					for (Object element : (List<?>) extra) {
						if (!(element instanceof VDownLoadItem)) {
							continue;
						}
						VDownLoadItem vDownLoadItem = (VDownLoadItem) element;
						if (vDownLoadItem.mid == null || !vDownLoadItem.mid.equals(mid)) {
							downStatus=0;
						}else{
							DownType currentStatus = vDownLoadItem.downType;
							if (currentStatus == DownType.DOWNLOADING
									|| currentStatus == DownType.WAITING
									|| currentStatus == DownType.PAUSE) {
								downStatus = 1;
							}else if(vDownLoadItem.downType == DownType.FINISH){
								downStatus=2;
							}else{
								downStatus=0;
							}
							break;
						}
					}
					movieDetailView.setDownLoadStatus(downStatus);
				} else {
					
					//说明下载列表没有数据
					downStatus = 0;
					movieDetailView.setDownLoadStatus(downStatus);
				}
			}
		}
	};	
	/**
	 * 切换到Dialog
	 */
	private void skipToWeekDialog() {
		// Runs on the worker thread from the play-info case. If no order list can be loaded,
		// nothing is launched.
		AccountManager am = AccountManager.GetInstance();
		OrderListInfo info = am.getOrderInfo();
		if (info == null) {
			return;
		}
		String count = info.getCount();
		// The week-card screen opens only when the order list loads and its count is missing or "0".
		if(count == null || count.equals("0")){
			Intent intent = new Intent();
			intent.setAction("com.mirono.epg.action.SyvoVioWeekCardDialog");
			startActivity(intent);
		}
	}
	@Override
	protected void onDestroy() {
		// Unregisters the download receiver and sets isDestroy, which stops a still-running
		// week-card check from opening its screen.
		super.onDestroy();
		unRegisterReceiver();
		isDestroy=true;
	}
	
	@Override
	protected void execGC() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from an external app (fromApp set) asks whether to stay. Staying opens the
		// recommendation screen and leaving closes the page. super is not called on that path, and
		// false is returned.
		boolean handled=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(!TextUtils.isEmpty(fromApp)){
				new  TVAlertDialog.Builder(this)
				.setCancelable(false).setDialogContent("留下来看看其他精彩内容吗?")
				.setPositiveButton("留下看看",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(MovieDetailActivity.this,
										RecommendActivity.class);
								startActivity(intent);
								MovieDetailActivity.this.finish();
							}
						}).setNegativeButton(
								"我要回去",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										MovieDetailActivity.this.finish();
									}
								}).create().show();
			}else{
				handled=super.onKeyDown(keyCode, event);
			}
		}else{
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	 private void getUserOrderList(){
	        // Fetches the user's orders for mType "23". A null result reports a network failure;
	        // otherwise ORDERLISTINFO_SUCCESS checks whether the list is empty.
	        showDialog();
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	orderListInfo = AccountManager.GetInstance()
	                        .getOrderInfo();
	                if (orderListInfo == null) {
	                    sendNetFailMessage();
	                } else {
	                	sendMessage(ORDERLISTINFO_SUCCESS);
	                }
	            }
	        }).start();
	    }
}
