/*
 * Toggles the fragment between the ver_head and hor_head layouts, sets the button text to name the
 * other layout, and closes the popup.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import com.valsaza.moudleaicc.R
import com.dxjia.library.ImageTextButton
import com.zyyoona7.popup.EasyPopup

class HeadSwitchClickListener(
    val it1: ImageTextButton,
    val it: EasyPopup,
    val fragment: AiccTradingFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val ver = fragment.inflate.findViewById<View>(R.id.ver_head)
        // isShown also needs every ancestor to be visible, so a fragment view that is not on
        // screen falls into the else branch and shows the vertical header.
        if (ver.isShown) {
            it1.setButtonText("竖版盘口")
            fragment.inflate.findViewById<View>(R.id.ver_head).visibility = View.GONE
            fragment.inflate.findViewById<View>(R.id.hor_head).visibility = View.VISIBLE
        } else {
            it1.setButtonText("横版盘口")
            fragment.inflate.findViewById<View>(R.id.ver_head).visibility = View.VISIBLE
            fragment.inflate.findViewById<View>(R.id.hor_head).visibility = View.GONE
        }
        it.dismiss()
    }
}
