/*
 * Manages a helper executable in the app's files directory. copyProxyFile copies it, and its
 * config when is5and1 is set, from the APK assets; startProxy launches it through BriviRel; a
 * Timer polls it over local HTTP and relaunches it when it stops answering. One shared instance
 * holds the paths, ports and flags, and the setters change them for later calls. init must run
 * first or guarded methods throw NotInitException; the setters and deleteProxyFile skip that
 * check.
 */
package com.mirono.util.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirono.util.net.http.HttpUtil;
import com.brivirel.BriviRel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 代理工具类
 */
public class ProxyManager
{
	private static final String ERROR_MESSAGE = "You must call init() before using this Manager !!!!!";
	private static final String HOST = "http://127.0.0.1";
	private String tag = "WebEpg";
	private static ProxyManager instance = null;
	private String filePath = "/data/data/com.mirono.webepg/files";
	private String proxyName = "videodaemon";
	private String proxyPort = "5656";
	private String proxyExitPort = "5655";
	/**
	 * Chooses how exitProxy stops the helper and whether copyProxyFile also copies the config
	 * file.
	 */
	private boolean is5and1 = true;
	private String proxyConfigFileName = "voolert.conf";

	private HttpUtil httpUtil;

	private Context context;
	private TimerTask timerTask;

	private Timer timer;

	private static final int PERIOD = 5000;

	private boolean isInit = false;

	private ProxyManager()
	{
	}

	/**
	 * Returns the lazily created single instance; the null check is repeated inside the class lock
	 * so two threads never create two instances.
	 */
	public static synchronized ProxyManager GetInstance()
	{
		if (null == instance)
		{
			synchronized (ProxyManager.class)
			{
				if (null == instance)
					instance = new ProxyManager();
			}
		}
		return instance;
	}

	/**
	 * Stores the context used to open assets and creates the HttpUtil used by the HTTP checks;
	 * calling it again replaces both.
	 */
	public void init(Context context)
	{
		this.context = context;
		httpUtil = new HttpUtil();
		this.isInit = true;
	}

	/**
	 * 启动代理进程
	 */
	public synchronized void startProxy()
	{
		if (!checkInit())
			throw new NotInitException(ERROR_MESSAGE);
		// The path is filePath plus "/" plus proxyName, so copyProxyFile must already have placed
		// the executable there with the same settings.
		String modulepath = filePath+"/"+proxyName;
		Log.d(tag, "ProxyManager--->startProxy:"+modulepath);
		BriviRel.execute(modulepath);
	}

	private boolean checkInit()
	{
		return isInit;
	}

	/**
	 * 判断代理进程是否运行
	 * 
	 * @return XX代理是否运行
	 */
	public boolean isProxyRuning()
	{
		if (!checkInit())
			throw new NotInitException(ERROR_MESSAGE);
		String pid = "";

		try
		{
			// Any exception, such as nothing listening on the port, leaves pid empty, so the
			// method reports false instead of throwing.
			pid = httpUtil.getSync(HOST + ":" + proxyPort + "/getpid");
		} catch (Exception e)
		{
		}

		return !TextUtils.isEmpty(pid);
	}

	/**
	 * 退出XX代理
	 * 
	 * @return 是否退出成功
	 */
	public boolean exitProxy()
	{
		if (!checkInit())
			throw new NotInitException(ERROR_MESSAGE);

		// With is5and1 set, the helper is asked over HTTP on the separate exit port and a
		// non-empty reply counts as success; otherwise its process is killed by name with SIGKILL
		// and a nonzero return counts as failure.
		if (is5and1)
		{
			String result = "";
			try
			{
				result = httpUtil.getSync(HOST + ":" + proxyExitPort + "/exit");
			} catch (Exception e)
			{
			}
			Log.d(tag, "ProxyManager ---> exitProxy");
			if ("".equals(result))
				return false;
			return true;
		} else
		{
			Log.d(tag, "ProxyManager ---> exitProxy");
			if (BriviRel.killExeBySig(proxyName, android.os.Process.SIGNAL_KILL) != 0)
				return false;
			return true;
		}

	}

	/**
	 * 退出XX代理
	 * 
	 * @return 是否退出成功
	 */
	public boolean finishProxy()
	{
		if (!checkInit())
			throw new NotInitException(ERROR_MESSAGE);
		String result = "";
		try
		{
			// Same pattern as the HTTP branch of exitProxy, but on the main proxy port.
			result = httpUtil.getSync(HOST + ":" + proxyPort + "/finish");
		} catch (Exception e)
		{
		}
		Log.d(tag, "ProxyManager ---> finishProxy");
		if ("".equals(result))
			return false;
		return true;

	}

	/**
	 * 代理定时器 定时进行代理状态判断，如果代理进程不存在，则重启代理
	 */
	public void startProxyTimer()
	{
		if (!checkInit())
			throw new NotInitException(ERROR_MESSAGE);
		// Cancelling first keeps at most one timer running when this is called repeatedly.
		cancelProxyTimer();
		timerTask = new TimerTask()
		{

			@Override
			public void run()
			{
				// Runs on the Timer thread: if the helper does not answer, stop any leftover
				// process, wait one second, then launch it again.
				boolean isRuning = isProxyRuning();
				if (!isRuning)
				{
					Log.e(tag, "ProxyManager--->proxy is not running!!!");
					exitProxy();
					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					startProxy();
				} else
				{
					Log.d(tag, "ProxyManager-->proxy is running!");
				}

			}
		};

		timer = new Timer();
		// A delay of 0 runs the first check at once, then every 5000 ms.
		timer.schedule(timerTask, 0, PERIOD);
	}

