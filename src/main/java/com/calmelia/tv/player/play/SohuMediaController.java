package com.calmelia.tv.player.play;

import android.view.View;

import com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback;

/**
 * The SDK's control bar as the video view sees it: anchored to a view, shown or hidden, enabled
 * while the player is in a playback state.
 */
public class SohuMediaController {
	private View anchorView;
	private ISohuMediaControllerCallback player;
	private boolean enabled;
	private boolean showing;

	public void setAnchorView(View view) {
		anchorView = view;
	}

	public void setMediaPlayer(ISohuMediaControllerCallback player) {
		this.player = player;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void show() {
		if (enabled && anchorView != null) {
			showing = true;
		}
	}

	public void hide() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}
}
