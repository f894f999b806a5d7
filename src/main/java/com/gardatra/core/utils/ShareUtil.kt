/*
 * Shares a web link or an image to WeChat through UMeng's ShareAction, and routes each share's
 * outcome through one shared UMShareListener. Each share method first stores the caller's
 * OnShareResultListener in the companion field, then builds a UMImage or UMWeb and calls share().
 * Success is forwarded to that stored listener, while errors and cancels only show a Toast.
 * Because the listener sits in one static slot, a later share call replaces the callback of an
 * earlier one that has not yet finished.
 */
package com.gardatra.core.utils

import android.app.Activity
import android.widget.Toast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.gardatra.core.BaseApplication
import java.io.File

class ShareUtil {
    companion object {
        /**
         * Written by every share method before share() and read only by umShareListener.onResult,
         * so it holds the listener of whichever call shared last.
         */
        var shareListener: OnShareResultListener? = null

        fun shareWebToWx(
            context: Activity, url: String, title: String, description: String,
            imgUrl: String,
            shareListener: OnShareResultListener, flag: String
        ) {
            this.shareListener = shareListener
            val image = UMImage(context, imgUrl)
            val web = UMWeb(url, title, description, image)
            // A flag of "0" picks WEIXIN, and any other value picks WEIXIN_CIRCLE.
            if (flag == "0") {
                ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share()
            } else {
                ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share()
            }
        }

        fun shareImgToWx(context: Activity, url: String, shareListener: OnShareResultListener, flag: String) {
            this.shareListener = shareListener
            // A flag of "File" treats url as a local file path, and any other flag passes url to
            // UMImage as a string address.
            val image = if (flag == "File") {
                UMImage(context, File(url))
            } else {
                UMImage(context, url)
            }
            ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(umShareListener).share()
        }

        fun shareImgToWxFavorite(
            context: Activity,
            url: String,
            shareListener: OnShareResultListener,
            flag: String
        ) {
            this.shareListener = shareListener
            val image = if (flag == "File") {
                UMImage(context, File(url))
            } else {
                UMImage(context, url)
            }
            ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(umShareListener).share()
        }

        /**
         * Only onResult reaches shareListener, so callers are told of success but never of an
         * error or a cancel.
         */
        internal var umShareListener: UMShareListener = object : UMShareListener {
            override fun onResult(share_media: SHARE_MEDIA) {
                shareListener?.onShareResult()
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                Toast.makeText(BaseApplication.context, "分享失败" + throwable.message, Toast.LENGTH_LONG).show()
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
                Toast.makeText(BaseApplication.context, "取消分享}", Toast.LENGTH_LONG).show()
            }

            override fun onStart(share_media: SHARE_MEDIA) {

            }
        }

        interface OnShareResultListener {
            fun onShareResult()
        }
    }
}
