/*
 * Binds saved payment accounts into item_my_pay_account rows. Each row shows a status label from
 * fstatus, an icon and name chosen by fpayid, the holder's name and account, and delete and edit
 * buttons. Button taps are not handled here. They go to the one ChildItemChildClickListener set
 * through setOnRecyclerViewItemChildClickListener, together with a flag string, the row's current
 * position and its bean, so the caller decides what each action does.
 */
package com.valsaza.moudlemy.activity.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.PaymentListBean

class PayAccountAdapter(data: MutableList<PaymentListBean>) :
    BaseQuickAdapter<PaymentListBean, BaseViewHolder>(
        R.layout.item_my_pay_account,
        data
    ) {
    /**
     * Null until setOnRecyclerViewItemChildClickListener is called; until then both button taps do
     * nothing.
     */
    private var mChildClickListener: ChildItemChildClickListener? = null

    override fun convert(
        helper: BaseViewHolder?,
        item: PaymentListBean?
    ) {
        if (item != null) {
            val tvName: TextView = helper!!.getView(R.id.tv_yh_name)
            // fstatus 0 shows the first label; every other value, such as 1 or -1, shows the
            // second.
            if (item.fstatus == 0) {
                helper.setText(R.id.tv_type,"禁用")
            } else {
                helper.setText(R.id.tv_type,"可用")
            }
            when {
                // Only fpayid 0, 1 and 2 set the icon and name, and any other value leaves
                // tv_yh_name's icon and text untouched. Value 0 takes its name from fbankname,
                // while 1 and 2 use fixed text.
                item.fpayid == 0 -> {
                    val drawable: Drawable =
                        mContext.resources.getDrawable(R.mipmap.mill_ka)
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // here to its minimum size; without them the icon has zero size and does not
                    // show.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvName.setCompoundDrawables(
                        drawable,
                        null, null, null
                    )
                    tvName.setText(item.fbankname)
                }
                item.fpayid == 1 -> {
                    val drawable: Drawable =
                        mContext.resources.getDrawable(R.mipmap.mill_weixin)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvName.setCompoundDrawables(
                        drawable,
                        null, null, null
                    )
                    tvName.setText("微信")
                }

                item.fpayid == 2 -> {
                    val drawable: Drawable =
                        mContext.resources.getDrawable(R.mipmap.mill_zfb)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tvName.setCompoundDrawables(
                        drawable,
                        null, null, null
                    )
                    tvName.setText("支付宝")
                }
            }
            helper.setText(R.id.tv_user_name, item.fname)
            helper.setText(R.id.tv_user_card, item.faccount)
            // A new listener is attached on every bind, replacing the one left on a recycled row.
            // adapterPosition is read at tap time, so the reported position stays correct after
            // items move, while item is the bean captured at bind time.
            helper.getView<ImageView>(R.id.mBtnDelete).setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {
                    if (mChildClickListener!=null)
                        mChildClickListener!!.onItemChildClick("SC",helper.adapterPosition,item)
                }

            })
            // Works like the delete button above but passes "BJ" instead of "SC" as the flag.
            helper.getView<ImageView>(R.id.mBtnEdit).setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {
                    if (mChildClickListener!=null)
                        mChildClickListener!!.onItemChildClick("BJ",helper.adapterPosition,item)
                }

            })
        }
    }

    fun setOnRecyclerViewItemChildClickListener(childClickListener: ChildItemChildClickListener) {
        mChildClickListener = childClickListener
    }

    /**
     * Receives both button actions for a row; the flag tells them apart.
     */
    interface ChildItemChildClickListener {
        fun onItemChildClick(flag:String,position: Int, item: PaymentListBean)
    }
}
