/*
 * Mutable response holder: code, message, time, and a nested ResultBean result list.
 */
package com.valsaza.moudleaicc.bean

class CityTestData {

    var returnCode: String? = null
    var msg: String? = null
    var returnTime: Int? = null
    var data: CityData? = null



    class CityData {
        var result: List<ResultBean>? = null
    }


}
