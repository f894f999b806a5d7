package com.valsaza.moudleaicc.activity

import android.text.TextUtils
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.valsaza.moudleaicc.R
import com.gardatra.core.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_index_help.*

/**
 * Web page of the help centre or of a banner: loads the url passed as "mUrl", under the "title"
 * passed with it.
 */
@Route(path = "/aiccCenter/IndexHelp")
class IndexHelpActivity : BaseActivity() {

    override fun setContentViewId(): Int = R.layout.activity_index_help

    override fun initView() {
        tv_title_common.text = intent.getStringExtra("title") ?: ""
        rl_back_common.setOnClickListener {
            finishs()
        }
        wv_index_help.settings.javaScriptEnabled = true
        wv_index_help.webViewClient = WebViewClient()
    }

    override fun initData() {
        val url = intent.getStringExtra("mUrl")
        if (!TextUtils.isEmpty(url)) {
            wv_index_help.loadUrl(url!!)
        }
    }
}
