/*
 * Callbacks the presenter uses to report results; the bundle's "type" is 0 for list loads and 1
 * for likes.
 */
package com.quarito.app.news.newslist;

import android.os.Bundle;

import com.android.volley.VolleyError;

public interface NewsView {
    public void onSuccess(Bundle bundle);

    public void onFailed(Bundle bundle);

    public void onError(Bundle bundle);

    public void onResponceError(VolleyError volleyError);
}
