package com.mirono.epg.local.play;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Local play list helper: turns a title into the pinyin stem of its downloaded file name.
 */
public class PlayListLocal {
	private static PlayListLocal instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PlayListLocal() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized PlayListLocal getInstance(Context context) {
		if (instance == null) {
			instance = new PlayListLocal();
		}
		return instance;
	}

	/** Each Chinese character becomes its (first) pinyin without tone; other characters stay. */
	public String getPingyi(String name) {
		StringBuilder sb = new StringBuilder();
		if (name == null) {
			return "";
		}
		for (char c : name.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				py = null;
			}
			if (py != null && py.length > 0) {
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
