/*
 * Screen that starts a face check when the button is tapped, shows the check's result message, and
 * reports the result code, message and biz number to the server through UpdFaceRecognitionPre. The
 * presenter is created in initView, before initData wires the button. A successful upload toasts
 * the server message and closes the screen.
 */
package com.valsaza.face

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gardatra.core.R
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.FaceBean
import com.google.gson.Gson
import com.valsaza.face.net.UpdFaceRecognitionCos
import com.valsaza.face.net.UpdFaceRecognitionPre
import com.welrevan.ktl.provider.router.RouterPath
import com.zhouyou.http.model.ApiResult
import facecheck.FaceCheck

/**
 * 人脸识别 (opened by PersonalActivity's and SafeActivity's face row): runs the face check and hands
 * its result to UpdFaceRecognitionPre.
 */
@Route(path = RouterPath.FaceCenter.FACE_PATH_HOME)
class FaceHomeActivity : BaseActivity(), UpdFaceRecognitionCos.View {
    private var pre: UpdFaceRecognitionPre? = null

    override fun setContentViewId(): Int = R.layout.activity_face_home

    override fun initView() {
        pre = UpdFaceRecognitionPre(this, this)
    }

    override fun initData() {
        findViewById<View>(R.id.btn_face_start).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id != R.id.btn_face_start) return
        // The check is started with the current time in milliseconds as a string. Its callback
        // receives JSON, which is parsed here into FaceBean.
        FaceCheck.verify(System.currentTimeMillis().toString()) { json ->
            val face = Gson().fromJson(json, FaceBean::class.java)
            findViewById<TextView>(R.id.tv_face_result).text = face.result_message
            // A null message or biz number is sent as an empty string, and the result code is sent
            // as text.
            pre!!.updFaceRecognition(hashMapOf("result_code" to face.result_code.toString(),
                    "result_message" to face.result_message.orEmpty(), "biz_no" to face.biz_no.orEmpty()))
        }
    }

    override fun updFaceRecognitionSuc(objects: ApiResult<String>) {
        objects.msg?.let { Toast(it) }
        finishs()
    }
}
