package com.google.android.gms.ads;

/**
 * Plain stand-in for an ad listener, under the name this app calls it.
 */
public abstract class a_2 {

	/** Called when an ad is closed. */
	public void a() {
	}

}
