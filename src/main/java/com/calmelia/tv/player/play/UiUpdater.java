/*
 * Runnable that calls startPlayWithInfo on the held PlayFragment each time it runs.
 */
package com.calmelia.tv.player.play;

final class UiUpdater implements Runnable {
  private PlayFragment fg;
  UiUpdater(PlayFragment fg) {
      this.fg = fg;
  }
  @Override
  public void run() {
      fg.startPlayWithInfo();
  }
}
