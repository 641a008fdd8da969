/*
 * Exposes account, playback and auth data to other apps through a bound AIDL service: onBind hands
 * every client the same MyBinder, whose methods delegate to the auth, proxy, movie, play, account
 * and trans-screen managers and turn their results into plain strings or simple objects. Most
 * lookups chain several requests, fetching a film's detail, then its content package, then play or
 * product data, and each step must report status "1" before the next is tried. Failures come back
 * as empty strings or null rather than exceptions, so callers must check for both.
 */
package com.mirono.epg.cooperation.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.mirono.epg.Config;
import com.mirono.epg.LauncherApplication;
import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.ap.User;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeInfo;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.MessageInfoResult;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.player.ad.vo.ADUserCacheManager;
import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.util.prop.PropertiesUtil;

import java.util.List;

public class MironoAIDLservice extends Service {

	/**
	 * Created once per service instance and returned to every binding client.
	 */
	private MyBinder myBinder = new MyBinder();

	@Override
	public void onCreate() {
		LogUtil.d("MironoAIDLservice-->onCreate---");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("MironoAIDLservice-->onStartCommand---");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("MironoAIDLservice-->onBind---");
		return myBinder;
	}

	private final class MyBinder extends MironoAIDL.Stub {

		@Override
		public MironoUser getMironoUser() throws RemoteException {
			LogUtil.d("MironoAIDLservice-->getUser---");
			// Runs before reading the user so that a version change clears old auth and proxy
			// state first.
			checkAppFirstStart();
			MironoUser mironoUser = new MironoUser();
			User user = AuthManager.GetInstance().getUser();
			// With no authenticated user the returned object is still non-null, but none of its
			// ids are set.
			if (user != null) {
				mironoUser.setUid(user.getUid());
				mironoUser.setHid(user.getHid());
				mironoUser.setOemid(user.getOemid());
			}
			return mironoUser;
		}

		/**
		 * Compares the version code stored in local settings with the one from Config; on any
		 * mismatch, ignoring case, it stops and clears authentication, then stops the proxy and
		 * deletes its files. The stored value is only read here, never written.
		 */
		private void checkAppFirstStart() {
			String versionCodeInShare = LocalManager.GetInstance().getLocal(
					"versionCode", "");
			String versionCodeInProp = Config.GetInstance().getVersionCode();
			LogUtil.d("MironoAIDLservice-->checkAppFirstStart-->versionCodeInShare--->"
					+ versionCodeInShare
					+ "----versionCodeInProp--->"
					+ versionCodeInProp);
			if (!versionCodeInShare.equalsIgnoreCase(versionCodeInProp)) {
				AuthManager.GetInstance().exitAuth();
				AuthManager.GetInstance().deleteAuthFiles();
				AuthManager.GetInstance().clear();
				ProxyManager.GetInstance().exitProxy();
				ProxyManager.GetInstance().deleteProxyFiles();
			}

		}

		@Override
		public void startAuth() throws RemoteException {
			LogUtil.d("MironoAIDLservice-->startAuth---");
			AuthManager.GetInstance().runAuth();
		}

		@Override
		public String getPortalUrl() throws RemoteException {
			LogUtil.d("MironoAIDLservice-->getPortalUrl---");
			// Stays empty when no user is authenticated.
			String result = "";
			User user = AuthManager.GetInstance().getUser();
			if (user != null) {
				String portal = user.getPortal();
				String uid = user.getUid();
				String oemid = user.getOemid();
				String hid = user.getHid();
				// A portal P with uid 7, oemid 3 and hid 9 yields P?uid=7&oemid=3&hid=9; the
				// values are joined without encoding.
				result = portal + "?uid=" + uid + "&oemid=" + oemid + "&hid="
						+ hid;
				LogUtil.d("MironoAIDLservice-------getPortalUrl------>" + result);
			} else {
				LogUtil.d("MironoAIDLservice-------getPortalUrl------>fail");
			}
			return result;
		}

