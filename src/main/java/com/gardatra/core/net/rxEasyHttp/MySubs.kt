/*
 * Works like MySub but for ApiResults responses. Only code 300 shows a toast, only 200 reaches
 * onSuccess, and there is no token clearing or login navigation. The error filter uses the same
 * codes and words, but here the message must be non-null.
 */
package com.gardatra.core.net.rxEasyHttp

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog
import com.zhouyou.http.subsciber.ProgressSubscriber

abstract class MySubs<T>(private val activity: Activity, context: Context?, progressDialog: IProgressDialog, isShowProgress: Boolean, isCancel: Boolean) : ProgressSubscriber<T>(context, progressDialog, isShowProgress, isCancel) {


    override fun onNext(t: T) {
        super.onNext(t)
        // T must be an ApiResults, or this cast throws ClassCastException.
        var apiResult = t as ApiResults<Any>

        // Codes other than 200 and 300 are dropped silently, with no toast and no callback.
        if (apiResult.code == 300) {
            Toast.makeText(activity,apiResult.msg,Toast.LENGTH_SHORT).show()
        }

        if (apiResult.code == 200) {
            onSuccess(t)

        }
    }

    override fun onError(e: ApiException?) {
        super.onError(e)

        // Unlike MySub, the message is read with !!, so an exception without a message throws here
        // instead of being filtered.
        if (e!!.code != 1000 && e.code != 500  && e.code != 400 && e.code != 502&& e.code != 300&& e.code != 405 &&!e.code.toString().contains("4") && !e.code.toString().contains("5") &&
                !e.message!!.contains("解析") && !e.message!!.contains("连接") && !e.message!!.contains("超时") && !e.message!!.contains("域名") && !e.message!!.contains("网络") && !e.message!!.contains("网络超时")) {
            onErrors(e)
        }

    }


    abstract fun onErrors(e: ApiException?)
    abstract fun onSuccess(response: T)

}
