/*
 * Starts video playback for a chosen title and episode through the shared MironoPlayer singleton,
 * and runs the in-player purchase flow when a play is a paid preview. play() stores the request,
 * then either opens the image player for view type "1" or builds the episode list and registers
 * the player callbacks before starting. The callbacks fetch each episode's URL on demand through
 * getNextUrl, save resume history, report start and stop to the cooperation and controller
 * managers, and show a preview hint once playback is prepared. The purchase buttons start worker
 * threads that call the account and play managers and post result codes to the handler. The
 * handler shows the follow-up dialog or passes a newly authorised URL to the player's controller.
 * Fields such as mAd, mContent, mIndex, orderInfo, productListInfo, urls and imgUrl are written on
 * worker threads and read by the handler.
 */
package com.mirono.epg.model.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralsadex.tvmanager.TTv3DManager;
import com.ralsadex.tvmanager.vo.EnTCL3DVideoDisplayFormat;
import com.mirono.epg.Config;
import com.mirono.epg.accountlib.pay.OrderDialog;
import com.mirono.epg.accountlib.pay.PayDialog;
import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.ap.User;
import com.mirono.epg.cooperation.mobile.ControllerManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.play.IPlay;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.play.PlayManager.PlayType;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.common.TVProgressDialog;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.MironoPlayer.AdInteractionUrlListener;
import com.mirono.epg.player.MironoPlayer.AdReportUrlListener;
import com.mirono.epg.player.MironoPlayer.NewPageReportUrlListener;
import com.mirono.epg.player.MironoPlayer.PageReportUrlListener;
import com.mirono.epg.player.MironoPlayer.PlayUrlListener;
import com.mirono.epg.player.MironoPlayer.ProxyServerUrlListener;
import com.mirono.epg.player.MironoPlayer.MironoPlayerListener;
import com.mirono.epg.player.ad.vo.ADUserCacheManager;
import com.mirono.epg.player.suhu.SohuPlayItem;
import com.mirono.haierstore.R;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one play session at a time; isPlaying blocks a second play() until the player
 * activity stops or is destroyed.
 */
public class ProxyPlay implements IPlay {

	/**
	 * Result codes posted by the worker threads and dispatched in handler.handleMessage; each code
	 * selects one follow-up UI action.
	 */
	private static final int GET_DATA_FAIL = 1;
	private static final int ACCESS_NET_FAIL = 2;
	private static final int GET_PAYDIALOG_INFO_SUCCESS = 3;
	private static final int GET_ORDERDIALOG_INFO_SUCCESS = 4;
	private static final int GET_PLAYURL_SUCCESS = 5;
	private static final int ORDER_SUCCESS = 6;
	/**
	 * Activity that requested playback; the player is started from it and the progress dialog is
	 * attached to it.
	 */
	private Activity mActivity = null;
	private String mPlayUrl = null;
	private Detail mDetail;
	private Content mContent;
	private PlayType mType;
	/**
	 * Playable episodes built by getPlayItems; the same list is passed to the player and later to
	 * chargePlay.
	 */
	public List<PlayItem> list;
	/**
	 * Position within list, not the episode number, because unavailable episodes are left out;
	 * onPrepared resyncs it to the player's current index.
	 */
	public int mIndex = 0;
	private Product mCurrentProduct = null;
	private int mPlayTime = 0;
	/**
	 * Result of the latest authorisation call; getNextUrl and getAdXml replace it, and its priview
	 * and priviewTime values decide whether a play counts as a preview.
	 */
	private Ad mAd = null;
	/**
	 * Player activity reported by onActivityCreate; all purchase dialogs are built on it, and
	 * startPlay finishes it before a new start.
	 */
	private Activity playActivity = null;
	private OrderListInfo orderInfo = null;
	private ProductListInfo productListInfo = null;

	public boolean isPlaying = false;
	private TVAlertDialog playHintDialog = null;
	private PayDialog payDialog = null;
	private OrderDialog orderDialog = null;
	/**
	 * Mobile pay link, shortened when a short link is returned, that getPayDialogInfo sets and
	 * showPayDialog displays.
	 */
	private String imgUrl = null;
	/**
	 * One order link per offered product, with the same indexes as the first entries of
	 * productListInfo's product list.
	 */
	private List<String> urls = null;

