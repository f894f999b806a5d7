/*
 * Turns each order record into one row of a list: BaseQuickAdapter calls convert for every row it
 * shows, and convert fills text, colors and badges from the record's fields. The status code picks
 * the result badge background and decides whether the cancel control is shown. A click on the
 * cancel container goes to the listener set through setOnRecyclerViewItemChildClickListener, with
 * the flag "CX", the row position and the item. Price and amount labels end with the buy symbol
 * name, and quantity labels end with the sell symbol name.
 */
package com.valsaza.moudletrading.adapter

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudletrading.R
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.utils.Tools

class CommissionAdapter( data: List<getUserEntrustBean.datas>?) :
    BaseQuickAdapter<getUserEntrustBean.datas, BaseViewHolder>(R.layout.item_home_commissions, data) {


    /**
     * Stays null until setOnRecyclerViewItemChildClickListener is called, and clicks are ignored
     * while it is null.
     */
    private var mChildClickListener: ChildItemChildClickListener? = null
    var status: String? = "0"

     fun setstatus(statsu:String){
          this.status = statsu
      }

    fun interface ChildItemChildClickListener {
        fun onItemChildClick(flag:String, position: Int, item: getUserEntrustBean.datas)
    }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        this.mChildClickListener = childClickListener
    }
    /**
     * If the item is null, nothing is set, so the reused holder keeps the values from the row it
     * showed before.
     */
    override fun convert(helper: BaseViewHolder?, item: getUserEntrustBean.datas?) {

       if (item!=null){
           // ftype_s must not be null here. Text starting with 卖 gets one color and any other text
           // gets the other, so a reused row never keeps a stale color.
           if(item.ftype_s!!.startsWith("卖")){
               helper!!.getView<TextView>(R.id.tv_burorsell).setTextColor(Color.parseColor("#FFD14B64"))
           }else{
               helper!!.getView<TextView>(R.id.tv_burorsell).setTextColor(Color.parseColor("#FF22B79B"))
           }
           helper.setText(R.id.tv_burorsell,item.ftype_s)

           helper.setText(R.id.tv_type,item.sellSymbolName+"/"+item.buySymbolName)
           // Only the exact codes "1", "2" and "6" get the gray filled badge. Every other code,
           // including null, gets the white one.
           if (item.fstatus.equals("1",false)||item.fstatus.equals("2",false)||item.fstatus.equals("6",false)){
               helper.getView<TextView>(R.id.tv_result).setBackgroundResource(R.drawable.shape_shixin_circle_gray)
           }else{
               helper.getView<TextView>(R.id.tv_result).setBackgroundResource(R.drawable.shape_trding_cicle_white)
           }

           // the cancel button is only shown for orders that are not yet filled
           if (item.fstatus.equals("1",false)||item.fstatus_s=="未成交"){
               helper.getView<TextView>(R.id.tv_cx).visibility=View.VISIBLE
           }else{
               helper.getView<TextView>(R.id.tv_cx).visibility=View.GONE
           }
           // The listener is set again on each bind, so it captures this row's item. The position
           // is read when the click happens, not when the row is bound.
           helper.getView<RelativeLayout>(R.id.rl_cx).setOnClickListener {
               mChildClickListener?.onItemChildClick("CX",helper.adapterPosition,item)
           }

           helper.setText(R.id.tv_result,item.fstatus_s)
           helper.setText(R.id.tv_time, Tools.getDateToString(item.flastupdattime,"yyyy-MM-dd  HH:mm"))
           helper.setText(R.id.tv_entrust_name, "委托价("+item.buySymbolName+")")
           // For example, fmatchtype "1" with fprize "0" shows 市价, while fmatchtype "1" with
           // fprize "12.5" shows 12.5.
           if(item.fmatchtype.equals("1",false)&&item.fprize.equals("0",false)){
               helper.setText(R.id.tv_entrust, "市价")
           }else{
               helper.setText(R.id.tv_entrust, item.fprize)
           }
           // With sellSymbolName BTC and buySymbolName USDT, the row shows tv_type "BTC/USDT",
           // 委托量(BTC) and 委托价(USDT).
           helper.setText(R.id.tv_entrust_count_name, "委托量("+item.sellSymbolName+")")
           helper.setText(R.id.tv_entrust_count, item.fcount)
           helper.setText(R.id.tv_deal_count_name, "成交量("+item.sellSymbolName+")")
           helper.setText(R.id.tv_deal_count, item.fcompcount)
           helper.setText(R.id.tv_average_price_name, "成交均价("+item.buySymbolName+")")
           helper.setText(R.id.tv_average_price, item.flast)
           helper.setText(R.id.tv_total_name, "成交总额("+item.buySymbolName+")")
           helper.setText(R.id.tv_total, item.fsuccessamount)

       }
    }
 }
