package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ads service's set-up, under the name this app calls
 * it: ad services are not rebuilt, so it does nothing.
 */
public class h {

	public static void a(Context context, String appId) {
	}

}
