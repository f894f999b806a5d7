/*
 * Performs the same binding as ZxAdapter over the same item_buy layout and item type, but each
 * row's tv_buy button gets new text and the share_circle_yuanjiao_gray background. Taps go to a
 * listener of this class's own ChildChildClickListener type. That interface is distinct from
 * ZxAdapter's, so one listener object fits both adapters only if it implements both interfaces.
 */
package com.valsaza.moudletrading.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudletrading.R
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean

class ZxSellAdapter(data: MutableList<listAdvertiseBean.jsonArrays>?) : BaseQuickAdapter<listAdvertiseBean.jsonArrays, BaseViewHolder>(R.layout.item_buy, data) {


    override fun convert(helper: BaseViewHolder?, item: listAdvertiseBean.jsonArrays?) {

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


        // A null nickName throws at the !!, and an empty one throws at substring(0,1). Otherwise
        // the first character becomes the initial shown in tv_first_name.
        helper.setText(R.id.tv_first_name, item.nickName!!.substring(0,1))
        helper.setText(R.id.tv_nickName, item.nickName)
        helper.setText(R.id.tv_famount,"数量 ${item.fleftcount} ${item.fcoinName}" )
        helper.setText(R.id.tv_fminnum,"限额 ${item.minnum} - ${item.maxnum} CNY" )
        helper.setText(R.id.tv_ftrades,"成交${item.fsuccessamount} | 成交率${item.creditRate}%" )
        helper.setText(R.id.tv_fprice,"${item.fprice} CNY" )
        // Text and background are set on every bind, so each row bound by this adapter shows this
        // button style, even after reuse.
        helper.setText(R.id.tv_buy,"出售" )
        helper.setBackgroundRes(R.id.tv_buy, R.drawable.share_circle_yuanjiao_gray)


        helper.getView<View>(R.id.tv_buy).setOnClickListener {
            when{
                // The flag passed is "BUY", the same string ZxAdapter sends. The adapterPosition
                // is read when the tap happens, not at bind time.
                mChildClickListener!=null -> mChildClickListener?.onItemChildClick(it,"BUY",helper.adapterPosition, item)
            }
        }

    }

    private var mChildClickListener: ChildChildClickListener? = null
    /**
     * Replaces any earlier listener, so only the last one registered receives taps.
     */
    fun ViewItemChildClickListener(childClickListener: ZxSellAdapter.ChildChildClickListener){
        this.mChildClickListener=childClickListener
    }

    interface ChildChildClickListener{
        fun onItemChildClick(view: View, flag: String, position: Int, item: listAdvertiseBean.jsonArrays?)
    }
}
