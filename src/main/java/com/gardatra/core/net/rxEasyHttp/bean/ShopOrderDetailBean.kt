/*
 * Holds one shop order's goods, price, logistics and coin fields as strings, with the delivery
 * address nested as an AddressBean.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ShopOrderDetailBean : Serializable{
    var logistics_status: String? = null
    var receive_type: String? = null
    var goodsPrice: String? = null
    var goodsId: String? = null
    var goodsFormatName: String? = null
    var create_time: String? = null
    var address_update_size: String? = null
    var goodsDesc: String? = null
    var remark: String? = null
    var goodsName: String? = null
    var goodsPicture: String? = null
    var count: String? = null
    var logistics_number: String? = null
    var order_number: String? = null
    /**
     * Java serialization of this order also serializes userAddress, so AddressBean must be
     * Serializable whenever this field is set.
     */
    var userAddress: AddressBean? = null
    var order_price: String? = null
    var coin_id: String? = null
    var coinName: String? = null
}
