/*
 * Shows an HTML notice in a WebView and, when a notice id is passed in, fetches the notice body
 * from the server to show instead. initView reads the intent extras, sets up the WebView,
 * schedules a delayed load of any passed-in content and asks the presenter for the notice.
 * getNewArticleByIdSuc loads the fetched body into the same WebView. After every page load,
 * MyWebViewClient runs imgReset to shrink images to the screen width. The shared handler holds the
 * delayed load, and onDestroy clears it.
 */
package com.valsaza.moudleaicc.activity

import android.os.Handler
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.SystemMsgDetailCos
import com.valsaza.moudleaicc.net.pre.SystemMsgDetailPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_html.*

class HtmlDataActivity  : BaseActivity(),SystemMsgDetailCos.View{
    var pre: SystemMsgDetailPre?=null
    var title: String?=""
    var content: String?=""
    val handler = Handler()
    var noticeId=""
    // Only a non-null fcontent replaces the shown page, so a response without a body leaves the
    // content that came with the intent in place.
    override fun getNewArticleByIdSuc(objects: ApiResult<SystemMsgBean>) {
        objects.data?.fcontent?.let {
            content = it

            // A null base URL means relative links and images in the content have no base to
            // resolve against.
            wv_html.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        }
    }
    override fun initData() {

    }



    override fun initView() {
        pre= SystemMsgDetailPre(activity,this)
        tv_title_common.text="公告"
        rl_back_common.setOnClickListener {
            finishs()

        }
        //标题
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");


        // Settings and the WebViewClient are applied before any load is posted, so every load gets
        // JavaScript and the image fix.
        initWebView()
        if(!TextUtils.isEmpty(content)) {
            // The load waits 300 ms; if the server response arrives within that time, this later
            // load overwrites it with the intent content.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    wv_html.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
                }
            }, 300);
        }
        // Both paths can run: intent content shows first and the fetched notice replaces it when
        // it arrives.
        if (intent.getStringExtra("noticeId")!=null){
            noticeId = intent.getStringExtra("noticeId");
            if(!TextUtils.isEmpty(noticeId)){
                var map=HashMap<String,String>()
                map["id"]=noticeId
                pre?.getNewArticleById(map)
            }
        }


    }
    private fun initWebView() {
        wv_html.getSettings().setJavaScriptEnabled(true);
        wv_html.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_html.getSettings().setUserAgentString(System.getProperty("http.agent"));
        wv_html.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_html.getSettings().setAppCacheEnabled(true);
        wv_html.getSettings().setDomStorageEnabled(true);
        wv_html.setWebViewClient(MyWebViewClient());
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_html;
    }
    inner class MyWebViewClient : WebViewClient() {
        /**
         * This runs after every load, including the one from the server response, so each new page
         * gets its images resized.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            imgReset();
        }
    }

    /**
     * 处理富文本 html 中的 img 图片适配屏幕，让 img 最大宽度不超过屏幕宽度，高度自适应
     */
    fun imgReset() {

        // This only works because JavaScript is enabled in initWebView; each img gets a maximum
        // width of 100% and an automatic height to keep its proportions.
        wv_html.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    override fun onDestroy() {
        super.onDestroy();
        // Drops the pending 300 ms load so it cannot touch wv_html after the activity is
        // destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
