/*
 * Binds each apply record to an item_activity_ac row, showing the applied amount with a plus, the
 * paid amount and sell coin name with a minus, a formatted creation time and the order number. It
 * also wires two copy icons. A null helper or item, or a null pay amount, sell coin name or create
 * time, throws instead of binding.
 */
package com.valsaza.moudleaicc.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.ApplyRecordBean
import com.gardatra.core.utils.Tools

class ActivityHisAdapter(data: MutableList<ApplyRecordBean.ApplyRecordList>?) :BaseQuickAdapter<ApplyRecordBean.ApplyRecordList, BaseViewHolder>(R.layout.item_activity_ac, data){

    override fun convert(helper: BaseViewHolder?, item: ApplyRecordBean.ApplyRecordList?) {
        helper!!.setText(R.id.applyAmount,"+ "+item!!.getApplyAmount());

        helper.setText(R.id.buyCoinName," "+item.getBuyCoinName())

        helper.setText(R.id.payAmount,"- "+item.getPayAmount()!!+" "+item.getSellCoinName()!!)

        helper.setText(R.id.createTime,Tools.formatDate(item.getCreateTime()!!))
        helper.setText(R.id.orderNumber,item.getOrderNumber())

        helper.getView<ImageView>(R.id.copy_orderNumber).setOnClickListener { Tools.copyText(item.getOrderNumber()) }
        // Copies the same formatted time the row shows, not the raw createTime value.
        helper.getView<ImageView>(R.id.copy_createTime).setOnClickListener { Tools.copyText(Tools.formatDate(item.getCreateTime()!!))  }


    }
   }
