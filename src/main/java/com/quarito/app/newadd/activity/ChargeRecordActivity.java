/*
 * Shows the deposit record page in a ProgressWebView. The URL is NetUtil.HTTPAPPUPDATE plus a
 * fixed path, with the user's access key appended as the token query parameter. Before loading,
 * the settings turn on JavaScript and DOM storage, block mixed content on Lollipop and later, and
 * remove three named JavaScript interfaces. The record button is hidden, and back simply finishes
 * the activity.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.NetUtil;
import com.quarito.app.view.ProgressWebView;

/**
 * 充值记录
 */

public class ChargeRecordActivity extends Activity {

    private String chargeUrl = NetUtil.HTTPAPPUPDATE + "/deposit/cny/recordBean.html";
    private static Context mContext;
    private WebSettings settings;
    public static ProgressWebView mWebView;

    private String webViewHeaderKey = "token";
    /**
     * Filled in initView from UserInfoModel, so initView must run before initData builds the URL.
     */
    private String webViewHeaderValue = "";
    private RelativeLayout mBackLay, mRecordLay;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_web);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        mWebView = (ProgressWebView) findViewById(R.id.news_web);
        mBackLay = (RelativeLayout) findViewById(R.id.back_lay);
        mRecordLay = (RelativeLayout) findViewById(R.id.record_lay);
        mTitle = (TextView) findViewById(R.id.title);
        webViewHeaderValue = UserInfoModel.getInstance().getAccessKey();
        mBackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout is shared with the deposit page, so the link that opens this record screen is
        // hidden here.
        mRecordLay.setVisibility(View.GONE);
        mTitle.setText("人民币充值记录");
    }

    private void initData() {
        settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置WEB页面启用JAVASCRIPT脚本功能
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        //清除JS接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.setWebViewClient(new webViewClient());
        // The final URL has the form chargeUrl?token=<access key>; the key travels as a query
        // parameter, not as an HTTP header.
        mWebView.loadUrl(chargeUrl + "?" + webViewHeaderKey + "=" + webViewHeaderValue);
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
