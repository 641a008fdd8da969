/*
 * Decides whether a title is free, already ordered, previously viewed or charged, and obtains an
 * authorized play address. doGetPlayInfo builds a query URL with getPlayCheckInfoUrl, parses the
 * server's XML reply through PlayCheckInfoNewParser and maps it onto a PlayInfo, making up to two
 * attempts. getAuthPlayUrl chains the movie detail, the content info and that play check before it
 * hands the chosen product to AuthManager. One shared instance, created at class load, holds the
 * IPlay set by init.
 */
package com.mirono.epg.corelib.model.play;

import android.util.Base64;

import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.tvutils.LogUtil;

import java.util.List;

public class PlayManager {

	private static PlayManager instance = new PlayManager();

	private PlayManager() {
	}

	public static PlayManager GetInstance() {
		return instance;
	}

	public final static String SOHU_FILM = "2";

	public enum OrderInfo {
		FREE, VIEWED, ORDERED, CHARGE
	}

	public enum PlayType {
		Preview, ChargePlay
	}

	private IPlay play = null;

	public IPlay getPlay() {
		return play;
	}

	public void init(IPlay play) {
		this.play = play;
	}

	/**
	 * 仅仅判断是否收费
	 * 
	 * @param mid
	 * @param sid
	 * @param mtype
	 * @param spid
	 * @param mediumtype
	 * @param coderate
	 * @return
	 */
	public PlayInfo getPlayInfoWithoutFid(String mid, String sid, String mtype,
			String spid, String mediumtype, String coderate) {
		return doGetPlayInfo(mid, null, sid, mtype, spid, mediumtype, coderate);
	}

	/**
	 * cdnType and cpid are accepted but not used; the check runs the same way as the four-argument
	 * form.
	 */
	public PlayInfo getPlayInfo(String mid, String fid, String sid,
			String mtype, String cdnType, String cpid) {
		return getPlayInfo(mid, fid, sid, mtype);
	}

	public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {

		return doGetPlayInfo(mid, fid, sid, mtype, null, null, null);
	}

	/**
	 * Picks one of two query forms by whether fid is null. A status of "0" on the returned
	 * PlayInfo means a product was chosen, and "1" means it failed, with the reason in the order
	 * description.
	 */
	private PlayInfo doGetPlayInfo(String mid, String fid, String sid,
			String mtype, String spid, String mediumtype, String coderate) {
		PlayInfo ret = new PlayInfo();
		// The loop ends early on a free, ordered, viewed or charged result. Only failures lead to
		// the second attempt, whose outcome then overwrites the first.
		int tryNum = 2;
		for (int index = 0; index < tryNum; ++index) {
			PlayCheckInfoNew playCheckInfoNew = null;
			if (fid != null) {
				playCheckInfoNew = getPlayCheckInfo(mid, fid, sid, mtype);
			} else {
				playCheckInfoNew = getPlayCheckInfo(mid, sid, mtype, spid,
						mediumtype, coderate);
			}
			if (playCheckInfoNew != null) {
				// The reply's status "0" means the query succeeded; any other value passes the
				// server message on as the failure description.
				if ("0".equals(playCheckInfoNew.getStatus())) {

					List<Product> proList = playCheckInfoNew.getProductList();
					if (proList != null && proList.size() > 0) {
						ret.setProductList(proList);

						// 免费
						if ("0".equals(proList.get(0).getFee())) {
							ret.setStatus("0");
							ret.setOrderInfo(OrderInfo.FREE);
							ret.setCurrentProduct(proList.get(0));
							ret.setOrderDescription("该影片是免费影片");
							ret.setEndTime(null);
							break;
						}
						// 订购
						if ("0".equals(playCheckInfoNew.getOrder())) {
							int size = proList.size();
							for (int i = 0; i < size; ++i) {
								if (playCheckInfoNew.getPid().equals(
										proList.get(i).getPid())) {
									ret.setStatus("0");
									ret.setCurrentProduct(proList.get(i));
									ret.setOrderInfo(OrderInfo.ORDERED);
									ret.setEndTime(playCheckInfoNew
											.getEndtime());
									ret.setOrderDescription("您已订购了"
											+ proList.get(i).getName());
									return ret;
								}
							}
						}

						// 重复观看
						if ("0".equals(playCheckInfoNew.getViewed())) {
							ret.setStatus("0");
							ret.setCurrentProduct(proList.get(0));
							ret.setOrderInfo(OrderInfo.VIEWED);
							ret.setEndTime(playCheckInfoNew.getEndtime());
							ret.setOrderDescription("您已购买过该影片，有效期至"
									+ playCheckInfoNew.getEndtime());
							return ret;
						}

						// 收费
						ret.setStatus("0");
						ret.setCurrentProduct(proList.get(0));
						ret.setOrderInfo(OrderInfo.CHARGE);
						ret.setEndTime(null);
						ret.setOrderDescription("该影片是付费影片");
						break;
					} else {
						ret.setStatus("1");
						ret.setOrderDescription("获取影片产品信息出错");
					}

				} else {
					ret.setStatus("1");
					ret.setOrderDescription(playCheckInfoNew.getMessage());
				}

			} else {
				// A null reply, from a fetch or parse error, starts authentication again before
				// the next attempt.
				AuthManager.GetInstance().startAuth();
				ret.setStatus("1");
				ret.setOrderDescription("获取影片产品信息出错");
			}
		}
		return ret;
	}

