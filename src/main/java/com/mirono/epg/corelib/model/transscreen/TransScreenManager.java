package com.mirono.epg.corelib.model.transscreen;

import com.alibaba.fastjson.JSON;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.tvutils.BaseParser;
import com.mirono.tvutils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Favourites and play history (resume points). Both are kept in the local store (DBManager).
 * Resume points are shared with the other screens through the auth daemon's /query actions:
 * addresume and delresume mirror each local change, getresume (the URL the AIDL service hands
 * out, also used by checkSync with an empty mid for all titles) answers
 * {@code <resumelist status="0"><resume mid sid playtime title imgurl/>...</resumelist>},
 * newest first. Server failures leave the local store as the record.
 */
public class TransScreenManager {
	private static TransScreenManager instance = new TransScreenManager();

	public static TransScreenManager GetInstance() {
		return instance;
	}

	/** Takes into the local history the resume points that other screens left on the server. */
	public void checkSync() {
		List<ResumeFilm> remote = requestResume(() -> getResumeInfoUrl("", ""));
		if (remote == null) {
			return;
		}
		try {
			// Oldest first, so the local order ends up as the server's.
			for (int i = remote.size() - 1; i >= 0; i--) {
				ResumeFilm film = remote.get(i);
				boolean known = false;
				for (ResumeInfo info : DBManager.getInstance().getResumeInfo(film.getMid())) {
					known |= info.getContentIndex().equals(film.getSid())
							&& info.getPlayProgress().equals(film.getPlayTime());
				}
				if (!known) {
					DBManager.getInstance().addResume(film.getMid(), film.getSid(),
							film.getPlayTime(), film.getFilmName(), film.getImgUrl());
				}
			}
		} catch (Exception e) {
			LogUtil.d("TransScreenManager checkSync-->" + e);
		}
	}

	public DataResult addFavorite(String mid, String filmName, String imgUrl) {
		try {
			DBManager.getInstance().addFavorite(mid, filmName, imgUrl);
			return new DataResult("0", "");
		} catch (Exception e) {
			return new DataResult("1", e.toString());
		}
	}

	public boolean isFavorite(String mid) {
		try {
			return DBManager.getInstance().isFavorite(mid);
		} catch (Exception e) {
			LogUtil.d("TransScreenManager isFavorite-->" + e);
			return false;
		}
	}

	/** Page page (from 1) of the favourites, newest first; null if the store fails. */
	public FilmAndPageInfo getFavoriteList(int page, int pageSize) {
		try {
			FilmAndPageInfo info = new FilmAndPageInfo();
			info.setFilmList(DBManager.getInstance().getFavorites((page - 1) * pageSize,
					pageSize));
			info.setPageIndex(page);
			info.setPageCount(pageCount(DBManager.getInstance().getFavoriteCount(), pageSize));
			return info;
		} catch (Exception e) {
			LogUtil.d("TransScreenManager getFavoriteList-->" + e);
			return null;
		}
	}

	public DataResult deleteFavorite(List<Film> films) {
		return deleteFavoriteMids(midsOf(films));
	}

	public DataResult deleteAllFavorite() {
		return deleteFavoriteMids(null);
	}

	/** ids: mids separated by commas. */
	public DataResult deleteFavoriteById(String ids) {
		return deleteFavoriteMids(Arrays.asList(ids.split(",")));
	}

	private DataResult deleteFavoriteMids(List<String> mids) {
		try {
			DBManager.getInstance().deleteFavorite(mids);
			return new DataResult("0", "");
		} catch (Exception e) {
			return new DataResult("1", e.toString());
		}
	}

	/** Records that episode sid of mid was played up to playSeconds, here and on the server. */
	public void addResume(String mid, String sid, int playSeconds, String title,
			String imgUrl) {
		try {
			DBManager.getInstance().addResume(mid, sid, String.valueOf(playSeconds), title,
					imgUrl);
		} catch (Exception e) {
			LogUtil.d("TransScreenManager addResume-->" + e);
		}
		requestResume(() -> getAddResumeUrl(mid, sid, playSeconds, title, imgUrl));
	}

	public String getAddResumeUrl(String mid, String sid, int playSeconds, String title,
			String imgUrl) {
		Map<String, String> data = request("addresume");
		data.put("mid", mid);
		data.put("sid", sid);
		data.put("playtime", String.valueOf(playSeconds));
		data.put("title", title);
		data.put("imgurl", imgUrl);
		return queryUrl(data);
	}

