/*
 * Downloads the text at a URL, such as a playlist, and returns its first line that does not start
 * with '#'. When the connection yields no stream, no such line exists, or reading fails, the input
 * URL is returned unchanged. Callers share one lazily created instance.
 */
package com.mirono.epg.player.parser;

import android.util.Log;

import com.mirono.tvutils.NetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 播放URL解析器
 *
 */
public class PlayerUrlParser {
	private static PlayerUrlParser instance=null;
	private PlayerUrlParser(){
		
	}
	
	/**
	 * Creates the instance lazily without a lock.
	 */
	public static PlayerUrlParser GetInstance(){
		if(instance==null){
			instance= new PlayerUrlParser();
		}
		return instance;
	}
	/**
	 * 获取播放的URL
	 * @param url
	 * @return
	 */
	public String getPlayUrl(String url){		
		// A null stream is treated as failure, and url is returned as given.
		InputStream inputStream=NetUtil.connectServer(url, 2, 5, 10);
		if(inputStream!=null){
			String line;
			InputStreamReader inRead = new InputStreamReader(inputStream);
	            BufferedReader br = new BufferedReader(inRead);
	            try {
					// For lines "#A", "#B", "seg.ts" the result is "seg.ts"; an empty line does
					// not start with '#', so it would be returned as "", and relative entries are
					// returned without being resolved against url.
					while ((line = br.readLine()) != null) {
						if(line.startsWith("#")){
							continue;
						}else {
							url=line;
							Log.d("MironoPlayerActivity", "PlayerUrl-------------->"+line);
							break;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		return url;
	}
	
}
