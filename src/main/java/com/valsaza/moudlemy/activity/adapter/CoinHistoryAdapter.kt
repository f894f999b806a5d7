/*
 * Shows one row per record with its id, its type text, a creation time formatted by
 * Tools.formatDate and its amount, with no click handling.
 */
package com.valsaza.moudlemy.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.gardatra.core.utils.Tools

class CoinHistoryAdapter(data: MutableList<recordBean.lists.datas>?) :
    BaseQuickAdapter<recordBean.lists.datas, BaseViewHolder>(R.layout.item_history,data) {
    override fun convert(helper: BaseViewHolder?, item: recordBean.lists.datas?) {
        // For fid 42 the label reads "ID:42".
        helper!!.setText(R.id.tv_fid,"ID:${item!!.fid.toString()}")
        helper.setText(R.id.tv_ftype,item.ftype_s)
        helper.setText(R.id.tv_createTime,Tools.formatDate(item.createTime))
        helper.setText(R.id.tv_famount,item.famount)

    }
}
