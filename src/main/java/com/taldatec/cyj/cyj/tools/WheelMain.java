/*
 * Drives five NumberPickers in a given view: year 1970–2100, month 1–12, day 1–31, hour 0–23 and
 * minute 0–59. initDateTimePicker loads Calendar-style values into them, and getTime reads them
 * back as text. The day picker always allows 31, so getTime clamps the day to the chosen month's
 * length rather than the picker limiting it.
 */
package com.taldatec.cyj.cyj.tools;

import android.view.View;
import android.widget.NumberPicker;

import com.welrera.hg.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期时间的滚轮（choose_dialog 里的年、月、日、时、分）
 */
public class WheelMain {
	public int screenheight;
	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;
	private final NumberPicker hour;
	private final NumberPicker min;

	public WheelMain(View view, int type) {
		year = wheel(view, R.id.year, 1970, 2100);
		month = wheel(view, R.id.month, 1, 12);
		day = wheel(view, R.id.day, 1, 31);
		hour = wheel(view, R.id.hour, 0, 23);
		min = wheel(view, R.id.min, 0, 59);
	}

	/**
	 * Finds the picker by id and sets its range. A value outside the range set later is clamped by
	 * NumberPicker.
	 */
	private static NumberPicker wheel(View view, int id, int from, int to) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(from);
		picker.setMaxValue(to);
		return picker;
	}

	/** month 是 Calendar 的月份，从 0 开始 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		this.year.setValue(year);
		// Calendar months run 0–11 while the picker shows 1–12, so March (2) shows as 3.
		this.month.setValue(month + 1);
		this.day.setValue(day);
		this.hour.setValue(hour);
		this.min.setValue(minute);
	}

	/** 选中的时间，格式 yyyy-MM-dd HH:mm；日子超过当月天数时取月末 */
	public String getTime() {
		Calendar c = Calendar.getInstance();
		// Setting day 1 keeps the date valid before asking for the month's length.
		// getActualMaximum then gives, for example, 29 for February in a leap year, so a picked
		// day of 31 is written as 29.
		c.set(year.getValue(), month.getValue() - 1, 1);
		int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Locale.US keeps ASCII digits whatever the device locale.
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year.getValue(), month.getValue(),
				Math.min(day.getValue(), lastDay), hour.getValue(), min.getValue());
	}
}
