/*
 * Launch screen that authenticates, chooses a startup policy, runs the startup work on background
 * threads and opens HomeActivity once four data flags are all set. Control starts in
 * onXmlServiceConnected, goes through startAuth, then through the message codes handled in
 * doHandleMessage: AUTH_SUCCESS fetches the policy, POLICY_SUCCESS (or OTT_SUCCESS) starts the
 * loaders, and each loader's success code sets a flag and calls gotoHmoe. Worker threads write
 * fields such as ottResult, policy and isFirst that the handler code reads. The back key stops the
 * services and kills the process.
 */
package com.mirono.epg.view.movies;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.android.client.UpAndAu.constants.VersionConstants;
import com.mirono.epg.Config;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.base.EpgBaseActivity;
import com.mirono.epg.cooperation.cibn.CIBNManager;
import com.mirono.epg.corelib.model.cache.LocalCacheService;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.model.xmpp.XmppService;
import com.mirono.epg.corelib.ui.common.LunchProgressBar;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.epg.upgrade.UpgradeManager;
import com.mirono.epg.upgrade.VUpgrade;
import com.mirono.epg.view.movies.home.HomeActivity;
import com.mirono.haierstore.R;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.service.StatisticsTerminalInfoService;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.NetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RecommendActivity extends EpgBaseActivity {
	/**
	 * Navigation, watch-focus, rank and sync flags are each set by their success case in
	 * doHandleMessage, and gotoHmoe needs all four.
	 */
	private boolean isNavigation = false;
	private boolean isWatch = false;
	private boolean isRank = false;
	/**
	 * When true, doHandleMessage ignores every message.
	 */
	private boolean isUpgrade = false;
	private boolean isSync = false;
	/**
	 * Set by checkAppFirstStart when the stored version code differs from Config's, and later read
	 * in initReport's callback to decide whether to send the config report.
	 */
	private boolean isFirst = false;
	/**
	 * Read only by the elapsed-time log in the 102/103 branch.
	 */
	private long checkVersionTime = 0;
	/**
	 * Makes the back key trigger doExit only once, however many times it is pressed.
	 */
	private boolean isBack = false;
	/**
	 * Message codes for the switch in doHandleMessage; they must stay distinct from each other and
	 * from 102 and 103, which are handled in the same switch.
	 */
	private static final int AUTH_SUCCESS = 1;
	private static final int AUTH_FAIL = 2;
	private static final int NAVIGATION_SUCCESS = 3;
	private static final int WATCH_FOCUS_SUCCESS = 4;
	private static final int GET_RANK_SUCCESS = 6;
	private static final int PROXY_SUCCESS = 7;
	private static final int SNYC_SUCCESS = 8;
	private static final int OTT_SUCCESS = 9;
	private static final int POLICY_SUCCESS = 16;
	/**
	 * Written by the startOTT or getOTT worker thread and compared with CIBNManager.status_normal
	 * in the OTT_SUCCESS case.
	 */
	private String ottResult = "";
	/**
	 * Holds the policy string with any text from '?' onward removed; only "1", "2" and "3" start
	 * any work.
	 */
	private String policy = "";
	private TextView cibnText = null;
	/**
	 * Static, so each new launch of this activity replaces the references left by the previous
	 * one.
	 */
	private static Bitmap bmp_bg = null;
	private static Bitmap bmp_i = null;
	private static BitmapDrawable bd_bg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.cs_movies_launch);

		LinearLayout launchLayout = (LinearLayout) this.findViewById(R.id.l1);

		bmp_bg = BitmapUtil.readBitmap(RecommendActivity.this,
				R.drawable.cs_epg_launch_bg);

		// Wrapping with getResources() gives the drawable the display's density for scaling.
		bd_bg = new BitmapDrawable(getResources(), bmp_bg);

		launchLayout.setBackgroundDrawable(bd_bg);

		bmp_i = BitmapUtil
				.readBitmap(RecommendActivity.this, R.drawable.cs_epg_launch_logo);

		ImageView logoView = (ImageView) this.findViewById(R.id.i1);
		logoView.setImageBitmap(bmp_i);
		cibnText = (TextView) this.findViewById(R.id.cibnText);
		String hideCibnText = Config.GetInstance().getHideCibn();
		// INVISIBLE hides the text but keeps its space in the layout, so the logo does not shift.
		if("1".equals(hideCibnText))
			cibnText.setVisibility(View.INVISIBLE);
		LunchProgressBar lunchProgressBar = (LunchProgressBar) RecommendActivity.this
				.findViewById(R.id.lunchProgressBar);
		super.onCreate(savedInstanceState);
		lunchProgressBar.startSlide();
		// The application context is passed so the manager does not hold this activity.
		CIBNManager.GetInstance().init(getApplicationContext());
	}



	/**
	 * Called after every flag is set; only the call that completes the set navigates. For example,
	 * if navigation, rank and sync have arrived, the later WATCH_FOCUS_SUCCESS call opens Home,
	 * while the earlier three only log. finish() removes this screen from the back stack.
	 */
	private void gotoHmoe() {
		if (isNavigation && isWatch && isRank&&isSync) {// 保证数据都已成功拿到

			// 去首页
			Intent intent = new Intent(RecommendActivity.this,
					HomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			LogUtil.d("RecommendActivity--------->gotoHome --->faild !!!");
		}
	}

	private void startAuth() {
		new Thread() {
			// 鉴权业务
			public void run() {
				long start = System.currentTimeMillis();
				// Runs before authenticating so that, after a version change, old auth and proxy
				// files are deleted before new ones are made.
				checkAppFirstStart();
				AuthManager.StartAuthResult result = AuthManager.GetInstance()
						.startAuthForResult();
				LogUtil.d("startAuth -- > "
						+ (System.currentTimeMillis() - start));
				if (!result.success) {
					// 鉴权错误
					sendMessage(AUTH_FAIL, result.status);
				} else {
					// 发送鉴权信息
					sendMessage(AUTH_SUCCESS);
				}
			};
		}.start();

	}

	private void startProxy() {
		new Thread() {
			// 代理设置
			public void run() {
				// 代理缓存
				ProxyManager.GetInstance().exitProxy();
				LogUtil.d("RecommendActivity -- > startProxy before");
				ProxyManager.GetInstance().startProxy();
				LogUtil.d("RecommendActivity -- > startProxy after");
				initReport();
				sendMessage(PROXY_SUCCESS);
			};
		}.start();

	}

	/**
	 * Compares the saved version code with the one from Config; the default "" makes a fresh
	 * install count as a first start. For example, a saved "12" against "13" sets isFirst, wipes
	 * auth files, proxy files and the xml cache, then saves "13", so the next launch finds them
	 * equal and skips this. It runs on the auth thread.
	 */
	private void checkAppFirstStart() {
		String versionCodeInShare = LocalManager.GetInstance().getLocal(
				"versionCode", "");
		String versionCodeInProp = Config.GetInstance().getVersionCode();
		LogUtil.d("versionCodeInShare--->" + versionCodeInShare
				+ "----versionCodeInProp--->" + versionCodeInProp);
		if (!versionCodeInShare.equalsIgnoreCase(versionCodeInProp)) {
			isFirst = true;
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			ProxyManager.GetInstance().exitProxy();
			ProxyManager.GetInstance().deleteProxyFiles();
			xmlService.clearCache();
			LocalManager.GetInstance().saveLocal("versionCode", versionCodeInProp);
		}
	}

	/******************************** 获取首页数据 ************************************/
	/** 获取导航数据 */
	private void getNavigation() {
		new Thread() {
			// 导航信息
			public void run() {
				long start = System.currentTimeMillis();
				boolean ret = xmlService.loadMainCate();
				LogUtil.d("getNavigation -- > "
						+ (System.currentTimeMillis() - start));
				// On failure no flag is set, so this path never reaches Home; the same holds for
				// the other two loaders.
				if (ret) {
					sendMessage(NAVIGATION_SUCCESS);
				} else {
					LogUtil.d("getNavigation -- > failed");
					sendNetFailMessage();
				}
			};
		}.start();
	}

	/** 获取直播热点数据 */
	private void getWatchFocus() {
		new Thread() {
			public void run() {
				long start = System.currentTimeMillis();
				boolean ret = xmlService.loadRecommnd1();
				LogUtil.d("getWatchFocus -- > "
						+ (System.currentTimeMillis() - start));
				if (ret) {
					sendMessage(WATCH_FOCUS_SUCCESS);
				} else {
					sendNetFailMessage();
					LogUtil.d("getWatchFocus -- > failed");
				}
			};
		}.start();
	}

	/** 获取热播排行数据 */
	private void getRankData() {
		new Thread() {
			public void run() {
				long start = System.currentTimeMillis();
				boolean ret = xmlService.loadRecommnd2();
				LogUtil.d("getRankData -- > "
						+ (System.currentTimeMillis() - start));
				if (ret) {
					sendMessage(GET_RANK_SUCCESS);
				} else {
					sendNetFailMessage();
					LogUtil.d("getRankData -- > failed");
				}
			};
		}.start();
	}

	private void initActionReport() {
		LogUtil.d("RecommendActivity -- -- -- >  initActionReport");
		new Thread() {
			public void run() {
				// Returns without any report setup if auth has no URL list or no user yet.
				if (AuthManager.GetInstance().getUrlList() == null
						|| AuthManager.GetInstance().getUser() == null)
					return;
				String reportUrl = AuthManager.GetInstance().getUrlList()
						.getPlayReport();
				LogUtil.d("RecommendActivity -- -- -- > initActionReport  url "
						+ reportUrl);
				String appId = Config.GetInstance().getAppId();
				String appVersion = Config.GetInstance().getVersionCode();
				String oemId = AuthManager.GetInstance().getUser().getOemid();
				String hId = AuthManager.GetInstance().getUser().getHid();
				String uId = AuthManager.GetInstance().getUser().getUid();
				String packageName = getPackageName();
				UserActionReportManager
						.GetInstance()
						.initBasicData(hId, oemId, uId, appId, appVersion,
								packageName, reportUrl);
			};
		}.start();
	}

	/**
	 * Starts with Config's report URL. If auth supplies a non-empty terminal-stat URL containing
	 * '?', the part before '?' replaces it, so "a/b?c=1" becomes "a/b"; without a '?' the Config
	 * URL is kept. Nothing is initialized when the chosen URL is empty.
	 */
	private void initReport() {
		LogUtil.d("RecommendActivity -- -- -- >  initReport");
		new Thread() {
			public void run() {
				String reportUrl = Config.GetInstance().getReportUrl();
				String appId = Config.GetInstance().getAppId();
				String appversion = Config.GetInstance().getVersionCode();
				String chip = "";
				if (AuthManager.GetInstance().getUrlList() != null
						&& !TextUtils.isEmpty(AuthManager.GetInstance()
								.getUrlList().getTerminalInfoStat())) {
					String statUrl = AuthManager.GetInstance().getUrlList()
							.getTerminalInfoStat();
					if (statUrl.contains("?"))
						reportUrl = statUrl
								.substring(0, statUrl.indexOf("?"));
				}
				if (!TextUtils.isEmpty(reportUrl)) {
					LogUtil.d("RecommendActivity -- >  call init StatisticsTerminalInfoService");
					LogUtil.d(reportUrl + "," + appId + "," + appversion);
					StatisticsTerminalInfoService.getInstance().initBasicData(
							reportUrl, appId, appversion, chip,
							RecommendActivity.this,
							new StatisticsTerminalInfoBack() {

								@Override
								public void reBack(String result) {
									LogUtil.d("RecommendActivity initBasicData StatisticsTerminalInfoBack result-- > "
											+ result);
									// Any result containing the character "0" counts as success.
									// The app info is then always sent, and the config only on a
									// first start whose configReport flag is not yet "0".
									if (!TextUtils.isEmpty(result)
											&& result.contains("0")) {
										sendAppInfo();
										if(isFirst&&!"0".equals(LocalManager.GetInstance().getLocal(
											"configReport", ""))){
											sendConfig();
										}
									}
								}
							}, null);
				}

			};
		}.start();
	}

	private void sendAppInfo() {
		new Thread() {
			public void run() {
				// Passes an empty first argument, the compiled currentVersion and the fixed string
				// "1.1"; the callback only logs.
				StatisticsTerminalInfoService.getInstance()
						.transferAppinfoReportMessage("",
								VersionConstants.currentVersion, "1.1",
								new StatisticsTerminalInfoBack() {

									@Override
									public void reBack(String result) {
										LogUtil.d("RecommendActivity StatisticsTerminalInfoBack-- >"
												+ result);
									}
								});
			};
		}.start();
	}

	private void sendConfig() {
		new Thread() {
			public void run() {
				String propertyString = "";
				String voolertString = "";
				// Both asset files share one try block, so if opening the first fails, the second
				// is never read. The report is still sent with whatever strings remain, defaulting
				// to "".
				try {
					propertyString = streamToString(getAssets().open(
							"mirono.properties"));
					voolertString = streamToString(getAssets().open(
							"voolert.conf"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				LogUtil.d("RecommendActivity -- >  call init transferAppconfigReportMessage");
				LogUtil.d("properties:" + propertyString + ",voolert:"
						+ voolertString);
				StatisticsTerminalInfoService.getInstance()
						.transferAppconfigReportMessage(propertyString,
								voolertString, new StatisticsTerminalInfoBack() {

									@Override
									public void reBack(String result) {
										LogUtil.d("RecommendActivity -- >  reBack result:"+result);
										if(!TextUtils.isEmpty(result)&&result.contains("0")){
											// Saving "0" stops later first starts from sending the
											// config again.
											LocalManager.GetInstance().saveLocal("configReport", "0");
										}
									}
								});
			};
		}.start();
	}

	/**
	 * Appends "\n" after each line, so text read from a file that lacks a final newline still ends
	 * with one, and an empty stream gives "". A read error returns the lines read so far. The
	 * input stream is closed in every case.
	 */
	private String streamToString(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null)
				builder.append(line + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
	
	
	
	
	private void checkSnyc(){
		new Thread() {
			public void run() {
				long start = System.currentTimeMillis();
				TransScreenManager.GetInstance().checkSync();
				LogUtil.d("checkSnyc -- > "
						+ (System.currentTimeMillis() - start));
				// Sent whatever checkSync does, so the sync flag does not depend on its outcome.
				sendMessage(SNYC_SUCCESS);
				
			};
		}.start();
	}
	

	@Override
	protected void doHandleMessage(Message msg) {
		LogUtil.d("RecommendActivity--->"+isUpgrade);
		if(isUpgrade)
			return;
		switch (msg.what) {
		case AUTH_SUCCESS:
			// The upgrade check and the policy fetch run at the same time.
			startUpgrade();
			getOTTPolicy();
			break;
		case OTT_SUCCESS:
			// Reached only through startOTT (policy "1"). A normal status starts the same loading
			// chain as policy "3" except the upgrade check, which AUTH_SUCCESS has already
			// started. Any other status shows an error text that contains that status.
			if (CIBNManager.status_normal.equals(ottResult)) {
				initActionReport();
				startProxy();
				checkSnyc();
				getNavigation();
				getWatchFocus();
				getRankData();
				startXmpp();
				startCheckService();
			} else {
				sendGetDataFailMessage("CIBN互联网电视认证失败请重试(状态码:"
						+ ottResult + ")如需帮助请拨打7x24 小时服务热线400-000-0000");
			}
			break;

		case AUTH_FAIL:
			String status = (String) msg.obj;
			// 报错接口初始化 cibn版本先初始化再提示错误
			initReport();
			sendNetFailMessage("(状态码:" + status + ")");
			break;
		case NAVIGATION_SUCCESS:

			isNavigation = true;
			gotoHmoe();
			break;
		case WATCH_FOCUS_SUCCESS:
			isWatch = true;
			gotoHmoe();
			break;
		case GET_RANK_SUCCESS:
			isRank = true;
			gotoHmoe();
			break;
		// Only logs; initReport has already been called on the proxy thread before this code was
		// sent.
		case PROXY_SUCCESS:
			LogUtil.d("RecommendActivity -- -- -- >  PROXY_SUCCESS initReport");
			
			break;
			
		case SNYC_SUCCESS:
			isSync = true;
			gotoHmoe();
			
			break;
		/** 版本检测结束后开始获取数据 */
		case 102:
		case 103:// 检测升级有问题后续流程继续执行
			LogUtil.d("checkVersion --> "
					+ (System.currentTimeMillis() - checkVersionTime));

			startProxy();
			checkSnyc();
			getNavigation();
			getWatchFocus();
			getRankData();
			startXmpp();
			startCheckService();
			break;
		case POLICY_SUCCESS:
			// "1" waits for the OTT result before loading anything. "2" fetches it on a separate
			// thread and loads at once without waiting. "3" skips OTT. Any other value starts
			// nothing.
			if("1".equals(policy)){
				startOTT();
			}else if("2".equals(policy)){
				getOTT();
				startUpgrade();
				initActionReport();
				startProxy();
				checkSnyc();
				getNavigation();
				getWatchFocus();
				getRankData();
				startXmpp();
				startCheckService();
			}else if("3".equals(policy)){
				startUpgrade();
				initActionReport();
				startProxy();
				checkSnyc();
				getNavigation();
				getWatchFocus();
				getRankData();
				startXmpp();
				startCheckService();
			}
			break;
		}
	}

	private void startUpgrade() {
		// The check runs against this activity.
		VUpgrade upgrade = new VUpgrade(this);
		upgrade.startCheckUpgrade();
	}

	private void startXmpp() {
		LogUtil.d("startXmpp");
		Intent xmppService = new Intent();
		xmppService.setClass(this, XmppService.class);
		// Started here and stopped in doExit through stopXmpp.
		startService(xmppService);

	}

	private void startCheckService() {
		LogUtil.d("startCheckService");
		Intent i = new Intent();
		i.setClass(this, LocalCacheService.class);
		// Started here and stopped in doExit through stopCheckService.
		startService(i);
	}
	
	private void startOTT(){
		new Thread() {
            public void run() {
                ottResult = CIBNManager.GetInstance().getOTTResult();
                // An empty result means failure; otherwise the value stays in ottResult for the
                // handler to read.
                if(TextUtils.isEmpty(ottResult)){
                	sendNetFailMessage();
                	LogUtil.d("startOTT -----> failed----->");
                }else{
                	sendMessage(OTT_SUCCESS);
                }
                    
            }
        }.start();
	}

	private void getOTT() {
		new Thread() {
			public void run() {
				// Only stores the result; no message follows, and nothing waits for it.
				ottResult = CIBNManager.GetInstance().getOTTResult();

			}
		}.start();
	}
	
	private void getOTTPolicy(){
		new Thread() {
			public void run() {
				// The policy comes from the auth URL list, which this line reads without a null
				// check.
				policy = AuthManager.GetInstance().getUrlList().getOttPlateAuthPolicy();
				LogUtil.d("getOTTPolicy -----> policy----->"+ policy);
                if(!TextUtils.isEmpty(policy)){
					if(!TextUtils.isEmpty(policy)){
						// For example, "2?x=1" becomes "2".
						if(policy.contains("?")){
							policy=policy.substring(0,policy.indexOf("?"));
						}
						sendMessage(POLICY_SUCCESS);
					}else{
						sendNetFailMessage();
					}
                    
                }
				
			}
		}.start();
	}

	@Override
	protected void onXmlServiceConnected() {
		boolean isNet = NetUtil.isNetWorkAvailable(this);
		if (!isNet) {
			LogUtil.d("RecommendActivity ----->not NetWork Available----->");
			sendNetFailMessage();
		} else {
			// 开始执行任务
			startAuth();
		}
	}

	@Override
	protected void execGC() {
		
	}

	private void stopXmpp() {
		Intent xmppService = new Intent();
		xmppService.setClass(this, XmppService.class);
		stopService(xmppService);
	}

	private void stopCheckService() {
		Intent checkService = new Intent();
		checkService.setClass(this, LocalCacheService.class);
		stopService(checkService);
	}

	private void stopUpgradeService() {
		UpgradeManager.GetInstance().stopUpgradeCheck(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!isBack) {
				isBack = true;
				doExit();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Services are stopped and the XML service is unbound on the calling thread. The proxy and
	 * auth shutdown then run on a new thread that ends by killing this app's own process.
	 */
	private void doExit() {
		stopUpgradeService();
		stopXmpp();
		stopCheckService();
		doUnBindXMLService();
		new Thread() {
			public void run() {
				ProxyManager.GetInstance().exitProxy();
				// Auth is stopped only when the config value is exactly "1".
				if ("1".equals(Config.GetInstance().getExitKillAuth())) {
					AuthManager.GetInstance().exitAuth();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Only logs, then hands over to the superclass.
		LogUtil.d("RecommendActivity onDestroy");
		super.onDestroy();
	}

}
