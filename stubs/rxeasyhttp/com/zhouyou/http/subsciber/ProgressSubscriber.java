/*
 * Stand-in for RxEasyHttp's ProgressSubscriber (com.zhouyou:rxeasyhttp is served by no registry): an
 * Observer that shows the IProgressDialog's dialog from subscription until the stream ends (when
 * isShowProgress), lets the user cancel it to drop the request (when isCancel), and hands every
 * failure on as an ApiException through onError(ApiException).
 */
package com.zhouyou.http.subsciber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ProgressSubscriber<T> implements Observer<T> {
    private final IProgressDialog progressDialog;
    private final boolean isShowProgress;
    private final boolean isCancel;
    private Dialog mDialog;
    private Disposable disposable;

    public ProgressSubscriber(Context context, IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        this.progressDialog = progressDialog;
        this.isShowProgress = isShowProgress;
        this.isCancel = isCancel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (isShowProgress && progressDialog != null) {
            mDialog = progressDialog.getDialog();
            if (mDialog != null) {
                mDialog.setCancelable(isCancel);
                if (isCancel) {
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            disposable.dispose();
                        }
                    });
                }
                mDialog.show();
            }
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        dismissProgress();
        onError(ApiException.handleException(e));
    }

    /** Every failure of the request, as an ApiException. */
    public void onError(ApiException e) {
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    private void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
