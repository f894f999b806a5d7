/*
 * Lets a signed-in user bind a phone number to the account or replace the bound one, by collecting
 * SMS or voice codes and an optional Google authenticator code and posting them to the bind
 * endpoint. onCreate builds the screen from the cached user in UserInfoModel and picks bind or
 * change mode from the "type" extra. onClick queues code requests built by MessageRequest on the
 * shared Volley queue. Their replies reach the handler, which starts one of two 60-second
 * countdowns that lock a set of request controls. Submitting checks the fields in order and calls
 * updatePhone, which on success updates and saves the cached user, returns RESULT_OK and closes. A
 * country picked in RegisterCCCActivity comes back through onActivityResult and changes the area
 * code sent with later requests.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.register.RegisterCCCActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rebuilt as a new TreeMap on every updatePhone call, so the request parameters are always
     * kept in key order.
     */
    private SortedMap<String, String> params;
    TextView mTextPhonenumOld;
    EditText mEditPhonecodeOld;
    Button mBtnGetcodeOld;
    LinearLayout mGoogleCodeBg;
    TextView mGetMsgVoiceOld;
    LinearLayout mGetMsgVoiceLayOld;
    TextView mRegisterCurrentCountry;
    LinearLayout mCountryChoiceNewPhone;
    TextView mRegisterActivityPreCode;
    EditText mTextPhonenumNew;
    EditText mEditPhonecodeNew;
    Button mBtnGetcodeNew;
    TextView mGetMsgVoicenew;
    LinearLayout mGetMsgVoiceLay;
    EditText mEdittextGoogleCode;
    LinearLayout mGoogleIdentifyLay;
    TextView mRegisterRegisterBtn;
    LinearLayout mOldPhoneMsgLay;
    private Intent mIntent = null;
    private Context mContext;
    private TimeCountNew mTimeCountNew;
    private TimeCountOld mTimeCountOld;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Sent as text ("" + mAreaCode) with every code request and bind call; it changes only when
     * the country picker returns a result.
     */
    private int mAreaCode = 86; //默认国家区号
    /**
     * Read from the "type" extra: 1 means bind, 2 means change. Only 2 adds the old-phone code
     * check and the "oldcode" parameter.
     */
    private int mType; //修改还是新增，默认新增
    /**
     * Assigned only when the submit button is clicked; updatePhone's success callback stores this
     * value, not its own phone argument.
     */
    private String mNewPhoneNum;
    private UserInfo info;
    /**
     * Created while the activity is constructed, so its messages are handled on the main thread
     * where the views and timers can be touched.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading indicator is dismissed for every message, whatever its what value or
            // result code.
            dismissLoading();
            Bundle b = msg.getData();
            switch (msg.what) {
                case 0:
                    b = msg.getData();
                    // A "code" of 200 counts as success and starts the countdown; any other code
                    // shows the reply's "msg" text and leaves the buttons usable.
                    if (b.getInt("code") == 200) {
                        mTimeCountNew.start();
                    } else ToastUtil.show(mContext, b.getString("msg"));
                    break;
                case 1:
                    b = msg.getData();
                    if (b.getInt("code") == 200) {
                        mTimeCountOld.start();
                    } else ToastUtil.show(mContext, b.getString("msg"));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Saved so that the handler, the timers and the request listener can reach resources and
        // show toasts.
        mContext = this;
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        mTextPhonenumOld = (TextView) findViewById(R.id.text_phonenum_old);
        mEditPhonecodeOld = (EditText) findViewById(R.id.edit_phonecode_old);
        mBtnGetcodeOld = (Button) findViewById(R.id.btn_getcode_old);
        mGoogleCodeBg = (LinearLayout) findViewById(R.id.google_code_bg);
        mGetMsgVoiceOld = (TextView) findViewById(R.id.get_msg_voice_old);
        mOldPhoneMsgLay = (LinearLayout) findViewById(R.id.old_phone_msg_lay);
        mGetMsgVoiceLayOld = (LinearLayout) findViewById(R.id.get_msg_voice_lay_old);
        mRegisterCurrentCountry = (TextView) findViewById(R.id.register_current_country);
        mCountryChoiceNewPhone = (LinearLayout) findViewById(R.id.country_choice_new_phone);
        mRegisterActivityPreCode = (TextView) findViewById(R.id.register_activity_preCode);
        mTextPhonenumNew = (EditText) findViewById(R.id.text_phonenum_new);
        mEditPhonecodeNew = (EditText) findViewById(R.id.edit_phonecode_new);
        mBtnGetcodeNew = (Button) findViewById(R.id.btn_getcode_new);
        mGetMsgVoicenew = (TextView) findViewById(R.id.get_msg_voice_new);
        mGetMsgVoiceLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay_new);
        mEdittextGoogleCode = (EditText) findViewById(R.id.edittext_google_code);
        mGoogleIdentifyLay = (LinearLayout) findViewById(R.id.google_identify_lay);
        mRegisterRegisterBtn = (TextView) findViewById(R.id.register_register_btn);
        mGoogleIdentifyLay = (LinearLayout) findViewById(R.id.google_identify_lay);
        // The cached user must already be loaded: masking the old number and deciding whether to
        // show the Google code row both read it here.
        info = UserInfoModel.getInstance().getM_userInfo();
        // 60000 ms total with a 1000 ms tick gives a 60-second lock that is refreshed once a
        // second.
        mTimeCountNew = new TimeCountNew(60000, 1000);
        mTimeCountOld = new TimeCountOld(60000, 1000);

        if (null != getIntent()) {
            // If the extra is missing, the default of 1 selects bind mode.
            mType = getIntent().getIntExtra("type", 1); //1 绑定 2 修改
        }
        // Any value other than 1 shows the old-phone row, but onClick takes the change path only
        // for a value of 2.
        if (mType == 1) {
            mOldPhoneMsgLay.setVisibility(View.GONE);
            setBarTitle(mContext.getResources().getString(R.string.text_bind_phone));
        } else {
            setBarTitle(mContext.getResources().getString(R.string.text_update_phone));
            mOldPhoneMsgLay.setVisibility(View.VISIBLE);
            // Keeps the first 3 and last 4 digits, so 13812345678 is shown as 138****5678.
            String msg = info.getM_telephone().substring(0, 3) + "****" + info.getM_telephone().substring(info.getM_telephone().length()-4);
            mTextPhonenumOld.setText("" + msg);
        }

        mEditPhonecodeOld.setHint(mContext.getResources().getString(R.string.register_code2));
        mEditPhonecodeNew.setHint(mContext.getResources().getString(R.string.register_code2));
        mTextPhonenumNew.setHint(mContext.getResources().getString(R.string.text_new_phone_input));

        mRegisterCurrentCountry.setText(mContext.getResources().getString(R.string.chinese_mianland));

        // A googlebind of 0 hides the authenticator field; submit asks for that code only when
        // googlebind is 1.
        if (info.getM_googlebind() == 0) {
            mGoogleIdentifyLay.setVisibility(View.GONE);
        } else {
            mGoogleIdentifyLay.setVisibility(View.VISIBLE);
        }
        mBtnGetcodeOld.setOnClickListener(this);
        mBtnGetcodeNew.setOnClickListener(this);
        mCountryChoiceNewPhone.setOnClickListener(this);
        mRegisterRegisterBtn.setOnClickListener(this);
        mGetMsgVoiceOld.setOnClickListener(this);
        mGetMsgVoicenew.setOnClickListener(this);

    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that ClickUtil counts as too quick after the last one, so one tap cannot
        // queue duplicate requests.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_getcode_old://旧手机短信获取
                // false asks for a text message and true, in the voice case below, asks for a
                // voice call; the code goes to the account's current phone, so no number is
                // passed.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 3, handlers));
                break;

            case R.id.btn_getcode_new://新手机短信获取
                String mNewPhoneNum = mTextPhonenumNew.getText().toString();
                if (StringUtil.isEmpty(mNewPhoneNum)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_insert_phone));
                } else {
                    // The new number is passed as typed; only emptiness is checked before the
                    // request is queued.
                    BaseApplication.getHttpQueues().add(MessageRequest.updatePhoneCode(false, "" + mAreaCode, 2, mNewPhoneNum, handlers));
                }
                break;

            case R.id.get_msg_voice_old://旧手机语音获取
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(true, 3, handlers));
                break;

            case R.id.get_msg_voice_new://新手机语音获取
                String mNewPhoneNums = mTextPhonenumNew.getText().toString();
                if (StringUtil.isEmpty(mNewPhoneNums)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_insert_phone));
                } else {
                    BaseApplication.getHttpQueues().add(MessageRequest.updatePhoneCode(true, "" + mAreaCode, 2, mNewPhoneNums, handlers));
                }
                break;

            case R.id.register_register_btn:
                //修改手机号
                String phoneNum = mTextPhonenumNew.getText().toString();
                // Stored in the field so that the success callback can write the new number into
                // the cached user.
                this.mNewPhoneNum = phoneNum;
                String code = mEditPhonecodeNew.getText().toString();
                final String mGoogleCode = mEdittextGoogleCode.getText().toString();

                // In change mode the checks run in order: old code, new number, new code, then the
                // Google code. The first empty one shows a toast and stops the submit.
                if (mType == 2) {
                    String oldCode = mEditPhonecodeOld.getText().toString();
                    if (StringUtil.isEmpty(oldCode)) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_new_phone_input_code));
                    } else if (StringUtil.isEmpty(phoneNum)) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_new_phone_input));
                    } else if (StringUtil.isEmpty(code)) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_new_phone_input_code));
                    } else {
                        // An empty Google code is allowed only when the account has no
                        // authenticator bound; it is then sent as an empty string.
                        if (StringUtil.isEmpty(mGoogleCode)) {
                            if (info.getM_googlebind() == 1) {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_google_code_input));
                            } else
                                updatePhone("" + mAreaCode, phoneNum, oldCode, code, "");
                        } else updatePhone("" + mAreaCode, phoneNum, oldCode, code, mGoogleCode);
                    }
                } else {
                    // Bind mode skips the old-phone code and sends an empty string in its place,
                    // which updatePhone leaves out because mType is not 2.
                    if (StringUtil.isEmpty(phoneNum)) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_new_phone_input));
                    } else if (StringUtil.isEmpty(code)) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_new_phone_input_code));
                    } else {
                        if (StringUtil.isEmpty(mGoogleCode)) {
                            if (info.getM_googlebind() == 1) {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_google_code_input));
                            } else
                                updatePhone("" + mAreaCode, phoneNum, "", code, "");
                        } else updatePhone("" + mAreaCode, phoneNum, "", code, mGoogleCode);
                    }
                }
                break;

            case R.id.country_choice_new_phone:
                mIntent = new Intent(mContext, RegisterCCCActivity.class);
                // 2016 is the request code that onActivityResult checks to recognise the country
                // picker's reply.
                startActivityForResult(mIntent, 2016);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                break;

            default:
                break;
        }
    }

    //绑定手机
    public void updatePhone(String mAreaCode, String mPhoneNum, String mVerify, String mCode, String mGoogleCode) {
        params = new TreeMap<String, String>();
        // "oldcode" is added only in change mode, so a bind request carries four parameters and a
        // change request carries five.
        if (mType == 2) {
            params.put("oldcode", NUtil.encryptPar(mVerify));
        }
        params.put("areaCode", NUtil.encryptPar(mAreaCode));
        params.put("phone", NUtil.encryptPar(mPhoneNum));
        params.put("newcode", NUtil.encryptPar(mCode));
        // Sent even when empty, so the server always receives the googleCode key.
        params.put("googleCode", NUtil.encryptPar(mGoogleCode));
        // XRequest fills the %s in the path, and its listener then reports success, failure, or
        // that the session needs a new login.
        XRequest.requestApiPost("/app/v1/bindTelePhone.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                UserInfoModel.getInstance().getM_userInfo().setM_telvalidate(1);
                // telvalidate is set to 1 and the telephone to the number captured at submit, and
                // then the user is saved so later screens see the new number.
                UserInfoModel.getInstance().getM_userInfo().setM_telephone(mNewPhoneNum);
                ToastUtil.show(mContext, stringObjectMap.get("msg").toString());
                DataUtil.saveUserInfo();
                // RESULT_OK lets the calling screen know that the phone number changed before this
                // one closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {
                // Opens login with request code 10005; this activity has no branch for that code,
                // so the form stays as it was after login.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to request 2016 that carry data are used; a cancelled picker with no data
        // leaves the current area code and country.
        if (requestCode == 2016 && data != null) {
            mAreaCode = data.getIntExtra("code", 86);
            // Shows the chosen code with a plus sign, so a code of 44 is displayed as "+44"; a
            // reply without a "code" extra falls back to 86.
            mRegisterActivityPreCode.setText(String.format("+%d", mAreaCode));
            String country = data.getStringExtra("country");
            mRegisterCurrentCountry.setText(country);
        }
    }

    /**
     * Started by a handler message with what 0. Each tick and the finish callback change the
     * old-phone code button, the old code field and the old voice link.
     */
    class TimeCountNew extends CountDownTimer {
        public TimeCountNew(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button is unlocked and the voice-code row is shown, so
            // the user can now ask for the code by phone call.
            mBtnGetcodeOld.setText(getResources().getString(R.string.text_remind_yy_msg));
            mBtnGetcodeOld.setPressed(false);
            mBtnGetcodeOld.setClickable(true);
            mEditPhonecodeOld.setClickable(true);
            mGetMsgVoiceLayOld.setVisibility(View.VISIBLE);
            mGetMsgVoiceOld.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The seconds left are found by integer division, so 59400 ms shows as "59" followed
            // by the resend text.
            mBtnGetcodeOld.setText(String.format("%d%s", millisUntilFinished / 1000, getResources().getString(R.string.time_send_again)));
            mBtnGetcodeOld.setPressed(true);
            mBtnGetcodeOld.setClickable(false);
            mEditPhonecodeOld.setClickable(false);
            mGetMsgVoiceOld.setClickable(false);
        }
    }

    /**
     * Started by a handler message with what 1. It drives the new-phone code button, the new code
     * field and the new voice link in the same way.
     */
    class TimeCountOld extends CountDownTimer {
        public TimeCountOld(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Turns the button back on and shows the new-phone voice row once the 60 seconds are
            // up.
            mBtnGetcodeNew.setText(getResources().getString(R.string.text_remind_yy_msg));
            mBtnGetcodeNew.setPressed(false);
            mBtnGetcodeNew.setClickable(true);
            mEditPhonecodeNew.setClickable(true);
            mGetMsgVoiceLay.setVisibility(View.VISIBLE);
            mGetMsgVoicenew.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mBtnGetcodeNew.setText(String.format("%d%s", millisUntilFinished / 1000, getResources().getString(R.string.time_send_again)));
            mBtnGetcodeNew.setPressed(true);
            mBtnGetcodeNew.setClickable(false);
            mEditPhonecodeNew.setClickable(false);
            mGetMsgVoicenew.setClickable(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen straight away and returns false without passing the key to the
        // superclass, so no result is set here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
