/*
 * Shows a shop share page that fetches share data, renders it and offers sharing, saving and
 * copying. initData creates a ShareFrPre presenter and sends two requests, whose results come back
 * through the ShareCos.View callbacks. getShareInfoSuc fills the invite code, a QR code built from
 * the invite URL and the background image, and keeps the URL in inviteUrl. getShareByKeySuc stores
 * the share content in shareInfo. The click handlers read these two fields, so sharing stays
 * unavailable until the second callback has run.
 */
package com.valsaza.moudleaicc.activity

import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.ShareCos
import com.valsaza.moudleaicc.net.pre.ShareFrPre
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ShareInfoV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.ShopShareInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.ShreaImgBean
import com.gardatra.core.utils.ShareUtil
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.screen.ScreenShotUtils
import com.xuexiang.xqrcode.XQRCode
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ShopShareActivity : BaseActivity(), ShareCos.View,
    ShareUtil.Companion.OnShareResultListener {
    /**
     * Created in initData; both requests are sent through this instance.
     */
    var pre: ShareFrPre? = null
    /**
     * Null until getShareByKeySuc runs; onClick opens the share dialog only when this is non-null,
     * and the dialog's listeners then dereference its fields with !!.
     */
    private var shareInfo: ShareInfoV2Bean? = null

    //我的邀请链接
    private var inviteUrl: String = ""

    override fun getInviteInfoSuc(objects: ApiResult<ShreaImgBean>) {
    }

    override fun getShareInfoSuc(objects: ApiResult<ShopShareInfoBean>) {

        val bean = objects.data
        findViewById<TextView>(R.id.tv_inviteCode_share).text = "我的邀请码：${bean.invite}"
        val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_icon)
        // Encodes bean.inviteUrl as a 390 by 390 QR bitmap with the app icon drawn in as the logo.
        findViewById<ImageView>(R.id.iv_qrcode_share).setImageBitmap(
            XQRCode.createQRCodeWithLogo(
                bean.inviteUrl,
                390,
                390,
                logo
            )
        )
        // Both the copy button and the dialog's copy row read this value.
        inviteUrl = bean.inviteUrl!!
        // Placeholder and error use the same drawable, so the default background stays while
        // loading or if scShareBg fails; dontAnimate shows the loaded image without a transition.
        Glide.with(activity)
            .load(bean.scShareBg)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.back_shop_share)
                    .error(R.mipmap.back_shop_share)
                    .dontAnimate()
            )
            .into(findViewById<ImageView>(R.id.iv_bg_share))
    }

    override fun getShareByKeySuc(objects: ApiResult<ShareInfoV2Bean>) {
        shareInfo = objects.data
    }

    override fun onShareResult() {
        Toast("分享成功")
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_shop_share
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the translucent status bar and dark status-bar mode are set
        // again after the activity returns to the foreground.
        QMUIStatusBarHelper.translucent(window, 0)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)

    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_shop).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_save_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_copy_share).setOnClickListener(this)

    }

    /**
     * The first request sends no parameters; the second sends key=store, and its result becomes
     * shareInfo.
     */
    override fun initData() {
        pre = ShareFrPre(activity, this)
        pre!!.getShareInfo(HashMap<String, String>())
        val map = HashMap<String, String>()
        map["key"] = "store"
        pre!!.getShareByKey(map)
    }

    /**
     * Builds a bottom-anchored, full-width dialog with a transparent background, offering two
     * share targets, a copy row and a close button.
     */
    private fun showPopWindow() {
        val dialog = Dialog(this)
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_share_hd, null))
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window!!.setGravity(Gravity.BOTTOM)
        var mgr = LinearLayoutManager(this)
        mgr.orientation = LinearLayoutManager.HORIZONTAL
        // Both share rows pass the same page URL, title, intro and image; they differ only in the
        // last argument, "0" here and "1" below.
        dialog.findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener {
            ShareUtil.shareWebToWx(
                activity,
                shareInfo!!.pageUrl!!,
                shareInfo!!.title!!,
                shareInfo!!.intro!!,
                shareInfo!!.imageUrl!!,
                this@ShopShareActivity,
                "0"
            )
        }
        dialog.findViewById<LinearLayout>(R.id.ll_pyq).setOnClickListener {
            ShareUtil.shareWebToWx(
                activity,
                shareInfo!!.pageUrl!!,
                shareInfo!!.title!!,
                shareInfo!!.intro!!,
                shareInfo!!.imageUrl!!,
                this@ShopShareActivity,
                "1"
            )

        }
        dialog.findViewById<ImageView>(R.id.iv_back).setOnClickListener { dialog.dismiss() }
        // Copies the same invite URL as the copy button on the page.
        dialog.findViewById<LinearLayout>(R.id.ll_bc).setOnClickListener {
            Tools.copyText(inviteUrl)
        }
        dialog.show()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_back_share -> {
                finishs()
            }
            R.id.iv_share_shop -> {
                // Tapping share before share info has arrived does nothing.
                if (shareInfo != null) {
                    showPopWindow()
                }
            }
            R.id.iv_save_share -> {
                // The four buttons are hidden so the screenshot shows only the share content; they
                // are made visible again right after the capture.
                findViewById<ImageView>(R.id.iv_back_share).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_share_shop).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_save_share).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_copy_share).visibility = View.GONE
                ScreenShotUtils.shotActivity(activity)
                Toast("图片保存成功")
                findViewById<ImageView>(R.id.iv_back_share).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_share_shop).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_save_share).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_copy_share).visibility = View.VISIBLE
            }
            R.id.iv_copy_share -> {
                Tools.copyText(inviteUrl)
            }
        }
    }

}
