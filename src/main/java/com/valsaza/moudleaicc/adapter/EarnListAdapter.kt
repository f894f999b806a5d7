/*
 * Binds earnings records to item_earn_list rows, and the coin_id decides which of two arrangements
 * the same four text views take. For coin "68" the type label is hidden, the account slot shows
 * the date, the time slot shows the text, and the amount is coloured by its sign. For other coins
 * the type label shows the text, the account slot shows the sender name, the time slot shows the
 * date, and the amount is always blue. Each field writes an empty string when it is empty, so a
 * recycled row does not keep an old value.
 */
package com.valsaza.moudleaicc.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.EarningsBean
import com.gardatra.core.utils.Tools

import org.jetbrains.anko.textColor

class EarnListAdapter(data: MutableList<EarningsBean>?) :
    BaseQuickAdapter<EarningsBean, BaseViewHolder>(R.layout.item_earn_list, data) {

    private var mListType: Int = 0
    override fun convert(helper: BaseViewHolder?, item: EarningsBean?) {
        if (item == null) {
            return
        }
        // Registers the row container as a child click target, so the base adapter reports taps on
        // it to its item child click listener along with the row position.
        helper!!.addOnClickListener(R.id.ll_earnList)
        // coin_id is compared as a string, so any other value, including null, takes the else
        // branch.
        if (item.coin_id == "68") {
            helper.getView<TextView>(R.id.tv_type_itemEarn).visibility = View.GONE
            if (!TextUtils.isEmpty(item.create_time)) {
                // Appending "000" scales the numeric string by 1000 before Tools.formatDate, e.g.
                // "1600000000" becomes "1600000000000"; the other branch formats create_time the
                // same way.
                helper.getView<TextView>(R.id.tv_account_itemEarn).text =
                    Tools.formatDate(item.create_time + "000")
            } else {
                helper.getView<TextView>(R.id.tv_account_itemEarn).text = ""
            }
            if (!TextUtils.isEmpty(item.text)) {
                helper.getView<TextView>(R.id.tv_time_itemEarn).text = item.text
            } else {
                helper.getView<TextView>(R.id.tv_time_itemEarn).text = ""
            }
            if (!TextUtils.isEmpty(item.earnings)) {
                helper.getView<TextView>(R.id.tv_count_itemEarn).text = item.earnings
                // The sign is read from the text itself, so "-5.2" is shown in orange while "5.2"
                // and "+5.2" are shown in blue.
                if (item.earnings!!.startsWith("-")) {
                    helper.getView<TextView>(R.id.tv_count_itemEarn)
                        .textColor = Color.parseColor("#FFFA6400")
                } else {
                    helper.getView<TextView>(R.id.tv_count_itemEarn)
                        .textColor = Color.parseColor("#FF2868DA")
                }
            } else {
                helper.getView<TextView>(R.id.tv_count_itemEarn).text = ""
            }
        } else {
            // This branch sets blue whatever the sign, which also replaces an orange left by a
            // recycled coin-68 row.
            helper.getView<TextView>(R.id.tv_count_itemEarn)
                .textColor = Color.parseColor("#FF2868DA")
            // Visibility is restored here because a recycled row may have been hidden by the
            // coin-68 branch.
            helper.getView<TextView>(R.id.tv_type_itemEarn).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(item.fromUserName)) {
                helper.getView<TextView>(R.id.tv_account_itemEarn).text = item.fromUserName
            } else {
                helper.getView<TextView>(R.id.tv_account_itemEarn).text = ""
            }
            if (!TextUtils.isEmpty(item.text)) {
                helper.getView<TextView>(R.id.tv_type_itemEarn).text = item.text
            } else {
                helper.getView<TextView>(R.id.tv_type_itemEarn).text = ""
            }
            if (!TextUtils.isEmpty(item.create_time)) {
                helper.getView<TextView>(R.id.tv_time_itemEarn).text =
                    Tools.formatDate(item.create_time + "000")
            } else {
                helper.getView<TextView>(R.id.tv_time_itemEarn).text = ""
            }
            if (!TextUtils.isEmpty(item.earnings)) {
                helper.getView<TextView>(R.id.tv_count_itemEarn).text = item.earnings
            } else {
                helper.getView<TextView>(R.id.tv_count_itemEarn).text = ""
            }
        }

    }

    /**
     * A null argument leaves the stored value unchanged.
     */
    fun setListType(listType: Int?) {
        if (listType != null) {
            mListType = listType
        }
    }
}
