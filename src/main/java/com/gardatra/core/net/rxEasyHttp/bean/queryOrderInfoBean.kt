/*
 * Holds one order's details: buyer and seller fields, appeal state, amounts and remaining time,
 * plus a nullable list of payment entries; each scalar is a nullable string defaulting to null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class queryOrderInfoBean : Serializable {
     var buyfrealname:String? = null
     var buyftelephone:String? = null
     var coinName:String? = null
     var fAppealHandleResult:String? = null
     var fAppealRemark:String? = null
     var fAppealStatus:String? = null
     /**
      * Null rather than empty when unset; each element is a nested payment entry.
      */
     var fOtcPayments:List<fOtcPaymentss>? = null
     var famount:String? = null
     var fbussinessIdentifier:String? = null
     var fcoinid:String? = null
     var fcount:String? = null
     var fcreatetime:String? = null
     var fid:String? = null
     var forderid:String? = null
     var fprice:String? = null
     var fstatus:String? = null
     var isAppealUser:String? = null
     var isBuy:String? = null
     var isIm:String? = null
     /**
      * Both remaining-time values are strings, so any countdown must parse them first.
      */
     var remainingTime:String? = null
     var remainingTimeLong:String? = null
     var sellfrealname:String? = null
     var sellftelephone:String? = null


    /**
     * Some payment entry fields share names with order fields, such as fid, fstatus and
     * fcreatetime, but they describe the entry.
     */
    class fOtcPaymentss {
         var faccount:String? = null
         var fbankname:String? = null
         var fbranchinfo:String? = null
         var fcreatetime:String? = null
         var fid:String? = null
         var flasttime:String? = null
         var fname:String? = null
         var fpayName:String? = null
         var fpayid:String? = null
         var fqrcodeaddress:String? = null
         var fremittanceinfo:String? = null
         var fstatus:String? = null
         var ftradepassword:String? = null
         var fuid:String? = null
    }
}
