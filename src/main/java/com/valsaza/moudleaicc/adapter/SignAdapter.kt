/*
 * Binds sign-in day entries into a list, showing a day label for each and colouring it by whether
 * isSignin equals "1".
 */
package com.valsaza.moudleaicc.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.SignBean

class SignAdapter(data: MutableList<SignBean.FullDay>?):BaseQuickAdapter<SignBean.FullDay, BaseViewHolder>(R.layout.item_sign,data) {

    interface ChildChildClickListener {
        fun onItemChildClick(
            view: View,
            item: SignBean.FullDay,
            positon: Int,
        )
    }

    /**
     * 点击事件
     */
    private var mChildClickListener: ChildChildClickListener? = null
    fun checkClickListener(childClickListener: ChildChildClickListener) {
        mChildClickListener = childClickListener
    }

    override fun convert(helper: BaseViewHolder?, item: SignBean.FullDay) {
    // A value with a dash is shown only if it splits into three or more parts, and then as its
    // third part: "a-b-c" shows "c", while "a-b" leaves the text unset. A value without a dash is
    // shown whole, and a null signinTime skips this step.
    item.signinTime?.let {
        if (it.contains("-")) {
            if (it.split("-").size > 2) helper!!.getView<TextView>(R.id.tv_itemSign).text =
                it.split("-")[2]
        }else{
            helper!!.getView<TextView>(R.id.tv_itemSign).text = it
        }
    }

    // Signed days hide view_isToday and turn blue; any other isSignin value, null included, gets
    // the dark grey colour.
    if (item.isSignin=="1") {
        helper!!.getView<View>(R.id.view_isToday).setVisibility(View.GONE)
        helper.getView<TextView>(R.id.tv_itemSign).setTextColor(Color.parseColor("#FF1989FA"))
    } else{
        helper!!.getView<TextView>(R.id.tv_itemSign).setTextColor(Color.parseColor("#333333"))
    }
    }


}
