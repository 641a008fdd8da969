package com.mirono.epg.download;

import android.app.Activity;
import android.content.Context;

import com.mirono.epg.Config;
import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.ad.vo.ADUserCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the downloader to the app at start (LauncherApplication.onCreate): its settings file, the
 * TV maker of Config's OEM, the authorised play URL the proxy downloads from, the proxy address
 * and the local play of a finished download.
 */
public class DownloadListeners {

	public static void join(final Context context) {
		DownloadResourceManager.getInstance().initContext(context);
		if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.SyvoVio) {
			VDownloader.GetInstance().setCurrentOem(VDownloader.DownloadOemType.SYVOVIO);
		}
		VDownloader.GetInstance().setPlayUrlListener(new VDownloader.PlayUrlListener() {
			@Override
			public boolean getPlayInfo(VDownLoadItem item) {
				return true;
			}

			@Override
			public String getPlayUrl(VDownLoadItem item) {
				String adversion = "";
				if (AuthManager.GetInstance().getUrlList() != null
						&& AuthManager.GetInstance().getUrlList().getAdversion() != null) {
					adversion = AuthManager.GetInstance().getUrlList().getAdversion();
				}
				Ad ad = PlayManager.GetInstance().getAuthPlayUrl(item.mid, item.sid,
						PlayManager.PlayType.Preview,
						ADUserCacheManager.getInstatce().getUerCache(context), adversion);
				return ad == null ? null : ad.getPlayUrl();
			}
		});
		VDownloader.GetInstance().setProxyListener(new VDownloader.ProxyListener() {
			@Override
			public String getProxyServer() {
				return ProxyManager.GetInstance().getProxyServer();
			}
		});
		VDownloader.GetInstance().setPlayListener(new VDownloader.PlayListener() {
			@Override
			public void play(Activity a, VDownLoadItem item) {
				List<Comparable> status = VDownloader.GetInstance().getDownloadStatus(item.mid, item.sid,
						item.fileName);
				if (status.size() >= 2) {
					List<PlayItem> playItems = new ArrayList<PlayItem>();
					PlayItem playItem = new PlayItem();
					playItem.setMid(item.mid);
					playItem.setSid(item.sid);
					playItem.setFid(item.fid);
					playItem.setFilmName(item.fileName);
					playItem.setPlayUrl((String) status.get(1));
					playItems.add(playItem);
					MironoPlayer.GetInstance().startPlayDownload(a, playItems, 0);
				}
			}
		});
	}
}
