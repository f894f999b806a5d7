/*
 * Binds invited-user records to item_invite_list rows, showing the login name, the registration
 * time and the team number.
 */
package com.valsaza.moudleaicc.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.InviteListBean
import com.gardatra.core.utils.Tools

/**
 * 我的邀请
 */
class InviteListAdapter(data: MutableList<InviteListBean.Children>?) : BaseQuickAdapter<InviteListBean.Children, BaseViewHolder>(R.layout.item_invite_list, data) {
    override fun convert(helper: BaseViewHolder?, item: InviteListBean.Children?) {
        if (item == null){
            return
        }
        helper!!.getView<TextView>(R.id.tv_phone_itemInvite).text = item.floginname
        // The registration time is formatted only when it is non-empty, and unlike the earnings
        // list it goes to Tools.formatDate without "000" appended.
        if (!TextUtils.isEmpty(item.fregistertime)){
            helper.getView<TextView>(R.id.tv_time_itemInvite).text = Tools.formatDate(item.fregistertime)
        }
        helper.getView<TextView>(R.id.tv_peopleCount_itemInvite).text = item.team_number

    }
}
