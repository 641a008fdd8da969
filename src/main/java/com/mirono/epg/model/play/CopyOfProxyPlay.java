/*
 * Drives playback for an IPlay host. Each play overload builds a list of PlayItem entries, from a
 * detail and content pair, from a film list or from one series seed, and then launches
 * PlayerActivity. The video view arrives through setMediaPlayer, and its listeners do three
 * things: fill in each item's detail, content and product lazily in getPlayItemData, report start
 * and stop to the history, cooperation and controller managers, and offer purchase when a preview
 * begins. Purchase lookups run on worker threads and post exactly one message each to the handler,
 * which closes the progress dialog and opens the pay, order or error dialog. isPlaying blocks a
 * second launch until the activity stops or is destroyed.
 */
package com.mirono.epg.model.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.epg.R;
import com.mirono.epg.accountlib.pay.OrderDialog;
import com.mirono.epg.accountlib.pay.PayDialog;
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
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.common.TVProgressDialog;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.playerlib.view.IPlayItemListener;
import com.mirono.playerlib.view.IVideoViewListener;
import com.mirono.playerlib.view.PlayItem;
import com.mirono.playerlib.view.PlayMessageInfo;
import com.mirono.playerlib.view.MironoVideoView;

import java.util.ArrayList;
import java.util.List;

public class CopyOfProxyPlay implements IPlay {
	
	/**
	 * Handler message code posted when a backend call returns null; GET_DATA_FAIL instead carries
	 * the server's result description string in msg.obj.
	 */
	private static final int ACCESS_NET_FAIL = 2;

	private static final int GET_DATA_FAIL = 1;

	private Detail mDetail;

	private Content mContent;

	/**
	 * Position in mList of the item being played; set by every play overload, by onPrepared and by
	 * getPlayItemData.
	 */
	private int mIndex = 0;

	/**
	 * Product used for the preview price, the pay dialog and ChargePlay refreshes; replaced in
	 * getPlayItemData whenever an item arrives without a pid.
	 */
	private Product mCurrentProduct = null;

	/**
	 * Resume position copied only onto the episode that matches mContent in createPlayItems.
	 */
	private int mPlayTime = 0;

	private List<PlayItem> mList = null;

	/**
	 * Topic list URL paged by getCurrentPlayItems; only the series overload sets it, so other
	 * modes keep whatever value was stored earlier.
	 */
	private String mFlimListUrl = null;

	/**
	 * Returned by getTotalCount; only the series overload assigns it, so it stays 0 until that
	 * overload runs.
	 */
	private int mFilmTotalCount = 0;

	private int mPlayFilmType = 0;

	/**
	 * Written on a worker thread by getPayDialogInfo or getOrderDialogInfo and read later by the
	 * dialogs for the account balance.
	 */
	private OrderListInfo orderInfo = null;

	private ProductListInfo productListInfo = null;

	public boolean isPlaying = false;

	private TVAlertDialog playHintDialog = null;

	private PayDialog payDialog = null;

	private OrderDialog orderDialog = null;

	/**
	 * Mobile payment URL, or its short link when one is returned, handed to PayDialog.
	 */
	private String imgUrl = null;

	private static final int GET_PAYDIALOG_INFO_SUCCESS = 3;

	private static final int GET_ORDERDIALOG_INFO_SUCCESS = 4;

	private static final int ORDER_SUCCESS = 6;

	/**
	 * Order URLs for at most the first two products, in the same order as the product list.
	 */
	private List<String> urls = null;

	/**
	 * Stores the caller's detail, content, product and resume time as shared state before building
	 * items, because createPlayItems reads them from the fields rather than from parameters.
	 */
	@Override
	public void play(final Activity activity, int playTime, Detail detail,
			Content playContent, final Product product) {
		// Ignores calls while a player is already launched; the flag is cleared only by
		// onActivityStop, onActivityDestroy or the early return below.
		if (!isPlaying) {
			isPlaying = true;
			mDetail = detail;
			mContent = playContent;
			mCurrentProduct = product;
			mPlayTime = playTime;
			mPlayFilmType = PALY_FILM_TYPE_SINGLE;
			// view type "1" is not played here
			if ("1".equals(detail.getViewType()))
			{
				// Cleared before returning so a later play call is not blocked by a launch that
				// never happened.
				isPlaying = false;
				return ;
			}
			// Items and mIndex are ready before PlayerActivity starts, so getPlayItems and
			// getPlayIndex already reflect the selection.
			createPlayItems();
			startPlay(activity);
		}
	}

