/*
 * Presenter for the login screen that sends account requests (login, registration, email and code
 * verification, password recovery, chat account info) and hands each reply to the view. Every
 * method follows the same path. It checks that a progress dialog and the activity exist, passes
 * the caller's map unchanged to the matching service method, and runs it through HttpEngine. It
 * then subscribes a MySub that shows the error message as a toast or passes the ApiResult to one
 * callback on v. No state is shared between calls apart from the activity, the view and the
 * inherited dialog and services.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.LoginCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.SendBackEmailBean
import com.gardatra.core.net.rxEasyHttp.bean.validatePcodeBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

/**
 * The Activity constructor parameter goes to PresenterWrapper and is also copied into the nullable
 * activity property. v is the only receiver of success results.
 */
class LoginPre(activity: Activity, var v: LoginCos.View) :
    PresenterWrapper(activity), LoginCos.Presenter {
    /**
     * Every request checks this property before it runs, and every error toast reads it.
     */
    var activity: Activity?=null

    init {
        this.activity=activity

    }

    /**
     * Fetches a SendBackEmailBean and passes the whole ApiResult, wrapper included, to
     * SendBackEmailSuc.
     */
    override fun SendBackEmail(map: HashMap<String, String>) {
        // If there is no progress dialog, the method returns before any request is made, so the
        // view gets no callback of any kind.
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        // getMServices() is asserted non-null here. The service call only builds the request, and
        // the network work starts on subscribe.
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.SendBackEmail(map))
            .subscribe(object :
                MySub<ApiResult<SendBackEmailBean>>(activity!!, null, getMProgressDialog(), openLoading = true, isCanel = true) {

                // Failures only produce a toast and never reach v, so the view must not wait for
                // an error callback.
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<SendBackEmailBean>) {
                    v.SendBackEmailSuc(response)
                }

            })
    }

    /**
     * Same flow as SendBackEmail, but the reply body is a plain String that goes to
     * findbackPwdByEmailSuc.
     */
    override fun findbackPwdByEmail(map: HashMap<String, String>) {
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.findbackPwdByEmail(map))
            .subscribe(object :
                MySub<ApiResult<String>>(
                    activity!!,
                    null,
                    getMProgressDialog(),
                    openLoading = true,
                    isCanel = true
                ) {

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<String>) {
                    v.findbackPwdByEmailSuc(response)
                }

            })
    }

    /**
     * The success result goes to the view method that shares this method's name, validatePcode,
     * not to a Suc-suffixed callback.
     */
    override fun validatePcode(map: HashMap<String, String>) {
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.validatePcode(map))
            .subscribe(object : MySub<ApiResult<validatePcodeBean>>(activity!!,null,
                getMProgressDialog(),openLoading=true,isCanel = true){

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<validatePcodeBean>) {
                    v.validatePcode(response)
                }

            })
    }

    /**
     * Sends the map to the findbackPassword service and passes the String result to the view
     * method of the same name.
     */
    override fun findbackPassword(map: HashMap<String, String>) {
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.findbackPassword(map))
            .subscribe(object : MySub<ApiResult<String>>(activity!!,null,
                getMProgressDialog(),openLoading=true,isCanel = true){

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<String>) {
                    v.findbackPassword(response)
                }

            })
    }

    /**
     * Sends the validation email request and gives the String ApiResult to sendValidateEmailSuc.
     */
    override fun sendValidateEmail(map: HashMap<String, String>) {
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.sendValidateEmail(map))
            .subscribe(object : MySub<ApiResult<String>>(activity!!,null,getMProgressDialog(),openLoading=true,isCanel = true){

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<String>) {
                    v.sendValidateEmailSuc(response)
                }

            })
    }

    /**
     * This call passes the two MySub flags by position as true, true, where the earlier methods
     * pass openLoading and isCanel by name.
     */
    override fun sendValidateCode(map: HashMap<String, String>) {
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.sendValidateCode(map))
            .subscribe(object : MySub<ApiResult<String>>(activity!!,null,getMProgressDialog(),true,true){

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)
                }

                override fun onSuccess(response: ApiResult<String>) {
                    v.sendValidateCodeSuc(response)
                }

            })
    }

    /**
     * Registration replies with the same LoginBeans type as Login, so the view can handle both
     * results in the same way.
     */
    override fun register(map: HashMap<String, String>) {
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.register(map))
            .subscribe(object : MySub<ApiResult<LoginBeans>>(activity!!,null,getMProgressDialog(),true,true) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)
                }

                override fun onSuccess(response: ApiResult<LoginBeans>) {
                    v.registerSuc(response)
                }
            })
    }

    /**
     * The presenter method is Login, but the service method it calls is login. The LoginBeans
     * result goes to loginSuc.
     */
    override fun Login(map: HashMap<String, String>) {
        if (getMProgressDialog() == null)
            return
        if (activity == null) {
            return
        }
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.login(map))
            .subscribe(object : MySub<ApiResult<LoginBeans>>(
                activity!!,
                null,
                getMProgressDialog(),
                true,
                true
            ) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)
                }

                override fun onSuccess(response: ApiResult<LoginBeans>) {
                    v.loginSuc(response)
                }

            })
    }

    /**
     * The progress dialog is still required here even though no loading dialog is opened. If it is
     * missing, the info request is skipped.
     */
    override fun getImInfo(map: HashMap<String, String>) {
        if (getMProgressDialog()==null)
            return
        if (activity==null){
            return
        }
        // Runs silently: no loading dialog and not cancelable
        HttpEngine.getCustomInstance()
            .call(getMServices()!!.getImInfo(map))
            .subscribe(object : MySub<ApiResult<ImInfoBean>>(activity!!,null,getMProgressDialog(),false,false){

                // Even this background request shows a toast when it fails.
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)
                }

                override fun onSuccess(response: ApiResult<ImInfoBean>) {
                    v.getImInfoSuc(response)
                }

            })
    }
}
