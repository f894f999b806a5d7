/*
 * Shows a numbered list of NewListBean rows, each with its rank, the two symbol names, the price
 * and a CNY estimate. The last column depends on listType: when it is 1 it shows total in
 * abbreviated form, otherwise the change in rose on a red or blue background. setType switches the
 * mode, and convert reads listType on every bind.
 */
package com.valsaza.moudleaicc.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.NewListBean

class TopListAdapter(data: MutableList<NewListBean>?) :
    BaseQuickAdapter<NewListBean, BaseViewHolder>(R.layout.item_home_top_list, data) {
    /**
     * Only 1 is treated specially; 0 and any other value take the rose display.
     */
    var listType = 0
    override fun convert(helper: BaseViewHolder?, item: NewListBean?) {
        // The rank is the 1-based adapter position; the first three rows keep the layout's number
        // colour and later rows are greyed.
        val i = helper!!.adapterPosition + 1
        if (helper.adapterPosition < 3) {
            helper.setText(R.id.tv_num, i.toString() + ".")
        } else {
            helper.setTextColor(R.id.tv_num, Color.parseColor("#FF999999"))
            helper.setText(R.id.tv_num, i.toString() + ".")
        }
        helper.setText(R.id.tv_sellsymbolName, item!!.sellsymbolName)
        helper.setText(R.id.tv_buysymbolName, "/" + item!!.buysymbolName)
        helper.setText(R.id.tv_price, item!!.price)
        helper.setText(R.id.tv_priceCNY, "≈" + item!!.priceCNY + " CNY")
        if (listType == 1) {
            val total: String? = item!!.total
            if (total != null) {
                helper.getView<TextView>(R.id.tv_rose).setBackgroundResource(R.drawable.shape_submit_btn_light)
                val dis = total.toDouble()
                if (dis >= 10000 && dis < 100000000) {
                    helper.setText(R.id.tv_rose, String.format("%.0f", dis / 10000) + "万")
                } else if (dis >= 100000000) {
                    helper.setText(R.id.tv_rose, String.format("%.1f", dis / 100000000) + "亿")
                } else {
                    helper.setText(R.id.tv_rose, total)
                }
                helper.setTextColor(R.id.tv_rose, Color.parseColor("#FF357CE1"))
            }
        } else {
            val rose: String? = item!!.rose
            if (rose != null) {
                helper.setTextColor(R.id.tv_rose, Color.parseColor("#FFFFFFFF"))
                // A leading minus keeps the value as given on the red background; anything else,
                // zero included, gets a "+" on blue, so "1.5" shows "+1.5 %".
                if (rose.startsWith("-")) {
                    helper.getView<TextView>(R.id.tv_rose)
                        .setBackgroundResource(R.drawable.shape_submit_btn_red)
                    helper.setText(R.id.tv_rose, "$rose %")
                } else {
                    helper.getView<TextView>(R.id.tv_rose)
                        .setBackgroundResource(R.drawable.shape_submit_btn_blue)
                    helper.setText(R.id.tv_rose, "+$rose %")
                }
            }
        }
    }

    /**
     * A null argument keeps the current mode; rows already on screen only change once they are
     * bound again.
     */
    fun setType(listType: Int?) {
        if (listType != null) {
            this.listType = listType
        }
    }
}
