/*
 * A serializable holder of one delivery address: contact name and mobile, province, city and
 * district ids, the street text and the default flag, each null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class AddressBean : Serializable {
    var id: String? = null
    var name: String? = null
    var mobile: String? = null
    var provinceId: String? = null
    var cityId: String? = null
    var districtId: String? = null
    var address: String? = null
    /**
     * "1" for the default address, "2" otherwise.
     */
    var isDefault: String? = null
}
