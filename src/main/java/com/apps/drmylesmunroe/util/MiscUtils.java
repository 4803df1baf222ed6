/*
 * Provides two static helpers for the sermon screen: formatDuration turns milliseconds into a
 * clock string for the player labels, and md5Hex turns a message into the lowercase hex MD5 digest
 * used as the sermon request key.
 */
package com.apps.drmylesmunroe.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MiscUtils {

	// ****************************************
	// Public methods
	// ****************************************

	public static String formatDuration(long duration) {
		String duration_output = "";

		// For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, or "1:02:05"; 65000 ms
		// gives "1:05", since minutes are padded only when hours are shown.
		int hours = (int) (duration / 3600000);
		duration -= hours * 3600000L;
		int minutes = (int) (duration % 3600000 / 60000);
		duration -= minutes * 60000;
		int seconds = (int) (duration % 3600000 % 60000 / 1000);
		duration -= seconds * 1000;

		duration_output += hours > 0 ? hours + ":" : "";
		duration_output += hours > 0 && minutes < 10 ? "0" + minutes + ":" : minutes + ":";
		duration_output += seconds < 10 ? "0" + seconds : "" + seconds;

		return duration_output;
	}

	public static String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(message.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing with 0x100 forces three hex digits and the substring keeps the last two,
				// so 0x0a becomes "0a".
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		// Empty when MD5 is unavailable.
		return "";
	}
}
