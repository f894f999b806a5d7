/*
 * Modal dialog showing a RotateLoading spinner and an optional tip from the dialog_loading layout.
 * onCreate inflates and binds the views, onStart starts the spinner, and dismiss stops it before
 * closing, so it turns only while the dialog is visible.
 */
package com.quarito.app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.quarito.app.R;
import com.victor.loading.rotate.RotateLoading;

public class Loading extends Dialog {
    /**
     * Empty by default; initView keeps the layout's own text when this stays empty.
     */
    private String m_tipContent = "";
    private RotateLoading m_waiting;

    private TextView m_tip;


    public Loading(Context context) {
        super(context);
    }


    public Loading(Context context, int theme) {
        super(context, theme);
        this.m_tipContent = "";

    }

    public Loading(Context context, int theme, String tip) {
        super(context, theme);
        this.m_tipContent = tip;

    }

    protected Loading(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    protected void onStart() {
        super.onStart();
        // Relies on onCreate having bound m_waiting; show() creates the dialog before it starts.
        this.m_waiting.start();

    }

    public void dismiss() {
        if (this.m_waiting != null && this.m_waiting.isStart()) {
            this.m_waiting.stop();
        }
        super.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        initView();


    }

    private void initView() {
        this.m_waiting = (RotateLoading) findViewById(R.id.waiting);
        this.m_tip = (TextView) findViewById(R.id.loading_tip);
        if (!this.m_tipContent.equals("")) {
            m_tip.setText(m_tipContent);
        }

    }

    /**
     * Only takes effect once onCreate has bound the text view; before that the call is ignored.
     */
    public void setTipContent(String tip) {
        if (this.m_tip != null) {
            this.m_tip.setText(tip);
        }
    }


}
