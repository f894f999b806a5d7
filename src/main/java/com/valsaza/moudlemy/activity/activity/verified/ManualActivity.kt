/*
 * Collects four identity-document photos for a manual verification request and submits them along
 * with the details passed in by the launching screen. initView reads those details from the intent
 * extras and creates the presenter, and initData routes taps on the four photo tiles, the submit
 * button and the sample link to onClick. Tapping a tile records its slot in ISCHOOSEBUTTON and
 * opens the picker with request code 188. onActivityResult uploads each chosen image, and the
 * upload callback stores the returned URL in the field for whichever slot is recorded at that
 * moment. Submitting refuses to send until all four URLs are set, and on success opens
 * CertificationActivity and closes this screen.
 */
package com.valsaza.moudlemy.activity.activity.verified

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.identityByPassportCos
import com.valsaza.moudlemy.activity.net.pre.identityByPassportPre
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.gardatra.core.net.rxEasyHttp.bean.uploadBean
import com.gardatra.core.utils.GlideUtils
import com.gardatra.core.utils.HttpUtil
import com.gardatra.core.utils.PictureUtil
import com.zhouyou.http.model.ApiResult
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * Implements identityByPassportCos.View so the presenter built in initView can report results back
 * through identityByPassportSuc and getRealAuthStatusSuc.
 */
class ManualActivity : BaseActivity(), identityByPassportCos.View {
    /**
     * Null until initView runs; while it is null, the submit button does nothing.
     */
    var pre: identityByPassportPre? = null
    // Slot the next uploaded picture fills: 0 card front, 1 card back, 2 handheld front, 3 handheld back
    var ISCHOOSEBUTTON = -1
    /**
     * Filled from intent extras in initView and possibly null; a null value is left out of the
     * request map rather than sent empty.
     */
    var china : String? = null
    var name : String? = null
    var time : String? = null
    var card : String? = null
    var idcard : String? = null
    /**
     * Upload URLs for the four slots, each null until that slot's upload succeeds; submit needs
     * all four to be non-empty.
     */
    var CARD_ZHENG : String? = null
    var CARD_FAN : String? = null
    var RENXIANG_ZHENG : String? = null
    var RENXIANG_FAN : String? = null

    override fun setContentViewId(): Int = R.layout.activity_manual

