/*
 * Keeps route path strings as compile-time constants, grouped into one nested class per area, with
 * each path's first segment naming its group. Because the values are const val, they can also be
 * used where Kotlin requires constants, such as annotation arguments. MySub navigates with the
 * same literal as AICC_PATH_LOGIN instead of referencing it, so the two must be changed together.
 */
package com.welrevan.ktl.provider.router

/**
 * 主要存放路由的路径
 *
 */

object RouterPath {
    /**
     * This group holds a single path.
     */
    class FaceCenter {
        companion object {
            const val FACE_PATH_HOME = "/FCAECenter/home"
        }
    }

    /**
     * This group holds eight paths, all under the "/aiccCenter" segment.
     */
    class AiccCenter {
        companion object {
            const val AICC_PATH_HOME = "/aiccCenter/home"
            const val AICC_PATH_VYSY = "/aiccCenter/Vsys"
            const val AICC_PATH__SETTING = "/aiccCenter/Setting"
            const val AICC_PATH__INDEXHELP = "/aiccCenter/IndexHelp"
            const val AICC_PATH_AICCHD = "/aiccCenter/AiccHd"
            const val AICC_PATH_ACTIVITY = "/aiccCenter/Activity"
            /**
             * MySub uses this exact string for its login navigation after a 401.
             */
            const val AICC_PATH_LOGIN = "/aiccCenter/login"
            const val AICC_PATH_INVITE_LIST = "/aiccCenter/InviteList"
        }

    }

    /**
     * This group holds five paths under "/homeCenter"; the constant names do not always match
     * their last path segment.
     */
    class HomeCenter {
        companion object {
            const val HOME_PATH_HOME = "/homeCenter/home"
            const val HOME_PATH_BECOINNEWS = "/homeCenter/QuaritoNews"
            const val HOME_PATH_COMMUNITY = "/homeCenter/Community"
            const val HOME_PATH_ECOCPLAN = "/homeCenter/EcocPlan"
            const val HOME_PATH_DIVIDEND = "/homeCenter/Dividend"
        }

    }

    /**
     * All six paths share the first segment "/TraidngCenter" exactly as spelled, and any matching
     * path elsewhere must use the same spelling.
     */
    class TradingCenter {
        companion object {
            const val TRADING_PATH_TRADING = "/TraidngCenter/traidng"
            const val TRADING_PATH_COMMISSION = "/TraidngCenter/Commission"
            const val TRADING_PATH_TRADORDERHIS = "/TraidngCenter/TradOrderHis"
            const val OTC_PATH_TRADE_CHAT = "/TraidngCenter/Chat"
            const val OTC_PATH_TRADE_OTC_SHOP = "/TraidngCenter/OTCShop"
            const val OTC_PATH_TRADORDERHIS = "/TraidngCenter/OTCOrderHis"
        }


    }

    /**
     * This group holds sixteen paths under "/MyCenter"; MSG_CENTER belongs here even though it
     * lacks the MY_PATH_ prefix.
     */
    class MyCenter {
        companion object {
            const val MY_PATH_MONEYADDRESS = "/MyCenter/MoneyAddress"
            /**
             * Last segments differ in letter case across this group, such as "assets" and "safe"
             * against "MyTeam", so paths must be copied exactly.
             */
            const val MY_PATH_ASSEST = "/MyCenter/assets"
            const val MY_PATH_TEAM = "/MyCenter/MyTeam"
            const val MY_PATH_MY = "/MyCenter/sharefriend"
            const val MY_PATH_CURRENCY = "/MyCenter/Currency"
            const val MY_PATH_TV_TRANSFER = "/MyCenter/tv_Transfer"
            const val MY_PATH_PERSONAL = "/MyCenter/Personal"
            const val MY_PATH_TV_ABOUT_US = "/MyCenter/AboutUS"
            const val MSG_CENTER = "/MyCenter/MsgCenterActivity"
            const val MY_PATH_WEBVIEW = "/MyCenter/WebView"
            const val MY_PATH_SAFE = "/MyCenter/safe"
            const val MY_PATH_COIN = "/MyCenter/Coin"
            const val MY_PATH_PAY_ACCOUNT = "/MyCenter/pay_account"
            const val MY_PATH_ORDERMAGER = "/MyCenter/ordermanger"
            const val MY_PATH_RECHARGE="/MyCenter/Recharge"
            const val MY_PATH_USERENTRUSDETAILST="/MyCenter/UserEntrusDetailst"
        }
    }
}
