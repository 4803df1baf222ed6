/*
 * Tests the sermons screen against a local HTTP server that each test starts on a free port and
 * records in the sermons.server system property. setUp runs AsyncTask work inline and primes the
 * player shadow with media lasting one, two and three minutes, so loading ends inside
 * openFromDrawer() and playback needs no device. Each test opens the screen through the launcher's
 * first drawer item, then drives the list, the play, pause and seek controls, the end of a sermon,
 * failed loads, and back or home.
 */
package com.apps.drmylesmunroe.sermons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.apps.drmylesmunroe.LauncherActivity;
import com.apps.drmylesmunroe.LauncherActivityTest;
import com.apps.drmylesmunroe.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sermonserver.SermonServer;

@RunWith(RobolectricTestRunner.class)
public class SermonsActivityTest {

	/**
	 * List entries must resolve to these URLs for the player to find the media info primed in
	 * setUp.
	 */
	private static final String MEDIA = "https://media.example.org/sermons/";

	private HttpServer server;

	private void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address.
		server = SermonServer.start(0, "stubs/server/sermonserver/sermons.json");
		System.setProperty("sermons.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@Before
	public void setUp() throws Exception {
		serve();
		// Run the loading task at once, so that the test can wait for it
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The player is static, so one left by an earlier test would carry into this one; null is
		// how the tests tell that nothing plays.
		LauncherActivity.mediaPlayer = null;

		// The device's part: the player knows the media of each sermon
		String[] files = { "purpose-of-man", "understanding-vision", "power-of-prayer" };
		for (int i = 0; i < files.length; i++) {
			// Durations are (i + 1) * 60000, so 60000, 120000 and 180000 ms, shown as 1:00, 2:00
			// and 3:00; a preparation delay of 0 lets prepare finish at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA
					+ files[i] + ".mp3"), new ShadowMediaPlayer.MediaInfo(
					(i + 1) * 60000, 0));
		}
	}

	@After
	public void stopServer() {
		// Both serve() and the restart test store the server they start here, so only the latest
		// one is stopped.
		server.stop(0);
	}

	private static SermonsActivity openFromDrawer() throws Exception {
		LauncherActivity launcher = LauncherActivityTest.launch();
		SermonsActivity activity = Robolectric.buildActivity(
				SermonsActivity.class,
				LauncherActivityTest.tapDrawerItem(launcher, 0)).setup().get();
		// Lets results posted back to the main thread take effect before the test looks at the
		// list.
		idle(0);
		return activity;
	}

	private static void idle(long millis) {
		// Moves the main looper's clock ahead by millis and runs each task due by then; 0 runs
		// only the tasks due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(SermonsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shows(SermonsActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listLoadsFromServerBehindProgressDialog() throws Exception {
		SermonsActivity activity = openFromDrawer();

		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		assertEquals(3, activity.listView.getAdapter().getCount());
		View row = activity.listView.getAdapter().getView(1, null, activity.listView);
		assertEquals("Understanding Vision",
				((TextView) row.findViewById(R.id.tvTitleTeachings)).getText());
	}

	@Test
	public void serverDownLeavesListEmptyUntilLoadedAgain() throws Exception {
		// Stopped before the screen opens, so the first load fails and leaves an empty list; play
		// then has no sermon and creates no player.
		server.stop(0);
		SermonsActivity activity = openFromDrawer();
		assertEquals(0, activity.listView.getAdapter().getCount());
		activity.findViewById(R.id.btnPlaySermonsDetail).performClick();
		assertEquals(null, LauncherActivity.mediaPlayer);

		// A fresh server on a new port is recorded in the property again before the load is
		// retried.
		serve();
		activity.loadSermons();
		idle(0);
		assertEquals(3, activity.listView.getAdapter().getCount());
	}

	@Test
	public void keyIsFetchedWithTheListOffTheMainThread() throws Exception {
		List<Runnable> background = new ArrayList<Runnable>();
		// Background work is only queued, so the screen opens with its load still pending.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		SermonsActivity activity = openFromDrawer();

		// A server started again knows no key that was handed out before
		int port = server.getAddress().getPort();
		server.stop(0);
		// The same port keeps the recorded address valid.
		server = SermonServer.start(port, "stubs/server/sermonserver/sermons.json");
		// The queued work runs only now, against the new server, so three rows mean the key was
		// fetched inside that work and not earlier.
		background.forEach(Runnable::run);
		idle(0);
		assertEquals(3, activity.listView.getAdapter().getCount());
	}

	@Test
	public void tappedSermonPlaysPausesSeeksAndNextFollows() throws Exception {
		SermonsActivity activity = openFromDrawer();

		activity.listView.performItemClick(null, 1, 1);
		assertEquals("Understanding Vision", text(activity, R.id.tvTitleSermonsDetail));
		assertEquals("2:00", text(activity, R.id.tvTimeSermonsDetail));
		assertTrue(LauncherActivity.mediaPlayer.isPlaying());
		MediaPlayer first = LauncherActivity.mediaPlayer;
		assertTrue(shows(activity, R.id.btnPauseSermonsDetail));
		assertFalse(shows(activity, R.id.btnPlaySermonsDetail));
		idle(1000);
		// After one second of playback the elapsed text reads 0:01, so it is refreshed while
		// playing.
		assertEquals("0:01", text(activity, R.id.tvPlayTimeSermonsDetail));

		activity.findViewById(R.id.btnPauseSermonsDetail).performClick();
		assertFalse(LauncherActivity.mediaPlayer.isPlaying());
		assertTrue(shows(activity, R.id.btnPlaySermonsDetail));
		activity.findViewById(R.id.btnPlaySermonsDetail).performClick();
		assertTrue(LauncherActivity.mediaPlayer.isPlaying());
		assertTrue(shows(activity, R.id.btnPauseSermonsDetail));

		activity.seekBar.setProgress(100000);
		long now = SystemClock.uptimeMillis();
		// The bar's progress is set and the bar is then touched; 100 ms later the position is
		// 100000 + 100 = 100100 ms, shown as 1:40.
		activity.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now,
				MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle(100);
		assertEquals(100100, LauncherActivity.mediaPlayer.getCurrentPosition());
		assertEquals("1:40", text(activity, R.id.tvPlayTimeSermonsDetail));

		// 20 more seconds take playback to 120100 ms, past the 120000 ms length, so the next row
		// starts in a new player and the first is released, which leaves it in END.
		idle(20000);
		assertEquals("The Power of Prayer", text(activity, R.id.tvTitleSermonsDetail));
		assertEquals("3:00", text(activity, R.id.tvTimeSermonsDetail));
		assertTrue(LauncherActivity.mediaPlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void sermonThatCannotBePreparedLeavesNoPlayer() throws Exception {
		// Setting this URL as a data source now throws, so row 1 cannot be prepared.
		ShadowMediaPlayer.addException(DataSource.toDataSource(MEDIA
				+ "understanding-vision.mp3"), new IOException("unreachable"));
		SermonsActivity activity = openFromDrawer();

		activity.listView.performItemClick(null, 1, 1);
		assertEquals(null, LauncherActivity.mediaPlayer);
		assertTrue(shows(activity, R.id.btnPlaySermonsDetail));
		assertFalse(shows(activity, R.id.btnPauseSermonsDetail));
	}

	@Test
	public void playWithNothingLoadedPlaysFirstAndLastWrapsToFirst() throws Exception {
		SermonsActivity activity = openFromDrawer();

		activity.findViewById(R.id.btnPlaySermonsDetail).performClick();
		assertEquals("The Purpose of Man", text(activity, R.id.tvTitleSermonsDetail));
		assertTrue(LauncherActivity.mediaPlayer.isPlaying());

		activity.listView.performItemClick(null, 2, 2);
		// 181000 ms outlasts the last row's 180000 ms, so completion wraps to row 0 rather than
		// running past the end.
		idle(181000);
		assertEquals("The Purpose of Man", text(activity, R.id.tvTitleSermonsDetail));
		assertTrue(LauncherActivity.mediaPlayer.isPlaying());
	}

	@Test
	public void backOrHomeClosesScreenAndOpensLauncherDrawer() throws Exception {
		SermonsActivity activity = openFromDrawer();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(LauncherActivity.drawerLayout.g(Gravity.START));

		// A new launch replaces the static drawer layout with one whose drawer starts closed, as
		// the next line checks.
		activity = openFromDrawer();
		assertFalse(LauncherActivity.drawerLayout.g(Gravity.START));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
		assertTrue(LauncherActivity.drawerLayout.g(Gravity.START));
	}

}
