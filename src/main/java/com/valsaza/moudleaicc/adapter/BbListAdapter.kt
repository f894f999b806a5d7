/*
 * Binds each MarketOptionalBean to an item_bb_list row so a pair reads as sellName followed by
 * "/buyName", with its price beside it.
 */
package com.valsaza.moudleaicc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean

class BbListAdapter(data: MutableList<MarketOptionalBean>? ) : BaseQuickAdapter<MarketOptionalBean, BaseViewHolder>(R.layout.item_bb_list, data){

    override fun convert(helper: BaseViewHolder?, item: MarketOptionalBean?) {
        if (item == null) return
        helper!!.setText(R.id.tv_sellsymbolName,item.sellName)
        helper.setText(R.id.tv_buysymbolName,"/"+item.buyName)
        // The string template turns the price into the CharSequence that setText needs.
        helper.setText(R.id.tv_price,"${item.price}")
    }
   }
