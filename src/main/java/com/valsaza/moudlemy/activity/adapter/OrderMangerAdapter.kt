/*
 * Binds each entrust order to a row with its side, symbol pair, status, last update time, price,
 * quantity, filled quantity, average price and total. Quantity labels carry the buy symbol, and
 * price and total labels carry the sell symbol.
 */
package com.valsaza.moudlemy.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean

import java.text.SimpleDateFormat
import java.util.Date

class OrderMangerAdapter(data: MutableList<getUserEntrustBean.datas>?) :
    BaseQuickAdapter<getUserEntrustBean.datas, BaseViewHolder>(R.layout.item_my_order_manger,data) {
    override fun convert(helper: BaseViewHolder?, item: getUserEntrustBean.datas?) {
        item?.let {
            helper!!.setText(R.id.tv_burorsell,it.ftype_s)
            // For buySymbolName "A" and sellSymbolName "B" this shows "A/B", and the price label
            // below becomes "委托价(B)".
            helper.setText(R.id.tv_type,it.buySymbolName+"/"+it.sellSymbolName)
            helper.setText(R.id.tv_result,it.fstatus_s)
            // A null update time leaves the time view as it was; otherwise the value must be epoch
            // milliseconds as a numeric string.
            it.flastupdattime?.let {
                helper.setText(R.id.tv_time,getDateToString(it.toLong(),"HH:mm yyyy-MM-dd"))
            }
            helper.setText(R.id.tv_entrust_name,"委托价(${it.sellSymbolName})")
            helper.setText(R.id.tv_entrust,it.fprize)
            helper.setText(R.id.tv_entrust_count_name,"委托量(${it.buySymbolName})")
            helper.setText(R.id.tv_entrust_count,it.fcount)

            helper.setText(R.id.tv_deal_count_name,"成交量(${it.buySymbolName})")
            helper.setText(R.id.tv_deal_count,it.fcompcount)

            helper.setText(R.id.tv_average_price_name,"成交均价(${it.sellSymbolName})")
            helper.setText(R.id.tv_average_price,it.flast)

            helper.setText(R.id.tv_total_name,"成交总额(${it.sellSymbolName})")
            helper.setText(R.id.tv_total,it.flastcount)
        }
    }
    /**
     * Uses the device's default locale and time zone; with "HH:mm yyyy-MM-dd" the time is shown
     * before the date.
     */
    fun getDateToString(milSecond: Long, pattern: String): String {
        var date = Date(milSecond)
        var format = SimpleDateFormat(pattern)
        return format.format(date)
    }
}