	/**
	 * Returns null unless the detail and the content info both report status "1" and the play
	 * check picks a product. That product's pid and ptype, with the content and detail fields,
	 * then go to the full overload.
	 */
	public Ad getAuthPlayUrl(String mid, String sid, PlayType playType,
			String adCache, String adversion) {
		Detail detail = MovieManager.GetInstance().getDetailFromMid(mid);
		if (detail != null) {
			if ("1".equals(detail.getStatus())) {
				ContentInfo contentInfo = MovieManager.GetInstance()
						.getContentInfo(detail.getContentUrl(), sid);
				if (contentInfo != null) {
					if ("1".equals(contentInfo.getStatus())) {
						Content content = contentInfo.getContent();
						PlayInfo playInfo = PlayManager.GetInstance()
								.getPlayInfo(mid, content.getFid(),
										content.getContentIndex(),
										detail.getMType(),
										detail.getCdnType(), detail.getCpid());
						if (playInfo.getCurrentProduct() != null) {
							Product product = playInfo.getCurrentProduct();
							return getAuthPlayUrl(mid, sid,
									content.getFid(), product.getPid(),
									product.getPtype(), content.getDownUrl(),
									playType, detail.getCdnType(),
									detail.getCpid(), detail.getMType(),
									adCache, detail.getIspid(),
									detail.getCoderate(),
									detail.getMediumtype(), detail.getEpgid(),
									adversion, detail.getViewType());
						}
					}
				}
			}
		}
		return null;
	}

