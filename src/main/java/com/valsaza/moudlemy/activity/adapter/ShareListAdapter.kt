/*
 * Lists invited users, showing each one's phone, registration time and status text, with the
 * status colored by its value; null items are skipped.
 */
package com.valsaza.moudlemy.activity.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.getInviteUserListBean
import com.gardatra.core.utils.Tools

class ShareListAdapter(data:MutableList<getInviteUserListBean.inviteUserLists>?) : BaseQuickAdapter<getInviteUserListBean.inviteUserLists,BaseViewHolder>(
    R.layout.item_share_list,data){
    override fun convert(helper: BaseViewHolder?, items: getInviteUserListBean.inviteUserLists?) {
        if (items != null) {
            helper!!.setText(R.id.telephone,items.telephone)
            // registerTime is formatted through Tools.getDateToString with this pattern, which
            // keeps two spaces between the date and the time.
            helper.setText(R.id.registerTime, Tools.getDateToString(items.registerTime,"yyyy-MM-dd  HH:mm"))
            helper.setText(R.id.status,items.status)

            // Only the exact status text "生效中" gets the takeEffect color, and any other text gets
            // bind_yes.
            if(items.status.equals("生效中")){
                helper.setTextColor(R.id.status, ContextCompat.getColor(mContext,R.color.takeEffect))
            }else{
                helper.setTextColor(R.id.status, ContextCompat.getColor(mContext,R.color.bind_yes))
            }
        }
    }

}
