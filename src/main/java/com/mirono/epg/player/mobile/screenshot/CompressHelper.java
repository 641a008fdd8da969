package com.mirono.epg.player.mobile.screenshot;

import android.graphics.Bitmap;

import com.mirono.epg.player.utils.Log;

import java.io.FileOutputStream;

/**
 * Writes a screenshot to a JPEG file, scaled down so that its longer side is at most
 * MAX_SIDE pixels, off the calling thread; the listener hears whether the file was written.
 */
public class CompressHelper {

	public interface FileWriteDoneListener {
		void writeDone(boolean writeSuccess);
	}

	private static final String TAG = "CompressHelper";
	private static final int MAX_SIDE = 800;
	private static final CompressHelper INSTANCE = new CompressHelper();

	public static CompressHelper getInstance() {
		return INSTANCE;
	}

	public void compressImageByPixel(final String path, final Bitmap bitmap,
			final FileWriteDoneListener listener) {
		new Thread() {
			public void run() {
				boolean ok = false;
				if (bitmap != null) {
					try {
						Bitmap out = bitmap;
						int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
						if (side > MAX_SIDE) {
							float f = (float) MAX_SIDE / side;
							out = Bitmap.createScaledBitmap(bitmap,
									Math.round(bitmap.getWidth() * f),
									Math.round(bitmap.getHeight() * f), true);
						}
						FileOutputStream fos = new FileOutputStream(path);
						try {
							ok = out.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						} finally {
							fos.close();
						}
					} catch (Exception e) {
						Log.e(TAG, "compress " + path + ": " + e);
					}
				}
				if (listener != null) {
					listener.writeDone(ok);
				}
			}
		}.start();
	}
}
