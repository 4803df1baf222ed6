package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ads service's set-up, under the name this app calls
 * it: ad services are not rebuilt, so it only keeps the app id.
 */
public class h {

	public static String appId;

	public static void a(Context context, String appId) {
		h.appId = appId;
	}

}
