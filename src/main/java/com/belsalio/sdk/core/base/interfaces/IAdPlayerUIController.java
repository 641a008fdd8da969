/*
 * Receives ad events and seek or exit actions from the player, supplies the ad view container, and
 * takes seek and exit permissions.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdEvent;

public interface IAdPlayerUIController {
    void onAdEvent(AdEvent event);

    ViewGroup getAdView();

    void setCanSeek(boolean canSeek);

    void setCanExit(boolean canExit);

    void onSeek(int seek);

    void onExit();
}
