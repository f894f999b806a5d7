/*
 * Loads the current user's payment receiving accounts and shows each one in a bank, wechat or zfb
 * section, or a bind button for that section when no account of that kind exists. queryPayment
 * posts the user id, and each returned record's fpayid (0, 1 or 2) picks which section it fills.
 * Tapping a bind button opens a binding screen at once. Tapping a filled section first checks the
 * account status on the server; status 1 shows a confirm dialog whose confirm button calls
 * autoDeleteAdvertise before the edit screen opens. clickType and the three stored record maps
 * carry state across these asynchronous calls, and any screen that returns RESULT_OK for request
 * 100 triggers a fresh query.
 */
package com.quarito.app.newadd.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 收款账户
 */

public class AccountsReceivableActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;

    private TextView tv_bind_bank;

    private TextView tv_bind_wechat;

    private TextView tv_bind_zfb;

    private LinearLayout ll_bank_binded;

    private LinearLayout ll_wechat_binded;

    private LinearLayout ll_zfb_binded;

    private TextView tv_bank_name;

    private TextView tv_bank_info;

    private TextView tv_bank_card;

    private TextView tv_wechat_name;

    private TextView tv_wechat_card;

    private TextView tv_zfb_name;

    private TextView tv_zfb_card;

    private Loading mLoading;

    /**
     * Request parameters for queryPayment, rebuilt on each call; the TreeMap keeps keys in sorted
     * order.
     */
    private SortedMap<String, String> params;

    /**
     * Records from the last successful query; cleared before each refill so a repeated query does
     * not pile up duplicates.
     */
    private ArrayList<Map<String, Object>> payMentList;

    /**
     * Section the user tapped (0 bank, 1 wechat, 2 zfb), set in onClick and read later by
     * goAccountActivity once the asynchronous status check, and possibly the dialog, has finished.
     */
    private int clickType;

    /**
     * Last record seen with fpayid 0; stays null until one arrives, and is passed as the "data"
     * extra when editing.
     */
    private Map<String, Object> bankMap;

    private Map<String, Object> wechatMap;

    private Map<String, Object> zfbMap;

    /**
     * Kept as a field so the cancel button and autoDeleteAdvertise's success callback can close
     * the dialog that is currently shown.
     */
    private Dialog cancelOrderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_receivable);
        mContext = this;
        setBarTitle(mContext.getResources().getString(R.string.string_accounts_receivable));
        mLoading = new Loading(mContext, R.style.Transparent2);

        // initView must run before initData, because the query's success callback writes into the
        // views looked up there.
        initView();
        initData();
    }

    private void initView(){
        tv_bind_bank = (TextView) findViewById(R.id.tv_bind_bank);
        tv_bind_wechat = (TextView) findViewById(R.id.tv_bind_wechat);
        tv_bind_zfb = (TextView) findViewById(R.id.tv_bind_zfb);
        ll_bank_binded = (LinearLayout) findViewById(R.id.ll_bank_binded);
        ll_wechat_binded = (LinearLayout) findViewById(R.id.ll_wechat_binded);
        ll_zfb_binded = (LinearLayout) findViewById(R.id.ll_zfb_binded);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        tv_wechat_name = (TextView) findViewById(R.id.tv_wechat_name);
        tv_wechat_card = (TextView) findViewById(R.id.tv_wechat_card);
        tv_zfb_name = (TextView) findViewById(R.id.tv_zfb_name);
        tv_zfb_card = (TextView) findViewById(R.id.tv_zfb_card);

        tv_bind_bank.setOnClickListener(this);
        tv_bind_wechat.setOnClickListener(this);
        tv_bind_zfb.setOnClickListener(this);
        ll_bank_binded.setOnClickListener(this);
        ll_wechat_binded.setOnClickListener(this);
        ll_zfb_binded.setOnClickListener(this);
    }

    private void initData(){
        payMentList = new ArrayList<>();
        queryPayment();
    }

    private void queryPayment(){
        params = new TreeMap<>();
        // The user id is read from the UserInfoModel singleton at call time, so each re-query uses
        // the currently stored user.
        params.put("fuid", String.valueOf(UserInfoModel.getInstance().getM_userInfo().getM_uid()));
        showLoading(R.string.string_loading);
        XRequest.requestApiPost("/app/v1/otc/queryPayment", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
               dismissLoading();
                payMentList.clear();
                // Unchecked cast: the "data" entry is expected to be a collection of record maps.
                payMentList.addAll((Collection<Map<String, Object>>) result.get("data"));

                for (int i = 0; i < payMentList.size(); i++){
                    Map<String, Object> map = payMentList.get(i);
                    // fpayid is parsed with Integer.valueOf, so a value that is not an integer
                    // string throws NumberFormatException; values other than 0, 1 and 2 are
                    // skipped. If two records share a type, the later one overwrites both the
                    // stored map and the texts, e.g. two records with fpayid 1 leave the second
                    // one shown.
                    int type = Integer.valueOf(DataUtil.getDataValue(map, "fpayid"));
                    if (type == 0){
                        bankMap = map;
                        ll_bank_binded.setVisibility(View.VISIBLE);
                        tv_bind_bank.setVisibility(View.GONE);
                        tv_bank_name.setText(DataUtil.getDataValue(map, "fname"));
                        // Bank detail is shown as bank name and branch joined by a slash, e.g.
                        // "X/Y".
                        tv_bank_info.setText(DataUtil.getDataValue(map, "fbankname") + "/" +
                                DataUtil.getDataValue(map, "fbranchinfo"));
                        tv_bank_card.setText(DataUtil.getDataValue(map, "faccount"));
                    }else if (type == 1){
                        wechatMap = map;
                        ll_wechat_binded.setVisibility(View.VISIBLE);
                        tv_bind_wechat.setVisibility(View.GONE);
                        tv_wechat_name.setText(DataUtil.getDataValue(map, "fname"));
                        tv_wechat_card.setText(DataUtil.getDataValue(map, "faccount"));
                    }else if (type == 2){
                        zfbMap = map;
                        ll_zfb_binded.setVisibility(View.VISIBLE);
                        tv_bind_zfb.setVisibility(View.GONE);
                        tv_zfb_name.setText(DataUtil.getDataValue(map, "fname"));
                        tv_zfb_card.setText(DataUtil.getDataValue(map, "faccount"));
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                dismissLoading();
                // Request code 10005 is not handled in onActivityResult, so coming back from login
                // does not re-query here.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The wechat and zfb screens share one activity told apart by the "type" extra, which is
        // numbered differently from fpayid: wechat is fpayid 1 but type 0, and zfb is fpayid 2 but
        // type 1. Bind buttons send no "data" extra, unlike goAccountActivity.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_bind_bank:
                intent.setClass(mContext, BindBankAccountActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_bind_wechat:
                intent.setClass(mContext, BindWeChatAliAccountActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_bind_zfb:
                intent.setClass(mContext, BindWeChatAliAccountActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_bank_binded:
                // Filled sections do not open the editor directly; the choice is saved first
                // because the status check finishes asynchronously.
                clickType = 0;
                checkOutUserStatus();
                break;
            case R.id.ll_wechat_binded:
                clickType = 1;
                checkOutUserStatus();
                break;
            case R.id.ll_zfb_binded:
                clickType = 2;
                checkOutUserStatus();
                break;
        }
    }

    private void checkOutUserStatus(){
        TreeMap<String, String> params = new TreeMap<>();
        showLoading(R.string.string_loading);
        // GET with no parameters; the server decides the status from the session.
        XRequest.requestApiGet("/app/v1/otc/checkoutUserStatus", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                dismissLoading();

                Map<String, Object> dataMap = (Map<String, Object>) result.get("data");
                // accountStatus 1 requires the user to confirm through the dialog first; any other
                // integer goes straight to the edit screen.
                int accountStatus = Integer.valueOf(DataUtil.getDataValue(dataMap, "accountStatus"));
                if (accountStatus == 1){
                    showOrderCancelDialog();
                }else {
                    goAccountActivity();
                }
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                dismissLoading();
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    private void goAccountActivity(){
        Intent intent = new Intent();
            // Reads the clickType set by the tap that started this flow; a value outside 0 to 2
            // opens nothing. Each case passes the stored record as "data" so the screen can show
            // the existing account.
            switch (clickType){
                case 0:
                    intent.setClass(mContext, BindBankAccountActivity.class);
                    intent.putExtra("data", (Serializable)bankMap);
                    startActivityForResult(intent, 100);
                    break;
                case 1:
                    intent.setClass(mContext, BindWeChatAliAccountActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("data", (Serializable)wechatMap);
                    startActivityForResult(intent, 100);
                    break;
                case 2:
                    intent.setClass(mContext, BindWeChatAliAccountActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("data", (Serializable)zfbMap);
                    startActivityForResult(intent, 100);
                    break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All six launches use request 100, so a successful bind or edit from any section reloads
        // the list.
        if (requestCode == 100 && resultCode == RESULT_OK){
            queryPayment();
        }
    }

    private void showOrderCancelDialog(){
        // A new dialog is built on every call and replaces the field, so the listeners below close
        // the one just shown.
        cancelOrderDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_cancel, null);

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cancelOrderDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Confirm does not close the dialog itself; it closes only when
                // autoDeleteAdvertise succeeds, and on failure it stays open behind the toast.
                autoDeleteAdvertise();
            }
        });
        cancelOrderDialog.setContentView(dialogView);
        Window dialogWindow = cancelOrderDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        // Dialog is centered and sized to its content rather than filling the screen.
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lps);
        cancelOrderDialog.show();
    }

    private void autoDeleteAdvertise(){
        TreeMap<String, String> params = new TreeMap<>();
        showLoading(R.string.string_loading);
        XRequest.requestApiGet("/app/v1/otc/autoDeleteAdvertise", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                dismissLoading();
                // The dialog is closed before the edit screen opens; the screen chosen comes from
                // the clickType of the tap that opened the dialog.
                cancelOrderDialog.cancel();
                goAccountActivity();
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                // On failure the edit screen is not opened and the dialog stays visible.
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                dismissLoading();
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

}
