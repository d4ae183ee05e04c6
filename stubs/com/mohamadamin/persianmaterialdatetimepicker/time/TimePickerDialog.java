/*
 * Stand-in for com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog of the Persian
 * date/time picker library, which no registry serves: a plain dialog (an android.app.DialogFragment,
 * shown with the platform FragmentManager) around a RadialPickerLayout that reports the picked hour
 * (0-23) and minute.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener callback;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The platform TimePicker stands in for the library's radial clock face, so onTimeSet gets
        // that widget as its view.
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity());
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);

        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hourOfDay = picker.getCurrentHour();
                        minute = picker.getCurrentMinute();
                        if (callback != null)
                            callback.onTimeSet(picker, hourOfDay, minute);
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }
}
