/*
 * Shows the account security screen: email, phone and real-name verification status from the
 * shared UserInfoModel user, a gesture-lock switch, and two seconds settings held in NormalPar.
 * The gesture switch is backed by the string stored under "abs_lay_status" in the private
 * preferences file of the same name, where an empty string means no pattern is set. onCreate,
 * onResume and onActivityResult each re-read that string to set the switch. Turning the switch on
 * hands off to SetLockActivity, turning it off clears the stored string, and resetting the pattern
 * is allowed only while mSwitchIsCheck is true. Results carrying new seconds values update the
 * labels and write back to the static NormalPar fields, so any other code reading those fields
 * sees the change.
 */
package com.quarito.app.user.safe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.user.setting.UserMPwdActivity;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

/**
 * 账户安全
 */
public class UserSafeActivity extends BaseActivity implements View.OnClickListener {

    private View m_bar_view = null;
    private TextView mEmail;
    private TextView m_statuMessage;
    private TextView m_statuReal;
    private TextView mPassTime, mUpdateTime;
    private LinearLayout mPassTimeLay;
    private LinearLayout mUpdateTimeLay;
    /**
     * Last seconds values shown in the two time labels, kept equal to NormalPar.M_PASSTIME and
     * NormalPar.M_UPDATETIME.
     */
    private int mPassTimeStr;
    private int mUpdateTimeStr;
    private Intent mIntent = null;
    private SwitchButton mSwitch;
    private SwitchButton mSwitchNotify;
    /**
     * True when a gesture pattern is stored; clicks on the reset-gesture row depend on it.
     */
    private boolean mSwitchIsCheck;

