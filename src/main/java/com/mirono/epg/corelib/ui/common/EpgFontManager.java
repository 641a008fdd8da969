/*
 * Eagerly created singleton holding four text sizes chosen from screen height and density; every
 * getter returns 0 until init() has read the DisplayManager values.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;

import com.mirono.tvutils.DisplayManager;

public class EpgFontManager {
    private static EpgFontManager instance = new EpgFontManager();

    int dpi = 0;
    int wdith = 0;
    int height = 0;

    private int titleSize;
    private int buttonSize;
    private int contentSize;
    private int updateSize;

    private EpgFontManager() {
    }

    public void init(Context context) {
    }

    public static EpgFontManager GetInstance() {
	return instance;
    }

    public int getContentSize() {
	return contentSize;
    }

    public int getTitleSize() {
	return titleSize;
    }

    public int getButtonSize() {
	return buttonSize;
    }
    
    public int getUpdateSize(){
	return updateSize;
    }

    public void init() {
	dpi = DisplayManager.GetInstance().getScreenDpi();
	wdith = DisplayManager.GetInstance().getScreenWidth();
	height = DisplayManager.GetInstance().getScreenHeight();

	// Height under 1000 is treated as 720p, and within each band a density cutoff picks the size
	// set. For 1920x1080 at 240 dpi, height is not under 1000 and 240 is not above 240, so the
	// sizes are 36, 23, 22 and 18.
	if (height < 1000) {// 720p
	    if (dpi > 160) {
		titleSize = 36;
		buttonSize = 17;
		contentSize = 15;
		updateSize = 14;
	    } else {
		titleSize = 42;
		buttonSize = 29;
		contentSize = 26;
		updateSize = 18;
	    }
	} else { // 1080p
	    if (dpi > 240) {
		titleSize = 36;
		buttonSize = 22;
		contentSize = 18;
		updateSize = 16;
	    } else {
		titleSize = 36;
		buttonSize = 23;
		contentSize = 22;
		updateSize = 18;
	    }
	}

    }

}
