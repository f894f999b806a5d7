/*
 * Holds one page of listing entries with its page number and size, which default to page 1 with 10
 * entries; the entry list stays null until assigned.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class listAdvertiseBean:Serializable{
    var pageNumber:Int =1
    var pageSize:Int =10
    /**
     * Null, not an empty list, until set, so iterate only after a null check.
     */
    var jsonArray : MutableList<jsonArrays>? = null

    class jsonArrays{
         var appLogo:String? = null
         var creditRate:String? = null
         var currencyName:String? = null
         var fauthType:String? = null
         var fcoinName:String? = null
         var fcoinid:String? = null
         var fcurrency:String? = null
         var fleftcount:String? = null
         var fprice:String? = null
         var fremarks:String? = null
         var fsuccessamount:String? = null
         var id:String? = null
         /**
          * These three payment flags are Ints defaulting to 0, while every other entry field is a
          * nullable string defaulting to null.
          */
         var isAlipay:Int =0
         var isBank:Int =0
         var isWechat:Int =0
         var limitPrice:String? = null
         var maxnum:String? = null
         var minnum:String? = null//最小单笔交易量
         var name:String? = null
         var nickName:String? = null
         var totalValue:String? = null
         var vip:String? = null
    }
}
