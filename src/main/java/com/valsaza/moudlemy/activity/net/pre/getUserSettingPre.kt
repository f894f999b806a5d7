/*
 * Presenter that sends three user-setting requests (a validation code without a phone, a
 * virtual-wallet withdrawal, a settings fetch) and passes each result to the view. Each method
 * takes PresenterWrapper's progress dialog and the stored activity, runs the service call through
 * HttpEngine's custom instance, and subscribes a MySub that forwards success to the matching view
 * method and turns errors into a toast.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.getUserSettingCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getUserSettingBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class getUserSettingPre(activity: Activity, v: getUserSettingCos.View):PresenterWrapper(activity),
    getUserSettingCos.Presenter {
    /**
     * Set once in init and never cleared in this class, which is what the v!! calls in the success
     * callbacks depend on.
     */
    private var v: getUserSettingCos.View? = null
    private var activity: Activity? = null

    init {
        this.v = v
        this.activity = activity
    }



    override fun sendValidateCode_noPhone(map: HashMap<String, String>) {
        // When the wrapper gives no progress dialog or the activity is null, nothing is sent and
        // the view gets no callback at all.
        getMProgressDialog()?.let { mProgressDialog ->
            activity?.let { activity ->

                HttpEngine.getCustomInstance()
                    .call(getMServices()!!.sendValidateCode_noPhone(map))
                    .subscribe(object : MySub<ApiResult<String>>(activity,null,mProgressDialog,true,true){
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.sendValidateCode_noPhoneSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            // The qualified this reads the presenter's activity field, because a
                            // bare activity would resolve to the lambda parameter; both hold the
                            // same object here.
                            Tools.showToast(this@getUserSettingPre.activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun withdrawUserVirtualWallet(map: HashMap<String, String>) {
        getMProgressDialog()?.let { mProgressDialog ->
            activity?.let { activity ->

                HttpEngine.getCustomInstance()
                    .call(getMServices()!!.withdrawUserVirtualWallet(map))
                    .subscribe(object : MySub<ApiResult<String>>(activity,null,mProgressDialog,true,true){
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.withdrawUserVirtualWalletSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@getUserSettingPre.activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * Same flow as the two methods above, except the payload is a getUserSettingBean instead of a
     * string.
     */
    override fun getUserSetting(map: HashMap<String, String>) {
        getMProgressDialog()?.let { mProgressDialog ->
            activity?.let { activity ->

            HttpEngine.getCustomInstance()
                .call(getMServices()!!.getUserSetting(map))
                .subscribe(object : MySub<ApiResult<getUserSettingBean>>(activity,null,mProgressDialog,true,true){
                override fun onSuccess(response: ApiResult<getUserSettingBean>) {
                    v!!.getUserSettingSuc(response)
                }

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(this@getUserSettingPre.activity, e!!.message)
                }
            })
            }
        }
    }
}
