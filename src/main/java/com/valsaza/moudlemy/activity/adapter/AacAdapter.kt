/*
 * Binds each address entry to a row that shows its remark and its address, and passes taps on the
 * row's controls to the caller. The edit icon uses the library's own child-click mechanism. Delete
 * and detail taps go to the listener set with setOnRecyclerViewItemChildClickListener, tagged with
 * a flag string. If no listener has been set, those two taps do nothing.
 */
package com.valsaza.moudlemy.activity.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean

class AacAdapter(data: List<MoneyAddressBean.AddresBean>?) :
    BaseQuickAdapter<MoneyAddressBean.AddresBean, BaseViewHolder>(R.layout.item_aac_address,data) {

    /**
     * Null until setOnRecyclerViewItemChildClickListener is called, so the ?. calls below skip the
     * callback until then.
     */
    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: MoneyAddressBean.AddresBean?) {
        item?.let {
            //备注or线下渠道
            helper!!.setText(R.id.tv_name, it.fremark)
            //地址
            helper.setText(R.id.tv_msg, it.fadderess)
            //编辑
            helper.addOnClickListener(R.id.iv_edit)
            //删除
            helper.getView<ImageView>(R.id.mBtnDelete).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // reflects the row's current place in the list.
                    mChildClickListener?.onItemChildClick("SC", helper.adapterPosition, it)
                }
            })
            //详情
            helper.getView<LinearLayout>(R.id.OnClick).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    mChildClickListener?.onItemChildClick("DJ", helper.adapterPosition, it)
                }
            })

        }
    }

    interface ChildItemChildClickListener {
        /**
         * 内部控件点击后的回调方法
         */
        fun onItemChildClick(flag: String, position: Int, item: MoneyAddressBean.AddresBean)
    }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        this.mChildClickListener = childClickListener
    }



}