	/**
	 * Plays a given film list starting at index; mPlayFilmType is left at its previous value.
	 */
	@Override
	public void play(final Activity activity, List<Film> filmList, int index) {
		if (!isPlaying) {
			isPlaying = true;
			createFilmsPlayItems(filmList, index);
			startPlay(activity);
		}

	}

	/**
	 * Seeds the list with a single item; further films are fetched page by page through
	 * getCurrentPlayItems using the stored list URL, and totalFilmSize is reported through
	 * getTotalCount.
	 */
	@Override
	public void play(final Activity activity, String mid, String filmName,
			String detailSrcUrl, String filmIntro, String filmListUrl,
			int totalFilmSize, int index, int continuePlayTime) {
		if (!isPlaying) {
			isPlaying = true;
			mFlimListUrl = filmListUrl;
			mFilmTotalCount = totalFilmSize;
			mIndex = index;
			mPlayFilmType = PALY_FILM_TYPE_MULTI;
			createSeriesPlayItems(mid, filmName, detailSrcUrl, filmIntro,
					continuePlayTime);
			startPlay(activity);
		}

	}

	private void startImgPlayer(String imgUrlList) {

	}

	/**
	 * Creates one item per episode from 1 to contentTrueCount, all sharing the detail and product
	 * fields. Only the episode matching mContent gets fid, 3D flag, download URL and resume time,
	 * so getPlayItemData fetches content for the others. Unavailable episodes are skipped, which
	 * makes mIndex a position in the filtered list: with 5 episodes, "2" unavailable and content
	 * index "4", the list holds 1, 3, 4, 5 and mIndex becomes 2.
	 */
	private void createPlayItems() {
		mList = new ArrayList<PlayItem>();
		// Integer.parseInt throws NumberFormatException if the count is empty or not numeric.
		int total = Integer.parseInt(mDetail.getContentTrueCount());
		for (int i = 0; i < total; i++) {
			PlayItem item = new PlayItem();
			item.mid = mDetail.getMid();
			item.mtype = mDetail.getMType();
			item.filmName = mDetail.getFilmName();
			item.poster_small = mDetail.getImgUrl();
			item.poster_big = mDetail.getImgUrlB();
			item.epgid = mDetail.getEpgid();
			item.ispid = mDetail.getIspid();
			item.cpid = mDetail.getCpid();
			item.cdnType = mDetail.getCdnType();
			item.sid = String.valueOf(i + 1);
			item.contentName = "第" + (i + 1) + "集";
			item.pid = mCurrentProduct.getPid();
			item.playtype = mCurrentProduct.getPtype();
			// Episode numbers are compared as one-based strings with the content index.
			if (String.valueOf(i + 1).equals(mContent.getContentIndex())) {
				item.fid = mContent.getFid();
				item.is3d = mContent.getIs3dvideo();
				item.downUrl = mContent.getDownUrl();
				item.continuePlayTime = mPlayTime;
			}
			List<String> mUnavailableList = mDetail.getUnEnableList();
			if (mUnavailableList != null
					&& mUnavailableList.contains(String.valueOf(i + 1))) {
				continue;
			}
			mList.add(item);
			// Checked after the add so mList.size() - 1 is the position of the item just appended.
			if (String.valueOf(i + 1).equals(mContent.getContentIndex())) {
				mIndex = mList.size() - 1;
			}
		}
	}

	/**
	 * Each film becomes a single-episode item (sid "1") keyed by mid and source URL; detail,
	 * content and product are resolved later in getPlayItemData. index is stored as given.
	 */
	private void createFilmsPlayItems(List<Film> filmList, int index) {
		mList = new ArrayList<PlayItem>();
		mIndex = index;
		for (int i = 0; i < filmList.size(); i++) {
			Film film = filmList.get(i);
			PlayItem item = new PlayItem();
			item.mid = film.getMid();
			item.detailSrcUrl = film.getSourceUrl();
			item.sid = "1";
			item.contentName = film.getFilmName();
			mList.add(item);
		}
	}

