/*
 * Binds trading pairs to search result rows, showing the pair as "sell/buy" names with a star
 * whose selected state follows isSelf. Star taps and row taps go to the ChildChildClickListener
 * set through checkClickListener; without one, taps do nothing.
 */
package com.valsaza.moudleaicc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean

class SearchPairAdapter(data: List<MarketOptionalBean>?) :
    BaseQuickAdapter<MarketOptionalBean, BaseViewHolder>(R.layout.item_search_pair, data) {

    override fun convert(helper: BaseViewHolder?, item: MarketOptionalBean?) {
        if (item==null) return
        // For example, sellName "A" and buyName "B" show as "A/B".
        helper!!.setText(R.id.tv_pairName_search, "${item.sellName}/${item.buyName}")
        // An isSelf of 1 selects the star; any other value clears it.
        helper.getView<ImageView>(R.id.iv_star_search).isSelected = item.isSelf == 1
        helper.getView<ImageView>(R.id.iv_star_search)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mChildClickListener != null) {
                        val view = helper!!.getView<ImageView>(R.id.iv_star_search)
                        mChildClickListener?.let {
                            // The type reflects the star's state at tap time: 1 if already
                            // selected, 0 if not. The adapter does not change isSelf itself, so
                            // after notifyDataSetChanged rebinds every row, the star only flips if
                            // the listener updated the item.
                            if (view.isSelected) it.onItemChildClick(
                                v!!,
                                item,
                                helper.adapterPosition, 1
                            )
                            else it.onItemChildClick(v!!, item, helper.adapterPosition, 0)
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        helper.getView<RelativeLayout>(R.id.rl_main_search)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mChildClickListener?.let {
                        // A row tap always passes type 0, whatever the star state.
                        it.toKlineClick(v!!, item, helper.adapterPosition, 0)
                    }
                }
            })
    }

    private var mChildClickListener: ChildChildClickListener? = null

    fun checkClickListener(childClickListener: ChildChildClickListener) {
        mChildClickListener = childClickListener
    }

    interface ChildChildClickListener {
        fun onItemChildClick(v: View, item: MarketOptionalBean, positon: Int,type:Int)
        fun toKlineClick(v: View, item: MarketOptionalBean, positon: Int,type:Int)
    }


}
