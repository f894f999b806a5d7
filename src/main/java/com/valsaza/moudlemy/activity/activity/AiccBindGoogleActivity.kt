/*
 * Binds Google verification by sending the totpKey received in the intent together with the code
 * typed into a PayPsdInputView. When the input is complete, the key and the code go to
 * preperGooglePre.bindGoogle. bindGoogleSuc then shows the server message and closes the screen.
 */
package com.valsaza.moudlemy.activity.activity

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.preperGoogleCos
import com.valsaza.moudlemy.activity.net.pre.preperGooglePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.preperGoogleBean
import com.gardatra.core.utils.payedit.PayPsdInputView
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.google_my_bind_activity.*

class AiccBindGoogleActivity : BaseActivity(), preperGoogleCos.View {

    var pre: preperGooglePre? = null
    // Read from the "totpKey" extra in initView; if the extra is missing it becomes null, and the
    // key is left out of the request.
    var totpKey: String? = ""

    override fun setContentViewId(): Int {
        return R.layout.google_my_bind_activity
    }

    override fun initView() {
        pre = preperGooglePre(this, this)
        totpKey = intent.getStringExtra("totpKey")
        //设置title
        collapsing_topbar_layout.title = "谷歌验证码" //标题栏文字
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container)
            .setOnClickListener { finishs() }
    }

    override fun initData() {
        // inputFinished fires once the code is fully entered, and the request is then started on
        // the UI thread.
        password.setComparePassword(object : PayPsdInputView.onPasswordListener {
            override fun inputFinished(inputPsd: String?) {
                runOnUiThread {
                    // A new map is made for each entry, so every attempt sends only the current
                    // key and code.
                    var map = HashMap<String, String>()
                    totpKey?.run {
                        map["totpKey"] = totpKey!!
                    }

                    // Nothing is sent if pre is null.
                    pre?.run {
                        inputPsd?.let {
                            map["code"] = it
                        }
                        pre?.bindGoogle(map)
                    }
                }
            }

            override fun onDifference(oldPsd: String?, newPsd: String?) {
            }

            override fun onEqual(psd: String?) {
            }
        })

    }


    override fun bindGoogleSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finishs();
    }

    override fun preperGoogleSuc(objects: ApiResult<preperGoogleBean>) {
    }
}
