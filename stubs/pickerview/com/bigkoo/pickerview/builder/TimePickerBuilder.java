// Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Makes a date picker that reports the picked day. */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
