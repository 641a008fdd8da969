package com.mirono.epg.player.ad.vo;

import android.os.AsyncTask;

import com.mirono.epg.player.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad picture (the URL given to execute) into its cache file, then tells the
 * listener, if any. A failed or cancelled download leaves no file behind.
 */
public class FatchDataTask extends AsyncTask<String, Void, Boolean> {

	public interface FatchDataTaskListener {
		void onPostExecute();
	}

	private static final String TAG = "FatchDataTask";

	private final File file;
	private final FatchDataTaskListener listener;

	public FatchDataTask(File file, FatchDataTaskListener listener) {
		this.file = file;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (isCancelled()) {
						break;
					}
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (isCancelled()) {
				tmp.delete();
				return false;
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			Log.e(TAG, "download " + params[0] + ": " + e);
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null) {
			listener.onPostExecute();
		}
	}
}
