package com.mirono.epg.corelib.model.account;

import com.alibaba.fastjson.JSONObject;
import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.BaseParser;
import com.mirono.tvutils.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The account calls of the auth daemon and the one format of their replies.
 * <p>
 * Request: GET {authServer}/query?reqinfo=&lt;req&gt;&lt;data&gt;{"action":"...",...}&lt;/data&gt;&lt;/req&gt;
 * (the reqinfo value URL-encoded, UTF-8), one action per call.
 * <p>
 * Reply: one root element whose children are either values, an element without attributes
 * holding text (status, resultdesc, uid, balance, count, url, content, login), or items, an
 * element with attributes (names matched ignoring case) and an optional text:
 * <pre>
 * &lt;reply&gt;&lt;status&gt;0&lt;/status&gt;&lt;resultdesc&gt;...&lt;/resultdesc&gt;
 *   &lt;FilmProduct Pid Name UsefulLife Ptype Fee StartTime StopTime CostFee isorder userorder cancelorder/&gt;
 *   &lt;order name/&gt;
 *   &lt;consume seqno ordertime price type servicestarttime serviceendtime/&gt;
 *   &lt;recharge cardno createtime money status/&gt;
 *   &lt;message id from subject startdate&gt;content&lt;/message&gt;  (newest first)
 *   &lt;coopration pid/&gt;
 * &lt;/reply&gt;
 * </pre>
 * Money in fen. Product and list calls answer status "0" when done, order/account calls "000".
 */
public class AccountReplyParser extends BaseParser {

	private final Map<String, String> values = new HashMap<String, String>();

	private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	/**
	 * Sends the action with its parameters (name, value pairs; null values are left out) and
	 * returns the parsed reply, or null when the daemon could not be reached or read.
	 */
	public static AccountReplyParser query(String action, String... params) {
		JSONObject json = new JSONObject(true);
		json.put("action", action);
		for (int i = 0; i + 1 < params.length; i += 2) {
			json.put(params[i], params[i + 1]);
		}
		AccountReplyParser parser = new AccountReplyParser();
		try {
			String reqinfo = "<req><data>" + json.toJSONString() + "</data></req>";
			parser.setUrl(AuthManager.GetInstance().getAuthServer() + "/query?reqinfo="
					+ URLEncoder.encode(reqinfo, "UTF-8"));
		} catch (Exception e) {
			LogUtil.d("account query " + action + "----->Exception " + e);
			return null;
		}
		return parser;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && xmlPullParser.getDepth() == 2) {
				String tag = xmlPullParser.getName().toLowerCase();
				Map<String, String> item = null;
				int len = xmlPullParser.getAttributeCount();
				if (len > 0) {
					item = new HashMap<String, String>();
					item.put("#tag", tag);
					for (int i = 0; i < len; i++) {
						item.put(xmlPullParser.getAttributeName(i).toLowerCase(),
								xmlPullParser.getAttributeValue(i));
					}
					items.add(item);
				}
				String text = xmlPullParser.nextText();
				if (item == null) {
					values.put(tag, text);
				} else {
					item.put("#text", text);
				}
			}
			eventType = xmlPullParser.next();
		}
	}

	/** Text of the value element tag (lower case), null if absent. */
	public String get(String tag) {
		return values.get(tag);
	}

	/** Attribute maps (lower-case names, "#text" = the element's text) of the items named tag. */
	public List<Map<String, String>> getItems(String tag) {
		List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : items) {
			if (tag.equalsIgnoreCase(item.get("#tag"))) {
				ret.add(item);
			}
		}
		return ret;
	}
}
