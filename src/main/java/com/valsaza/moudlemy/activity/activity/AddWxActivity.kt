/*
 * Lets a user add or edit a WeChat payment method from a name, an account and a QR code image,
 * with a trade password asked for before submitting. An existing PaymentListBean passed as the
 * "Bean" extra fills the form and switches flags to edit mode, and initData creates the two
 * presenters. A picked image is uploaded in onActivityResult, and the returned url is kept in
 * iconUrl. The password dialog reports to onCompleted, which fills the shared map and then either
 * adds the method or starts the autoDeleteAdvertise then updatePayment chain.
 */
package com.valsaza.moudlemy.activity.activity

import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.AddPaymentMethodCos
import com.valsaza.moudlemy.activity.net.cos.DeletePaymentCos
import com.valsaza.moudlemy.activity.net.pre.AddPaymentMethodPre
import com.valsaza.moudlemy.activity.net.pre.DeletePaymentPre
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.PaymentListBean
import com.gardatra.core.net.rxEasyHttp.bean.uploadBean
import com.gardatra.core.utils.DialogTools
import com.gardatra.core.utils.GlideUtils
import com.gardatra.core.utils.HttpUtil
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.PictureUtil
import com.zhouyou.http.model.ApiResult
import com.zhouyou.http.subsciber.IProgressDialog
import java.io.File
import java.util.HashMap
import java.util.Objects

