/*
 * Requests the current user's profile and the index help entries for the personal-info screen,
 * passing each ApiResult to the view as it is. Each method sends its map through the inherited
 * mServices via HttpEngine and subscribes with a MySub bound to the activity and mProgressDialog.
 * Unlike the message presenters, both pass false for the last two flags. Errors show only as a
 * toast of the exception message.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.UserInfoCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.IndexHelpBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

/**
 * description : 个人信息 P层
 */
class UserInfoPre(activity: Activity,
                  v: UserInfoCos.View) :
        PresenterWrapper(activity), UserInfoCos.Presenter {

    private var v: UserInfoCos.View? = v
    private var activity: Activity? = activity

    /**
     *  获取用户信息
     */
    override fun getUserInfo(map: HashMap<String, String>) {
        // The method returns without any request or callback when mProgressDialog or activity is
        // null, so in that case the view never receives getUserInfoSuc.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.getUserInfo(map))
                        .subscribe(object : MySub<ApiResult<LoginBeans>>(it1, null, it, false, false) {
                            override fun onSuccess(response: ApiResult<LoginBeans>) {
                                v!!.getUserInfoSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(this@UserInfoPre.activity, e!!.message)
                            }
                        })
            }
        }
    }

    /**
     * Loads the help list, and success goes to the view's IndexHelpSuc with the list still wrapped
     * in ApiResult.
     */
    override fun indexHelp(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.indexHelp(map))
                        .subscribe(object : MySub<ApiResult<List<IndexHelpBean>>>(it1, null, it, false, false) {
                            override fun onSuccess(response: ApiResult<List<IndexHelpBean>>) {
                                v!!.IndexHelpSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(this@UserInfoPre.activity, e!!.message)
                            }
                        })
            }
        }
    }
}
