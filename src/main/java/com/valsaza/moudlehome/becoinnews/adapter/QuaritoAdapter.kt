/*
 * Binds each flashsBean to an item_quarito_news row. The title, time, content and the up and down
 * counts are written as text, and the two vote views get icons chosen by the item's type. Four
 * views in the row report taps through one ChildItemChildClickListener, passing a flag string
 * naming the view, the row's adapter position at click time and the bound item. The field is read
 * only when a tap happens, so a listener set after rows are bound still takes effect, and with
 * none set, taps do nothing.
 */
package com.valsaza.moudlehome.becoinnews.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlehome.R
import com.gardatra.core.net.rxEasyHttp.bean.flashsBean

class QuaritoAdapter(data: List<flashsBean>?) : BaseQuickAdapter<flashsBean, BaseViewHolder>(R.layout.item_quarito_news,data){
    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener){
            mChildClickListener = childClickListener
    }
    interface ChildItemChildClickListener{
        /**
         * Within this adapter, flag is one of GOOD, BAD, SHARE or XQ, depending on which view was
         * tapped.
         */
        fun onItemChildClick(flag: String, position: Int, item: flashsBean)
    }
    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(
        helper: BaseViewHolder,
        item: flashsBean
    ) {
        helper.setText(R.id.tv_title,item.title)
        helper.setText(R.id.tv_time,item.dateStr)
        helper.setText(R.id.tv_message,item.content)
        // Each count follows a fixed label and two spaces, so up = 12 shows the label, two spaces,
        // then 12.
        helper.setText(R.id.tv_goodnew,"利好  "+item.up)
        helper.setText(R.id.tv_badnew,"利空  "+item.down)
        var tv_goodnew = helper.getView<TextView>(R.id.tv_goodnew)
        var tv_badnew = helper.getView<TextView>(R.id.tv_badnew)
        // Both views get an icon on every bind. Type "1" marks the good view, "2" marks the bad
        // view, and any other type shows both in grey.
        when(item.type){
            "1"->{
                // setCompoundDrawablesWithIntrinsicBounds puts the icon in the start slot and
                // clears the other three, and the padding of 5 is in pixels between icon and text.
                tv_goodnew.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.resources.getDrawable(R.mipmap.good_red),
                    null, null, null
                )
                tv_goodnew.compoundDrawablePadding = 5
                tv_badnew.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.resources.getDrawable(R.mipmap.bad_grey),
                    null, null, null
                )
                tv_badnew.compoundDrawablePadding = 5
            }
            "2"->{
                tv_badnew.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.resources.getDrawable(R.mipmap.bad_green),
                    null, null, null
                )
                tv_badnew.compoundDrawablePadding = 5
                tv_goodnew.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.resources.getDrawable(R.mipmap.good_grey),
                    null, null, null
                )
                tv_goodnew.compoundDrawablePadding = 5
            }
            else->{
                tv_goodnew.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.resources.getDrawable(R.mipmap.good_grey),
                    null, null, null
                )
                tv_goodnew.compoundDrawablePadding = 5
                tv_badnew.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.resources.getDrawable(R.mipmap.bad_grey),
                    null, null, null
                )
                tv_badnew.compoundDrawablePadding = 5
            }
        }

        // Listeners are set again on every bind, so a recycled view reports only the item it
        // currently shows.
        tv_goodnew.setOnClickListener(View.OnClickListener {
            if (mChildClickListener != null) {
                mChildClickListener!!.onItemChildClick("GOOD",helper.adapterPosition,item)
            }
        })
        tv_badnew.setOnClickListener(View.OnClickListener {
            if (mChildClickListener != null) {
                mChildClickListener!!.onItemChildClick("BAD",helper.adapterPosition,item)
            }
        })
        // The share view reports the flag SHARE.
        helper.getView<TextView>(R.id.tv_share).setOnClickListener(View.OnClickListener {
            if (mChildClickListener != null) {
                mChildClickListener!!.onItemChildClick("SHARE",helper.adapterPosition,item)
            }
        })
        // This is the same tv_message that holds the content text above, and a tap on it reports
        // XQ.
        helper.getView<TextView>(R.id.tv_message).setOnClickListener {
            if (mChildClickListener != null) {
                mChildClickListener!!.onItemChildClick("XQ",helper.adapterPosition,item)
            }
        }
    }
}
