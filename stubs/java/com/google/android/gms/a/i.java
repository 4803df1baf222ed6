package com.google.android.gms.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for an analytics tracker, under the name this app calls it:
 * it sends nothing and only keeps the screen names of the hits it was given.
 */
public class i {

	public final int configResId;
	public final List<String> screens = new ArrayList<String>();
	private String screenName;

	i(int configResId) {
		this.configResId = configResId;
	}

	/** Sets the screen name of the next hits. */
	public void a(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit. */
	public void a(Map<String, String> hit) {
		screens.add(screenName);
	}

}