	@Override
	public void play(Activity activity, String url, int playTime,
			Detail detail, Content playContent, Product currentProduct,
			Ad adxml, PlayType type) {
		// Calls that arrive while a session is still marked as playing are dropped without any
		// effect.
		if (!isPlaying) {
			isPlaying = true;
			mActivity = activity;
			mPlayUrl = url;
			mDetail = detail;
			mContent = playContent;
			mCurrentProduct = currentProduct;
			mPlayTime = playTime;
			mType = type;
			mAd = adxml;
			// View type "1" opens the image player, which registers no lifecycle callbacks, so
			// isPlaying is cleared at once to let the next play() through.
			if ("1".equals(detail.getViewType())) {
				isPlaying = false;
				startImgPlayer(adxml.getPlayUrl());
			} else {
				getPlayItems();
				startPlay();
			}
		}
	}

	/**
	 * Opens the image viewer with the image URL list and records history at position 0; display
	 * type is 1, or 2 when the title's mtype is "26".
	 */
	private void startImgPlayer(String imgUrlList) {
		int type = 1;
		if("26".equals(mDetail.getMType())){
			type = 2;
		}
		MironoPlayer.GetInstance().startPlayImg(mActivity,
				mDetail.getFilmName(), imgUrlList,type);
		updateHistory(mDetail.getMid(), mContent.getContentIndex(), 0,
				mDetail.getFilmName(), mDetail.getImgUrl());
	}

	/**
	 * Builds one item per episode from 1 to contentTrueCount and skips episode numbers in the
	 * unavailable list. For example, a count of 5, unavailable ["2"] and content index "3" give
	 * sids 1,3,4,5 and mIndex 1.
	 */
	private void getPlayItems() {
		list = new ArrayList<PlayItem>();
		// Integer.parseInt throws NumberFormatException when the count is not a plain integer,
		// which aborts play() after isPlaying was set.
		int total = Integer.parseInt(mDetail.getContentTrueCount());
		for (int i = 0; i < total; i++) {
			// CDN type "2" gets SohuPlayItem instances; the other branch fills a plain PlayItem
			// with the same fields.
			if ("2".equals(mDetail.getCdnType())) {
				SohuPlayItem item = new SohuPlayItem();
				item.setMid(mDetail.getMid());
				item.setFilmName(mDetail.getFilmName());
				item.setPoster_small(mDetail.getImgUrl());
				item.setPoster_big(mDetail.getImgUrlB());
				item.setPainTouTime(0);
				item.setEndTime(0);
				// The sid is the 1-based episode number as a string, and it is compared as text
				// with the content index.
				item.setSid(String.valueOf(i + 1));
				item.setContentName("第" + (i + 1) + "集");
				item.setEpgid(mDetail.getEpgid());
				item.setCpid(mDetail.getCpid());

				// 如果是当前选中的就需要加上播放地址相关参数
				if (String.valueOf(i + 1).equals(mContent.getContentIndex())) {
					item.setFid(mContent.getFid());
					item.setIs3d(mContent.getIs3dvideo());
					item.setDownUrl(mContent.getDownUrl());
					// Only the selected episode gets a URL and resume time up front; the others
					// stay without fid and URL until getNextUrl fetches them.
					item.setPlayUrl(mPlayUrl);
					item.setContinuePlayTime(mPlayTime);
				}
				List<String> mUnavailableList = mDetail.getUnEnableList();
				if (mUnavailableList == null
						|| !mUnavailableList.contains(String.valueOf(i + 1))) {
					list.add(item);
					if (String.valueOf(i + 1).equals(
							mContent.getContentIndex())) {
						// mIndex changes only when the selected episode is kept; if that episode
						// is unavailable, mIndex keeps its previous value.
						mIndex = list.size() - 1;
					}
				}
			} else {
				PlayItem item = new PlayItem();
				item.setMid(mDetail.getMid());
				item.setFilmName(mDetail.getFilmName());
				item.setPoster_small(mDetail.getImgUrl());
				item.setPoster_big(mDetail.getImgUrlB());
				item.setPainTouTime(0);
				item.setEndTime(0);
				item.setSid(String.valueOf(i + 1));
				item.setContentName("第" + (i + 1) + "集");
				item.setEpgid(mDetail.getEpgid());
				item.setCpid(mDetail.getCpid());

				// 如果是当前选中的就需要加上播放地址相关参数
				if (String.valueOf(i + 1).equals(mContent.getContentIndex())) {
					item.setFid(mContent.getFid());
					item.setIs3d(mContent.getIs3dvideo());
					item.setDownUrl(mContent.getDownUrl());
					item.setPlayUrl(mPlayUrl);
					item.setContinuePlayTime(mPlayTime);
				}
				List<String> mUnavailableList = mDetail.getUnEnableList();
				if (mUnavailableList == null
						|| !mUnavailableList.contains(String.valueOf(i + 1))) {
					list.add(item);
					if (String.valueOf(i + 1).equals(
							mContent.getContentIndex())) {
						mIndex = list.size() - 1;
					}
				}
			}
		}

	}

