package com.mirono.epg.view.movies.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowActivity;

import com.mirono.epg.accountlib.Screens;
import com.mirono.epg.accountlib.myaccount.MyAccountActivity;
import com.mirono.epg.ap.LevelManager;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.download.DownManagerActivity;
import com.mirono.epg.download.VDownloadService;
import com.mirono.epg.view.movies.RecommendActivity;
import com.mirono.epg.view.movies.account.childlock.ChildLockActivity;
import com.mirono.epg.view.movies.account.childlock.ChildLockView;
import com.mirono.epg.view.movies.account.help.HelpActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.LocalManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The account hub's tiles and the child lock, behind the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = AccountHubTest.BinderServiceList.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountHubTest {

	/** The device hands the running services over the binder as an ArrayList (VDownloader casts to it). */
	@Implements(ActivityManager.class)
	public static class BinderServiceList extends ShadowActivityManager {
		@Implementation
		@Override
		protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
			return new ArrayList<ActivityManager.RunningServiceInfo>(super.getRunningServices(maxNum));
		}
	}

	@Before
	public void signIn() throws Exception {
		Screens.signIn();
	}

	@Test
	public void hubTilesOpenTheAccountHelpAndDownloadScreens() throws Exception {
		AccountActivity hub = Screens.open(AccountActivity.class, new Intent());
		Screens.png(hub, "account");
		ShadowActivity shadow = shadowOf(hub);

		hub.findViewById(R.id.myaccount).performClick();
		assertEquals(MyAccountActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.help).performClick();
		assertEquals(HelpActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.download).performClick();
		assertEquals(DownManagerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(VDownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void turningTheChildLockOnSetsTheChildLevelClosesTheScreensAndRestartsTheLauncher() throws Exception {
		LocalManager.GetInstance().saveLocal("islock", "0");
		LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_NORMAL);
		Activity hub = Screens.open(AccountActivity.class, new Intent());
		final ChildLockActivity lock = Screens.open(ChildLockActivity.class, new Intent());
		ChildLockView code = (ChildLockView) lock.findViewById(R.id.childLockView);
		Screens.png(lock, "childlock");

		Screens.find(code, EpgButton.class).performClick();
		Screens.waitForDialogWith("您确定要开启儿童锁").findViewById(R.id.positiveButton).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lock.isFinishing();
			}
		});

		assertEquals("1", LocalManager.GetInstance().getLocal("islock", ""));
		assertEquals(code.getContent(), LocalManager.GetInstance().getLocal("childLock", ""));
		assertEquals(LevelManager.Level.LEVEL_CHILDREN, LevelManager.GetInstance().getCurrentLevel());
		assertTrue(hub.isFinishing());
		final ShadowActivity shadow = shadowOf(lock);
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		Intent restart = shadow.getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
