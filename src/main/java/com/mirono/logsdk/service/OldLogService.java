/*
 * Re-sends log files left in the app's private file area and then removes them. shangbaoList walks
 * fileList and splits each name on underscores into version, oemid, mac, package name and time. It
 * then either starts an upload thread for the file or deletes it, and leaves names with fewer than
 * four parts untouched. Each upload thread posts the file through UploadUtil, reads the single
 * character after the status marker in the reply, and deletes the file whether that character is 0
 * or not. An exception at loop level ends the whole pass.
 */
package com.mirono.logsdk.service;

import android.content.Context;

import com.mirono.logsdk.util.Sout;
import com.mirono.logsdk.util.UploadUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 此类负责 失败日志重新上报 读取判断 重新上报 删除文件
 */
public class OldLogService {
	
	/**
	 * 将之前上报失败的日志文件再次上报 
	 * 上报后无论成功与否 文件都会被删除
	 */
	public void shangbaoList(Context context ){
		try {
			Sout.print("进入日志重新上报方法 将检测是否有失败日志");
			String[] strFile = context.fileList();
			for (String xinName : strFile) {
				Sout.print("失败日志重新上报开始  文件名===" + xinName);
				/**
				 * 这里进行筛选 解析文件名 取得 上报参数  不对的话删除
				 */
				String[] nameParts=getFileNameList(xinName);
				// A name with exactly four parts, such as a_b_c_d, passes this check but has no
				// fifth part, so reading index 4 fails, the flag stays false and the file is
				// deleted.
				if(nameParts!=null && nameParts.length>=4)
				{
					TempBean param=getStringChuan(nameParts);
					if(param!=null)
					{
						// A file whose parts were all read goes to a new upload thread. Any other
						// file is deleted right away on this thread.
						if(param.isFlag()){
							/**
							 * 重新上报该条记录
							 */
							shangbao(context,param,xinName);
						 }
						else{
							/**
							 * 如果参数错误 获取错误 直接删除文件
							 */
							deleteFile(context, xinName);
						}	 
					}
					else{
						/**
						 * 如果参数异常 获取错误 直接删除文件
						 */
						deleteFile(context, xinName);
					}
				}
			}
		} catch (Exception e) {
			Sout.print("失败日志重新上报异常了="+e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 将分割的字符串 整理到一个bean里
	 */
	private TempBean getStringChuan(String[] list){
		// Fields are set in order, so after a failure the bean may hold some values while its flag
		// stays false.
		TempBean bean=new TempBean();
		try {
			bean.setVersion(list[0]);
			bean.setOemid(list[1]);
			bean.setMac(list[2]);
			bean.setPackagename(list[3]);
			bean.setTime(list[4]);
			bean.setFlag(true);
		} catch (Exception e) {
			bean.setFlag(false);
			Sout.print("获得传递参数报错 在日志重新上报里 ");
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 删除文件
	 */
	private void deleteFile(Context context,String str){
		try {
			context.deleteFile(str);
		} catch (Exception e) {
			Sout.print("删除文件异常 在日志重新上报里");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * shangbaoList does not wait for this thread, so several files can be uploading at once, one
	 * thread each.
	 */
	private void shangbao(final Context context, final TempBean param ,final String fileName ){
		new Thread(){
			/**
			 * 上传文件到服务器
			 */
			public void run() {
				try {
					InputStream is = context.openFileInput(fileName);
					UploadUtil uu = new UploadUtil();
					String result = uu.uploadFile(is, "http://logs.example/apk-upload-log.do", param.getVersion(),
							param.getOemid(), param.getMac(), param.getPackagename(),
							param.getTime());
					Sout.print("日志重新上上报 返回结果=="+result);
					resultOperate(result);
				} catch (IOException e) {
					// On an exception the file is not deleted, so it is tried again on the next
					// pass.
					Sout.print("日志上报异常 在删除文件里  文件名称=="+fileName);
					e.printStackTrace();
				}catch (Exception e) {
					Sout.print("日志上报异常 在删除文件里  文件名称=="+fileName);
					e.printStackTrace();
				}
			};
			
			/**
			 * 处理返回结果
			 */
			private void resultOperate(String result){
				if(result !=null){
					try {
						// For a reply containing "status": 0, indexOf finds the opening quote,
						// adding the marker's length of 10 lands just after the space, and
						// substring takes one character, "0". If the marker is absent, indexOf
						// gives -1 and the character at index 9 is read instead.
						String str="\"status\": ";
						int i= result.indexOf(str);
						String temps = result.substring( str.length()+i,  str.length()+i+1);
						Sout.print("重新上传中 拆分返回结果="+temps);
						
						// A blank character keeps the file, while any non-blank value deletes it.
						if(temps!=null && !"".equals(temps.trim()))
						{
							if("0".equals(temps.trim())){
								Sout.print("日志重新上传成功   文件名=="+fileName);
								deleteFile(context, fileName);
							}else{
								Sout.print("日志重新上传 继续失败  文件名=="+fileName);
								deleteFile(context, fileName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}.start();
	}
	
	/*
	 * 将文件名称分割为字符串数组
	 */
	public String[] getFileNameList(String nameList){
		String[] ss=null;
		try {
			 // split drops trailing empty strings, so a name ending in underscores yields fewer
			 // parts.
			 ss=nameList.split("_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ss;
	}
	
	/**
	 * Holds the five upload parameters parsed from a file name; flag is true only when all five
	 * were read.
	 */
	class TempBean{
		private String version;
		private boolean flag=false;
		private String oemid;
		private String mac;
		private String packagename;
		private String time;
		
		
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public boolean isFlag() {
			return flag;
		}
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		public String getOemid() {
			return oemid;
		}
		public void setOemid(String oemid) {
			this.oemid = oemid;
		}
		public String getMac() {
			return mac;
		}
		public void setMac(String mac) {
			this.mac = mac;
		}
		public String getPackagename() {
			return packagename;
		}
		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		
	}
	
}
