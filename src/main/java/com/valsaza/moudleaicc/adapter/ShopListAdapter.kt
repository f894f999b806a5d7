/*
 * Binds goods to shop list rows, showing name, price, an image loaded with Glide and a tag image.
 * A row tap is passed with the item and adapter position to the ChildChildClickListener set
 * through checkClickListener, if any.
 */
package com.valsaza.moudleaicc.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.GoodsListBean

class ShopListAdapter(data: List<GoodsListBean>?) :
    BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.item_shop_list, data) {
    override fun convert(
        helper: BaseViewHolder?,
        item: GoodsListBean?
    ) {
        if (item == null) return
        helper!!.getView<TextView>(R.id.tv_goodName_item_shop).text = item.goodsName
        helper.getView<TextView>(R.id.tv_goodPrice_item_shop).text = item.price
        // When img is null, no load is started and the ImageView is left as it is.
        item.img?.let { Glide.with(mContext).load(it).into(helper.getView<ImageView>(R.id.iv_item_shop)) }
        helper.getView<RelativeLayout>(R.id.ll_item_shop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mChildClickListener != null) {
                    mChildClickListener?.onItemChildClick(
                        v!!,
                        item,
                        helper.adapterPosition
                    )
                }
            }
        })
       // The tag is shown only when coinId equals "68"; an empty or null coinId hides it. Both
       // branches set visibility, so a recycled row never keeps the previous row's tag state.
       if(!TextUtils.isEmpty(item!!.coinId)&&item.coinId=="68"){
           helper.getView<ImageView>(R.id.iv_guliTag_itemShop).visibility = View.VISIBLE
       }else{
           helper.getView<ImageView>(R.id.iv_guliTag_itemShop).visibility = View.GONE
       }

    }
    /**
     * Null until checkClickListener is called; row taps are ignored until then.
     */
    private var mChildClickListener: ChildChildClickListener? = null
    fun checkClickListener(childClickListener: ChildChildClickListener) {
        mChildClickListener = childClickListener
    }
    interface ChildChildClickListener {
        fun onItemChildClick(v: View, item: GoodsListBean?, positon: Int)
    }
}