	public Ad getAuthPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl, PlayType type, String cdnType,
			String cpid, String mtype, String adCache, String ispid,
			String coderate, String mediumtype, String epgid, String adversion,
			String storeType) {
		String newDownUrl = downUrl;
		// Only ChargePlay rewrites the address; for Preview, downUrl reaches AuthManager
		// unchanged.
		if (type == PlayType.ChargePlay) {
			newDownUrl = changeDownUrlToCharge(downUrl);
		}
		return AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
				playtype, newDownUrl, mtype, adCache, ispid, coderate,
				mediumtype, epgid, cpid, cdnType, adversion, storeType);
	}

	/**
	 * Appends "&time=1" to the Base64-encoded play address and re-encodes it.
	 * 
	 * @param downUrl
	 * @return
	 */
	private String changeDownUrlToCharge(String downUrl) {
		// Uses the platform default charset both ways. For example, if the decoded text is "a=b",
		// "a=b&time=1" is encoded again on a single line with no wrapping.
		byte[] buff = Base64.decode(downUrl, Base64.DEFAULT);
		String jsonDownUrl = new String(buff);

		String resultJsonUrl = jsonDownUrl + "&time=1";

		return Base64.encodeToString(resultJsonUrl.getBytes(),
				Base64.NO_WRAP);
	}

	private PlayCheckInfoNew getPlayCheckInfo(String mid, String fid,
			String sid, String mtype) {

		PlayCheckInfoNew playCheckInfoNew = null;
		// The parser is given the URL and its result is read through getInfo; any exception is
		// logged and turns into a null return, which the caller treats as a failure.
		String url = getPlayCheckInfoUrl(mid, fid, sid, mtype);
		PlayCheckInfoNewParser playCheckInfoParser = new PlayCheckInfoNewParser();
		try {
			playCheckInfoParser.setUrl(url);
			playCheckInfoNew = playCheckInfoParser.getInfo();
		} catch (Exception e) {
			LogUtil.d("getPlayCheckInfo----->Exception");
		}

		return playCheckInfoNew;
	}

	private PlayCheckInfoNew getPlayCheckInfo(String mid, String sid,
			String mtype, String spid, String mediumtype, String coderate) {
		PlayCheckInfoNew playCheckInfoNew = null;
		String url = getPlayCheckInfoUrl(mid, sid, mtype, spid, mediumtype,
				coderate);
		PlayCheckInfoNewParser playCheckInfoParser = new PlayCheckInfoNewParser();
		try {
			playCheckInfoParser.setUrl(url);
			playCheckInfoNew = playCheckInfoParser.getInfo();
		} catch (Exception e) {
			LogUtil.d("getPlayCheckInfo----->Exception");
		}

		return playCheckInfoNew;
	}

	/**
	 * Values are appended without escaping, and a null argument is written as the text null by
	 * StringBuilder. For mid "m1", sid "1", fid "f", mtype "2", the data part reads
	 * {"action":"query","mid":"m1","sid":"1","fid":"f","mtype":"2","product":"1"}.
	 */
	public String getPlayCheckInfoUrl(String mid, String fid, String sid,
			String mtype) {

		StringBuilder checkUrl = new StringBuilder();
		// 动态获取 Server 地址
		checkUrl.append(AuthManager.GetInstance().getAuthServer());

		checkUrl.append("/query?");
		checkUrl.append("reqinfo=");
		checkUrl.append("<req><data>");
		checkUrl.append("{\"action\":\"query\"");
		checkUrl.append(",\"mid\":\"");
		checkUrl.append(mid);
		checkUrl.append("\"");
		checkUrl.append(",\"sid\":\"");
		checkUrl.append(sid);
		checkUrl.append("\"");
		checkUrl.append(",\"fid\":\"");
		checkUrl.append(fid);
		checkUrl.append("\"");
		checkUrl.append(",\"mtype\":\"");
		checkUrl.append(mtype);
		checkUrl.append("\"");
		checkUrl.append(",\"product\":\"1\"");
		checkUrl.append("}");
		checkUrl.append("</data></req>");
		LogUtil.d("getPlayCheckInfo-->" + checkUrl.toString());
		return checkUrl.toString();
	}

	/**
	 * Same request shape as the fid form, but it sends ispid, mediumtype and coderate in place of
	 * fid; it is used when no fid is known.
	 */
	private String getPlayCheckInfoUrl(String mid, String sid, String mtype,
			String spid, String mediumtype, String coderate) {
		StringBuilder checkUrl = new StringBuilder();
		// 动态获取 Server 地址
		checkUrl.append(AuthManager.GetInstance().getAuthServer());

		checkUrl.append("/query?");
		checkUrl.append("reqinfo=");
		checkUrl.append("<req><data>");
		checkUrl.append("{\"action\":\"query\"");
		checkUrl.append(",\"mid\":\"");
		checkUrl.append(mid);
		checkUrl.append("\"");
		checkUrl.append(",\"sid\":\"");
		checkUrl.append(sid);
		checkUrl.append("\"");
		checkUrl.append(",\"ispid\":\"");
		checkUrl.append(spid);
		checkUrl.append("\"");
		checkUrl.append(",\"mediumtype\":\"");
		checkUrl.append(mediumtype);
		checkUrl.append("\"");
		checkUrl.append(",\"coderate\":\"");
		checkUrl.append(coderate);
		checkUrl.append("\"");
		checkUrl.append(",\"mtype\":\"");
		checkUrl.append(mtype);
		checkUrl.append("\"");
		checkUrl.append(",\"product\":\"1\"");
		checkUrl.append("}");
		checkUrl.append("</data></req>");
		LogUtil.d("getPlayCheckInfo-->" + checkUrl.toString());
		return checkUrl.toString();
	}

}
