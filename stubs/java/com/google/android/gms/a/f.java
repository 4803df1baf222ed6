package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the analytics hit builders, under the names this app
 * calls them.
 */
public class f {

	/** Builds a screen view hit. */
	public static class c {

		public Map<String, String> a() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

}