	/**
	 * 关闭代理定时器
	 */
	public void cancelProxyTimer()
	{
		if (!checkInit())
			throw new NotInitException(ERROR_MESSAGE);
		if (null != timer)
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if (null != timerTask)
		{
			timerTask.cancel();
			timerTask = null;
		}
		Log.d(tag, "ProxyManager ---> cancelProxyTimer");
	}

	/**
	 * 拷贝代理相关文件到应用数据目录
	 */
	public void copyProxyFile()
	{
		if (!checkInit())
			throw new NotInitException(ERROR_MESSAGE);
		File file = new File(filePath);
		if (!file.exists())
		{
			file.mkdirs();
		}
		
		// The first setWritable clears write access for everyone and the second restores it for
		// the owner, so the directory is readable by all but writable only by the owner.
		file.setReadable(true, false);
		file.setWritable(false, false);
		file.setWritable(true, true);
		copyFile(filePath, proxyName);
		// The config copy is the app's to write (download folder, DownloadResourceManager): copied
		// once, never replaced by the asset again.
		if (is5and1 && !new File(filePath, proxyConfigFileName).exists())
		{
			copyFile(filePath, proxyConfigFileName);
		}

	}
	
	/**
	 * Removes both files from the current filePath without checking init and ignores whether they
	 * existed.
	 */
	public void deleteProxyFile(){
		File exeFile=new File(filePath,proxyName);
		exeFile.delete();
		File cfgFile=new File(filePath,proxyConfigFileName);
		cfgFile.delete();
	}

	/**
	 * Copies the asset named fileName from the APK root into filePath; returns silently when an
	 * argument is empty or the asset is not listed, and logs any exception instead of throwing.
	 */
	private void copyFile(String filePath, String fileName)
	{

		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName))
		{
			return;

		}
		File file = new File(filePath + "/" + fileName);
		FileOutputStream fos = null;
		InputStream is = null;
		try
		{
			AssetManager am = context.getAssets();
			String[] list = am.list("");
			boolean haveFile = false;
			for (int i = 0; i < list.length; i++)
			{

				if (fileName.equals(list[i]))
				{
					haveFile = true;
					break;
				}
			}
			if (!haveFile)
				return;
			is = am.open(fileName);
			// 判断包中文件大小是否和本地相等
			if (file.exists())
			{
				// A local file of the same size is taken as current and kept: a 120000-byte file
				// against an asset reporting 120000 available bytes is skipped, and any other size
				// is replaced.
				if (file.length() == is.available())
				{
					return;
				} else
				{
					file.delete();
					file.createNewFile();
				}
			} else
			{
				file.createNewFile();
			}
			file.setReadable(true, false);
			file.setWritable(true, true);
			// 进行文件复制
			byte[] buff = new byte[8192];
			int len;
			fos = new FileOutputStream(filePath + "/" + fileName);
			// Copies in 8192-byte chunks until read returns -1; force(true) then writes data and
			// metadata to storage before the stream closes.
			while ((len = is.read(buff)) >= 0)
			{
				fos.write(buff, 0, len);
			}
			fos.getChannel().force(true);
			fos.flush();
			fos.close();
			fos = null;
			is.close();
			is = null;
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.e(tag, "ProxyManager-->copyProxyFile->Exception!!! FileName:"
					+ fileName);
		} finally
		{ // 确保关闭流
			// Closes any stream left open by the early same-size return or by an exception; the
			// normal path has already set both streams to null.
			if (fos != null)
			{

				try
				{
					fos.flush();
					fos.close();

				} catch (IOException e)
				{
					e.printStackTrace();
				}

			}

			if (is != null)
			{

				try
				{
					is.close();

				} catch (IOException e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	public void setTag(String tag)
	{
		this.tag = tag;
		Log.d(tag, "ProxyManager--->setTag:"+tag);
	}

	/**
	 * Affects only later calls, so set it before copyProxyFile and startProxy so that both use the
	 * same directory.
	 */
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
		Log.d(tag, "ProxyManager--->setFilePath:"+filePath);
	}

	public void setProxyName(String proxyName)
	{
		this.proxyName = proxyName;
		Log.d(tag, "ProxyManager--->setProxyName:"+proxyName);
	}

	public void setProxyPort(String proxyPort)
	{
		this.proxyPort = proxyPort;
		Log.d(tag, "ProxyManager--->setProxyPort:"+proxyPort);
	}
	
	public void setProxyExitPort(String proxyExitPort)
	{
		this.proxyExitPort = proxyExitPort;
		Log.d(tag, "ProxyManager--->setProxyExitPort:"+proxyExitPort);
	}

	public void set5and1(boolean is5and1)
	{
		this.is5and1 = is5and1;
		Log.d(tag, "ProxyManager--->set5and1:"+is5and1);

	}

	class NotInitException extends RuntimeException
	{
		private static final long serialVersionUID = 1L;

		public NotInitException()
		{
			super();
		}

		public NotInitException(String detailMessage)
		{
			super(detailMessage);
		}

		public NotInitException(Throwable throwable)
		{
			super(throwable);
		}

		public NotInitException(String detailMessage, Throwable throwable)
		{
			super(detailMessage, throwable);
		}

	}

}
