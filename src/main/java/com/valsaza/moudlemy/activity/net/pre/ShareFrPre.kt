/*
 * Presenter for a share screen that sends two server requests, one for the invite user list and
 * one for invite info, and hands each ApiResult to the View passed in. Each method wraps an
 * mServices call in HttpEngine.customInstance.call and subscribes a MySub. The subscriber's
 * onSuccess forwards the result to the view, and its onErrors shows the message as a toast. A
 * request is made only while both the inherited mProgressDialog and the activity field are
 * non-null; otherwise the method returns without doing anything.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.ShareFrCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ShreaImgBean
import com.gardatra.core.net.rxEasyHttp.bean.getInviteUserListBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class ShareFrPre(act:Activity, v: ShareFrCos.View): PresenterWrapper(act), ShareFrCos.Presenter {
    /**
     * Held as nullable. onSuccess dereferences it with !!, so if it is set to null before a
     * response arrives, that callback throws.
     */
    var v: ShareFrCos.View?
    var activity:Activity?
    init {
        this.v = v
        this.activity=act
    }
    override fun getInviteUserList(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { currentActivity ->
                HttpEngine.customInstance.call(mServices!!.getInviteUserList(map))
                    .subscribe(object : MySub<ApiResult<getInviteUserListBean>>(currentActivity,null,dialog,true,true) {
                        // e is force-unwrapped, so a null ApiException throws here instead of
                        // showing a toast.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<getInviteUserListBean>) {
                            v!!.getInviteUserListSuc(response)
                        }
                    })
            }
        }
    }

    override fun getInviteInfo(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let { currentActivity ->
                HttpEngine.customInstance.call(mServices!!.getInviteInfo(map))
                    .subscribe(object : MySub<ApiResult<ShreaImgBean>>(currentActivity,null,dialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<ShreaImgBean>) {
                            v!!.getInviteInfo(response)
                        }
                    })
            }
        }
    }
}