class AddWxActivity : BaseActivity(), AddPaymentMethodCos.View,
    DeletePaymentCos.View, DialogTools.OnSelectAreaCompleteListener {
    var pre: AddPaymentMethodPre? = null
    var beanList: PaymentListBean? = null
    var delepre: DeletePaymentPre? = null
    var name: String? = null
    var account: String? = null

    //收款二维码
    var iconUrl: String? = null
    /**
     * False means add mode; only initView sets it true, when a bean arrives, and onCompleted uses
     * it to pick the request path.
     */
    var flags = false
    override fun setContentViewId(): Int {
        return R.layout.activity_wx_add
    }

    override fun initView() {
        // The cast is nullable, so with no "Bean" extra the form stays empty and the screen stays
        // in add mode.
        beanList = getIntent().getSerializableExtra("Bean") as PaymentListBean?
        if (beanList != null) {
            findViewById<EditText>(R.id.et_name).setText(beanList!!.fname)
            findViewById<EditText>(R.id.et_account).setText(beanList!!.faccount)
            // A null QR address skips the image load, but iconUrl still copies it, so onCompleted
            // will then ask for a new image.
            if (beanList!!.fqrcodeaddress != null) {
                Glide.with(this).load(beanList!!.fqrcodeaddress)
                    .into(findViewById<ImageView>(R.id.iv_wx_icon))
            }
            iconUrl = beanList!!.fqrcodeaddress
            flags = true
        }
        findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_topbar_layout).setTitle("添加微信")
        findViewById<QMUITopBar>(R.id.topbar).addLeftImageButton(
            R.mipmap.icon_sj_fanhui,
            R.id.main_container
        ).setOnClickListener { finishs() }
        // The value 188 must match the branch in onActivityResult, or the picked image is never
        // uploaded.
        findViewById<ImageView>(R.id.iv_wx_icon).setOnClickListener {
            val pictureUtil = PictureUtil()
            pictureUtil.setCircleDimmedLayer(true)
            pictureUtil.setAspectRatio("Crop_1_1")
            pictureUtil.setRequestCode(188)
            pictureUtil.selectPicture(this)
        }

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // The map field is reused across attempts, so it is emptied before each new
            // submission.
            if (!map.isEmpty()) {
                map.clear()
            }
            name = findViewById<EditText>(R.id.et_name).text.toString()
            account = findViewById<EditText>(R.id.et_account).text.toString()
            // The password dialog opens only when both fields have text; its result reaches
            // onCompleted through the listener registered below.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
                Toast("请输入姓名和账号")
            } else {
                if (activity != null) {
                    DialogTools.showPsdDialog(activity, "输入交易密码", "在此输入您的交易密码", "")
                }
            }
        }
        DialogTools.setOnSelectAreaCompleteListener(this)
    }

    override fun initData() {
        // If activity is null, both presenters stay null; onCompleted then does nothing and the
        // safe calls are skipped.
        pre = if (activity != null) AddPaymentMethodPre(activity, this) else null
        delepre = if (activity != null) DeletePaymentPre(activity, this) else null
    }

    var map: HashMap<String, String> = HashMap()

    /**
     * The edit path ends here: a non-null message is shown and the screen closes, while a null msg
     * leaves it open.
     */
    override fun updatePayment(objects: ApiResult<String>) {
        objects.msg?.let {
            Toast(it)
            finish()
        }
    }

    /**
     * Runs after the first edit request returns; it sends the map filled in onCompleted, fid
     * included, through updatePayment.
     */
    override fun autoDeleteAdvertise(objects: ApiResult<String>) {
        delepre?.updatePayment(map)
    }

    override fun addResult(objects: ApiResult<Objects>) {
        finishs()
    }

    var mProgressDialog: IProgressDialog = object : IProgressDialog {
        override fun getDialog(): ProgressDialog {
            val mDialog = ProgressDialog(activity)
            mDialog.setMessage("请稍候...")
            return mDialog
        }
    }

    override fun deletePayment(objects: ApiResult<String>) {}
    /**
     * A cancelled picker or an empty result leaves iconUrl unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Each selected image is uploaded on its own, and each successful reply
                    // overwrites iconUrl, so the last reply to arrive wins.
                    for (i in selectList.indices) {
                        Log.i("图片-----》", selectList[i].cutPath)
                        val file = File(selectList[i].cutPath)
                        HttpUtil(this).setOnRequestCallBack(object :
                            HttpUtil.OnRequestCallBack {
                            override fun onCall(type: Int, result: String?) {
                                if (type == 1) {
                                    result?.let {
                                        val type = object :
                                            TypeToken<ApiResult<uploadBean?>?>() {}.type
                                        var bean: ApiResult<uploadBean>? =
                                            Gson().fromJson(result, type)
                                        bean?.let {
                                            // A code other than 200 shows the server message and
                                            // keeps the previous iconUrl; a 200 reply with no url
                                            // also keeps it.
                                            if (it.code != 200) {
                                                Toast(it.msg)
                                            } else {
                                                bean?.data?.url?.let {
                                                    iconUrl = it
                                                    GlideUtils.setImg(
                                                        activity,
                                                        it,
                                                        findViewById(R.id.iv_wx_icon)
                                                    )
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }).postFile(
                            System.getProperty("quarito.vserver", "https://app.example:8443"),
                            "/app/v1/otc/upload",
                            null,
                            file.path
                        )
                    }
                }
            }
        }
    }

    /**
     * The button click captured name and account, so field edits made while the dialog is open are
     * not sent.
     */
    override fun onCompleted(password: String?, flag: String?) {
        if (TextUtils.isEmpty(password)) {
            Toast("请输入密码")
            return
        }
        // Both modes need a QR code; in edit mode the bean's existing address meets this.
        if (TextUtils.isEmpty(iconUrl)) {
            Toast("请选择收款二维码")
            return
        }
        if (pre != null) {
            map["account"] = account.toString()
            map["fname"] = name.toString()
            map["fpayid"] = "1"
            // The map gets only the MD5 digest of the password, not the plain text.
            map["tradepass"] = MD5Util.stringToMD5(password)
            iconUrl?.let { map["fqrcodeaddress"] = it.toString() }
            // Add mode sends the map to addQuest; edit mode adds the bean's fid and starts the
            // chain with an empty map, and autoDeleteAdvertise sends the filled map later.
            if (!flags) {
                pre?.addQuest(map)
            } else {
                map["fid"] = beanList!!.fid.toString()
                delepre?.autoDeleteAdvertise(HashMap<String, String>())
            }
        }
    }

}
