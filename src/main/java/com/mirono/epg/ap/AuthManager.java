package com.mirono.epg.ap;

import java.net.URLEncoder;

import android.content.Context;

import com.mirono.tvutils.LogUtil;

/**
 * Sign-in facade over IAuth (as ProxyManager is over IProxy). The auth daemon started by the
 * IAuth answers on getAuthServer(): /user (the signed-in user), /urllist (server addresses) and
 * /playurl (play address of one title). User and URL list are kept until clear().
 */
public class AuthManager {
	/** No user: the daemon does not answer or has not signed in. */
	public static final String STATUS_NO_USER = "1001";
	/** Signed in, but no URL list. */
	public static final String STATUS_NO_URLLIST = "1002";
	private static final int WAIT_TRIES = 10;
	private static final int WAIT_MS = 300;

	private static AuthManager instance = new AuthManager();
	private IAuth auth = null;
	private Context context = null;
	private User user = null;
	private UrlList urlList = null;

	public static class StartAuthResult {
		public boolean success = false;
		public String status = "";
	}

	private AuthManager() {
	}

	public static AuthManager GetInstance() {
		return instance;
	}

	public void init(IAuth inAuth, Context inCon) {
		this.auth = inAuth;
		this.context = inCon;
	}

	/** Starts the daemon unless it runs already. */
	public void startAuth() {
		if (!auth.isAuthRunning(context)) {
			auth.startAuth(context);
		}
	}

	/** Starts the daemon and signs in, without a result (the AIDL caller's form). */
	public void runAuth() {
		startAuthForResult();
	}

	/**
	 * Starts the daemon, waits for its user and fetches the URL list. Fails with STATUS_NO_USER
	 * or STATUS_NO_URLLIST.
	 */
	public StartAuthResult startAuthForResult() {
		StartAuthResult result = new StartAuthResult();
		clear();
		startAuth();
		User u = null;
		for (int i = 0; i < WAIT_TRIES && u == null; i++) {
			u = auth.getUser();
			if (u == null) {
				try {
					Thread.sleep(WAIT_MS);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		if (u == null) {
			result.status = STATUS_NO_USER;
			return result;
		}
		user = u;
		if (getUrlList() == null) {
			result.status = STATUS_NO_URLLIST;
			return result;
		}
		result.success = true;
		result.status = "0";
		return result;
	}

	public String getAuthServer() {
		return auth.getAuthServer();
	}

	public User getUser() {
		if (user == null) {
			user = auth.getUser();
		}
		return user;
	}

	public UrlList getUrlList() {
		if (urlList == null) {
			try {
				UrlListParser parser = new UrlListParser();
				parser.setUrl(getAuthServer() + "/urllist");
				urlList = parser.getUrlList();
			} catch (Exception e) {
				LogUtil.d("AuthManager-->getUrlList-->Exception " + e);
			}
		}
		return urlList;
	}

	public void exitAuth() {
		auth.exitAuth();
	}

	public void deleteAuthFiles() {
		auth.deleteAuthFiles(context);
	}

	/** Drops the cached user and URL list. */
	public void clear() {
		user = null;
		urlList = null;
	}

	/** The daemon's play-URL address for one title (values URL-encoded). */
	public String formatAuthPlayUrl(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype,
			String adCache, String ispid, String coderate, String mediumtype,
			String epgid, String cpid, String cdnType, String adversion,
			String storeType) {
		StringBuilder url = new StringBuilder(getAuthServer());
		url.append("/playurl?mid=").append(enc(mid));
		url.append("&sid=").append(enc(sid));
		url.append("&fid=").append(enc(fid));
		url.append("&pid=").append(enc(pid));
		url.append("&playtype=").append(enc(playtype));
		url.append("&downurl=").append(enc(downUrl));
		url.append("&mtype=").append(enc(mtype));
		url.append("&adcache=").append(enc(adCache));
		url.append("&ispid=").append(enc(ispid));
		url.append("&coderate=").append(enc(coderate));
		url.append("&mediumtype=").append(enc(mediumtype));
		url.append("&epgid=").append(enc(epgid));
		url.append("&cpid=").append(enc(cpid));
		url.append("&cdntype=").append(enc(cdnType));
		url.append("&adversion=").append(enc(adversion));
		url.append("&storetype=").append(enc(storeType));
		return url.toString();
	}

	public Ad getPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl, String mtype, String adCache,
			String ispid, String coderate, String mediumtype, String epgid,
			String cpid, String cdnType, String adversion, String storeType) {
		return requestPlayUrl(formatAuthPlayUrl(mid, sid, fid, pid, playtype,
				downUrl, mtype, adCache, ispid, coderate, mediumtype, epgid,
				cpid, cdnType, adversion, storeType));
	}

	public Ad getPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl, String mtype, String adCache,
			String ispid, String coderate, String mediumtype, String epgid,
			String cpid, String cdnType, String adversion, String storeType,
			String adurl, String playUrlVersion, String authInterfaceVersion,
			String is3rd, String tracker, String bkeUrl, String dataType,
			String proto, String resourceId) {
		StringBuilder url = new StringBuilder(formatAuthPlayUrl(mid, sid, fid,
				pid, playtype, downUrl, mtype, adCache, ispid, coderate,
				mediumtype, epgid, cpid, cdnType, adversion, storeType));
		url.append("&adurl=").append(enc(adurl));
		url.append("&playurlversion=").append(enc(playUrlVersion));
		url.append("&authinterfaceversion=").append(enc(authInterfaceVersion));
		url.append("&is3rd=").append(enc(is3rd));
		url.append("&tracker=").append(enc(tracker));
		url.append("&bkeurl=").append(enc(bkeUrl));
		url.append("&datatype=").append(enc(dataType));
		url.append("&proto=").append(enc(proto));
		url.append("&resourceid=").append(enc(resourceId));
		return requestPlayUrl(url.toString());
	}

	/** Null when the daemon does not answer. */
	private Ad requestPlayUrl(String url) {
		try {
			AdParser parser = new AdParser();
			parser.setUrl(url);
			return parser.getAd();
		} catch (Exception e) {
			LogUtil.d("AuthManager-->getPlayUrl-->Exception " + e);
			return null;
		}
	}

	private static String enc(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
