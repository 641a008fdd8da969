package com.mirono.epg.corelib.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.view.NumberNavigator;
import com.mirono.epg.view.movies.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberNavigatorDialogTest {

	@Test
	public void theChosenEpisodeNumberIsReportedInBothOrdersAndAcrossPages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> chosen = new ArrayList<Integer>();
		NumberNavigator.NumberNavigatorListener listener = new NumberNavigator.NumberNavigatorListener() {
			@Override
			public void onGotoNumber(int number) {
				chosen.add(number);
			}
		};

		NumberNavigatorDialog dialog = new NumberNavigatorDialog(activity, 25, true);
		dialog.setNumberNavigatorListener(listener);
		dialog.show();
		View navigator = dialog.findViewById(R.id.numberNavigator);
		List<TextView> cells = Screens.numberCells(navigator, new ArrayList<TextView>());
		assertEquals(20, cells.size());
		cells.get(2).performClick();
		// The right arrow turns to the second page: 21..25.
		navigator.findViewById(ID.NumberNavigator.RIGHT_ARROW_ID).performClick();
		cells = Screens.numberCells(navigator, new ArrayList<TextView>());
		assertEquals(5, cells.size());
		cells.get(4).performClick();

		dialog.setNumberOrder(false);
		Screens.numberCells(navigator, new ArrayList<TextView>()).get(0).performClick();

		NumberNavigatorDialog reversed = new NumberNavigatorDialog(activity, 25, false);
		reversed.setNumberNavigatorListener(listener);
		reversed.show();
		Screens.numberCells(reversed.findViewById(R.id.numberNavigator), new ArrayList<TextView>()).get(0).performClick();

		assertEquals(java.util.Arrays.asList(3, 25, 5, 25), chosen);
	}
}