	/**
	 * Sets up the singleton player before starting it: logo flags, URL supplier callbacks and the
	 * lifecycle listener. It then finishes any earlier player activity and starts playback from
	 * the list built by getPlayItems.
	 */
	private void startPlay() {
		MironoPlayer.GetInstance().setShowPlayLogo(false);
		String sohulogo = AuthManager.GetInstance().getUrlList().getSohulogo();
		LogUtil.d("ProxyPlay---------------->sohulogo " + sohulogo);
		// The logo flag is the text before any "?", trimmed, and only "1" turns it on; for example
		// "1?v=2" gives "1" and sets it to true.
		if (!TextUtils.isEmpty(sohulogo)) {
			if (sohulogo.contains("?")) {
				sohulogo = sohulogo.substring(0, sohulogo.indexOf("?")).trim();
			}
			MironoPlayer.GetInstance().setSohuLogoMaster(
					sohulogo.equals("1") ? true : false);
		}
		// The player asks for each episode's URL through this callback; the value is also saved on
		// the item so later reads find it.
		MironoPlayer.GetInstance().setPlayUrlListener(
				new PlayUrlListener() {

					public String getPlayUrl(PlayItem playItem) {
						String playUrl = getNextUrl(playItem);
						playItem.setPlayUrl(playUrl);
						return playUrl;
					}
				});

		// These suppliers read AuthManager's URL list at call time, not when they are registered,
		// so the player gets whatever list is current then.
		MironoPlayer.GetInstance().setPageReportUrlListener(
				new PageReportUrlListener() {
					@Override
					public String getPageReportUrl() {
						return AuthManager.GetInstance().getUrlList()
								.getReport();
					}
				});

		MironoPlayer.GetInstance().setAdInteractionUrlListener(
				new AdInteractionUrlListener() {
					
					@Override
					public String getAdInteractionUrl() {
						return AuthManager.GetInstance().getUrlList().getInteractionAdUrl();
					}
				});
		
		MironoPlayer.GetInstance().setAdReportUrlListener(
				new AdReportUrlListener() {
					
					@Override
					public String getAdReportUrl() {
						return AuthManager.GetInstance().getUrlList().getReportAdUrl();
					}
				});
		
		MironoPlayer.GetInstance().setNewPageReportUrlListener(
				new NewPageReportUrlListener() {
					
					@Override
					public String getNewPageReportUrl() {
						
						return AuthManager.GetInstance().getUrlList().getPlayReport();
					}
				});
		
		MironoPlayer.GetInstance().setProxyInfoListener(
				new ProxyServerUrlListener() {
					
					@Override
					public String getProxyServerUrl() {
						
						return ProxyManager.GetInstance().getProxyServer();
					}
				});
		
		// Receives the player's playback and activity lifecycle events; most handlers index
		// playList with currentIndex and so expect it to be in range.
		MironoPlayer.GetInstance().setMironoPlayerListener(
				new MironoPlayerListener() {

					public void onStopPlay(List<PlayItem> playList,
							int currentIndex, int playTime, int playerPosition,
							Context mContext) {
						// The resume point saved here is the stop position; updateHistory skips it
						// for preview plays.
						updateHistory(playList.get(currentIndex).getMid(),
								playList.get(currentIndex).getSid(), playTime,
								playList.get(currentIndex).getFilmName(),
								playList.get(currentIndex).getPoster_small());
						// A play is a preview when an ad result exists, its priview is non-null
						// and not "0", and its priviewTime is not "0". This is the opposite of
						// updateHistory's skip test.
						boolean isPreview = false;
						if (mAd != null
								&& !"0".equals(mAd.getPriview())
								&& mAd.getPriview() != null
								&& !"0".equals(mAd.getPriviewTime())) {
							isPreview = true;
						}
						CooperationManager.GetInstance().getCooperation()
								.stopPlay(mContext,
										playList.get(currentIndex).getMid(),
										playList.get(currentIndex).getSid(),
										playList.get(currentIndex).getFid(),
										playList.get(currentIndex).getFilmName(),
										playList.get(currentIndex)
												.getPoster_small(),
										playList.size(), playTime,
										playerPosition,
										playList.get(currentIndex).getIs3d(),
										isPreview);
						// The controller is told about the stop with the list index and an empty
						// final argument.
						ControllerManager
								.GetInstance()
								.onStopPlay(
										playList.get(currentIndex).getMid(),
										playList.get(currentIndex).getSid(),
										currentIndex,
										playList.get(currentIndex)
												.getFilmName(), "");
					}

					public void onStartPlay(List<PlayItem> playList,
							int currentIndex, int continuePlayTime,
							int mFloatVideoMaxDuration, Context mContext) {
						updateHistory(playList.get(currentIndex).getMid(),
								playList.get(currentIndex).getSid(),
								continuePlayTime, playList.get(currentIndex)
										.getFilmName(), playList
										.get(currentIndex).getPoster_small());
						boolean isPreview = false;
						if (mAd != null
								&& !"0".equals(mAd.getPriview())
								&& mAd.getPriview() != null
								&& !"0".equals(mAd.getPriviewTime())) {
							isPreview = true;
						}
						CooperationManager.GetInstance().getCooperation()
								.startPlay(mContext,
										playList.get(currentIndex).getMid(),
										playList.get(currentIndex).getSid(),
										playList.get(currentIndex).getFid(),
										playList.get(currentIndex).getFilmName(),
										playList.get(currentIndex)
												.getPoster_small(),
										playList.size(), continuePlayTime,
										mFloatVideoMaxDuration,
										playList.get(currentIndex).getIs3d(),
										isPreview);
						ControllerManager
								.GetInstance()
								.onStartPlay(
										playList.get(currentIndex).getMid(),
										playList.get(currentIndex).getSid(),
										currentIndex,
										playList.get(currentIndex)
												.getFilmName(), "");
					}

					// Lets the player restart the local proxy when it needs one.
					public void onRestartProxy() {
						ProxyManager.GetInstance().startProxy();
					}

					public void onResumePlay(List<PlayItem> list, int index,
							int position, int duration, Context mContext) {

					}

					public void onPlayCompleted(List<PlayItem> playList,
							int currentIndex, int playTime,
							int playerPosition, Context mContext) {
						// A finished episode is saved with position 0 and reported with play time
						// 0, so a later resume starts from the beginning.
						updateHistory(playList.get(currentIndex).getMid(),
								playList.get(currentIndex).getSid(), 0,
								playList.get(currentIndex).getFilmName(),
								playList.get(currentIndex).getPoster_small());
						boolean isPreview = false;
						if (mAd != null
								&& !"0".equals(mAd.getPriview())
								&& mAd.getPriview() != null
								&& !"0".equals(mAd.getPriviewTime())) {
							isPreview = true;
						}
						CooperationManager
								.GetInstance()
								.getCooperation()
								.stopPlay(
										mContext,
										playList.get(currentIndex).getMid(),
										playList.get(currentIndex).getSid(),
										playList.get(currentIndex).getFid(),
										playList.get(currentIndex)
												.getFilmName(),
										playList.get(currentIndex)
												.getPoster_small(),
										playList.size(),
										0,
										playerPosition,
										playList.get(currentIndex).getIs3d(),
										isPreview);
					}

					public void onFinishProxy() {
						// finishPlay runs on its own thread so the callback returns without
						// waiting for the proxy to shut down.
						new Thread() {
							public void run() {
								ProxyManager.GetInstance().finishPlay();
							}
						}.start();
					}

					public boolean isProxyRunning() {
						return ProxyManager.GetInstance().isProxyRunning();
					}

					public void onPause(List<PlayItem> list, int index,
							int position, int duration, Context mContext) {

					}

					public boolean onKeyUp(int keyCode, KeyEvent event,
							Context context) {
						return false;
					}

					public void bufferStart(List<PlayItem> list, int index,
							int position, Context mContext) {

					}

					public void bufferEnd(List<PlayItem> list, int index,
							int position, Context mContext) {

					}

					@Override
					public void onActivityCreate(Activity activity) {
						// Saves the player activity for the purchase dialogs and for startPlay,
						// which finishes it before the next start.
						playActivity = activity;
						CooperationManager.GetInstance().getCooperation()
								.onCreate(activity);
					}

					@Override
					public void onActivityDestroy(Activity activity) {
						// Clearing the flag on destroy lets play() accept a new request.
						isPlaying = false;
						CooperationManager.GetInstance().getCooperation()
								.onDestroy(activity);
					}

					@Override
					public void onActivityStart(Activity activity) {

					}

					@Override
					public void onActivityResume(Activity activity) {

					}

					@Override
					public void onActivityPause(Activity activity) {

					}

					@Override
					public void onActivityStop(Activity activity) {
						// Open hint, pay and order dialogs are dismissed so none outlives the
						// stopped player activity.
						if (playHintDialog != null && playHintDialog.isShowing()) {
							playHintDialog.dismiss();
						}

						if (payDialog != null && payDialog.isShowing()) {
							payDialog.dismiss();
						}
						if (orderDialog != null && orderDialog.isShowing()) {
							orderDialog.dismiss();
						}
						isPlaying = false;
						ControllerManager.GetInstance().onStopActivity("");
					}

					@Override
					public void onPrepared(List<PlayItem> list,
							int currentIndex, Activity activity) {
						// Syncs mIndex with the player before the hint dialog, because purchases
						// later reuse mIndex in chargePlay.
						mIndex = currentIndex;
						showPlayHintDialog();
					}

					@Override
					public String getProxyServer() {
						return ProxyManager.GetInstance().getProxyServer();
					}

					@Override
					public void getCurrentPlayInfo(List<PlayItem> list,
							int index, int position, Context mContext) {

					}

					
					@Override
					public boolean onKeyDown(int keyCode, KeyEvent event,
							boolean isPlaying, Context context) {
						// On the TCL_New_Desktop OEM type, Menu sends an implicit intent for the
						// 3D menu; FLAG_ACTIVITY_NEW_TASK is needed when the context is not an
						// Activity, and a missing receiver is ignored.
						if (keyCode == KeyEvent.KEYCODE_MENU) {
							switch (Config.OemType.getOemType(Config
									.GetInstance().getOemType())) {
							case TCL_New_Desktop:
								
								try {
									Intent intent = new Intent(); 
									intent.setAction("android.intent.action.tcl.show3dmenu");   
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} catch (ActivityNotFoundException e) {
								}
								
								break;

							default:
								break;
							}

						}

						// On the same OEM type, Back resets the 3D display format to none before
						// the player handles the key.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							switch (Config.OemType.getOemType(Config
									.GetInstance().getOemType())) {
							case TCL_New_Desktop:
								
								TTv3DManager tv3DManager = TTv3DManager
										.getInstance(context);
								EnTCL3DVideoDisplayFormat displayFormat = EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE;
								tv3DManager.setDisplayFormat(displayFormat);
								
								break;

							default:
								break;
							}
						}
						// Returning false leaves key handling to the player itself.
						return false;
					}

