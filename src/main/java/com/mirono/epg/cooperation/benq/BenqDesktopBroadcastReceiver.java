/*
 * Answers launcher requests to delete or list this app's resume history. A "del.launchertoapp"
 * broadcast without a videoId deletes everything; with one, it deletes a single film keyed by that
 * mid. A "select.launchertoapp" broadcast fetches a page of resume entries, converts it with
 * dateToJson and sends it back as "com.tv.history.selectall". Every TransScreenManager call runs
 * on its own new thread, so onReceive returns before the work finishes.
 */
package com.mirono.epg.cooperation.benq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mirono.epg.corelib.model.transscreen.ResumeFilm;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenqDesktopBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.tv.history.del.launchertoapp".equals(action)) {
			LogUtil.d("BENQ-->BenqDesktopBroadcastReceiver-->"
					+ "com.tv.history.del.desktoapp");
			String videoId = intent.getStringExtra("videoId");
			// TextUtils.isEmpty treats both a missing extra (null) and "" as a request to delete
			// all.
			if (TextUtils.isEmpty(videoId)) {
				LogUtil.d("BENQ-->BenqDesktopBroadcastReceiver-->deleteHistoryeAll");
				deleteHistoryeAll();
			} else {
				
				LogUtil.d("BENQ-->BenqDesktopBroadcastReceiver-->deleteHistoryById:"+videoId);
				List<ResumeFilm> fList =new ArrayList<ResumeFilm>();
				// Only the mid is set; the other ResumeFilm fields keep their defaults.
				ResumeFilm film=new ResumeFilm();
				film.setMid(videoId);
				fList.add(film);
				deleteHistoryById(fList);
			}

		} else if ("com.tv.history.select.launchertoapp".equals(action)) {
			LogUtil.d("BENQ-->BenqDesktopBroadcastReceiver-->getHistoryeAll");
			getHistoryeAll(context);

		}

	}

	private void deleteHistoryeAll() {

		// The thread is started and never joined, so the deletion may still be running after
		// onReceive returns.
		Thread thread = new Thread() {
			public void run() {
				TransScreenManager.GetInstance().deleteAllResume();

			}
		};
		thread.start();
	}

	private void deleteHistoryById(final List<ResumeFilm> filmList) {
		Thread thread = new Thread() {
			public void run() {
				LogUtil.d("BENQ-->BenqDesktopBroadcastReceiver-->deleteHistoryById:"+ filmList.toString());
				TransScreenManager.GetInstance().deleteResume(filmList);
			};
		};
		thread.start();
		
	}

	private void getHistoryeAll(final Context context) {
		Thread thread = new Thread() {
			public void run() {
				LogUtil.d("BENQ-->BenqDesktopBroadcastReceiver-->dateToJson"
						+ TransScreenManager.GetInstance()
								.getResumeList(1, 12).toString());
				// The list is fetched a second time with the same arguments (1, 12) for the
				// payload; the first fetch only feeds the log line.
				String jsonDate = dateToJson(TransScreenManager.GetInstance()
						.getResumeList(1, 12).getFilmList(), context);
				Intent intent = new Intent();
				intent.putExtra("result", jsonDate);
				intent.setAction("com.tv.history.selectall");
				// The reply is broadcast from the worker thread once the JSON is ready.
				context.sendBroadcast(intent);
			}

		};
		thread.start();
	}

	/**
	 * Builds the same JSON shape that BenqDesktop.dateToJson sends. Here there is one entry per
	 * film, and an empty list gives an empty "historyList" array.
	 */
	public String dateToJson(List<ResumeFilm> listfilm, Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("srcapp", "com.mirono.epg.action.Detail");
			JSONArray historylist = new JSONArray();
			for (ResumeFilm film : listfilm) {
				JSONObject jo = new JSONObject();

				jo.put("fileName", film.getFilmName());
				jo.put("mid", film.getMid());
				jo.put("fid", film.getFid());
				jo.put("sid", film.getSid());
				jo.put("totalCount", film.getContentCount());
				jo.put("playTime", film.getPlayTime());
				jo.put("totalTime", film.getTotalTime());
				jo.put("imgUrl", film.getImgUrl());
				historylist.put(jo);
			}

			jsonObject.put("historyList", historylist);
			LogUtil.d(jsonObject.toString());
		} catch (JSONException e) {
			// Any keys put before the exception stay in the returned object.
			e.printStackTrace();
		}
		return jsonObject.toString();

	}
}
