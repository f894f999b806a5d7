/*
 * Runs the Google authenticator binding setup screen. initView sends a preperGoogle request, and
 * the result comes back through preperGoogleSuc, which shows the TOTP key and a QR code and stores
 * the key and the app download URL in fields. Later clicks read those fields: one copies the key,
 * one passes it to AiccBindGoogleActivity, one opens the download URL, and one captures the QR
 * image. Until the response arrives, the key is an empty string and the URL is null.
 */
package com.valsaza.moudlemy.activity.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.preperGoogleCos
import com.valsaza.moudlemy.activity.net.pre.preperGooglePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.preperGoogleBean
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.screen.ScreenShotUtils
import com.xuexiang.xqrcode.XQRCode
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.google_my_activity.*
import org.jetbrains.anko.startActivity

class AiccGooglCodeActivity :BaseActivity(),preperGoogleCos.View{
    override fun bindGoogleSuc(objects: ApiResult<String>) {
    }

    /**
     * Handles the preperGoogle response. Each part is applied only if it is non-null, so a missing
     * part leaves its earlier state: an empty key, a null URL or an empty QR view.
     */
    override fun preperGoogleSuc(objects: ApiResult<preperGoogleBean>) {
        objects.data.totpKey?.let {
            tv_miyao.text = it
            totpKeys = it
        }
        objects.data.googleAppUrl?.let {
            url = it
        }

        objects.data.qecode?.let {
            // Draws the qecode string as a 129 by 129 QR bitmap with no logo.
            showQRCode(XQRCode.createQRCodeWithLogo(it, 129, 129, null))
        }
    }

    /**
     * Stays null if the response has no googleAppUrl, and the download click then does nothing.
     */
    var url: String? = null
    /**
     * Starts empty, so clicking next before the response arrives passes an empty "totpKey" extra.
     */
    var totpKeys = ""
    override fun initView() {
        collapsing_topbar_layout.title = "绑定谷歌身份认证器"
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener {
            finishs()
        }
        // Sends an empty parameter map, and this activity is the view that receives
        // preperGoogleSuc.
        preperGooglePre(this, this).preperGoogle(HashMap())
    }

    override fun setContentViewId(): Int {
        return R.layout.google_my_activity
    }

    override fun initData() {
        // All four views share onClick, which picks the action by view id.
        tv_copy.setOnClickListener(this)
        btn_sumbits.setOnClickListener(this)
        tv_down.setOnClickListener(this)
        btn_login.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_copy -> {
                //复制密钥
                if (tv_miyao!=null){
                    Tools.copyText(tv_miyao.text)
                }
            }

            R.id.btn_sumbits -> {
                //下一步
                startActivity<AiccBindGoogleActivity>("totpKey" to totpKeys)
            }

            R.id.tv_down -> {
                //下载APP
                url?.let {
                    val uri = Uri.parse(it)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }

            R.id.btn_login -> {
                //保存二维码
                ScreenShotUtils.shotViewInScreen(iv_ma)
                Toast("保存二维码成功")
            }

        }
    }

    private fun showQRCode(bitmap: Bitmap) {
        //显示二维码
        iv_ma.setImageBitmap(bitmap)
    }
}
