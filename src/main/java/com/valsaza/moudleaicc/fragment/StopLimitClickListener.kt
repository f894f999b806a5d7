/*
 * Switches the trading form into its 止盈止损 mode: it empties the inputs, shows a notice dialog,
 * hides the plain price views and shows the trigger-price ones, then refreshes the fragment and
 * closes the sheet.
 */
package com.valsaza.moudleaicc.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaza.moudleaicc.R
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.gardatra.core.utils.DialogTools

class StopLimitClickListener(val sheet: QMUIBottomSheet, val fragment: AiccTradingFragment, val inflate: View) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Clearing first keeps values typed in the previous mode from carrying over.
        fragment.clearEditText()//清空数据
        //Dialog提示
        fragment.activity?.let {
            val zyzs = fragment.resources.getString(R.string.trading_zyzs)
            DialogTools.showTextDialog(
                it,
                "",
                zyzs,
                false, "TK"
            )
        }
        fragment.inflate.findViewById<LinearLayout>(R.id.ll_sjs).visibility = View.GONE//左侧三角型View消失
        fragment.inflate.findViewById<TextView>(R.id.tv_chufacny).visibility = View.VISIBLE//触发价格tv显示
        fragment.inflate.findViewById<LinearLayout>(R.id.ll_sjs_shuru).visibility = View.VISIBLE//输入框父布局左侧三角形View显示
        fragment.inflate.findViewById<LinearLayout>(R.id.ll_chufa_shuru).visibility =
            View.VISIBLE//输入框父布局触发价格显示
        fragment.inflate.findViewById<ImageView>(R.id.iv_wen).visibility = View.GONE//iv_wen布局消失
        fragment.inflate.findViewById<TextView>(R.id.tv_xj).setText("止盈止损")//价格标题更改为止盈止损
        fragment.inflate.findViewById<TextView>(R.id.tv_limit).visibility = View.VISIBLE//限价部分显示
        fragment.refresh()//刷新数据
        sheet.dismiss()
    }

}
