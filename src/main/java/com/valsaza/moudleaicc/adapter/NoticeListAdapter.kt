/*
 * Lists system messages, showing the title and the formatted creation date. Taps on a row are
 * forwarded to a listener registered through checkClickListener. Each tap reports type 0 and the
 * adapter position read at click time. Without a listener, taps do nothing.
 */
package com.valsaza.moudleaicc.adapter

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.gardatra.core.utils.Tools

/**
 * 系统消息
 */
class NoticeListAdapter(data: MutableList<SystemMsgBean>?) :
    BaseQuickAdapter<SystemMsgBean, BaseViewHolder>(
        R.layout.item_notice, data
    ) {
    private var mChildClickListener: ChildChildClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: SystemMsgBean?) {
        if (item == null) {
            return
        }
        helper!!.setText(R.id.tv_title_notice, item.ftitle)
        // fcreatedate is turned into a string with toString() and is passed to Tools.formatDate
        // without any scaling.
        helper.setText(R.id.tv_date_notice, Tools.formatDate(item.fcreatedate.toString()))
        helper.getView<RelativeLayout>(R.id.rl_item_notice).setOnClickListener { view ->
            if (mChildClickListener != null) {
                // Only one kind of tap exists here, so the type argument is fixed at 0.
                mChildClickListener!!.onItemChildClick(view, item, helper.adapterPosition, 0)
            }
        }

    }


    // 子项点击监听 interface
    interface ChildChildClickListener {
        /**
         * This listener takes a nullable view and item, unlike the one in EditSelfAdapter,
         * although this adapter always passes the row view and its bound item.
         */
        fun onItemChildClick(view: View?, item: SystemMsgBean?,positon:Int,type: Int)
    }

    //设置子项点击监听 function
    fun checkClickListener(childClickListener: ChildChildClickListener) {
        mChildClickListener = childClickListener
    }

}
