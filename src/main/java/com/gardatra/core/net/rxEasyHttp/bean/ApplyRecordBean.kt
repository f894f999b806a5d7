/*
 * Describes one page of application records: pagination details plus the page's list of
 * ApplyRecordList entries. Every pagination value, including page numbers, counts and the yes/no
 * flags, is held as a nullable string. Callers must parse or compare text rather than numbers or
 * booleans. The fields are private, with only getters and no setters. Values therefore reach them
 * only through code that writes fields directly, such as reflection-based JSON parsing. The nested
 * record type follows the same getter-only pattern.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * Any pagination value missing from the source stays null and is returned as null by its getter.
 */
class ApplyRecordBean : Serializable{
    private var endRow: String? = null
    private var firstPage: String? = null
    private var hasNextPage: String? = null
    private var hasPreviousPage: String? = null
    /**
     * As a private property it gets no generated getter, so the explicit isFirstPage() function
     * does not clash with it, and the same is true of isLastPage.
     */
    private var isFirstPage: String? = null
    private var isLastPage: String? = null
    private var lastPage: String? = null
    private var navigatePages: String? = null
    private var nextPage: String? = null
    private var orderBy: String? = null
    /**
     * pageNum, pageSize, pages and total are strings, so arithmetic on them needs a parse, which
     * fails on null or non-numeric text.
     */
    private var pageNum: String? = null
    private var pageSize: String? = null
    private var pages: String? = null
    private var prePage: String? = null
    private var size: String? = null
    private var startRow: String? = null
    private var total: String? = null
    /**
     * list is the only public property, settable from outside. It is null when no list was
     * supplied, so callers must handle that as well as an empty list.
     */
    var list: List<ApplyRecordList>? = null


    fun getEndRow(): String? {
        return endRow
    }



    fun getFirstPage(): String? {
        return firstPage
    }



    /**
     * The value is returned as text, so a check against "true" is a string comparison.
     */
    fun getHasNextPage(): String? {
        return hasNextPage
    }



    fun getHasPreviousPage(): String? {
        return hasPreviousPage
    }



    fun isFirstPage(): String? {
        return isFirstPage
    }

    fun isLastPage(): String? {
        return isLastPage
    }



    fun getLastPage(): String? {
        return lastPage
    }



    fun getNavigatePages(): String? {
        return navigatePages
    }



    fun getNextPage(): String? {
        return nextPage
    }



    fun getOrderBy(): String? {
        return orderBy
    }



    fun getPageNum(): String? {
        return pageNum
    }



    fun getPageSize(): String? {
        return pageSize
    }



    fun getPages(): String? {
        return pages
    }



    fun getPrePage(): String? {
        return prePage
    }



    fun getSize(): String? {
        return size
    }



    fun getStartRow(): String? {
        return startRow
    }



    fun getTotal(): String? {
        return total
    }



    /**
     * Holds one application record. Amounts, ids and times are all nullable strings with
     * getter-only access, like the outer page.
     */
    class ApplyRecordList {
        private var activityId: String? = null
        private var applyAmount: String? = null
        private var buyCoinName: String? = null
        private var buyCoinid: String? = null
        private var createTime: String? = null
        private var currentRound: String? = null
        private var fuid: String? = null
        private var id: String? = null
        private var orderNumber: String? = null
        /**
         * payAmount and applyAmount are text, so any sum or comparison has to parse them first.
         */
        private var payAmount: String? = null
        private var sellCoinName: String? = null
        private var sellCoinid: String? = null



        fun getActivityId(): String? {
            return activityId
        }



        fun getApplyAmount(): String? {
            return applyAmount
        }



        fun getBuyCoinName(): String? {
            return buyCoinName
        }



        fun getBuyCoinid(): String? {
            return buyCoinid
        }



        fun getCreateTime(): String? {
            return createTime
        }



        fun getCurrentRound(): String? {
            return currentRound
        }



        fun getFuid(): String? {
            return fuid
        }



        fun getId(): String? {
            return id
        }



        fun getOrderNumber(): String? {
            return orderNumber
        }



        fun getPayAmount(): String? {
            return payAmount
        }



        fun getSellCoinName(): String? {
            return sellCoinName
        }



        fun getSellCoinid(): String? {
            return sellCoinid
        }

    }
}
