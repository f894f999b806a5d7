/*
 * Drives a screen for changing the login password. initView creates the presenter and a countdown
 * timer. Clicks on the code button or the submit button reach onClick, which builds a map for the
 * presenter. The presenter reports success through the two ...Suc callbacks, which show the server
 * message and then either close the screen or start the countdown.
 */
package com.valsaza.moudlemy.activity.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.ModifyLoginPasswordCos
import com.valsaza.moudlemy.activity.net.pre.ModifyLoginPasswordPre
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

/**
 * 描述 : 重置登录密码
 */
class ResetLoginPsdActivity : BaseActivity(), ModifyLoginPasswordCos.View {
    /**
     * Presenter built in initView; the !! calls in onClick assume initView ran before any click.
     */
    var pre: ModifyLoginPasswordPre? = null
    /**
     * Countdown bound to tv_sms; it starts only in sendValidateCode_noPhoneSuc, not when the
     * button is tapped.
     */
    var time: TimerCount? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_reset__login_psd
    }


    override fun initView() {
        (findViewById<View>(R.id.collapsing_topbar_layout) as QMUICollapsingTopBarLayout).title = "修改登录密码"
        (findViewById<View>(R.id.topbar) as QMUITopBar).addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finishs()
            }
        })

        pre = ModifyLoginPasswordPre(this, this)
        time = TimerCount(findViewById<View>(R.id.tv_sms) as TextView)
    }

    override fun initData() {
        (findViewById<View>(R.id.btn_sumbit) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.btn_login) as RelativeLayout).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_sumbit -> {

                // The verification code comes from et_code, and the current password from
                // et_login.
                val et_code = findViewById<View>(R.id.et_code) as EditText
                val code = et_code.text.toString()

                val et_psd = findViewById<View>(R.id.et_psd) as EditText
                val PSD = et_psd.text.toString()

                val et_newpsd = findViewById<View>(R.id.et_newpsd) as EditText
                val NEWPSD = et_newpsd.text.toString()

                val et_login = findViewById<View>(R.id.et_login) as EditText
                val LOGIN = et_login.text.toString()


                // The checks run in order and the first failure toasts and returns, so nothing is
                // sent until every check passes. For example, "Abc12345" against "Abc12346" stops
                // at the mismatch before the code is checked.
                if (LOGIN.isEmpty()) {
                    Toast("请输入登录密码")
                    return
                }
                if (PSD.isEmpty()) {
                    Toast("请输入新密码")
                    return
                }
                if (NEWPSD.isEmpty()) {
                    Toast("请输入确认密码")
                    return
                }
                if (NEWPSD != PSD) {
                    Toast("两次密码输入不一致")
                    return
                }

                if (code.isEmpty()) {
                    Toast("请输入验证码")
                    return
                }

                // When Tools.isAccount fails, the toast shows the password rule text.
                if (!Tools.isAccount(PSD)) {
                    Toast("请设置8位以上密码，且同时包含数字和大小写字母")
                    return
                }

                if (!Tools.isAccount(NEWPSD)) {
                    Toast("请设置8位以上密码，且同时包含数字和大小写字母")
                    return
                }

                // All three passwords go through MD5Util.stringToMD5 before sending, while
                // phoneCode is sent as typed.
                val str = HashMap<String, String>();
                str.put("newpassword", MD5Util.stringToMD5(PSD))
                str.put("repassword", MD5Util.stringToMD5(NEWPSD))
                str.put("oldpassword", MD5Util.stringToMD5(LOGIN))
                str.put("phoneCode", code)
                pre!!.ModifyLoginPassword(str);
            }
            R.id.btn_login -> {
                // Asks for a verification code using fixed msgtype and type values and no phone
                // number.
                val str = HashMap<String, String>();
                str.put("msgtype", "1")
                str.put("type", "106")
                pre!!.sendValidateCode_noPhone(str);
            }

        }
    }

    /**
     * Shows the server message only when it is non-null, then closes the screen.
     */
    override fun ModifyLoginPasswordSuc(objects: ApiResult<String>) {
        objects.msg?.let { Toast(it) }
        finishs()
    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        objects.msg?.let { Toast(it) }
        time!!.start()

    }

}
