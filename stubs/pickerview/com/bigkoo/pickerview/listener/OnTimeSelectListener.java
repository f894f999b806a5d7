// Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called when the user confirms a time picker, with the picked date. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
