package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for an ad request and its builder, under the names this app
 * calls them: it only holds the test devices it names.
 */
public class c_2 {

	public final List<String> testDevices;

	c_2(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static class a {

		private final List<String> testDevices = new ArrayList<String>();

		/** Adds a test device. */
		public a b(String device) {
			testDevices.add(device);
			return this;
		}

		/** Builds the request. */
		public c_2 a() {
			return new c_2(testDevices);
		}
	}

}
