/*
 * Turns each listing record into a list row with a logo, coin name, status, unit price, remaining
 * count and payment-method icons. The status code decides whether the tv_xiajia control is shown.
 * A click on tv_xiajia reports "XJ" and a click on the row root reports "XQ", each with the row
 * position and item, to a listener set through setOnRecyclerViewItemChildClickListener. No try
 * block guards the binding, so an exception thrown here is not caught in this adapter.
 */
package com.valsaza.moudletrading.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudletrading.R
import com.gardatra.core.net.rxEasyHttp.bean.advertiseAllOrderBean
import com.gardatra.core.utils.Tools

class OtcBuyShopAdapter( data: List<advertiseAllOrderBean.jsonArrays>?) :
    BaseQuickAdapter<advertiseAllOrderBean.jsonArrays, BaseViewHolder>(R.layout.item_otc_shop_buy, data) {

    /**
     * Stays null until a listener is set, and both kinds of click are ignored while it is null.
     */
    private var mChildClickListener: ChildItemChildClickListener? = null

    /**
     * This is a plain interface, not a fun interface, so Kotlin callers pass an object expression.
     * flag is either "XJ" or "XQ".
     */
    interface ChildItemChildClickListener {
        fun onItemChildClick(flag:String, position: Int, item: advertiseAllOrderBean.jsonArrays)
    }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        this.mChildClickListener = childClickListener
    }
    /**
     * If the item is null, nothing is bound and the reused holder keeps its old contents.
     */
    override fun convert(helper: BaseViewHolder?, item: advertiseAllOrderBean.jsonArrays?) {

     if (item!=null){

         // Glide loads appLogo into the ImageView with the id tv_first_name asynchronously.
         // Starting a new load on the same view replaces the earlier request for a reused row.
         Glide.with(mContext)
             .load(item.appLogo)
             .into(helper!!.getView<ImageView>(R.id.tv_first_name))

         helper.setText(R.id.tv_nickName, "币种: "+item.fcoinName)
         // Codes "0" and "1" show tv_xiajia and "2" hides it, so the "XJ" click can only be made
         // on rows with status 0 or 1. Any other code leaves the previous visibility and badge.
         when (item.fstatus) {
             "0" -> {
                 helper.getView<TextView>(R.id.tv_xiajia).visibility=View.VISIBLE
                 helper.getView<ImageView>(R.id.iv_bg).visibility=View.VISIBLE
                 helper.getView<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.shape_shixin_small_circle_yellow)
                 helper.setText(R.id.tv_state, "审核中").setTextColor(R.id.tv_state,Color.parseColor("#FFB806"))

             }
             "1" -> {
                 helper.getView<TextView>(R.id.tv_xiajia).visibility=View.VISIBLE
                 helper.getView<ImageView>(R.id.iv_bg).visibility=View.VISIBLE
                 helper.getView<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.shape_shixin_small_circle_blue)
                 helper.setText(R.id.tv_state, "出售中").setTextColor(R.id.tv_state,Color.parseColor("#1989FA"))

             }
             "2" -> {
                 helper.getView<TextView>(R.id.tv_xiajia).visibility=View.GONE
                 helper.getView<ImageView>(R.id.iv_bg).visibility=View.VISIBLE
                 helper.getView<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.shape_shixin_small_circle_gray)

                 helper.setText(R.id.tv_state, "已下架").setTextColor(R.id.tv_state,Color.parseColor("#CCCCCC"))

             }
         }
         helper.setText(R.id.tv_fprice,"单价: "+item.fprice)
         // fcreatetime must be non-null and numeric, or this line throws.
         helper.setText(R.id.tv_time, Tools.getDateToString(item.fcreatetime!!.toLong(), "YYYY-MM-dd  HH:mm"))
         helper.setText(R.id.tv_famount,"数量"+item.fleftcount)


         // Each payment icon is shown only when its flag is exactly "1". For example, isBank "1",
         // isAlipay "0" and isWechat null show only iv_yhk.
         if(item.isBank == "1"){
             helper.getView<ImageView>(R.id.iv_yhk).visibility=View.VISIBLE
         }else{
             helper.getView<ImageView>(R.id.iv_yhk).visibility=View.GONE
         }

         if(item.isAlipay == "1"){
             helper.getView<ImageView>(R.id.iv_zfb).visibility=View.VISIBLE
         }else{
             helper.getView<ImageView>(R.id.iv_zfb).visibility=View.GONE
         }

         if(item.isWechat == "1"){
             helper.getView<ImageView>(R.id.iv_wx).visibility=View.VISIBLE
         }else{
             helper.getView<ImageView>(R.id.iv_wx).visibility=View.GONE
         }
         // Both listeners are set again on each bind, so they capture this row's item. The
         // position is read when the click happens.
         helper.getView<TextView>(R.id.tv_xiajia).setOnClickListener {
             mChildClickListener?.onItemChildClick("XJ",helper.adapterPosition,item)
         }

         // A tap on tv_xiajia is handled by its own listener and does not also send "XQ".
         helper.getView<LinearLayout>(R.id.ll_root).setOnClickListener {
             mChildClickListener?.onItemChildClick("XQ",helper.adapterPosition,item)
         }
     }
    }
 }
