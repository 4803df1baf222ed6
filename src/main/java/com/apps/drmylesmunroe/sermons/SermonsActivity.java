/*
 * Lists sermons fetched from a server and plays the chosen one through the mediaPlayer shared
 * statically with LauncherActivity. onResume starts LoadSermonsTask, which reads a time string
 * from the server, hashes it with a fixed suffix through MiscUtils.md5Hex to form the request key,
 * downloads the JSON list in the background and, once parseSermons has filled a new list, installs
 * a fresh SermonAdapter on the UI thread. Row taps call playSermonAt, which prepares the player
 * through startPlayback, updates the labels and starts progressUpdater, a runnable that reposts
 * itself every 100 ms while audio plays. When a sermon finishes, playback moves on to the next
 * one, wrapping around to the first.
 */
package com.apps.drmylesmunroe.sermons;

import static com.apps.drmylesmunroe.LauncherActivity.mediaPlayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.f;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.apps.drmylesmunroe.LauncherActivity;
import com.apps.drmylesmunroe.R;
import com.apps.drmylesmunroe.util.MiscUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SermonsActivity extends f implements View.OnClickListener {

	Context context;
	/**
	 * Static so that the title outlives a recreated screen; bindViews restores it while the shared
	 * player is still playing.
	 */
	private static String currentTitle;
	/**
	 * -1 means nothing has been loaded yet; startPlayback compares against this to decide whether
	 * to build a new player.
	 */
	public int currentIndex = -1;

	/**
	 * Created with the activity, so posted runnables run on the main thread's looper.
	 */
	private final Handler handler = new Handler();

	ListView listView;
	TextView titleView;
	TextView playTimeView;
	TextView totalTimeView;
	SeekBar seekBar;
	Button playButton;
	Button pauseButton;

	SermonAdapter adapter;
	List<Sermon> sermons;

	// ****************************************
	// Inner classes
	// ****************************************

	public class LoadSermonsTask extends AsyncTask<String, Void, Void> {

		ProgressDialog progressDialog;

		String result = "";
		String url = "";

		/**
		 * Runs on the background thread; the key needs the server's time string first, so two
		 * requests run in sequence. If the time request fails, the key is the hash of the suffix
		 * alone.
		 */
		protected Void fetchContent(String... urls) {
			// Build the request key from the server time and a salt
			String server = urls[0];
			String message = LauncherActivity
					.readUrlLine(server + "/td-jackes-motivational-speeches/get-date-time")
					+ "-YOUR_KEY_SALT";
			url = server + "/myles-munroe/get-to-client-sermon?key="
					+ MiscUtils.md5Hex(message);

			try {
				URL requestUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) requestUrl
						.openConnection();

				// Retrieve input stream from the connection
				InputStream in = conn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(in,
						"UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					// Collect each line of the response
					result += line + "\n";
				}
				br.close();
				// parseSermons replaces the activity's list from this thread, and onPostResult
				// later hands that list to a new adapter.
				SermonsActivity.this.parseSermons(result);
			} catch (Exception e) {
				// Report the exception somehow.
				Log.e("doInBackground", e.toString());
			}
			// Errors are only logged, so onPostExecute still runs and shows whatever list is
			// present.
			return null;
		}

		/**
		 * Runs on the UI thread; the dismiss call is guarded because onPreExecute may have failed
		 * to create the dialog.
		 */
		protected void onPostResult(Void result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}

			// A new adapter is needed because parseSermons replaced the list object that the old
			// adapter holds.
			adapter = new SermonAdapter(context, sermons);
			listView.setAdapter(adapter);
		}

		@Override
		protected Void doInBackground(String... urls) {
			return fetchContent(urls);
		}

		@Override
		protected void onPostExecute(Void result) {
			onPostResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// A failure to build the dialog is swallowed, so loading still goes ahead.
				progressDialog = new ProgressDialog(SermonsActivity.this.context);
				progressDialog.setMessage("Loading data");
				progressDialog.show();
			} catch (Exception e) {
			}
		}

	}

	// ****************************************
	// Private methods
	// ****************************************

	private void seekToProgress(View view) {
		// Seeking applies only while audio plays; touches on a paused player's bar change nothing.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(seekBar.getProgress());
			playTimeView.setText(MiscUtils.formatDuration(mediaPlayer
					.getCurrentPosition()));
		}
	}

	private void startPlayback(String audioUrl, int index) {

		try {
			// Pausing first means that tapping the current row keeps the same player, and with
			// autoPlay it resumes from the same position.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}

			// A new player is built only for a different index or when none exists; prepare is
			// synchronous, so this blocks until the stream is ready.
			if (index != currentIndex || mediaPlayer == null) {
				if (mediaPlayer != null) {
					// The old player is released before the static field is replaced, so its
					// resources are freed.
					mediaPlayer.release();
				}

				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(audioUrl);
				mediaPlayer.prepare();
			}

			if (mediaPlayer != null) {
				// The completion listener is set on every call, replacing any earlier one.
				currentIndex = index;
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer player) {

								SermonsActivity.this.resetPlayer();

								// Continue with the next sermon, wrapping around
								int size = sermons.size();
								// For example, with 3 sermons, finishing index 2 moves to (2+1)%3
								// = 0; the size check avoids a modulo by zero on an empty list.
								if (SermonsActivity.this.currentIndex != -1
										&& size > 0) {
									int index = (SermonsActivity.this.currentIndex + 1)
											% size;
									SermonsActivity.this.playSermonAt(index,
											true);
								}

							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A player that could not be prepared is not kept
			mediaPlayer.release();
			// With the field null, playSermonAt skips its UI updates.
			mediaPlayer = null;
		}
	}

	private void setupAds() {
		// Load the banner ad unit id from strings.xml
		 h.a(getApplicationContext(), getResources().getString(
		 R.string.banner_ad_unit_id));

		// Find the AdView as defined in the layout
		AdView adView = (AdView) this.findViewById(R.id.adView);

		// Build a generic ad request
		c_2 adRequest = new c_2.a().a();

		// Start loading the ad with the request
		adView.a(adRequest);
	}

	private void setupActionBar() {
		f().a(true);
		f().b(true);
	}

	/**
	 * Leaves the player at position 0 and shows the play button, so a later start plays from the
	 * beginning.
	 */
	private void resetPlayer() {
		if (mediaPlayer != null) {
			 mediaPlayer.seekTo(0);

			seekBar.setProgress(mediaPlayer.getCurrentPosition());
			playTimeView.setText(MiscUtils.formatDuration(mediaPlayer
					.getCurrentPosition()));

			 playButton.setVisibility(View.VISIBLE);
			 pauseButton.setVisibility(View.GONE);
		}
	}

	// ****************************************
	// Public methods
	// ****************************************

	/**
	 * Loads the sermon at the given list position, starting it when autoPlay
	 * is set.
	 */
	public void playSermonAt(int index, boolean autoPlay) {
		// The index must be within sermons; an out-of-range value throws before any state changes.
		Sermon sermon = sermons.get(index);
		titleView.setText(sermon.getTitle());
		// Stored statically so that bindViews can restore it after the screen is recreated.
		SermonsActivity.currentTitle = sermon.getTitle();
		this.startPlayback(sermon.getMp3Path(), index);

		if (mediaPlayer != null) {
			// The duration in ms sets the bar's range, so bar progress and player positions share
			// units.
			seekBar.setMax(mediaPlayer.getDuration());
			totalTimeView.setText(MiscUtils.formatDuration(mediaPlayer
					.getDuration()));
			if (autoPlay) {
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				mediaPlayer.start();
			}
			// With autoPlay false, the player is idle here, so syncPlaybackUi resets the bar and
			// labels to zero.
			this.syncPlaybackUi();
		}

	}

	public void parseSermons(String data) {
		// Emptying the old list first means an adapter still holding it shows no rows.
		sermons.clear();
		sermons = new ArrayList<Sermon>();

		try {
			JSONArray sermonsArray = new JSONArray(data);
			JSONObject sermonJson;

			for (int i = 0; i < sermonsArray.length(); i++) {
				// Per-entry errors are logged and skipped, so one malformed entry does not drop
				// the rest.
				try {
					// get a sermon object from the JSON array
					sermonJson = (JSONObject) sermonsArray.get(i);

					// The casts need string values; a missing key or a non-string value throws and
					// skips that entry.
					String title = (String) sermonJson.get("title");
					String mp3Path = (String) sermonJson.get("mp3_path");

					Sermon sermon = new Sermon(title, mp3Path);
					sermons.add(sermon);
				} catch (Exception ex) {
					Log.e("getfail", ex.toString());
				}
			}
		} catch (Exception ex) {
			// If the body is not a JSON array, the new list stays empty.
			Log.e("getAUDIO", ex.toString());
		}
	}

	public void bindViews() {
		listView = (ListView) findViewById(R.id.lvSermons);
		titleView = (TextView) findViewById(R.id.tvTitleSermonsDetail);
		playTimeView = (TextView) findViewById(R.id.tvPlayTimeSermonsDetail);
		totalTimeView = (TextView) findViewById(R.id.tvTimeSermonsDetail);
		seekBar = (SeekBar) findViewById(R.id.sbSermonsDetail);
		playButton = (Button) findViewById(R.id.btnPlaySermonsDetail);
		pauseButton = (Button) findViewById(R.id.btnPauseSermonsDetail);

		// When this screen is reopened while the shared player is still playing, the controls are
		// restored and the progress loop restarts.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);

			if (SermonsActivity.currentTitle != null) {
				titleView.setText(SermonsActivity.currentTitle);
			}
			seekBar.setMax(mediaPlayer.getDuration());
			totalTimeView.setText(MiscUtils.formatDuration(mediaPlayer
					.getDuration()));
			handler.postDelayed(progressUpdater, 100);
		}
	}

	public void loadSermons() {
		// Create sermons array list
		sermons = new ArrayList<Sermon>();

		// The server's address is a setting, by default the app's own server
		String server = System.getProperty("sermons.server", "http://203.0.113.10");

		// request data; the task asks the server for the key first
		new LoadSermonsTask().execute(server);
	}

	/**
	 * Assumes a non-null player; playSermonAt checks for one before calling.
	 */
	public void syncPlaybackUi() {
		if (mediaPlayer.isPlaying()) {
			// Updates once so the labels change at once, then schedules the next update after 100
			// ms.
			progressUpdater.run();
			handler.postDelayed(progressUpdater, 100);
		} else {
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);

			seekBar.setProgress(0);
			playTimeView.setText(MiscUtils.formatDuration(0));
		}
	}

	/**
	 * Both branches post progressUpdater; after a pause it runs once and does not repost, because
	 * the player is not playing.
	 */
	public void togglePlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				handler.postDelayed(progressUpdater, 100);
			} else {
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				mediaPlayer.start();
				handler.postDelayed(progressUpdater, 100);
			}
		}
	}

	@Override
	public void onBackPressed() {
		LauncherActivity.drawerLayout
				.e(Gravity.START);
		super.onBackPressed();
	}

	/**
	 * Reposts itself every 100 ms only while audio plays, so a pause ends the loop on its next
	 * run.
	 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
				playTimeView.setText(MiscUtils.formatDuration(mediaPlayer
						.getCurrentPosition()));

				handler.postDelayed(progressUpdater, 100);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPlaySermonsDetail:
			// Resumes the existing player, or, when there is none, starts the first sermon once
			// the list has loaded.
			if (mediaPlayer != null) {
				this.togglePlayback();
			} else if (sermons != null && sermons.size() > 0) {
				this.playSermonAt(0, true);
			}
			break;
		case R.id.btnPauseSermonsDetail:
			// The progress loop is not cancelled here; it stops by itself on its next check.
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sermons);

		// Set up ads
		this.setupAds();

		// The activity itself, rather than the application context, so LoadSermonsTask can show
		// its ProgressDialog.
		context = this;

		// Views must be bound before the adapter and listeners below use them.
		this.bindViews();

		this.setupActionBar();

		// An empty list and adapter are installed first, so the list view works until the download
		// replaces them.
		sermons = new ArrayList<Sermon>();
		adapter = new SermonAdapter(context, sermons);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SermonsActivity.this.playSermonAt(position, true);
			}
		});

		seekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SermonsActivity.this.seekToProgress(v);
				// Returning false lets the SeekBar still handle the touch and move its thumb.
				return false;
			}
		});

		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every resume, so returning from another screen fetches the list again.
		this.loadSermons();
	}

}
