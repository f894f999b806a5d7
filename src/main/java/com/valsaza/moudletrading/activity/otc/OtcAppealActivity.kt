/*
 * Shows a trading order's appeal screen in one of two modes chosen by the "state" extra: 0 lets
 * the user write and submit a new appeal, and any other value shows an existing appeal read-only.
 * The activity is both the screen and the callback target of its uploadPre presenter. Outgoing
 * requests go through pre, and results return through createAppealSuc and srearAppeal. In create
 * mode, a picked picture is uploaded on its own first. Its returned URL is kept in iconUrl and is
 * later sent as imageAdd with the appeal text.
 */
package com.valsaza.moudletrading.activity.otc

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.net.cos.uploadCos
import com.valsaza.moudletrading.net.pre.uploadPre
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.SrearAppealBean
import com.gardatra.core.net.rxEasyHttp.bean.uploadBean
import com.gardatra.core.utils.GlideUtils
import com.gardatra.core.utils.HttpUtil
import com.gardatra.core.utils.PictureUtil
import com.zhouyou.http.model.ApiResult
import java.io.File

/**
 * 申诉
 */
class OtcAppealActivity : BaseActivity(), uploadCos.View {
    /**
     * Presenter built at the start of initView with this activity as its view, so each later pre!!
     * call relies on initView having run.
     */
    var pre: uploadPre? = null
    /**
     * Enlarged-image dialog, built at the end of initView in both modes but opened only in view
     * mode; srearAppeal also loads the appeal's image into it.
     */
    var dialog_xz: Dialog? = null
    //state 0 代表 直接申诉  其他 代表查看申诉
    var state: Int? = 0
    /**
     * Sent as "fid" when loading an existing appeal and as "forderid" when creating one.
     */
    var forderid: String? = null
    var fphone: String? = null
    /**
     * Stays null until an upload callback succeeds; it is then sent as "imageAdd" on submit.
     */
    var iconUrl: String? = null

    override fun setContentViewId() = R.layout.activity_otc_appeal

