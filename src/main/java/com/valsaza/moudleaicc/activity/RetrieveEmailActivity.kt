/*
 * Lets a user recover a password by email. The send button posts the typed address to
 * LoginPre.SendBackEmail, and LoginPre answers through the LoginCos.View callbacks; only
 * SendBackEmailSuc and findbackPwdByEmailSuc act here. On a successful send, the countdown on the
 * send button starts and any fgooglebind in the reply is stored. The confirm button only checks
 * that both fields are filled, then hands the code, the address and the stored fgooglebind to
 * PsdResetActivity, without a server check of the code on this screen.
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

import kotlinx.android.synthetic.main.activity_retrieve_email.*
import org.jetbrains.anko.startActivity

/**
 *@说明: 邮箱找回
 */
class RetrieveEmailActivity : BaseActivity(), LoginCos.View {

    /**
     * Countdown bound to tv_sms; it is started only by a successful send reply.
     */
    var time: TimerCount? = null
    var pre: LoginPre? = null
    /**
     * Holds the fgooglebind from the last reply that carried one, and is forwarded as the "google"
     * extra; it stays null until such a reply arrives.
     */
    var fgooglebind: String? = null

    override fun setContentViewId() = R.layout.activity_retrieve_email

    override fun initView() {
        time = TimerCount(tv_sms)
        // LoginPre gets this activity as its view, so request results come back through the
        // overrides below; if activity is null, pre stays null.
        pre = activity?.let { LoginPre(it, this) }
    }

    override fun initData() {
        // Every listener is this activity, so all clicks land in onClick and are told apart by
        // view id.
        tv_sms.setOnClickListener(this)
        retrieve_cancel.setOnClickListener(this)

        btn_login.setOnClickListener(this)

        img_clear_account.setOnClickListener(this)

        tv_phones.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_sms -> {
                var map = HashMap<String, String>()
                var s = login_account.text.toString()
                // An empty address stops here with a toast, so no request is sent.
                if (s.isEmpty()) {
                    Toast("请输入邮箱账号")
                    return
                }
                map.put("email", s)
                pre!!.SendBackEmail(map)
            }
            R.id.retrieve_cancel -> {
                finish()
            }
            R.id.btn_login -> {
                var s = re_code.text.toString()
                if (login_account.text.toString().isEmpty()) {
                    Toast("请输入邮箱账号")
                    return
                }
                if (s.isEmpty()) {
                    Toast("请输入验证码")
                    return
                }
                // The only checks are for empty fields. Flag "Email" sets this path apart from the
                // phone screen, which passes "Phone".
                startActivity<PsdResetActivity>("code" to re_code.text.toString(), "loginname" to login_account.text.toString(),"google" to fgooglebind,"Flag" to "Email")
                finishs()
            }
            R.id.img_clear_account -> {
                login_account.setText("")
            }
            R.id.tv_phones -> {
                startActivity<RetrievePsdActivity>()
                finishs()
            }
        }
    }

    override fun findbackPwdByEmailSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
    }

    override fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>) {
        // The countdown starts on every success, before the reply data is looked at.
        time!!.start()
        // A null value keeps any earlier fgooglebind rather than clearing it.
        if (objects.data.fgooglebind != null) {
            fgooglebind = objects.data.fgooglebind
        }
        Toast(objects.msg)
    }

    /**
     * The remaining LoginCos.View callbacks are not used on this screen and are left empty.
     */
    override fun loginSuc(objects: ApiResult<LoginBeans>) {

    }

    override fun sendValidateCodeSuc(objects: ApiResult<String>) {

    }

    override fun sendValidateEmailSuc(objects: ApiResult<String>) {

    }

    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>) {

    }

    override fun registerSuc(objects: ApiResult<LoginBeans>) {

    }

    override fun validatePcode(objects: ApiResult<validatePcodeBean>) {

    }

    override fun findbackPassword(objects: ApiResult<String>) {

    }

}
