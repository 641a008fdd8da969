/*
 * Captures the device log by running logcat in a background thread and writing each line into a
 * private app file. Capture stops when flagFile is cleared or when the file reaches 100 MiB. The
 * public flagFile is shared between the capture thread and close(): close() clears it, and the
 * capture thread's finally block sets it back to true. The other helpers list, print, measure or
 * delete every file in the app's private file area.
 */
package com.mirono.logsdk.service;

import android.content.Context;

import com.mirono.logsdk.util.Sout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 日志抓取类
 */
public class Logcat {
	/**
	 * 1024 * 1024 * 100 = 104,857,600 bytes, the file size at which capture stops.
	 */
	private static final int wenjianOver=1024*1024*100;
	/**
	 * 标识 标识是否继续抓取日志
	 */
	public  boolean flagFile=true;
	
	public  void logcat(final Context context, final String fileName) {
		new Thread(){
			public void run() {
				FileOutputStream fos = null;
				FileInputStream fis=null;
				Process process = null;
				BufferedReader bufferedReader = null;
				try {
					// Without MODE_APPEND an existing file of this name is replaced, so each
					// capture starts from empty. The input stream opened next on the same file is
					// used only to measure its growth.
					fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
					fis=context.openFileInput(fileName);
					process = Runtime.getRuntime().exec("logcat -v time");
					bufferedReader = new BufferedReader(
							new InputStreamReader(process.getInputStream()));
					String line ;
					// The flag is checked only after a new line arrives, so close() takes effect
					// when the next log line is read, not immediately.
					while ( (line= bufferedReader.readLine())!= null && flagFile ) {
						fos.write(line.getBytes());
						//文件大小达到100M时 停止抓取
						 int fileSize=fis.available();
						 System.out.println("当前文件大小="+fileSize);
						 if(fileSize>=wenjianOver){
							 setFlagFile(false);
							 huidiao();
							 break;
						 }
					}
					Sout.print("关闭");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					/**
					 * 关闭流 并重置标识为true
					 */
					if(fos!=null)
					{
						try {
							if(fos != null) fos.close();
							if(fis !=null)  fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(process != null) process.destroy();
					if(bufferedReader != null)
					{
						try {
							bufferedReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The flag is reset on every exit path, so a later logcat() call is not
					// stopped at once by an earlier close() or by the size limit.
					setFlagFile(true);
				}
			};
		}.start();
	}
	/**
	 * 关闭循环写日志的标识
	 */
	public void close(){
		setFlagFile(false);
	}

	/**
	 * 回调提示用户的方法
	 */
	public void huidiao(){
		Sout.print("自动 回调了 擦擦");
	}
	
	/**
	 * 查看文件 
	 */
	public void chakanwenjian(final Context context, final String fileName) {
		new Thread(){
			public void run() {
				String[] strFile = context.fileList();
				for (String name : strFile) {
					File f = context.getDir(name, context.MODE_PRIVATE);
					try {
						InputStream ios=context.openFileInput(name);
						if (f != null) {
							Sout.print("名称=" + name + "   大小" +ios.available());
						}
						BufferedReader reader = new BufferedReader(new InputStreamReader(ios));
						String lines = "";
						// Every line of every private file is printed, so a large capture file
						// produces that many output lines.
						while ((lines = reader.readLine()) != null) {
							Sout.print(lines);
						}
						ios.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	
	
	
	
	

	/**
	 * 查看文件大小
	 */
	public void fileLook(Context context) {
		String[] strFile = context.fileList();
		for (String name : strFile) {
			File f = context.getDir(name, context.MODE_PRIVATE);
			if (f != null) {
				Sout.print("名称=" + name + "   大小" + f.length());
			}

		}
	}
	
	/**
	 * 删除文件
	 */
	public void deleteAll(Context context) {
		// An exception thrown partway through the loop leaves the remaining files in place.
		try {
			String[] strFile = context.fileList();
			for (String name : strFile) {
				context.deleteFile(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	

	public boolean isFlagFile() {
		return flagFile;
	}

	public void setFlagFile(boolean flagFile) {
		this.flagFile = flagFile;
	}

}
