package com.valsaza.moudlemy.activity.activity

import android.view.View

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.SafeCos
import com.valsaza.moudlemy.activity.net.pre.SafePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_authentications.*

/**
 * 身份认证（系统对接）: the real name and ID card number are checked by the server's real-name
 * service; no photos are taken.
 */
class AuthenticationsActivity : BaseActivity(), SafeCos.View {
    var pre: SafePre? = null

    override fun setContentViewId(): Int = R.layout.activity_authentications

    override fun initView() {
        collapsing_topbar_layout.title = "身份认证"
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener { finishs() }
        pre = SafePre(this, this)
    }

    override fun initData() {
        btn_sumbit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_sumbit -> {
                val name = et_name.text.toString().trim()
                val idNo = et_idcard.text.toString().trim()
                if (name.isEmpty()) {
                    Toast("请输入真实姓名")
                    return
                }
                if (idNo.isEmpty()) {
                    Toast("请输入身份证号码")
                    return
                }
                val map = HashMap<String, String>()
                map["name"] = name
                map["idenNo"] = idNo
                map["type"] = "0"
                pre!!.realNameAuth(map)
            }
        }
    }

    override fun realNameAuthSuc(objects: ApiResult<String>) {
        objects.msg?.let { Toast(it) }
        finishs()
    }

    override fun getUserInfoSuc(objects: ApiResult<LoginBeans>) {
    }

    override fun loginValidateSuc(objects: ApiResult<String>) {
    }

    override fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>) {
    }
}
