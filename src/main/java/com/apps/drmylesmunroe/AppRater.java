/*
 * Decides, at exit, whether to offer a rating prompt, keeping a launch count, a first-launch time
 * and an opt-out flag in the private "apprater" preferences. checkAndShow ends the process at once
 * when the opt-out flag is set; otherwise it updates the counters and builds the dialog. Each of
 * the dialog's three buttons dismisses it and then ends the process through
 * LauncherActivity.killApp. Only "No, thanks" writes the opt-out flag, using the editor that
 * checkAndShow passes in.
 */
package com.apps.drmylesmunroe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.support.v7.a.e;

public class AppRater {

	// ****************************************
	// Private methods
	// ****************************************

	private static e buildRateDialog(final Context context,
			final Editor editor) {
		// The listeners below capture context and editor, so the opt-out write in "No, thanks" is
		// committed on its own, apart from checkAndShow's commit.
		final e.a builder = new e.a(context);
		builder.a("Rate this app");
		builder.b("If you enjoy using Dr. Myles Munroe, please take a moment to rate it. Thanks for your support!");
		builder.c("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				// The process is killed right after dismissing, so nothing further runs in the
				// app.
				LauncherActivity.killApp();
			}
		});
		builder.a("Rate now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Launch the Android Market so the user can review this app
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.apps.drmylesmunroe")));

				// The store page is requested before the process is killed.
				dialog.dismiss();
				LauncherActivity.killApp();
			}
		});
		builder.b("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Never ask again
				if (editor != null) {
					// A null editor skips the save, so the prompt would come back on the next
					// exit.
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
				LauncherActivity.killApp();
			}
		});

		return builder.c();
	}

	// ****************************************
	// Public methods
	// ****************************************

	public static void checkAndShow(final Context context) {
		// Read preferences
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the user has opted out, exiting goes straight to killing the process with no
		// prompt.
		if (prefs.getBoolean("dontshowagain", false)) {

			LauncherActivity.killApp();

		} else {

			Editor editor = prefs.edit();

			// Increment launch counter
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			// The count is staged before the dialog is built; the first call stores 1 because the
			// default is 0.
			editor.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// Zero means no time was recorded yet, so the current time is written only on the
			// first run.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// Show dialog
			if (launch_count >= 0
					&& System.currentTimeMillis() >= date_firstLaunch + 0) {

				// Both thresholds are zero, so any first-launch time not later than now passes;
				// for example, launch_count 1 with an earlier timestamp builds the dialog.
				AppRater.buildRateDialog(context, editor);
			}

			// The counter and first-launch time are committed whether or not a dialog was built.
			editor.commit();
		}
	}

}
