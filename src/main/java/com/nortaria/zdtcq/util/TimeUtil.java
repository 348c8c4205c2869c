package com.nortaria.zdtcq.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps for log lines and log file names. SimpleDateFormat is not thread-safe, so each call
 * makes its own.
 */
class TimeUtil {

	public static String now() {
		// Locale.US keeps the digits and separators the same whatever the device locale is.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
