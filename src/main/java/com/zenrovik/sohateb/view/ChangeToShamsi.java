/*
 * Converts one date at a time and keeps the Persian year, month and day of the last conversion for
 * the getters, which return 0 before the first call.
 */
package com.zenrovik.sohateb.view;

import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/**
 * Turns a Gregorian date into the Persian (Solar Hijri) calendar. Months are 1-based on both
 * sides: GregorianToPersian(2024, 3, 20) gives year 1403, month 1, day 1.
 */
public class ChangeToShamsi {

    private int year;
    private int month;
    private int day;

    public void GregorianToPersian(int gYear, int gMonth, int gDay) {
        GregorianCalendar gregorian = new GregorianCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);
        // clear() zeroes the time fields, so the instant is midnight GMT, and the Persian calendar
        // reads it in the same zone, so the day cannot shift. The calendar is lenient, so (2024,
        // 13, 1) rolls over into month 1 of 2025.
        gregorian.clear();
        gregorian.set(gYear, gMonth - 1, gDay);

        Calendar persian = Calendar.getInstance(TimeZone.GMT_ZONE, new ULocale("@calendar=persian"));
        persian.setTimeInMillis(gregorian.getTimeInMillis());
        year = persian.get(Calendar.YEAR);
        month = persian.get(Calendar.MONTH) + 1;
        day = persian.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
