/*
 * Runnable that calls startPlaying on the held PlayFragment each time it runs.
 */
package com.calmelia.tv.player.play;

final class UiRefresher implements Runnable {
  private PlayFragment fg;
  UiRefresher(PlayFragment fg) {
      this.fg = fg;
  }
  @Override
  public void run() {
      fg.startPlaying();
  }
}
