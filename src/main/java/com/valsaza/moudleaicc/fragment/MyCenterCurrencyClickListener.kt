/*
 * Opens the /MyCenter/Currency route with isResult passed as the string "true", not a boolean,
 * then dismisses the popup.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.zyyoona7.popup.EasyPopup

class MyCenterCurrencyClickListener(val it1: EasyPopup) :  View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/MyCenter/Currency")
            .withString("isResult", "true")
            .navigation()
        it1.dismiss()
    }
}
