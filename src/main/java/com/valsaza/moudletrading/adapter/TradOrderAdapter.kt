/*
 * Binds one order-history row into item_trad_order_his for each allOrderCurrentBean.datas in the
 * list given to BaseQuickAdapter, which calls convert for each visible row. Coded string fields
 * become fixed labels and colours, and the remaining fields are shown as plain text.
 */
package com.valsaza.moudletrading.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudletrading.R
import com.gardatra.core.net.rxEasyHttp.bean.allOrderCurrentBean
import com.gardatra.core.utils.Tools

class TradOrderAdapter(data: MutableList<allOrderCurrentBean.datas>?) : BaseQuickAdapter<allOrderCurrentBean.datas, BaseViewHolder>(R.layout.item_trad_order_his, data) {


    override fun convert(helper: BaseViewHolder?, item: allOrderCurrentBean.datas?) {

        // Only "0" and "1" are matched, so any other ftype sets neither text nor colour on
        // tv_buy_or_sell. A null item throws here at the !!.
        when (item!!.ftype) {
            "0" -> {
                helper!!.setText(R.id.tv_buy_or_sell, "买入")
                helper.setTextColor(R.id.tv_buy_or_sell, mContext.resources.getColor(R.color.buy))
            }
            "1" -> {
                helper!!.setText(R.id.tv_buy_or_sell, "卖出")
                helper.setTextColor(R.id.tv_buy_or_sell, mContext.resources.getColor(R.color.sell))
            }
        }

        helper!!.setText(R.id.tv_coinName, item.coinName)
        // Codes "0" through "5" each select one status label, and any other code leaves tv_fstatus
        // as it was.
        when (item.fstatus) {
            "0" -> {
                helper.setText(R.id.tv_fstatus, "待付款>")
            }
            "1" -> {
                helper.setText(R.id.tv_fstatus, "待放款>")
            }
            "2" -> {
                helper.setText(R.id.tv_fstatus, "已完成>")
            }
            "3" -> {
                helper.setText(R.id.tv_fstatus, "已取消>")
            }
            "4" -> {
                helper.setText(R.id.tv_fstatus, "申诉中>")
            }
            "5" -> {
                helper.setText(R.id.tv_fstatus, "申诉完成>")
            }
        }
        // A null or non-numeric fcreatetime throws at toLong before any formatting happens.
        helper.setText(R.id.tv_time, Tools.getDateToString(item.fcreatetime!!.toLong(),"MM-dd  HH:mm"))

        helper.setText(R.id.tv_nums_name, "数量(${item.coinName})")
        helper.setText(R.id.tv_cny, item.famount)
        helper.setText(R.id.tv_fcount, item.fcount)
        helper.setText(R.id.tv_names, item.username)
    }
}
