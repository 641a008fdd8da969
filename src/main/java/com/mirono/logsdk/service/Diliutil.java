/*
 * Sends HTTP requests to the logon and logoff endpoints on a port of the local host, each on its
 * own background thread. setDuankou must be called first: it fills both templates with the port
 * and stores the resulting addresses, and until then the logon and logoff fields are null and are
 * passed on as null. Each request reads the whole response into a string as UTF-8, prints it and
 * closes the stream. Errors are only printed, and nothing is returned to the caller.
 */
package com.mirono.logsdk.service;

import com.mirono.logsdk.util.BaseHttpInputStream;
import com.mirono.logsdk.util.Sout;

import java.io.InputStream;

/**
 * 通过本地端口访问 logon / logoff 地址的工具类
 */
public class Diliutil {
	private  String duankou;
	/**
	 * 打开端口的模板地址
	 */
	private String logonS = "http://127.0.0.1:%s/logon";
	private String logoffS = "http://127.0.0.1:%s/logoff";
	/**
	 * 正真使用的 地址 可变
	 * 从上层获得 端口 生成地址
	 */
	private String logon=null;
	private String logoff=null;
	
	
	/**
	 * logon系统调用 多线程
	 */
	public void logon(){
		// The method returns at once; the response and any failure stay inside this thread.
		new Thread(){
			public void run() {
				Sout.print("logon方法被调用 访问地址=="+logon);
				InputStream is=null;
				try {
					// The address is read when the thread runs, not when logon() was called, so it
					// uses whatever port was set by then.
					is=BaseHttpInputStream.getInstance().getInputStream(getLogon(), null);
					StringBuffer sb=new StringBuffer();
					int tempInt=0;
					byte[] b=new byte[1024];
					while(-1 != ( tempInt = is.read(b)) )
					{
						sb.append(new String(b,0,tempInt,"utf-8"));
					}
					Sout.print("logon  返回结果="+sb);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(is !=null  ){
						try {
							is.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						is=null;
					}
				}
			};
		}.start();
		
	}
	
	
	/**
	 * 
	 * logoff系统调用 多线程
	 */
	public void logoff(){
		new Thread(){
			public void run() {
				Sout.print("logoff 方法被调用 访问地址=="+logoff);
				InputStream is=null;
				try {
					is=BaseHttpInputStream.getInstance().getInputStream(getLogoff(), null);
					StringBuffer sb=new StringBuffer();
					int tempInt=0;
					byte[] b=new byte[1024];
					// read returns -1 only at end of stream, so the loop collects the full body in
					// chunks of up to 1024 bytes.
					while(-1 != ( tempInt = is.read(b)) )
					{
						sb.append(new String(b,0,tempInt,"utf-8"));
					}
					Sout.print("logoff  返回结果="+sb);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(is !=null  ){
						try {
							is.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						is=null;
					}
				}
			};
		}.start();
		
	}
	

	
	
	
	public String getLogon() {
		return logon;
	}
	public void setLogon(String logon) {
		this.logon = logon;
	}
	public String getLogoff() {
		return logoff;
	}
	public void setLogoff(String logoff) {
		this.logoff = logoff;
	}
	public String getDuankou() {
		return duankou;
	}
	public void setDuankou(String duankou) {
		// The raw port is stored first, and both addresses are rebuilt on every call, which
		// replaces any value given earlier through setLogon or setLogoff.
		this.duankou = duankou;
		try {
			//使用端口号重新生成地址
			String logonTemp=String.format(logonS, duankou);
			String logOffTemp=String.format(logoffS, duankou);
			setLogon(logonTemp);
			setLogoff(logOffTemp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
