/*
 * Fills each item_dividend row from a getMyStockRecordBean and forwards taps on two buttons and a
 * details row to one optional listener. Each tap passes a short flag string, the row's adapter
 * position and the bound item. The listener is registered through
 * setOnRecyclerViewItemChildClickListener, and until then every tap is ignored.
 */
package com.valsaza.moudlehome.becoindividend.adapter

import android.widget.Button
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlehome.R
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean

class DividendAdapter(data: MutableList<getMyStockRecordBean>?) :
    BaseQuickAdapter<getMyStockRecordBean, BaseViewHolder>(R.layout.item_dividend, data) {

    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: getMyStockRecordBean?) {

        // The !! operators throw if the library hands in a null holder or item; total is shown
        // after the time with the 份 suffix.
        helper!!.setText(R.id.tv_stockTime, "${item!!.time}: ${item.total}份")
        helper.setText(R.id.tv_asset, "${item.frozenAicc}AICC")
        helper.setText(R.id.tv_expireTime, item.expireTime)

        // Click listeners are reattached on every bind, so each lambda captures the item from the
        // current bind, while adapterPosition is read only when the tap happens.
        helper.getView<Button>(R.id.btn_sh).setOnClickListener {
            if (null != mChildClickListener ) {
                mChildClickListener!!.onItemChildClick("XC", helper.adapterPosition, item)
            }

        }

        helper.getView<Button>(R.id.btn_hz).setOnClickListener {
            if (null != mChildClickListener ) {
                mChildClickListener!!.onItemChildClick("SH", helper.adapterPosition, item)
            }

        }


        helper.getView<LinearLayout>(R.id.ll_xiangqing).setOnClickListener {
            if (null != mChildClickListener ) {
                mChildClickListener!!.onItemChildClick("XQ", helper.adapterPosition, item)
            }

        }



    }



    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        this.mChildClickListener = childClickListener
    }


    interface ChildItemChildClickListener {
        fun onItemChildClick(flag: String, position: Int, item: getMyStockRecordBean)
    }

}
