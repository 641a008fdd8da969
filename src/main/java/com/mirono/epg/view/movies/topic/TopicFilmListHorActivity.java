package com.mirono.epg.view.movies.topic;

import com.mirono.haierstore.R;

/**
 * The films of one topic as TopicFilmListVerActivity shows them, with horizontal posters.
 */
public class TopicFilmListHorActivity extends TopicFilmListVerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.cs_movies_topic_list_hor;
	}

	@Override
	protected boolean isHor() {
		return true;
	}
}
