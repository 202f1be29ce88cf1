package com.taldatec.cyj.cyj.tools;

import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期与 Unix 时间（秒）的转换
 */
public class DateUtill {

	public static String getCurrentLinuxTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String TimeStamp2Date(String timestampString, String formats) {
		return jsonToEntity.TimeStamp2Date(timestampString, formats);
	}

	public static String date2TimeStamp(String date, String format) {
		try {
			return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
}
