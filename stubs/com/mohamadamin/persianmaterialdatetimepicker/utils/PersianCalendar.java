/*
 * Stand-in for com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar of the Persian
 * date/time picker library, which no registry serves: today's date in the Persian (solar hijri)
 * calendar, its arithmetic handed to the platform's android.icu persian calendar. The month is
 * zero-based.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

public class PersianCalendar {

    private final Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));

    public PersianCalendar() {
        // the clock java.util.Calendar reads (under Robolectric android.icu reads a fixed one)
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    public int getPersianYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getPersianMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getPersianDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
