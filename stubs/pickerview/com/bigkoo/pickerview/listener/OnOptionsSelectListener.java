// Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called when the user confirms an options picker: the picked index of each column (0 for unused columns). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