					@Override
					public boolean is3dTv() {
						return false;
					}
				});
		// An earlier player activity still open is finished before the new one is started.
		if (playActivity != null) {
			if (!playActivity.isFinishing()) {
				playActivity.finish();
			}
		}

		// With an authorisation result, the player also gets the ad XML, user ids and hint
		// message; without one it starts with the list and index only.
		if (mAd != null) {
			User user = AuthManager.GetInstance().getUser();
			MironoPlayer.GetInstance().startPlay(mActivity, list, mIndex,
					mAd.getAdxml(), user.getOemid(), user.getUid(),
					user.getHid(), START_VIDEOPLAYER_REQUEST,
					Config.GetInstance().getMironoPlayerHintMsg());
		} else {
			MironoPlayer.GetInstance().startPlay(mActivity, list, mIndex, START_VIDEOPLAYER_REQUEST);
		}
		MironoPlayer.GetInstance().setBeginPlay(true);
	}

	/**
	 * Saves a resume point on a background thread, converting milliseconds to seconds by integer
	 * division; for example 95400 becomes 95.
	 */
	private void updateHistory(final String mid, final String sid,
			final int playTime, final String title, final String imgUrl) {
		// Preview plays write no history: no write happens when an ad result exists and its
		// priview or priviewTime is "0" or priview is null.
		if (mAd == null || "0".equals(mAd.getPriview())
				|| mAd.getPriview() == null || "0".equals(mAd.getPriviewTime())) {
			new Thread() {

				public void run() {
					LogUtil.d("updateHistory---->" + playTime / 1000);
					TransScreenManager.GetInstance().addResume(mid, sid,
							playTime / 1000, title, imgUrl);
				}
			}.start();
		}
	}

	/**
	 * Shows the price and free preview length for a paid preview and offers two purchase paths. It
	 * returns early when priview is "0", or when priview is "1" with preview time "0".
	 */
	private void showPlayHintDialog() {
		if (mAd != null && mAd.getPriview() != null
				&& mAd.getPriviewTime() != null) {
			if ("0".equals(mAd.getPriview())) {
				return;
			}
			if ("1".equals(mAd.getPriview()) && "0".equals(mAd.getPriviewTime())) {
				return;
			}

			// The fee is divided by 100 and the preview time by 60, both with integer division;
			// for example fee "1500" and time "300" show 15 and 5 minutes.
			int price = Integer.parseInt(mCurrentProduct.getFee()) / 100;
			int minute = Integer.parseInt(mAd.getPriviewTime()) / 60;
			playHintDialog = new TVAlertDialog.Builder(playActivity)
					.setDialogContent("本片价格" + price + "元，您可以免费预览" + minute + "分钟")
					.setPositiveButton("购买单片", new OnClickListener() {

						// "Buy single" starts the balance lookup that leads to showPayDialog.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getPayDialogInfo();
						}
					}).setNegativeButton("购买套餐", new OnClickListener() {

						// "Buy package" starts the product lookup that leads to showOrderDialog.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getOrderDialogInfo();
						}
					}).create();
			playHintDialog.show();
		}

	}

	/**
	 * Shows the balance, current product and pay link once getPayDialogInfo has filled orderInfo
	 * and imgUrl. It does nothing when the player activity is gone or finishing.
	 */
	@SuppressLint("NewApi")
	private void showPayDialog() {
		if (playActivity != null) {
			if (!playActivity.isFinishing()) {
				payDialog = new PayDialog.Builder(playActivity)
						.setContent(
								AuthManager.GetInstance().getUser()
										.getUid(),
								String.valueOf(Integer.parseInt(orderInfo
										.getBalance())), mCurrentProduct,
								imgUrl)
						.setPositiveButton("余额支付",
								new OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Balance payment authorises again with ChargePlay for the
										// current product.
										pay();
									}
								})
						.setCancelButton("取消购买", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
						.setNegativeButton("购买成功", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// "Purchase done" authorises again with Preview for the current
								// product so the new entitlement is picked up.
								operateSuccess(mCurrentProduct);
							}
						}).create(0.85, 0.84);

				payDialog.show();
			}
		}

	}

	/**
	 * Shows the balance, product list and order links after getOrderDialogInfo. The button's which
	 * value selects the product by index in productListInfo's list.
	 */
	private void showOrderDialog() {
		if (playActivity != null) {
			if (!playActivity.isFinishing()) {
				orderDialog = new OrderDialog.Builder(playActivity)
						.setContent(
								AuthManager.GetInstance().getUser()
										.getUid(),
								String.valueOf(Integer.parseInt(orderInfo
										.getBalance())),
								productListInfo.getProductList(), urls)
						.setPositiveButton("余额支付",
								new OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Orders the chosen product; order() posts ORDER_SUCCESS,
										// and the handler then authorises it.
										order(productListInfo
												.getProductList()
												.get(which));
									}
								})
						.setCancelButton("取消支付", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
						.setNegativeButton("购买成功", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								operateSuccess(productListInfo
										.getProductList().get(which));
							}
						}).create(0.85, 0.84);

				orderDialog.show();
			}
		}

	}

	/**
	 * Returns the URL the player should use for an item. When the item has no fid, its content
	 * info is fetched by sid and must have status "1". The item then gets fid and download URL
	 * copied, except for CDN type "2". Finally the item is authorised as a preview with the
	 * current product, and the ad XML is returned, or null when it is missing or empty.
	 */
	private String getNextUrl(PlayItem playItem) {
		if (playItem.getFid() == null || "".equals(playItem.getFid())) {
			ContentInfo contentInfo = MovieManager.GetInstance()
					.getContentInfo(mDetail.getContentUrl(), playItem.getSid());
			if (contentInfo == null) {
				return null;
			} else {
				if (!"1".equals(contentInfo.getStatus())) {
					return null;
				}
			}
			// mContent moves to the fetched episode, so later purchases act on the episode that is
			// playing.
			mContent = contentInfo.getContent();
			if(mDetail == null || !"2".equals(mDetail.getCdnType())){
				playItem.setFid(mContent.getFid());
				playItem.setDownUrl(mContent.getDownUrl());
			}
		}

		// mAd is replaced on every fetch, so the preview checks in the listener and updateHistory
		// use the newest result.
		mAd = PlayManager.GetInstance().getAuthPlayUrl(playItem.getMid(),
				playItem.getSid(), playItem.getFid(), mCurrentProduct.getPid(),
				mCurrentProduct.getPtype(), playItem.getDownUrl(),
				PlayType.Preview, mDetail.getCdnType(), mDetail.getCpid(),
				mDetail.getMType(),
				ADUserCacheManager.getInstatce().getUerCache(playActivity),
				mDetail.getIspid(), mDetail.getCoderate(),
				mDetail.getMediumtype(), mDetail.getEpgid(),
				getPlayAdVersion(), mDetail.getViewType());
		if (mAd != null && mAd.getAdxml() != null
				&& !"".equals(mAd.getAdxml())) {
			return mAd.getAdxml();
		}
		return null;
	}

	/**
	 * Returns the ad version from the URL list, or "" when the list or the value is null.
	 */
	private String getPlayAdVersion() {
		if (AuthManager.GetInstance().getUrlList() != null
				&& AuthManager.GetInstance().getUrlList().getAdversion() != null) {
			return AuthManager.GetInstance().getUrlList().getAdversion();
		} else {
			return "";
		}
	}

	private TVProgressDialog progressDialog = null;

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates ProxyPlay, so
	 * dialogs shown here run on that thread. Each message first closes the progress dialog.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			cancelDialog();
			switch (msg.what) {
			case GET_DATA_FAIL:
				String errorDesc = (String) msg.obj;
				new TVAlertDialog.Builder(playActivity)
						.setDialogContent(errorDesc)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
				break;
			case ACCESS_NET_FAIL:
				new TVAlertDialog.Builder(playActivity)
						.setDialogContent(R.string.cs_uicore_common_access_net_fail)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
				break;
			case GET_PAYDIALOG_INFO_SUCCESS:
				showPayDialog();
				break;
			case GET_ORDERDIALOG_INFO_SUCCESS:
				showOrderDialog();
				break;
			case GET_PLAYURL_SUCCESS:
				// A new URL reaches the player only when the player activity implements
				// IPlayerFace; otherwise the result is dropped.
				if (playActivity instanceof IPlayerFace) {
					IPlayerFace face = (IPlayerFace) playActivity;
					face.getMironoMediaController().chargePlay(list, mIndex,
							mAd.getAdxml());
				}
				break;
			case ORDER_SUCCESS:
				Product pro = (Product) msg.obj;
				// After a package order succeeds, the purchased product is authorised as a preview
				// to get a new URL.
				getAdXml(PlayType.Preview, pro);
				break;
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Shows progress, then on a worker thread loads order info. On status "000" it builds the
	 * mobile pay link with the fee in whole units, for example "1500" becomes "15", and uses the
	 * short link when one comes back. A null result posts ACCESS_NET_FAIL; any other status posts
	 * the returned description.
	 */
	private void getPayDialogInfo() {
		showDialog();
		new Thread() {
			public void run() {
				orderInfo = AccountManager.GetInstance().getOrderInfo();
				if (orderInfo == null) {
					sendNetFailMessage();
				} else {
					if ("000".equals(orderInfo.getStatus())) {
						String fee = mCurrentProduct.getFee();
						imgUrl = AccountManager.GetInstance()
								.getMobilePayUrl(
										mDetail.getMid(),
										mContent.getContentIndex(),
										mContent.getFid(),
										String.valueOf(Integer.parseInt(fee)/100),
										mDetail.getFilmName(),
										mCurrentProduct.getPid(),
										mCurrentProduct.getPtype(),
										mDetail.getMType());
						String shortLink = AccountManager.GetInstance()
								.getShortLink(imgUrl);
						if(!TextUtils.isEmpty(shortLink)){
							imgUrl = shortLink;
						}
						sendMessage(GET_PAYDIALOG_INFO_SUCCESS);
					} else {
						sendMessage(GET_DATA_FAIL, orderInfo.getResultdesc());
					}
				}
			}
		}.start();
	}

	/**
	 * Loads order info and then the user's products on a worker thread. It builds one order link
	 * for each of at most two products and posts GET_ORDERDIALOG_INFO_SUCCESS. A null result at
	 * either step posts a network failure, and a non-success status posts its description.
	 */
	private void getOrderDialogInfo() {
		showDialog();
		new Thread() {
			public void run() {
				orderInfo = AccountManager.GetInstance().getOrderInfo();
				if (orderInfo == null) {
					sendNetFailMessage();
				} else {
					if ("000".equals(orderInfo.getStatus())) {
						productListInfo = AccountManager.GetInstance()
								.getUserProduct();
						if (productListInfo == null) {
							sendNetFailMessage();
						} else {
							if ("0".equals(productListInfo.getStatus())) {
								int len = productListInfo.getProductList()
										.size();
								// Only the first two products get links; for example, five
								// products still give two entries in urls.
								if (len > 2) {
									len = 2;
								}
								urls = new ArrayList<String>();
								for (int i = 0; i < len; i++) {
									String fee = productListInfo
											.getProductList().get(i).getFee();
									String url = AccountManager
											.GetInstance()
											.getMobileOrderUrl(
													String.valueOf(Integer
															.parseInt(fee) / 100),
													productListInfo
															.getProductList()
															.get(i).getName(),
													productListInfo
															.getProductList()
															.get(i).getPid(),
													productListInfo
															.getProductList()
															.get(i).getPtype());
									String shortLink = AccountManager
											.GetInstance().getShortLink(url);
									if(!TextUtils.isEmpty(shortLink)){
										url = shortLink;
									}
									urls.add(url);
								}
								sendMessage(GET_ORDERDIALOG_INFO_SUCCESS);
							} else {
								sendMessage(GET_DATA_FAIL,
										productListInfo.getResultdesc());
							}
						}
					} else {
						sendMessage(GET_DATA_FAIL, orderInfo.getResultdesc());
					}
				}
			}
		}.start();
	}

	/**
	 * Places the order on a worker thread; status "000" posts ORDER_SUCCESS carrying the product,
	 * so the handler can authorise that product.
	 */
	private void order(final Product product) {
		showDialog();
		new Thread() {
			public void run() {
				OrderResult result = AccountManager.GetInstance().order(product);
				if (result == null) {
					sendNetFailMessage();
				} else {
					if ("000".equals(result.getStatus())) {
						sendMessage(ORDER_SUCCESS, product);
					} else {
						sendMessage(GET_DATA_FAIL, result.getResultDesc());
					}
				}
			}
		}.start();
	}

	/**
	 * Direct balance payment authorises with ChargePlay; the other purchase paths use Preview.
	 */
	private void pay() {

		getAdXml(PlayType.ChargePlay, mCurrentProduct);
	}

	private void operateSuccess(Product product) {
		getAdXml(PlayType.Preview, product);
	}

	/**
	 * Authorises the current episode with the given type and product on a worker thread and stores
	 * the result in mAd. A null result posts ACCESS_NET_FAIL, an empty play URL posts the result
	 * description, and anything else posts GET_PLAYURL_SUCCESS.
	 */
	private void getAdXml(final PlayType type, final Product product) {
		showDialog();

		new Thread() {
			public void run() {
				mAd = PlayManager.GetInstance().getAuthPlayUrl(
						mDetail.getMid(), mContent.getContentIndex(),
						mContent.getFid(), product.getPid(),
						product.getPtype(), mContent.getDownUrl(), type,
						mDetail.getCdnType(), mDetail.getCpid(),
						mDetail.getMType(),
						ADUserCacheManager.getInstatce().getUerCache(playActivity),mDetail.getIspid(),
						mDetail.getCoderate(), mDetail.getMediumtype(),
						mDetail.getEpgid(), getPlayAdVersion(), mDetail.getViewType());
				if (mAd == null) {
					sendMessage(ACCESS_NET_FAIL);
				} else {
					if (mAd.getPlayUrl() == null || "".equals(mAd.getPlayUrl())) {
						sendMessage(GET_DATA_FAIL, mAd.getResultdesc());
					} else {
						sendMessage(GET_PLAYURL_SUCCESS);
					}

				}
			}
		}.start();

	}

	/**
	 * Message.obtain reuses pooled messages; these helpers are the only path from worker threads
	 * to handler.
	 */
	private void sendMessage(int what) {
		Message message = Message.obtain();
		message.what = what;
		handler.sendMessage(message);
	}

	private void sendMessage(int what, Object msg) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * Posts the same code as sendMessage(ACCESS_NET_FAIL).
	 */
	protected void sendNetFailMessage() {
		Message message = Message.obtain();
		message.what = ACCESS_NET_FAIL;
		handler.sendMessage(message);
	}

	/**
	 * Reuses an open progress dialog or makes one on mActivity; each async step calls this, and
	 * handleMessage closes it.
	 */
	private void showDialog() {
		if (progressDialog == null) {
			progressDialog = new TVProgressDialog(mActivity);
		}
		progressDialog.show();
	}

	/**
	 * Dropping the reference makes the next showDialog build a new dialog, and a second cancel
	 * call does nothing.
	 */
	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