	private void createSeriesPlayItems(String mid, String filmName,
			String detailSrcUrl, String filmIntro, int continuePlayTime) {
		mList = new ArrayList<PlayItem>();
		PlayItem item = new PlayItem();
		item.mid = mid;
		item.filmName = filmName;
		item.detailSrcUrl = detailSrcUrl;
		item.sid = "1";
		item.contentName = filmName;
		item.continuePlayTime = continuePlayTime;
		mList.add(item);
	}

	/**
	 * The intent carries no extras; the player activity gets its data through this object.
	 */
	private void startPlay(Context context) {
		Intent i = new Intent();
		i.setClass(context, PlayerActivity.class);
		context.startActivity(i);
	}

	/**
	 * Skipped for previews. Otherwise the resume point is written on a new thread, with playTime
	 * divided by 1000 using integer division, so 95500 becomes 95.
	 */
	private void updateHistory(final String mid, final String sid, final int playTime, 
			final String title, final String imgUrl,final boolean isPreview) {
		if(!isPreview){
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
	 * Price is the product fee divided by 100 and the preview length previewTime divided by 60,
	 * both truncated: fee "1990" shows 19 and 360 shows 6. The positive button starts the
	 * single-title purchase lookup and the negative one the package lookup. playActivity must
	 * already be set by onActivityCreate.
	 */
	private void showPlayHintDialog(int previewTime) {
		int price = Integer.parseInt(mCurrentProduct.getFee()) / 100;
		int previewMinutes = previewTime/60;
		playHintDialog = new TVAlertDialog.Builder(playActivity)
				.setDialogContent("本片价格" + price + "元，您可以免费预览" + previewMinutes + "分钟")
				.setPositiveButton("购买单片", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getPayDialogInfo(playActivity);
					}
				})
				.setNegativeButton("购买套餐", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getOrderDialogInfo(playActivity);
					}
				}).create();
		playHintDialog.show();
	}

	@SuppressLint("NewApi")
	private void showPayDialog() {
		// The lookup result may arrive after the screen is gone, so nothing is shown on a missing
		// or finishing activity.
		if (playActivity == null || playActivity.isFinishing()) {
			return;
		}
		// Parsing and reformatting the balance drops leading zeros ("0050" becomes "50") and
		// throws if it is not numeric. Balance payment calls pay(); the success button refreshes
		// the current item as a preview for mCurrentProduct.
		payDialog = new PayDialog.Builder(playActivity).setContent(
				AuthManager.GetInstance().getUser().getUid(),
				String.valueOf(Integer.parseInt(orderInfo.getBalance())),
				mCurrentProduct, imgUrl)
				.setPositiveButton("余额支付", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						pay();
					}
				}).setCancelButton("取消购买", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("购买成功", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						operateSuccess(mCurrentProduct);
					}
				}).create(0.85, 0.84);
		payDialog.show();
	}

	/**
	 * Same flow as showPayDialog for packages. The button's which value picks the product from the
	 * full list, while urls holds at most two entries.
	 */
	private void showOrderDialog() {
		if (playActivity == null || playActivity.isFinishing()) {
			return;
		}
		orderDialog = new OrderDialog.Builder(playActivity)
				.setContent(
						AuthManager.GetInstance().getUser().getUid(),
						String.valueOf(Integer.parseInt(orderInfo.getBalance())),
						productListInfo.getProductList(), urls)
				.setPositiveButton("余额支付", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						order(productListInfo.getProductList().get(which), playActivity);
					}
				}).setCancelButton("取消支付", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("购买成功", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						operateSuccess(productListInfo.getProductList()
								.get(which));
					}
				}).create(0.85, 0.84);
		orderDialog.show();
	}

	/**
	 * Shows the progress dialog, then on a worker thread loads order info. Status "000" means
	 * success: the fee divided by 100 and the current detail, content and product go into the
	 * mobile pay URL, which is replaced by a non-empty short link. A null result posts the network
	 * failure and any other status posts the server's description.
	 */
	private void getPayDialogInfo(final Context context) {
		showDialog(context);
		new Thread() {
			public void run() {
				orderInfo = AccountManager.GetInstance().getOrderInfo();

				if (orderInfo == null) {
					sendNetFailMessage();
					return;
				}
				if ("000".equals(orderInfo.getStatus())) {
					String fee = mCurrentProduct.getFee();
					
					imgUrl = AccountManager.GetInstance().getMobilePayUrl(
							mDetail.getMid(), mContent.getContentIndex(),
							mContent.getFid(),
							String.valueOf(Integer.parseInt(fee) / 100),
							mDetail.getFilmName(), mCurrentProduct.getPid(),
							mCurrentProduct.getPtype(), mDetail.getMType());
					String shortLink = AccountManager.GetInstance()
							.getShortLink(imgUrl);
					if (!TextUtils.isEmpty(shortLink)) {
						imgUrl = shortLink;
					}
					sendMessage(GET_PAYDIALOG_INFO_SUCCESS);
				} else {
					sendMessage(GET_DATA_FAIL, orderInfo.getResultdesc());
				}
			};
		}.start();

	}

	/**
	 * Needs two sequential lookups. Order info must return "000", then the user's product list
	 * must return "0"; a null at either step posts a network failure. URLs are built only for the
	 * first two products, so a list of 5 yields 2 URLs.
	 */
	private void getOrderDialogInfo(final Context context) {
		showDialog(context);
		new Thread() {
			public void run() {
				orderInfo = AccountManager.GetInstance().getOrderInfo();
				if (orderInfo == null) {
					sendNetFailMessage();
					return;
				}
				if ("000".equals(orderInfo.getStatus())) {
					productListInfo = AccountManager.GetInstance()
							.getUserProduct();
					if (productListInfo == null) {
						sendNetFailMessage();
						return;
					}
					if ("0".equals(productListInfo.getStatus())) {
						int len = productListInfo.getProductList().size();
						if (len > 2) {
							len = 2;
						}
						urls = new ArrayList<String>();
						for (int i = 0; i < len; i++) {
							String fee = productListInfo.getProductList()
									.get(i).getFee();
							String url = AccountManager
									.GetInstance()
									.getMobileOrderUrl(
											String.valueOf(Integer
													.parseInt(fee) / 100),
											productListInfo.getProductList()
													.get(i).getName(),
											productListInfo.getProductList()
													.get(i).getPid(),
											productListInfo.getProductList()
													.get(i).getPtype());
							String shortLink = AccountManager.GetInstance()
									.getShortLink(url);
							if (!TextUtils.isEmpty(shortLink)) {
								url = shortLink;
							}
							urls.add(url);
						}
						sendMessage(GET_ORDERDIALOG_INFO_SUCCESS);
					} else {
						sendMessage(GET_DATA_FAIL, productListInfo.getResultdesc());
					}
				} else {
					sendMessage(GET_DATA_FAIL, orderInfo.getResultdesc());
				}
			};
		}.start();
	}

	/**
	 * Places the order on a worker thread; on status "000" the product travels in msg.obj so the
	 * handler can refresh playback with it.
	 */
	private void order(final Product product, final Context context) {
		showDialog(context);
		new Thread() {
			public void run() {
				OrderResult result = AccountManager.GetInstance().order(product);
				if (result == null) {
					sendNetFailMessage();
					return;
				}
				if ("000".equals(result.getStatus())) {
					sendMessage(ORDER_SUCCESS, product);
				} else {
					sendMessage(GET_DATA_FAIL, result.getResultDesc());
				}
			};
		}.start();
	}

	/**
	 * Makes no network call itself; it only asks the player to reload the current item as a
	 * charged play.
	 */
	private void pay() {
		doPlay(MironoMediaPlayer.PlayType.ChargePlay, mCurrentProduct);
	}

	private void operateSuccess(Product product) {
		doPlay(MironoMediaPlayer.PlayType.Preview, product);
	}

	/**
	 * The product argument is not used, and this does nothing until setMediaPlayer has stored a
	 * player.
	 */
	private void doPlay(MironoMediaPlayer.PlayType playType, Product product) {
		if (player != null) {
			player.refreshCurrent(playType);
		}
	}

	/**
	 * Every message first closes the progress dialog, which is why each worker path posts exactly
	 * one message. Handler's no-argument constructor binds it to the looper of the thread that
	 * creates this object.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			cancelDialog();
			switch (msg.what) {
			case GET_DATA_FAIL:
				// GET_DATA_FAIL always carries the result description string posted by the worker.
				String resultdesc = (String) msg.obj;
				new TVAlertDialog.Builder(playActivity)
						.setDialogContent(resultdesc)
						.setPositiveButton(R.string.cs_uicore_common_ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).create().show();
				break;
			case ACCESS_NET_FAIL:
				new TVAlertDialog.Builder(playActivity)
						.setDialogContent(R.string.cs_uicore_common_access_net_fail)
						.setPositiveButton(R.string.cs_uicore_common_ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).create().show();
				break;
			case GET_PAYDIALOG_INFO_SUCCESS:
				showPayDialog();
				break;
			case GET_ORDERDIALOG_INFO_SUCCESS:
				showOrderDialog();
				break;
			case ORDER_SUCCESS:
				// A completed order reloads the current item with the ordered product's result.
				doPlay(MironoMediaPlayer.PlayType.Preview, (Product) msg.obj);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Uses Message.obtain so messages come from the shared pool instead of being allocated each
	 * time.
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

	protected void sendNetFailMessage() {
		Message message = Message.obtain();
		message.what = ACCESS_NET_FAIL;
		handler.sendMessage(message);
	}

	private TVProgressDialog progressDialog = null;

	private MironoVideoView player = null;

	/**
	 * Reuses an existing progress dialog; cancelDialog nulls it, so the next lookup builds a new
	 * one with its own context.
	 */
	private void showDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = new TVProgressDialog(context);
		}
		progressDialog.show();
	}

	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Stores the view for doPlay and installs both listeners; purchase refreshes do nothing until
	 * this has run.
	 */
	@Override
	public void setMediaPlayer(MironoVideoView player) {
		this.player = player;
		player.setVideoViewListener(new IVideoViewListener() {

			@Override
			public void onPrepared(List<PlayItem> playList, int currentIndex,
					int time, int duration, Context context,boolean isPreview,int previewTime) {
				// Keeps mIndex in step with the player, which can move to another item on its own.
				mIndex = currentIndex;
				if(isPreview){
					showPlayHintDialog(previewTime);
				}
			}

			@Override
			public void onStartPlay(List<PlayItem> playList, int currentIndex,
					int time, int duration, Context context,boolean isPreview) {
				// Records history with the current position, then notifies the cooperation layer
				// and the controller manager of the item now playing.
				updateHistory(playList.get(currentIndex).mid,
						playList.get(currentIndex).sid, time, playList.get(currentIndex).filmName, 
						playList.get(currentIndex).poster_small,isPreview);
				CooperationManager
						.GetInstance()
						.getCooperation()
						.startPlay(context, playList.get(currentIndex).mid,
								playList.get(currentIndex).sid,
								playList.get(currentIndex).fid,
								playList.get(currentIndex).filmName,
								playList.get(currentIndex).poster_small,
								playList.size(), time, duration,
								playList.get(currentIndex).is3d,isPreview);
				ControllerManager
				.GetInstance().onStartPlay(
						playList.get(
								currentIndex).mid,
						playList.get(
								currentIndex).sid,
						currentIndex,
						playList.get(
								currentIndex).filmName,""
						);
			}

			@Override
			public void onPausePlay(List<PlayItem> playList, int currentIndex,
					int time, int duration, Context context,boolean isPreview) {
			}

			@Override
			public void onResumePlay(List<PlayItem> playList, int currentIndex,
					int time, int duration, Context context,boolean isPreview) {
			}

			@Override
			public void onStopPlay(List<PlayItem> playList, int currentIndex,
					int time, int duration, Context context,boolean isPreview) {
				// Saves the stop position so a later resume starts there.
				updateHistory(playList.get(currentIndex).mid,
						playList.get(currentIndex).sid, time, playList.get(currentIndex).filmName, 
						playList.get(currentIndex).poster_small,isPreview);
				CooperationManager
						.GetInstance()
						.getCooperation()
						.stopPlay(context, playList.get(currentIndex).mid,
								playList.get(currentIndex).sid,
								playList.get(currentIndex).fid,
								playList.get(currentIndex).filmName,
								playList.get(currentIndex).poster_small,
								playList.size(), time, duration,
								playList.get(currentIndex).is3d,isPreview);
				ControllerManager
				.GetInstance().onStopPlay(
						playList.get(
								currentIndex).mid,
						playList.get(
								currentIndex).sid,
						currentIndex,
						playList.get(
								currentIndex).filmName,""
						);
				
			}

			@Override
			public void onPlayCompleted(List<PlayItem> playList,
					int currentIndex, int time, int duration, Context context,boolean isPreview) {
				// Passes 0 as the position so the finished item's resume point and stop report
				// start from the beginning.
				updateHistory(playList.get(currentIndex).mid,
						playList.get(currentIndex).sid, 0, playList.get(currentIndex).filmName, 
						playList.get(currentIndex).poster_small,isPreview);
				CooperationManager
						.GetInstance()
						.getCooperation()
						.stopPlay(context, playList.get(currentIndex).mid,
								playList.get(currentIndex).sid,
								playList.get(currentIndex).fid,
								playList.get(currentIndex).filmName,
								playList.get(currentIndex).poster_small,
								playList.size(), 0, duration,
								playList.get(currentIndex).is3d,isPreview);
			}

			@Override
			public void bufferStart(List<PlayItem> playList, int currentIndex,
					int time, int duration, Context context,boolean isPreview) {

			}

			@Override
			public void bufferEnd(List<PlayItem> playList, int currentIndex,
					int time, int duration, Context context,boolean isPreview) {

			}

		});
		player.setPlayItemListener(new IPlayItemListener() {

			// Loads one page of the topic list. It returns null on a null response, a status other
			// than "1" or an empty page; otherwise it builds single-episode items like
			// createFilmsPlayItems.
			@Override
			public List<PlayItem> getCurrentPlayItems(int pageNo, int pageSize) {
				FilmAndPageInfo info = MovieManager.GetInstance()
						.getFilmsOfTopic(mFlimListUrl, pageNo, pageSize);
				if (info == null || !"1".equals(info.getStatus())
						|| info.getFilmList() == null
						|| info.getFilmList().size() <= 0) {
					return null;
				}
				ArrayList<PlayItem> list = new ArrayList<PlayItem>();
				for (int i = 0; i < info.getFilmList().size(); i++) {
					Film film = info.getFilmList().get(i);
					PlayItem item = new PlayItem();
					item.mid = film.getMid();
					item.detailSrcUrl = film.getSourceUrl();
					item.sid = "1";
					item.filmName = film.getFilmName();
					item.FilmDetail = film.getWatchFocus();
					list.add(item);
				}
				return list;
			}

			// Fills an item in three lazy stages, each skipped when already done: detail when the
			// item's mid differs from the cached mDetail, content when fid is empty, product when
			// pid is empty. Any failure returns a non-"1" status and message. Success returns "1"
			// and also updates mDetail, mContent and mCurrentProduct, which the purchase dialogs
			// read.
			@Override
			public PlayMessageInfo getPlayItemData(
					List<PlayItem> playItemList, int index) {

				LogUtil.d("getPlayItemData---->start");
				PlayMessageInfo messageInfo = new PlayMessageInfo();
				// Episodes of the same title share the cached detail, so moving between them
				// fetches it only once.
				if (mDetail == null
						|| !playItemList.get(index).mid.equals(mDetail.getMid())) {
					// The source URL is preferred over the mid when both are available.
					if (!TextUtils.isEmpty(playItemList.get(index).detailSrcUrl)) {
						mDetail = MovieManager.GetInstance()
								.getDetailFromSrcUrl(
										playItemList.get(index).detailSrcUrl);
					} else {
						mDetail = MovieManager.GetInstance().getDetailFromMid(
								playItemList.get(index).mid);
					}
					if (mDetail == null) {
						messageInfo.status = "-1";
						messageInfo.message = "详情查询失败";
						return messageInfo;
					}
					if (!"1".equals(mDetail.getStatus())) {
						messageInfo.status = mDetail.getStatus();
						messageInfo.message = mDetail.getMessage();
						return messageInfo;
					}
					playItemList.get(index).mtype = mDetail.getMType();
					playItemList.get(index).filmName = mDetail.getFilmName();
					playItemList.get(index).poster_small = mDetail.getImgUrl();
					playItemList.get(index).poster_big = mDetail.getImgUrlB();
					playItemList.get(index).epgid = mDetail.getEpgid();
					playItemList.get(index).ispid = mDetail.getIspid();
					playItemList.get(index).cpid = mDetail.getCpid();
					playItemList.get(index).cdnType = mDetail.getCdnType();

					// An empty content count is reported as the film being offline, even though
					// the detail itself loaded.
					String contentCount = mDetail.getContentCount();
					if (TextUtils.isEmpty(contentCount)) {
						messageInfo.status = "-1";
						messageInfo.message = "影片已下线";
						return messageInfo;
					}
				}
				// The episode selected in createPlayItems already has a fid, so its content lookup
				// is skipped and mContent stays as passed to play.
				if (TextUtils.isEmpty(playItemList.get(index).fid) ) {
					ContentInfo contentInfo = MovieManager.GetInstance()
							.getContentInfo(mDetail.getContentUrl(),
									playItemList.get(index).sid);
					if (contentInfo == null) {
						messageInfo.status = "-1";
						messageInfo.message = "获取介质信息异常";
						return messageInfo;
					}
					if (!"1".equals(contentInfo.getStatus())) {
						messageInfo.status = contentInfo.getStatus();
						messageInfo.message = contentInfo.getMessage();
						return messageInfo;
					}
					mContent = contentInfo.getContent();
					playItemList.get(index).fid = mContent.getFid();
					playItemList.get(index).is3d = mContent.getIs3dvideo();
					playItemList.get(index).downUrl = mContent.getDownUrl();
				}
				if (TextUtils.isEmpty(playItemList.get(index).pid) ) {
					// Uses mContent and mDetail as they stand after the stages above, so the
					// product is looked up for the content just resolved or cached.
					PlayInfo playInfo = PlayManager.GetInstance()
							.getPlayInfo(mDetail.getMid(),
									mContent.getFid(),
									mContent.getContentIndex(),
									mDetail.getMType(),
									mDetail.getCdnType(),
									mDetail.getCpid());
					if (playInfo.getCurrentProduct() == null) {
						messageInfo.status = "-1";
						messageInfo.message = "产品查询异常";
						return messageInfo;
					} else {
						mCurrentProduct = playInfo.getCurrentProduct();
						playItemList.get(index).pid = mCurrentProduct.getPid();
						LogUtil.d("getPlayItemData---->mCurrentProduct.getPid()-->"
										+ mCurrentProduct.getPid());
						playItemList.get(index).playtype = mCurrentProduct
								.getPtype();
						LogUtil.d("getPlayItemData---->mCurrentProduct.getPtype()-->"
										+ mCurrentProduct.getPtype());
					}
				}

				// Adopts the player's list when the sizes differ, for example after another page
				// has been appended, so getPlayItems and mIndex stay in step.
				if (mList.size() != playItemList.size()) {
					mList = playItemList;
				}
				mIndex = index;
				messageInfo.status = "1";
				return messageInfo;
			}
		});
	}

	/**
	 * Owner of every dialog this class shows; set in onActivityCreate.
	 */
	private Activity playActivity = null;

	@Override
	public void onActivityCreate(Activity activity) {
		playActivity = activity;
		CooperationManager.GetInstance().getCooperation().onCreate(activity);
	}

	@Override
	public void onActivityStart(Activity activity) {
	}

	@Override
	public void onActivityPause(Activity activity) {
	}

	@Override
	public void onActivityResume(Activity activity) {
	}

	/**
	 * Closes any open purchase dialogs so they do not outlive the stopped screen, then clears
	 * isPlaying so the next play call is accepted.
	 */
	@Override
	public void onActivityStop(Activity activity) {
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
		ControllerManager
		.GetInstance().onStopActivity("");
	}

	@Override
	public void onActivityDestroy(Activity activity) {
		// Also cleared here in case the activity is destroyed without a stop.
		isPlaying = false;
		CooperationManager.GetInstance().getCooperation().onDestroy(activity);
	}

	@Override
	public List<PlayItem> getPlayItems() {
		return mList;
	}

	@Override
	public int getPlayIndex() {
		return mIndex;
	}

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Requires mList to be built and mIndex to be inside its range.
	 */
	@Override
	public PlayItem getPlayingItem() {
		return mList.get(mIndex);
	}

	@Override
	public int getTotalCount() {
		return mFilmTotalCount;
	}

	@Override
	public int getPlayFilmType() {
		return mPlayFilmType;
	}
}
