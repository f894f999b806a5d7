package com.quarito.app.activity;

import android.os.Bundle;

import com.quarito.app.newadd.activity.Web_Activity;

/**
 * Web_Activity (the page of the "url" extra) under the title given in the "title" extra.
 */
public class WebViewActivity extends Web_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getIntent().getStringExtra("title"));
    }
}
