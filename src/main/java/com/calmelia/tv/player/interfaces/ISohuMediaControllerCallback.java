package com.calmelia.tv.player.interfaces;

/**
 * The player side that the SDK's own control bar (SohuMediaController) drives.
 */
public interface ISohuMediaControllerCallback {
}
