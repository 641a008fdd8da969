package com.mirono.epg.view.movies.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.mirono.epg.accountlib.Screens;
import com.mirono.epg.view.movies.account.about.AboutActivity;
import com.mirono.epg.view.movies.account.checkupdate.CheckUpdateActivity;
import com.mirono.epg.view.movies.account.help.HelpActivity;
import com.mirono.epg.view.movies.account.interacttion.InteracttionActivity;
import com.mirono.epg.view.movies.account.language.LanguageActivity;
import com.mirono.epg.view.movies.account.other.OtherActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.LocalManager;

/**
 * Update check, about/help, language, other settings and interaction screens, behind the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {

	@Before
	public void signIn() throws Exception {
		Screens.signIn();
	}

	@Test
	public void checkUpdateShowsTheVersionsAndTheManualCheckFindsNothingNewer() throws Exception {
		final CheckUpdateActivity screen = Screens.open(CheckUpdateActivity.class, new Intent());
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.text(screen, R.id.ome_info_text).length() > 0;
			}
		});
		Screens.png(screen, "checkupdate");
		assertEquals("801", Screens.text(screen, R.id.ome_info_text));
		assertEquals(com.mirono.epg.Config.GetInstance().getVersionCode(), Screens.text(screen, R.id.app_version_text));

		System.setProperty("upgrade.versionCode", com.mirono.epg.Config.GetInstance().getVersionCode());
		try {
			screen.findViewById(R.id.checkBtn).performClick();
			Screens.waitForDialogWith("当前已是最新版本");
		} finally {
			System.clearProperty("upgrade.versionCode");
		}
	}

	@Test
	public void aboutAndHelpShowTheirTexts() throws Exception {
		AboutActivity about = Screens.open(AboutActivity.class, new Intent());
		Screens.png(about, "about");
		assertEquals(about.getString(R.string.cs_movies_account_about_info), Screens.text(about, R.id.content_tv));

		HelpActivity help = Screens.open(HelpActivity.class, new Intent());
		Screens.png(help, "help");
		assertTrue(Screens.text(help, R.id.app_version_label).startsWith("一、"));
	}

	@Test
	public void languageShowsTheChoiceAndOtherTogglesTheStartUpCarousel() throws Exception {
		LanguageActivity language = Screens.open(LanguageActivity.class, new Intent());
		language.findViewById(R.id.lanview_en).performClick();
		Screens.png(language, "language");
		assertEquals("Language:English", Screens.text(language, R.id.language_tv));

		LocalManager.GetInstance().saveLocal("autoLunbo", "true");
		OtherActivity other = Screens.open(OtherActivity.class, new Intent());
		Screens.png(other, "other");
		assertEquals("开启", Screens.text(other, R.id.autoBtn));
		other.findViewById(R.id.autoBtn).performClick();
		assertEquals("关闭", Screens.text(other, R.id.autoBtn));
		assertEquals("false", LocalManager.GetInstance().getLocal("autoLunbo", ""));
	}

	@Test
	public void interactionShowsTheWeixinCodeOfTheStandInAndSwitchesToTheGuide() throws Exception {
		LocalManager.GetInstance().saveLocal("qrUrl", "");
		final InteracttionActivity screen = Screens.open(InteracttionActivity.class, new Intent());
		waitForQr(screen);
		Screens.png(screen, "interaction-weixin");
		assertTrue(LocalManager.GetInstance().getLocal("qrUrl", "").contains("/weixin?uid=100001"));

		screen.findViewById(1).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(screen.getWindow().getDecorView()).contains("手机助手");
			}
		});
		waitForQr(screen);
		Screens.png(screen, "interaction-guide");
	}

	private static void waitForQr(final InteracttionActivity screen) throws Exception {
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ImageView qr = (ImageView) screen.findViewById(R.id.qrIV);
				return qr != null && qr.getDrawable() instanceof BitmapDrawable;
			}
		});
	}
}
