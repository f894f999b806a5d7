/*
 * Presenter that fetches the invite user list for a share screen and passes the ApiResult straight
 * to the ShareCos view. The request goes through HttpEngine.customInstance with a MySub
 * subscriber, and failures show up only as a toast of the ApiException message.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.ShareCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getInviteUserListBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class SharePre(act:Activity,v: ShareCos.View): PresenterWrapper(act), ShareCos.Presenter {
    var v: ShareCos.View?
    var activity:Activity?
    init {
        this.v = v
        this.activity=act
    }
    override fun getInviteUserList(map: HashMap<String, String>) {
        // Both the inherited progress dialog and the activity must be non-null. If either is null,
        // the request is skipped silently and the view never gets a callback.
        mProgressDialog?.let { dialog ->
            activity?.let { currentActivity ->
                HttpEngine.customInstance.call(mServices!!.getInviteUserList(map))
                    .subscribe(object : MySub<ApiResult<getInviteUserListBean>>(currentActivity,null,dialog,true,true) {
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
}
