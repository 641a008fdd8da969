/*
 * Works out what to play and fetches a playable URL through a chain of background steps. Each step
 * ends in a Message to the handler, which either starts the next step or shows the failure in an
 * alert that cannot be cancelled. Starting from a movie id, it reads the first resume entry for
 * the episode and position, then loads the detail, episode content and current product, and
 * finally requests the authorised play URL. That result is handed to PlayManager's player. The
 * singleton keeps all of this in fields that each step writes before posting and the next step
 * reads.
 */
package com.mirono.epg.model.play;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.ResumePlay;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.common.TVProgressDialog;
import com.mirono.epg.player.ad.vo.ADUserCacheManager;
import com.mirono.haierstore.R;

public class PlayHelper {
	
	/**
	 * Message codes passed between the worker threads and handleMessage; they must stay distinct
	 * for its switch.
	 */
	private static final int GET_PLAY_RESUME_SUCCESS = 5;
	private static final int GET_PLAY_CONTENT_SUCCESS = 6;
	private static final int GET_PLAYURL_SUCCESS = 1;
	private static final int GET_PLAYURL_FAIL = 2;
	private static final int ACCESS_NET_FAIL = 3;
	private static final int GET_DATA_FAIL = 4;
	/**
	 * Created eagerly together with its handler field, so the handler binds to the Looper of the
	 * thread that first loads this class.
	 */
	private static PlayHelper instance = new PlayHelper();
	private Activity mActivity = null;
	private Detail mDetail = null;
	private Content mContent = null;
	private Product mCurrentProduct = null;
	/**
	 * Start position carried through the chain; the player receives whatever value it holds when
	 * GET_PLAYURL_SUCCESS is handled.
	 */
	private int mPlayTime = 0;
	private Ad mAd = null;
	private PlayManager.PlayType mType;
	/**
	 * Episode index chosen by the resume step and read by the handler when it starts the detail
	 * step.
	 */
	private String mSid = null;

	private IPlay mPlay = null;

	private PlayHelper() {

	}

	/** The player of the MironoVideoView path (PlayerActivity): CopyOfProxyPlay. */
	public IPlay getPlay() {
		if (mPlay == null) {
			mPlay = new CopyOfProxyPlay();
		}
		return mPlay;
	}

	public static PlayHelper GetInstance() {
		return instance;
	}

	/**
	 * 通过电影id播放 两步联网操做 获取续播入口获取续播地址 获取播放器接口获取播放地址
	 * 
	 * @param activity
	 *            页面对象
	 * @param mid
	 *            电影id
	 */
	public void play(Activity activity, String mid) {
		this.mActivity = activity;
		showDialog();
		new Thread() {

			public void run() {
				ResumePlay resumePlay = TransScreenManager.GetInstance()
						.getAllResumeInfo(mid);
				// Defaults when there is no resume entry: episode "1", starting from position 0.
				mSid = "1";
				mPlayTime = 0;
				if (resumePlay != null && resumePlay.getResumeInfoList() != null
						&& resumePlay.getResumeInfoList().size() > 0) {
					mSid = resumePlay.getResumeInfoList().get(0)
							.getContentIndex();
					// Takes the first resume entry; a missing or non-numeric progress string
					// falls back to position 0.
					try {
						mPlayTime = Integer.parseInt(resumePlay.getResumeInfoList()
								.get(0).getPlayProgress());
					} catch (NumberFormatException e) {
						mPlayTime = 0;
					}
				}
				// The mid travels in msg.obj so the handler can pass it on to the detail step.
				sendMessage(GET_PLAY_RESUME_SUCCESS, mid);
			};
		}.start();

	}

