/*
 * Order details screen whose only active behaviour is reacting to a cancelled order. The remaining
 * DetailCos.View and DialogTools listener callbacks, along with initData and initView, have empty
 * bodies, so nothing is loaded or shown beyond the trad_order layout.
 */
package com.valsaza.moudletrading.activity

import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.net.cos.DetailCos
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.DialogTools
import com.zhouyou.http.model.ApiResult

class AiccOrderDetailsActivity : BaseActivity(), DetailCos.View,DialogTools.OnTextCompleteListener ,
DialogTools.OnSelectAreaCompleteListener {
    override fun initData() {

    }

    override fun setContentViewId() = com.valsaza.moudletrading.R.layout.trad_order

    override fun initView() {




    }


    override fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>) {

    }

    override fun commitOrderSuc(objects: ApiResult<String>) {
    }

    /**
     * On successful cancellation, shows the server's message and closes the screen.
     */
    override fun cancelOrderSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }

    override fun onCompleted(password: String?, flag: String?) {

    }

    override fun onCompletedText(password: String?, flag: String?) {
    }


}
