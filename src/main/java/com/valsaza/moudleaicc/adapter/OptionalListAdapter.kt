/*
 * Shows watchlist rows of trading pairs with 24-hour volume, price and price in yuan. A change
 * badge takes its background and sign prefix from whether rose is negative.
 */
package com.valsaza.moudleaicc.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean

/**
 * 自选
 */
class OptionalListAdapter(data: MutableList<MarketOptionalBean>?) : BaseQuickAdapter<MarketOptionalBean, BaseViewHolder>(
    R.layout.item_optional_list, data) {
    override fun convert(helper: BaseViewHolder?, item: MarketOptionalBean?) {
        if (item == null) {
            return
        }
        val roase = helper!!.getView<TextView>(R.id.tv_rose)
        helper.setText(R.id.tv_sellsymbolName, item.sellName)
        helper.setText(R.id.tv_buysymbolName,"/"+item.buyName)
        helper.setText(R.id.tv_count, "24H量 " + item.total)
        helper.setText(R.id.tv_price, item.price.toString())
        // The "￥" sign is prepended to priceCNY, which is concatenated as it is, without rounding.
        helper.setText(R.id.tv_priceCNY, "￥" + item.priceCNY)
        item.rose
        // rose is rounded to two decimals in the default locale. For example, 1.234 becomes "1.23"
        // and shows as "+1.23%" on blue, and -0.5 shows as "-0.50%" on red.
        val rose = String.format("%.2f", item.rose)
        // Zero counts as a rise, so it shows as "+0.00%" on the blue background.
        if (item.rose>=0){
            roase.setBackgroundResource(R.drawable.shape_submit_btn_blue)
            roase.text="+"+rose+"%"
        }else{
            roase.setBackgroundResource(R.drawable.shape_submit_btn_red)
            roase.text=rose+"%"
        }
    }


}
