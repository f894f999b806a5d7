/*
 * Runs the withdrawal screen for one coin. The balance, coin name and coin id arrive as intent
 * extras. The fee and the minimum amount are then fetched from getUserSetting. The user enters an
 * amount and an address; the address can be typed, scanned with MipcaCaptureActivity once camera
 * and storage permission is granted, or picked from CoinAddressList_second_Activity. Tapping
 * tv_update opens a PayDialog1 for the trade password, phone code and Google code, and its confirm
 * handler validates them before calling get_Coin. get_Coin posts the withdrawal and closes the
 * screen on success, and coinid and coinname are shared by both requests and both child screens.
 */
package com.quarito.app.newadd.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.hallcoin.dialog.PayDialog1;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.PermissionsUtils;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.quarito.app.wallet.activity.MipcaCaptureActivity;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 提币
 */
public class Get_coin_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_used, tv_hand_fee, tv_unit, tv_all_in_coin, tv_hand_fee_unit;
    private TextView tv_update;
    private ImageView iv_get_coin_address, iv_quota, iv_scanning;
    private Button m_btnGetPcode;
    private EditText mAddress;
    private TimeCount m_time;
    /**
     * Read from the cached user info in initview; a value of 0 lets the confirm handler submit
     * without the Google code.
     */
    private int mIsBindGooGle;
    /**
     * Read from the cached user info; a value of 0 lets the confirm handler submit without a phone
     * code.
     */
    private int mIsBindPhone;
    /**
     * Rebuilt on every getHandling_fee call, so a repeated fee request never carries stale keys.
     */
    private SortedMap<String, String> params;
    private EditText et_get_coin_num;
    private EditText et_address, et_memo;
    private static final String TAG = "Get_coin_Activity";
    private int REQUEST_CODE_SCAN = 3;
    private int REQUEST_COIN = 4;
    /**
     * Available balance passed in by the caller; it is shown in tv_used and copied whole into the
     * amount field by the withdraw-all button.
     */
    private String used = "";
    private String coinname = "";
    private String coinid = "";
    /**
     * Filled from withdrawFee in the fee response and only displayed; the amount sent to the
     * server is never adjusted by it.
     */
    private String current_fee = "";
    private PermissionsUtils.IPermissionsResult permissionsResult;//权限申请结果回调
    private LinearLayout mGetVoiceMsgLay;
    private TextView mGetVoiceMsg;
    /**
     * Set to true when the code countdown finishes.
     */
    private boolean isVoiceSMS = false;
    private Intent mIntent = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coin);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        // These three extras drive the title, the unit labels and the coinid sent with both
        // requests.
        used = getIntent().getStringExtra("used");
        coinname = getIntent().getStringExtra("coinname");
        coinid = getIntent().getStringExtra("coinid");
        setBarTitle(coinname + getResources().getString(R.string.trade_coin_withdraw));
        initview();
        // Runs after initview because its callback writes to tv_hand_fee and et_get_coin_num,
        // which must already be bound.
        getHandling_fee();
    }

    //初始化控件
    private void initview() {
        UserInfo m_userInfo = UserInfoModel.getInstance().getM_userInfo();
        mIsBindGooGle = m_userInfo.getM_googlebind();                   //谷歌验证
        mIsBindPhone = m_userInfo.getM_telvalidate();                   //手机号
        // A 60-second countdown that ticks once per second; see TimeCount for how it drives the
        // code button.
        m_time = new TimeCount(60000, 1000);
        tv_update = findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);    //更新
        tv_hand_fee = findViewById(R.id.tv_hand_fee);           //手续费
        tv_all_in_coin = findViewById(R.id.tv_all_in_coin);
        tv_all_in_coin.setOnClickListener(this);//全部提出
        et_get_coin_num = findViewById(R.id.et_get_coin_num);    //输入数量
        tv_unit = findViewById(R.id.tv_unit);                   //币
        tv_used = findViewById(R.id.tv_used);                   //可用
        tv_used.setText(used + coinname);
        tv_unit.setText(coinname);
        tv_hand_fee_unit = findViewById(R.id.tv_hand_fee_unit);    //单位
        tv_hand_fee_unit.setText(coinname);
        iv_get_coin_address = findViewById(R.id.iv_get_coin_address);
        iv_get_coin_address.setOnClickListener(this);           //提币地址
        // mAddress and et_address are bound to the same view id, so scanned and picked addresses
        // land in one field, and the confirm handler reads that field through mAddress.
        mAddress = (EditText) findViewById(R.id.et_address);
        iv_quota = findViewById(R.id.iv_quota);
        iv_quota.setOnClickListener(this);                       //额度
        et_address = findViewById(R.id.et_address);
        et_memo = findViewById(R.id.et_memo);
        iv_scanning = findViewById(R.id.iv_scanning);
        iv_scanning.setOnClickListener(this);                            //扫描

        // Handed to PermissionsUtils when the scan icon is tapped; on a grant it opens the scanner
        // with REQUEST_CODE_SCAN, so the result returns to onActivityResult.
        permissionsResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent(Get_coin_Activity.this, MipcaCaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }

            @Override
            public void forbitPermissons() {
                ToastUtil.show(Get_coin_Activity.this, "请手动授予权限");
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned address is accepted only with RESULT_OK and non-null data, and it is read from
        // the "result" extra.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("result");
                    mAddress.setText(content);
                }
            }
        }
        // The address list screen signals a chosen address with result code 200 rather than
        // RESULT_OK.
        if (requestCode == REQUEST_COIN && resultCode == 200) {
            Log.e(TAG, "onActivityResult: " + data.getStringExtra("result"));
            if (data != null) {
                String content = data.getStringExtra("result");
                et_address.setText(content);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update) {//更新
            // Returns early when ClickUtil reports a rapid repeat tap.
            if (ClickUtil.isFastClick()) {
                return;
            }
            final PayDialog1.Builder builder;
            builder = new PayDialog1.Builder(this, getResources().getString(R.string.trade_coin_withdraw));
            builder.setPositiveButton(getResources().getString(R.string.normal_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // This local shadows the balance field: here it is the amount the user typed,
                    // and it is sent as withdrawAmount.
                    String used = et_get_coin_num.getText().toString();
                    String address = mAddress.getText().toString();
                    final String mAddress = address;
                    PayDialog1 payDialog1 = (PayDialog1) dialog;
                    String tradePwd = payDialog1.getM_inputPwd().getText().toString();
                    String code = payDialog1.getM_inputGetcode().getText().toString();
                    String googleCode = payDialog1.getM_googleCode().getText().toString();

                    // Checks run in order: address, then trade password, then the phone and Google
                    // codes; the first failure shows a toast and no request is sent.
                    if (StringUtil.isEmpty(mAddress)) {// 钱包地址不能为空
                        ToastUtil.show(Get_coin_Activity.this, getResources().getString(R.string.address_cannot_null));
                    } else if (StringUtil.isEmpty(tradePwd)) {
                        ToastUtil.show(Get_coin_Activity.this, getResources().getString(R.string.trade_input_pwd));//交易密码不能为空
                    } else {
                        // With no phone code, the request goes out only if no phone is bound. With
                        // a phone code but no Google code, it goes out only if Google is not
                        // bound. With both codes present, it always goes out. For example, with
                        // mIsBindPhone = 1 and an empty code, only the hint toast appears.
                        if (StringUtil.isEmpty(code)) {//手机验证码没有填写
                            if (0 == mIsBindPhone) {
                                get_Coin(mAddress, "", "", googleCode, tradePwd, used);
                            } else {
                                ToastUtil.show(Get_coin_Activity.this, getResources().getString(R.string.text_bindbank_identifying_hint));
                            }
                        } else {
                            if (StringUtil.isEmpty(googleCode)) {
                                if (0 == mIsBindGooGle) {
                                    get_Coin(mAddress, "", code, "", tradePwd, used);
                                } else {
                                    ToastUtil.show(Get_coin_Activity.this, getResources().getString(R.string.text_insert_googlemodifty));
                                }
                            } else {
                                get_Coin(mAddress, "", code, googleCode, tradePwd, used);
                                showLoading("");
                            }
                        }
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create(105).show();
        }
        if (v.getId() == R.id.tv_all_in_coin) {//全部提出
            // Copies the full available balance into the amount field; the fee is not subtracted.
            et_get_coin_num.setText(used);
        }
        if (v.getId() == R.id.iv_quota) {//额度
            Intent intent = new Intent(Get_coin_Activity.this, Quota_Activity.class);
            intent.putExtra("id", coinid);
            intent.putExtra("coinname", coinname);
            startActivity(intent);
        }

        if (v.getId() == R.id.iv_scanning) {//扫一扫
            // Both storage and camera permission are requested before the scanner may open.
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
        }
        if (v.getId() == R.id.iv_get_coin_address) {//提币地址
            Intent intent = new Intent(this, CoinAddressList_second_Activity.class);
            intent.putExtra("id", coinid);
            intent.putExtra("coinname", coinname);
            startActivityForResult(intent, REQUEST_COIN);

        }
    }

    /**
     * 获取手续费
     */
    public void getHandling_fee() {
        // XRequest takes a SortedMap, and the TreeMap keeps the keys in sorted order.
        params = new TreeMap<String, String>();
        params.put("coinid", coinid);
        XRequest.requestApiPost("/app/v1/getUserSetting", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                // The response is expected to nest the settings under data.userSetting;
                // withdrawFee becomes the fee text, and withdrawMin is appended to the amount
                // hint.
                Map<String, Object> map_data = (Map<String, Object>) data.get("data");
                Map<String, Object> userSetting = (Map<String, Object>) map_data.get("userSetting");
                current_fee = DataUtil.getDataValue(userSetting, "withdrawFee");
                tv_hand_fee.setText(current_fee);
                et_get_coin_num.setHint(getResources().getString(R.string.text_min_amount) + " " + DataUtil.getDataValue(userSetting, "withdrawMin"));
            }

            @Override
            public void onFailed(String desc) {
                ToastUtil.show(mContext, desc);
            }

            @Override
            public void needLogin() {
            }
        });
    }

    /**
     * 提币
     */
    public void get_Coin(String address, String memo, String phoneCode, String googleCode, String tradePwd, String withdrawAmount) {
        // googleCode is added only when non-empty. coinid, address and phoneCode go through
        // NUtil.encryptPar, the amount is sent as typed, and the trade password is passed through
        // MD5Util.encrypt.
        SortedMap<String, String> map = new TreeMap<>();
        if (!("".equals(googleCode))) {
            map.put("googleCode", NUtil.encryptPar(googleCode));
        }
        map.put("coinid", NUtil.encryptPar(coinid));
        map.put("address", NUtil.encryptPar(address));
        map.put("withdrawAmount", withdrawAmount);
        map.put("phoneCode", NUtil.encryptPar(phoneCode));
        map.put("tradePwd", MD5Util.encrypt(tradePwd));
        XRequest.requestApiPost("/app/v2/withdrawUserVirtualWallet", map, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> pData) {
                // On success the screen shows a toast and finishes, returning the user to the
                // screen that opened it.
                ToastUtil.show(Get_coin_Activity.this, getResources().getString(R.string.withdraw_coin_success));
                Get_coin_Activity.this.finish();
            }

            @Override
            public void onFailed(String pDesc) {
                dismissLoading();
                ToastUtil.show(Get_coin_Activity.this, pDesc);
            }

            @Override
            public void needLogin() {
                dismissLoading();
                // Clears the loading state and opens the login screen for a result.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });

    }

    /**
     * Drives the get-code button during the countdown. Each tick disables the button and shows the
     * seconds left; for example, 45000 ms remaining gives 45 followed by the send-again suffix.
     * The finish handler re-enables the button, shows the voice-message row and sets isVoiceSMS.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            isVoiceSMS = true;
            m_btnGetPcode.setText(getResources().getString(R.string.send_again));
            m_btnGetPcode.setEnabled(true);
            m_btnGetPcode.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            m_btnGetPcode.setEnabled(false);
            m_btnGetPcode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.time_send_again));
            m_btnGetPcode.setPressed(true);
            mGetVoiceMsg.setClickable(false);
        }
    }
}
