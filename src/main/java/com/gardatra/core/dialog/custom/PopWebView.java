package com.gardatra.core.dialog.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view a pop layer shows pages in; WebviewConfig sets it up per link.
 */
public class PopWebView extends WebView {

    public PopWebView(Context context) {
        super(context);
    }

    public PopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
