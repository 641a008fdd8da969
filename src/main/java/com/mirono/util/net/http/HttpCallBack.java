/*
 * Base class for HTTP callbacks: every hook is a no-op that subclasses override as needed. The
 * progress flag and rate default to true and 1000.
 */
package com.mirono.util.net.http;

public abstract class HttpCallBack<T>
{
	private boolean progress = true;
	private int rate = 1000;

	public boolean isProgress()
	{
		return progress;
	}

	public int getRate()
	{
		return rate;
	}

	/**
	 * 开启加载进度回调
	 * 
	 * @param progress
	 *            是否开启加载进度回调
	 * @param rate
	 *            进度回调频率
	 * @return 当前回调
	 */
	public HttpCallBack<T> progress(boolean progress, int rate)
	{
		// Returns this so the call can be chained onto a new callback.
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	/**
	 * 开始
	 */
	public void onStart()
	{
	}

	/**
	 * 成功
	 * 
	 * @param t
	 */
	public void onSuccess(T t)
	{
	}

	/**
	 * 失败
	 * 
	 * @param t
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg)
	{
	}

	/**
	 * 加载进度回调 totalCount:总量，currentCount:当前量
	 */
	public void onLoading(long totalCount, long currentCount)
	{
	}

	/**
	 * 解析
	 * 
	 * @param jsonString
	 */
	public Object onParse(String jsonString)
	{
		// Returns null by default, so nothing is parsed unless a subclass overrides this.
		return null;
	}

	/**
	 * 取消
	 */
	public void onCancel()
	{
	}
}
