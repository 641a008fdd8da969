/*
 * Singleton entry point that launches the player activities and holds player-wide settings and
 * callback hooks for them. Callers set listeners and flags on GetInstance(), then call a startPlay
 * variant. Each variant first caches the screen metrics in MironoDisplayManager, then builds an
 * intent whose extras carry the serialized play list, the index and optional ad, id or hint
 * strings. setIntentClass picks the target activity from the "oemType" property and the current
 * item's class. It also stores the list and index that getMironoPlayController later reads, so
 * that method depends on a launch having happened first.
 */
package com.mirono.epg.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.mirono.epg.player.img.ImagePlayerActivity;
import com.mirono.util.prop.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class MironoPlayer {

	/**
	 * Callback set through setMironoPlayerListener; this class only stores and returns it, and
	 * nothing in this class invokes its methods.
	 */
	public interface MironoPlayerListener {

		void onActivityCreate(Activity context);

		void onActivityStart(Activity context);

		void onActivityResume(Activity context);

		void onActivityPause(Activity context);

		void onActivityStop(Activity context);

		void onActivityDestroy(Activity context);

		void onStartPlay(List<PlayItem> playList, int currentIndex,
				int duration, int position, Context context);

		void onPause(List<PlayItem> playList, int currentIndex, int duration,
				int position, Context context);

		void onResumePlay(List<PlayItem> playList, int currentIndex,
				int duration, int position, Context context);

		void onStopPlay(List<PlayItem> playList, int currentIndex,
				int duration, int position, Context context);

		void onPlayCompleted(List<PlayItem> playList, int currentIndex,
				int duration, int position, Context context);

		void bufferStart(List<PlayItem> playList, int currentIndex,
				int bufferPosition, Context context);

		void bufferEnd(List<PlayItem> playList, int currentIndex,
				int bufferPosition, Context context);

		boolean onKeyDown(int keyCode, KeyEvent event, boolean isLongPresss,
				Context context);

		boolean onKeyUp(int keyCode, KeyEvent event, Context context);

		void onPrepared(List<PlayItem> playList, int currentIndex, Activity context);

		void getCurrentPlayInfo(List<PlayItem> playList, int currentIndex,
				int position, Context context);
		
		void onFinishProxy();
		
		void onRestartProxy();
		
		boolean is3dTv();

		boolean isProxyRunning();

		String getProxyServer();
	}

	/**
	 * Written by setIntentClass on every launch and read by getMironoPlayController; null until
	 * the first launch.
	 */
	private List<PlayItem> playList;

	private int currentIndex;

	/**
	 * Changed only through setPlaying; no method in this class updates it on its own.
	 */
	private boolean isPlaying = false;

	/**
	 * Defaults to true until a caller sets it through setNetPlay.
	 */
	private boolean isNetPlay = true;

	private boolean sohuLogoMaster = false;

	/**
	 * Holds "0" until setMironoVersion is called.
	 */
	private String mironoVersion = "0";

	private PlayerOemType PlayerOem = PlayerOemType.Standard;

	private boolean isShowPlayLogo = true;

	private PlayerOemSeek oemSeek = PlayerOemSeek.Standard;

	private MironoPlayerListener mironoPlayerListener = null;

	private PlayUrlListener playUrlListener = null;

	/**
	 * Set in the constructor to a file-reading default and replaceable through
	 * setVersionController; consulted only by the first vendor branch of setIntentClass.
	 */
	private VersionController versionController;

	/**
	 * Plain flag set and read by callers; the launch methods here neither set nor check it.
	 */
	private boolean beginPlay = false;

	private SNNumberListener snNumberListener = null;

	private ProxyServerUrlListener proxyInfoListener;

	private PageReportUrlListener pageReportUrlListener;

	private NewPageReportUrlListener newPageReportUrlListener;

	private AdReportUrlListener adReportUrlListener;

	private AdInteractionUrlListener adInteractionUrlListener;

	private GetPlayUrlTypeListener getPlayUrlTypeListener;

	private ScreenListener screenListener = null;

 	private ScreenShortsListener screenShortsListener = null;

	/**
	 * Stored for callers through setPlayer and getPlayer; this class never calls it.
	 */
	private IMediaPlayer player;

	public enum PlayerOemType {
		Standard, TCL_New_Desktop, AcerOhp
	}

	public enum PlayerOemSeek {
		Standard, TCL_New_Desktop
	}

	public interface GetPlayUrlTypeListener {
		public boolean isWait();
	}

	public interface AdReportUrlListener {
		public String getAdReportUrl();
	}

	public interface AdInteractionUrlListener {
		public String getAdInteractionUrl();
	}

	public interface PageReportUrlListener {
		public String getPageReportUrl();
	}

	public interface NewPageReportUrlListener {
		public String getNewPageReportUrl();
	}

	public interface SNNumberListener {
		public String getSnNumber();
	}
	
	public interface PlayUrlListener {
		public String getPlayUrl(PlayItem playItem);
	}

	public interface VersionController {
		public String getVersion();
	}
	
	public interface ProxyServerUrlListener {
		public String getProxyServerUrl();
	}
	
	public interface IGetMironoMediaControllerListener {
		public IMironoMediaController getMironoPlayerController(Context context, IPlayerFace player);
	}
	
	public interface ScreenListener {
		void onScreenOff();

		void onScreenOn();
	}

 	public interface ScreenShortsListener {
 		public boolean screenShorts(String picName);
 		public PlayItem getPlayerItemInfo();
 	}

 	public ScreenListener getScreenListener() {
 		return screenListener;
 	}

 	public void setScreenListener(ScreenListener screenListener) {
 		this.screenListener = screenListener;
 	}

	public ProxyServerUrlListener getProxyInfoListener() {
		return proxyInfoListener;
	}

	public void setProxyInfoListener(ProxyServerUrlListener proxyInfoListener) {
		this.proxyInfoListener = proxyInfoListener;
	}

	/**
	 * Created lazily by GetInstance; with the private constructor, every caller shares one
	 * instance and therefore one set of listeners and flags.
	 */
	private static MironoPlayer instance = null;

	private MironoPlayer() {
		// Installs a default version source that reads the first line of a system file on every
		// call, with no caching, and returns null when the file cannot be opened or read.
		setVersionController(new VersionController() {

			@SuppressWarnings("resource")
			@SuppressLint("NewApi")
			@Override
			public String getVersion() {
				String version = null;
				BufferedReader in = null;
				try {
					String versionFilePath = "/system/vendor/TianciVersion";
					File versionFile = new File(versionFilePath);
					// The boolean result is ignored; the read below goes ahead either way, and a
					// failure ends up in the catch blocks.
					versionFile.setReadable(true);
					in = new BufferedReader(new InputStreamReader(
							new FileInputStream(versionFile)));
					// readLine returns null at end of stream, so an empty file yields a null
					// version.
					String firstLine = in.readLine();
					version = firstLine;
					// A missing file or an empty first line leaves version null or empty. The
					// caller then falls back to the non-"4" Skyworth activity.
					if (!TextUtils.isEmpty(firstLine)) {
						version = firstLine.trim();
					}
				} catch (FileNotFoundException ex) {

					ex.printStackTrace();
				} catch (IOException ex) {

					ex.printStackTrace();
				} finally {
					// The reader stays null when the FileInputStream constructor threw, so only a
					// reader that was actually opened gets closed.
					if (in != null) {
						try {
							in.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
				return version;
			}
		});
	}

	public static MironoPlayer GetInstance() {
		if (instance == null) {
			instance = new MironoPlayer();
		}
		return instance;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public boolean isNetPlay() {
		return isNetPlay;
	}

	public void setNetPlay(boolean isNetPlay) {
		this.isNetPlay = isNetPlay;
	}

	public void setSohuLogoMaster(boolean isMaster) {
		this.sohuLogoMaster = isMaster;
	}

	public boolean isSohuLogoMaster() {
		return sohuLogoMaster;
	}

	public void setMironoVersion(String vooleanVersion) {
		mironoVersion = vooleanVersion;
	}

	public String getMironoVersion() {
		return mironoVersion;
	}

	public PlayerOemType getPlayerOem() {
		return PlayerOem;
	}

	public void setPlayerOem(PlayerOemType playerOem) {
		PlayerOem = playerOem;
	}

	public boolean isShowPlayLogo() {
		return isShowPlayLogo;
	}

	public void setShowPlayLogo(boolean isShowPlayLogo) {
		this.isShowPlayLogo = isShowPlayLogo;
	}

	public PlayerOemSeek getOemSeek() {
		return oemSeek;
	}

	public void setOemSeek(PlayerOemSeek oemSeek) {
		this.oemSeek = oemSeek;
	}

	public void setMironoPlayerListener(MironoPlayerListener l) {
		mironoPlayerListener = l;
	}

	public MironoPlayerListener getMironoPlayerListener() {
		return mironoPlayerListener;
	}
	
	public PlayUrlListener getPlayUrlListener() {
		return playUrlListener;
	}

	public void setPlayUrlListener(PlayUrlListener l) {
		playUrlListener = l;
	}

	public void setVersionController(VersionController versionController) {
		this.versionController = versionController;
	}
	
	public GetPlayUrlTypeListener getPlayUrlTypeListener() {
		return getPlayUrlTypeListener;
	}

	public void setPlayUrlTypeListener(
			GetPlayUrlTypeListener getPlayUrlTypeListener) {
		this.getPlayUrlTypeListener = getPlayUrlTypeListener;
	}

	/**
	 * Opens the image viewer.
	 */
	public void startPlayImg(Context activity, String filmName, String imgUrlList, int mode) {
		Intent intent = new Intent();
		// On Android, starting an activity from a non-Activity Context, such as an application
		// context, needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(activity, ImagePlayerActivity.class);
		// The URL list is passed through as a single string; no splitting happens here.
		intent.putExtra("imgUrl", imgUrlList);
		intent.putExtra("imgName", filmName);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);
	}

	/**
	 * Caches screen metrics, then launches with an empty hint message and no ad or id extras.
	 */
	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex) {
		getDisplayInfo(activity);
		activity.startActivity(initIntent(activity, playList, currentIndex));
	}
	
	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex,String hintMsg) {
		getDisplayInfo(activity);
		activity.startActivity(initIntent(activity, playList, currentIndex, hintMsg));
	}

	public void startPlayDownload(Context activity, List<PlayItem> playList,
			int currentIndex) {
		getDisplayInfo(activity);
		activity.startActivity(initDownloadIntent(activity, playList,
				currentIndex));
	}

	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex, String adXml, String oemid, String uid, String hid) {
		getDisplayInfo(activity);
		activity.startActivity(initIntent(activity, playList, currentIndex,
				adXml, oemid, uid, hid));
	}
	
	public void startPlay(Context activity, List<PlayItem> playList,
			int currentIndex, String adXml, String oemid, String uid, String hid, String hintMsg) {
		getDisplayInfo(activity);
		activity.startActivity(initIntent(activity, playList, currentIndex,
				adXml, oemid, uid, hid, hintMsg));
	}

	/**
	 * The Activity overloads use startActivityForResult so the caller receives the outcome under
	 * reqestID, which is why they take an Activity rather than a Context.
	 */
	public void startPlay(Activity activity, List<PlayItem> playList,
			int currentIndex, String adXml, String oemid, String uid,
			String hid, int reqestID) {
		getDisplayInfo(activity);
		activity.startActivityForResult(initIntent(activity, playList,
				currentIndex, adXml, oemid, uid, hid), reqestID);
	}
	
	public void startPlay(Activity activity, List<PlayItem> playList,
			int currentIndex, String adXml, String oemid, String uid,
			String hid, int reqestID, String hintMsg) {
		getDisplayInfo(activity);
		activity.startActivityForResult(initIntent(activity, playList,
				currentIndex, adXml, oemid, uid, hid, hintMsg), reqestID);
	}
	
	/**
	 * x and y are only copied into the "x" and "y" extras; nothing here interprets them.
	 */
	public void startPlayLayer(Context activity, List<PlayItem> playList,int currentIndex, int x, int y) {
		getDisplayInfo(activity);
		activity.startActivity(initLayerIntent(activity, playList,currentIndex,x,y));
	}

	public void setBeginPlay(boolean beginPlay) {
		this.beginPlay = beginPlay;
	}

	public boolean isBeginPlay() {
		return beginPlay;
	}

	public void startPlay(Activity activity, List<PlayItem> playList,
			int currentIndex, int reqestID) {
		getDisplayInfo(activity);
		activity.startActivityForResult(initIntent(activity, playList,
				currentIndex), reqestID);
	}

	/**
	 * Delegates with an empty hint, so intents built on this path always contain a hintMsg extra.
	 */
	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex) {
		return initIntent(activity, playList, currentIndex, "");
	}
	
	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex,String hintMsg) {
		Intent intent = new Intent();
		
		// Only this builder and startPlayImg add FLAG_ACTIVITY_NEW_TASK; the download, ad and
		// layer builders do not.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		// The cast throws ClassCastException when the list class is not Serializable; ArrayList
		// and LinkedList pass it.
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		bundle.putString("hintMsg", hintMsg);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent initDownloadIntent(Context activity,
			List<PlayItem> playList, int currentIndex) {
		Intent intent = new Intent();
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		// Same extras as the basic intent minus hintMsg, plus this marker that flags the launch as
		// playback of a download.
		bundle.putBoolean("isDownload", true);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex, String adXml, String oemid, String uid, String hid) {
		// Delegates with an empty hint so the extras always include hintMsg.
		return initIntent(activity, playList,currentIndex,adXml,oemid,uid,hid,"");
	}
	
	private Intent initIntent(Context activity, List<PlayItem> playList,
			int currentIndex, String adXml, String oemid, String uid, String hid, String hintMsg) {
		Intent intent = new Intent();
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		bundle.putString("oemid", oemid);
		bundle.putString("uid", uid);
		bundle.putString("hid", hid);
		// Extra keys are case-sensitive, so "AdXml", "PlayList" and "Index" must match exactly
		// what the receiving activity reads.
		bundle.putString("AdXml", adXml);
		bundle.putString("hintMsg", hintMsg);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent initLayerIntent(Context activity, List<PlayItem> playList,int currentIndex, int x, int y) {
		Intent intent = new Intent();
		setIntentClass(activity, intent, playList, currentIndex);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PlayList", (Serializable) playList);
		bundle.putInt("Index", currentIndex);
		bundle.putInt("x", x);
		bundle.putInt("y", y);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Remembers the list and index for getMironoPlayController, then chooses the target activity
	 * from the "oemType" property. Skyworth picks by OS version, Hisense has its own activity, and
	 * any other value uses the standard activity, or the Sohu one when the current item's class is
	 * SohuPlayItem. An empty or missing property selects the activity without a control bar.
	 */
	private void setIntentClass(Context activity, Intent intent,
			List<PlayItem> playList, int currentIndex) {
		// Stored before any branch runs, so getMironoPlayController sees the last launched list
		// whichever activity is chosen.
		this.playList = playList;
		this.currentIndex = currentIndex;
		// Read through PropertiesUtil on every launch, so a changed property takes effect on the
		// next startPlay.
		String oemType = PropertiesUtil
				.getProperty(activity, "oemType");
		if (!TextUtils.isEmpty(oemType)) {
			if ("Skyworth".equalsIgnoreCase(oemType)) {
				// getVersion runs twice here, so the default source reads the file twice; for
				// example a first line of "4.4" contains "4" and selects the newer activity, while
				// "3.0" selects the older one.
				if (!TextUtils.isEmpty(versionController.getVersion())
						&& versionController.getVersion().contains("4")) {
					Log.d("Skyworth os version", "4");
					// Activities are named by string, so a renamed or absent class fails only at
					// startActivity, with ActivityNotFoundException.
					intent.setClassName(
							activity,
							"com.mirono.epg.player.skyworth.MironoPlayerActivity4Sky_new");
				} else {
					Log.d("Skyworth os version", "3");
					intent.setClassName(activity,
							"com.mirono.epg.player.skyworth.MironoPlayerActivity4Sky");
				}
			} else if ("Hisense".equalsIgnoreCase(oemType)) {
				intent.setClassName(activity,
						"com.mirono.epg.player.hisense.MironoPlayerActivity4Hisense");
			} else {
				// Set first as the default and overwritten only when the current item's class
				// matches below.
				intent.setClassName(activity, "com.mirono.epg.player.standard.MironoPlayActivity");
				if (playList != null && playList.size() > 0) {
					// currentIndex must lie within the list or get throws
					// IndexOutOfBoundsException before any activity starts.
					PlayItem playItem = playList.get(currentIndex);
					// Compares the runtime class name case-insensitively instead of using
					// instanceof, so subclasses of that item class do not match.
					if (playItem != null
							&& playItem.getClass()
									.getName()
									.equalsIgnoreCase(
											"com.mirono.epg.player.suhu.SohuPlayItem")) {
						intent.setClassName(activity, "com.mirono.epg.player.suhu.SohuMironoPlayActivity");
						
					}
				}

			}

		}else{
			intent.setClassName(activity, "com.mirono.epg.player.standard.MironoPlayActivityNoControlBar");
		}
	}

	/**
	 * Fills MironoDisplayManager only while its stored height is zero or negative, so the first
	 * launch's values stay for later launches; for example, 1920x1080 at 240 dpi is stored once
	 * and never refreshed here.
	 */
	private void getDisplayInfo(Context activity) {
		if (MironoDisplayManager.GetInstance().getScreenHeight() <= 0) {
			DisplayMetrics metric = activity.getResources().getDisplayMetrics();
			int width = metric.widthPixels; // 屏幕宽度（像素）
			int height = metric.heightPixels; // 屏幕高度（像素）
			int density = metric.densityDpi; // 屏幕密度dpi（120 / 160 / 240）
			MironoDisplayManager.GetInstance().setScreenWidth(width);
			MironoDisplayManager.GetInstance().setScreenHeight(height);
			MironoDisplayManager.GetInstance().setScreenDpi(density);
		}
	}

 	public ScreenShortsListener getScreenShortsListener() {
 		return screenShortsListener;
 	}

 	public void setScreenShortsListener(ScreenShortsListener screenShortsListener) {
 		this.screenShortsListener = screenShortsListener;
 	}	
 	
 	public AdInteractionUrlListener getAdInteractionUrlListener() {
		return adInteractionUrlListener;
	}

	public void setAdInteractionUrlListener(
			AdInteractionUrlListener adInteractionUrlListener) {
		this.adInteractionUrlListener = adInteractionUrlListener;
	}

	public AdReportUrlListener getAdReportUrlListener() {
		return adReportUrlListener;
	}

	public void setAdReportUrlListener(AdReportUrlListener adReportUrlListener) {
		this.adReportUrlListener = adReportUrlListener;
	}

	public SNNumberListener getSnNumberListener() {
		return snNumberListener;
	}

	public void setSnNumberListener(SNNumberListener snNumberListener) {
		this.snNumberListener = snNumberListener;
	}

	public PageReportUrlListener getPageReportUrlListener() {
		return pageReportUrlListener;
	}

	public void setPageReportUrlListener(
			PageReportUrlListener pageReportUrlListener) {
		this.pageReportUrlListener = pageReportUrlListener;
	}

	public NewPageReportUrlListener getNewPageReportUrlListener() {
		return newPageReportUrlListener;
	}

	public void setNewPageReportUrlListener(
			NewPageReportUrlListener newPageReportUrlListener) {
		this.newPageReportUrlListener = newPageReportUrlListener;
	}
	
	public IMediaPlayer getPlayer() {
		return player;
	}

	public void setPlayer(IMediaPlayer player) {
		this.player = player;
	}

	/**
	 * Builds the controller for the item last passed through setIntentClass. When that item's
	 * class name matches, it loads a controller by reflection through an (Activity, IPlayerFace)
	 * constructor. Any reflection failure is printed and falls through to the default
	 * MediaController, as does a null playList or a null item. A non-null but empty playList, or
	 * an index past its end, makes get throw.
	 */
	@Deprecated
	public IMironoMediaController getMironoPlayController(Activity context,IPlayerFace player) {
		IMironoMediaController mediaPlayerController = null;
		if(playList!=null){
			PlayItem playItem = playList.get(currentIndex);
			if (playItem != null && playItem.getClass().getName().equalsIgnoreCase("com.mirono.epg.player.suhu.SohuPlayItem")) {
				try {
					Class<?> forName = Class.forName("com.mirono.epg.player.suhu.SohuMediaController");
					// The looked-up constructor must declare exactly these parameter types; a
					// different signature raises NoSuchMethodException and leads to the default
					// controller.
					Constructor<?> constructor = forName.getConstructor(Activity.class,IPlayerFace.class);
					mediaPlayerController=(IMironoMediaController) constructor.newInstance(context,player);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached with null after any caught reflection error as well as for non-matching items,
		// so a controller is returned whenever no exception escapes.
		if(mediaPlayerController==null){
			mediaPlayerController = new MediaController(context,player);
		}
		return mediaPlayerController;
	}
	
}
