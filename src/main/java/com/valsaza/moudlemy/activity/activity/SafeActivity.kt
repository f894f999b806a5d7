/*
 * Shows the account-security screen and keeps its rows in step with the server's copy of the user.
 * initView creates the SafePre presenter, and both initView and onResume ask it for auth status
 * and user info. getUserInfoSuc stores the answer in UserInfoManger and in userInfo, then fills
 * the phone, email, trade-password, Google and safety-level rows. Row clicks start binding or
 * reset screens, several of them gated on a bound phone. The gesture-lock toggle runs in this
 * order: password dialog, then onCompleted, then loginValidate on the presenter, then
 * loginValidateSuc, and for enabling also onActivityResult, with the result saved under the
 * "isgesturelock_key" preference.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.SafeCos
import com.valsaza.moudlemy.activity.net.pre.SafePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.gardatra.core.utils.DialogTools
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.PreferenceUtils
import com.gardatra.core.utils.Tools
import com.gardatra.core.view.shoushi.SetGestureLockActivity
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import javax.crypto.Cipher

import kotlinx.android.synthetic.main.activity_safe_center.*
import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/MyCenter/safe")
class SafeActivity : BaseActivity(), SafeCos.View, DialogTools.OnSelectAreaCompleteListener {
    /**
     * Mirrors the "isgesturelock_key" preference and decides whether a validated password turns
     * the gesture lock off or starts setting it up.
     */
    private var isGesture: Boolean = false
    /**
     * Request code handed to internalStartActivityForResult and matched again in onActivityResult.
     */
    val SETGESTURELOCK = 100
    var isFingerprint: Boolean = false
    /**
     * Set only when the device supports fingerprints; otherwise it stays null.
     */
    var cipher: Cipher? = null
    var pre: SafePre? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_safe_center
    }

    override fun onResume() {
        super.onResume()
        // Fetches again on every resume, so rows change after returning from a bind or unbind
        // screen; pre must already have been created in initView.
        pre!!.getRealAuthStatus(HashMap())
        pre!!.getUserInfo(HashMap())
        // The cached user until the fetch above answers; getUserInfoSuc keeps the fresh one here.
        userInfo = UserInfoManger.getInstance().userInfo
    }
    var userInfo: LoginBeans? = null
    override fun initView() {
        tv_title_common.text = "账户安全"
        rl_back_common.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finishs()
            }
        })
        // The activity is both the context and the view callback; every later pre!! call relies on
        // this assignment.
        pre = SafePre(this, this)
        pre!!.getRealAuthStatus(HashMap<String,String>())
        pre!!.getUserInfo(HashMap<String,String>())
        userInfo = UserInfoManger.getInstance().userInfo
        initShoushi()
        DialogTools.setOnSelectAreaCompleteListener(this)
    }

    private fun initShoushi() {
        isFingerprint = PreferenceUtils.getBoolean("fingerprint_key", false)
        isGesture= PreferenceUtils.getBoolean("isgesturelock_key", false)
        // On devices without fingerprint support the row is hidden, so the stored fingerprint flag
        // is never shown.
        if (Tools.supportFingerprint(this)) {
            //指纹支持

            Tools.initKey()
            cipher = Tools.initCipher()
            switch_zhiwen.setChecked(isFingerprint)
        } else {
            rl_zhiwen.visibility =View.GONE
        }

        // Only ever checks the switch here; when the flag is false the switch keeps whatever state
        // the layout gives it.
        if (isGesture){
            switcher_shoushi.setChecked(isGesture)
        }

    }

    override fun initData() {
        // All rows share this activity as listener and are told apart by view id in onClick.
        rl_rz.setOnClickListener(this)
        rl_rz_h.setOnClickListener(this)
        rl_dlmm.setOnClickListener(this)
        rl_jyml.setOnClickListener(this)
        rl_phone.setOnClickListener(this)
        rl_email.setOnClickListener(this)
        rl_google.setOnClickListener(this)
        rl_shoushi.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_rz -> {
                AnkoInternals.internalStartActivity(this, AuthenticationsActivity::class.java,  arrayOf())
            }
            R.id.rl_dlmm -> {
                // isPhone opens the bind-phone screen itself when no phone is stored, and the
                // click ends there.
                if (isPhone()) return
                AnkoInternals.internalStartActivity(this, ResetLoginPsdActivity::class.java,  arrayOf())
            }
            R.id.rl_jyml -> {
                if (isPhone()) return
                AnkoInternals.internalStartActivity(this, JyPsdActivity::class.java,  arrayOf())
            }
            R.id.rl_phone -> {
                // Decides by the label text that getUserInfoSuc last wrote, not by userInfo, and
                // passes the screen title as the "title" extra.
                if (tv_phone.getText().toString() == "未绑定") {//跳转到绑定手机号界面
                    AnkoInternals.internalStartActivity(this, BindPhoneActivity::class.java,  arrayOf(Pair("title", "绑定手机")))

                } else {//跳转到更换手机号界面
                    AnkoInternals.internalStartActivity(this, BindPhoneActivity::class.java,  arrayOf(Pair("title", "更换手机号码")))
                }
            }
            R.id.rl_email -> {
                // Email actions need a bound phone first, so an unbound phone sends the user to
                // phone binding instead.
                if (tv_phone.getText().toString() == "未绑定") {//跳转到绑定手机号界面
                    AnkoInternals.internalStartActivity(this, BindPhoneActivity::class.java,  arrayOf(Pair("title", "绑定手机")))
                    return
                }
                if (tv_email.text == "未绑定") {//去绑定邮箱
                    AnkoInternals.internalStartActivity(this, BindEmailActivity::class.java,  arrayOf())

                } else {//跳转到解绑邮箱界面
                    // Hands the displayed address to the unbind screen under the "Email" extra.
                    AnkoInternals.internalStartActivity(this, UnBindEmailActivity::class.java,  arrayOf(Pair("Email", tv_email!!.text.toString())))

                }
            }
            R.id.rl_google -> {
                // Only an explicit true stops the click, so a null fgooglebind or a null userinfo
                // still opens the Google screen; userInfo itself must be non-null.
                if (userInfo!!.userinfo != null  && userInfo!!.userinfo!!.fgooglebind != null && userInfo!!.userinfo!!.fgooglebind!!) {
                    return
                }
                AnkoInternals.internalStartActivity(this, AiccGooglCodeActivity::class.java,  arrayOf())
            }

            R.id.rl_rz_h -> {

                // A value of "2" ends the click. Otherwise, with userinfo present, an empty real
                // name or ID number shows a toast and stops. With userinfo null, the click goes
                // straight to the route below.
                if (userInfo!!.userinfo != null && userInfo!!.userinfo!!.advancedCertification != null && userInfo!!.userinfo!!.advancedCertification == "2") {
                    return
                } else if (userInfo!!.userinfo != null) {//个人
                    if (ObjectUtils.isEmpty(userInfo!!.userinfo!!.frealname) || ObjectUtils.isEmpty(userInfo!!.userinfo!!.fidentityno)) {
                        Toast("请先完成实名认证！")
                        return
                    }
                }
                ARouter.getInstance().build("/FCAECenter/home").navigation()

            }
            R.id.rl_shoushi ->{
            // The "SSMM" flag returns in onCompleted, which does not read it.
            DialogTools.showPsdDialog(this, "手势密码", "请输入您的登录密码", "SSMM")
            }
        }

    }

    /**
     * Returns true only when userinfo exists and its phone is empty; a null userinfo returns false
     * and lets the caller go on.
     */
    private fun isPhone(): Boolean {
        if (userInfo!!.userinfo != null && ObjectUtils.isEmpty(userInfo!!.userinfo!!.ftelephone)) {
            AnkoInternals.internalStartActivity(this, BindPhoneActivity::class.java,  arrayOf(Pair("title", "绑定手机")))
            return true
        }
        return false
    }

    override fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>) {
    }

    /**
     * Rows compare with == false, so a null flag counts as bound. For example, fistelephonebind
     * null shows ftelephone in bind_yes colour, and only false shows the unbound label in bind_no
     * colour.
     */
    override fun getUserInfoSuc(objects: ApiResult<LoginBeans>) {
        if (objects.data != null) {
            UserInfoManger.getInstance().setUserInfo(objects.data!!)
            userInfo = objects.data
            if (objects.data?.userinfo != null) {
                if (objects.data?.userinfo?.fistelephonebind == false) {
                    tv_phone.setText("未绑定")
                    tv_phone.setTextColor(ContextCompat.getColor(this, R.color.bind_no))
                } else {
                    tv_phone.text = objects.data?.userinfo!!.ftelephone
                    tv_phone.setTextColor(ContextCompat.getColor(this, R.color.bind_yes))
                }

                if (objects.data?.userinfo?.fismailbind == false) {
                    tv_email.setText("未绑定")
                    tv_email.setTextColor(ContextCompat.getColor(this, R.color.bind_no))
                } else {
                    tv_email.text = objects.data?.userinfo?.femail
                    tv_email.setTextColor(ContextCompat.getColor(this, R.color.bind_yes))
                }


                // An empty trade password labels the row as set-up; any value labels it as reset.
                if (ObjectUtils.isEmpty(objects.data?.userinfo?.ftradepassword)) {//为空
                    tv_ftradepassword.setText("设置")
                    tv_ftradepassword.setTextColor(ContextCompat.getColor(this, R.color.bind_no))

                } else {
                    tv_ftradepassword.setText("重置")
                    tv_ftradepassword.setTextColor(ContextCompat.getColor(this, R.color.bind_yes))
                }

                if (objects.data?.userinfo?.fgooglebind == false) {
                    tv_google.setText("未绑定")
                    tv_google.setTextColor(ContextCompat.getColor(this, R.color.bind_no))

                } else {
                    tv_google.setText("已绑定")
                    // A bound account also makes the row unclickable, besides the guard in
                    // onClick.
                    rl_google.isClickable = false
                    tv_google.setTextColor(ContextCompat.getColor(this, R.color.bind_yes))
                }


                // A null or empty level leaves the level views as they are, and so does any value
                // other than the three matched below.
                if (objects.data!!.userinfo == null || objects.data!!.userinfo!!.fsafelevel == "" || objects.data!!.userinfo!!.fsafelevel == null) {//为空

                } else {
                    if (objects.data?.userinfo?.fsafelevel == "低") {
                        level_tv.setText("(低)")
                        level_tv.setTextColor(ContextCompat.getColor(this, R.color.level_low))
                        level_img.setBackgroundResource(R.mipmap.level_low)
                    } else if (objects.data?.userinfo?.fsafelevel == "中") {
                        level_tv.setText("(中)")
                        level_tv.setTextColor(ContextCompat.getColor(this, R.color.level_intermediate))
                        level_img.setBackgroundResource(R.mipmap.level_intermediate)
                    } else if (objects.data!!.userinfo?.fsafelevel == "高") {
                        level_tv.setText("(高)")
                        level_tv.setTextColor(ContextCompat.getColor(this, R.color.level_senior))
                        level_img.setBackgroundResource(R.mipmap.level_senior)
                    }
                }

            }

        }
    }




    /**
     * Runs after the password check passes. An enabled lock is switched off and the preference
     * cleared at once, while a disabled one only opens the setup screen and waits for
     * onActivityResult.
     */
    override fun loginValidateSuc(objects: ApiResult<String>) {
        if (isGesture){
            switcher_shoushi.setChecked(false)
            PreferenceUtils.commitBoolean("isgesturelock_key", false)
            isGesture = false
        }else {
            AnkoInternals.internalStartActivityForResult(this, SetGestureLockActivity::class.java, SETGESTURELOCK,
                    arrayOf())

        }

    }


    /**
     * loginname is added only when known, and the password is sent as its MD5 digest; a null
     * password throws at password!!.
     */
    override fun onCompleted(password: String?, flag: String?) {
        var map= HashMap<String, String>()
        if (UserInfoManger.getInstance().loginName != null) {
            map.put("loginname", UserInfoManger.getInstance().loginName as String)
        }
        map.put("password",  MD5Util.stringToMD5(password!!))
        pre!!.loginValidate(map)

    }


    override fun realNameAuthSuc(objects: ApiResult<String>) {

    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed setup leaves isGesture false and the switch unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == SETGESTURELOCK) {
            isGesture = true
            switcher_shoushi.setChecked(true)
            PreferenceUtils.commitBoolean("isgesturelock_key", true)
        }
    }
}
