/*
 * Collects a name, an account and a QR code image for a payment entry and submits them, either as
 * a new entry or as an edit of a PaymentListBean passed in through the "Bean" extra. Tapping the
 * image starts a cropped picture selection, and the picked file is uploaded; the returned URL is
 * kept in iconUrl. The submit button checks the two text fields and opens a password dialog, and
 * DialogTools then calls onCompleted, which fills the shared map. New entries go through
 * AddPaymentMethodPre.addQuest. Edits first call autoDeleteAdvertise on DeletePaymentPre, and the
 * map is sent through updatePayment only when that call reports back.
 */
package com.valsaza.moudlemy.activity.activity

import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.AddPaymentMethodCos
import com.valsaza.moudlemy.activity.net.cos.DeletePaymentCos
import com.valsaza.moudlemy.activity.net.pre.AddPaymentMethodPre
import com.valsaza.moudlemy.activity.net.pre.DeletePaymentPre
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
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
import kotlinx.android.synthetic.main.activity_zfb_add.*
import java.io.File
import java.lang.reflect.Type
import java.util.Objects

class AddZfbActivity : BaseActivity(), AddPaymentMethodCos.View, DeletePaymentCos.View, DialogTools.OnSelectAreaCompleteListener {
    /**
     * URL of the uploaded or preloaded QR image; onCompleted refuses to submit while it is null or
     * empty.
     */
    var iconUrl: String? = null
    var pre: AddPaymentMethodPre? = null
    /**
     * Request body reused across submissions; onCompleted fills it, and in edit mode
     * autoDeleteAdvertise reads it again later, so it must stay intact between those two steps.
     */
    var map = HashMap<String, String>()
    var BeanList: PaymentListBean? = null
    var Delepre: DeletePaymentPre? = null
    /**
     * True when the screen was opened with an existing entry; onCompleted then takes the update
     * path instead of the add path.
     */
    var flags = false
    /**
     * Builds a new ProgressDialog with a wait message each time it is invoked.
     */
    var mProgressDialog: IProgressDialog = IProgressDialog {
        val dialog = ProgressDialog(activity)
        dialog.setMessage("请稍候...")
        dialog
    }

    /**
     * The add path ends once the presenter reports back; the content of the result is not
     * inspected.
     */
    override fun addResult(objects: ApiResult<Objects>) {
        finishs()
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_zfb_add
    }

    override fun initView() {
        // The extra is optional; with no "Bean" the run block is skipped and the screen stays in
        // add mode with flags false.
        BeanList = intent.getSerializableExtra("Bean") as PaymentListBean?
        BeanList?.run {

            et_name.setText(this.fname)
            et_account.setText(this.faccount)
            val fqrcodeaddress = this.fqrcodeaddress
            if (null != fqrcodeaddress) {
                Glide.with(this@AddZfbActivity).load(fqrcodeaddress).into(iv_zfb_icon)
            }
            // Preloading iconUrl lets an edit be submitted without picking a new image.
            iconUrl = fqrcodeaddress
            flags = true
        }

        collapsing_topbar_layout.title = "添加支付宝" //标题栏文字


        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container)
            .setOnClickListener { finishs() }

