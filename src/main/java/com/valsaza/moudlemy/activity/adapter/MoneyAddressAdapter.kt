/*
 * Lists each address group by its short name and its address count; a null entry leaves the row
 * unchanged.
 */
package com.valsaza.moudlemy.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean

class MoneyAddressAdapter(data: MutableList<MoneyAddressBean>) :
    BaseQuickAdapter<MoneyAddressBean, BaseViewHolder>(R.layout.item_money_address,data) {

    override fun convert(helper: BaseViewHolder?, item: MoneyAddressBean?) {
        item?.let {
            helper!!.setText(R.id.tv_aicc, it.shortname)
            // The count is converted to a String so that setText treats it as text, not as a
            // string resource id.
            helper.setText(R.id.tv_count, it.addressCount.toString())
        }

    }
}
