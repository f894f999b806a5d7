/*
 * Shows one news item fetched by the id passed in the intent, and lets the user share or save a
 * screenshot of it. initView reads the id and asks QuaritoNewsPre for the item. The presenter
 * answers through getInformationSuc, which fills the text views and draws a QR code. The share
 * dialog captures sc_screen as an image and hands its path to ShareUtil, whose callback
 * onShareResult closes the loading indicator.
 */
package com.valsaza.moudlehome.becoinnews

import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.net.cos.QuaritoNewsCos
import com.valsaza.moudlehome.net.pre.QuaritoNewsPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.flashsBean
import com.gardatra.core.utils.ShareUtil
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.screen.ScreenShotUtils
import com.xuexiang.xqrcode.XQRCode
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_community_quarito.*
import kotlinx.android.synthetic.main.dialog_share_community.*

import org.jetbrains.anko.imageBitmap

class CommunityInfoActivity: BaseActivity(), QuaritoNewsCos.View, ShareUtil.Companion.OnShareResultListener {

    /**
     * Created in refresh; results come back to this activity through the QuaritoNewsCos.View
     * callbacks.
     */
    var pre: QuaritoNewsPre?=null
    /**
     * Item id taken from the intent extra informationId; null when the extra is missing.
     */
    var Bean:String?=null

    override fun setContentViewId(): Int {
        return R.layout.activity_community_quarito
    }

    override fun initView() {
        Bean = intent.getStringExtra("informationId")
        // Must run after Bean is read, since refresh only sends the request when Bean is non-null.
        refresh()
        qmui_bar.setTitle("币谷资讯").setTextColor(Color.parseColor("#FFFFFF"))
        qmui_bar.setBackgroundColor(Color.parseColor("#6CA0F3"))
        qmui_bar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        qmui_bar.addRightTextButton("分享", R.id.empty_view_detail).apply {
            setTextColor(Color.parseColor("#FFFFFF"))
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    showPopWindow()
                }
            })
        }
    }

    private fun refresh(){
        pre = QuaritoNewsPre(this,this)
        // With no id the presenter is still created but no request is made, so getInformationSuc
        // never runs and the views are never filled.
        Bean?.let {
            val params = HashMap<String, String>()
            params["informationId"]=it
            pre!!.getInformation(params)
        }
    }

    override fun initData() {

    }

    /**
     * show分享弹窗
     */
    private fun showPopWindow() {
        val dialog = Dialog(this).apply {
            setContentView(LayoutInflater.from(this@CommunityInfoActivity).inflate(R.layout.dialog_share_community, null))
        }

        // A transparent background, full width and bottom gravity make the dialog sit as a panel
        // along the bottom edge of the screen.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        //分享到微信
        dialog.ll_wx.setOnClickListener {
            // The loading indicator stays up until onShareResult hides it, or until the screenshot
            // check below fails.
            Tools.Loading(this)
            // Captures sc_screen and returns a file path; a null or blank path is treated as
            // failure.
            val sHotPath = ScreenShotUtils.shotNestedScrollView(sc_screen)
            if (sHotPath.isNullOrBlank()) {
                Toast("保存失败")
                Tools.HideLoading()
                return@setOnClickListener
            }
            ShareUtil.shareImgToWx(this, sHotPath, this, "File")
        }
        //分享到朋友圈
        dialog.ll_pyq.setOnClickListener {
            Tools.Loading(this)
            val sHotPath = ScreenShotUtils.shotNestedScrollView(sc_screen)
            if (sHotPath.isNullOrBlank()) {
                Toast("保存失败")
                Tools.HideLoading()
                return@setOnClickListener
            }
            // Same flow as the handler above; only the ShareUtil method that receives the image
            // differs.
            ShareUtil.shareImgToWxFavorite(this, sHotPath, this, "File")
        }

        //保存到相册
        dialog.ll_bc.setOnClickListener {
            Tools.Loading(this)
            val sAllPath = ScreenShotUtils.shotNestedScrollView(sc_screen)
            if (sAllPath.isNullOrBlank()) {
                Toast("保存失败")
                Tools.HideLoading()
                return@setOnClickListener
            }
            // Here a non-blank screenshot path alone counts as success, so the loading indicator
            // is hidden here rather than in onShareResult.
            Toast("保存成功")
            Tools.HideLoading()
        }

        //取消
        dialog.iv_back.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }

    override fun getInformationSuc(objects: ApiResult<flashsBean>) {
        // Null data leaves every view unchanged.
        objects.data?.let {

            tv_badnew.text = it.down.toString() + "  利空"
            tv_goodnew.text = "利好  " + it.up.toString()
            tv_newtitle.text = it.title
            tv_time.text = it.dateStr
            tv_message.text = it.content

            // Encodes inviteUrl into a 152 by 152 QR code with the app icon as its logo; despite
            // the name url, the result is a Bitmap.
            val url = XQRCode.createQRCodeWithLogo(it.inviteUrl,152,152,BitmapFactory.decodeResource(resources,R.mipmap.ic_icon))
            iv_erweima.imageBitmap = url

        }
    }

    override fun flashsSuc(objects: ApiResults<flashsBean>) {

    }

    override fun upDownSuc(objects: ApiResult<flashsBean>) {

    }

    override fun onShareResult() {
        // Ends the loading indicator started by either share handler.
        Tools.HideLoading()
        Toast("分享成功")
    }
}
