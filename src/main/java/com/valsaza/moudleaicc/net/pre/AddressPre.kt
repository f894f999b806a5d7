/*
 * Deletes, updates, adds and lists addresses through the service, and relays each outcome to the
 * view. All four methods follow one path: the caller's map goes unchanged to the matching
 * mServices call, and HttpEngine.customInstance runs it. A MySub subscriber then shows API errors
 * as a toast on activity and passes the ApiResult to the view callback named after the operation.
 * A request goes out only while mProgressDialog and activity are both non-null; otherwise the
 * method returns without doing anything.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.AddressCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.AddressBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class AddressPre(activity: Activity, v: AddressCos.View) : PresenterWrapper(activity), AddressCos.Presenter {
    var v: AddressCos.View? = v
    var activity: Activity? = activity

    override fun delAddress(map: HashMap<String, String>) {
        // The dialog and the activity are both reached through safe calls, so a null in either one
        // skips the request instead of throwing.
        mProgressDialog?.let { dialog ->
            activity?.let {
                // The three write calls pass false as the last MySub argument, while
                // findAddressList passes true. That flag is the only difference in how the four
                // subscribers are built.
                HttpEngine.customInstance.call(mServices!!.delAddress(map)).subscribe(object : MySub<ApiResult<String>>(it, null, dialog, true, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(this@AddressPre.activity, e!!.message)
                    }

                    // The view gets the raw ApiResult; this presenter does no check of its code or
                    // data before calling delAddressSuc.
                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.delAddressSuc(response)
                    }

                })
            }
        }
    }

    override fun updateAddress(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let {
                HttpEngine.customInstance.call(mServices!!.updateAddress(map)).subscribe(object : MySub<ApiResult<String>>(it, null, dialog, true, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(this@AddressPre.activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.updateAddressSuc(response)
                    }

                })
            }
        }
    }

    override fun addAddress(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let {
                HttpEngine.customInstance.call(mServices!!.addAddress(map)).subscribe(object : MySub<ApiResult<String>>(it, null, dialog, true, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(this@AddressPre.activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.addAddressSuc(response)
                    }

                })
            }
        }
    }

    override fun findAddressList(map: HashMap<String, String>) {
        mProgressDialog?.let { dialog ->
            activity?.let {
                // The response is typed as ApiResult<List<AddressBean>>, so the view receives the
                // parsed address list rather than a plain string.
                HttpEngine.customInstance.call(mServices!!.findAddressList(map)).subscribe(object : MySub<ApiResult<List<AddressBean>>>(it, null, dialog, true, true) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(this@AddressPre.activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<List<AddressBean>>) {
                        v!!.findAddressListSuc(response)
                    }

                })
            }
        }
    }
}