		@Override
		public void startProxy() throws RemoteException {

			// Started on a new thread so the binder call returns at once instead of waiting for
			// the proxy to come up.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ProxyManager.GetInstance().startProxy();
				}
			}).start();

		}

		@Override
		public String getProviderID() throws RemoteException {
			String providerID = PropertiesUtil.getProperty(
					getApplicationContext(), "providerID");
			LogUtil.d("getProviderID---->"
					+ providerID);
			// An empty property is reported as provider "0".
			if("".equals(providerID)){
				providerID="0";
			}
			return providerID;
		}

		@Override
		public String getMessageCount() throws RemoteException {
			String result = "";
			String msgId = LocalManager.GetInstance().getLocal("msgId", "");
			// Without a stored message id no server query is made and an empty count is returned.
			if ("".equals(msgId)) {
				result = "";
			} else {
				MessageInfoResult messageInfoResult = AccountManager
						.GetInstance().getUnReadMessage(msgId);
				if (null == messageInfoResult) {
					result = "";
				} else {
					result = messageInfoResult.getCount();
				}
			}
			return result;
		}

		@Override
		public String getPlayUrl(String mid, String sid)
				throws RemoteException {
			// Requests a preview play URL with the cached ad user data and the current ad version,
			// and returns the ad XML, or null when no Ad comes back.
			Ad ad = PlayManager.GetInstance().getAuthPlayUrl(mid, sid,
					PlayManager.PlayType.Preview,
					ADUserCacheManager.getInstatce().getUerCache(LauncherApplication.GetInstance().getApplicationContext()),getPlayAdVersion());
			if (ad != null) {
				return ad.getAdxml();
			}
			return null;
		}

		@Override
		public String formatAuthPlayUrl(String mid, String sid)
				throws RemoteException {
			Detail detail = MovieManager.GetInstance().getDetailFromMid(mid);
			if (detail != null && "1".equals(detail.getStatus())) {
				// 获取内容包信息
				ContentInfo contentInfo = MovieManager.GetInstance()
						.getContentInfo(detail.getContentUrl(), sid);
				if (contentInfo != null && "1".equals(contentInfo.getStatus())) {
					Content content = contentInfo.getContent();
					// 获取播放信息
					PlayInfo info = PlayManager.GetInstance().getPlayInfo(mid,
							content.getFid(), content.getContentIndex(),
							detail.getMType(), detail.getCdnType(), detail.getCpid());
					// Returns null when no current product applies, unlike the other failure paths
					// here, which fall through to an empty string.
					if (info.getCurrentProduct() == null) {
						return null;
					}
					Product tempProduct = info.getCurrentProduct();
					// Every argument comes from the detail, the content package or the chosen
					// product, so all three lookups above must have succeeded.
					return AuthManager
							.GetInstance()
							.formatAuthPlayUrl(
									mid,
									sid,
									content.getFid(),
									tempProduct.getPid(),
									tempProduct.getPtype(),
									content.getDownUrl(),
									detail.getMType(),
									ADUserCacheManager.getInstatce().getUerCache(
											LauncherApplication.GetInstance()
													.getApplicationContext()),
									detail.getIspid(), detail.getCoderate(),
									detail.getMediumtype(), detail.getEpgid(),
									detail.getCpid(), detail.getCdnType(),getPlayAdVersion(),detail.getViewType());
				}
			}
			return "";
		}

		@Override
		public String getAddResumeUrl(String mid, String sid, int playtime,
				String title, String imgUrl) throws RemoteException {
			return TransScreenManager.GetInstance().getAddResumeUrl(mid, sid,
					playtime, title, imgUrl);
		}

		@Override
		public String getResumeInfo(String mid, String sid)
				throws RemoteException {
			return TransScreenManager.GetInstance().getResumeInfoUrl(mid, sid);
		}

		@Override
		public String getPlayCheckInfo(String mid, String sid)
				throws RemoteException {
			Detail detail = MovieManager.GetInstance().getDetailFromMid(mid);
			if (detail != null && "1".equals(detail.getStatus())) {
				// 获取内容包信息
				ContentInfo contentInfo = MovieManager.GetInstance()
						.getContentInfo(detail.getContentUrl(), sid);
				if (contentInfo != null && "1".equals(contentInfo.getStatus())) {
					Content content = contentInfo.getContent();
					String fid = content.getFid();
					// The file id comes from the content package, so the check URL depends on the
					// content lookup for sid succeeding.
					return PlayManager.GetInstance().getPlayCheckInfoUrl(mid,
							fid, sid, detail.getMType());
				}
			}
			return "";
		}

		@Override
		public String getChargePlayUrl(String mid, String sid)
				throws RemoteException {
			// Same as getPlayUrl but asks for the charge-play type.
			Ad ad = PlayManager.GetInstance().getAuthPlayUrl(mid, sid,
					PlayManager.PlayType.ChargePlay,
					ADUserCacheManager.getInstatce().getUerCache(LauncherApplication.GetInstance().getApplicationContext()),getPlayAdVersion());
			if (ad != null) {
				return ad.getAdxml();
			}
			return null;
		}

		@Override
		public String getPriceUrl(String mid) throws RemoteException {
			Detail detail = MovieManager.GetInstance().getDetailFromMid(mid);
			if (detail != null && "1".equals(detail.getStatus())) {
				// 获取内容包信息
				ContentInfo contentInfo = MovieManager.GetInstance()
						.getContentInfo(detail.getContentUrl(), "1");
				if (contentInfo != null && "1".equals(contentInfo.getStatus())) {
					Content content = contentInfo.getContent();
					ProductListInfo productListInfo = AccountManager
							.GetInstance().getFilmProduct(mid, "1",
									content.getFid(), detail.getMType());
					if (productListInfo != null
							&& productListInfo.getProductList() != null
							&& productListInfo.getProductList().size() > 0) {
						Product curProduct = productListInfo.getProductList()
								.get(0);
						// Fee and useful life are joined by a comma, so a fee of 500 with a life
						// of 48 gives "500,48".
						return curProduct.getFee() + ","
								+ curProduct.getUsefulLife();
					}
				}
			}
			return "";
		}
		
		@Override
		public String getAccount() throws RemoteException {
            String account = "";
            OrderListInfo orderList = AccountManager.GetInstance().getOrderInfo();
            if (orderList != null) {
                // The balance is parsed as an int and divided by 100 with integer division, so
                // 1250 gives "12"; a non-numeric balance throws NumberFormatException out of the
                // call.
                account = "" + Integer.parseInt(orderList.getBalance()) / 100;
            }
            return account;
        }

		/**
		 * Empty when the auth URL list or its ad version is missing, so play requests still
		 * receive a non-null version.
		 */
		private String getPlayAdVersion() {
			String playAdVersion = "";
			if(AuthManager.GetInstance().getUrlList()!=null&&AuthManager.GetInstance().getUrlList().getAdversion()!=null){
				playAdVersion = AuthManager.GetInstance().getUrlList().getAdversion();
			}
			return playAdVersion;
		}

		@Override
		public String getMobilePayUrl(String mid, String sid, String fid,
				String price, String title, String pid,
				String ptype, String mtype) throws RemoteException {
			return AccountManager.GetInstance().getMobilePayUrl(mid,sid,fid,price,title,pid,ptype,mtype);
		}

		@Override
		public String getMobileOrderUrl(String price, String title,
				String pid, String ptype)
				throws RemoteException {
			return AccountManager.GetInstance().getMobileOrderUrl(price,title,pid,ptype);
		}

		@Override
		public boolean isOrder() throws RemoteException {
			// True only when the consume list holds an entry whose seqno equals the fixed string
			// below; the first match ends the scan.
			boolean result = false;
			ConsumeListInfo consumeInfo = AccountManager.GetInstance().getConsumeInfo();
			if(consumeInfo != null ){
				int size = consumeInfo.getConsumeList().size();
				List<ConsumeInfo> consumeList = consumeInfo.getConsumeList();
				for(int i = 0 ; i < size ; i++){
					if(consumeList.get(i).getSeqno().equals("969696")){
						result = true;
						break;
					}
				}
			}
			return result;
		}

	}
}
