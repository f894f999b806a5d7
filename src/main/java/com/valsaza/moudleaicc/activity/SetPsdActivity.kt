/*
 * Final registration step, where the user sets a password. initView reads code, loginname, areanum
 * and type from the launching Intent. A tap on btn_login validates the two password fields, builds
 * the request map from those extras and the invite field, and calls LoginPre.register with the MD5
 * of the password. registerSuc shows the server message and restarts at LoginActivity in a fresh
 * task. The other LoginCos.View callbacks do nothing here.
 */
package com.valsaza.moudleaicc.activity

import android.content.Intent
import android.view.View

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

import kotlinx.android.synthetic.main.activity_setpwd.*

import org.jetbrains.anko.internals.AnkoInternals

class SetPsdActivity : BaseActivity(),LoginCos.View {
    override fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>) {
    }

    override fun findbackPassword(objects: ApiResult<String>) {
    }

    override fun findbackPwdByEmailSuc(objects: ApiResult<String>) {

    }

    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>) {
    }

    override fun sendValidateEmailSuc(objects: ApiResult<String>) {
    }

    var pre:LoginPre?=null
    var code:String?=null
    var areanum:String?=null
    var loginname:String?=null
    var type:String?=null

    override fun setContentViewId() = R.layout.activity_setpwd

    override fun initView() {
        // The presenter is created here so it exists before initData wires the button that uses
        // it.
        pre= LoginPre(this,this)
        // Any missing extra stays null and is then left out of the request map.
        code=intent.getStringExtra("code")
        loginname=intent.getStringExtra("loginname")
        areanum=intent.getStringExtra("areanum")
        type=intent.getStringExtra("type")
    }

    override fun sendValidateCodeSuc(objects: ApiResult<String>) {
    }

    override fun initData() {
        btn_login.setOnClickListener(this)
    }


    /**
     * The checks run in order and stop at the first failure with a Toast: empty password, empty
     * confirmation, mismatch, then Tools.isAccount on each field.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.btn_login -> {
                val login_account=login_account.text.toString()
                val et_sure_psd=et_sure_psd.text.toString()
                val et_yq=et_yq.text.toString()
                if(login_account.isEmpty()){
                    Toast("请输入密码")
                    return
                }
                if(et_sure_psd.isEmpty()){
                    Toast("请再次输入密码")
                    return
                }
                if(login_account!=et_sure_psd){
                    Toast("两次输入密码不一致")
                    return
                }
                if (!Tools.isAccount(login_account)) {
                    Toast("请设置8位以上密码，且同时包含数字和大小写字母")
                    return
                }
                if (!Tools.isAccount(et_sure_psd)) {
                    Toast("请设置8位以上密码，且同时包含数字和大小写字母")
                    return
                }
                val parms = HashMap<String, String>()
                code?.let {
                    parms["code"] = it
                }
                areanum?.let {
                    parms["areaCode"] = it
                }
                loginname?.let {
                    parms["loginname"] = it
                }
                // et_yq is a non-null String here, so intro_user is always sent, even when it is
                // an empty string.
                et_yq?.let {
                    parms["intro_user"] = it
                }
                type?.let {
                    parms["type"] = it
                }

                // Only the MD5 hash of the password goes into the request, never the typed text.
                parms["loginpassword"] = MD5Util.stringToMD5(login_account)
                pre!!.register(parms)
            }
        }
    }

    override fun registerSuc(objects: ApiResult<LoginBeans>) {
        Toast(objects.msg)
        //清除栈内Activity
        val intent = AnkoInternals.createIntent(this, LoginActivity::class.java, arrayOf())
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task. Pressing
        // back from the login screen therefore cannot return to this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun loginSuc(objects: ApiResult<LoginBeans>) {

    }

    override fun validatePcode(objects: ApiResult<validatePcodeBean>) {
    }
}
