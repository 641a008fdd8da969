package com.mirono.stubs;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Stands in for the account and billing side of the local auth daemon (the app's
 * corelib.model.account.AccountManager, MessageManager and AccountManager4SyvoVio ask it through
 * /query actions; reply format: AccountReplyParser). Billing stays in force: the balance starts
 * at 0, an order that the balance does not cover is refused, recharge cards are refused, and pay
 * links lead nowhere that pays. Only a test's own call (addBalance, markPaid) adds money or marks
 * an order paid. Films: the auth daemon stand-in's model (auth.charged.mids at auth.charged.fee,
 * product "P"+mid; other titles free); a film bought from the balance is marked paid there.
 */
public class AccountStub {

	/** A product the user can order: pid, name, ptype, fee, cost fee (fen), days. */
	private static final String[][] PACKAGES = {
			{ "P1001", "影视包月", "1", "1500", "2000", "30" },
			{ "P1002", "影视包年", "2", "15000", "24000", "365" } };

	private static final String[] WEEK_CARD = { "P9696", "周卡", "3", "500", "500", "7" };

	/** Consume record number of the week card (what the app looks for). */
	private static final String WEEK_CARD_SEQNO = "969696";

	private static Properties settings = new Properties();

	private static String base = "http://127.0.0.1:18080";

	private static int balance;

	/** pid -> {start, stop, renewal cancelled "0"/"1"} of ordered products (packages, films). */
	private static Map<String, String[]> ordered;

	private static List<String[]> consumes;

	private static List<String[]> recharges;

	private static List<String> shortLinks;

	/** {id, from, subject, startdate, content}, oldest first. */
	private static List<String[]> messages;

	static {
		reset();
	}

