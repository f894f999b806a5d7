// Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.view;

import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/** A day picker (year, month, day) that opens on today; confirm reports the picked day at 00:00. */
public class TimePickerView extends BasePickerView {
    private final TimePickerBuilder builder;
    private final DatePicker datePicker;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, "", Color.BLUE, Color.GRAY, Color.LTGRAY);
        this.builder = builder;
        datePicker = new DatePicker(context);
        wheels.addView(datePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        builder.listener.onTimeSelect(c.getTime(), v);
    }
}
