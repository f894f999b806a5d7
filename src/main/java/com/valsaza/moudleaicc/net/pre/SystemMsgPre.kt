/*
 * Backs the message centre with two separate requests: the latest system messages as a list, and
 * the latest notice title. Each result goes to the view unchanged as an ApiResult. Both methods
 * follow the same path: the parameter map goes to the matching inherited mServices call,
 * HttpEngine wraps it, and a MySub bound to the activity and mProgressDialog sends success to the
 * view and failure to a toast.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.SystemMsgCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.LastArticleBean
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

/**
 *  description : 消息中心P层
 */
class SystemMsgPre(activity: Activity,
                   v: SystemMsgCos.View)
    : PresenterWrapper(activity), SystemMsgCos.Presenter {

    private var v: SystemMsgCos.View? = v
    private var activity: Activity? = activity

    /**
     *  获取最新系统消息
     */
    override fun getNewArticle(map: HashMap<String, String>) {
        // The whole request is skipped when mProgressDialog or activity is null. Unlike
        // getLastArticle, this subscriber is built with true as its fourth flag.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.getNewArticle(map))
                        .subscribe(object : MySub<ApiResult<MutableList<SystemMsgBean>>>(it1, null, it, true, true) {
                            override fun onSuccess(response: ApiResult<MutableList<SystemMsgBean>>) {
                                v!!.getNewArticleSuc(response)
                            }

                            // The toast text comes from the ApiException, and a null exception
                            // would make e!! throw instead of showing a toast.
                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(this@SystemMsgPre.activity, e!!.message)
                            }
                        })
            }
        }
    }

    /**
     *  获取最新公告文章标题
     */
    override fun getLastArticle(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.getLastArticle(map))
                        .subscribe(object : MySub<ApiResult<LastArticleBean>>(it1, null, it, false, true) {
                            override fun onSuccess(response: ApiResult<LastArticleBean>) {
                                v!!.getLastArticleSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(this@SystemMsgPre.activity, e!!.message)
                            }
                        })
            }
        }
    }


}