	/**
	 * 通过电影id和剧集id播放 两步联网操做 获取详情信息 获取播放器接口获取播放地址
	 * 
	 * @param activity
	 *            页面对象
	 * @param mid
	 *            电影id
	 * @param sid
	 *            剧集id
	 * @param playTime
	 *            播放时长
	 */
	public void play(Activity activity, final String mid, final String sid,
			int playTime) {
		this.mActivity = activity;
		this.mPlayTime = playTime;
		showDialog();
		new Thread() {

			@Override
			public void run() {
				// A null detail or content info means no response (ACCESS_NET_FAIL), status "1"
				// means success, and any other status shows the returned message.
				mDetail = MovieManager.GetInstance().getDetailFromMid(mid);
				if (mDetail == null) {
					sendMessage(ACCESS_NET_FAIL);
				} else {
					if ("1".equals(mDetail.getStatus())) {

						ContentInfo contentInfo = MovieManager.GetInstance()
								.getContentInfo(mDetail.getContentUrl(), sid);
						if (contentInfo == null) {
							sendMessage(ACCESS_NET_FAIL);
						} else {
							if ("1".equals(contentInfo.getStatus())) {
								mContent = contentInfo.getContent();
								PlayInfo playInfo = PlayManager.GetInstance()
										.getPlayInfo(mid, mContent.getFid(),
												mContent.getContentIndex(),
												mDetail.getMType(),
												mDetail.getCdnType(),
												mDetail.getCpid());
								// A play info without a current product is reported as a network
								// failure, not as a data failure.
								if (playInfo.getCurrentProduct() == null) {
									sendMessage(ACCESS_NET_FAIL);
								} else {
									// The product is stored for the URL step, which the handler
									// starts with PlayType.Preview.
									mCurrentProduct = playInfo.getCurrentProduct();
									sendMessage(GET_PLAY_CONTENT_SUCCESS);
								}
							} else {
								sendMessage(GET_DATA_FAIL,
										contentInfo.getMessage());
							}
						}
					} else {
						sendMessage(GET_DATA_FAIL,mDetail.getMessage());
					}
				}
			};
		}.start();
	}
	
	/**
	 * 通过详情和剧集对象进行播放 一步联网操作 获取播放地址
	 * 
	 * @param activity
	 *            页面对象
	 * @param detail
	 *            电影详情
	 * @param content
	 *            剧集
	 * @param currentProduct
	 *            当前使用的产品
	 * @param sid
	 *            剧集id
	 * @param playTime
	 *            播放时长
	 */
	public void play(final Activity activity, final Detail detail,
			final Content content, final Product currentProduct, String sid,
			int playTime) {
		this.mActivity = activity;
		this.mDetail = detail;
		this.mContent = content;
		this.mCurrentProduct = currentProduct;
		this.mPlayTime = playTime;
		// When the requested episode is the content already given, no fetch is needed and the URL
		// step runs at once; otherwise that episode's content is fetched first and the passed
		// product is kept.
		if(sid.equals(content.getContentIndex())){
			play(activity, detail, content, currentProduct, PlayManager.PlayType.Preview, playTime);
		}else{
			showDialog();
			new Thread() {

				@Override
				public void run() {
					
					ContentInfo contentInfo = MovieManager.GetInstance()
							.getContentInfo(mDetail.getContentUrl(), sid);
					if (contentInfo == null) {
						sendMessage(ACCESS_NET_FAIL);
					} else {
						if ("1".equals(contentInfo.getStatus())) {
							mContent = contentInfo.getContent();
							sendMessage(GET_PLAY_CONTENT_SUCCESS);
						} else {
							sendMessage(GET_DATA_FAIL,contentInfo.getMessage());
						}
					}
				};
			}.start();
		}
	}

	public enum PlayType {
		;
	}

