/*
 * Turns a popup tap into an addself request on the trading fragment's pre, then closes the popup.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import com.zyyoona7.popup.EasyPopup

class AddSelfClickListener(val it1: EasyPopup, val fragment: AiccTradingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val map = HashMap<String, String>()
        // A null coinid leaves tradeid out of the map.
        fragment.coinid?.let {
            map["tradeid"] = it
        }
        if (fragment.isSelf) {
            map["type"] = "1"
        } else {
            map["type"] = "0"
        }
        fragment.pre?.addself(map)
        it1.dismiss()
    }
}
