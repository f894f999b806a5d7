/*
 * Fills each item_share_earning row with the phone, time and amount of one ShareEarningBean.Datas;
 * null items are skipped.
 */
package com.valsaza.moudlemy.activity.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.ShareEarningBean

class ShareEarnListAdapter(data:MutableList<ShareEarningBean.Datas>?) : BaseQuickAdapter<ShareEarningBean.Datas,BaseViewHolder>(
    R.layout.item_share_earning,data){
    override fun convert(helper: BaseViewHolder?, item: ShareEarningBean.Datas?) {
        if (item==null)return
        helper!!.getView<TextView>(R.id.tv_phone_itemEarning).text = item.ftelephone
        helper.getView<TextView>(R.id.tv_time_itemEarning).text = item.createtime
        // ffees and short_name are joined with no separator, so an amount of 12.5 is followed
        // directly by the short name in one string.
        helper.getView<TextView>(R.id.tv_amount_itemEarning).text = item.ffees + item.short_name
    }
}
