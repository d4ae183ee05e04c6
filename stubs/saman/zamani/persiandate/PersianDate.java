/*
 * Stand-in for saman.zamani.persiandate.PersianDate of the PersianDate library, which no registry
 * serves: a Persian (solar hijri) date with a 1-based month that can be moved by days and months,
 * its arithmetic handed to the platform's android.icu persian calendar.
 */
package saman.zamani.persiandate;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

public class PersianDate {

    private final Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));

    public PersianDate() {
        // the clock java.util.Calendar reads (under Robolectric android.icu reads a fixed one)
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        calendar.set(year, month, day);
    }

    public void setShYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }

    public void setShMonth(int month) {
        calendar.set(Calendar.MONTH, month - 1);
    }

    public void setShDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void addDay(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public void addMonth(int months) {
        calendar.add(Calendar.MONTH, months);
    }

    public int getShYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getShMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getShDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
