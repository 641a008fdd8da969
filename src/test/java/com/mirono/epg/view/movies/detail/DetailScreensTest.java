package com.mirono.epg.view.movies.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.epg.accountlib.myaccount.ChooseActivity;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.common.NumberNavigatorDialog;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.img.ImagePlayerActivity;
import com.mirono.epg.view.movies.rank.RankActivity;
import com.mirono.epg.view.movies.topic.TopicActivity;
import com.mirono.epg.view.movies.topic.TopicFilmListVerActivity;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;
import com.mirono.epg.view.movies.Screens;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Detail, rank and topic screens against the stand-ins, signed in as the launch screen does:
 * 1001 is a free film, 2001 a TV series of 39 episodes, 1002 a charged film (unpaid), 2003 a series
 * whose parts are listed as films, 8001 a picture title of three pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreensTest {
	private static final String EPG = "http://127.0.0.1:18081";

	@Before
	public void signIn() throws Exception {
		StubServers.startAll();
		assertTrue(AuthManager.GetInstance().startAuthForResult().success);
	}

	@Test
	public void aFreeFilmPlaysWithTheAddressTheAuthStandInGave() throws Exception {
		MovieDetailActivity detail = openDetail("1001");
		assertTrue(texts(detail).contains("功夫之王"));
		assertTrue(texts(detail).contains("该影片是免费影片"));
		png(detail, "detail-free");

		button(detail, R.string.cs_uicore_moviedetailview_play).performClick();
		Intent player = waitForStarted(detail);
		assertTrue(player.getComponent().getClassName().startsWith("com.mirono.epg.player."));
		List<?> list = (List<?>) player.getSerializableExtra("PlayList");
		assertEquals(1, list.size());
		assertEquals("1001", ((PlayItem) list.get(0)).getMid());
		String adXml = URLDecoder.decode(player.getStringExtra("AdXml"), "UTF-8");
		assertTrue(adXml, adXml.contains("<play_url>http://127.0.0.1:5656/play?url=" + EPG + "/media?mid=1001&sid=1</play_url>"));
	}

	@Test
	public void aPictureTitleShowsItsPicturesInTheImagePlayer() throws Exception {
		MovieDetailActivity detail = openDetail("8001");
		button(detail, R.string.cs_uicore_moviedetailview_play).performClick();
		Intent started = waitForStarted(detail);
		assertEquals(ImagePlayerActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<ImagePlayerActivity> screen = Robolectric.buildActivity(ImagePlayerActivity.class, started).setup();
		ImagePlayerActivity pictures = screen.get();
		assertTrue(texts(pictures), texts(pictures).contains("功夫海报集|") && texts(pictures).contains("1/3页|"));
		png(pictures, "pictures");
		// leaving the screen ends its page-turn timer, which would turn a page in a later test
		screen.pause().stop().destroy();
	}

	@Test
	public void aSeriesEpisodeChosenByNumberIsTheOnePlayed() throws Exception {
		MovieDetailActivity detail = openDetail("2001");
		button(detail, R.string.cs_uicore_moviedetailview_selection).performClick();
		final Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof NumberNavigatorDialog && picker.isShowing());
		png(detail, "detail-series-picker");

		List<TextView> cells = Screens.numberCells(picker.getWindow().getDecorView(), new ArrayList<TextView>());
		assertEquals("3", cells.get(2).getText().toString());
		cells.get(2).performClick();
		Intent player = waitForStarted(detail);
		assertEquals(39, ((List<?>) player.getSerializableExtra("PlayList")).size());
		assertEquals(2, player.getIntExtra("Index", -1));
		assertTrue(URLDecoder.decode(player.getStringExtra("AdXml"), "UTF-8").contains("mid=2001&sid=3</play_url>"));
	}

	@Test
	public void aPartOfASeriesListedAsFilmsOpensAsATitleAndPlays() throws Exception {
		final MovieDetailActivity series = Robolectric.buildActivity(MovieDetailActivity.class,
				new Intent().putExtra("movieUrl", EPG + "/detail?mid=2003")).setup().get();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return textView(series.getWindow().getDecorView(), "武林外传 第2集") != null;
			}
		});
		clickable(textView(series.getWindow().getDecorView(), "武林外传 第2集")).performClick();
		MovieDetailActivity part = openDetail(waitForStarted(series));
		assertTrue(texts(part).contains("武林外传 第2集|"));
		png(part, "detail-series-part");

		button(part, R.string.cs_uicore_moviedetailview_play).performClick();
		Intent player = waitForStarted(part);
		assertEquals("2003002", ((PlayItem) ((List<?>) player.getSerializableExtra("PlayList")).get(0)).getMid());
		assertTrue(URLDecoder.decode(player.getStringExtra("AdXml"), "UTF-8").contains("mid=2003002&sid=1</play_url>"));
	}

	@Test
	public void aChargedFilmOffersItsPurchaseAndPlayIsRefusedUnpaid() throws Exception {
		MovieDetailActivity detail = openDetail("1002");
		assertTrue(texts(detail).contains("该影片是付费影片"));
		png(detail, "detail-charged");

		// A charged title's play button offers the preview.
		button(detail, R.string.cs_uicore_moviedetailview_preview).performClick();
		final Dialog[] refused = new Dialog[1];
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				refused[0] = Screens.dialogWith("未订购该影片");
				return refused[0] != null;
			}
		});
		png(detail, "detail-charged-refused");
		assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
		refused[0].dismiss();

		button(detail, R.string.cs_uicore_moviedetailview_buy).performClick();
		Intent buy = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(ChooseActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1002", buy.getStringExtra("mid"));
		assertEquals("500", buy.getStringExtra("free"));
	}

	@Test
	public void theCollectButtonAddsTheTitleToTheFavouritesAndTakesItOut() throws Exception {
		final MovieDetailActivity detail = openDetail("1001");
		final View collect = clickable(button(detail, R.string.cs_uicore_moviedetailview_uncollection));
		collect.performClick();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains(detail.getString(R.string.cs_uicore_moviedetailview_collectioned));
			}
		});
		assertTrue(TransScreenManager.GetInstance().isFavorite("1001"));

		collect.performClick();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// the button's whole text, not the 收藏 inside 已收藏
				return texts(detail).contains("|" + detail.getString(R.string.cs_uicore_moviedetailview_uncollection) + "|");
			}
		});
		assertFalse(TransScreenManager.GetInstance().isFavorite("1001"));
	}

	@Test
	public void aDetailAskedForByMidFromOutsideStaysBehindTheLicenceCheck() throws Exception {
		Intent intent = new Intent("com.mirono.epg.action.Detail").putExtra("intentMid", "1001").putExtra("fromApp", "desktop");
		final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.dialogWith("CIBN互联网电视认证失败") != null;
			}
		});
		png(detail, "detail-licence-refused");
		assertTrue(!texts(detail).contains("功夫之王"));
	}

	@Test
	public void theRankListsFilmsAndSeriesAndOpensADetail() throws Exception {
		final RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(rank).contains("1. 星际远航");
			}
		});
		assertTrue(texts(rank).contains("1. 潜伏"));
		png(rank, "rank");

		textView(rank.getWindow().getDecorView(), "1. 星际远航").performClick();
		Intent open = Shadows.shadowOf(rank).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(EPG + "/detail?mid=1002", open.getStringExtra("movieUrl"));
	}

	@Test
	public void aTopicListsItsFilmsAndOpensADetail() throws Exception {
		final TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(topics).contains("功夫经典");
			}
		});
		png(topics, "topics");
		clickable(textView(topics.getWindow().getDecorView(), "功夫经典")).performClick();
		Intent intent = Shadows.shadowOf(topics).getNextStartedActivity();
		// topic t1 has the vertical template
		assertEquals(TopicFilmListVerActivity.class.getName(), intent.getComponent().getClassName());

		final TopicFilmListVerActivity topic = Robolectric.buildActivity(TopicFilmListVerActivity.class, intent).setup().get();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(topic).contains("大话西游");
			}
		});
		assertTrue(texts(topic).contains("专题 功夫经典"));
		png(topic, "topic-films");

		clickable(textView(topic.getWindow().getDecorView(), "功夫之王")).performClick();
		Intent open = Shadows.shadowOf(topic).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(EPG + "/detail?mid=1001", open.getStringExtra("movieUrl"));
	}

	private static MovieDetailActivity openDetail(String mid) throws Exception {
		return openDetail(new Intent().putExtra("movieUrl", EPG + "/detail?mid=" + mid));
	}

	private static MovieDetailActivity openDetail(Intent intent) throws Exception {
		final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("该影片是");
			}
		});
		return detail;
	}

	private static Intent waitForStarted(final Activity a) throws Exception {
		final Intent[] started = new Intent[1];
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = Shadows.shadowOf(a).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	private static View button(Activity a, int textId) {
		return textView(a.getWindow().getDecorView(), a.getString(textId));
	}

	private static View clickable(View v) {
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static TextView textView(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText().toString().trim()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Saves target/screens/detail/NAME.png of the activity and of its showing dialog. */
	private static void png(Activity a, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		Screens.save(a.getWindow().getDecorView(), "detail/" + name);
		List<Dialog> showing = Screens.showingDialogs();
		if (!showing.isEmpty()) {
			Screens.save(showing.get(0).getWindow().getDecorView(), "detail/" + name + "-dialog");
		}
	}
}
