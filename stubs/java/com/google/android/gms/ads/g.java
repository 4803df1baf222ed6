package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for an interstitial ad, under the name this app calls it: ad
 * services are not rebuilt, so showing it closes it at once, and it keeps its
 * unit id, last request and how often it was shown.
 */
public class g {

	public String unitId;
	public c_2 request;
	public int shown;
	private a_2 listener;

	public g(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
		this.unitId = unitId;
	}

	/** Sets the listener. */
	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(c_2 request) {
		this.request = request;
	}

	/** Shows the ad, which is closed at once. */
	public void a() {
		shown++;
		request = null;
		if (listener != null) {
			listener.a();
		}
	}

}
