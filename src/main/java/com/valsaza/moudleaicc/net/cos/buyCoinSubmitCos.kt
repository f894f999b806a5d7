/*
 * Declares the trading contract. The Presenter submits buy and sell orders in several variants,
 * cancels entrusts, adds self-selected pairs and fetches capital, entrusts, full depth and coin
 * market data, all from string maps. The View has one callback per request. Order actions return a
 * String payload, while the queries return typed beans.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.TradinggetCoinMarketBean
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean
import com.gardatra.core.net.rxEasyHttp.bean.getFullDepthBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserTradeCapitalBean
import com.zhouyou.http.model.ApiResult

class buyCoinSubmitCos {
    interface View:BaseView{
        /**
         * Buy and sell submissions, including the _ECOC and cny variants below, report only a
         * String payload.
         */
        fun buyCoinSubmitSuc(objects: ApiResult<String>)
        fun sellCoinSubmitSuc(objects: ApiResult<String>)
        fun getUserTradeCapitalSuc(objects: ApiResult<getUserTradeCapitalBean>)
        fun getUserEntrustSuc(objects: ApiResult<getUserEntrustBean>)
        fun buyCoinSubmit_ECOCSuc(objects: ApiResult<String>)
        fun sellCoinSubmit_ECOCSuc(objects: ApiResult<String>)
        fun cnybuySuc(objects: ApiResult<String>)
        fun cnysellSuc(objects: ApiResult<String>)
        fun getFullDepthSuc(objects: ApiResult<getFullDepthBean>)
        fun getCoinMarketAiccSuc(objects: ApiResult<TradinggetCoinMarketBean>)
        /**
         * This has the same name as the Presenter's addself, told apart only by parameter type,
         * and it is the only callback here without the Suc suffix.
         */
        fun addself(objects: ApiResult<addselfBean>)
        fun cancelEntrustSuc(objects: ApiResult<String>)
    }
    interface Presenter{
        fun buyCoinSubmit(map:HashMap<String,String>)
        fun sellCoinSubmit(map:HashMap<String,String>)
        fun getUserTradeCapital(map:HashMap<String,String>)
        fun getUserEntrust(map:HashMap<String,String>)
        /**
         * The _ECOC variants are separate calls with their own callbacks and do not reuse
         * buyCoinSubmit or sellCoinSubmit.
         */
        fun buyCoinSubmit_ECOC(map:HashMap<String,String>)
        fun sellCoinSubmit_ECOC(map:HashMap<String,String>)
        fun cnybuy(map:HashMap<String,String>)
        fun cnysell(map:HashMap<String,String>)
        fun getFullDepth(map:HashMap<String,String>)
        fun getCoinMarketAicc(map:HashMap<String,String>)
        fun addself(map:HashMap<String,String>)
        fun cancelEntrust(map:HashMap<String,String>)
    }
}