    /**
     * Request codes matched in onActivityResult: LOCK_REQUEST re-syncs the switch, while
     * SET_PASSTIME and SET_UPDATETIME carry a new seconds value.
     */
    public static int LOCK_REQUEST = 1000;
    public static int SET_PASSTIME = 1001;
    public static int TYME_PASSTIME = 200;
    public static int SET_UPDATETIME = 10002;
    public static int TYME_UPDATETIME = 201;
    public static String TYME_TIME = "TYME_PASSTIME";
    public static int IsLockOpen = 0;
    public static String SETLOCK = "islockopen";
    public static int LockOpen = 0;
    public static int LockClose = 1;
    /**
     * Intent extra key holding the new seconds value that comes back with SET_PASSTIME or
     * SET_UPDATETIME.
     */
    public static String STRTIME = "STRTIME";


    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_safe_activity);
        mContext = this;
        setBarTitle((String) getResources().getText(com.quarito.app.R.string.user_setting_account_safe));
        initView();
    }

    private void initView() {
        findViewById(R.id.switchbutton).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_gesture).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_reset_gesture).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_message).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_real).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_login).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_trade).setOnClickListener(this);
        findViewById(R.id.price_remind).setOnClickListener(this);
        // A trade password flag of 0 swaps the trade row's tip for the prompt to set one; any
        // other value keeps the layout's text.
        if(UserInfoModel.getInstance().getM_userInfo().getM_tradePassword()==0){
            ((TextView)findViewById(R.id.user_safe_bg_trade).findViewById(R.id.trade_pwd_tip)).setText(getResources().getString(R.string.set_trade_pwd));
        }
        mEmail = (TextView) findViewById(R.id.user_safe_email);
        mSwitch = (SwitchButton) findViewById(R.id.switchbutton);
        mSwitchNotify = (SwitchButton) findViewById(R.id.switchbutton_order);
        m_statuMessage = (TextView) findViewById(R.id.user_safe_statu_message);
        m_statuReal = (TextView) findViewById(R.id.user_safe_statu_real);
        mPassTime = (TextView) findViewById(R.id.text_pass_time);
        mUpdateTime = (TextView) findViewById(R.id.text_update_time);
        mPassTimeLay = (LinearLayout) findViewById(R.id.lay_pass_time);
        mUpdateTimeLay = (LinearLayout) findViewById(R.id.lay_msg_time);
        mPassTimeLay.setOnClickListener(this);
        mUpdateTimeLay.setOnClickListener(this);

        //封装数据到组建中
        UserInfo userInfo = UserInfoModel.getInstance().getM_userInfo();
        // The email label is filled only for a non-null, non-empty address; otherwise it keeps the
        // layout's default text.
        if (userInfo.getM_email() != null && !StringUtil.isEmpty(userInfo.getM_email())){
            mEmail.setText(userInfo.getM_email());
        }
        // Any non-zero value counts as verified here, while the real-name check below needs
        // exactly 1, so a value of 2 shows verified for phone but unverified for real name.
        if (userInfo.getM_telvalidate() == 0) {//0‘不是’ 1‘是’
            m_statuMessage.setText(getResources().getString(R.string.user_no_yan));
        } else {
            m_statuMessage.setText(getResources().getString(R.string.user_is_yan));
        }

        if (userInfo.getM_realvalidate() == 1){
            m_statuReal.setText(getResources().getString(R.string.user_is_yan));
        }else{
            m_statuReal.setText(getResources().getString(R.string.user_no_yan));
        }
        //获取事图手势密码设置
        SharedPreferences spf = getSharedPreferences("abs_lay_status", Context.MODE_PRIVATE);
        // The stored pattern string defaults to empty, and any non-empty value counts as a set
        // lock.
        String ab_lay_status = spf.getString("abs_lay_status", "");
        if (!ab_lay_status.equals("")) {
            mSwitch.setSwitch(true);
        } else {
            mSwitch.setSwitch(false);
        }

        // Same test as the switch above, so the flag starts equal to the switch state.
        mSwitchIsCheck = false;
        if (ab_lay_status.equals("")) {
            mSwitchIsCheck = false;
        } else {
            mSwitchIsCheck = true;
        }

        mSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // Flips the flag on each change instead of copying state, so it stays equal to the
                // switch only while changes alternate.
                mSwitchIsCheck = !mSwitchIsCheck;
                if (state) {
                    // Switching on only opens SetLockActivity; the stored string is what onResume
                    // checks later, so leaving that screen without saving turns the switch back
                    // off.
                    mIntent = new Intent(mContext, SetLockActivity.class);
                    startActivity(mIntent);
                }
                else{
                    SharedPreferences mPerferences = getSharedPreferences("abs_lay_status",
                            Context.MODE_PRIVATE);
                    // Switching off clears the pattern by writing an empty string, and commit
                    // writes it before returning.
                    SharedPreferences.Editor aEditor = mPerferences.edit();
                    aEditor.putString("abs_lay_status",
                            "").commit();
                }
            }
        });
        // Both values are seconds taken from NormalPar and shown with an S suffix; for example, 30
        // shows "30S".
        mPassTimeStr = NormalPar.M_PASSTIME;
        mUpdateTimeStr = NormalPar.M_UPDATETIME;
        mPassTime.setText(NormalPar.M_PASSTIME + "S");
        mUpdateTime.setText(NormalPar.M_UPDATETIME + "S");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchbutton:
                break;
            case R.id.user_safe_bg_gesture:
                //手势密码
				break;
            case R.id.user_safe_bg_reset_gesture:
                // Resetting opens SetLockActivity with islock = 2 only when a pattern is set;
                // otherwise a toast asks the user to set one first.
                if (mSwitchIsCheck) {
                    mIntent = new Intent(mContext, SetLockActivity.class);
                    mIntent.putExtra("islock", 2);
                    startActivity(mIntent);
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.user_gusture_set));
                }
                break;
            case R.id.user_safe_bg_message:
                //电话
                if (UserInfoModel.getInstance().getM_userInfo().getM_telvalidate() == 0){
                    ToastUtil.show(UserSafeActivity.this, "" + getResources().getText(R.string.not_dev_tip));
                }
                break;
            case R.id.user_safe_bg_real:
                //实名认证
                if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 0) {
                    ToastUtil.show(UserSafeActivity.this, "" + getResources().getText(R.string.not_dev_tip));
                }
                break;
            case R.id.user_safe_bg_login:
                mIntent = new Intent(UserSafeActivity.this, UserMPwdActivity.class);
                startActivity(mIntent);

                break;
            case R.id.user_safe_bg_trade:
                //交易密码
                break;
            case R.id.lay_pass_time:
            case R.id.lay_msg_time:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the lock screen returns OK, the switch is set again from the stored string rather
        // than from what the user toggled.
        if (requestCode == LOCK_REQUEST && resultCode == RESULT_OK) {
            SharedPreferences spf = getSharedPreferences("abs_lay_status", Context.MODE_PRIVATE);
            String ab_lay_status = spf.getString("abs_lay_status", "");
            if ("".equals(ab_lay_status)) {
                mSwitch.setSwitch(false);
            } else {
                mSwitch.setSwitch(true);
            }

        } else if (requestCode == SET_PASSTIME && resultCode == RESULT_OK) {
            // Falls back to the current NormalPar value when no intent or no STRTIME extra comes
            // back; for example, an extra of 45 shows "45S" and stores 45 in NormalPar.M_PASSTIME.
            int strtime = NormalPar.M_PASSTIME;
            if (data != null) {
                strtime = data.getIntExtra(STRTIME, NormalPar.M_PASSTIME);
            }
            mPassTime.setText(strtime + "S");
            mPassTimeStr = strtime;
            //设置当前的变量值
            NormalPar.M_PASSTIME = mPassTimeStr;
        } else if (requestCode == SET_UPDATETIME && resultCode == RESULT_OK) {
            // Same steps as above, applied to the update interval and NormalPar.M_UPDATETIME.
            int strtime = NormalPar.M_UPDATETIME;
            if (data != null) {
                strtime = data.getIntExtra(STRTIME, NormalPar.M_UPDATETIME);
            }
            mUpdateTime.setText(strtime + "S");
            mUpdateTimeStr = strtime;
            //设置当前的变量值
            NormalPar.M_UPDATETIME = mUpdateTimeStr;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取事图手势密码设置
        SharedPreferences spf = getSharedPreferences("abs_lay_status", Context.MODE_PRIVATE);
        String ab_lay_status = spf.getString("abs_lay_status", "");
        // This only switches off: if the stored string is empty when the screen comes back, for
        // instance after leaving SetLockActivity without saving, the switch drops to off, and a
        // stored pattern leaves the switch as it was.
        if (ab_lay_status.equals("") || ab_lay_status == null) {
            mSwitch.setSwitch(false);
        }
    }
}
