/*
 * Stand-in for RxEasyHttp's IProgressDialog (com.zhouyou:rxeasyhttp is served by no registry): gives
 * ProgressSubscriber the dialog it shows while a request runs.
 */
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
