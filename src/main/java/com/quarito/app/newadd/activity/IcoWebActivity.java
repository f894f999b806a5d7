/*
 * Opens a screen with the news web layout and removes three named JavaScript interfaces from
 * mWebView. mWebView is public and static and is not assigned in this class, so initView depends
 * on it already holding a view when this activity is created.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.view.ProgressWebView;

public class IcoWebActivity extends BaseActivity {
    private static Context mContext;
    private View view;
    private WebSettings settings;
    public static ProgressWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_web);
        mContext = this;
        initView();
    }

    private void initView() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");
    }
}
