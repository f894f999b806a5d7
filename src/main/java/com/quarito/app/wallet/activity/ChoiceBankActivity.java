/*
 * Lists the bank entries passed in the "data" extra, with the one matching the "bankid" extra
 * passed to the adapter. It returns the tapped bank's name and id to the caller with RESULT_OK,
 * then closes.
 */
package com.quarito.app.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.wallet.adapter.ChoiceBankAdapter;
import com.quarito.app.wallet.model.BankInfosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 表述：提现选择银行卡
 */
public class ChoiceBankActivity extends BaseActivity {
    private Context mContext;
    private ListView mList;
    private Intent mIntent;
    List<BankInfosModel> mBankInfo;
    /**
     * Bank id read from the "bankid" string extra. It stays 0 when the extra is absent.
     */
    private int mBankID=0;// 银行id
    private ChoiceBankAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_bank);
        mContext = this;
        initView();
    }
    private void initView() {
        setBarTitle(getResources().getString(R.string.text_choce_bank));
        mList = (ListView) findViewById(R.id.list);
        mBankInfo = new ArrayList<>();
        Intent intent = getIntent();
        // The extra is a numeric string. A non-numeric value throws NumberFormatException here.
        if(intent.getStringExtra("bankid")!=null)mBankID=Integer.parseInt(intent.getStringExtra("bankid"));
        mBankInfo = (List<BankInfosModel>) intent.getSerializableExtra("data");
        // With no bank data, no adapter or click listener is set, so the screen shows an empty
        // list and never returns a result.
        if(mBankInfo==null||mBankInfo.size()==0)return;
        mAdapter = new ChoiceBankAdapter(mContext,mBankInfo,mBankID);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIntent = new Intent();
                mIntent.putExtra("bankname",mBankInfo.get(position).getBankName());
                // The id is sent back as a string, the same form this screen reads "bankid" in.
                mIntent.putExtra("bankid",""+mBankInfo.get(position).getId());
                setResult(RESULT_OK,mIntent);
                finish();
            }
        });
    }
}
