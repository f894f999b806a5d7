/*
 * Renders one history row per getStockListByTypeBean into item_dividend_his. The record's type
 * string picks the label, the sign put before amount and the amount's colour; the time and a
 * formatted creation timestamp are then filled in for every row.
 */
package com.valsaza.moudlehome.becoindividend.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlehome.R
import com.gardatra.core.net.rxEasyHttp.bean.getStockListByTypeBean
import com.gardatra.core.utils.Tools

class DividendFraAdapter(data: MutableList<getStockListByTypeBean>?) :
    BaseQuickAdapter<getStockListByTypeBean, BaseViewHolder>(R.layout.item_dividend_his, data) {

    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: getStockListByTypeBean?) {
        // Only "4", "5" and "14" are handled: "4" shows a minus sign in one colour, and the other
        // two show a plus sign in a shared second colour. Any other type leaves tv_asd and
        // tv_amount untouched, so a recycled row keeps the text and colour from its previous bind.
        when (item!!.type) {
            "4" -> {
                helper!!.setText(R.id.tv_asd, "赎回")
                helper.setText(R.id.tv_amount, "-" + item.amount)
                helper.getView<TextView>(R.id.tv_amount).setTextColor(Color.parseColor("#FB5E77"))

            }

            "5" -> {
                helper!!.setText(R.id.tv_asd, "续仓")
                helper.setText(R.id.tv_amount, "+" + item.amount)
                helper.getView<TextView>(R.id.tv_amount).setTextColor(Color.parseColor("#2868DA"))
            }

            "14" -> {
                helper!!.setText(R.id.tv_asd, "分红")
                helper.setText(R.id.tv_amount, "+" + item.amount)
                helper.getView<TextView>(R.id.tv_amount).setTextColor(Color.parseColor("#2868DA"))
            }
        }


        helper!!.setText(R.id.time, item.time.toString())
        // create_time is treated as seconds held in a digit string, and appending "000" turns it
        // into milliseconds before toLong, e.g. "1700000000" becomes 1700000000000. A non-numeric
        // value makes toLong throw, and a null or empty one skips this step so tv_time keeps its
        // old text.
        if (!TextUtils.isEmpty(item.create_time)) {
            helper.setText(R.id.tv_time,  Tools.getDateToString((item.create_time + "000").toLong(), "yyyy-MM-dd  HH:mm"))
        }

    }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        this.mChildClickListener = childClickListener
    }


    interface ChildItemChildClickListener {
        fun onItemChildClick(flag: String, position: Int, item: getStockListByTypeBean)
    }
}
