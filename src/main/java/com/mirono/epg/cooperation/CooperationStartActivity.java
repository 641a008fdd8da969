package com.mirono.epg.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirono.epg.model.play.PlayHelper;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.PlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays what the companion app sent (ControllerReceiver): "com.mirono.epg.play.one" plays one
 * episode (extras mid, sid) through PlayHelper; "com.mirono.epg.play.multi" plays a list (extras
 * midList, sidList, nameList, index) in the player, which asks for each item's play URL. It
 * closes when the viewer comes back from the player.
 */
public class CooperationStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		play(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		play(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}

	private void play(Intent intent) {
		if ("com.mirono.epg.play.one".equals(intent.getAction())) {
			PlayHelper.GetInstance().play(this, intent.getStringExtra("mid"), intent.getStringExtra("sid"), 0);
		} else if ("com.mirono.epg.play.multi".equals(intent.getAction())) {
			ArrayList<String> midList = intent.getStringArrayListExtra("midList");
			ArrayList<String> sidList = intent.getStringArrayListExtra("sidList");
			ArrayList<String> nameList = intent.getStringArrayListExtra("nameList");
			List<PlayItem> list = new ArrayList<PlayItem>();
			for (int i = 0; i < midList.size(); i++) {
				PlayItem item = new PlayItem();
				item.setMid(midList.get(i));
				item.setSid(sidList.get(i));
				if (nameList != null && i < nameList.size()) {
					item.setFilmName(nameList.get(i));
				}
				list.add(item);
			}
			MironoPlayer.GetInstance().startPlay(this, list, intent.getIntExtra("index", 0));
		}
	}
}
