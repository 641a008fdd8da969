/*
 * Defines the controller the player screen drives. It exposes the playlist, the current item and
 * status, the hid, uid and oemid values, and playback commands. It also accepts key events and
 * lifecycle calls named after the Activity callbacks.
 */
package com.mirono.epg.player;

import android.view.KeyEvent;

import java.util.List;

public interface IMironoMediaController {

	public int getCurrentIndex();
	
	public void playSelected(int index);
	
	public String getHID();

	public String getUID();

	public String getOEMID();
	
	public String getSpeedText();

	public List<PlayItem> getPlayItems();

	public PlayItem getCurrentPlayItem();

	public PlayStatus getCurrentPlayStatus();

	public int getStartTime();
	public int getEtime();

	public void onBeginPlay(boolean isOnline);
	
	public void chargePlay(List<PlayItem> playItems, int index, String bsid);
	
	public void doPlay();
	
	public void doPause();

	public void doStop();

	public void showDialog(int id);
	
	public boolean onKeyDown(int keyCode, KeyEvent event);
	
	public void switchPlayState(int keyCode, KeyEvent event);
	
	public void onDestroy();
	public void onPause();
	public void onResume();
	public void onStart();
	public void onStop();

	public void onNewIntent();

}
