/*
 * A form that either creates a new bank-account payment method or edits an existing one. Which one
 * depends on whether the launching Intent carried a "data" map. onCreate builds the views first
 * and then initData prefills them from that map. When save is tapped, checkData validates the
 * inputs and stores the trimmed values in fields. updatePayment or addBankAccount then sends those
 * fields, so checkData must run before either request. On success the screen returns RESULT_OK and
 * finishes.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class BindBankAccountActivity extends BaseActivity{

    private EditText et_name;
    private EditText et_bank_name;
    private EditText et_bank_account_branch;
    private EditText et_bank_card_num;
    private EditText et_bank_card_num_confirm;
    private EditText et_trade_password;
    private Button btn_save;
    private SortedMap<String, String> params;
    private String name;
    private String bankName;
    private String branchBankName;
    private String bankCard;
    private String bankCardConfirm;
    private String tradePassWord;
    /**
     * A non-null map means edit mode. The save button then updates this record instead of creating
     * a new one.
     */
    private Map<String, Object> bankMap ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_account);
        setBarTitle(mContext.getResources().getString(R.string.string_bnd_bank));
        initView();
        // Must follow initView, because it writes into the EditTexts that initView looks up.
        initData();
    }

    /**
     * 修改时获取银行信息
     */
    private void initData() {
        bankMap = (Map<String, Object>) getIntent().getSerializableExtra("data");
        if(bankMap != null){
            et_name.setText(DataUtil.getDataValue(bankMap,"fname"));
            et_bank_name.setText(DataUtil.getDataValue(bankMap,"fbankname"));
            et_bank_account_branch.setText(DataUtil.getDataValue(bankMap,"fbranchinfo"));
            // The confirmation and trade-password fields are not prefilled, so the user must fill
            // them again when editing.
            et_bank_card_num.setText(DataUtil.getDataValue(bankMap,"faccount"));
        }
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_bank_account_branch = (EditText) findViewById(R.id.et_bank_account_branch);
        et_bank_card_num = (EditText) findViewById(R.id.et_bank_card_num);
        et_bank_card_num_confirm = (EditText) findViewById(R.id.et_bank_card_num_confirm);
        et_trade_password = (EditText) findViewById(R.id.et_trade_password);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkData fills name, bankName, branchBankName, bankCard and tradePassWord,
                // which both request methods read.
                if(checkData()){
                    if(bankMap != null){
                        updatePayment();
                    }else {
                        addBankAccount();
                    }
                }
            }
        });
    }

    /**
     * 修改银行信息
     */
    private void updatePayment() {
        params = new TreeMap<>();
        // fid from the original map identifies which record to update. fpayid and fstatus are sent
        // as fixed "0".
        params.put("fid", DataUtil.getDataValue(bankMap,"fid"));
        params.put("fname", name);
        params.put("fpayid", "0");
        params.put("fstatus", "0");
        params.put("account", bankCard);
        // The trade password goes through NUtil.encryptPar and then MD5Util.encrypt before it is
        // sent. addBankAccount does the same.
        params.put("tradepass", MD5Util.encrypt(NUtil.encryptPar(tradePassWord)));
        params.put("fbankname", bankName);
        params.put("fbranchinfo", branchBankName);
        XRequest.requestApiPost("/app/v1/otc/updatePayment",params,new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                ToastUtil.show(mContext,getResources().getString(R.string.string_update_success));
                // RESULT_OK tells the launching screen that the saved record changed.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /**
     * 添加银行账号
     */
    private void addBankAccount() {
        // Unlike the update request, creation sends no fid and no fstatus.
        params = new TreeMap<>();
        params.put("fname", name);
        params.put("fpayid", "0");
        params.put("account", bankCard);
        params.put("tradepass", MD5Util.encrypt(NUtil.encryptPar(tradePassWord)));
        params.put("fbankname", bankName);
        params.put("fbranchinfo", branchBankName);
        XRequest.requestApiPost("/app/v1/otc/create_payment",params,new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                ToastUtil.show(mContext,getResources().getString(R.string.string_bind_success));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext,message);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /**
     * 判断是否有空值
     * @return true 说明没有空值
     */
    private boolean checkData() {
        // Checks run in order and stop at the first failure, which shows its own toast and returns
        // false. Each value is trimmed before its emptiness check.
        name = et_name.getText().toString().trim();
        if(StringUtil.isEmpty(name)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_please_input_name));
            return false;
        }
        bankName = et_bank_name.getText().toString().trim();
        if(StringUtil.isEmpty(bankName)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_please_input_bank));
            return false;
        }
        branchBankName = et_bank_account_branch.getText().toString().trim();
        if(StringUtil.isEmpty(branchBankName)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_please_input_bank_banch));
            return false;
        }
        bankCard = et_bank_card_num.getText().toString().trim();
        if(StringUtil.isEmpty(bankCard)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_input_bank_card));
            return false;
        }
        bankCardConfirm = et_bank_card_num_confirm.getText().toString().trim();
        if(StringUtil.isEmpty(bankCardConfirm)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_input_bank_card_twice));
            return false;
        }
        tradePassWord = et_trade_password.getText().toString().trim();
        if (StringUtil.isEmpty(tradePassWord)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_please_input_tradepwd));
            return false;
        }
        // The two card numbers are compared only after every field has passed its emptiness check.
        // The card format is checked after that.
        if(!bankCard.equals(bankCardConfirm)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_bank_card_not_same));
            return false;
        }
        if(!StringUtil.checkBankCard(bankCard)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.string_please_input_current_bank_num));
            return false;
        }
        return true;
    }
}
