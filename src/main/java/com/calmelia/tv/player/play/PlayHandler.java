/*
 * Runs PlayFragment work on the handler's thread. Message 0 calls checkTvEnd, message 1 clears the
 * buffering flag and hides the indicator, message 2 sets the flag and shows it, and other codes
 * are ignored.
 */
package com.calmelia.tv.player.play;

import android.os.Handler;
import android.os.Message;

final class PlayHandler extends Handler {

  private PlayFragment fg;

  PlayHandler(PlayFragment fg) {
      this.fg = fg;
  }

  public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
          fg.checkTvEnd();
          break;
      case 1:
          fg.buffering = false;
          fg.hideBuffering();
          break;
      case 2:
          fg.buffering = true;
          fg.showBuffering();
          break;
      }
  }

}
