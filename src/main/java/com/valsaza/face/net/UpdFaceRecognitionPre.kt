/*
 * Sends the face recognition map through HttpEngine's custom instance and reports the outcome to
 * the view. updFaceRecognition runs the request only when both the wrapper's progress dialog and
 * the stored activity are non-null; otherwise it does nothing and no callback follows. On success
 * the ApiResult goes to the view, and on error a toast shows the exception message.
 */
package com.valsaza.face.net

import android.app.Activity

import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class UpdFaceRecognitionPre(activity: Activity, v: UpdFaceRecognitionCos.View) : PresenterWrapper(activity), UpdFaceRecognitionCos.Presenter {

    /**
     * Set once from the constructor; v is dereferenced with !! in onSuccess.
     */
    private var v : UpdFaceRecognitionCos.View? = null
    private var activity :Activity? = null
    init {
        this.v = v
        this.activity = activity
    }

    override fun updFaceRecognition(map: HashMap<String, String>) {
        getMProgressDialog()?.let { it1 ->
            this.activity?.let {
                HttpEngine.customInstance
                    .call(getMServices()!!.updFaceRecognition(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, it1, true, true) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.updFaceRecognitionSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            // Uses e!!, so an error delivered with a null exception throws here.
                            Tools.showToast(this@UpdFaceRecognitionPre.activity, e!!.message)
                        }
                    })
            }
        }
    }

}
