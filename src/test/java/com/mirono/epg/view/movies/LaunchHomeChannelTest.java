package com.mirono.epg.view.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.epg.AppHost;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.ui.view.RecommendGallery;
import com.mirono.epg.view.movies.home.HomeActivity;
import com.mirono.epg.view.movies.lunbo.LunboPlayerActivity;
import com.mirono.epg.view.movies.movie.MovieActivity;
import com.mirono.epg.view.movies.search.SearchActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListVerActivity;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LaunchHomeChannelTest {

	@Before
	public void host() throws Exception {
		AppHost.start();
	}

	@Test
	public void launchStopsAtTheLicenceFailure() throws Exception {
		Robolectric.buildActivity(RecommendActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogTexts().toString().contains("认证失败");
			}
		});
		assertTrue(dialogTexts().toString().contains("状态码:2"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void homeShowsTheNavigationAndRecommendationsAndOpensThem() throws Exception {
		AppHost.prepareBehindLicence();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final RecommendGallery gallery = (RecommendGallery) home.findViewById(R.id.galleryView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(home.findViewById(R.id.navigationView)).size() > 0
						&& texts(home.findViewById(R.id.singleMovieView)).size() > 0 && gallery.getAdapter() != null;
			}
		});
		assertEquals(Arrays.asList("爱唱歌", "电影", "电视剧", "综艺", "直播", "排行榜", "专题"),
				texts(home.findViewById(R.id.navigationView)));
		assertEquals(Arrays.asList("功夫之王", "小城之春", "北京爱情故事", "武林外传", "天天向上", "爱情季"),
				texts(home.findViewById(R.id.singleMovieView)));

		// five top recommendations; the gallery starts on the first, a topic with upright posters
		assertEquals(50, gallery.getSelectedItemPosition());
		gallery.performItemClick(gallery.getSelectedView(), 50, 0);
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(TopicFilmListVerActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("功夫经典", topic.getStringExtra("topicName"));

		home.findViewById(30003).performClick();
		Intent channel = shadowOf(home).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals("variety", channel.getStringExtra("parentChannelCode"));
	}

	@Test
	public void categoriesLoadedAtLaunchOutliveTheServerAndTheRestFails() throws Exception {
		AppHost.prepareBehindLicence();
		StubServers.stopAll();
		try {
			assertEquals("1", NavigationManager.GetInstance().getMainCategoryList().getStatus());
			assertNull(MovieManager.GetInstance().getDetailFromMid("1001"));
		} finally {
			StubServers.startAll();
		}
	}

	@Test
	public void upFromTheGalleryAndATabReachesTheMenuWhoseEnterOpensSearchAndDownComesBack() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		HomeActivity home = homeWithItsNavigation();
		assertEquals("爱唱歌", ((TextView) move(home, View.FOCUS_UP)).getText().toString());
		assertEquals("搜索", ((TextView) move(home, View.FOCUS_UP)).getText().toString());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(home.findViewById(R.id.navigationView), move(home, View.FOCUS_DOWN).getParent().getParent());
	}

	@Test
	public void theLiveTabOpensTheCarousel() throws Exception {
		HomeActivity home = homeWithItsNavigation();
		assertEquals("直播", ((TextView) home.findViewById(30004)).getText().toString());
		home.findViewById(30004).performClick();
		assertEquals(LunboPlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Home on the screen, its navigation loaded. */
	private static HomeActivity homeWithItsNavigation() throws Exception {
		AppHost.prepareBehindLicence();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(30000) != null && home.getWindow().getDecorView().isAttachedToWindow();
			}
		});
		return home;
	}

	private static View focus(HomeActivity home) {
		return home.getWindow().getDecorView().findFocus();
	}

	/** The window's move of the focus for an arrow key; the view that has it then. */
	private static View move(HomeActivity home, int direction) {
		focus(home).focusSearch(direction).requestFocus(direction);
		return focus(home);
	}

	@Test
	public void aCategoryListsItsFilmsAndPagingReachesTheNextPage() throws Exception {
		final MovieActivity list = openCategory(2, "快乐大本营");
		// thirteen programmes by hot score, twelve a page
		List<String> page1 = texts(list.findViewById(R.id.movie_list));
		assertTrue(page1.containsAll(Arrays.asList("快乐大本营", "天天向上", "晚间访谈")));
		assertFalse(page1.contains("手艺人"));

		list.findViewById(R.id.movie_list).findViewById(10002).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list.findViewById(R.id.movie_list)).contains("手艺人");
			}
		});
		assertFalse(texts(list.findViewById(R.id.movie_list)).contains("快乐大本营"));
	}

	@Test
	public void aCategoryWithNoFilmsShowsAnEmptyPage() throws Exception {
		final MovieActivity list = openCategory(0, "功夫之王");
		// 西部 lists no film: the page empties and the loading dialog closes
		list.findViewById(R.id.movie_program_navigator).findViewById(30003).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !texts(list.findViewById(R.id.movie_list)).contains("功夫之王");
			}
		});
		assertNull(ReflectionHelpers.getField(list, "progressDialog"));
	}

	@Test
	public void aChannelOpenedFromOutsideStopsAtTheLicenceFailure() throws Exception {
		AppHost.prepareBehindLicence();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
				.putExtra("launcherParam", "id=movie&subID=movie_action");
		final MovieActivity list = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogTexts().toString().contains("认证失败");
			}
		});
		assertNull(list.findViewById(R.id.movie_list));
	}

	/** Opens the main category at index as Home does, once it lists the film shown. */
	private static MovieActivity openCategory(int index, final String shown) throws Exception {
		AppHost.prepareBehindLicence();
		FilmClass category = NavigationManager.GetInstance().getMainCategoryList().getFilmList().get(index);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
				.putExtra("parentChannelName", category.getFilmClassName())
				.putExtra("parentChannelCode", category.getChannelCode())
				.putExtra("parentFilmClassUrl", category.getFilmClassUrl())
				.putExtra("template", category.getTemplate()).putExtra("mType", category.getMtype());
		final MovieActivity list = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list.findViewById(R.id.movie_list)).contains(shown);
			}
		});
		return list;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", condition.call());
	}

	private static List<String> dialogTexts() {
		List<String> texts = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				texts.addAll(texts(dialog.getWindow().getDecorView()));
			}
		}
		return texts;
	}

	/** The visible texts in view, trimmed. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts((((ViewGroup) view).getChildAt(i))));
			}
		}
		return texts;
	}
}
