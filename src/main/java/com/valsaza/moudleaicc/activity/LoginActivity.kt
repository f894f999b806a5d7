/*
 * Runs the login screen and the sign-in that follows. initView creates the LoginPre presenter and
 * fills in the last saved login name, and initData sends every button click to onClick. onClick
 * checks the two fields and passes the account and hashed password to pre.Login. The presenter
 * then calls loginSuc, which sets push tags and alias, stores the user info, starts the IM login
 * and opens AiccMainActiivty. If the IM signature has expired, pre.getImInfo is called and
 * getImInfoSuc logs in again with new credentials.
 */
package com.valsaza.moudleaicc.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.LoginCos
import com.valsaza.moudleaicc.net.pre.LoginPre
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.SendBackEmailBean
import com.gardatra.core.net.rxEasyHttp.bean.validatePcodeBean
import com.gardatra.core.utils.Constans.Constant
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.PermissionHelper
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/aiccCenter/login")
class LoginActivity : BaseActivity(), LoginCos.View {
    /**
     * Tracks whether the password is shown as plain text; false (the start value) means masked.
     * Only the iv_hide branch of onClick changes it.
     */
    var password: Boolean? = false
    /**
     * Assigned in initView, so it stays null until then; the pre!! call in onClick depends on
     * initView having run.
     */
    var pre: LoginPre? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        PermissionHelper.init(activity, Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE, Manifest.permission_group.LOCATION, Manifest.permission_group.PHONE)
        pre = LoginPre(this, this)
        val userInfo: String?
        userInfo = UserInfoManger.getInstance().loginName
        // A name is present only after an earlier loginSuc saved it through setLoginName.
        if (userInfo != null)
           this.login_account.setText(userInfo)

    }

    override fun initData() {

        // All six views send clicks to this activity's onClick, which handles each one by view id.
        ll_forget.setOnClickListener(this)
        iv_hide.setOnClickListener(this)
        img_clear_account.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        login_cancel.setOnClickListener(this)
        findbackPassword.setOnClickListener(this)

    }

    /**
     * Called from loginSuc with the identifier and urlSig taken from the login response.
     */
    fun loginIMServer(id: String?, sig: String?) {
        TIMManager.getInstance().login(id, sig, object : TIMCallBack {
            override fun onSuccess() {
                Log.i("IM", "  IM登录成功")
            }

            // A retry happens only when both the code is 6206 and desc matches exactly; any other
            // failure is only logged.
            override fun onError(code: Int, desc: String?) {
                // Expired signature: request fresh IM credentials
                if (desc == "ERR_USER_SIG_EXPIRED" && code == 6206) {
                    // The result of this request comes back in getImInfoSuc, which tries the IM
                    // login again.
                    pre?.getImInfo(HashMap())
                }

                Log.i("IM", "  IM登录失败   " + desc)
            }

        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ll_forget -> AnkoInternals.internalStartActivity(this, ForgetActivity::class.java, arrayOf())
            // password == !true means the field is masked now, so this branch shows the text and
            // sets the show icon; the else branch masks it again.
            R.id.iv_hide -> if (password == !true) {
                et_psd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_hide.setBackgroundResource(R.mipmap.icon_show_pass)
                password = true
            } else {
                et_psd.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_hide.setBackgroundResource(R.mipmap.icon_hide_psd)
                password = !true
            }
            R.id.img_clear_account -> {
                login_account.setText("")
            }
            R.id.login_cancel -> finish()
            R.id.btn_login -> {
                // Both fields must be non-empty; otherwise a toast is shown and the method returns
                // before the presenter is called.
                if (login_account.text.toString().isEmpty()) {
                    Toast("请输入手机号码")
                    return
                }
                if (et_psd.text.toString().isEmpty()) {
                    Toast("请输入密码")
                    return
                }

                if (login_account.text.toString() == "13000000000") {
                    Toast("这是新包")
                }

                val map = HashMap<String, String>()
                map["loginname"] = login_account.text.toString()
                // The map holds the output of MD5Util.stringToMD5, not the typed password.
                map["password"] = MD5Util.stringToMD5(et_psd.text.toString())
                pre!!.Login(map)
            }
            R.id.findbackPassword -> {
                AnkoInternals.internalStartActivity(this, RetrievePsdActivity::class.java, arrayOf())
            }
        }
    }

    /**
     * fid is used both as the Int sequence number and as the alias string, so it must parse as an
     * Int.
     */
    override fun loginSuc(objects: ApiResult<LoginBeans>) {

        val fid = objects.data.userinfo?.fid
        if (fid != null) {
            // The tag set holds one entry, the account text as typed.
            JPushInterface.setTags(this, fid.toInt(), (setOf(login_account.text.toString())))
            JPushInterface.setAlias(this, fid.toInt(), fid)
        }
        Log.e("123123123", objects.toString())
        UserInfoManger.getInstance().setUserInfo(objects.data)
        // This saved name is what initView fills in on the next launch.
        UserInfoManger.getInstance().setLoginName(login_account.text.toString())
        Constant.ISSHOUSHI = false
        // The IM login runs asynchronously, and navigation below does not wait for its callback.
        loginIMServer(objects.data.userinfo?.identifier, objects.data.userinfo?.urlSig)
        UserInfoManger.getInstance().setIdentifier(objects.data.userinfo?.identifier)
        val intent = Intent(this, AiccMainActiivty::class.java)
        // With FLAG_ACTIVITY_CLEAR_TOP, if AiccMainActiivty is already in the task, the activities
        // above it are cleared.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.startActivity(intent)
    }

    override fun sendValidateCodeSuc(objects: ApiResult<String>) {

    }

    override fun sendValidateEmailSuc(objects: ApiResult<String>) {
    }

    override fun registerSuc(objects: ApiResult<LoginBeans>) {
    }

    override fun findbackPwdByEmailSuc(objects: ApiResult<String>) {
    }

    override fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>) {
    }

    override fun validatePcode(objects: ApiResult<validatePcodeBean>) {
    }

    /**
     * This is the retry path from the expired-signature case; a failure here is only logged and
     * triggers no further retry.
     */
    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>) {
        TIMManager.getInstance().login(objects.data.identifier, objects.data.urlSig, object : TIMCallBack {
            override fun onSuccess() {
                Log.i("IM", "  IM登录成功")
            }

            override fun onError(code: Int, desc: String?) {
                Log.i("IM", "  IM登录失败   " + desc)
            }

        })
    }

    override fun findbackPassword(objects: ApiResult<String>) {
    }
}
