/*
 * Declares one playback entry point, which takes the activity, movie detail, content, chosen
 * product, ad and preview type, plus a request-code constant.
 */
package com.mirono.epg.corelib.model.play;

import android.app.Activity;

import com.mirono.epg.ap.Ad;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;

public interface IPlay {
	final int START_VIDEOPLAYER_REQUEST = 333;

	void play(Activity activity, String name, int playType, Detail detail,
			Content content, Product currentProduct, Ad mAd,
			PlayManager.PlayType previewPlayType);
}
