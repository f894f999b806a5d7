/*
 * A progress subscriber that unpacks ApiResult responses and routes them by code. Any code other
 * than 200 shows the server message as a toast. A 401 additionally clears the token and opens the
 * login route. Only a 200 reaches onSuccess. Errors reach onErrors only when both their code and
 * their message pass a filter. Subclasses supply the two hooks.
 */
package com.gardatra.core.net.rxEasyHttp

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import com.zhouyou.http.subsciber.IProgressDialog
import com.zhouyou.http.subsciber.ProgressSubscriber

abstract class MySub<T>(private val activity: Activity, context: Context?, progressDialog: IProgressDialog?, openLoading: Boolean, isCanel: Boolean) : ProgressSubscriber<T>(context, progressDialog, openLoading, isCanel) {


    override fun onNext(t: T) {
        super.onNext(t)
        // T must be an ApiResult, or this cast throws ClassCastException.
        var apiResult = t as ApiResult<Any>
        if (apiResult.code != 200) {
            Toast.makeText(activity,apiResult.msg,Toast.LENGTH_SHORT).show()
        }
        // Because 401 is not 200, the toast appears first and the logout follows.
        if (apiResult.code == 401) {
            UserInfoManger.getInstance().clearToken()
            ARouter.getInstance().build("/aiccCenter/login").navigation()
        }
        if (apiResult.code == 200) {
            onSuccess(t)

        }
    }

    override fun onError(e: ApiException?) {
        super.onError(e)

        // A null exception throws at e!!, while a null message counts as empty. As examples, code
        // 1000 or 300 is blocked, code 1004 is blocked because it contains the digit 4, and code
        // 1001 passes only if its message contains none of the listed words.
        if (e!!.code != 1000 && e.code != 500  && e.code != 400 && e.code != 502&& e.code != 300&& e.code != 405 &&!e.code.toString().contains("4") && !e.code.toString().contains("5") &&
                !e.message.orEmpty().contains("解析") && !e.message.orEmpty().contains("连接") && !e.message.orEmpty().contains("超时") && !e.message.orEmpty().contains("域名") && !e.message.orEmpty().contains("网络") && !e.message.orEmpty().contains("网络超时")) {
            onErrors(e)
        }

    }


    abstract fun onErrors(e: ApiException?)
    abstract fun onSuccess(response: T)

}
