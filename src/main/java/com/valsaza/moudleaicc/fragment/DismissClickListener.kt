/*
 * Closes the given bottom sheet on any click, without touching other state.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class DismissClickListener(val sheet: QMUIBottomSheet) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.dismiss()
    }

}
