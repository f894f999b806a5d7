/*
 * Shows transfer instructions for a pending recharge: receiving account, account holder, amount
 * and the trade id to quote, in one of two layouts chosen by the CARD_TYPE extra. initView reads a
 * BankMessageModel from the CARD_MSG extra and fills the views. initData wires the commit button
 * to open SubmitRemittanceActivity with the type and trade id. The static remittanceActivity field
 * holds the most recently created instance.
 */
package com.quarito.app.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.wallet.model.BankMessageModel;

public class RemittanceActivity extends BaseActivity {
    private TextView mUser, mUserAccount, mUserBank, mMoney, mRemind;
    private LinearLayout mBankLay;
    private Button mCommit;
    private TextView mDealStep, mAttention, mBankType;
    private Intent mIntent;
    private Context mContext;
    private int mType = 0;
    /**
     * TYPE_BANK is 0, which is also the default when CARD_TYPE is absent.
     */
    public int TYPE_BANK = 0;
    public int TYPE_ZFB = 1;
    public String CARD_TYPE = "CARD_TYPE";
    public String CARD_MSG = "CARD_MSG";
    /**
     * Static, so other classes can use this extra key without an instance.
     */
    public static String TRADE_ID = "TRADE_ID";
    private String mTradeID;
    private BankMessageModel mModel;
    /**
     * Set in onCreate, so it points at the most recently created instance.
     */
    public static RemittanceActivity remittanceActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance);
        remittanceActivity = this;
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        mUser = (TextView) findViewById(R.id.text_receivables_people);
        mUserAccount = (TextView) findViewById(R.id.text_receivables_account);
        mUserBank = (TextView) findViewById(R.id.text_receivables_bank);
        mMoney = (TextView) findViewById(R.id.text_receivables_money);
        mRemind = (TextView) findViewById(R.id.text_receivables_remind);
        mBankLay = (LinearLayout) findViewById(R.id.bank_lay);
        mCommit = (Button) findViewById(R.id.commit);
        mBankType = (TextView) findViewById(R.id.bank_type);
        mDealStep = (TextView) findViewById(R.id.deal_step);
        mAttention = (TextView) findViewById(R.id.attention);
        setBarTitle(mContext.getResources().getString(R.string.string_rmb_zz));

        mType = getIntent().getIntExtra(CARD_TYPE, 0);
        mModel = new BankMessageModel();
        // The caller must supply CARD_MSG; without it mModel is null and the next line throws.
        mModel = (BankMessageModel) getIntent().getSerializableExtra(CARD_MSG);
        // The trade id is converted to a string once and passed on by the commit button.
        mTradeID = "" + mModel.getTradeId();

        UserInfoModel.getInstance().getM_userInfo();
        // Any type other than TYPE_BANK takes the second branch, which hides the bank address row.
        if (mType == TYPE_BANK) {
            mBankType.setText(mContext.getResources().getString(R.string.text_getmoney_usernum));
            mDealStep.setText(mContext.getString(R.string.text_operation_steps_bank));
            mBankLay.setVisibility(View.VISIBLE);
            mUserAccount.setText(mModel.getFbankNumber());
            mUser.setText(mModel.getFownerName());
            mUserBank.setText(mModel.getFbankAddress());
            mMoney.setText(mModel.getMoney());
            mRemind.setText("" + mModel.getTradeId());
            mContext.getResources().getString(R.string.text_pmoney_content1);
            // Adds the trade id to the end of the instruction text so the user can quote it with
            // the transfer.
            mAttention.setText(getResources().getString(R.string.text_charge_2step_remind) + mModel.getTradeId());
        } else {
            mBankType.setText(getResources().getString(R.string.text_getmoney_zfbnum));
            mDealStep.setText(mContext.getResources().getString(R.string.text_operation_steps_zfb));
            mBankLay.setVisibility(View.GONE);
            mUserAccount.setText(mModel.getFbankNumber());
            mUser.setText(mModel.getFownerName());
            mMoney.setText(mModel.getMoney());
            mRemind.setText("" + mModel.getTradeId());
            mContext.getResources().getString(R.string.text_pmoney_content2);
            mAttention.setText(getResources().getString(R.string.text_charge_2step_zfb_remind) + mModel.getTradeId());
        }

    }

    private void initData() {
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the same CARD_TYPE and the trade id under TRADE_ID to
                // SubmitRemittanceActivity.
                mIntent = new Intent(mContext, SubmitRemittanceActivity.class);
                mIntent.putExtra(CARD_TYPE, mType);
                mIntent.putExtra(TRADE_ID, mTradeID);
                startActivity(mIntent);
            }
        });
    }
}
