/*
 * Serializable holder whose every property has a private setter, so code outside the class can
 * read but not assign them. The class assigns nothing itself, so each value stays null, or zero
 * for the nested id, unless set by means such as reflection that bypass setters. A nested entry
 * type carries per-item values in a list.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class V2ApplyPreBean : Serializable {
    var round: String? = null
        private set
    /**
     * Nullable list of nested entries; callers must handle both null and an empty list.
     */
    var supportList: List<SupportList>? = null
        private set
    var minBuy: String? = null
        private set
    var maxBuy: String? = null
        private set
    var surplus: String? = null
        private set
    var applyUrl: String? = null
        private set
    var applyName: String? = null
        private set
    var applyIntroduce: String? = null
        private set
    var sellName: String? = null
        private set
    var smsCode: String? = null
        private set
    /**
     * A second, plain-string list alongside the single applyUrl; the two are not tied together by
     * any code here.
     */
    var applyUrls: List<String>? = null
        private set
    var surplusBf: String? = null
        private set
    var surplusTotal: String? = null
        private set

    /**
     * Each entry keeps the same read-only-from-outside rule; id defaults to 0 and every other
     * field to null.
     */
    class SupportList : Serializable {
        var id: Int = 0
            private set
        var price: String? = null
            private set
        var amount: String? = null
            private set
        var total: String? = null
            private set
        var activityId: String? = null
            private set
        var isdefault: String? = null
            private set
        var buyCoinId: String? = null
            private set
        var buyCoinName: String? = null
            private set
        var priceString: String? = null
            private set
        var buyMinBuy: String? = null
            private set
        var buyMinBuyStr: String? = null
            private set
        var buyMaxBuy: String? = null
            private set
        var buyMaxBuyStr: String? = null
            private set
        var createTime: String? = null
            private set

    }
}
