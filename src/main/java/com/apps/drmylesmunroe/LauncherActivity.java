/*
 * Hosts the main screen with a navigation drawer, an interstitial ad and screen tracking, and
 * offers static helpers that other screens use. onCreate lifts the thread policy, gets the tracker
 * from AnalyticsApplication, sets up and loads the interstitial, then wires the drawer toggle and
 * registers this activity as the navigation listener. A tap in the drawer reaches a(MenuItem),
 * which starts the sermons or about screen or opens a store page and then records a screen name.
 * The static drawerLayout and mediaPlayer fields are shared with the other activities, and killApp
 * ends the whole process.
 */
package com.apps.drmylesmunroe;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.f;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.apps.drmylesmunroe.sermons.SermonsActivity;
import com.google.android.gms.a.i;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class LauncherActivity extends f implements
		NavigationView.a {

	/**
	 * Set by a first back press and cleared 500 ms later by a posted runnable; only a second press
	 * inside that window reaches AppRater.
	 */
	boolean exitPressedOnce = false;
	/**
	 * Static so that other screens can call on the drawer from their own back handling; it is
	 * reassigned from the layout in onCreate, a and onBackPressed.
	 */
	public static DrawerLayout drawerLayout;
	/**
	 * A static player shared with SermonsActivity, which creates, replaces and releases it.
	 */
	public static MediaPlayer mediaPlayer;

	/**
	 * The application context, stored in onCreate and used to build and start the intents in a.
	 */
	Context context;

	AnalyticsApplication application;
	i tracker;
	g interstitialAd;

	// ****************************************
	// Public entry point methods
	// ****************************************

	/**
	 * Reads the first line of the response at the given URL, or an empty
	 * string when nothing could be read.
	 */
	public static String readUrlLine(String requestUrl) {
		String returnStr = "";
		try {
			// Create URL Connection
			URL url = new URL(requestUrl);
			URLConnection urlConnection = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			// Only the first line is read; the rest of the body is ignored.
			returnStr = in.readLine();
			in.close();

			if (returnStr == null)
				returnStr = "";
		} catch (Exception e) {
		}

		// Exceptions such as a malformed URL or a network error are swallowed, which leaves the
		// empty string.
		return returnStr;
	}

	public static void killApp() {
		// Kills this app's own process, so no later lifecycle callbacks run.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	// ****************************************
	// Private methods
	// ****************************************

	private void loadAdRequest() {
		c_2 adRequest = new c_2.a()
		// Add this device as test to get a test ad
				.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a();

		// Uses the interstitial created in setupInterstitialAd, which must run first or this field
		// is null.
		interstitialAd.a(adRequest);
	}

	private void setupActionBar() {
		f().a(true);
		f().b(true);
	}

	// ****************************************
	// Public methods
	// ****************************************

	public void trackScreen(String screenName) {
		// Needs the tracker set in onCreate; it passes the name and then a freshly built object to
		// it.
		tracker.a(screenName);
		tracker.a(new com.google.android.gms.a.f.c().a());
	}

	@Override
	public boolean a(MenuItem item) {
		// Receives drawer item taps because onCreate registers this activity as the navigation
		// listener.
		int id = item.getItemId();
		if (id == R.id.nav_sermons_audio) {
			// Open the sermons list
			Intent i = new Intent(context, SermonsActivity.class);
			startActivity(i);

			// Show a pop up advertisement
			interstitialAd.a();
			this.trackScreen("SermonsActivity");
		} else if (id == R.id.nav_introduction) {
			Intent i = new Intent(context, AboutActivity.class);
			startActivity(i);

			// Show a pop up advertisement
			interstitialAd.a();
			this.trackScreen("AboutActivity");
		} else if (id == R.id.nav_rateandshare_thisapp) {
			// Launch the Android Market so the user can review this app
			String url = "market://details?id=com.apps.drmylesmunroe";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is needed because the intent is started from the application context, not
			// from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			this.trackScreen("RateApp");
		} else if (id == R.id.nav_rateandshare_moreapps) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:ExamplePublisher"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			this.trackScreen("MoreApp");
		}
		// Every branch, unknown ids included, ends here and returns true, marking the item as
		// handled.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.f(Gravity.START);
		return true;
	}

	public void setupInterstitialAd() {
		// Binds the interstitial to this activity; when the listener's a() fires, loadAdRequest
		// asks for another ad.
		interstitialAd = new g(this);

		// Set the interstitial ad unit ID from strings.xml
		interstitialAd.a(getResources().getString(
				R.string.interstitial_ad_unit_id));

		// Listen for ad events
		interstitialAd.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void a() {

				// Load the next interstitial.
				LauncherActivity.this.loadAdRequest();
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Re-fetches the drawer so the static field refers to this activity's layout before it is
		// used.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawerLayout.g(Gravity.START)) {
			drawerLayout.f(Gravity.START);
		} else {
			drawerLayout.e(Gravity.START);
		}
		// Two presses within 500 ms reach AppRater. For example, presses at 0 ms and 300 ms exit,
		// while presses at 0 ms and 700 ms only show the toast twice.
		if (exitPressedOnce) {
			AppRater.checkAndShow(this);
		} else {
			this.exitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LauncherActivity.this.exitPressedOnce = false;
				}
			}, 500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Allow network access on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// permitAll lifts StrictMode thread checks, so disk or network work on the main thread is
		// not flagged.
		StrictMode.setThreadPolicy(policy);

		// Start tracking
		application = (AnalyticsApplication) getApplication();
		// The cast requires the running Application to be an AnalyticsApplication.
		tracker = application.getTracker();

		setContentView(R.layout.activity_launcher);

		// Ad setup comes before the first load because loadAdRequest uses the interstitialAd
		// field.
		this.setupInterstitialAd();

		// Load the first ad.
		this.loadAdRequest();

		// Keep the application context
		context = getApplicationContext();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		android.support.v7.a.b toggle = new android.support.v7.a.b(
				this, drawerLayout, null, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);

		drawerLayout.setDrawerListener(toggle);
		toggle.a();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		
		this.setupActionBar();
		 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launcher, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id=com.apps.drmylesmunroe");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			return true;
		case android.R.id.home:
			// Uses the same g-to-f or e choice on the drawer as onBackPressed.
			if (!drawerLayout.g(Gravity.START)) {
				drawerLayout.e(Gravity.START);
			} else {
				drawerLayout.f(Gravity.START);
			}
			return true;
		case R.id.action_settings:
			// The settings item is consumed with no action.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