    override fun initView() {
        pre = uploadPre(this, this)
        // The text starts with the six-character placeholder "[icon]", which the image span below
        // covers.
        val span2 = SpannableString("[icon]提起申诉后资产将会冻结，申诉专员将介入本次交易，直至申诉结束。恶意申诉属于扰乱平台正常运营秩序的行为，情节严重将冻结账户。")
        val drawable2 = ContextCompat.getDrawable(context, R.mipmap.icon_otc_shensu)
        drawable2?.setBounds(0, 0, drawable2.intrinsicWidth, drawable2.intrinsicHeight)
        val imageSpan2 = QMUIAlignMiddleImageSpan(drawable2, -100, 0f)
        // The range 0 to 6 spans exactly the characters of "[icon]", so the drawable is drawn in
        // place of that placeholder.
        span2.setSpan(imageSpan2, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_tishi).text = span2

        // A missing extra gives 0, so the screen opens in create mode by default.
        state = intent.getIntExtra("state", 0)
        forderid = intent.getStringExtra("forderid")
        fphone = intent.getStringExtra("fphone")
        findViewById<QMUITopBarLayout>(R.id.qmui_basssr).addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.empty_button).setOnClickListener { finish() }
        // View mode hides the submit button and the input block, shows the read-only block and
        // asks the server for the stored appeal.
        if (state != 0) {
            findViewById<TextView>(R.id.text_xingxing1).visibility = View.GONE
            findViewById<QMUITopBarLayout>(R.id.qmui_basssr).setTitle("正在申诉")
            findViewById<Button>(R.id.smb).visibility = View.GONE
            findViewById<LinearLayout>(R.id.AppealIng).visibility = View.GONE
            findViewById<LinearLayout>(R.id.srearAppeal).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_xingxing).visibility = View.GONE
            findViewById<TextView>(R.id.Appeal_text_).text = "您的申诉问题"
            findViewById<TextView>(R.id.img_text).text = "您的图片证据"
            val map = HashMap<String, String>()
            forderid?.let {
                map["fid"] = it
            }
            // If forderid is null, the map is empty and the request is still sent without "fid".
            pre!!.srearAppeal(map)

        } else {
            findViewById<QMUITopBarLayout>(R.id.qmui_basssr).setTitle("我要申诉")
            findViewById<Button>(R.id.smb).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.AppealIng).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.srearAppeal).visibility = View.GONE
            findViewById<TextView>(R.id.text_xingxing).visibility = View.VISIBLE
            findViewById<TextView>(R.id.Appeal_text_).text = "请文字描述你的问题"

        }
        // Must run after setContentView so the dialog exists before any click or srearAppeal
        // callback uses it.
        XzDialog()
    }
    override fun initData() {
        // Both clicks are routed to onClick below, which dispatches by view id.
        findViewById<Button>(R.id.smb).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_img).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        when (v.id) {
            R.id.iv_img -> {
                // The same image view enlarges the stored evidence in view mode and opens the
                // picture picker in create mode.
                if (state != 0){
                    dialog_xz!!.show()
                }else{
                    val util = PictureUtil()
                    util.setCircleDimmedLayer(false)
                    util.setAspectRatio("Crop_9_16")
                    // Request code 188 is the value onActivityResult checks to recognise the
                    // picker's result.
                    util.setRequestCode(188)
                    util.selectPicture(this)
                }
            }
            R.id.smb -> {
                val content = findViewById<EditText>(R.id.et_fappealdes).text.toString()
                // Only an empty string is rejected, so text made of spaces is still submitted.
                if (content.isEmpty()) {
                    Toast("请输入申诉内容")
                    return
                }
                val map = HashMap<String, String>()
                map["fappealdes"] = content
                // Every appeal created here uses the fixed type "4".
                map["ftype"] = "4"
                forderid?.let {
                    map["forderid"] = it
                }
                // Picture evidence is optional; without a successful upload the map has no
                // "imageAdd" key.
                iconUrl?.let {
                    map["imageAdd"] = it
                }
                fphone?.let {
                    map["fphone"] = it
                }
                pre!!.createAppeal(map)
            }
        }
    }

    /**
     * Called by the presenter after a successful create; it shows the server message and closes
     * the screen.
     */
    override fun createAppealSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }

    /**
     * Cancelled picks or results with no data fall through without any action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //获取结果
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                when (requestCode) {
                    188 -> {
                        // 图片选择结果回调
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // Each picked file is uploaded on its own, so after several picks iconUrl
                        // holds the URL from whichever callback ran last.
                        for (media in selectList) {
                            Log.i("图片-----》", media.compressPath)
                            val file = File(media.compressPath)
                            // The upload host comes from a system property with a fallback value,
                            // and the file is posted to the OTC upload path.
                            HttpUtil(this).setOnRequestCallBack(
                                object : HttpUtil.OnRequestCallBack {
                                    // Only code 1 with a non-null body is handled; any other code
                                    // is ignored without a message.
                                    override fun onCall(code: Int, data: String?) {
                                        when (code) {
                                            1 -> {
                                                if (null != data) {
                                                    val type =
                                                        object : TypeToken<ApiResult<uploadBean?>?>() {}.type
                                                    val result: ApiResult<uploadBean>? =
                                                        Gson().fromJson(data, type)
                                                    if (null != result) {
                                                        // A response code other than 200 shows the server
                                                        // message and keeps the previous iconUrl.
                                                        if (result.code != 200) {
                                                            Toast(result.msg)
                                                            return
                                                        }
                                                        val obj = result.data
                                                        if (null != obj) {
                                                            val url = obj.url
                                                            if (null != url && url is String) {
                                                                iconUrl = url
                                                                GlideUtils.setImg(
                                                                    activity,
                                                                    url,
                                                                    findViewById(R.id.iv_img)
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            ).postFile(
                                System.getProperty("quarito.vserver", "https://app.trading.example:8443"),
                                "/app/v1/otc/upload",
                                null,
                                file.path
                            )
                        }
                    }
                }
            }
        }
    }
    /**
     * The close control dismisses the dialog only while it is showing.
     */
    private fun XzDialog() {
        dialog_xz = Dialog(this)
        dialog_xz!!.setContentView(R.layout.dialog_open)
        dialog_xz!!.findViewById<LinearLayout>(R.id.iv_deletes).setOnClickListener {
            if (dialog_xz!!.isShowing) {
                if (dialog_xz != null) {
                    dialog_xz!!.dismiss()
                }
            }
        }
    }

    /**
     * Fills the read-only view with the stored description and the first stored image. The image
     * goes into both the main image view and the dialog.
     */
    override fun srearAppeal(objects: ApiResult<SrearAppealBean>) {
        try {
            val list = objects.data
            if (null == list)
                return
            try {
                if (list.fappealdes != null) {
                    findViewById<EditText>(R.id.srearAppeal_text).setText(list.fappealdes)

                }
                // An empty imageAdd list makes index 0 throw; the inner catch absorbs it, so the
                // description stays set and the image views stay unchanged.
                if (list.imageAdd != null) {
                    Glide.with(this@OtcAppealActivity).load(list.imageAdd!![0]).into(findViewById(R.id.iv_img))
                    if (dialog_xz != null) {
                        Glide.with(this@OtcAppealActivity).load(list.imageAdd!![0]).into(
                                dialog_xz!!.findViewById(
                                        R.id.iv_qr_code
                                )
                        )
                    }
                }
            } catch (e: Exception) {

            }
        } catch (e: Exception) {
            // This is reached only when an exception escapes the inner try, for example while
            // reading objects.data.
            Toast("数据有误,请确认")
            return
        }
    }
}
