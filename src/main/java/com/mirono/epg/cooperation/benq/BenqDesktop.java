/*
 * Reports this app's playback and history changes to the launcher desktop through broadcasts.
 * startPlay and stopPlay hand off to sendPlay only when isMyPlay is false. sendPlay wraps a
 * one-entry JSON history record from dateToJson in a "com.tv.history.add" broadcast whose
 * playedFlag tells start from stop. Both delete methods broadcast on the same
 * "com.tv.history.del.tolauncher" action; the single-delete version adds a comma-joined mid list.
 * The favorite and lifecycle callbacks do nothing, and no state is kept between calls.
 */
package com.mirono.epg.cooperation.benq;

import android.content.Context;
import android.content.Intent;

import com.mirono.epg.corelib.model.cooperation.ICooperation;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桌面跟视屏其它端相同观影数据的交互
 * 
 *
 */
public class BenqDesktop implements ICooperation {

	@Override
	public void startPlay(Context context, String contentId, String userId,
			String streamInfo, String mediaName, String imgUrl,
			int episodeCount, int currEpisode, int playInfo, String isBestv,
			boolean isMyPlay) {
		// Plays flagged isMyPlay are never reported; only the others reach the launcher.
		if (!isMyPlay) {
			sendPlay(context, contentId, userId, streamInfo, mediaName, imgUrl,
					episodeCount, currEpisode, playInfo, isBestv, false);
		}

	}

	@Override
	public void stopPlay(Context context, String contentId, String userId,
			String streamInfo, String mediaName, String imgUrl,
			int episodeCount, int currEpisode, int playInfo, String isBestv,
			boolean isMyPlay) {
		if (!isMyPlay) {
			// Sends the same payload as startPlay; the only difference is playedFlag true.
			sendPlay(context, contentId, userId, streamInfo, mediaName, imgUrl,
					episodeCount, currEpisode, playInfo, isBestv, true);
		}

	}
	
	@Override
	public void deletePlayHistory(Context context, List<String> midlist) {
		
		Intent intent = new Intent();
		intent.setAction("com.tv.history.del.tolauncher");
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("srcApp", DeviceUtil.getAppName(context));
			// The ids travel as one comma-joined string, e.g. ["a","b"] is sent as "a,b".
			jsonObject.put("mid", getMidString(midlist));
			intent.putExtra("result", jsonObject.toString());
			LogUtil.d("BENQ-->deletePlayHistory-->videoId-->"+ jsonObject.toString());
			// The broadcast is sent only if every put succeeded; on JSONException nothing is sent
			// and only the stack trace is printed.
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

	}
	@Override
	public void deleteAllPlayHistory(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.tv.history.del.tolauncher");
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("srcApp", DeviceUtil.getAppName(context));
			// No "mid" key is added, so the launcher receives only the source app on the same
			// action that deletePlayHistory uses.
			intent.putExtra("result", jsonObject.toString());
			LogUtil.d("BENQ-->deleteAllPlayHistory");
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void addFavorite(Context context, String mid, String fileName,
			String imgUrl, String typeName) {
		
	}
	
	@Override
	public void deleteFavorite(Context context, List<String> midlist) {
		
	}
	
	@Override
	public void deleteAllFavorite(Context context) {
		
	}

	@Override
	public void onCreate(Context context) {
		
	}
	
	@Override
	public void onDestroy(Context context) {
		
	}

	private void sendPlay(Context context, String contentId, String userId,
			String streamInfo, String mediaName, String imgUrl,
			int episodeCount, int currEpisode, int playInfo, String isBestv,
			boolean playedFlag) {
		Intent intent = new Intent();
		intent.setAction("com.tv.history.add");
		// playedFlag is false when called from startPlay and true when called from stopPlay.
		intent.putExtra("playedFlag", playedFlag);
		String jsonDate = dateToJson(context, contentId, userId, streamInfo,
				mediaName, imgUrl, episodeCount, currEpisode, playInfo, isBestv);
		LogUtil.d("BENQ-->sendPlay-->jsonDate-->" + jsonDate);
		intent.putExtra("result", jsonDate);
		context.sendBroadcast(intent);

	}

	public String dateToJson(Context context, String contentId, String userId,
			String streamInfo, String mediaName, String imgUrl,
			int episodeCount, int currEpisode, int playInfo, String isBestv) {
		JSONObject jsonObject = new JSONObject();
		try {
			// This key is lowercase "srcapp" with a fixed value, while the delete payloads use
			// "srcApp" with the app name.
			jsonObject.put("srcapp", "com.mirono.epg.action.Detail");
			JSONArray historylist = new JSONArray();
			JSONObject jo = new JSONObject();
			jo.put("mid", contentId);
			// Fields map by position rather than by name: streamInfo goes to "fid", userId to
			// "sid", currEpisode to "playTime" and playInfo to "totalTime".
			jo.put("fid", streamInfo);
			jo.put("sid", userId);
			jo.put("totalCount", episodeCount);
			jo.put("fileName", mediaName);
			jo.put("playTime", currEpisode);
			jo.put("totalTime", playInfo);
			jo.put("imgUrl", imgUrl);
			historylist.put(jo);
			jsonObject.put("historyList", historylist);
			LogUtil.d(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();

	}

	/**
	 * Joins the ids with commas: ["1","2"] builds "1,2," and the trailing comma is cut to give
	 * "1,2". An empty list returns "", and a null list throws NullPointerException in the
	 * for-each.
	 */
	private String getMidString(List<String> vlist) {
		StringBuffer sb = new StringBuffer();
		for (String v : vlist) {
			sb.append(v);
			sb.append(",");
		}
		// drop the trailing separator
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}

}
