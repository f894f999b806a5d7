/*
 * Shows a list of strings as images: Glide loads each string as a source into the item layout's
 * image_main view, skipping rows where that view is missing.
 */
package com.valsaza.moudleaicc.activity.aicc.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R

class ActivityAdapter(data: MutableList<String>?):BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_activity,data){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.let {
            it.getView<ImageView>(R.id.image_main)?.let { it1 ->
                Glide.with(mContext).load(item).into(it1)
            }
        }
    }
}
