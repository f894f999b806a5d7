/*
 * Binds each asset record to a row with its status, type, a time in "MM-dd HH:mm" form and its
 * amount.
 */
package com.valsaza.moudlemy.activity.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.gardatra.core.utils.Tools

class DetailsAssetsAdapter(data: MutableList<recordBean.lists.datas>?) :
    BaseQuickAdapter<recordBean.lists.datas, BaseViewHolder>(R.layout.item_assets_record,data) {

    override fun convert(helper: BaseViewHolder?, item: recordBean.lists.datas?) {
        // An empty or null status falls back to the fixed text "已完成" instead of leaving the field
        // blank.
        if(!TextUtils.isEmpty(item!!.fstatus_s)){
            helper!!.setText(R.id.tv_status_record,item.fstatus_s)
        }else{
            helper!!.setText(R.id.tv_status_record,"已完成")
        }
        helper.setText(R.id.tv_ftype,item.ftype_s)
        // createTime must hold epoch milliseconds as a numeric string, because it is converted
        // with toLong() before it is formatted.
        helper.setText(R.id.tv_createTime, Tools.getDateToString(item.createTime!!.toLong(),"MM-dd HH:mm"))
        helper.setText(R.id.tv_famount,item.famount)

    }
}
