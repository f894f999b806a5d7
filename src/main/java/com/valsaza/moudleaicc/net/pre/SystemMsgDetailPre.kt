/*
 * Loads one system message by id for the detail screen. The id map goes to the inherited mServices
 * endpoint through HttpEngine, and a MySub bound to the activity and the progress dialog passes
 * the ApiResult to the view or the error text to a toast.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.SystemMsgDetailCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

/**
 *  description : 消息中心详情P层
 */
class SystemMsgDetailPre(activity: Activity,
                         v: SystemMsgDetailCos.View)
    : PresenterWrapper(activity), SystemMsgDetailCos.Presenter {

    private var v: SystemMsgDetailCos.View? = v
    private var activity: Activity? = activity

    /**
     * 根据id获取系统消息
     */
    override fun getNewArticleById(map: HashMap<String, String>) {
        // Nothing is sent unless both the inherited mProgressDialog and activity are non-null;
        // otherwise the method returns and the view gets no callback.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.getNewArticleById(map))
                        .subscribe(object : MySub<ApiResult<SystemMsgBean>>(it1, null, it, false, true) {
                            override fun onSuccess(response: ApiResult<SystemMsgBean>) {
                                v!!.getNewArticleByIdSuc(response)
                            }
                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(this@SystemMsgDetailPre.activity, e!!.message)
                            }
                        })
            }
        }
    }
}
