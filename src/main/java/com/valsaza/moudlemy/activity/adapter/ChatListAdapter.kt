/*
 * Binds each chat entry to a row with its order number, the first character of the user name, the
 * full name and a formatted creation time. A tap anywhere on the row calls the listener set with
 * setOnRecyclerViewItemChildClickListener, passing "SC", the current position and the item.
 */
package com.valsaza.moudlemy.activity.adapter

import android.text.TextUtils
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.IMChatBean
import com.gardatra.core.utils.Tools

class ChatListAdapter(data: MutableList<IMChatBean>?) :
    BaseQuickAdapter<IMChatBean, BaseViewHolder>(R.layout.item_chat_list,data) {
    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: IMChatBean?) {
        helper!!.setText(R.id.tv_orderNo_item,"订单号："+item!!.forderid.toString())
        // The empty check keeps substring(0, 1) from running on an empty or null name.
        if(!TextUtils.isEmpty(item.username)) {
            helper.setText(R.id.tv_first_itemChat, item.username?.substring(0, 1))
        }
        helper.setText(R.id.tv_name_item,item.username)
        helper.setText(R.id.tv_time_item,Tools.formatDate(item.createTimeLong.toString()))
        helper.getView<RelativeLayout>(R.id.rl_chat_item).setOnClickListener {
            mChildClickListener?.onItemChildClick("SC", helper.adapterPosition, item)
        }


    }

    interface ChildItemChildClickListener {
        /**
         * 内部控件点击后的回调方法
         */
        fun onItemChildClick(flag: String, position: Int, item: IMChatBean)
    }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        this.mChildClickListener = childClickListener
    }

}
