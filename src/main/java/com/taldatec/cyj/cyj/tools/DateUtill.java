/*
 * Converts between formatted date text and Unix time in seconds, using the default time zone and
 * locale.
 */
package com.taldatec.cyj.cyj.tools;

import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与 Unix 时间（秒）的转换
 */
public class DateUtill {

	public static String getCurrentLinuxTime() {
		// Integer division drops the milliseconds; 1500 ms gives "1".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** A missing time (a logged-out user has none) gives an empty text. */
	public static String TimeStamp2Date(String timestampString, String formats) {
		// Any non-null value is handed to jsonToEntity for the conversion.
		return timestampString == null ? "" : jsonToEntity.TimeStamp2Date(timestampString, formats);
	}

	public static String date2TimeStamp(String date, String format) {
		try {
			// Parsed milliseconds are divided by 1000. Text that does not match the format gives
			// an empty string.
			return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 当前时间，格式 yyyy-MM-dd HH:mm */
	public static String DateToStr(Date date) {
		// Formats the date passed in, not the current clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static String DateToStrYMD(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** 按日期比较：a 早于 b 为 -1，晚于为 1，同一天为 0 */
	public static int compare_date(String a, String b) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// signum limits the result to -1, 0 or 1. Only the leading date part is parsed, so any
			// time of day after it is ignored.
			return Integer.signum(format.parse(a).compareTo(format.parse(b)));
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparsable input returns 0, the same as the same day.
			return 0;
		}
	}

	/** WheelMain 的时间（yyyy-MM-dd HH:mm）按 format 输出 */
	public static String getStrFormitTime(String time, String format) {
		try {
			// Parses the minute-precision text and re-formats it into the requested pattern.
			return new SimpleDateFormat(format).format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure the input text is returned unchanged.
			return time;
		}
	}
}
