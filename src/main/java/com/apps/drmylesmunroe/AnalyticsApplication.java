/*
 * Lazily builds one shared tracker from the global_tracker XML resource, using the analytics
 * object that onCreate must set before getTracker runs.
 */
package com.apps.drmylesmunroe;

import android.app.Application;

import com.google.android.gms.a.e;
import com.google.android.gms.a.i;

public class AnalyticsApplication extends Application {

	private static e analytics;
	private static i tracker;

	synchronized public i getTracker() {
		if (tracker == null) {
			tracker = analytics.a(R.xml.global_tracker);
		}
		return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		analytics = e.a(this);
	}
}
