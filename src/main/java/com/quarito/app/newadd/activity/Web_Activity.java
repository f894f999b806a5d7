/*
 * Opens a notice page: after styling the title bar, it loads the URL from the launching intent's
 * "url" extra into the layout's WebView.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;

public class Web_Activity extends BaseActivity {


    private Context mContext;
    private static final String TAG = "Web_Activity";


    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.icon_arrow_left);
        setBarTitle(getResources().getString(R.string.text_notice));

        Intent intent = getIntent();
        // No default is given, so the launching intent must supply this extra for a page to load.
        String url = intent.getStringExtra("url");

        Log.e(TAG, "onCreate: " + url);


        webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(url);


    }


}
