/*
 * Binds each entrust record to an item_home_commission row. The row shows a type label colored by
 * its first character, the update time, unit labels built from the symbol names, the price, count
 * and completed count, and a status view shown only for some status codes. Taps on the rl_weituo
 * area are forwarded to a listener set through setOnRecyclerViewItemChildClickListener. That
 * listener is read when the tap happens, so it can be set before or after rows are bound.
 */
package com.valsaza.moudleaicc.adapter

import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.utils.Tools

class CommissionAdapter(data: MutableList<getUserEntrustBean.datas>? ) : BaseQuickAdapter<getUserEntrustBean.datas, BaseViewHolder>(R.layout.item_home_commission, data){

    /**
     * Stays null until set, and taps do nothing while it is null.
     */
    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: getUserEntrustBean.datas?) {
        if (item != null) {
            helper!!.getView<TextView>(R.id.tv_buy_or_sell).apply {
                // ftype_s must be non-null or binding throws; text starting with 卖 gets the first
                // color and any other text gets the second.
                if (item.ftype_s!!.startsWith("卖")){
                        setTextColor(Color.parseColor("#FFD14B64"))
                }else {
                        setTextColor(Color.parseColor("#FF22B79B"))
                }
                text = item.ftype_s

            }

            helper.setText(R.id.tv_time, Tools.getDateToString(item.flastupdattime,"yyyy-MM-dd  HH:mm"))
            helper.setText(R.id.tv_buySymbolName,"价格("+item.buySymbolName+")")
            helper.setText(R.id.tv_sellSymbolName,"数量("+item.sellSymbolName+")")
            helper.setText(R.id.tv_weiname,"实际成交("+item.sellSymbolName+")")

            // a market order carries the price "0"
            helper.setText(R.id.tv_fprize, if(item.fmatchtype == "1"&& item.fprize == "0") "市价" else item.fprize)
            helper.setText(R.id.tv_fcount,item.fcount)
            helper.setText(R.id.tv_flastcount,item.fcompcount)

            // Only status codes 1, 2 and 6 show the fstatus view; any other value, including null,
            // hides it, which also resets a recycled holder.
            if (item.fstatus == "1" || item.fstatus == "2" || item.fstatus == "6")
                helper.setVisible(R.id.fstatus,true)
            else {
                helper.setVisible(R.id.fstatus,false)
            }
            // A fresh listener is set on each bind so the lambda captures this row's item;
            // adapterPosition is read at tap time, not bind time.
            helper.getView<RelativeLayout>(R.id.rl_weituo).setOnClickListener {
                if (mChildClickListener != null) {
                    // "CX" is the only flag this adapter sends.
                    mChildClickListener!!.onItemChildClick("CX", helper.adapterPosition, item)
                }
            }
        }
        }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        this.mChildClickListener = childClickListener
    }

    /**
     * The callback receives the flag, the row's position at tap time and the bound record.
     */
    interface ChildItemChildClickListener {
        fun onItemChildClick(flag: String, position: Int, item: getUserEntrustBean.datas)
    }
   }