	/** The server's resume points of mid (all titles if mid is ""), of episode sid unless "". */
	public String getResumeInfoUrl(String mid, String sid) {
		Map<String, String> data = request("getresume");
		data.put("mid", mid);
		data.put("sid", sid);
		return queryUrl(data);
	}

	/** The resume points of mid, the most recently played episode first; null if the store fails. */
	public ResumePlay getAllResumeInfo(String mid) {
		try {
			return new ResumePlay(DBManager.getInstance().getResumeInfo(mid));
		} catch (Exception e) {
			LogUtil.d("TransScreenManager getAllResumeInfo-->" + e);
			return null;
		}
	}

	/** Page page (from 1) of the play history, one entry per title, newest first. */
	public ResumeAndPageInfo getResumeList(int page, int pageSize) {
		try {
			return new ResumeAndPageInfo(DBManager.getInstance().getResumes(
					(page - 1) * pageSize, pageSize), page, pageCount(DBManager
					.getInstance().getResumeCount(), pageSize));
		} catch (Exception e) {
			LogUtil.d("TransScreenManager getResumeList-->" + e);
			return null;
		}
	}

	public DataResult deleteResume(List<? extends Film> films) {
		return deleteResumeMids(midsOf(films));
	}

	public DataResult deleteAllResume() {
		return deleteResumeMids(null);
	}

	/** ids: mids separated by commas. */
	public DataResult deleteResumeById(String ids) {
		return deleteResumeMids(Arrays.asList(ids.split(",")));
	}

	private DataResult deleteResumeMids(List<String> mids) {
		try {
			DBManager.getInstance().deleteResume(mids);
		} catch (Exception e) {
			return new DataResult("1", e.toString());
		}
		Map<String, String> data = request("delresume");
		// An empty list of mids clears the whole history on the server.
		data.put("mids", mids == null ? "" : join(mids));
		if (mids == null || !data.get("mids").isEmpty()) {
			requestResume(() -> queryUrl(data));
		}
		return new DataResult("0", "");
	}

	private static List<String> midsOf(List<? extends Film> films) {
		List<String> mids = new ArrayList<String>();
		for (Film film : films) {
			mids.add(film.getMid());
		}
		return mids;
	}

	private static String join(List<String> mids) {
		StringBuilder sb = new StringBuilder();
		for (String mid : mids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(mid);
		}
		return sb.toString();
	}

	private static int pageCount(int count, int pageSize) {
		return (count + pageSize - 1) / pageSize;
	}

	private static Map<String, String> request(String action) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("action", action);
		return data;
	}

	/** The auth daemon's /query URL for this request, its reqinfo URL-encoded. */
	private static String queryUrl(Map<String, String> data) {
		String reqinfo = "<req><data>" + JSON.toJSONString(data) + "</data></req>";
		try {
			return AuthManager.GetInstance().getAuthServer() + "/query?reqinfo="
					+ URLEncoder.encode(reqinfo, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * GETs the URL that url gives; the resume points of the reply, or null if the server fails
	 * or refuses.
	 */
	private static List<ResumeFilm> requestResume(Callable<String> url) {
		final List<ResumeFilm> list = new ArrayList<ResumeFilm>();
		final String[] status = { null };
		try {
			new BaseParser() {
				@Override
				public void parse(XmlPullParser parser) throws Exception {
					for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
							.next()) {
						if (type != XmlPullParser.START_TAG) {
							continue;
						}
						if ("resumelist".equals(parser.getName())) {
							status[0] = parser.getAttributeValue(null, "status");
						} else if ("resume".equals(parser.getName())) {
							ResumeFilm film = new ResumeFilm();
							film.setMid(parser.getAttributeValue(null, "mid"));
							film.setSid(parser.getAttributeValue(null, "sid"));
							film.setPlayTime(parser.getAttributeValue(null, "playtime"));
							film.setFilmName(parser.getAttributeValue(null, "title"));
							film.setImgUrl(parser.getAttributeValue(null, "imgurl"));
							list.add(film);
						}
					}
				}
			}.setUrl(url.call());
		} catch (Exception e) {
			LogUtil.d("TransScreenManager request failed-->" + e);
			return null;
		}
		return "0".equals(status[0]) ? list : null;
	}
}
