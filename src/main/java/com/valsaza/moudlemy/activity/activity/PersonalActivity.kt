/*
 * Shows the personal center: a masked ID number, the registration date, and the real-name and
 * advanced certification states, and sends taps to the certification, payout-account, password and
 * phone-binding screens. initView creates a SafePre with this activity as its view and fires
 * getRealAuthStatus and getUserInfo, and onResume fires them again. The answers come back through
 * getRealAuthStatusSuc and getUserInfoSuc. The first sets the shared status field that the rl_rz
 * tap reads. The second refreshes userInfo, which onClick and isPhone dereference with !!.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.activity.verified.CertificationActivity
import com.valsaza.moudlemy.activity.activity.verified.ChooseActivity
import com.valsaza.moudlemy.activity.net.cos.SafeCos
import com.valsaza.moudlemy.activity.net.pre.SafePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.gardatra.core.utils.DialogTools
import com.gardatra.core.utils.PreferenceUtils
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_personal_center.*

import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/MyCenter/Personal")
class PersonalActivity : BaseActivity(), SafeCos.View ,
        DialogTools.OnSelectAreaCompleteListener{

    override fun onCompleted(password: String?, flag: String?) {

    }

    override fun setContentViewId(): Int {
        return R.layout.activity_personal_center
    }

    /**
     * Stays -1 until getRealAuthStatusSuc runs. Only the "0", "2" and "3" answers write it, so
     * after "1" or "-1" it keeps its previous value.
     */
    var status = -1
    var pre: SafePre? = null
    /**
     * Runs again each time the screen returns to the front, so results from the screens opened
     * below are shown. pre!! throws if initView has not assigned pre before this point.
     */
    override fun onResume() {
        super.onResume()
        pre!!.getRealAuthStatus(java.util.HashMap())
        pre!!.getUserInfo(java.util.HashMap())
        // The cached user until the fetch above answers; getUserInfoSuc keeps the fresh one here.
        userInfo = UserInfoManger.getInstance().userInfo
    }

    /**
     * Request code that onActivityResult matches before it records the gesture lock as enabled.
     */
    val SETGESTURELOCK: Int = 100

    override fun initView() {
        tv_title_common.text = "个人中心"
        rl_back_common.setOnClickListener {
            finishs()
        }
        // Passing this as the SafeCos.View is what routes the presenter's answers into the *Suc
        // methods below.
        pre = SafePre(this, this)
        pre!!.getRealAuthStatus(java.util.HashMap())
        pre!!.getUserInfo(java.util.HashMap())
        userInfo = UserInfoManger.getInstance().userInfo
        // Registers through a static setter on DialogTools; the onCompleted callback it feeds does
        // nothing here.
        DialogTools.setOnSelectAreaCompleteListener(this)
    }

    override fun initData() {
        // Tapping these rows goes through onClick below.
        rl_rz.setOnClickListener(this)
        rl_rz_h.setOnClickListener(this)
        rl_skzh.setOnClickListener(this)
    }

    /*个人中心展示*/
    override fun getUserInfoSuc(objects: ApiResult<LoginBeans>) {
        val it = objects.data
        if (it != null) {
            UserInfoManger.getInstance().setUserInfo(it)
            userInfo = it
            var userinfo = it.userinfo
            if (userinfo != null) {
                /*赋值*/
                if (!TextUtils.isEmpty(userinfo.fidentityno)) {
                    val fidentityno = userinfo.fidentityno
                    // Keeps two characters at each end and masks the middle. For "ABCDEFGH", mid =
                    // substring(2, 6) = "CDEF", and the text becomes "AB**************GH". IDs of
                    // four characters or fewer are shown as they are.
                    if (fidentityno!!.isNotEmpty() && fidentityno.length > 4) {
                        //第二位截取 第length-2位结束
                        val mid = fidentityno.substring(2, fidentityno.length - 2)
                        tv_Certificates.text = fidentityno.replace(mid, "**************")
                    } else {
                        tv_Certificates.text = userinfo.fidentityno
                    }
                }

                tv_time.text = Tools.formatDate(userinfo.fregistertime)

                // "" and "0" fall to the else branch, and "1" shows the same "去认证" prompt. Only
                // "2" marks the row as done and makes it unclickable, and any other value leaves
                // tv_rz_h's text unchanged.
                if (userinfo.advancedCertification != "" && userinfo.advancedCertification != "0") {
                    rl_rz_h.visibility = View.VISIBLE
                    if (userinfo.advancedCertification == "1") {
                        tv_rz_h.text = "去认证"
                        tv_rz_h.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_no))
                    } else if (userinfo.advancedCertification == "2") {
                        tv_rz_h.text = "已认证"
                        tv_rz_h.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_yes))
                        rl_rz_h.isClickable = false

                    }
                } else {
                    rl_rz_h.visibility = View.VISIBLE
                    tv_rz_h.text = "去认证"
                    tv_rz_h.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_no))

                }
            }
        }
    }

    /**
     * Starts as the cached user from UserInfoManger and is replaced by each successful
     * getUserInfoSuc.
     */
    var userInfo: LoginBeans? = null

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {


                R.id.rl_skzh -> {
                    ARouter.getInstance().build("/MyCenter/pay_account").navigation()
                }


                // Status 2 (in review) or 3 (rejected) reopens CertificationActivity, and every
                // other status, including the initial -1, starts from ChooseActivity.
                R.id.rl_rz -> {
                    when (status) {
                        2, 3 -> {
                            AnkoInternals.internalStartActivity(this, CertificationActivity::class.java, arrayOf())
                        }
                        else -> AnkoInternals.internalStartActivity(this, ChooseActivity::class.java, arrayOf())
                    }

                }

                // These two screens open only when isPhone reports that a phone number is already
                // bound; otherwise isPhone has already sent the user to bind one.
                R.id.rl_dlmm -> {
                    if (!isPhone()) AnkoInternals.internalStartActivity(this, ResetLoginPsdActivity::class.java, arrayOf())
                }
                R.id.rl_jyml -> {
                    if (!isPhone()) AnkoInternals.internalStartActivity(this, JyPsdActivity::class.java, arrayOf())
                }
                R.id.rl_rz_h -> {
                    // Stops here if advanced certification is already "2", or if the real name or
                    // ID number is empty. If the nested userinfo is null, none of these checks run
                    // and the route below opens.
                    userInfo!!.let {
                        val userinfo = it.userinfo
                        if(userinfo!=null){
                            if (userinfo.advancedCertification == "2") {
                                return
                            } else if (ObjectUtils.isEmpty(userinfo.frealname) || ObjectUtils.isEmpty(userinfo.fidentityno)) {
                                Toast("请先完成实名认证！")
                                return
                            }
                        }
                    }


                    ARouter.getInstance().build("/FCAECenter/home").navigation()
                }
            }
        }
    }

    /**
     * Returns true only after it has opened BindPhoneActivity because ftelephone is empty. A null
     * nested userinfo counts as false, so the caller goes ahead.
     */
    private fun isPhone(): Boolean {
        userInfo!!.let {
            val userinfo = it.userinfo
            if (userinfo != null) {
                val ftelephone = userinfo.ftelephone
                if (TextUtils.isEmpty(ftelephone)) {
                    AnkoInternals.internalStartActivity(this, BindPhoneActivity::class.java, arrayOf(Pair("title", "绑定手机")))
                    return true
                }
            }
        }
        return false
    }

    override fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>) {
        val it = objects.data
        if (it != null) {
            // Maps server codes: "1" = verified and locked, "2" = in review and locked, "0"/"-1" =
            // not yet verified, and "3" = rejected and clickable again. Kotlin's when takes the
            // first matching branch, so "3" always runs the rejected branch.
            when (it.status) {
                "1" -> {
                    tv_status.text = "认证成功"
                    // Makes the row unclickable so a verified user cannot start certification
                    // again from here.
                    rl_rz.isClickable = false
                    tv_status.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_yes))
                }
                "3" -> {
                    status = 3
                    tv_status.text = "审核失败请重新提交审核"
                    rl_rz.isClickable = true
                    tv_status.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_no))
                }
                "0" -> {
                    /* 未认证*/
                    status = 0
                    tv_status.text = "去认证"
                    rl_rz.isClickable = true
                    tv_status.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_no))

                }
                "2" -> {
                    /* 审核中*/
                    status = 2
                    tv_status.text = "审核中"
                    // The row is also unclickable while in review, even though onClick has a case
                    // for status 2.
                    rl_rz.isClickable = false
                    tv_status.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_yes))

                }
                "-1" -> {
                    tv_status.text = "去认证"
                    rl_rz.isClickable = true
                    tv_status.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_no))
                }
                "3" -> {
                    tv_status.text = "身份证已被绑定"
                    rl_rz.isClickable = false
                    tv_status.setTextColor(ContextCompat.getColor(this@PersonalActivity, R.color.bind_yes))
                }

            }
        }

    }

    override fun loginValidateSuc(objects: ApiResult<String>) {

    }

    override fun realNameAuthSuc(objects: ApiResult<String>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for SETGESTURELOCK stores true under "isgesturelock_key".
        // Cancelled results and other request codes change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SETGESTURELOCK) {
                PreferenceUtils.commitBoolean("isgesturelock_key", true)
            }
        }
    }
}
