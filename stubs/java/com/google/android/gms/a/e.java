package com.google.android.gms.a;

import android.content.Context;

/**
 * Plain stand-in for the analytics service, under the name this app calls it:
 * analytics services are not rebuilt, so it sends nothing.
 */
public class e {

	private final Context context;

	private e(Context context) {
		this.context = context;
	}

	public static e a(Context context) {
		return new e(context);
	}

	/** Makes a tracker from its configuration's XML resource. */
	public i a(int configResId) {
		context.getResources().getXml(configResId).close();
		return new i(configResId);
	}

}
