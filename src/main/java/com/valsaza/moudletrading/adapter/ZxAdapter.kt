/*
 * Binds advertisement rows from listAdvertiseBean.jsonArrays into item_buy and forwards taps on
 * each row's tv_buy button to one registered listener. For each visible row, convert shows or
 * hides three payment-method icons, fills the text fields and attaches a new click handler.
 * ViewItemChildClickListener must be called for taps to reach any code.
 */
package com.valsaza.moudletrading.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudletrading.R
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean

class ZxAdapter(data: MutableList<listAdvertiseBean.jsonArrays>?) : BaseQuickAdapter<listAdvertiseBean.jsonArrays, BaseViewHolder>(R.layout.item_buy, data) {


    override fun convert(helper: BaseViewHolder?, item: listAdvertiseBean.jsonArrays?) {

        // Each flag shows its icon only when it equals 1, and every other value sets GONE. Both
        // branches are written so that a reused row never keeps the previous item's visibility.
        if (item!!.isAlipay == 1){
            helper!!.getView<ImageView>(R.id.iv_al).visibility = View.VISIBLE
        }else{
            helper!!.getView<ImageView>(R.id.iv_al).visibility = View.GONE
        }

        if (item.isWechat == 1){
            helper.getView<ImageView>(R.id.iv_wx).visibility = View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.iv_wx).visibility = View.GONE
        }

        if (item.isBank == 1){
            helper.getView<ImageView>(R.id.iv_bank).visibility = View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.iv_bank).visibility = View.GONE
        }


        // Takes the first character as an initial, so "Tom" gives "T". A null nickName throws at
        // the !!, and an empty one throws at substring.
        helper.setText(R.id.tv_first_name, item.nickName!!.substring(0,1))
        helper.setText(R.id.tv_nickName, item.nickName)
        helper.setText(R.id.tv_famount,"数量 ${item.fleftcount} ${item.fcoinName}" )
        helper.setText(R.id.tv_fminnum,"限额 ${item.minnum} - ${item.maxnum} CNY" )
        helper.setText(R.id.tv_ftrades,"成交${item.fsuccessamount} | 成交率${item.creditRate}%" )
        helper.setText(R.id.tv_fprice,"${item.fprice}  CNY" )


        helper.getView<View>(R.id.tv_buy).setOnClickListener {
            when{
                // Reports the fixed flag "BUY" with the holder's adapterPosition, read when the
                // tap happens. If no listener is set, the tap does nothing.
                mChildClickListener!=null -> mChildClickListener?.onItemChildClick(it,"BUY",helper.adapterPosition, item)
            }
        }

    }

    private var mChildClickListener: ChildChildClickListener? = null
    /**
     * Replaces any earlier listener, so only the last one registered receives taps.
     */
    fun ViewItemChildClickListener(childClickListener: ChildChildClickListener){
        this.mChildClickListener=childClickListener
    }

    interface ChildChildClickListener{
        fun onItemChildClick(view: View,flag: String, position: Int, item: listAdvertiseBean.jsonArrays?)
    }
}
