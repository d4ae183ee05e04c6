/*
 * Stand-in for com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog of the Persian
 * date/time picker library, which no registry serves: a plain dialog (an android.app.DialogFragment,
 * shown with the platform FragmentManager) of three number pickers for a Persian date within the
 * year range and not before the min date. The month given and reported is zero-based. The calendar
 * arithmetic is the platform's android.icu persian calendar.
 */
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private int minYear = 1350;
    private int maxYear = 1450;
    private PersianCalendar minDate;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setYearRange(int startYear, int endYear) {
        minYear = startYear;
        maxYear = endYear;
    }

    public void setMinDate(PersianCalendar calendar) {
        minDate = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // Three NumberPickers stand in for the library's calendar view, which shows a month's day
        // grid, a year list and a header with the chosen date.
        yearPicker = new NumberPicker(getActivity());
        monthPicker = new NumberPicker(getActivity());
        dayPicker = new NumberPicker(getActivity());
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return MONTH_NAMES[value];
            }
        });
        layout.addView(dayPicker);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        int firstYear = minYear;
        if (minDate != null && minDate.getPersianYear() > firstYear)
            firstYear = minDate.getPersianYear();
        yearPicker.setMinValue(firstYear);
        yearPicker.setMaxValue(Math.max(firstYear, maxYear));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year);
        monthPicker.setMaxValue(11);
        monthPicker.setValue(month);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(day);
        updateRanges();

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateRanges();
                        year = yearPicker.getValue();
                        month = monthPicker.getValue();
                        day = dayPicker.getValue();
                        if (callBack != null)
                            callBack.onDateSet(DatePickerDialog.this, year, month, day);
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }

    /** Limits the month and day pickers to the chosen year and month and to the min date. */
    private void updateRanges() {
        int y = yearPicker.getValue();
        boolean minYearChosen = minDate != null && y == minDate.getPersianYear();
        monthPicker.setMinValue(minYearChosen ? minDate.getPersianMonth() : 0);

        int m = monthPicker.getValue();
        Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendar.clear();
        calendar.set(y, m, 1);
        boolean minMonthChosen = minYearChosen && m == minDate.getPersianMonth();
        dayPicker.setMinValue(minMonthChosen ? minDate.getPersianDay() : 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
