/*
 * Runs the requests that prepare playback for one PlayData and reports each outcome to the target
 * fragment through onActivityResult. A caller stores the PlayData with load and a loader id.
 * onCreateIDLoader then builds the request for the album list, play URLs, fee key, advert or play
 * info. The success and error callbacks turn each parsed result into a result code and Intent
 * extras. Album pages build up in a shared list until every entry is in, and then the current
 * video is found by play order or vid.
 */
package com.calmelia.tv.player.play;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.util.HashUtil;
import com.calmelia.tv.player.entity.Advert;
import com.calmelia.tv.player.entity.AlbumVideo;
import com.calmelia.tv.player.entity.AlbumVideoListData;
import com.calmelia.tv.player.entity.AlbumVideoListData.AlbumVideoWrapper;
import com.calmelia.tv.player.entity.FeeKeyData;
import com.calmelia.tv.player.entity.PlayDetail;
import com.calmelia.tv.player.entity.PlayInfo;
import com.calmelia.tv.player.fragment.ListLoaderFragment;
import com.calmelia.tv.player.loader.AdvertLoader;
import com.calmelia.tv.player.loader.BaseLoader;
import com.calmelia.tv.player.loader.FeeKeyLoader;
import com.calmelia.tv.player.util.constant.ApiUrls;
import com.calmelia.tv.player.util.play.PlayUtils;
import com.calmelia.tv.logger.util.logsystem.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AlbumLoaderFragment extends ListLoaderFragment {
	/**
	 * Holds the parameters for every request and is the object notifyResult sends back; while it
	 * is null, onCreateIDLoader defers to the superclass.
	 */
	private PlayData playData;
	private List<AlbumVideoWrapper> albumWrappers = new ArrayList<AlbumVideoWrapper>();
	/**
	 * Counts the album pages requested so far. It is incremented before each request, so the first
	 * page asked for is 1.
	 */
	private int loadCount = 0;

	/**
	 * Clears the pages collected so far so that the next album request starts again at page 1.
	 */
	private void resetAlbum() {
		loadCount = 0;
		if (albumWrappers != null) {
			albumWrappers.clear();
		}
	}

	/**
	 * Sends the current PlayData under media_item_info to the target fragment with the given
	 * result code and the target request code.
	 */
	private void notifyResult(int resultCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("media_item_info", playData);
		intent.putExtras(bundle);
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
	}

	/**
	 * Returns null for an empty list or an index out of range; with three entries, index 3 or -1
	 * gives null.
	 */
	public AlbumVideo getAlbumVideo(int index) {
		if (albumWrappers != null && albumWrappers.size() > 0 && index >= 0
				&& index < albumWrappers.size()) {
			return albumWrappers.get(index).getMap();
		}
		return null;
	}

	/**
	 * Returns the field itself, so callers see pages that are added or cleared later.
	 */
	public List<AlbumVideoWrapper> getAlbumVideos() {
		return albumWrappers;
	}

	/**
	 * The PlayData must be stored before loadByID, because onCreateIDLoader reads it when it
	 * builds the request.
	 */
	public void load(int loaderId, PlayData playData) {
		this.playData = playData;
		super.loadByID(loaderId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Loader<Map<String, Object>> onCreateIDLoader(int id, Bundle args) {
		if (playData != null) {
			String url;
			switch (id) {
			case 20000: // 专辑列表
				// Each call asks for the next page of 100 entries, so an album with count 250
				// takes pages 1, 2 and 3.
				loadCount++;
				int page = loadCount;
				int orderType = playData.getOrderType();
				url = ApiUrls.getSetListUrl(String.valueOf(playData.getSid()),
						page, 100, "1", String.valueOf(playData.getCid()), orderType);
				return new BaseLoader(
						getActivity(), url, new AlbumListTypeToken().getType());
			case 20001: // 播放地址
				url = ApiUrls.getVideoPlayUrl(
						String.valueOf(playData.getVid()),
						String.valueOf(playData.getCid()),
						String.valueOf(playData.getSid()), null);
				return new BaseLoader(
						getActivity(), url, new PlayDetailTypeToken().getType());
			case 20002: // 付费权限
				String passport = playData.getPassport();
				String pid = String.valueOf(playData.getSid());
				String vid = String.valueOf(playData.getVid());
				// The sign hashes passport, pid (the sid), vid, app id and app secret joined in
				// that order; changing the order or any part changes the sign.
				String sign = HashUtil.hash(passport
						+ pid
						+ vid
						+ ApiUrls.appId + ApiUrls.appSecret);
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("passport",
						passport));
				postParams.add(new BasicNameValuePair("pid", pid));
				postParams.add(new BasicNameValuePair("vid", vid));
				postParams.add(new BasicNameValuePair("channel", ApiUrls.appId));
				postParams.add(new BasicNameValuePair("sign", sign));
				return new FeeKeyLoader(getActivity(),
						ApiUrls.onBase("https://store.tv.example/web/checkpermission.do"),
						new FeeKeyTypeToken().getType(),1, postParams);
			case 20004: // 贴片广告
				String passport3 = playData.getPassport();
				String source = playData.getChanelId();
				String wt = DeviceInfo.getIspNameOrUnknown();
				url = ApiUrls.getAdUrl(
						ApiUrls.productCode, playData.getCateCode(), "",
						String.valueOf(playData.getSid()), "",
						playData.getDuration(), playData.getAreaId(),
						DeviceInfo.getClientId(),
						String.valueOf(playData.getVid()));
				url += "&vu=" + passport3 + "&source=" + source + "&wt=" + wt;
				return new AdvertLoader(getActivity(), url,
						null);
			case 20006: // 播放信息
				url = ApiUrls.getPlayInfoUrl(playData, "ott");
				return new BaseLoader(
						getActivity(), url, new PlayInfoTypeToken().getType());
			}
		}
		// Ids not matched above, and every id while playData is null, are handled by the
		// superclass.
		return super.onCreateIDLoader(id, args);
	}

	@Override
	public void onIDLoadFinishedErr(int type,
			Loader<Map<String, Object>> loader, Map<String, Object> data) {
		// Album list and play URL failures clear the pages and report result 0 with no Intent. Fee
		// failures report 20003 and advert failures report 20005. Other ids report nothing.
		switch (loader.getId()) {
		case 20000:
			resetAlbum();
			getTargetFragment().onActivityResult(getTargetRequestCode(), 0,
					null);
			break;
		case 20001:
			resetAlbum();
			getTargetFragment().onActivityResult(getTargetRequestCode(), 0,
					null);
			break;
		case 20002:
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					20003, null);
			break;
		case 20004:
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					20005, null);
			break;
		}
	}

	@Override
	public void onIDLoadFinishedSuccess(Loader<Map<String, Object>> loader,
			Map<String, Object> data) {
		// Each request's parsed result is read from REQ_result_data and cast below according to
		// the loader id.
		Object obj = PlayUtils.getMapValue(data,
				"REQ_result_data");
		switch (loader.getId()) {
		case 20002:
			FeeKeyData feeKey = (FeeKeyData)obj;
			// Stays empty unless the fee data exists with state 1; in that case it carries the
			// anti-leech key.
			String feeResult="";
			if(feeKey != null){
			    if(feeKey.getState()==1){
			        feeResult = feeKey.getAntileechkey();
			    }
			}
			
			Intent intent = new Intent();
			intent.putExtra("fee_info", feeResult);
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					20002, intent);
			break;
		case 20004:
			@SuppressWarnings("unchecked")
			List<Advert> ad = (List<Advert>) obj;
			// Only the first advert is used. Its pinback URL is requested on a background task,
			// and its resource and play-done URLs are stored on PlayData before 20004 is reported.
			String pinback = ad.get(0).getPinbackUrl();

			new PinbackTask(this).execute(pinback);
			String pic_url = ad.get(0).getResUrl();
			playData.setHeadAdUrl(pic_url);
			playData.setPlayDoneUrl(ad.get(0).getPlayDoneCountUrl());
			notifyResult(20004);
			break;
		case 20000:
			// Each page is appended to albumWrappers; a missing or empty page clears the pages and
			// reports 0.
			AlbumVideoListData albumData = (AlbumVideoListData) obj;
			if (albumData != null && albumData.getVideos() != null
					&& albumData.getVideos().size() != 0) {
				albumWrappers.addAll(albumData.getVideos());
				int count = albumData.getCount();
				playData.setVcount(count);
				int len = albumWrappers.size();
				int index = playData.getPlayOrder();
				long vid = playData.getVid();
				// While the reported total is more than the number loaded, the next page is
				// requested and this call returns, and the next success repeats the check. With
				// count 250, len is 100 after page 1, so page 2 is requested.
				while (count > len) {
					// 拉取全部的数据.
					loadByID(20000);
					return;
				}
				// 先按播放序号核对当前视频
				if (index >= 0 && index < len) {
					try {
						AlbumVideo video = albumWrappers.get(index).getMap();
						// The entry at playOrder counts only when the requested vid is above 0 and
						// equal to that entry's vid; a match fills PlayData and reports 20000.
						if (vid > 0 && vid == video.getVid()) {
							PlayUtils.fillPlayData(playData,
									albumWrappers.get(index).getMap());
							notifyResult(loader.getId());
							return;
						}
					} catch (Exception e) {
						// A broken entry at that position reports failure and ends the handling
						// here.
						resetAlbum();
						getTargetFragment().onActivityResult(
								getTargetRequestCode(), 0, null);
						return;
					}

				}
				// 再按vid遍历查找当前视频
				if (vid > 0) {
					// A linear scan that skips null wrappers and maps. The first match fills
					// PlayData and its position replaces playOrder, so a vid found at position 7
					// sets playOrder to 7.
					for (int i = 0; i < len; i++) {
						AlbumVideoWrapper videoWrapper = albumWrappers
								.get(i);
						if (videoWrapper == null) {
							continue;
						}
						AlbumVideo album = videoWrapper
								.getMap();
						if (album == null) {
							continue;
						}
						if(playData.getVid() == album.getVid()) {
							PlayUtils.fillPlayData(playData, album);
							playData.setPlayOrder(i);
							notifyResult(loader.getId());
							return;
						}
					}
				}
				// No entry matched the vid, so the pages are cleared and failure is reported with
				// 0.
				resetAlbum();
				getTargetFragment().onActivityResult(getTargetRequestCode(), 0,
						null);
			} else {
				resetAlbum();
				getTargetFragment().onActivityResult(getTargetRequestCode(), 0,
						null);
			}
			break;
		case 20001:
			PlayDetail playDetail = (PlayDetail) obj;
			PlayData current = playData;
			// Removes URLs stored for an earlier request before the five from this detail are
			// stored.
			current.clearUrls();
			current.putUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET,playDetail.getDownloadurl());
			current.putUrl(UrlType.URL_FLUENCY_M3U_NET, playDetail.getUrl_nor());
			current.putUrl(UrlType.URL_HIGH_M3U_NET, playDetail.getUrl_high());
			current.putUrl(UrlType.URL_SUPER_M3U_NET, playDetail.getUrl_super());
			current.putUrl(UrlType.URL_ORIGINAL_M3U_NET, playDetail.getUrl_ori());
			current.setVideoTitle(playDetail.getTv_name());
			current.setDuration(playDetail.getTotalDuration());
			current.seteP(playDetail.geteP());
			current.setFile_size_high(playDetail.getFile_size_high());
			current.setFile_size_nor(playDetail.getFile_size_nor());
			current.setFile_size_ori(playDetail.getFile_size_nor());
			current.setFile_size_super(playDetail.getFile_size_super());
			// start_time设置到tv_start_time
			if(!TextUtils.isEmpty(playDetail.getStart_time())){
				// The start time is parsed only when the string is non-empty. A
				// NumberFormatException skips the setter and leaves the previous value. The end
				// time below follows the same rule.
				try{
					current.setTvStatTime(PlayUtils.parseIntSafe(playDetail.getStart_time()));
				}catch(NumberFormatException e){
				}
			}
			if(!TextUtils.isEmpty(playDetail.getEnd_time())){
				try{
					current.setTvEndTime(PlayUtils.parseIntSafe(playDetail.getEnd_time()));
				}catch(NumberFormatException e){
				}
			}
			// Only the value 1 turns on the mobile limit; any other value turns it off.
			if(playDetail.getMobileLimit() == 1){
			    current.setMobileLimit(true);
			}else{
			    current.setMobileLimit(false);
			}
			current.setUrlHtml5(playDetail.getUrl_html5());
			notifyResult(loader.getId());
			break;
		case 20006:
			// Unlike the other results, this sends the PlayInfo itself, not PlayData, under
			// media_item_info, with the loader id 20006 as the result code.
			PlayInfo playInfo = (PlayInfo) obj;
			int id = loader.getId();
			Intent intent2 = new Intent();
			Bundle bundle_playDetail = new Bundle();
			bundle_playDetail.putSerializable("media_item_info", playInfo);
			intent2.putExtras(bundle_playDetail);
			getTargetFragment().onActivityResult(getTargetRequestCode(), id,
					intent2);
			break;
		}

	}

	@Override
	public void onIDLoaderReset(Loader<Map<String, Object>> loader) {
		super.onIDLoaderReset(loader);

	}

}
