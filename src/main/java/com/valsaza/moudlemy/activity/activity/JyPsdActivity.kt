/*
 * Lets the user set a trade password after confirming an SMS code. initView creates the presenter
 * and a countdown on the code label, and initData wires both buttons. onClick either requests a
 * code or validates the form and submits hashed passwords. The presenter replies through the
 * ModifyTradePasswordCos.View callbacks: a sent code starts the countdown, and a successful change
 * shows the message and closes the screen.
 */
package com.valsaza.moudlemy.activity.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.ModifyTradePasswordCos
import com.valsaza.moudlemy.activity.net.pre.ModifyTradePasswordPre
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

class JyPsdActivity : BaseActivity(),ModifyTradePasswordCos.View {

  /**
   * Assigned in initView and dereferenced with !! in onClick, so it must be set before any click
   * is handled.
   */
  var pre: ModifyTradePasswordPre? = null
    /**
     * Started only once the server confirms a code was sent, not when the request is made.
     */
    var time: TimerCount? = null
  override fun setContentViewId(): Int {
    return R.layout.activity_jy_psd
  }

  override fun initView() {
    findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_topbar_layout).title="设置交易密码"
    findViewById<QMUITopBar>(R.id.topbar).run {
      addLeftImageButton(R.mipmap.icon_sj_fanhui,R.id.main_container).setOnClickListener { finishs() }
    }
    pre = ModifyTradePasswordPre(this, this)
    time= TimerCount(findViewById<TextView>(R.id.tv_sms))

  }

  override fun initData() {
    findViewById<RelativeLayout>(R.id.btn_login).setOnClickListener(this)
    findViewById<Button>(R.id.btn_sumbit).setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      R.id.btn_login -> {
        val map = HashMap<String, String>()
        map["msgtype"] = "1"
        map["type"] = "107"
        // The fixed msgtype and type values pass unchanged to the presenter, and no phone number
        // is included.
        pre!!.sendValidateCode_noPhone(map)
      }
      R.id.btn_sumbit -> {
        val code = findViewById<EditText>(R.id.et_code).text.toString()
        val psd = findViewById<EditText>(R.id.et_psd).text.toString()
        val newpsd = findViewById<EditText>(R.id.et_newpsd).text.toString()
        // Checks run top to bottom, and the first failure shows a message and returns. For
        // example, an empty confirmation is reported before a mismatch or a missing code.
        when {
          newpsd.isEmpty() -> {
            Toast("请输入交易密码")
            return
          }
          psd.isEmpty() -> {
            Toast("请输入交易密码")
            return
          }
          psd != newpsd -> {
            Toast("交易密码输入不一致")
            return
          }
          code.isEmpty() -> {
            Toast("验请输入验证码")
            return
          }
          !Tools.isAccount(psd) -> {
            Toast("请设置8位以上密码，且同时包含数字和大小写字母")
            return
          }
          !Tools.isAccount(newpsd) -> {
            Toast("请设置8位以上密码，且同时包含数字和大小写字母")
            return
          }
        }
        val map = HashMap<String, String>()
        // Both entries go as MD5 hashes; because the checks above require psd to equal newpsd, the
        // two hashes are identical.
        map["newpassword"]= MD5Util.stringToMD5(newpsd)
          map["repassword"] = MD5Util.stringToMD5(psd)
        map["phoneCode"] = code
        pre!!.ModifyTradePassword(map)
      }
    }
  }

  override fun ModifyTradePasswordSuc(objects: ApiResult<String>) {
   objects.msg?.let {
     Toast(it)
   }
    finishs()
  }

  override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
    objects.msg?.let {
      Toast(it)
    }
    time!!.start()
  }
}
