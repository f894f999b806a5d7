/*
 * Binds each HotSearchBean to an item_hot_search row by showing its key_word, and passes a tap on
 * the row's container to the listener given to setOnHotSearchClickListener, along with the row's
 * position and item.
 */
package com.valsaza.moudlehome.becoinnews.adapter

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlehome.R
import com.gardatra.core.net.rxEasyHttp.bean.HotSearchBean

class HotSearchAdapter(data: List<HotSearchBean>?) : BaseQuickAdapter<HotSearchBean, BaseViewHolder>(R.layout.item_hot_search,data){
    /**
     * Stays null until setOnHotSearchClickListener is called, and taps before then do nothing.
     */
    private var mChildClickListener: OnHotSearchClickListener? = null
    fun setOnHotSearchClickListener(childClickListener: OnHotSearchClickListener) {
        this.mChildClickListener = childClickListener
    }
    interface OnHotSearchClickListener {
        fun onHotSearchClick(position: Int, item: HotSearchBean)
    }

    override fun convert(helper: BaseViewHolder, item: HotSearchBean?) {
        if (item == null) return
        // An empty or null key_word skips the assignment, so the view keeps whatever text it
        // already holds.
        if(!TextUtils.isEmpty(item.key_word)){
            helper.getView<TextView>(R.id.tv_itemHotSearch)?.text = item.key_word
        }
        helper.getView<RelativeLayout>(R.id.rl_main_itemHotSearch)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (mChildClickListener != null) {
                    // adapterPosition is read when the tap happens, not at bind time.
                    mChildClickListener!!.onHotSearchClick(helper.adapterPosition,item)
                }
            }
        })
    }
}
