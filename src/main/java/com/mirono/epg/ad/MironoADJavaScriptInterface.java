package com.mirono.epg.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.webview.JavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MironoADJavaScriptInterface extends JavaScriptInterface {

	private static final String TAG = null;

	ADDialog dialog;

	public MironoADJavaScriptInterface(ADDialog dialog) {
		super(dialog.getContext());

		this.dialog = dialog;
	}

	@Override
	@JavascriptInterface
	public void exit() {
		// dismiss is only called while the dialog is showing, so a repeated exit call from the
		// page does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@JavascriptInterface
	public void toast(String msg) {

		if (dialog != null) {
			Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public void ad_action(String json) {
		try {
			System.out.println("ad_action-->>json " + json);
			JSONObject jsonObject = new JSONObject(json);

			if (!jsonObject.isNull("type")) {
				String type = jsonObject.getString("type").trim();

				// type arrives as a string, e.g. {"type":"1","param":"..."}. A non-numeric value
				// throws NumberFormatException, which the generic handler below logs; unknown
				// numbers fall to default and are ignored.
				switch (Integer.parseInt(type)) {

				case 0:
					exit();
					break;

				case 1:

					String playurl = jsonObject.getString("param");

					Activity activity = dialog.getActivity();

					if (!TextUtils.isEmpty(playurl)) {
						List<PlayItem> playItems = new ArrayList<PlayItem>();
						PlayItem playItem = new PlayItem();

						if (playurl.contains("vosp://")) {
							playItem.setPlayUrl(transferVosp(playurl, playItem));
							
						} else {
							playItem.setPlayUrl(playurl);
						}

						playItems.add(playItem);

						// The item gets an empty film name and sid, since the JSON carries only
						// the address.
						playItem.setFilmName("");
						playItem.setSid("");

						MironoPlayer.GetInstance().startPlay(activity, playItems, 0);

					} else {
						Toast.makeText(activity, "获取播放串出错!! 播放地址为空", Toast.LENGTH_LONG).show();
					}

					break;

				default:
					break;
				}

			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException", e);
		}  catch (Exception e) {
			Log.e(TAG, "Exception", e);
		}
	}

	// Rewrites a vosp:// address into a play URL served by the local proxy.
	private String transferVosp(String playurl, PlayItem inPlayItem) {

		StringBuffer buffer = new StringBuffer();

		buffer.append("http://127.0.0.1:5656/play?url='").append(playurl.substring(7)).append("'");
		buffer.append("&proto=6");

		return buffer.toString();
	}

}
