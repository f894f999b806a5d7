/*
 * Applies the fragment's CheckElse choice, refreshes the fragment after it, and closes the bottom
 * sheet last.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class ElseClickListener(val sheet: QMUIBottomSheet, val fragment: AiccTradingFragment, val inflate: View) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.CheckElse()
        fragment.refresh()
        sheet.dismiss()
    }

}
