/*
 * Binds saved postal addresses to list rows, showing name, phone, a default flag and a full
 * address built from region names. The region names come from the ResultBean list given to
 * setBeanResults. That list should be set before rows bind, because convert looks up each
 * AddressBean's province, city and district ids in it. Taps on edit, delete, the default radio
 * button and the whole row go, with the row's adapter position, to the single AddressItemClick
 * listener if one has been set.
 */
package com.valsaza.moudleaicc.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.bean.ResultBean
import com.gardatra.core.net.rxEasyHttp.bean.AddressBean

class PostAddressAdapter(data: List<AddressBean>?) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_post_address, data) {
    /**
     * Scratch string rebuilt for every row in convert; it is shared across rows, so it must be
     * reset before each lookup.
     */
    private var bean: String = ""
    /**
     * Region lookup list, empty until setBeanResults is called; while empty, no names match and
     * the detailed address of every row is cleared.
     */
    private var beanResults: ArrayList<ResultBean> = arrayListOf()

    fun setBeanResults(beanResults: List<ResultBean>) {
        this.beanResults = beanResults as ArrayList<ResultBean>
    }

    override fun convert(helper: BaseViewHolder?, item: AddressBean?) {
        if (item == null) return

        // The text is reset first; the province name, then city and district names are appended.
        // For example, names "P", "C", "D" and address "12 Road" show as "PCD12 Road". Ids are
        // compared as strings, so ResultBean.id is converted with toString first.
        bean = ""
        // Each match replaces the text, so if several entries share the province id, the last one
        // in the list wins.
        for (j in beanResults.indices) {
            if (item.provinceId == beanResults[j].id.toString()) {
                bean = ""
                bean = beanResults[j].fullName
            }
        }
        // The city and district loops append every match, so duplicate ids in beanResults would
        // repeat a name in the shown text.
        for (j in beanResults.indices) {
            if (item.cityId == beanResults[j].id.toString()) {
                bean += beanResults[j].fullName
            }
        }
        for (j in beanResults.indices) {
            if (item.districtId == beanResults[j].id.toString()) {
                bean += beanResults[j].fullName
            }
        }

        helper!!.getView<TextView>(R.id.tv_name).text = item.name
        helper.getView<TextView>(R.id.tv_phone).text = item.mobile
        // Clearing the listener before setting isChecked stops a recycled row from firing the
        // previous row's listener and reporting a default change the user never made.
        helper.getView<RadioButton>(R.id.rb_button).setOnCheckedChangeListener(null)
        // Only the string "1" counts as default; any other value, null included, leaves the button
        // unchecked.
        helper.getView<RadioButton>(R.id.rb_button).isChecked = item.isDefault == "1"
        // The detailed address is shown only when at least one region name was found; else cleared.
        if (!TextUtils.isEmpty(bean)) {
            helper.setText(R.id.tv_xiangxi, bean + item.address)
        } else {
            helper.setText(R.id.tv_xiangxi, "")
        }
        //编辑按钮点击事件
        helper.getView<TextView>(R.id.tv_edit).setOnClickListener { v: View? ->
            if (addressItemClick != null) addressItemClick!!.onEditClickListener(v!!, item!!, helper.adapterPosition)
        }
        //删除按钮点击事件
        helper.getView<TextView>(R.id.tv_dele).setOnClickListener{ v: View? ->
            if (addressItemClick != null) addressItemClick!!.onDeleteClickListener(v!!, item!!, helper.adapterPosition)
        }
        //默认地址按钮点击事件
        helper.getView<RadioButton>(R.id.rb_button)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    // Only a change to checked is reported, so unchecking never reaches the
                    // listener.
                    if (addressItemClick != null) addressItemClick!!.onDefaultClickListener(
                        buttonView!!, item!!, helper.adapterPosition
                    )
                }
            }
        //整个条目点击事件
        helper.getView<LinearLayout>(R.id.ll_item_postAddress).setOnClickListener { v: View? ->
            if (addressItemClick != null) addressItemClick!!.onChildItemClickListener(
                v!!,
                (item)!!,
                helper.adapterPosition
            )
        }
    }

    //单布局，item点击监听
    interface AddressItemClick {
        fun onEditClickListener(v: View, item: AddressBean, position: Int)
        fun onDeleteClickListener(v: View, item: AddressBean, position: Int)
        fun onDefaultClickListener(v: View, item: AddressBean, position: Int)
        fun onChildItemClickListener(v: View, item: AddressBean, position: Int)
    }

    /**
     * Null until setAddressItemClick is called; until then every tap in a row is ignored.
     */
    private var addressItemClick: AddressItemClick? = null

    fun setAddressItemClick(addressItemClick: AddressItemClick) {
        this.addressItemClick = addressItemClick
    }
}
