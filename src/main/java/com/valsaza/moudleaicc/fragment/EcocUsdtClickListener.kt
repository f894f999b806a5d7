/*
 * Switches the trading fragment to its EcocUsdt choice via CheckEcocUsdt, refreshes it so the
 * change shows, then closes the bottom sheet.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class EcocUsdtClickListener(val sheet: QMUIBottomSheet, val fragment: AiccTradingFragment, val inflate: View) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.CheckEcocUsdt()
        fragment.refresh()
        sheet.dismiss()
    }

}
