package com.mirono.epg.view.movies.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.haierstore.R;

import java.util.List;

/**
 * Two ranked columns side by side: films on the left, TV series on the right. Each column shows
 * up to ITEM_SIZE rows "rank. name"; choosing a row hands its film to the listener.
 */
public class RankView extends BaseLinearLayout {

	public interface RankViewListener {
		void OnItemSelected(Film film);
	}

	private static final int ITEM_SIZE = 10;

	private TextView[] leftItems = new TextView[ITEM_SIZE];
	private TextView[] rightItems = new TextView[ITEM_SIZE];
	private RankViewListener rankViewListener = null;

	public RankView(Context context) {
		super(context);
		init(context);
	}

	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public int getITEM_SIZE() {
		return ITEM_SIZE;
	}

	public void setRankViewListener(RankViewListener rankViewListener) {
		this.rankViewListener = rankViewListener;
	}

	public void setLeftData(List<Film> films) {
		setData(leftItems, films);
	}

	public void setRightData(List<Film> films) {
		setData(rightItems, films);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		addView(column(context, R.drawable.cs_rank_movie, "电影", leftItems));
		addView(column(context, R.drawable.cs_rank_tv, "电视剧", rightItems));
	}

	private LinearLayout column(Context context, int headerBg, String kind, TextView[] items) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		params.setMargins(20, 0, 20, 0);
		column.setLayoutParams(params);

		TextView header = new TextView(context);
		header.setBackgroundResource(headerBg);
		header.setText(kind + context.getString(R.string.rank_name));
		header.setTextColor(Color.WHITE);
		header.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		header.setGravity(Gravity.CENTER);
		column.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.4f));

		for (int i = 0; i < items.length; i++) {
			TextView item = new TextView(context);
			item.setFocusable(true);
			item.setClickable(true);
			item.setFocusableInTouchMode(true);
			item.setSingleLine(true);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(16, 0, 16, 0);
			item.setTextColor(Color.WHITE);
			item.setShadowLayer(1f, 2f, 2f, EpgColor.textShadowLayer);
			item.setTextSize(EpgFontManager.GetInstance().getContentSize());
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(0xFFE08A00));
			bg.addState(new int[] {}, new ColorDrawable(i % 2 == 0 ? 0x40FFFFFF : 0x20FFFFFF));
			item.setBackgroundDrawable(bg);
			item.setVisibility(View.INVISIBLE);
			LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
			itemParams.setMargins(0, 2, 0, 2);
			column.addView(item, itemParams);
			items[i] = item;
		}
		return column;
	}

	private void setData(TextView[] items, final List<Film> films) {
		for (int i = 0; i < items.length; i++) {
			if (films != null && i < films.size()) {
				final Film film = films.get(i);
				items[i].setText((i + 1) + ". " + film.getFilmName());
				items[i].setVisibility(View.VISIBLE);
				items[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (rankViewListener != null) {
							rankViewListener.OnItemSelected(film);
						}
					}
				});
			} else {
				items[i].setVisibility(View.INVISIBLE);
				items[i].setOnClickListener(null);
			}
		}
	}

	@Override
	public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
		if (leftItems[0].getVisibility() == View.VISIBLE) {
			return leftItems[0].requestFocus();
		}
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	@Override
	public void execGc() {
	}
}
