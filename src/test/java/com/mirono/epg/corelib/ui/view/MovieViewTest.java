package com.mirono.epg.corelib.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieViewTest {

	@Test
	public void pagingAsksForTheNextAndPreviousPageButNotPastTheEndsOrWhileEditing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MovieView view = new MovieView(activity, 12);
		final List<Integer> pages = new ArrayList<Integer>();
		view.setMovieViewListener(new MovieViewListener() {
			public void onItemSelected(MovieItem item, int position) {
			}

			public void onGotoPage(int pageNo) {
				pages.add(pageNo);
			}

			public void onPlay(MovieItem item) {
			}
		});
		List<MovieItem> films = new ArrayList<MovieItem>();
		for (int i = 0; i < 12; i++) {
			MovieItem item = new MovieItem();
			item.movieName = "film " + i;
			films.add(item);
		}
		view.setData(films);
		view.setPageInfo(1, 2);

		// Left on the first cell of page 1: nothing before it.
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		// Right along the top row: the sixth press leaves the row and turns to page 2.
		for (int i = 0; i < 6; i++) {
			view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// On the last page the right arrow turns nothing.
		view.findViewById(10002).performClick();
		// Editing holds the page, then the left arrow goes back to page 1.
		view.setEditable(true);
		view.findViewById(10001).performClick();
		view.setEditable(false);
		view.findViewById(10001).performClick();

		assertEquals(Arrays.asList(2, 1), pages);
	}
}
