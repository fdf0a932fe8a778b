/*
 * Serves as both the click listener of a date field and the callback of the picker it opens: a
 * click shows a DatePickerDialog that starts on today, and the chosen day is formatted and written
 * back into the same EditText.
 */
package com.briridor.dareios.myschedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a date picker when the first-day field is tapped and writes the picked date into it, in
 * the device-locale short format that SetScheduleActivity parses.
 */
class DateSelection implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private Activity activity;
    private EditText editText;

    DateSelection(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Months are zero-based both in Calendar and in the picker, so month passes straight
        // through; the time fields keep the current time, which the short format leaves out.
        calendar.set(year, month, dayOfMonth);
        editText.setText(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(calendar.getTime()));
    }
}
