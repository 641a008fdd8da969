/*
 * Reads a mode, a title and a bracketed list of image addresses from the launching Intent, then
 * hands the title and the split addresses to one of three full-screen image views chosen by the
 * mode. getData must run before the parsing in onCreate, because that parsing reads imgUrl.
 */
package com.mirono.epg.player.img;

import android.app.Activity;
import android.os.Bundle;

import com.mirono.tvutils.LogUtil;

// 启动图片轮播器，分为三种模式
// MODE_NORMAL 普通图片播放
// MODE_CYCLE  图片自动轮播
// MODE_HINT   带提示的图片播放
public class ImagePlayerActivity extends Activity {
	/**
	 * The mode extra is compared with these values; any other value, including 0 when the extra is
	 * absent, sets no content view.
	 */
	public static final int MODE_NORMAL = 1;
	public static final int MODE_CYCLE = 2;
	public static final int MODE_HINT = 3;
	private String imgName;
	private String imgUrl;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		// get url
		int start = imgUrl.indexOf("[");
		int end = imgUrl.indexOf("]");
		// Keeps only the text between the first "[" and the first "]"; for example
		// ["a.jpg","b.jpg"] becomes "a.jpg","b.jpg", which the split turns into two entries that
		// still carry their quotes.
		imgUrl = imgUrl.substring(start + 1, end);
		String[] urls = imgUrl.split(",");
		if (mode == MODE_NORMAL) {
			ImagePlayerView imagePlayerView = new ImagePlayerView(this);
			setContentView(imagePlayerView);
			imagePlayerView.setData(imgName, urls);
		} else if (mode == MODE_HINT) {
			ImagePlayerHintView imagePlayerHintView = new ImagePlayerHintView(this);
			setContentView(imagePlayerHintView);
			imagePlayerHintView.setData(imgName, urls);
		} else if (mode == MODE_CYCLE) {
			ImagePlayerCycleView imagePlayerCycleView = new ImagePlayerCycleView(this);
			setContentView(imagePlayerCycleView);
			imagePlayerCycleView.setData(imgName, urls);
		}
	}

	private void getData() {
		mode = getIntent().getIntExtra("mode", 0);
		imgName = getIntent().getStringExtra("imgName");
		imgUrl = getIntent().getStringExtra("imgUrl");
		LogUtil.d("ImagePlayerActivity -- > getData  -->"+imgUrl);
	}
}
