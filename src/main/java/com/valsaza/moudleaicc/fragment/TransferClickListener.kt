/*
 * Navigates to the /MyCenter/tv_Transfer route, always passing coinid as the fixed string "9",
 * then dismisses the popup.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.zyyoona7.popup.EasyPopup

class TransferClickListener(val it1: EasyPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/MyCenter/tv_Transfer")
            .withString("coinid", "9")
            .navigation()
        it1.dismiss()
    }
}
