package com.valsaza.moudleaicc.bean

/**
 * One region of the city.json asset: a province has parentId 0, a city has its province's id as
 * parentId, and a district (level 3) its city's id.
 */
class ResultBean {
    var id: Int? = null
    var fullName: String = ""
    var parentId: Int? = null
    var level: Int? = null
}
