/*
 * Turns broadcast intents into commands on the shared MironoPlayer. The action string is compared
 * case-insensitively against the public constants and picks play, pause, stop, a new data source,
 * or a whole play list. Every single-player command first checks that the player exists and is
 * silently skipped when it does not. Paths arrive in the "path" serializable extra.
 */
package com.mirono.epg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.MironoPlayer;

import java.io.File;
import java.util.List;

public class PlayControllerBroadcast extends BroadcastReceiver {

	public final static String play = "com.mirono.epg.player_play";// 播放
	public final static String pause = "com.mirono.epg.player_pause";// 暂停
	public final static String stop = "com.mirono.epg.player_stop";// 停止
	public final static String setNextUrl = "com.mirono.epg.player_setNextUrl";// 下一个播放地址（包括本地地址）
	public final static String startPlayer = "com.mirono.epg.player_startPlayer";// 播放列表
	public final static String setPauseToNextUrl = "com.mirono.epg.player_setPauseToNextUrl";// 设置播放地址，本地文件不存在时暂停

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (play.equalsIgnoreCase(action)) {
			if (MironoPlayer.GetInstance().getPlayer() != null) {
				MironoPlayer.GetInstance().getPlayer().start();
			}
		} else if (pause.equalsIgnoreCase(action)) {
			if (MironoPlayer.GetInstance().getPlayer() != null) {
				MironoPlayer.GetInstance().getPlayer().pause();
			}
		} else if (stop.equalsIgnoreCase(action)) {
			if (MironoPlayer.GetInstance().getPlayer() != null) {
				MironoPlayer.GetInstance().getPlayer().stop();
			}
		} else if (setNextUrl.equalsIgnoreCase(action)) {
			// An absolute path such as /sdcard/a.mp4 becomes a file URI (file:/sdcard/a.mp4);
			// anything else, such as an http URL, is passed to setDataSource unchanged.
			String path = (String) intent.getSerializableExtra("path");
			if (!TextUtils.isEmpty(path)) {
				if (path.startsWith("/")) {
					path = new File(path).toURI().toString();
				}
				try {
					if (MironoPlayer.GetInstance().getPlayer() != null) {
						MironoPlayer.GetInstance().getPlayer().setDataSource(
								path);
					}
				} catch (Exception e) {
					// A failure from setDataSource is only printed; nothing is reported back to
					// the sender.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "invalided path (path is null)", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (startPlayer.equalsIgnoreCase(action)) {
			// Here "path" carries a list of PlayItem rather than a string. Playback starts from
			// index 0 through startPlay, which this branch calls without checking for an existing
			// player.
			@SuppressWarnings("unchecked")
			List<PlayItem> path = (List<PlayItem>) intent
					.getSerializableExtra("path");
			if (path != null) {
				MironoPlayer.GetInstance().startPlay(context, path, 0);
			} else {
				Toast.makeText(context, "invalided path (path is null)", 500)
						.show();
			}
		} else if (setPauseToNextUrl.equalsIgnoreCase(action)) {
			String path = (String) intent.getSerializableExtra("path");
			if (!TextUtils.isEmpty(path)) {
				if (path.startsWith("/")) {
					try {
						// A local path that is missing or names a directory pauses the current
						// player and ends handling instead of switching the source. Non-absolute
						// paths skip this check.
						if (!new File(path).exists()
								|| new File(path).isDirectory()) {
							if (MironoPlayer.GetInstance().getPlayer() != null) {
								MironoPlayer.GetInstance().getPlayer().pause();
							}
							return;
						}
						path = new File(path).toURI().toString();
						if (MironoPlayer.GetInstance().getPlayer() != null) {
							MironoPlayer.GetInstance().getPlayer().setDataSource(
									path);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						if (MironoPlayer.GetInstance().getPlayer() != null) {
							MironoPlayer.GetInstance().getPlayer().setDataSource(
									path);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(context, "invalided path (path is null)", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
