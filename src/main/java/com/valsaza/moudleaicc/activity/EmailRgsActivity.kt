/*
 * Runs the email registration step. The user can pick an area code from a list read from
 * province.json, enter an email and request a verification code through LoginPre. When the server
 * confirms the send, a countdown starts on the send button. Submitting passes the email, the typed
 * code and the area code to SetPsdActivity with type "1", so no code is checked on this screen.
 * The remaining LoginCos.View callbacks are empty because this screen only needs the email-code
 * response.
 */
package com.valsaza.moudleaicc.activity

import android.graphics.Color
import android.view.View

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.LoginCos
import com.valsaza.moudleaicc.net.pre.LoginPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.bean.AreaBean
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.SendBackEmailBean
import com.gardatra.core.net.rxEasyHttp.bean.validatePcodeBean
import com.gardatra.core.utils.AreaUtil
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_email_rgs.*

import org.jetbrains.anko.startActivity

/**
 * 邮箱注册
 */
class EmailRgsActivity :  BaseActivity(), LoginCos.View {


    var pre : LoginPre? = null
    var beans: AreaBean? = null
    private var pvOptions: OptionsPickerView<String>? = null
    var time: TimerCount? = null
    val options1Items: MutableList<String> = ArrayList()
    /**
     * Used as is if the picker is never confirmed; otherwise replaced by the chosen entry's
     * areanum.
     */
    var areanum = "86"
    override fun setContentViewId(): Int {
        return R.layout.activity_email_rgs
    }


    override fun initView() {
        showPick()
        time = TimerCount(tv_sms)
        pre = LoginPre(this, this)

    }

    override fun initData() {
        tv_sj.setOnClickListener(this)
        tv_xiala.setOnClickListener(this)
        ll_sms.setOnClickListener(this)
        btn_login.setOnClickListener(this)
    }


    /**
     * options1Items is filled in the same order as beans.data, so the picker's index maps straight
     * back to an AreaBean entry.
     */
    private fun showPick(){
        beans = JSON.parseObject(
             AreaUtil.getJson(this, "province.json"),
            AreaBean::class.java
        )
        for (bean in beans!!.data) {
            options1Items.add(bean.name)
        }
        // Runs on confirm only; options1 is the index of the chosen row in the single column.
        pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            areanum =  beans!!.data[options1].areanum
        }.setTitleText("地区选择")
            .setSubmitColor(Color.parseColor("#FF22B79B"))
            .setCancelColor(Color.parseColor("#999999"))
            .setDividerColor(Color.GRAY)
            .setLineSpacingMultiplier(2.5f)
            .setTextColorCenter(Color.parseColor("#FF22B79B"))
            .setContentTextSize(16)
            .build<String>()
        pvOptions!!.setPicker(options1Items)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            R.id.tv_sj -> finishs()
            // pvOptions and pre are created in initView, so clicks depend on it having run.
            R.id.tv_xiala -> pvOptions!!.show()
            R.id.ll_sms -> {
                val params = HashMap<String, String>()
                val email1 = login_account.getText().toString()
                // The code is only requested for a non-empty address that also passes
                // Tools.isEmail.
                if (email1.isEmpty())              {
                    Toast("请输入邮箱账号")
                    return
                }
                if (!(Tools.isEmail(email1))) {
                    Toast("请输入正确的邮箱号码")
                    return
                }
                params["email"] = email1
                pre!!.sendValidateEmail(params)
            }
            R.id.btn_login -> {
                // Submission checks only that both fields are non-empty; the address format is not
                // rechecked here.
                val emailcode = et_code.getText().toString()
                val email = login_account.getText().toString()
                if (email.isEmpty()) {
                  Toast("请输入邮箱账号")
                    return
                }
                if (emailcode.isEmpty()) {
                   Toast("请输入验证码")
                    return
                }

                // The email fills both the "loginname" and "phoen" extras.
                startActivity<SetPsdActivity>(
                    "loginname" to email,
                    "code" to emailcode,
                    "phoen" to email,
                    "areanum" to areanum,
                     "type" to "1")
            }
        }
    }

    override fun sendValidateEmailSuc(objects: ApiResult<String>) {
        Toast("邮箱验证码发送成功")
        // The countdown starts only after the server reports the email was sent, not when the
        // button is tapped.
        time!!.start()
    }


    /**
     * Required by LoginCos.View; this screen takes no action on this or the following callbacks.
     */
    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>){

    }

    override fun validatePcode(objects: ApiResult<validatePcodeBean>) {

    }

    override fun findbackPassword(objects: ApiResult<String>) {}

    override fun loginSuc(objects: ApiResult<LoginBeans>) {}

    override fun sendValidateCodeSuc(objects: ApiResult<String>) {}

    override fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>) {}

    override fun registerSuc(objects: ApiResult<LoginBeans>) {}

    override fun findbackPwdByEmailSuc(objects: ApiResult<String>) {}

}
