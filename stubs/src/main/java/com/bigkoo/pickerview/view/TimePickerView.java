// Stand-in for PickerView's TimePickerView: an android DatePicker in the picker dialog.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener mListener;
    private final DatePicker mDatePicker;

    public TimePickerView(PickerOptions options, OnTimeSelectListener listener) {
        this(options, listener, new DatePicker(options.context));
    }

    private TimePickerView(PickerOptions options, OnTimeSelectListener listener, DatePicker picker) {
        super(options, picker);
        mListener = listener;
        mDatePicker = picker;
        if (options.startDate != null) {
            picker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            picker.setMaxDate(options.endDate.getTimeInMillis());
        }
        if (options.date != null) {
            picker.updateDate(options.date.get(Calendar.YEAR), options.date.get(Calendar.MONTH),
                    options.date.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mListener != null) {
            // Only year, month and day are picked here, so the date is at midnight in the default
            // time zone; the real picker also fills in the chosen hour, minute and second.
            mListener.onTimeSelect(new GregorianCalendar(mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth()).getTime(), v);
        }
    }
}
