/*
 * Exposes Java methods to page script in an Android WebView. The annotated methods let the page
 * launch activities, keep values in memory or in shared preferences, fetch URLs, write to logcat
 * and notify the host through three listener interfaces. The host registers listeners with the
 * setters, and a page call whose listener is unset does nothing. Every call works through the
 * Context given to the constructor.
 */
package com.mirono.webview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.mirono.util.apk.ApkUtil;
import com.mirono.util.device.ActivityUtil;
import com.mirono.util.prop.SharedPreferencesUtil;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Html5 与 Java 相互调用的接口 JavascriptInterface
 */
public class JavaScriptInterface
{
	public interface EpgPreparedListener
	{
		public void onEpgPrepared();
	}

	public interface EpgCheckVersionListener
	{
		public void epgCheckVersionUpgrade();
	}

	public interface ExitListener
	{
		public void onExit();
	}

	/**
	 * Static, so setTag changes the log tag for every instance.
	 */
	private static String TAG = "MironoWebView";

	private final static int DEBUG = 0;// /< debug

	private final static int INFO = 1;// /< 显示信息

	private final static int ERROR = 2;// /< 出错

	public Context mContext;

	private EpgPreparedListener epgPreparedListener;

	private ExitListener exitListener;

	private static final String NAME = "ChildLock";

	private static final String PASSWORD = "password";

	private static final String STATE = "state";

	/**
	 * Created on the first putMaps call; values live only in memory for this object, and getMaps
	 * returns null for every key until then.
	 */
	private Map<String, String> maps;

	private EpgCheckVersionListener epgCheckVersionListener;

	/** Instantiate the interface and set the context */
	public JavaScriptInterface(Context context)
	{
		mContext = context;
	}

	@JavascriptInterface
	public void startActivityByPack(String packagename, String classname)
	{
		// FLAG_ACTIVITY_NEW_TASK is passed because mContext may be a non-Activity context.
		ActivityUtil.startActivityByPack(mContext, packagename, classname, Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@JavascriptInterface
	public String getBuildTime()
	{
		return ApkUtil.getBuildTime(mContext);
	}

	@JavascriptInterface
	public void putMaps(String key, String value)
	{
		if (null == maps)
			maps = new HashMap<String, String>();
		maps.put(key, value);
	}

	@JavascriptInterface
	public String spGetString(String name,String key)
	{		
		// Reads from the preferences file given by name, so the page can read any key written by
		// spPutMaps or saveChildLock.
		return SharedPreferencesUtil.getString(mContext, name, key);
	}
	
	@JavascriptInterface
	public void spPutMaps(String name, String key, String value)
	{
		SharedPreferencesUtil.putString(mContext, name, key, value);
	}

	@JavascriptInterface
	public String getMaps(String key)
	{
		return maps != null ? maps.get(key) : null;
	}
	
	@JavascriptInterface
	public String getWebViewUrl()
	{
		return MironoWebView.URL;
	}

	@JavascriptInterface
	public void showToast(String msg)
	{
	}

	@JavascriptInterface
	public String getContent(String url, String postdata, String type)
	{
		// type must be non-null and entirely lowercase or entirely uppercase; a value such as
		// "Get" matches neither branch and returns an empty string.
		if (type.equals("get") || type.equals("GET"))
		{
			URL urlPath;
			HttpURLConnection conn = null;
			try
			{
				urlPath = new URL(url);
				conn = (HttpURLConnection) urlPath.openConnection();
				conn.setReadTimeout(5000);// 设置读取超时为5秒
				conn.setRequestMethod("GET");// 设置请求方法为get
				conn.connect();
				// Only status 200 returns the body, decoded as UTF-8; other statuses and I/O
				// errors fall through to the empty string.
				if (conn.getResponseCode() == 200)
				{
					return IOUtils.toString(conn.getInputStream(), "UTF-8");// 获得服务器响应的结果和数据
				}
			} catch (MalformedURLException e)
			{
				{
					e.printStackTrace();
				}
			} catch (ProtocolException e)
			{
				{
					e.printStackTrace();
				}
			} catch (IOException e)
			{
				{
					e.printStackTrace();
				}
			} finally
			{
				if (conn != null)
				{
					conn.disconnect();
				}
			}
		} else if (type.equals("post") || type.equals("POST"))
		{
			try
			{
				URL urlPath = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) urlPath
						.openConnection();
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				// The body bytes use the platform default charset, and Content-Length is their
				// count: "a=1&b=2" gives 7.
				byte[] data = postdata.getBytes();
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				conn.setDoOutput(true);// 发送POST请求必须设置允许输出
				OutputStream os = conn.getOutputStream();
				os.write(data);
				if (conn.getResponseCode() == 200)
				{
					return IOUtils.toString(conn.getInputStream(), "UTF-8");
				}
			} catch (IOException e)
			{
				{
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	@JavascriptInterface
	public void log(String msg, int type)
	{
		// Maps 0, 1 and 2 to debug, info and error; any other number logs at info.
		switch (type)
		{
		case DEBUG:
			Log.d(TAG, msg);
			break;

		case INFO:
			Log.i(TAG, msg);
			break;

		case ERROR:
			Log.e(TAG, msg);
			break;
		default:
			Log.i(TAG, msg);
			break;
		}
	}

	@JavascriptInterface
	public void saveChildLock(String password, String state)
	{

		// Password and state are stored as two keys under the ChildLock preferences name, which
		// the two getters read back.
		SharedPreferencesUtil.putString(mContext, NAME, PASSWORD, password);
		SharedPreferencesUtil.putString(mContext, NAME, STATE, state);
	}

	@JavascriptInterface
	public String getChildLockPassword()
	{
		return SharedPreferencesUtil.getString(mContext, NAME, PASSWORD);

	}

	@JavascriptInterface
	public String getChildLockState()
	{
		return SharedPreferencesUtil.getString(mContext, NAME, STATE);

	}

	@JavascriptInterface
	public void exit()
	{
		if (exitListener != null)
			exitListener.onExit();
	}

	@JavascriptInterface
	public void epgPrepared()
	{
		if (epgPreparedListener != null)
			epgPreparedListener.onEpgPrepared();
	}

	@JavascriptInterface
	public void showVersionByPack(String packagename, String classname)
	{
		ActivityUtil.startActivityByPack(mContext, packagename, classname, Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@JavascriptInterface
	public void showVersionByAction(Context mcontext, String action)
	{
		// Falls back to the constructor's Context when the caller passes null.
		ActivityUtil.startActivityByAction(mcontext != null ? mcontext : mContext, action);
	}

	@JavascriptInterface
	public void epgCheckVersion()
	{
		if (epgCheckVersionListener != null)
			epgCheckVersionListener.epgCheckVersionUpgrade();

	}

	public void setTag(String tag)
	{
		TAG = tag;
	}

	public void setExitListener(ExitListener exitListener)
	{
		this.exitListener = exitListener;
	}

	public void setEpgPreparedListener(EpgPreparedListener epgPreparedListener)
	{
		this.epgPreparedListener = epgPreparedListener;
	}

	public void setEpgCheckVersionListener(EpgCheckVersionListener l)
	{
		epgCheckVersionListener = l;
	}
}
