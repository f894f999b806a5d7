/*
 * Lets the user file an appeal against an order, optionally with an uploaded image. The order id
 * and phone come from the launching intent in initView, which also creates the uploadPre
 * presenter. Tapping ll_choose opens PictureUtil with request code 188, and onActivityResult
 * uploads each picked file through HttpUtil, storing the returned address in iconUrl and
 * previewing it. Tapping btn_biaoji builds a form map and passes it to createAppeal, and uploadPre
 * reports success back through createAppealSuc.
 */
package com.valsaza.moudletrading.activity

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.net.cos.uploadCos
import com.valsaza.moudletrading.net.pre.uploadPre
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.SrearAppealBean
import com.gardatra.core.net.rxEasyHttp.bean.uploadBean
import com.gardatra.core.utils.GlideUtils
import com.gardatra.core.utils.HttpUtil
import com.gardatra.core.utils.PictureUtil
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_trading_appeal.*
import java.io.File
import java.lang.reflect.Type

/**
 * Implements uploadCos.View so that uploadPre, which gets this activity as its view, can deliver
 * appeal results to createAppealSuc and srearAppeal.
 */
class AiccAppealActivity :BaseActivity(), uploadCos.View{
    var themeId = R.style.picture_default_style
    val SELECT_BACK = 60001

    /**
     * Set in initView; the submit handler dereferences it with !!, so it must exist before
     * btn_biaoji is clicked or a NullPointerException is thrown.
     */
    var pre: uploadPre? = null
    /**
     * Registers this activity as the click handler for the image picker area and the submit
     * button; both clicks are dispatched in onClick below.
     */
    override fun initData() {
        ll_choose.setOnClickListener(this)
        btn_biaoji.setOnClickListener(this)
    }

    override fun setContentViewId() = com.valsaza.moudletrading.R.layout.activity_trading_appeal

    override fun initView() {
        // Either extra may be missing, which leaves the field null; the submit handler then leaves
        // that key out of the request map.
        forderid = intent.getStringExtra("forderid")
        fphone = intent.getStringExtra("fphone")
        pre = uploadPre(this, this)


        qmui_basssr.setBackgroundColor(Color.parseColor("#FF357CE1"))
        qmui_basssr.setTitle("订单申诉")
        // The back button closes the screen without submitting anything.
        qmui_basssr.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }


    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            // The request code 188 set here must match the check in onActivityResult, or the
            // picked image is never uploaded.
            R.id.ll_choose -> {
                var ut=PictureUtil()
                ut.setCircleDimmedLayer(false)
                ut.setAspectRatio("Crop_9_16")
                ut.setRequestCode(188)
                ut.selectPicture(this)

            }
            R.id.btn_biaoji -> {
                var desc = et_fappealdes.text.toString()
                // An empty description stops the submission with a toast before any network call
                // is made.
                if (desc.isEmpty()) {
                    Toast("请输入申诉内容")
                    return
                }
                // Form fields for createAppeal; ftype is always sent as "4", while the other keys
                // are added only when their values are non-null.
                var map = HashMap<String, String>()

                map.put("fappealdes", desc)
                if (url != null) {

                    map.put("imageAdd", url!!)
                }
                map.put("ftype", "4")
                if (forderid != null) {
                    map.put("forderid", forderid!!)
                }
                // Runs after the url entry, so when both are set, the uploaded icon address
                // replaces url under the same imageAdd key.
                if (iconUrl != null) {
                    map.put("imageAdd", iconUrl!!)
                }
                if (fphone != null) {
                    map.put("fphone", fphone!!)
                }

                pre!!.createAppeal(map)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful picker return with data for request code 188 goes on; cancelled or
        // other results are ignored.
        if (data != null&&resultCode==RESULT_OK&&requestCode==188) {

            if (requestCode ==188) {
                // Each selected item is uploaded separately from its compressed path, so with
                // several images, iconUrl holds whichever successful reply sets it last.
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for ( media in selectList){
                    Log.i("图片-----》",media.compressPath)

                    val file = File(media.compressPath)

                    var httpUtil = HttpUtil(this)
                    httpUtil.setOnRequestCallBack(object : HttpUtil.OnRequestCallBack {
                        override fun onCall(type: Int, str: String?) {
                            // only a result code of 1 is handled
                            when (type) {
                                1 -> {

                                    if (str != null) {
                                        // The reply is parsed as an ApiResult wrapping uploadBean:
                                        // a code of 200 with a String url stores it in iconUrl and
                                        // loads it into iv_img, while any other code shows the
                                        // server's msg.
                                        val t: Type =
                                            object : TypeToken<ApiResult<uploadBean>>() {}.type
                                        val options: ApiResult<uploadBean>? = Gson().fromJson(str, t)

                                        if (options != null) {
                                            if (options.code == 200) {
                                                if (options.data != null) {
                                                    if (options.data.url != null) {
                                                        val data1 = options.data.url
                                                        if (data1 is String) {
                                                            iconUrl =data1
                                                            GlideUtils.setImg( activity,data1, iv_img)
                                                        }

                                                    }

                                                }
                                            }else{
                                                Toast(options.msg)
                                            }
                                        }
                                    }

                                }
                            }

                        }

                    }).postFile(
                        System.getProperty("quarito.vserver", "https://api.trading.example:8443"), "/app/v1/otc/upload",
                        null,
                        file.path
                    )

                }



            }

        }
    }
    /**
     * Called by uploadPre once the appeal is created; it shows the server message and closes the
     * screen.
     */
    override fun createAppealSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }

    override fun srearAppeal(objects: ApiResult<SrearAppealBean>) {

    }


    /**
     * Non-null values are added to the appeal map on submit; iconUrl is filled only by the upload
     * callback.
     */
    var url: String? = null
    var iconUrl:String?=null
    var forderid:String?=null
    var fphone:String?=null
}
