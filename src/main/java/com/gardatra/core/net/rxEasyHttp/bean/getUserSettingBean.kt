/*
 * Holds a user settings record as an optional nested object whose values, including withdrawal and
 * recharge limits and fees, are all nullable strings defaulting to empty.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * 查询SETING
 */
class getUserSettingBean : Serializable {
    /**
     * Null until assigned, so callers must null-check it before reading the nested fields.
     */
    var userSetting: userSettings? = null

    class userSettings {
           var id :String? = ""
           var coinId :String? = ""
           var levelVip :String? = ""
           var withdrawMax :String? = ""
           var withdrawMin :String? = ""
           var withdrawFee :String? = ""
           var withdrawTimes :String? = ""
           var withdrawDayLimit :String? = ""
           var rechargeMin :String? = ""
           var gmtCreate :String? = ""
           var gmtModified :String? = ""
           var version :String? = ""
    }
}
