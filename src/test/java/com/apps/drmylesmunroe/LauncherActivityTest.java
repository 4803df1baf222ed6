/*
 * Drives the app's launcher screen under Robolectric. launch() starts whatever activity the
 * manifest marks as launcher and clears the shared tracker. tapDrawerItem() and
 * pressDialogButton() click a view, then return the next intent the app started. The tests check
 * start-up state, how the drawer answers home and back, each drawer item's target and screen name,
 * the share and settings items, and the rate dialog raised by two quick backs.
 * LauncherActivity.drawerLayout and the tracker are static, so each test sees them as its own
 * latest launch left them.
 */
package com.apps.drmylesmunroe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Gravity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	/** Starts the app as Android does: the manifest's launcher activity. */
	public static LauncherActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The cast below holds only while the manifest's launcher entry names LauncherActivity;
		// setup() then runs the lifecycle through resume.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName());
		LauncherActivity activity = (LauncherActivity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
		// The tracker is static: forget the hits of earlier tests
		activity.tracker.screens.clear();
		return activity;
	}

	/** Taps the drawer's item at the given position. */
	public static Intent tapDrawerItem(LauncherActivity activity, int position) {
		NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
		// The navigation view holds one row per menu item, in menu order, so position 0 is the
		// first item; a click hands that item to the registered listener.
		nav.getChildAt(position).performClick();
		// Taking the intent also removes it from the queue, so each call reports only what its own
		// tap started, or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent pressDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Dialog button clicks are delivered through the main looper, so it is drained before
		// looking for a started activity.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startShowsLauncherWithDrawerTrackerAndFirstAd() throws Exception {
		LauncherActivity activity = launch();

		assertTrue(activity.getApplication() instanceof AnalyticsApplication);
		assertEquals(R.xml.global_tracker, activity.tracker.configResId);
		assertEquals(activity.getString(R.string.interstitial_ad_unit_id),
				activity.interstitialAd.unitId);
		assertEquals("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID",
				activity.interstitialAd.request.testDevices.get(0));
		// g reports whether the view laid out at that gravity is visible, so the drawer starts
		// closed.
		assertFalse(LauncherActivity.drawerLayout.g(Gravity.START));
		assertEquals(4, ((NavigationView) activity.findViewById(R.id.nav_view))
				.getChildCount());
		assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}

	@Test
	public void homeAndBackToggleDrawerAndSlowBacksDoNotExit() throws Exception {
		LauncherActivity activity = launch();

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(LauncherActivity.drawerLayout.g(Gravity.START));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertFalse(LauncherActivity.drawerLayout.g(Gravity.START));

		// With the drawer closed, a back opens it; 600 ms later the next back closes it. The pause
		// is expected to outlast the double-back window, so two toasts appear and no rate dialog.
		activity.onBackPressed();
		assertTrue(LauncherActivity.drawerLayout.g(Gravity.START));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		activity.onBackPressed();
		assertFalse(LauncherActivity.drawerLayout.g(Gravity.START));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sermonsItemOpensSermonsWithInterstitial() throws Exception {
		LauncherActivity activity = launch();
		// e shows the start drawer, so the later check proves that the tap closed it.
		LauncherActivity.drawerLayout.e(Gravity.START);

		Intent intent = tapDrawerItem(activity, 0);

		assertEquals("com.apps.drmylesmunroe.sermons.SermonsActivity",
				intent.getComponent().getClassName());
		assertEquals(1, activity.interstitialAd.shown);
		// Showing the ad clears its request and calls the closed listener, so a request here means
		// the listener loaded a fresh ad.
		assertTrue(activity.interstitialAd.request != null);
		assertEquals("SermonsActivity", activity.tracker.screens.get(0));
		assertFalse(LauncherActivity.drawerLayout.g(Gravity.START));
	}

	@Test
	public void introductionItemOpensAboutAndBackOrHomeReopenDrawer() throws Exception {
		LauncherActivity activity = launch();
		Intent intent = tapDrawerItem(activity, 1);
		assertEquals("AboutActivity", activity.tracker.screens.get(0));

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				intent).setup().get();
		assertEquals("file:///android_asset/about.html",
				shadowOf((android.webkit.WebView) about.findViewById(R.id.wbvAbout))
						.getLastLoadedUrl());
		// read() returns -1 only on an empty stream, so the asset holds at least one byte.
		assertTrue(about.getAssets().open("about.html").read() != -1);
		assertTrue(((AdView) about.findViewById(R.id.adView)).request != null);

		about.onBackPressed();
		assertTrue(about.isFinishing());
		// drawerLayout is static, so leaving About opens the drawer of the launcher built in
		// launch().
		assertTrue(LauncherActivity.drawerLayout.g(Gravity.START));

		// Closing it first is what lets the check after the home tap prove something.
		LauncherActivity.drawerLayout.f(Gravity.START);
		about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());
		assertTrue(LauncherActivity.drawerLayout.g(Gravity.START));
	}

	@Test
	public void rateAndMoreAppsItemsOpenStorePages() throws Exception {
		LauncherActivity activity = launch();

		assertEquals("market://details?id=com.apps.drmylesmunroe",
				tapDrawerItem(activity, 2).getDataString());
		assertEquals("market://search?q=pub:ExamplePublisher",
				tapDrawerItem(activity, 3).getDataString());
		assertEquals("[RateApp, MoreApp]", activity.tracker.screens.toString());
	}

	@Test
	public void shareSendsStoreLinkAndSettingsOnlyReturnsTrue() throws Exception {
		LauncherActivity activity = launch();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_share)));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.apps.drmylesmunroe",
				sent.getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
		// The share intent was taken above, so null here means settings started nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void twoQuickBacksShowRateDialogWhoseButtonsEndTheApp() throws Exception {
		LauncherActivity activity = launch();
		int pid = android.os.Process.myPid();

		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this app", shadowOf(dialog).getTitle());
		assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals("No, thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Positive opens the store page, dismisses the dialog and kills the app's own process.
		assertEquals("market://details?id=com.apps.drmylesmunroe",
				pressDialogButton(AlertDialog.BUTTON_POSITIVE).getDataString());
		assertFalse(dialog.isShowing());
		assertTrue(ShadowProcess.wasKilled(pid));

		ShadowProcess.clearKilledProcesses();
		// Idling runs only tasks already due, so no clock time has passed since the earlier backs;
		// one back is therefore expected to count as a second quick back and show the dialog
		// again.
		activity.onBackPressed();
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(ShadowProcess.wasKilled(pid));

		ShadowProcess.clearKilledProcesses();
		activity.onBackPressed();
		pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(pid));
		// No, thanks leaves dontshowagain set in the apprater preferences.
		assertTrue(activity.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));

		ShadowProcess.clearKilledProcesses();
		// With that flag set, a quick back kills the process without a new dialog, so the latest
		// dialog stays the same object.
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		activity.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(pid));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

}
