/*
 * Writes a picked date into a text view as year-month-day; the month is zero-based, so it adds 1,
 * and nothing is zero-padded: month index 8, day 5 ends in -9-5.
 */
package com.alvovik.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

final class DateSetTextListener implements DatePickerDialog.OnDateSetListener {
    final TextView dateTextView;

    DateSetTextListener(final TextView textView) {
        this.dateTextView = textView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        dateTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