	/**
	 * Final step: requests the authorised play URL with the detail, episode and product data plus
	 * the user's ad cache and ad version, and keeps the result in mAd for the handler.
	 */
	private void play(final Activity activity, final Detail detail,
			final Content content, final Product currentProduct, final PlayManager.PlayType type,
			int playTime) {
		this.mActivity = activity;
		this.mDetail = detail;
		this.mContent = content;
		this.mCurrentProduct = currentProduct;
		this.mPlayTime = playTime;
		// mType is set only here and is passed to the player on GET_PLAYURL_SUCCESS.
		mType = type;
		showDialog();
		new Thread() {
			@Override
			public void run() {
				mAd = PlayManager.GetInstance().getAuthPlayUrl(
						detail.getMid(), content.getContentIndex(),
						content.getFid(), currentProduct.getPid(),
						currentProduct.getPtype(), content.getDownUrl(),type,
						detail.getCdnType(), detail.getCpid(),
						detail.getMType(),
						ADUserCacheManager.getInstatce().getUerCache(
								mActivity),detail.getIspid(),detail.getCoderate(),detail.getMediumtype(),detail.getEpgid(),
						getPlayAdVersion(),detail.getViewType());
				if (mAd == null) {
					sendMessage(ACCESS_NET_FAIL);
				} else {
					// A response whose URL is null or empty is a play-URL failure; the handler
					// takes its message from mAd's result description.
					if (mAd.getPlayUrl() == null || "".equals(mAd.getPlayUrl())) {
						sendMessage(GET_PLAYURL_FAIL);
					} else {
						sendMessage(GET_PLAYURL_SUCCESS);
					}
				}
			}
		}.start();     
	}

	private String getPlayAdVersion() {

		// Falls back to an empty string when the URL list or its ad version is missing, so the
		// request always receives a non-null version.
		return (AuthManager.GetInstance().getUrlList() != null && AuthManager
				.GetInstance().getUrlList().getAdversion() != null) ? AuthManager
				.GetInstance().getUrlList().getAdversion() : "";
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each message first closes the current spinner; steps that lead on to another step
			// open a new one through the next play call.
			cancelDialog();
			switch (msg.what) {
			case GET_PLAY_CONTENT_SUCCESS:
				// Moves from the content lookup to the URL request.
				play(mActivity, mDetail, mContent, mCurrentProduct,
						PlayManager.PlayType.Preview, mPlayTime);
				break;
			case GET_PLAY_RESUME_SUCCESS:
				String mid = (String) msg.obj;
				// Moves from the resume step to the detail step with the episode and position it
				// found.
				play(mActivity, mid, mSid, mPlayTime);
				break;
			case GET_PLAYURL_SUCCESS:
				// Hands the URL result and the collected title data to the player from
				// PlayManager.
				PlayManager.GetInstance().getPlay().play(mActivity, "",
						mPlayTime, mDetail, mContent, mCurrentProduct, mAd, mType);
				break;
			case GET_PLAYURL_FAIL:
				String playUrlFailMsg = mAd.getResultdesc();
				// This alert cannot be dismissed with back; the user must press OK, which only
				// closes it.
				new TVAlertDialog.Builder(mActivity)
				.setCancelable(false)
						.setDialogContent(playUrlFailMsg)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								})
						.create().show();
				break;
			case ACCESS_NET_FAIL:
				new TVAlertDialog.Builder(mActivity)
				.setCancelable(false)
						.setDialogContent(
								R.string.cs_uicore_common_access_net_fail)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								})
						.create().show();
				break;
			case GET_DATA_FAIL:
				String uiString = (String) msg.obj;
				new TVAlertDialog.Builder(mActivity)
				.setCancelable(false)
						.setDialogContent(uiString)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void sendMessage(int message) {
		Message msg = Message.obtain();
		msg.what = message;
		handler.sendMessage(msg);
	}

	private void sendMessage(int message, String uiString) {
		Message msg = Message.obtain();
		msg.what = message;
		msg.obj = uiString;
		handler.sendMessage(msg);
	}
	
	private TVProgressDialog progressDialog = null;

	private void showDialog() {
		// Created lazily for the current mActivity; because cancelDialog nulls the field, each
		// step gets a new dialog tied to whichever activity last called play.
		if (progressDialog == null) {
			progressDialog = new TVProgressDialog(mActivity);
		}
		progressDialog.show();
	}

	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
