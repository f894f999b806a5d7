/*
 * Shows only each coin's name in an item_my_currency row.
 */
package com.valsaza.moudlemy.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean

class getAllCoinInfoAdapter(data:MutableList<CoinBean.ResultBean>?) : BaseQuickAdapter<CoinBean.ResultBean,BaseViewHolder>(
    R.layout.item_my_currency,data){
    override fun convert(helper: BaseViewHolder?, item: CoinBean.ResultBean?) {

        // A null holder or item throws instead of leaving the row blank.
        helper!!.setText(R.id.tv_name,item!!.name)
    }
}
