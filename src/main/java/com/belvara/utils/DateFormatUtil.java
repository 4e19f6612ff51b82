/*
 * Formats a Date, or milliseconds since the epoch, into display strings. Most patterns come from
 * the app's string resources through the BelvaRaApp singleton, while year, month and day use
 * literal patterns. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * calls or threads. Each long overload wraps its argument in a Date and delegates to the Date
 * version. Errors never propagate: any exception leaves the empty string as the result.
 */
package com.belvara.utils;

import android.annotation.SuppressLint;

import com.belvara.BelvaRaApp;
import com.belvara.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormatUtil {

	/**
	 * The resource lookup sits inside the try block as well, so a missing app instance or string
	 * also ends in an empty string rather than an exception.
	 */
	public static String formatDateTimeSeconds(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(BelvaRaApp.getInstance().getString(R.string.yyyy_MM_dd_HH_mm_ss));
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatDateTimeSeconds(long time) {
		return formatDateTimeSeconds(new Date(time));
	}

	public static String formatDateTime(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(BelvaRaApp.getInstance().getString(R.string.yyyy_MM_dd_HH_mm));
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatDateTime(long time) {
		return formatDateTime(new Date(time));
	}

	public static String formatDate(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(BelvaRaApp.getInstance().getString(R.string.yyyy_MM_dd));
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatDate(long time) {
		return formatDate(new Date(time));
	}

	public static String formatMonthDayTime(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(BelvaRaApp.getInstance().getString(R.string.MM_dd_HH_mm));
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatHourMinute(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(BelvaRaApp.getInstance().getString(R.string.HH_mm));
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatHourMinute(long time) {
		return formatHourMinute(new Date(time));
	}

	public static String formatMinuteSecond(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(BelvaRaApp.getInstance().getString(R.string.mm_ss));
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatMinuteSecond(long time) {
		return formatMinuteSecond(new Date(time));
	}

	public static String formatYear(Date date) {
		String str = "";
		try {
			// The formatter uses the default locale and time zone, so one instant can give
			// different results: formatYear(0L) returns 1970 in UTC but 1969 in any zone west of
			// it.
			SimpleDateFormat format = new SimpleDateFormat("yyyy");
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatYear(long time) {
		return formatYear(new Date(time));
	}

	public static String formatMonth(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("MM");
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatMonth(long time) {
		return formatMonth(new Date(time));
	}

	public static String formatDay(Date date) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd");
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	public static String formatDay(long time) {
		return formatDay(new Date(time));
	}

}
