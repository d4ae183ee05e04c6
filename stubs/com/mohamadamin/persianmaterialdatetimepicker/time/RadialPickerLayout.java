/*
 * Stand-in for com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout of the Persian
 * date/time picker library, which no registry serves: the view the time is picked in, here the
 * platform TimePicker.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.TimePicker;

public class RadialPickerLayout extends TimePicker {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
