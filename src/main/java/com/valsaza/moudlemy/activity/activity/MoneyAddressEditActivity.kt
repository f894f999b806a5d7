/*
 * Adds a withdrawal address for one coin, typed in or read from a QR scan. The launching intent
 * supplies the coin id, the title and, optionally, an address bean used to prefill the fields.
 * Submitting only checks the two fields and opens a prebuilt security dialog. That dialog requests
 * an SMS code, collects the code and trade password, and sends the full request through
 * WithrawMoneyAddressPre. Presenter callbacks start the countdown or close the screen once the
 * address is added.
 */
package com.valsaza.moudlemy.activity.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.AacAdapter
import com.valsaza.moudlemy.activity.net.cos.WithrawMoneyAddressCos
import com.valsaza.moudlemy.activity.net.pre.WithrawMoneyAddressPre
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.PermissionHelper
import com.gardatra.core.utils.TimerCount
import com.xuexiang.xqrcode.ui.CaptureActivity
import com.zhouyou.http.model.ApiResult

class MoneyAddressEditActivity : BaseActivity(), WithrawMoneyAddressCos.View {
    var adapter: AacAdapter? = null
    /**
     * onActivityResult ignores results that carry any other request code.
     */
    val REQUEST_CODE = 1
    var pre: WithrawMoneyAddressPre? = null
    var coinDialog: QMUIDialog? = null
    /**
     * Read from the "id" extra; when it is absent, the request is sent without a coinid entry.
     */
    var fcoinid: String? = null
    /**
     * Assigned only in initcoinDialog, so sendValidateCode_noPhoneSuc relies on the dialog having
     * been built first.
     */
    var time: TimerCount? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_money_address_edit
    }

    override fun initView() {
        // Falls back to "AAC" both when there is no intent and when the intent lacks a title
        // extra.
        var title: String? = "AAC"
        intent?.let {
            title = it.getStringExtra("title") ?: "AAC"
            it.getStringExtra("id")?.let {
                fcoinid = it
            }
            // Prefills the fields only when "data" is an AddresBean; any other or missing value
            // leaves them empty.
            if (it.getSerializableExtra("data") is MoneyAddressBean.AddresBean) {
                val addresBean: MoneyAddressBean.AddresBean =
                    it.getSerializableExtra("data") as MoneyAddressBean.AddresBean
                findViewById<EditText>(R.id.et_address).setText(addresBean.fadderess)
                findViewById<EditText>(R.id.et_bz).setText(addresBean.fremark)
            }
        }
        findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_topbar_layout).title = "添加${title}地址"
        findViewById<QMUITopBar>(R.id.topbar).run {
            addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener { finishs() }
        }
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.btn_sumbit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_sys).setOnClickListener(this)
        pre = activity?.let { WithrawMoneyAddressPre(it, this) }
        // The dialog and its countdown are built once here, and the submit button only shows them.
        initcoinDialog()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_sumbit -> {
                val address = findViewById<EditText>(R.id.et_address).text.toString()
                val bz = findViewById<EditText>(R.id.et_bz).text.toString()
                // The address is checked before the remark, and the first empty field stops the
                // submit.
                when {
                    address.isEmpty() -> {
                        Toast("请输入地址")
                        return
                    }
                    bz.isEmpty() -> {
                        Toast("请输入备注信息")
                        return
                    }
                }
                coinDialog?.show()
            }
            R.id.iv_sys -> {
                // The scanner opens only from onGranted; its result returns through
                // onActivityResult under REQUEST_CODE.
                PermissionUtils.permission("android.permission-group.STORAGE").rationale { _, _ ->
                    Logger.i("权限拒绝")
                }.callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        PermissionHelper.granted = true
                        val intent = Intent(this@MoneyAddressEditActivity, CaptureActivity::class.java)
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                        // A message appears only for a permanent denial; an ordinary denial
                        // returns silently.
                        if (permissionsDeniedForever.isNotEmpty()) {
                            Logger.i("权限失败")
                            PermissionHelper.granted = false
                            Toast.makeText(activity, "拒绝可能导致功能无法正常使用", Toast.LENGTH_SHORT).show()
                        }
                    }
                }).theme { activity ->
                    ScreenUtils.setFullScreen(activity)
                }
                    .request()
            }
        }
    }


    /**
     * 处理扫描结果
     */
    private fun handleScanResult(data: Intent?) {
        var bundle: Bundle? = null
        if (data != null) {
            if (data.getExtras() != null) {
                bundle = data.getExtras()
            }
            if (bundle != null) {
                // Type 1 puts result_data into the address field, and type 2 shows a failure
                // message. Any other type, or a missing bundle, changes nothing.
                if (bundle.getInt("result_type") == 1) {
                    val result: String? = bundle.getString("result_data")
                    findViewById<EditText>(R.id.et_address).setText(result)
                } else if (bundle.getInt("result_type") == 2) {
                    Toast("解析二维码失败")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Cancelled scans are ignored; only RESULT_OK reaches handleScanResult.
            if (resultCode == Activity.RESULT_OK) {
                handleScanResult(data)
            }
        }
    }

    fun initcoinDialog() {
        coinDialog = QMUIDialog.CustomDialogBuilder(this).setLayout(R.layout.dialog_security).create()
        // The timer drives the same label that requests the code.
        time= TimerCount(coinDialog!!.findViewById<TextView>(R.id.tv_mobile_code))
        coinDialog!!.findViewById<TextView>(R.id.tv_mobile_code).setOnClickListener {
            val map = HashMap<String, String>()
            map["msgtype"] = "1"
            map["type"] = "108"
            pre!!.sendValidateCode_noPhone(map)
        }
        coinDialog!!.findViewById<TextView>(R.id.iv_delete)
            .setOnClickListener {
                coinDialog?.dismiss()
            }
        coinDialog!!.findViewById<Button>(R.id.btn).setOnClickListener {
            val text = coinDialog!!.findViewById<EditText>(R.id.edit_pwd).text.toString()
            val code = coinDialog!!.findViewById<EditText>(R.id.edit_code).text.toString()
            // The code is checked before the password, and an empty field stops the click without
            // closing the dialog.
            when {
                code.isEmpty() -> {
                    Toast("请输入验证码")
                    return@setOnClickListener
                }
                text.isEmpty() -> {
                    Toast("请输入支付密码")
                    return@setOnClickListener
                }
            }
            val map = HashMap<String, String>()
            // Address and remark are read from the main screen at click time, not when the dialog
            // opened.
            map["coinaddress"] = findViewById<EditText>(R.id.et_address).text.toString()
            fcoinid?.let {
                map["coinid"] = it
            }
            map["pcode"] = code
            map["remark"] = findViewById<EditText>(R.id.et_bz).text.toString()
            // Only the password is hashed; the code, address and remark are sent as entered.
            map["tradePwd"] = MD5Util.stringToMD5(text)
            pre?.addAddresQuest(map)
        }
    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        objects.msg?.let {
            Toast(it)
        }
        time!!.start()
    }
    override fun getVWAddressResult(objects: ApiResult<MutableList<MoneyAddressBean>>) {
    }

    override fun addAddresResult(objects: ApiResult<String>) {
       // Shows a fixed message rather than the server's msg, then closes the screen.
       Toast("添加成功")
         finishs()
    }
}
