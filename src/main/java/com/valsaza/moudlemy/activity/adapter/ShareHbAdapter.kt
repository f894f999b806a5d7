/*
 * Shows poster thumbnails and marks one as selected. The row whose position equals index shows
 * iv_select and hides view_bg, and all others do the reverse. Setting selectIndex rebinds every
 * row, and during binding the adapter keeps the selected row's poster view so getSelectIv can
 * return it.
 */
package com.valsaza.moudlemy.activity.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.ShreaImgBean
import com.gardatra.core.utils.GlideUtils

class ShareHbAdapter(data: List<ShreaImgBean.InviteBgUrlBean>?) :
    BaseQuickAdapter<ShreaImgBean.InviteBgUrlBean, BaseViewHolder>(
        R.layout.item_share_hb,
        data
    ) {
    /**
     * Position of the selected poster. It starts at 0, so the first poster is selected until
     * selectIndex is set.
     */
    var index = 0
    /**
     * Poster ImageView of the selected row, set in convert and cleared when that view is rebound
     * to another position.
     */
    var mIvSelect: ImageView? = null

    override fun convert(
        helper: BaseViewHolder?,
        item: ShreaImgBean.InviteBgUrlBean?
    ) {
        if (item != null) {
            val iv_hb: ImageView = helper!!.getView(R.id.iv_hb)
            item.smaImage?.let { GlideUtils.setImg(mContext, it, iv_hb) }
            val iv_select: ImageView = helper.getView(R.id.iv_select)
            // Registers iv_hb so taps reach the item-child click listener of BaseQuickAdapter;
            // this class never changes index on a tap by itself.
            helper.addOnClickListener(R.id.iv_hb)
            if (index == helper.adapterPosition) {
                iv_select.visibility = View.VISIBLE
                helper.setVisible(R.id.view_bg, false)
                mIvSelect = iv_hb
            } else {
                helper.setVisible(R.id.view_bg, true)
                iv_select.visibility = View.GONE
                // A recycled view may still be held as the selected one; dropping it stops
                // getSelectIv from returning a view that now shows a different poster.
                if (mIvSelect === iv_hb) mIvSelect = null
            }
        }
    }

    var selectIndex: Int
        get() = index
        set(index) {
            this.index = index
            // A full refresh redraws both the old and the new selected rows.
            notifyDataSetChanged()
        }

    /**
     * Null while the selected row is not bound to a view.
     */
    fun getSelectIv() = mIvSelect
}
