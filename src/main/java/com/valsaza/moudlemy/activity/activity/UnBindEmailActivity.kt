/*
 * Unbinds the account's email once the user has entered both a phone code and an email code.
 * initView shows the email from the intent and builds a bottom sheet a single time; the sheet
 * holds the two code fields and two send-code labels, and the unbind row only reopens it. Each
 * send label asks the presenter for a code, and the matching TimerCount starts on that label only
 * in the success callback. The confirm button sends both codes to mail_unbind, whose success
 * closes the sheet and the screen, and onDestroy cancels the timers.
 */
package com.valsaza.moudlemy.activity.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.UnbindCos
import com.valsaza.moudlemy.activity.net.pre.UnbindPre
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.utils.TimerCount
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

/**
 * 解绑邮箱
 */
class UnBindEmailActivity: BaseActivity(), UnbindCos.View{

    override fun setContentViewId(): Int = R.layout.acicc_un_bindemaiil
    var pre: UnbindPre? = null
    var Email: String? = null
    var build: QMUIBottomSheet? = null
    var inflate: View? = null
    /**
     * The timers wrap the send-code labels inside the sheet and exist only after ShowunBindEmail
     * has run.
     */
    var timePhone: TimerCount? = null
    var timeEmail: TimerCount? = null

    override fun initView() {

        findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_topbar_layout).setTitle("邮箱验证")

        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@UnBindEmailActivity.finishs()
            }
        })
        Email = intent.getStringExtra("Email")
        // This tv_email is the activity's own label; the sheet's tv_email, found through inflate,
        // is a separate view that acts as the email send button.
        findViewById<TextView>(R.id.tv_email).text = Email
        pre = UnbindPre(this, this)
        // The sheet is built here once, so build, inflate and both timers are non-null for every
        // later click and callback.
        ShowunBindEmail()
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_jiebang).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.rl_jiebang->{
                if(build!=null){
                    build!!.show()
                }
            }
        }

    }

    fun ShowunBindEmail() {
        inflate = View.inflate(activity, R.layout.bottom_un_bind, null)
        build = QMUIBottomSheet.BottomListSheetBuilder(activity)
            .addHeaderView(inflate)
            .build()
        timePhone = TimerCount(inflate!!.findViewById<TextView>(R.id.tv_phone))
        timeEmail = TimerCount(inflate!!.findViewById<TextView>(R.id.tv_email))
        if(Email!=null){
            inflate!!.findViewById<TextView>(R.id.tv_emailname).text = Email

        }
        inflate!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(build!=null){
                    build!!.dismiss()
                }
            }

        })
        inflate!!.findViewById<Button>(R.id.btn_login).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val phone = inflate!!.findViewById<EditText>(R.id.et_phone).text.toString()
                val email = inflate!!.findViewById<EditText>(R.id.et_email).text.toString()
                // Both codes are required; the phone code is checked first, so with both fields
                // empty only its prompt is shown.
                if(TextUtils.isEmpty(phone)){
                    Toast("请输入手机验证码")
                    return
                }
                if(TextUtils.isEmpty(email)){
                    Toast("请输入邮箱验证码")
                    return
                }
                val map: MutableMap<String, String> = HashMap()
                map.put("phoneCode",phone)
                map.put("emailCode",email)
                pre!!.mail_unbind(map)
            }

        })
        inflate!!.findViewById<TextView>(R.id.tv_phone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                val map: MutableMap<String, String> = HashMap()

                // Code requests carry an empty map; the countdown starts in
                // SendUnbindPhoneCodeSuc, not on tap, so a failed request starts no countdown.
                pre!!.SendUnbindPhoneCode(map)
            }

        })
        inflate!!.findViewById<TextView>(R.id.tv_email).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val map: MutableMap<String, String> = HashMap()
                // Same as the phone label: the email countdown starts only in
                // send_unbind_mail_codeSuc.
                pre!!.send_unbind_mail_code(map)
            }

        })


    }

    override fun mail_unbindSuc(objects: ApiResult<String>) {
        // msg is shown only when present, and the sheet is dismissed before finish closes the
        // screen.
        objects.msg.let {
            if(it!=null)Toast(it)
        }
        if(build!=null){
            build!!.dismiss()
        }
        finish()
    }

    override fun send_unbind_mail_codeSuc(objects: ApiResult<String>) {
        timeEmail!!.start()
        objects.msg.let {
            if(it!=null)Toast(it)
        }
    }

    override fun SendUnbindPhoneCodeSuc(objects: ApiResult<String>) {
        timePhone!!.start()
        objects.msg.let {
            if(it!=null)Toast(it)
        }
    }

    /**
     * Both timers are cancelled whether or not a code was ever requested; only a null timer is
     * skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(timeEmail!=null){
            timeEmail!!.cancel()
        }
        if(timePhone!=null){
            timePhone!!.cancel()
        }
    }
}
