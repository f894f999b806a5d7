/*
 * Binds a FileterData item to a card with up to three gain slots. Each slot shows a trade name, an
 * approximate CNY price, a signed change percent and a price, colored by whether the change is
 * negative. Each bound slot stores its bean as the view tag and registers a child click, so the
 * adapter's item-child-click listener can tell which entry was tapped.
 */
package com.valsaza.moudleaicc.adapter

import android.graphics.Color
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.FileterData

/**
 * Each item fills up to three fixed slots, ll0_gain to ll2_gain, from its dataList. Every slot is
 * hidden first and then made visible only when its entry is bound.
 */
class BiggainAdapter(data: MutableList<FileterData>?) :
    BaseQuickAdapter<FileterData, BaseViewHolder>(R.layout.item_home_big_gain, data){
    override fun convert(helper: BaseViewHolder?, item: FileterData?) {
        // All three slots are reset first because the holder may be recycled from an item with
        // more entries; without this, a one-entry item could still show old slots 1 and 2.
        helper?.setVisible(R.id.ll0_gain, false)
        helper?.setVisible(R.id.ll1_gain, false)
        helper?.setVisible(R.id.ll2_gain, false)
        // A null item, a null dataList or an empty one shows no slot.
        item?.dataList?.let { dataList ->
        for (i in 0 until dataList.size) {
            // The index only picks which slot to fill; each branch reads its own fixed position in
            // dataList rather than dataList[i].
            when (i){
                0->{
                    val indexmarketFilterBean = dataList[0]
                    // A null entry leaves its slot hidden from the reset above.
                    if (indexmarketFilterBean != null) {
                        helper!!.setVisible(R.id.ll0_gain, true)
                        helper.setText(R.id.tv_name_gain, indexmarketFilterBean.tradeName)
                        helper.setText(R.id.tv_money_gain, "≈"+indexmarketFilterBean.priceCNY + " CNY")
                        // The change and price texts and their colors are written only inside this
                        // check, so a null rose leaves those views as they were on the holder.
                        if (indexmarketFilterBean.rose != null) {
                            // A leading minus keeps the rose as it is and uses the first color;
                            // anything else gets a plus sign and the second color, so "-1.25"
                            // shows "-1.25%" and "3.4" shows "+3.4%".
                            if (indexmarketFilterBean.rose!!.startsWith("-")) {
                                helper.setTextColor(R.id.tv_up_or_down_gain, Color.parseColor("#FFD14B64"))
                                helper.setTextColor(R.id.tv_point_num_gain, Color.parseColor("#FFD14B64"))
                                helper.setText(R.id.tv_up_or_down_gain, indexmarketFilterBean.rose + "%")
                                helper.setText(R.id.tv_point_num_gain, indexmarketFilterBean.price)
                            } else {
                                helper.setTextColor(R.id.tv_up_or_down_gain, Color.parseColor("#FF04AD8E"))
                                helper.setTextColor(R.id.tv_point_num_gain, Color.parseColor("#FF04AD8E"))
                                helper.setText(R.id.tv_up_or_down_gain, "+" + indexmarketFilterBean.rose + "%")
                                helper.setText(R.id.tv_point_num_gain, indexmarketFilterBean.price)
                            }
                        }
                        // The tag lets a click handler recover the bean from the clicked view
                        // alone.
                        helper.getView<LinearLayout>(R.id.ll0_gain).tag = indexmarketFilterBean
                        // Taps on this slot go to the adapter's OnItemChildClickListener with the
                        // row position, not the slot index, so the view id or tag is what tells
                        // the slots apart.
                        helper.addOnClickListener(R.id.ll0_gain)
                    }
                }
                1->
                {
                    // Slots 1 and 2 repeat slot 0's binding with their own view ids.
                    val indexmarketFilterBean = dataList[1]
                    if (indexmarketFilterBean != null) {
                        helper!!.setVisible(R.id.ll1_gain, true)
                        helper.setText(R.id.tv_name1_gain, indexmarketFilterBean.tradeName)
                        helper.setText(R.id.tv_money1_gain, "≈"+indexmarketFilterBean.priceCNY + " CNY")
                        if (indexmarketFilterBean.rose != null) {
                            if (indexmarketFilterBean.rose!!.startsWith("-")) {
                                helper.setTextColor(R.id.tv_up_or_down1_gain, Color.parseColor("#FFD14B64"))
                                helper.setTextColor(R.id.tv_point_num1_gain, Color.parseColor("#FFD14B64"))
                                helper.setText(R.id.tv_up_or_down1_gain, indexmarketFilterBean.rose + "%")
                                helper.setText(R.id.tv_point_num1_gain, indexmarketFilterBean.price)
                            } else {
                                helper.setTextColor(R.id.tv_up_or_down1_gain, Color.parseColor("#FF04AD8E"))
                                helper.setTextColor(R.id.tv_point_num1_gain, Color.parseColor("#FF04AD8E"))
                                helper.setText(R.id.tv_up_or_down1_gain, "+" + indexmarketFilterBean.rose + "%")
                                helper.setText(R.id.tv_point_num1_gain, indexmarketFilterBean.price)
                            }
                        }
                        helper.getView<LinearLayout>(R.id.ll1_gain).tag = indexmarketFilterBean
                        helper.addOnClickListener(R.id.ll1_gain)
                    }
                }
                // every index past the second fills the third slot
                else->{
                    // This always reads index 2, so with five entries, indices 2, 3 and 4 all bind
                    // dataList[2] and later entries never appear.
                    val indexmarketFilterBean = dataList[2]
                    if (indexmarketFilterBean != null) {
                        helper!!.setVisible(R.id.ll2_gain, true)
                        helper.setText(R.id.tv_name2_gain, indexmarketFilterBean.tradeName)
                        helper.setText(R.id.tv_money2_gain, "≈"+indexmarketFilterBean.priceCNY + " CNY")
                        if (indexmarketFilterBean.rose != null) {
                            if (indexmarketFilterBean.rose!!.startsWith("-")) {
                                helper.setText(R.id.tv_up_or_down2_gain, indexmarketFilterBean.rose + "%")
                                helper.setText(R.id.tv_point_num2_gain, indexmarketFilterBean.price)
                                helper.setTextColor(R.id.tv_up_or_down2_gain, Color.parseColor("#FFD14B64"))
                                helper.setTextColor(R.id.tv_point_num2_gain, Color.parseColor("#FFD14B64"))
                            } else {
                                helper.setTextColor(R.id.tv_up_or_down2_gain, Color.parseColor("#FF04AD8E"))
                                helper.setTextColor(R.id.tv_point_num2_gain, Color.parseColor("#FF04AD8E"))
                                helper.setText(R.id.tv_up_or_down2_gain, "+" + indexmarketFilterBean.rose + "%")
                                helper.setText(R.id.tv_point_num2_gain, indexmarketFilterBean.price)
                            }
                        }
                        helper.getView<LinearLayout>(R.id.ll2_gain).tag = indexmarketFilterBean
                        helper.addOnClickListener(R.id.ll2_gain)
                    }
                }
            }

        }
        }
    }
  }