        // Request code 188 links this picker to the branch in onActivityResult, and the crop is
        // fixed to a 1:1 ratio.
        iv_zfb_icon.setOnClickListener(View.OnClickListener {
            var pictureUtil = PictureUtil()
            pictureUtil.setCircleDimmedLayer(false)
            pictureUtil.setAspectRatio("Crop_1_1")
            pictureUtil.setRequestCode(188)
            pictureUtil.selectPicture(this@AddZfbActivity)
        })
        btn_login.setOnClickListener(View.OnClickListener {
            // Clearing removes keys from an earlier attempt, such as fid, before onCompleted
            // rebuilds the map.
            if (map.size != 0) {
                map.clear()
            }
            // These values are kept in fields because onCompleted reads them later, from the
            // password dialog callback.
            name = this.et_name?.text.toString()
            account = this.et_account?.text.toString()

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
                Toast("请输入姓名和账号")
            } else {
                this@AddZfbActivity.activity?.run {
                    DialogTools.showPsdDialog(this, "输入交易密码", "在此输入您的交易密码", "")
                }
            }
        })
        // Registers this activity with DialogTools so that the entered password is delivered to
        // onCompleted.
        DialogTools.setOnSelectAreaCompleteListener(this)
    }

    override fun initData() {
        // Both presenters stay null if activity is null, and onCompleted then does nothing.
        pre = this.activity?.run { AddPaymentMethodPre(this, this@AddZfbActivity) }
        Delepre = this.activity?.run { DeletePaymentPre(this, this@AddZfbActivity) }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, or results with no data, are ignored.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 188) {
                if (requestCode == 188)  // 结果回调
                    // Each picked image is uploaded on its own; if several succeed, the last
                    // callback to arrive decides iconUrl.
                    PictureSelector.obtainMultipleResult(data).forEach {
                        Log.i("图片-----》", it.cutPath)
                        var file = File(it.cutPath)
                        var httpUtil = HttpUtil(this@AddZfbActivity)
                        httpUtil.setOnRequestCallBack(object : HttpUtil.OnRequestCallBack {
                            override fun onCall(code: Int, data: String?) {
                                // Only code 1 is handled; any other code leaves iconUrl unchanged
                                // and shows no message.
                                when (code) {
                                    1 -> {
                                        if (data != null) {
                                            val type: Type = object :
                                                TypeToken<ApiResult<uploadBean>>() {}.type
                                            val dataBean: ApiResult<uploadBean>? = Gson().fromJson(data, type)
                                            if (dataBean != null) {
                                                // A body whose code is not 200 shows the server
                                                // message and keeps the previous image.
                                                if (dataBean.code != 200) {
                                                    Toast(dataBean.msg)
                                                    return
                                                }
                                                val startBean =
                                                    dataBean.getData()
                                                if (startBean != null && startBean.url != null) {
                                                    iconUrl = startBean.url
                                                    GlideUtils.setImg(
                                                        activity,
                                                        startBean.url,
                                                        iv_zfb_icon
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        })
                            .postFile(System.getProperty("quarito.vserver", "https://app.exchange.example:8443"), "/app/v1/otc/upload", null, file.path)
                    }
            }
        }
    }


    /**
     * Callback for the first edit step; it sends the map that onCompleted prepared, including fid,
     * through updatePayment.
     */
    override fun autoDeleteAdvertise(objects: ApiResult<String>) {
        Delepre?.run {
            map?.run {
                Delepre?.updatePayment(map)
            }
        }
    }

    /**
     * The screen closes only when the response carries a message; a null msg leaves it open.
     */
    override fun updatePayment(objects: ApiResult<String>) {
        objects.msg?.let {
            Toast(it)
            finish()
        }
    }

    override fun deletePayment(objects: ApiResult<String>) {
    }


    /**
     * The submit button sets these fields and onCompleted reads them; both are non-empty by the
     * time the dialog can call back.
     */
    var name: String? = null
    var account: String? = null

    override fun onCompleted(password: String?, flag: String?) {
        if (TextUtils.isEmpty(password)) {
            Toast("请输入密码")
            return
        }
        if (TextUtils.isEmpty(iconUrl)) {
            Toast("请选择收款二维码")
            return
        }
        pre?.run {
            map["account"] = account.toString()
            map["fname"] = name.toString()
            // fpayid is fixed to "2" for every submission from this screen.
            map["fpayid"] = "2"
            // Only the MD5 hash of the trade password goes into the request.
            map["tradepass"] = MD5Util.stringToMD5(password)
            iconUrl?.let {
                map["fqrcodeaddress"] = it
            }
            // flags picks the path: false adds a new entry, while true copies fid from the passed
            // bean and starts the two-step update.
            if (!flags) {
                pre?.addQuest(map)
            } else {
                map["fid"] = BeanList!!.fid.toString()
                Delepre?.autoDeleteAdvertise(HashMap())
            }

        }
    }
}
