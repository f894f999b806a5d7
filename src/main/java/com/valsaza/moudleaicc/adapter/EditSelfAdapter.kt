/*
 * Shows rows of trading pairs for editing a watchlist, with a check icon set from each item's
 * isChosen flag. Row taps go to a listener registered through checkClickListener, and nothing
 * happens when none is set. At click time the handler reads the icon's current selected state and
 * passes type 0 when it is selected and 1 when it is not. The adapter never changes the icon or
 * the flag, so the listener has to update the data and refresh the list.
 */
package com.valsaza.moudleaicc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean

/**
 * 自选
 */
class EditSelfAdapter(data: MutableList<MarketOptionalBean>?) : BaseQuickAdapter<MarketOptionalBean, BaseViewHolder>(
    R.layout.item_edit_self, data) {
    private var mChildClickListener: ChildChildClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: MarketOptionalBean?) {
        if (item == null) {
            return
        }
        helper!!.setText(R.id.tv_sellsymbolName, item.sellName)
        // The pair is split across two views, e.g. sellName "BTC" and buyName "USDT" give "BTC"
        // and "/USDT".
        helper.setText(R.id.tv_buysymbolName,"/"+item.buyName)

        helper.setText(R.id.tv_count, "24H量 " + item.total)
        helper.getView<ImageView>(R.id.iv_check).isSelected = item.isChosen  //是否选中
        // A new listener is set on every bind, and helper.adapterPosition is read when the tap
        // happens, so the position it reports follows inserts or removals made after binding.
        helper.getView<LinearLayout>(R.id.ll_edit_self).setOnClickListener { view ->
            if (mChildClickListener != null) {
                if (helper.getView<ImageView>(R.id.iv_check).isSelected) {
                    mChildClickListener!!.onItemChildClick(view, item, helper.adapterPosition, 0)
                } else {
                    mChildClickListener!!.onItemChildClick(view, item, helper.adapterPosition, 1)
                }
            }
        }
    }


    // 子项点击监听 interface
    interface ChildChildClickListener {
        fun onItemChildClick(view: View, item: MarketOptionalBean,positon:Int,type: Int)
    }

    //设置子项点击监听 function
    fun checkClickListener(childClickListener: ChildChildClickListener) {
        mChildClickListener = childClickListener
    }
}
