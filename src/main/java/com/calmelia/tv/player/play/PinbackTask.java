/*
 * Background task that requests every pinback URL packed into its first argument, one after
 * another, through the holding fragment's activity. A null or empty argument does nothing, and the
 * content each request returns is not used.
 */
package com.calmelia.tv.player.play;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calmelia.tv.player.util.play.PlayUtils;

final class PinbackTask extends AsyncTask<String, Void, Void> {
  private AlbumLoaderFragment fg;
  PinbackTask(AlbumLoaderFragment fg) {
      this.fg = fg;
  }
  protected Void doInBackground(String... pback) {
      String pinback = pback[0];
      if (TextUtils.isEmpty(pinback)) {
          return null;
      }
      // Split only where '|' is followed by "http", so every entry keeps its scheme prefix.
      String pingbackUrls[] = pinback.split("\\|(?=http)");
      if (pingbackUrls == null) {
          return null;
      }
      for (int i = 0; i < pingbackUrls.length; i++) {
          PlayUtils.fetchUrlContent(fg.getActivity(), pingbackUrls[i]);
      }
      return null;
  }
}
