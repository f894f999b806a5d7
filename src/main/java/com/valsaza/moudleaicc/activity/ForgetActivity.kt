/*
 * Runs a forgot-password screen. The user picks a region from a picker built from a bundled
 * province JSON, enters a phone number and asks LoginPre for an SMS code, then the code, number
 * and area code are passed on to SetPsdActivity. initView must run before any click is handled,
 * since it builds the picker, the countdown timer and the presenter that onClick dereferences with
 * !!. The chosen area code lives in areanum, which the picker callback writes and both the SMS
 * request and the navigation read. Presenter results come back through the LoginCos.View
 * callbacks, and only the SMS and register callbacks act on them.
 */
package com.valsaza.moudleaicc.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.LoginCos
import com.valsaza.moudleaicc.net.pre.LoginPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.bean.AreaBean
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.SendBackEmailBean
import com.gardatra.core.net.rxEasyHttp.bean.validatePcodeBean
import com.gardatra.core.utils.AreaUtil
import com.gardatra.core.utils.TimerCount
import com.zhouyou.http.model.ApiResult

import org.jetbrains.anko.startActivity

/**
 * 忘记密码
 */
class ForgetActivity : BaseActivity(),LoginCos.View {
    /**
     * Results this screen does not react to are accepted and dropped.
     */
    override fun validatePcode(objects: ApiResult<validatePcodeBean>) {

    }

    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>) {

    }

    override fun SendBackEmailSuc(objects: ApiResult<SendBackEmailBean>) {

    }

    override fun findbackPwdByEmailSuc(objects: ApiResult<String>) {

    }

    override fun sendValidateEmailSuc(objects: ApiResult<String>) {

    }

    override fun setContentViewId(): Int {
        return R.layout.activity_forget
    }
    /**
     * Stays null until showPick builds it, so the tv_xiala click depends on initView having run.
     */
    private var pvOptions: OptionsPickerView<String>? = null
    var beans: AreaBean? =null
    /**
     * Holds one name per entry of beans.data, in the same order, so the picker's options1 index
     * addresses both lists.
     */
    val options1Items: MutableList<String> = ArrayList()
    var pre: LoginPre?=null
    /**
     * Bound to tv_sms and started only after a send succeeds.
     */
    var time: TimerCount?=null
    override fun initView() {
        showPick()
        this.time = TimerCount(this.findViewById<TextView>(R.id.tv_sms));
        this.pre= LoginPre(this, this)
    }

    private fun showPick() {
        // The !! in the loop below throws if no bean came out of parsing the asset.
        this.beans = JSON.parseObject(AreaUtil.getJson(this, "province.json"), AreaBean::class.java)
        for (asda in this.beans!!.data) {
            this.options1Items.add(asda.getName())
        }
        // options1 indexes beans.data directly. Picking the third row reads beans.data[2], stores
        // its areanum and shows it with a "+" prefix, so "86" is shown as "+86".
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->

            areanum= beans!!.data.get(options1).getAreanum()
            findViewById<TextView>(R.id.tv_xiala).setText(beans!!.data.get(options1).getCname())

            findViewById<TextView>(R.id.tv_areanum).setText("+"+areanum)
        })
            .setTitleText("地区选择")
            .setSubmitColor(Color.parseColor("#FF22B79B"))//SubmitColor
            .setCancelColor(Color.parseColor("#999999"))//CancelColor
            .setDividerColor(Color.GRAY)
            .setLineSpacingMultiplier(2.5f)
            .setTextColorCenter(Color.parseColor("#FF22B79B"))
            .setContentTextSize(16)
            .build<String>()
        pvOptions!!.setPicker(options1Items)
    }

    /**
     * This activity is the listener for every control, so all taps arrive in onClick.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_yx).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_xiala).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sms).setOnClickListener(this)
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_forget).setOnClickListener(this)
        findViewById<TextView>(R.id.forget_cancel).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.img_clear_account).setOnClickListener(this)

    }

    /**
     * Defaults to 86 until the picker sets it. It is used both for the SMS request and for
     * SetPsdActivity.
     */
    var areanum: String = "86"
    override fun onClick(v: View?) {
        // The base class handles the click first, then this screen dispatches on the view id.
        super.onClick(v)
        when (v?.id) {
            R.id.tv_yx -> {
                startActivity<EmailRgsActivity>()
            }
            R.id.tv_xiala -> {
                pvOptions!!.show()
            }
            R.id.tv_sms -> {
                // msgtype and type are fixed values sent with every code request. Only the number
                // and area code vary.
                val map = hashMapOf<String, String>()
                val account = findViewById<EditText>(R.id.login_account).text.toString()
                if (account.isEmpty()) {
                    Toast("请输入手机号码")
                    return
                }
                map["areacode"] = areanum
                map["mobile"] = findViewById<EditText>(R.id.login_account).text.toString()
                map["msgtype"] = "1"
                map["type"] = "12"

                pre!!.sendValidateCode(map)
            }
            // Only checks that both fields are filled in. The code is not verified here but is
            // forwarded, with type "0", to SetPsdActivity.
            R.id.btn_login ->{
                val code = findViewById<EditText>(R.id.et_code).text.toString()
                val account = findViewById<EditText>(R.id.login_account).text.toString()
                if (account.isEmpty()) {
                    Toast("请输入手机号码")
                    return
                }
                if (code.isEmpty()) {
                    Toast("请输入验证码")
                    return
                }

                startActivity<SetPsdActivity>("code" to code,"loginname" to account,"areanum" to areanum,"type" to "0")
            }
            R.id.forget_cancel ->{
                finish()
            }
            // Finishing after starting LoginActivity keeps this screen out of the back stack.
            R.id.ll_forget ->{
                startActivity<LoginActivity>()
                finish()
            }
            R.id.img_clear_account ->{
                findViewById<EditText>(R.id.login_account).setText("")
            }
        }
    }

    override fun loginSuc(objects: ApiResult<LoginBeans>) {

    }

    /**
     * Stores the returned user data in the UserInfoManger singleton before opening the main
     * screen, so that screen can read it.
     */
    override fun registerSuc(objects: ApiResult<LoginBeans>) {
        UserInfoManger.getInstance().userInfo=objects.data
        startActivity(Intent(this,AiccMainActiivty::class.java))
    }

    /**
     * The countdown starts only after the presenter reports a successful send.
     */
    override fun sendValidateCodeSuc(objects: ApiResult<String>) {
        Toast("验证码发送成功")
        this.time!!.start()
    }

    override fun findbackPassword(objects: ApiResult<String>) {

    }


}
