/*
 * Runs a settings screen's two requests, an Android version check and a logout, and relays each
 * result to the view. Both methods send the caller's map to mServices and run the call through
 * HttpEngine.customInstance. Each one then shows any ApiException message as a toast on activity
 * and passes the ApiResult to v. A call is skipped when mProgressDialog or activity is null.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.AiccSettingCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.VersionUpdateBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class AiccSettingPre(activity: Activity, v: AiccSettingCos.View) : PresenterWrapper(activity), AiccSettingCos.Presenter {
    var v: AiccSettingCos.View? = v
    var activity: Activity? = activity
    override fun getVersionCode(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let {
                // The name changes between layers here: getVersionCode calls the service's
                // version_android, and the view hears back through onVersionUpdate.
                HttpEngine.customInstance.call(mServices!!.version_android(map))
                        .subscribe(object : MySub<ApiResult<VersionUpdateBean>>(it, null, dialog, true, true) {
                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(this@AiccSettingPre.activity, e!!.message)
                            }

                            override fun onSuccess(response: ApiResult<VersionUpdateBean>) {
                                v!!.onVersionUpdate(response)
                            }
                        })
            }
        }
    }

    override fun outLoginQuest(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let {
                // outLoginQuest calls outLogin and reports through outLoginResult. The presenter
                // takes no action of its own on a successful logout and leaves that to the view.
                HttpEngine.customInstance.call(mServices!!.outLogin(map)).subscribe(object : MySub<ApiResult<String>>(it, null, dialog, true, true) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(this@AiccSettingPre.activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.outLoginResult(response)
                    }

                })
            }
        }
    }

}
