/*
 * Lets a user recover a password by mobile number. The send button asks LoginPre.sendValidateCode
 * for a code, and the confirm button asks LoginPre.validatePcode to check the typed code. Results
 * return through LoginCos.View callbacks: sendValidateCodeSuc starts the countdown on the send
 * button, and the validatePcode callback opens PsdResetActivity with the code, the number, the
 * server's fgooglebind and Flag "Phone". Unlike the email screen, the code is checked by the
 * server before the next screen opens. Another link switches to email recovery.
 */
package com.valsaza.moudleaicc.activity

import android.view.View

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.LoginCos
import com.valsaza.moudleaicc.net.pre.LoginPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.SendBackEmailBean
import com.gardatra.core.net.rxEasyHttp.bean.validatePcodeBean
import com.gardatra.core.utils.TimerCount
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_retrieve_psd.*
import org.jetbrains.anko.startActivity

/**
 *@说明: 手机号码找回
 */
class RetrievePsdActivity : BaseActivity(), LoginCos.View {

    var time: TimerCount? = null
    var pre: LoginPre? = null
    override fun setContentViewId() = R.layout.activity_retrieve_psd

    override fun initView() {
        time = TimerCount(tv_sms)
        // The presenter reports back to this activity through the overrides below; if activity is
        // null, pre is never set.
        pre = activity?.let { LoginPre(it, this) }
    }

    override fun initData() {
        tv_sms.setOnClickListener(this)
        retrieve_cancel.setOnClickListener(this)

        btn_login.setOnClickListener(this)

        img_clear_account.setOnClickListener(this)

        tv_email.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_sms -> {
                var map = HashMap<String, String>()
                // An empty number stops here with a toast, so no code request is sent.
                if (login_account.text.toString().isEmpty()) {
                    Toast("请输入手机号码")
                    return
                }
                // Only mobile comes from input; areacode, msgtype and type are fixed literals sent
                // the same on every request.
                map.put("areacode", "86")
                map.put("mobile", login_account.text.toString())
                map.put("msgtype", "1")
                map.put("type", "109")
                pre!!.sendValidateCode(map)

            }
            R.id.retrieve_cancel -> {
                finish()
            }
            R.id.btn_login -> {
                var s = re_code.text.toString()
                if (login_account.text.toString().isEmpty()) {
                    Toast("请输入手机号码")
                    return
                }
                if (s.isEmpty()) {
                    Toast("请输入验证码")
                    return
                }

                // Only pcode and mobile are sent. Moving to the next screen happens in the
                // validatePcode callback, not here.
                var map = HashMap<String, String>()
                map.put("pcode", re_code.text.toString())
                map.put("mobile", login_account.text.toString())
                pre!!.validatePcode(map)
            }
            R.id.img_clear_account -> {
                login_account.setText("")
            }
            R.id.tv_email -> {
                startActivity<RetrieveEmailActivity>()//邮箱找回
                finishs()
            }

        }
    }

    override fun sendValidateCodeSuc(objects: ApiResult<String>) {
        // The countdown starts on every success, and then the server message is shown.
        time!!.start()
        Toast(objects.msg)
    }

    /**
     * Callbacks with empty bodies have no role on this screen.
     */
    override fun loginSuc(objects: ApiResult<LoginBeans>) {

    }

    override fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>) {

    }


    override fun sendValidateEmailSuc(objects: ApiResult<String>) {

    }

    override fun findbackPwdByEmailSuc(objects: ApiResult<String>) {

    }

    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>) {

    }

    override fun registerSuc(objects: ApiResult<LoginBeans>) {

    }

    override fun validatePcode(objects: ApiResult<validatePcodeBean>) {
        // With null data, nothing happens and the user stays here. Both fields are read again at
        // callback time, so any edit made while the request was pending is what gets passed on.
        if (objects.data != null) {
            startActivity<PsdResetActivity>("code" to re_code.text.toString(), "loginname" to login_account.text.toString(), "google" to objects.data.fgooglebind,"Flag" to "Phone")
            finishs()
        }
    }

    override fun findbackPassword(objects: ApiResult<String>) {

    }

}
