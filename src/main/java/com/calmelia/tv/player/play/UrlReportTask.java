/*
 * Background task that requests only the first URL argument through the fragment's context,
 * skipping it when null or empty; the fetched content is not used.
 */
package com.calmelia.tv.player.play;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calmelia.tv.player.util.play.PlayUtils;

final class UrlReportTask  extends AsyncTask<String, Void, Void> {

	private PlayFragment fg;

	UrlReportTask(PlayFragment playFragment) {
		this.fg = playFragment;
	}

	protected Void doInBackground(String... url) {
		String url1 = url[0];		
		if (!TextUtils.isEmpty(url1)) {
			PlayUtils.fetchUrlContent(fg.context, url1);
		}
		return null;
	} 

}
