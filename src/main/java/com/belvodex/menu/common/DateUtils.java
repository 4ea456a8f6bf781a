/*
 * Converts between date strings and epoch milliseconds with US-locale SimpleDateFormat instances
 * created on each call.
 */
package com.belvodex.menu.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

	/**
	 * Returns null instead of throwing when the text does not match the format.
	 */
	public static Long parseDate(final String datetime, final String format) {
		final DateFormat fmt = new SimpleDateFormat(format, Locale.US);
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(fmt.parse(datetime));
			return Long.valueOf(calendar.getTime().getTime());

		} catch (final Exception ignored) {
			return null;
		}
	}

	public static String formatDate(final long time, final String pattern) {
		// A null or blank pattern falls back to yyyy-MM-dd; a formatting exception is printed and
		// null is returned.
		final String pat = (pattern == null || pattern.trim().length() == 0) ? "yyyy-MM-dd"
				: pattern;
		final SimpleDateFormat formatter = new SimpleDateFormat(pat, Locale.US);
		String ret = null;
		try {
			ret = formatter.format(new Date(time));

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
