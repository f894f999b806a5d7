/*
 * Renders each shop order as one list row and forwards taps to a registered ShopOrderItemClick.
 * convert fills the shop name, time, price, quantity, goods name, style and image from the bean.
 * It then picks the status label and the look of the operate button from logisticsStatus. Click
 * handlers are attached on every bind and read the listener field only when a tap happens, so
 * setShopOrderItemClick may be called before or after rows are bound.
 */
package com.valsaza.moudleaicc.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudleaicc.R
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderListBean
import com.gardatra.core.utils.Tools

class ShopOrderAdapter(data: MutableList<ShopOrderListBean>?) :
    BaseQuickAdapter<ShopOrderListBean, BaseViewHolder>(R.layout.item_shop_order, data) {

    /**
     * Stays null until setShopOrderItemClick runs; while it is null, both click handlers do
     * nothing because of the safe call.
     */
    private var shopOrderItemClick: ShopOrderItemClick? = null
    /**
     * onOrderClickListener is fired by the whole row container and onOperateClickListener only by
     * the operate button; both receive the bound bean and the holder's adapter position.
     */
    interface ShopOrderItemClick {
        fun onOrderClickListener(v: View, item:ShopOrderListBean,position: Int)

        fun onOperateClickListener(v: View, item:ShopOrderListBean,position: Int)
    }

    fun setShopOrderItemClick(shopOrderItemClick: ShopOrderItemClick) {
        this.shopOrderItemClick = shopOrderItemClick
    }


    /**
     * A null item returns at once, so none of the row's views are written for it.
     */
    override fun convert(helper: BaseViewHolder?, item: ShopOrderListBean?) {
        if (item == null) {
            return
        }
        helper!!.getView<TextView>(R.id.tv_shopName_shopOrder).text = item.coinName

        if(!TextUtils.isEmpty(item.createTime))
            // Appending "000" multiplies the numeric string by a thousand before formatting, so
            // "12" becomes "12000"; when createTime is null or empty this view is not written.
            helper.getView<TextView>(R.id.tv_time_shopOrder).text =
                "下单时间：${Tools.formatDate(item.createTime + "000")}"
        // This is plain string concatenation, so an orderPrice of "5" shows as "5" directly
        // followed by the coin name.
        helper.getView<TextView>(R.id.tv_price_shopOrder).text =
            item.orderPrice + item.coinName


//  0：待付款   1：待发货   2：已发货   3：已完成   4：已退款  5:已取消


        when (item.logisticsStatus) {
            "0" -> {
                // Each branch sets the button's visibility itself because rows are recycled
                // between orders. Codes 0 and 2 show the button on the blue background and code 1
                // on grey. A code outside 0 to 5 matches no branch, so neither the label nor the
                // button is written.
                helper.getView<TextView>(R.id.tv_status_shopOrder).text = "待付款"
                helper.getView<TextView>(R.id.tv_operate_shopOrder).text =
                    "立即支付"
                helper.getView<TextView>(R.id.tv_operate_shopOrder).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_operate_shopOrder)
                    .setBackgroundResource(R.drawable.shape_shop_coin_blue)

            }

            "1" -> {
                helper.getView<TextView>(R.id.tv_status_shopOrder).text = "待发货"

                helper.getView<TextView>(R.id.tv_operate_shopOrder).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_operate_shopOrder).text =
                    "确认收货"
                helper.getView<TextView>(R.id.tv_operate_shopOrder)
                    .setBackgroundResource(R.drawable.shape_shop_coin_grey)
            }

            "2" -> {
                helper.getView<TextView>(R.id.tv_status_shopOrder).text = "已发货"
                helper.getView<TextView>(R.id.tv_operate_shopOrder).text =
                    "确认收货"
                helper.getView<TextView>(R.id.tv_operate_shopOrder).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_operate_shopOrder)
                    .setBackgroundResource(R.drawable.shape_shop_coin_blue)
            }

            "3" -> {
                helper.getView<TextView>(R.id.tv_status_shopOrder).text = "已完成"
                // Statuses 3, 4 and 5 hide the button, so the operate callback cannot fire for
                // those rows.
                helper.getView<TextView>(R.id.tv_operate_shopOrder).visibility = View.GONE
            }

            "4" -> {
                helper.getView<TextView>(R.id.tv_status_shopOrder).text = "已退款"
                helper.getView<TextView>(R.id.tv_operate_shopOrder).visibility = View.GONE
            }

            "5" -> {
                helper.getView<TextView>(R.id.tv_status_shopOrder).text = "已取消"
                helper.getView<TextView>(R.id.tv_operate_shopOrder).visibility = View.GONE
            }
        }
        // detail here and goods below are dereferenced with !!, so a bean missing either throws
        // while binding.
        helper.getView<TextView>(R.id.tv_count_shopOrder).text = "数量：" + item.detail!!.count

        item.goods.let {
            helper.getView<TextView>(R.id.tv_name_shopOrder).text = it!!.name
            val formatName = "款式：" + it.formatName
            val url = it.url
            Glide.with(mContext)
                .load(url)
                .into(helper.getView<ImageView>(R.id.iv_shop_order))
            helper.getView<TextView>(R.id.tv_format_shopOrder).text = formatName

        }
        // adapterPosition is read when the tap happens rather than captured at bind time, so the
        // reported index reflects later inserts or removals.
        helper.getView<LinearLayout>(R.id.ll_shop_order).setOnClickListener { v ->
            shopOrderItemClick?.onOrderClickListener(v,item,helper.adapterPosition)

        }
        helper.getView<TextView>(R.id.tv_operate_shopOrder).setOnClickListener { v ->
            shopOrderItemClick?.onOperateClickListener(v,item,helper.adapterPosition)
        }

    }


}
