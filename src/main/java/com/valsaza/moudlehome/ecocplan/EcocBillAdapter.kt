/*
 * Fills each item_ecoc_bill row with a ledger entry's type label, creation time and amount.
 */
package com.valsaza.moudlehome.ecocplan

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlehome.R
import com.gardatra.core.net.rxEasyHttp.bean.EcocBillBean

/**
 * @description: ECOC节点账本Adapter
 */
class EcocBillAdapter(billDataList : MutableList<EcocBillBean.BillData>?) : BaseQuickAdapter<EcocBillBean.BillData, BaseViewHolder>(R.layout.item_ecoc_bill,billDataList){
    override fun convert(helper: BaseViewHolder?, item: EcocBillBean.BillData?) {
        // A null row is left as inflated. For other rows, each text is written only when its field
        // is non-empty, and the amount gets a unit suffix, so "12.5" shows as "12.5 ECOC".
        if(item == null){
            return
        }
        if(!TextUtils.isEmpty(item?.ftype_s)){
            helper!!.getView<TextView>(R.id.tv_type_itemBill).text = item?.ftype_s
        }
        if(!TextUtils.isEmpty(item?.fcreatetime)){
            helper!!.getView<TextView>(R.id.tv_time_itemBill).text = item?.fcreatetime
        }
        if(!TextUtils.isEmpty(item?.famount)){
            helper!!.getView<TextView>(R.id.tv_amount_itemBill).text = item?.famount+" ECOC"
        }
    }
}
