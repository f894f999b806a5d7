/*
 * Builds and shows one-off dialogs from layouts: a force notice, confirm/cancel prompts, a
 * delete-bank prompt, an order confirmation with a password field, and a bank picker. Each method
 * creates a new Dialog with the CustomDialog style, fills its views, and wires the buttons to the
 * caller's listener. It then applies the shared window settings through
 * setCustomerDialogAttributes and shows the dialog. In the confirm/cancel variants, a click
 * dismisses the dialog only when the flag is 1. A back-key cancel goes to dismissListener when one
 * is given, and otherwise to listener.onCancel.
 */
package com.quarito.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.wallet.adapter.ChoiceBankAdapter;
import com.quarito.app.wallet.model.BankInfosModel;

import java.util.List;

public class DialogHelper {

    // 统一设置Dialog的弹出效果
    private static void setCustomerDialogAttributes(Dialog dialog, View view,
                                                    int gravity, boolean canceledOnTouchOutside, boolean cancelable) {
        // Gravity is set through the window's layout params; Gravity.CENTER, which every caller
        // here passes, centers the dialog window.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        window.setAttributes(lp);
        // Notifies the dialog so the changed attributes take effect on its window.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // With cancelable false, the back key cannot close the dialog either.
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);
    }

    /**
     * 强制
     */
    public static void showForceDialog(final Context context, String hint, String confirm, String content,
                                       final DialogSelectedListener listener) {

        // A new dialog is built on every call, so nothing is shared between two shown dialogs.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_force, null);

        // The content row is shown only for non-empty text; otherwise GONE removes it from the
        // layout entirely.
        View layContent = view.findViewById(R.id.tv_content_layout);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        tvHint.setText(hint);
        if (!TextUtils.isEmpty(content)) {
            layContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            layContent.setVisibility(View.GONE);
        }
        // An empty or null confirm keeps the button text from the layout.
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This dialog always closes on confirm, and closes before the listener runs.
                dlg.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // No outside-touch close and no back-key cancel, so the confirm button is the only way
        // out.
        setCustomerDialogAttributes(dlg, view, Gravity.CENTER, false, false);
        dlg.show();
    }

    /**
     * 二次验证
     *
     * @param clickVis  点击之后是否隐藏对话框
     */
    public static void showVerifyDialog(final Context context, String hint, String cancel, String confirm, int clickVis,
                                        final DialogSelectedListener listener) {
        // Null content hides the content row, and a null dismiss listener sends back-key cancels
        // to listener.onCancel.
        showVerifyDialog(context, hint, cancel, confirm, null, clickVis, listener, null);
    }

    /**
     * 二次验证
     *
     * @param clickVis  点击之后是否隐藏对话框
     */
    public static void showVerifyDialog(final Context context, String hint, String cancel, String confirm, String content, int clickVis,
                                        final DialogSelectedListener listener) {
        // Forwards with no dismiss listener, so a back-key cancel reaches listener.onCancel.
        showVerifyDialog(context, hint, cancel, confirm, content, clickVis, listener, null);
    }

    /**
     * 二次验证
     *
     * @param isClickVis  点击之后是否隐藏对话框
     */
    public static void showVerifyDialog(final Context context, String hint, String cancel, String confirm, String content, final int isClickVis,
                                        final DialogSelectedListener listener, final OnDismissListener dismissListener) {

        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_verify, null);

        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        View layContent = view.findViewById(R.id.tv_content_layout);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        tvHint.setText(hint);
        if (!TextUtils.isEmpty(content)) {
            layContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            layContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a flag of 1 the dialog closes before the callback; with 0 it stays open and
                // only the listener runs.
                if (isClickVis == 1) {
                    dlg.dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel button follows the same flag rule as confirm.
                if (isClickVis == 1) {
                    dlg.dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Fires on the back key because the dialog is cancelable, but not on an outside touch,
        // which is disabled.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                // A dismiss listener takes precedence, and listener.onCancel is then not called
                // for a back-key cancel.
                if (dismissListener == null) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    dismissListener.onDismiss();
                }
            }

        });

        // Cancelable but not closable by an outside touch.
        setCustomerDialogAttributes(dlg, view, Gravity.CENTER, false, true);
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }

    /**
     * Same behavior as the full showVerifyDialog but with no hint text, using the delete-bank
     * layout.
     */
    public static void deleteBankDialog(final Context context, String cancel, String confirm, String content, final int isClickVis,
                                        final DialogSelectedListener listener, final OnDismissListener dismissListener) {

        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_bank, null);

        View layContent = view.findViewById(R.id.tv_content_layout);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        if (!TextUtils.isEmpty(content)) {
            layContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            layContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isClickVis == 1) {
                    dlg.dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isClickVis == 1) {
                    dlg.dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                // The same cancel routing as showVerifyDialog: the dismiss listener if present,
                // otherwise listener.onCancel.
                if (dismissListener == null) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    dismissListener.onDismiss();
                }
            }

        });

        setCustomerDialogAttributes(dlg, view, Gravity.CENTER, false, true);
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }

    /**
     * 二次验证
     *
     * @param clickVis  点击之后是否隐藏对话框
     */
    public static void commitIcoDialog(final Context context, boolean showCny, String btcPrice,
                                       String deductionBtc, String deductionCny, String getXqg, int clickVis,
                                       final DialogSelectedIcoListener listener) {
        // Forwards with no dismiss listener, so a back-key cancel reaches listener.onCancel.
        commitIcoDialog(context, showCny, btcPrice, deductionBtc, deductionCny, getXqg, clickVis, listener, null);
    }

    /**
     * 二次验证
     *
     * @param isClickVis  点击之后是否隐藏对话框
     */
    public static void commitIcoDialog(final Context context, boolean showCny, String btcPrice,
                                       String deductionBtc, String deductionCny, String getXqg, final int isClickVis,
                                       final DialogSelectedIcoListener listener, final OnDismissListener dismissListener) {

        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_commit_ico, null);

        TextView tvBtcPrice = (TextView) view.findViewById(R.id.text_btc_price);
        TextView tvDeductionBtc = (TextView) view.findViewById(R.id.text_deduction_btc);
        TextView tvDeductionCny = (TextView) view.findViewById(R.id.text_deduction_cny);
        TextView tvGetXqg = (TextView) view.findViewById(R.id.text_get_xqg);
        // Read only when confirm is clicked, so the listener gets whatever is typed at that
        // moment.
        final EditText inputpass = (EditText) view.findViewById(R.id.input);
        View layCnyLine = view.findViewById(R.id.cny_kc_line);
        LinearLayout layCny = (LinearLayout) view.findViewById(R.id.cny_kc_lay);

        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        if (!TextUtils.isEmpty(btcPrice)) {
            tvBtcPrice.setText(btcPrice);
        }
        if (!TextUtils.isEmpty(deductionBtc)) {
            tvDeductionBtc.setText(deductionBtc);
        }
        // The CNY row and its divider line are toggled together, and the CNY text is set only when
        // the row is shown.
        if (showCny) {
            layCnyLine.setVisibility(View.VISIBLE);
            layCny.setVisibility(View.VISIBLE);
            tvDeductionCny.setText(deductionCny);
        } else {
            layCnyLine.setVisibility(View.GONE);
            layCny.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getXqg)) {
            tvGetXqg.setText(getXqg);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isClickVis == 1) {
                    dlg.dismiss();
                }
                if (listener != null) {
                    // Passes the current input text, which may be empty, as the password argument.
                    listener.onConfirm(inputpass.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isClickVis == 1) {
                    dlg.dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                // A back-key cancel goes to the dismiss listener if given, otherwise to
                // listener.onCancel.
                if (dismissListener == null) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    dismissListener.onDismiss();
                }
            }

        });

        setCustomerDialogAttributes(dlg, view, Gravity.CENTER, false, true);
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }


    public static void setBank(final Context context, final List<BankInfosModel> model, final onChoiceBankListener listener) {

        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_bank, null);
        ListView lvBank = (ListView) view.findViewById(R.id.list);

        // The adapter reads the same model list that the click handler indexes by position.
        lvBank.setAdapter(new ChoiceBankAdapter(context, model, 1));
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tapped bank's name and its id as a string, then closes the picker.
                listener.getbank(model.get(position).getBankName(),
                        "" + model.get(position).getId());
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(dlg, view, Gravity.CENTER, false, true);
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }

    /**
     * Receives the chosen bank's display name and its id as a string from setBank.
     */
    public interface onChoiceBankListener {
        public void getbank(String text, String id);

        public void onDismiss();
    }

    /**
     * When passed, receives back-key cancels in place of the selection listener's onCancel.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
