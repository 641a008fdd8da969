/*
 * Singleton that records screen metrics in init and sizes ad dialogs against a 1280x720, 160 dpi
 * baseline. getdialogWidth and getdialoHeight store the two-thirds-screen size that the HTML
 * getters later divide, so they must be called first or those getters work from 0.
 */
package com.mirono.epg.player.ad.vo;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdDialogManager {
	private static AdDialogManager instance = new AdDialogManager();

	

	int screenDpi = 0;
	int screenWidth = 0;
	int screenHeight = 0;
	private int dialogWidth = 1280 * 2 / 3;
	private int dialogHeight = 720 * 2 / 3;

	private int htmlWidth = 0;
	private int htmlHeight = 0;

	float widthScale = 0;
	float heightScale = 0;
	float densityScale = 0;

	float dpiWidth = 0;
	float dpiHeight = 0;

	private AdDialogManager() {
		

	}

	public static AdDialogManager getInstance() {
		return instance;
	}

	public void init(Context context) {

		DisplayMetrics dm = new DisplayMetrics();

		dm = context.getResources().getDisplayMetrics();

		screenWidth = dm.widthPixels; // the width of screen

		screenHeight = dm.heightPixels; // the height of screen

		screenDpi = dm.densityDpi; // dpi

		// Example: 1920x1080 at 320 dpi gives densityScale 2, widthScale 1.5 and heightScale 1.5.
		densityScale = screenDpi / 160f;
		widthScale = screenWidth / 1280f;
		heightScale = screenHeight / 720f;

		// widthScale plus dpiWidth equals densityScale, so the html and start sizes scale by density
		// alone.
		dpiWidth = densityScale - widthScale;
		dpiHeight = densityScale - heightScale;

	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/***
	 * 适应无极缩放的宽
	 * 
	 * @return
	 */
	public int getdialogWidth() {

		// Divides before multiplying, so 1920 gives 1280 while 1366 gives 910.
		return htmlWidth = (screenWidth / 3) * 2;

	}

	/***
	 * 适应无极缩放的高
	 * 
	 * @return
	 */
	public int getdialoHeight() {
		return htmlHeight = (screenHeight / 3) * 2;

	}

	/***
	 * 720高度下缩放比例适应
	 * 
	 * @return
	 */
	public int getHtmlDialogWidth() {

		// With the example metrics, a stored width of 1280 divided by 2 gives 640.
		return (int) (htmlWidth / (widthScale + dpiWidth));

	}

	/***
	 * 720高度下的按照比例缩放到当前屏幕的高
	 * 
	 * @return
	 */
	public int getHtmlDialogHeight() {
		return (int) (htmlHeight / (heightScale + dpiHeight));

	}

	public int getAdStartWidth() {
		// dialogWidth is 853 after integer division, so the example metrics yield 853 times 2, or
		// 1706.
		return (int) (dialogWidth * (widthScale + dpiWidth));
	}

	public int getAdStartHeight() {
		return (int) (dialogHeight * (heightScale + dpiHeight));
	}
}
