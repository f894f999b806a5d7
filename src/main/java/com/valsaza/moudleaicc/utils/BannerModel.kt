package com.valsaza.moudleaicc.utils

/**
 * What a BGABanner shows: one image url and one tip per page, at the same index.
 */
class BannerModel {
    var imgs: MutableList<String> = ArrayList()
    var tips: MutableList<String> = ArrayList()
}
