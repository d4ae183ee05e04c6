/*
 * Collects the date, optional time window, quantity and note for an order, then forwards them with
 * the identifiers it received to FormQuestionSubmitActivity. onCreate sets StrictMode policies and
 * calls initUI, which reads the intent extras, shows or hides sections by date_range,
 * count_ability and unit_id, and attaches every listener. The listeners share state through
 * fields: the date picker sets f_date, the chosen Persian date parts and flag_today_date_select,
 * and resets the times; the time pickers read that flag and set fTime1 and fTime2; plus and minus
 * change count and recompute the end date. The order button proceeds only when f_date, fTime1 and
 * fTime2 are all true.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import saman.zamani.persiandate.PersianDate;

public class ActivityDateTime extends AppCompatActivity {

    /**
     * Inclusive bounds for count, parsed from the "minimum" and "maximum" extras; plus and minus
     * keep count within them.
     */
    private int minimum = 0;
    private int maximum = 0;
    private String variety_id = "", user_id = "", provider_id = "", sick_name = "", count_ability;
    /**
     * f_date becomes true once a date is picked. fTime1 and fTime2 become true once a valid time
     * is set, or start true when no time window is asked for.
     */
    private Boolean f_date = false;
    private Boolean fTime1 = false;
    private Boolean fTime2 = false;
    private EditText edt_info;
    private Dialog loadDialog;

    private ImageView plus, minus;
    private TextView number, txtUnitTitle, txt_min, txt_max;

    private LinearLayout linear_count;

    private String unit_id, unit_title;

    private TextView txt_DateRange;
    private String date_range;
    /**
     * Last chosen Persian date, with the month already shifted to one-based, so the plus and minus
     * handlers can rebuild the date range without reopening the picker.
     */
    int _year, _monthOfYear, _dayOfMonth;
    private LinearLayout linear_time;
    /**
     * Set by the date listener. Both time pickers read it.
     */
    private Boolean flag_today_date_select = false;
    /**
     * Ordered quantity. It also serves as the number of days or months between the chosen date and
     * the end date.
     */
    private int count = 0;
    private TextView txt_Date;
    private TextView txtTime1;
    private TextView txtTime2;


    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datetime);

        // Hides the soft keyboard only if some view already holds focus; with no focused view the
        // step is skipped.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        // Installs a VM policy built with no detections enabled, replacing whatever VM policy was
        // set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // permitAll lets this thread do any operation StrictMode would otherwise flag, such as
        // disk or network access.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Looked up by reflection because the method is not in the public SDK; any
                // failure, such as the method being absent, is caught and only printed, so the
                // screen still opens.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initUI();
    }


    private void initUI() {

        edt_info = findViewById(R.id.input_info);
        txt_Date = findViewById(R.id.txt_Date);
        txtTime1 = findViewById(R.id.txtTime1);
        txtTime2 = findViewById(R.id.txtTime2);

        // Precondition: the intent must carry extras, and "minimum" and "maximum" must hold
        // integer text. A missing bundle or a missing or non-numeric value throws here, and the
        // activity fails to start.
        Bundle data = getIntent().getExtras();
        variety_id = data.getString("variety_id");
        user_id = data.getString("user_id");
        provider_id = data.getString("provider_id");
        sick_name = data.getString("sick_name");
        date_range = data.getString("date_range");
        count_ability = data.getString("count_ability");
        minimum = Integer.parseInt(data.getString("minimum"));
        maximum = Integer.parseInt(data.getString("maximum"));
        unit_id = data.getString("unit_id");
        unit_title = data.getString("unit_title");


        txt_DateRange = findViewById(R.id.txt_DateRange);
        linear_count = findViewById(R.id.linear_count);
        linear_time = findViewById(R.id.linear_time);
        txtUnitTitle = findViewById(R.id.txtUnitTitle);
        number = findViewById(R.id.number);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        txt_min = findViewById(R.id.txt_min);
        txt_max = findViewById(R.id.txt_max);

        // The range label shows only for unit "2" (end date counted in days) and unit "3" (end
        // date counted in months). Its visibility follows the incoming unit_id, decided before
        // unit_id may be set to "0" below.
        txt_DateRange.setText("-");
        if (unit_id.equals("2") || unit_id.equals("3"))
            txt_DateRange.setVisibility(View.VISIBLE);
        else
            txt_DateRange.setVisibility(View.GONE);


        // Only date_range "1" asks for a time window. Otherwise both times are marked as set and
        // shown as "-", so the order button needs only a date.
        if (date_range.equals("1"))
            linear_time.setVisibility(View.VISIBLE);
        else {
            linear_time.setVisibility(View.GONE);
            fTime1 = true;
            fTime2 = true;
            txtTime1.setText("-");
            txtTime2.setText("-");
        }


        // count starts at the minimum whether or not the quantity row is shown, so the forwarded
        // count is the minimum when quantities cannot be changed.
        count=minimum;
        if (count_ability.equals("1")) {
            linear_count.setVisibility(View.VISIBLE);
            txtUnitTitle.setText("تعداد سفارش ها بر حسب " + unit_title);
            count=minimum;
            number.setText("" + count);
            txt_min.setText(minimum + " : حداقل");
            txt_max.setText("حداکثر: " + maximum);
        } else {
            linear_count.setVisibility(View.GONE);
            // With unit_id "0", neither the unit "2" nor the unit "3" branch runs in the
            // listeners, so the range label is never recomputed, and "0" is the unit forwarded on
            // submit.
            unit_id = "0";
        }

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increments only while below maximum. For example, with maximum 5, a count of 5
                // shows the toast and stays 5.
                if (count < maximum) {
                    count++;
                    number.setText("" + count);

                    // The range is recomputed only after a date is chosen. It starts again from
                    // the stored date and adds the whole count, not one step. For example, with
                    // count 3 and unit "2", the end date is three days after the chosen date.
                    if (unit_id.equals("2") && f_date) {
                        PersianDate check_date = new PersianDate();
                        check_date.setShDay(_dayOfMonth);
                        check_date.setShMonth(_monthOfYear);
                        check_date.setShYear(_year);
                        check_date.addDay(count);
                        txt_DateRange.setText("از تاریخ " + _year + "/" + _monthOfYear + "/" + _dayOfMonth + " " +
                                "تا تاریخ " + check_date.getShYear() + "/" + check_date.getShMonth() + "/" + check_date.getShDay());
                    }
                    if (unit_id.equals("3") && f_date) {
                        PersianDate check_date = new PersianDate();
                        check_date.setShDay(_dayOfMonth);
                        check_date.setShMonth(_monthOfYear);
                        check_date.setShYear(_year);
                        check_date.addMonth(count);
                        txt_DateRange.setText("از تاریخ " + _year + "/" + _monthOfYear + "/" + _dayOfMonth + " " +
                                "تا تاریخ " + check_date.getShYear() + "/" + check_date.getShMonth() + "/" + check_date.getShDay());
                    }

                } else
                    Toast.makeText(getApplicationContext(), "بیشتر از این مقدار امکانپذیر نیست.", Toast.LENGTH_LONG).show();
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of plus: decrements only while above minimum, then rebuilds the end date
                // from the stored start date with the new count.
                if (count > minimum) {
                    count--;
                    number.setText("" + count);

                    if (unit_id.equals("2") && f_date) {
                        PersianDate check_date = new PersianDate();
                        check_date.setShDay(_dayOfMonth);
                        check_date.setShMonth(_monthOfYear);
                        check_date.setShYear(_year);
                        check_date.addDay(count);
                        txt_DateRange.setText("از تاریخ " + _year + "/" + _monthOfYear + "/" + _dayOfMonth + " " +
                                "تا تاریخ " + check_date.getShYear() + "/" + check_date.getShMonth() + "/" + check_date.getShDay());
                    }

                    if (unit_id.equals("3") && f_date) {
                        PersianDate check_date = new PersianDate();
                        check_date.setShDay(_dayOfMonth);
                        check_date.setShMonth(_monthOfYear);
                        check_date.setShYear(_year);
                        check_date.addMonth(count);
                        txt_DateRange.setText("از تاریخ " + _year + "/" + _monthOfYear + "/" + _dayOfMonth + " " +
                                "تا تاریخ " + check_date.getShYear() + "/" + check_date.getShMonth() + "/" + check_date.getShDay());
                    }

                } else
                    Toast.makeText(getApplicationContext(), "کمتر از این مقدار امکانپذیر نیست.", Toast.LENGTH_LONG).show();
            }
        });

        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        findViewById(R.id.txtCreateOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three flags must be true. When date_range is not "1", the times were preset
                // to true in initUI, so only the date gates the order.
                if (f_date == true && fTime1 == true && fTime2 == true) {

                    Intent submitIntent = new Intent(getApplicationContext(), FormQuestionSubmitActivity.class);
                    submitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    submitIntent.putExtra("variety_id", variety_id);
                    submitIntent.putExtra("user_id", user_id);
                    submitIntent.putExtra("provider_id", provider_id);
                    submitIntent.putExtra("sick_name", sick_name);
                    // date, time1 and time2 are passed as CharSequence straight from getText(),
                    // while the other extras are Strings. The receiver must read them accordingly.
                    submitIntent.putExtra("date", txt_Date.getText());
                    submitIntent.putExtra("unit_id", unit_id);
                    submitIntent.putExtra("date_range", txt_DateRange.getText().toString());
                    submitIntent.putExtra("info", edt_info.getText().toString());
                    submitIntent.putExtra("time1", txtTime1.getText());
                    submitIntent.putExtra("time2", txtTime2.getText());
                    // count is passed as text, for example "3", not as an int extra.
                    submitIntent.putExtra("count", count + "");
                    startActivity(submitIntent);
                } else
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ و بازه زمانی مورد نظر خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
            }
        });
        // A multi-line text field, so the soft keyboard opens for the note.
        edt_info.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        txt_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Captured once per click. It seeds the picker's start date, serves as the
                // earliest allowed date, and is the "today" used in the comparison below.
                final PersianCalendar now = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // A new date clears both chosen times, because whether a chosen time is
                        // valid depends on whether the date is today.
                        if (date_range.equals("1")) {
                            txtTime1.setText("انتخاب");
                            fTime1 = false;
                            txtTime2.setText("انتخاب");
                            fTime2 = false;
                        }
                        // The picker delivers a zero-based month, so picker month 4 is shown and
                        // stored as 5. The stored parts therefore hold the one-based month.
                        monthOfYear=monthOfYear+1;
                        txt_Date.setText(year + "/" + monthOfYear + "/" + dayOfMonth);
                        f_date = true;
                        _year = year;
                        _monthOfYear = monthOfYear;
                        _dayOfMonth = dayOfMonth;

                        // Same end-date computation as plus and minus, but using the date just
                        // picked and the current count. Here it runs even without the f_date
                        // check, because f_date was set just above.
                        if (unit_id.equals("2")) {
                            PersianDate check_date = new PersianDate();
                            check_date.setShDay(dayOfMonth);
                            check_date.setShMonth(monthOfYear);
                            check_date.setShYear(year);
                            check_date.addDay(count);
                            txt_DateRange.setText("از تاریخ " + year + "/" + monthOfYear + "/" + dayOfMonth + " " +
                                    "تا تاریخ " + check_date.getShYear() + "/" + check_date.getShMonth() + "/" + check_date.getShDay());
                        }
                        if (unit_id.equals("3")) {
                            PersianDate check_date = new PersianDate();
                            check_date.setShDay(dayOfMonth);
                            check_date.setShMonth(monthOfYear);
                            check_date.setShYear(year);
                            check_date.addMonth(count);
                            txt_DateRange.setText("از تاریخ " + year + "/" + monthOfYear + "/" + dayOfMonth + " " +
                                    "تا تاریخ " + check_date.getShYear() + "/" + check_date.getShMonth() + "/" + check_date.getShDay());
                        }
                        // the picker's month is zero-based, like getPersianMonth()
                        if (now.getPersianYear() == year && now.getPersianMonth() == monthOfYear - 1 && now.getPersianDay() == dayOfMonth)
                            flag_today_date_select = true;
                        else
                            flag_today_date_select = false;
                    }
                }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                // Dates before today cannot be picked, so today is the earliest date that sets
                // flag_today_date_select.
                datePickerDialog.setMinDate(now);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });


        txtTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at the current hour and minute.
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {


                        // datetime is today's date with the picked hour and minute, so it can be
                        // compared against the current moment in c. The date the user picked in
                        // the date dialog plays no part in this comparison.
                        Calendar datetime = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        datetime.set(Calendar.MINUTE, minute);

                        // Only when the chosen date is today is a time earlier than now rejected.
                        // A rejected pick shows a toast and leaves txtTime1 and fTime1 unchanged.
                        if (flag_today_date_select == true) {
                            if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                                String time="";

                                // Zero-pads both parts to build "HH:mm". For example, 9 and 5 give
                                // "09:05", and 14 and 30 give "14:30".
                                if (hourOfDay < 10)
                                    time = "0" + hourOfDay;
                                else
                                    time += hourOfDay;

                                if (minute < 10)
                                    time = time + ":0" + minute;
                                else
                                    time = time + ":" + minute;

                                txtTime1.setText(time);
                                fTime1 = true;
                            } else {
                                Toast.makeText(getApplicationContext(), "زمان انتخابی شما نامعتبر است.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any time is accepted for a later date and formatted the same way.
                            String time="";

                            if (hourOfDay < 10)
                                time = "0" + hourOfDay;
                            else
                                time += hourOfDay;

                            if (minute < 10)
                                time = time + ":0" + minute;
                            else
                                time = time + ":" + minute;

                            txtTime1.setText(time);
                            fTime1 = true;
                        }
                    }
                }, hour, minute, false);
                timePickerDialog.show(getFragmentManager(), "TimePickerDialog");
            }
        });

        txtTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                        Calendar datetime = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        datetime.set(Calendar.MINUTE, minute);

                        // As for the first time, the past-time check applies only when today is the
                        // chosen date.
                        if (!flag_today_date_select || datetime.getTimeInMillis() >= c.getTimeInMillis()) {

                            String time="";

                            if (hourOfDay < 10)
                                time = "0" + hourOfDay;
                            else
                                time += hourOfDay;

                            if (minute < 10)
                                time = time + ":0" + minute;
                            else
                                time = time + ":" + minute;

                            txtTime2.setText(time);
                            fTime2 = true;
                        } else {
                            Toast.makeText(getApplicationContext(), "زمان انتخابی شما نامعتبر است.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, hour, minute, false);
                timePickerDialog.show(getFragmentManager(), "TimePickerDialog");
            }
        });
    }


    /**
     * Wraps a Date in a Calendar that uses the default time zone and locale, set to the same
     * instant.
     */
    private Calendar dateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
