package com.quarito.app.rlfr.real;

import android.os.Bundle;

import com.android.volley.VolleyError;

/**
 * 实名认证View
 */

public interface RealVerifyView {
    /**
     * ok
     * @param bundle
     */
    public void onSuccess(Bundle bundle);

    /**
     * err
     * @param bundle
     */
    public void onFailed(Bundle bundle);

    /**
     * error
     * @param bundle
     */
    public void onError(Bundle bundle);

    /**
     * 网络错误码
     * @param error
     */
    public void onResponceError(VolleyError error);

}