	/** Adds the account actions to the auth daemon stand-in; settings give its port. */
	public static void register(Properties settings) {
		AccountStub.settings = settings;
		base = "http://127.0.0.1:" + settings.getProperty("auth.port", "18080");
		AuthDaemon.addAction("userproduct", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return userProduct();
			}
		});
		AuthDaemon.addAction("filmproduct", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return filmProduct(data.get("mid"));
			}
		});
		AuthDaemon.addAction("order", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return order(data.get("pid"));
			}
		});
		AuthDaemon.addAction("filmorder", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return filmOrder(data.get("mid"), data.get("pid"));
			}
		});
		AuthDaemon.addAction("syvovioweekcard", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return order(WEEK_CARD[0]);
			}
		});
		AuthDaemon.addAction("cancelorder", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return cancelOrder(data.get("pid"));
			}
		});
		AuthDaemon.addAction("recharge", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return reply("005", "充值卡号或密码错误", "");
			}
		});
		AuthDaemon.addAction("orderlist", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return orderList();
			}
		});
		AuthDaemon.addAction("consumelist", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return records("consume", consumes, "seqno", "ordertime", "price",
						"type", "servicestarttime", "serviceendtime");
			}
		});
		AuthDaemon.addAction("rechargelist", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return records("recharge", recharges, "cardno", "createtime",
						"money", "status");
			}
		});
		AuthDaemon.addAction("messagelist", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return messages("0");
			}
		});
		AuthDaemon.addAction("unreadmessage", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return messages(data.get("msgid"));
			}
		});
		AuthDaemon.addAction("weixinqr", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) throws Exception {
				return reply("0", "", "<url>" + esc(base + "/weixin?uid=" + uid()) + "</url>");
			}
		});
		AuthDaemon.addAction("weixinip", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return reply("0", "", "");
			}
		});
		AuthDaemon.Action payUrl = new AuthDaemon.Action() {
			public String answer(Map<String, String> data) throws Exception {
				StringBuilder url = new StringBuilder(base + "/mobilepay?uid=" + uid());
				for (Map.Entry<String, String> e : data.entrySet()) {
					url.append('&').append(e.getKey()).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				return reply("0", "", "<url>" + esc(url.toString()) + "</url>");
			}
		};
		AuthDaemon.addAction("mobileorderurl", payUrl);
		AuthDaemon.addAction("mobilepayurl", payUrl);
		AuthDaemon.addAction("mobilerechargeurl", payUrl);
		AuthDaemon.addAction("shortlink", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return shortLink(data.get("url"));
			}
		});
		AuthDaemon.addAction("agreement", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return reply("0", "", "<content>订购后费用从账户余额扣除，包月产品到期自动续订，可随时取消续订。</content>");
			}
		});
		AuthDaemon.addAction("coopration", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return reply("0", "", "<login>0</login>");
			}
		});
		AuthDaemon.addAction("cardpurchaseinfo", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				return reply("0", "", "<content>充值卡可在营业厅购买。</content>");
			}
		});
	}

	/** Test call: adds money (fen) to the balance, kept as a recharge record. */
	public static synchronized void addBalance(int fen) {
		balance += fen;
		recharges.add(new String[] { "test", now(0), String.valueOf(fen), "1" });
	}

	/** Test call: marks the package pid ordered (paid elsewhere). */
	public static synchronized void markPaid(String pid) {
		ordered.put(pid, new String[] { now(0), now(days(pid)), "0" });
	}

	/** Test call: back to a new account. */
	public static synchronized void reset() {
		balance = 0;
		ordered = new LinkedHashMap<String, String[]>();
		consumes = new ArrayList<String[]>();
		recharges = new ArrayList<String[]>();
		shortLinks = new ArrayList<String>();
		messages = new ArrayList<String[]>();
		messages.add(new String[] { "1", "客服中心", "欢迎使用", now(0), "欢迎使用本服务，账户充值后即可订购影片和包月产品。" });
		messages.add(new String[] { "2", "客服中心", "包月优惠", now(0), "影视包月现价15元。" });
	}

	private static synchronized String userProduct() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : PACKAGES) {
			sb.append(product(p[0], p[1], p[2], p[3], p[4], p[5]));
		}
		return reply("0", "", sb.toString());
	}

	private static synchronized String filmProduct(String mid) {
		if (mid == null || mid.length() == 0) {
			return reply("1", "影片不存在", "");
		}
		StringBuilder sb = new StringBuilder();
		if (AuthDaemon.isCharged(settings, mid)) {
			String fee = settings.getProperty("auth.charged.fee", "500");
			sb.append(product("P" + mid, "单片点播", "1", fee, fee, "2"));
		} else {
			sb.append(product("FREE", "免费", "0", "0", "0", "2"));
		}
		for (String[] p : PACKAGES) {
			sb.append(product(p[0], p[1], p[2], p[3], p[4], p[5]));
		}
		return reply("0", "", sb.toString());
	}

	private static String product(String pid, String name, String ptype, String fee,
			String costFee, String days) {
		String[] o = ordered.get(pid);
		return "<FilmProduct Pid=\"" + esc(pid) + "\" Name=\"" + esc(name)
				+ "\" UsefulLife=\"" + Integer.parseInt(days) * 24 + "\" Ptype=\"" + ptype + "\" Fee=\"" + fee
				+ "\" StartTime=\"" + (o == null ? now(0) : o[0]) + "\" StopTime=\""
				+ (o == null ? now(Integer.parseInt(days)) : o[1]) + "\" CostFee=\""
				+ costFee + "\" isorder=\"" + (o == null ? "0" : "1") + "\" userorder=\""
				+ (o == null ? "0" : "1") + "\" cancelorder=\""
				+ (o != null && "0".equals(o[2]) ? "1" : "0") + "\"/>";
	}

	private static synchronized String order(String pid) {
		String[] p = find(pid);
		if (p == null) {
			return reply("001", "产品不存在", "");
		}
		int fee = Integer.parseInt(p[3]);
		if (balance < fee) {
			return reply("002", "账户余额不足，请先充值", "");
		}
		balance -= fee;
		String[] old = ordered.get(pid);
		ordered.put(pid, new String[] { old == null ? now(0) : old[0], now(days(pid)), "0" });
		consumes.add(new String[] { WEEK_CARD[0].equals(pid) ? WEEK_CARD_SEQNO : seqno(),
				now(0), p[3], p[1], now(0), now(days(pid)) });
		return reply("000", "订购成功", "");
	}

	private static synchronized String filmOrder(String mid, String pid) {
		if (mid == null || !AuthDaemon.isCharged(settings, mid) || !("P" + mid).equals(pid)) {
			return reply("001", "产品不存在", "");
		}
		int fee = Integer.parseInt(settings.getProperty("auth.charged.fee", "500"));
		if (balance < fee) {
			return reply("002", "账户余额不足，请先充值", "");
		}
		balance -= fee;
		AuthDaemon.markPaid(mid);
		ordered.put(pid, new String[] { now(0), now(2), "1" });
		consumes.add(new String[] { seqno(), now(0), String.valueOf(fee), "单片点播", now(0), now(2) });
		return reply("000", "订购成功", "");
	}

	private static String uid() {
		return settings.getProperty("auth.uid", "");
	}

	private static synchronized String cancelOrder(String pid) {
		String[] o = ordered.get(pid);
		if (o == null) {
			return reply("003", "未订购该产品", "");
		}
		o[2] = "1";
		return reply("000", "已取消续订", "");
	}

	private static synchronized String orderList() {
		StringBuilder sb = new StringBuilder("<uid>" + esc(uid()) + "</uid><balance>" + balance
				+ "</balance><count>" + ordered.size() + "</count>");
		for (String pid : ordered.keySet()) {
			String[] p = find(pid);
			sb.append("<order name=\"").append(esc(p == null ? "单片点播" : p[1])).append("\"/>");
		}
		return reply("000", "", sb.toString());
	}

	private static synchronized String records(String tag, List<String[]> rows, String... names) {
		StringBuilder sb = new StringBuilder();
		for (String[] row : rows) {
			sb.append('<').append(tag);
			for (int i = 0; i < names.length; i++) {
				sb.append(' ').append(names[i]).append("=\"").append(esc(row[i])).append('"');
			}
			sb.append("/>");
		}
		return reply("0", "", sb.toString());
	}

	private static synchronized String messages(String after) {
		int from = 0;
		try {
			from = Integer.parseInt(after);
		} catch (Exception e) {
			// no id: all messages
		}
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (int i = messages.size() - 1; i >= 0; i--) {
			String[] m = messages.get(i);
			if (Integer.parseInt(m[0]) > from) {
				count++;
				sb.append("<message id=\"").append(m[0]).append("\" from=\"").append(esc(m[1]))
						.append("\" subject=\"").append(esc(m[2])).append("\" startdate=\"")
						.append(m[3]).append("\">").append(esc(m[4])).append("</message>");
			}
		}
		return reply("0", "", "<count>" + count + "</count>" + sb);
	}

	private static synchronized String shortLink(String url) {
		if (url == null || url.length() == 0) {
			return reply("1", "", "");
		}
		int index = shortLinks.indexOf(url);
		if (index < 0) {
			shortLinks.add(url);
			index = shortLinks.size() - 1;
		}
		return reply("0", "", "<url>" + esc(base + "/s/" + index) + "</url>");
	}

	private static String[] find(String pid) {
		for (String[] p : PACKAGES) {
			if (p[0].equals(pid)) {
				return p;
			}
		}
		return WEEK_CARD[0].equals(pid) ? WEEK_CARD : null;
	}

	private static int days(String pid) {
		String[] p = find(pid);
		return p == null ? 0 : Integer.parseInt(p[5]);
	}

	private static String seqno() {
		return String.valueOf(100000 + consumes.size() + 1);
	}

	/** Times as the record and product screens cut them: date, "/", time of day. */
	private static String now(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plusDays);
		return new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss", Locale.US).format(c.getTime());
	}

	private static String reply(String status, String desc, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><reply><status>" + status
				+ "</status><resultdesc>" + esc(desc) + "</resultdesc>" + body + "</reply>";
	}

	private static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
