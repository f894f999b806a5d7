/*
 * Sets a new password for a user verified on an earlier screen, which passes the code, login name,
 * Google-code requirement and recovery channel as intent extras. initView reads those extras,
 * hides the Google code row unless required and creates the LoginPre presenter. The confirm button
 * validates the inputs, MD5-hashes both password fields and sends the email or phone recovery
 * request according to Flag. Of the LoginCos.View callbacks, only the two recovery results act
 * here.
 */
package com.valsaza.moudleaicc.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.LoginCos
import com.valsaza.moudleaicc.net.pre.LoginPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.SendBackEmailBean
import com.gardatra.core.net.rxEasyHttp.bean.validatePcodeBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult
import java.util.HashMap
import org.jetbrains.anko.internals.AnkoInternals

class PsdResetActivity : BaseActivity(), LoginCos.View {

    var pre : LoginPre? = null


    /**
     * Sent as ecode for email recovery or pcode otherwise.
     */
    var code :String? = null
    /**
     * Email address or mobile number depending on flag; the key is left out when this is null.
     */
    var loginname :String? = null
    /**
     * Compared to the text "true"; any other value, including null, skips the Google code step.
     */
    var google :String? = null
    /**
     * "Email" selects email recovery, any other non-null value phone recovery, and null sends
     * nothing.
     */
    var flag :String? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_psd_reset
    }

    override fun initData() {

        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
    }

    override fun initView() {
        code = intent.getStringExtra("code")
        loginname = intent.getStringExtra("loginname")
        google = intent.getStringExtra("google")
        flag = intent.getStringExtra("Flag")
        // String?.equals is null-safe, so a missing extra falls to the else branch and hides the
        // row.
        if (google.equals("true")){
            // keeps the layout's own visibility
            findViewById<LinearLayout>(R.id.ll_gcode).visibility
        }else {
            findViewById<LinearLayout>(R.id.ll_gcode).visibility = View.GONE
        }
        // pre stays null when activity is null, and the requests below dereference it with !!.
        pre = activity?.let {
            return@let LoginPre(it,this)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){

            R.id.icon_sj_fanhui->{
                finish()
            }


            R.id.btn_login->{

                //确定
                val hashMap = HashMap<String, String>()
                val password = findViewById<EditText>(R.id.login_account).text.toString()
                val gcode = findViewById<EditText>(R.id.gcode).text.toString()
                val passwordNew = findViewById<EditText>(R.id.login_account1).text.toString()

                if (google == "true"){
                    if (gcode.isEmpty()) {
                        Toast("请输入谷歌验证码")
                        return
                    }else{
                        hashMap["gcode"] = gcode
                    }
                }
                if (password.isEmpty()) {
                    Toast("请输入密码")
                    return
                }
                if (passwordNew.isEmpty()) {
                    Toast("请输入确定密码")
                    return
                }
                // Checks stop at the first failure: Google code, empty fields, mismatch, then the
                // Tools.isAccount rule described by the message.
                if (! password.equals(passwordNew)) {
                    Toast("两次密码输入不一致")
                    return
                }
                if (!Tools.isAccount(password)){
                    Toast("请设置8位以上密码，且同时包含数字和大小写字母")
                    return
                }
                if (!Tools.isAccount(passwordNew)){
                    Toast("请设置8位以上密码，且同时包含数字和大小写字母")
                    return
                }
                // Only MD5 hashes are sent; the fields are equal by now, so newpassword and
                // repassword carry the same hash.
                password.let {
                    hashMap["newpassword"]  = MD5Util.stringToMD5(it)
                }
                passwordNew.let {
                    hashMap["repassword"]  = MD5Util.stringToMD5(it)
                }
                // With no Flag extra nothing is sent and no message is shown.
                if (flag != null) {
                    when(flag){
                        "Email"->{

                            loginname?.let {
                                hashMap["email"]  = it
                            }
                            code?.let {
                                hashMap["ecode"]  = it
                            }
                            //找回密码
                            pre!!.findbackPwdByEmail(hashMap)
                        }

                        else->{
                            loginname?.let {
                                hashMap["mobile"]  = it
                            }
                            code?.let {
                                hashMap["pcode"]  = it
                            }
                            //找回密码
                            pre!!.findbackPassword(hashMap)

                        }
                    }
                }


            }



        }

    }



    // 邮件找回密码
override fun findbackPwdByEmailSuc(objects: ApiResult<String>) {
       // After email recovery only this screen closes.
       Toast(objects.msg)
    finish()
}
    //手机找回密码
    override fun findbackPassword(objects: ApiResult<String>) {
        Toast(objects.msg)
        // Explicit intent for LoginActivity with no extras; CLEAR_TASK with NEW_TASK discards the
        // current task so login becomes its only activity.
        val intent = AnkoInternals.createIntent(this, LoginActivity::class.java, arrayOf())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

        }
    //登陆
    override fun loginSuc(objects: ApiResult<LoginBeans>) {


    }
    //发送手机验证码
    override fun sendValidateCodeSuc(objects: ApiResult<String>) {

    }

    /**
     * Empty like the other callbacks around it; LoginCos.View requires them but this screen does
     * not use their results.
     */
    override fun registerSuc(objects: ApiResult<LoginBeans>) {

    }


    override fun validatePcode(objects: ApiResult<validatePcodeBean>) {

    }

    override fun sendValidateEmailSuc(objects: ApiResult<String>) {

    }
    //获取IM信息
    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>) {

    }

    //获取邮件验证码
    override fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>) {

    }



}
