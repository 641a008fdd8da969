package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirono.epg.corelib.ui.view.SeriesScrollBar;
import com.mirono.playerlib.view.PlayItem;

import java.util.List;

/**
 * The player's title list (FilmSelecterView): a window of PlayMironoAdapter rows paged by the
 * D-pad like the catalogue's SeriesListView; hides itself after a while without keys.
 */
public class PlaySeriesListView extends ListView {
	private static final int HIDE_DELAY = 5000;

	public interface OnFilmItemClickListener {
		void onFilmItemClick(PlayItem item, int position);
	}

	private SeriesScrollBar scrollBar;
	private PlayMironoAdapter vAdapter;
	private OnFilmItemClickListener listener;
	private int position = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		public void run() {
			setVisibility(View.INVISIBLE);
		}
	};

	public PlaySeriesListView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setSelector(android.R.color.transparent);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				vAdapter.changeDataVisable(pos);
				position = pos;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (listener != null) {
					listener.onFilmItemClick(vAdapter.getItem(pos), (int) vAdapter.getItemId(pos));
				}
			}
		});
	}

	public void setOnFilmItemClickListener(OnFilmItemClickListener l) {
		listener = l;
	}

	public void setScrollBar(SeriesScrollBar vScrollBar) {
		if (vScrollBar != null) {
			scrollBar = vScrollBar;
		}
	}

	public void setVAdapter(List<PlayItem> items, int totalPagers, int currentPosition) {
		vAdapter = new PlayMironoAdapter(getContext(), items, currentPosition);
		vAdapter.setTotalPagers(totalPagers);
		vAdapter.setScrollBar(scrollBar);
		setAdapter(vAdapter);
	}

	public void startListHideTimer() {
		handler.removeCallbacks(hide);
		handler.postDelayed(hide, HIDE_DELAY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (vAdapter == null) {
			return super.onKeyDown(keyCode, event);
		}
		startListHideTimer();
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			vAdapter.minusPosition();
			if (position == 0) {
				vAdapter.addBottom();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			vAdapter.addPosition();
			if (position == getChildCount() - 1) {
				vAdapter.removeTop();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