    override fun initView() {

        findViewById<QMUITopBarLayout>(R.id.qmui_bar).setTitle("人工认证")
        findViewById<QMUITopBarLayout>(R.id.qmui_bar).addLeftImageButton(R.mipmap.icon_arrow_left, R.id.empty_view_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        china = intent.getStringExtra("china")
        name = intent.getStringExtra("name")
        time = intent.getStringExtra("time")
        card = intent.getStringExtra("card")
        idcard = intent.getStringExtra("idcard")
        pre = identityByPassportPre(this, this)
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_card_zheng).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_idcard_fan).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_idcard_ren_zheng).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_idcard_ren_fan).setOnClickListener(this)
        findViewById<Button>(R.id.btn_shenhe).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shifan).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view matches no branch, so nothing happens.
        when (v?.getId()) {
            R.id.rl_card_zheng -> {

                // The slot is set before the picker opens, and the upload callback reads it only
                // when the response arrives, so the URL goes to whichever tile was tapped last.
                ISCHOOSEBUTTON = 0
                ChoosePicture()
            }
            R.id.rl_idcard_fan -> {
                ISCHOOSEBUTTON = 1
                ChoosePicture()
            }
            R.id.rl_idcard_ren_zheng -> {
                ISCHOOSEBUTTON = 2
                ChoosePicture()
            }
            R.id.rl_idcard_ren_fan -> {

                ISCHOOSEBUTTON = 3
                ChoosePicture()
            }
            R.id.btn_shenhe -> {
                if (pre != null) {
                    // Built fresh on each tap, so a blocked attempt leaves nothing behind.
                    var map = HashMap<String, String>()
                    idcard?.let {
                        map.put("code", it)
                    }
                    time?.let {
                        map.put("dateOfBirth", it)
                    }
                    china?.let {
                        map.put("fcountry", it)
                    }

                    // A card of any other value, including null, leaves ftype out of the map
                    // entirely.
                    when (card) {
                        "身份证" -> {
                            map.put("ftype",  "0")
                        }
                        "护照" -> {
                            map.put("ftype",  "1")
                        }
                        "通行证" -> {
                            map.put("ftype",  "2")
                        }
                    }

                    name?.let {
                        map.put("name", it)
                    }

                    // These checks run after the map is filled, in slot order 0 to 3; the first
                    // missing photo shows its prompt and returns without calling the presenter.
                    if (CARD_ZHENG.isNullOrEmpty()) {
                        Toast("请拍摄身份证人像面")
                        return
                    }

                    if (CARD_FAN.isNullOrEmpty()) {
                        Toast("请拍摄身份证国徽面")
                        return
                    }

                    if (RENXIANG_ZHENG.isNullOrEmpty()) {
                        Toast("请拍摄手持身份证人像面")
                        return
                    }

                    if (RENXIANG_FAN.isNullOrEmpty()) {
                        Toast("请拍摄手持身份证国徽面")
                        return
                    }
                    // The order is fixed by slot: with URLs a, b, c, d for slots 0 to 3, this
                    // sends "a,b,c,d".
                    map.put("imageAdd", "$CARD_ZHENG,$CARD_FAN,$RENXIANG_ZHENG,$RENXIANG_FAN")

                    // The result arrives later through identityByPassportSuc.
                    pre?.identityByPassport(map)
                }

            }
            R.id.tv_shifan -> {
                startActivity<DemonstrationActivity>()
            }
        }
    }

    /**
     * Request code 188 must match the check in onActivityResult, or the picked images are ignored.
     */
    private fun ChoosePicture() {
        var cropItem: PictureUtil = PictureUtil()
        cropItem.setCircleDimmedLayer(false)
        cropItem.setAspectRatio("Crop_9_16")
        cropItem.setRequestCode(188)
        cropItem.selectPicture(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // Cancelled or failed picks skip the upload, so the slot keeps its earlier URL, if
                // any.
                if (requestCode == 188 && requestCode == 188) {
                    // Each result is uploaded on its own, and every response is written to the
                    // same current slot, so when several images come back, the response that
                    // arrives last decides the slot's URL.
                    for (image in PictureSelector.obtainMultipleResult(data)) {
                        Log.i("图片-----》", image.compressPath)
                        UpdataUrl(File(image.compressPath))
                    }

                }
            }
        }
    }

    /**
     * Posts the file to /app/v1/otc/upload on the host given by the quarito.vserver system
     * property, or on the built-in default when that property is unset.
     */
    private fun UpdataUrl(file: File) {
        HttpUtil(this).setOnRequestCallBack(object : HttpUtil.OnRequestCallBack {
            override fun onCall(code: Int, data: String?) {
                // Only code 1 with a body is parsed; any other outcome leaves every slot unchanged
                // and shows nothing here.
                if (code == 1) {
                    if (data != null) {

                        val type = object : TypeToken<ApiResult<uploadBean>>() {}.type
                        val result: ApiResult<uploadBean>? = Gson().fromJson(data, type)

                        if (result != null) {

                            // A non-200 result shows the server message and stores no URL.
                            if (result.code.toInt() != 200) {
                                Toast(result.msg)
                                return
                            }

                            // A missing data object or url is ignored, with no message.
                            if (result.data != null) {
                                result.data?.url?.let {
                                    // A slot of -1, which happens before any tile is tapped, or
                                    // any value outside 0 to 3 matches no branch, so the URL is
                                    // dropped.
                                    when (ISCHOOSEBUTTON) {
                                        0 -> {
                                            CARD_ZHENG = it
                                            GlideUtils.setImg(
                                                activity,
                                                it,
                                                findViewById(R.id.iv_card_zheng)
                                            )
                                            // Each slot has a second ImageView with the _s suffix
                                            // that is made visible once the slot holds a URL.
                                            findViewById<ImageView>(R.id.iv_card_zheng_s).visibility = ImageView.VISIBLE
                                        }
                                        1 -> {
                                            CARD_FAN = it
                                            GlideUtils.setImg(
                                                activity,
                                                it,
                                                findViewById(R.id.iv_card_fan)
                                            )
                                            findViewById<ImageView>(R.id.iv_card_fan_s).visibility = ImageView.VISIBLE
                                        }
                                        2 -> {
                                            RENXIANG_ZHENG = it
                                            GlideUtils.setImg(
                                                activity,
                                                it,
                                                findViewById(R.id.iv_renxiang_zheng)
                                            )
                                            findViewById<ImageView>(R.id.iv_renxiang_zheng_s).visibility = ImageView.VISIBLE
                                        }

                                        3 -> {
                                            RENXIANG_FAN = it
                                            GlideUtils.setImg(
                                                activity,
                                                it,
                                                findViewById(R.id.iv_renxiang_fan)
                                            )
                                            findViewById<ImageView>(R.id.iv_renxiang_fan_s).visibility = ImageView.VISIBLE
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }
        }).postFile(System.getProperty("quarito.vserver", "https://app.upload-host.example:8443"), "/app/v1/otc/upload", null, file.path)
    }

    /**
     * Shows the server message if there is one, opens CertificationActivity, and finishes this
     * screen, so pressing back does not return to the filled form.
     */
    override fun identityByPassportSuc(objects: ApiResult<String>) {
        objects.msg?.let {
            Toast(it)
        }
        startActivity<CertificationActivity>()
        finish()
    }

    /**
     * Part of the view interface; this screen never asks for the auth status, so the callback does
     * nothing.
     */
    override fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>) {

    }

}
