/*
 * Lists system messages with their title and formatted creation time. Taps on the whole row go to
 * one listener registered through setOnRecyclerViewItemChildClickListener, which receives a fixed
 * flag, the row's position at tap time and the message bean.
 */
package com.valsaza.moudlemy.activity.adapter

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.gardatra.core.utils.Tools

class SystemMsgListAdapter(data: MutableList<SystemMsgBean>?) :
    BaseQuickAdapter<SystemMsgBean, BaseViewHolder>(
        R.layout.item_system_msg,
        data
    ) {
    /**
     * Null until set; row taps are ignored until then.
     */
    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(
        helper: BaseViewHolder?,
        item: SystemMsgBean?
    ) {
        // item!! throws on a null item rather than skipping the row.
        helper!!.setText(R.id.tv_content_item, item!!.ftitle)
        // fcreatedate is turned into its string form before Tools.millDate formats it.
        helper.setText(R.id.tv_time_item, Tools.millDate(item.fcreatedate.toString()))
        // Reattached on every bind so a recycled row reports its new bean; the position is read
        // when the row is tapped.
        helper.getView<RelativeLayout>(R.id.rl_msg_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mChildClickListener != null)
                    mChildClickListener!!.onItemChildClick("SC", helper.adapterPosition, item)
            }

        })
    }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        mChildClickListener = childClickListener
    }

    interface ChildItemChildClickListener {
        fun onItemChildClick(flag: String, position: Int, item: SystemMsgBean)
    }
}
