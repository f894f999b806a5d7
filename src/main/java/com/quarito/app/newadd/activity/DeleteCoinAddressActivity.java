/*
 * Shows one saved coin withdrawal address, taken from the launching Intent's extras, and lets the
 * user delete it after a confirm dialog. The header's right button opens DeleteDialog, and its
 * positive button passes the Intent's "id" extra to deleteAddress. deleteAddress posts the
 * encrypted id and, on success, returns RESULT_OK and closes the screen. A separate path requests
 * an SMS code: the reply arrives as a what-0 Message, where code 200 starts a 60-second TimeCount
 * that locks the resend button, and codes 401 and 402 clear login state and open LoginActivity for
 * request code 10005. onCreate must run initView before initData, since initData fills the views
 * that initView looks up and creates the timer that the handlers start.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.hallcoin.dialog.DeleteDialog;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Registered in initView as the click listener for the voice-message link; its onClick dispatches
 * by view id.
 */
public class DeleteCoinAddressActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mRightAdd;
    private TextView mRightText;
    private TextView mAddressType;
    private TextView mAddress;
    private EditText mTradePass;

    private LinearLayout mPhoneCodeLay;
    private EditText m_pcode;
    private TextView mRemark;

    private String mPhoneCode;
    private LinearLayout mGetVoiceMsgLay;
    private TextView mGetVoiceMsg;

    private String mAddressRemind;
    private View m_googlebg;// 谷歌验证背景

    private String m_account;// 用户账号

    /**
     * Reused for each login redirect; every handler branch that opens LoginActivity overwrites it
     * first.
     */
    private Intent mIntent = null;

    private EditText m_googleCode;// 谷歌验证码

    private String mCoinId;//币种id
    private String mCoinName;//币种名字

    private boolean m_isgoole;// 是否绑定了谷歌
    private boolean m_isphone;// 是否绑定了手机

    private int mIsBindGooGle;//  1 绑定了谷歌      0 没有绑定谷歌验证
    private int mIsBindPhone;//   1 绑定了手机      0 没有绑定手机

    /**
     * Becomes true once a countdown finishes; nothing in this class sets it back to false.
     */
    private boolean isVoiceSMS = false;

    /**
     * Created in initData with a 60000 ms span and a 1000 ms step; it is null until then.
     */
    private TimeCount m_time;
    private Button m_btnGetPcode;

    private Button m_btnReset;

    private Context mContext;
    /**
     * Shared scratch map that deleteAddress and getCode each replace with a new TreeMap, so keys
     * stay in ascending order in the string placed after the URL's question mark.
     */
    private SortedMap<String, String> params;
    /**
     * Receives what-0 replies to the SMS request queued in onClick, reading the integer "code" and
     * the string "msg" from the message Bundle.
     */
    private Handler handlers = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle b = msg.getData();
                // Code 200 starts the countdown, which locks the resend button for 60 seconds.
                if (b.getInt("code") == 200) {
                    m_time.start();
                } else if (b.getInt("code") == 401 || b.getInt("code") == 402) {
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 10005);
                } else {
                    ToastUtil.show(mContext, b.getString("msg"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_coin_address);
        // Set before initView and initData, whose listeners and handlers use it as the Context.
        mContext = this;

        // Order matters: initData writes to views that initView looks up.
        initView();
        initData();
    }

    /**
     * Locks the code button while the countdown runs, then unlocks it with a resend label and
     * reveals the voice-message option when the countdown ends.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isVoiceSMS = true;
            m_btnGetPcode.setText(getResources().getString(R.string.send_again));
            m_btnGetPcode.setEnabled(true);
            m_btnGetPcode.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            m_btnGetPcode.setEnabled(false);
            // Integer division floors the seconds; for example, 42500 ms left gives 42 followed by
            // the suffix string.
            m_btnGetPcode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.time_send_again));
            m_btnGetPcode.setPressed(true);
            // The voice-message link stays unclickable during the countdown, and onFinish makes it
            // clickable again.
            mGetVoiceMsg.setClickable(false);
        }

    }

    /**
     * Looks up every view this screen uses and wires the click handlers; it must run before
     * initData.
     */
    public void initView() {
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);

        // 谷歌验证
        m_googlebg = findViewById(R.id.google_code_bg);

        mAddressType = (TextView) findViewById(R.id.text_coin_add_name);
        mAddress = (TextView) findViewById(R.id.forget_input_new);
        mRemark = (TextView) findViewById(R.id.forget_input_confirm_new);
        m_pcode = (EditText) findViewById(R.id.forget_input_get_code);
        m_googleCode = (EditText) findViewById(R.id.forget_input_google_code);
        mPhoneCodeLay = (LinearLayout) findViewById(R.id.phone_code_lay);

        mRightAdd = (LinearLayout) findViewById(R.id.ll_right_add);
        mRightText = (TextView) findViewById(R.id.tv_right_add);

        // Turns the header's right slot into the delete action.
        mRightText.setText(getResources().getText(R.string.text_delete));
        mRightAdd.setVisibility(View.VISIBLE);
        mRightAdd.setOnClickListener(this);

        mRemark.setHint(getResources().getText(R.string.text_local_hint));
        m_pcode.setHint(getResources().getText(R.string.set_trade_tip_code));
        m_googleCode.setHint(getResources().getText(R.string.text_insert_googlemodifty));

        m_pcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        m_googleCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        m_btnGetPcode = (Button) findViewById(R.id.get_code_btn);


        // A View keeps only one OnClickListener, so this replaces the listener set just above, and
        // taps now open a confirm dialog instead of reaching onClick.
        mRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil reports as too quick are dropped before any dialog is built.
                if (ClickUtil.isFastClick()) {
                    return;
                } else {
                    DeleteDialog.Builder builder = new DeleteDialog.Builder(mContext);
                    builder.setPositiveButton(getResources().getString(R.string.text_delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The id is read from the launching Intent at confirm time; if
                                    // the "id" extra is missing, getStringExtra yields null and
                                    // that null is passed on unchanged.
                                    String fid = getIntent().getStringExtra("id");
                                    deleteAddress(fid);

                                }
                            });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    builder.create().show();
                }

            }
        });
    }

    private void initData() {
        // A 60 s total with a 1 s step, so onTick fires about once a second.
        m_time = new TimeCount(60000, 1000);
        Intent intent = getIntent();
        // The remark view shows the "CoinName" extra and the address view shows the "CoinAddress"
        // extra; a missing extra leaves the view blank.
        mRemark.setText(intent.getStringExtra("CoinName"));
        mAddress.setText(intent.getStringExtra("CoinAddress"));
        mAddress.setHint(getResources().getText(R.string.text_input_or_save));
        mAddressType.setText(getResources().getText(R.string.text_address));

        setBarTitle((String) getResources().getText(R.string.text_modify_address));

        // The cached user's fields are read directly, so getM_userInfo must return a user here.
        UserInfo userInfo = UserInfoModel.getInstance().getM_userInfo();
        mIsBindGooGle = userInfo.getM_googlebind();
        mIsBindPhone = userInfo.getM_telvalidate();

        // Both branches hide the phone code row, so it stays hidden whether or not a phone is
        // bound.
        if (mIsBindPhone == 0) {
            mPhoneCodeLay.setVisibility(View.GONE);
        } else {
            mPhoneCodeLay.setVisibility(View.GONE);
        }
        // Both branches also hide the Google code row, whatever the binding flag.
        if (mIsBindGooGle == 0) {
            m_googlebg.setVisibility(View.GONE);
        } else {
            m_googlebg.setVisibility(View.GONE);
        }

        // Tapping empty space in the root layout hides the soft keyboard.
        findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager manager = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }


    /**
     * Shared handler for views registered with this listener; fast repeat taps are dropped first.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.get_code_btn:
                // Queues an SMS code request of type 8, whose reply comes back through handlers
                // rather than handler.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 8, handlers));
                break;
        }
    }

    /**
     * Deletes the address with id fid by putting the encrypted id into a fresh sorted map and
     * posting it; on success, RESULT_OK goes to the caller and the screen closes.
     */
    public void deleteAddress(String fid) {

        // A new map on each call, so values left by an earlier getCode call are not carried over.
        params = new TreeMap<String, String>();
        params.put("fid", NUtil.encryptPar(fid));
        params.remove("coinaddress");
        params.remove("remark");
        String parmas = NUtil.getParams(params);
        NetUtil.getInstance();
        // Only logs the full URL with its query; XRequest sends the request itself using the map.
        Log.e("删除单个虚拟币地址url是", NetUtil.getUrl(String.format("/app/v2/user/del_withdraw_address.shtml?%s", parmas)));
        XRequest.requestApiPost("/app/v2/user/del_withdraw_address.shtml?%s",
                params, new XRequestListener() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        // Success shows a fixed toast, then sets an empty result Intent with
                        // RESULT_OK before finishing.
                        ToastUtil.show(mContext, "删除成功");
                        Intent addIntent = new Intent();
                        setResult(RESULT_OK, addIntent);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failure only shows the message, and the screen stays open.
                        ToastUtil.show(mContext, msg);

                    }

                    @Override
                    public void needLogin() {
                        // Uses request code 10005, the same code as the handlers' login redirects.
                        LoginUtil.goLoginActivityForResult(mContext, 10005);

                    }
                });
    }

    /**
     * Builds a POST for an SMS code of type 8 but does not enqueue it; the caller must add it to a
     * Volley queue, as onClick does with its own request. Both replies and errors reach handler.
     */
    public JsonObjectRequest getCode() {
        params = new TreeMap<String, String>();
        params.put("msgtype", NUtil.encryptPar("8"));
        String parmas = NUtil.getParams(params);
        NetUtil.getInstance();
        String url = NetUtil.getUrl(String.format("/app/v1/fusersendmsg.shtml?%s", parmas));
        Log.e("获取验证码（老）url是", url);

        CookieJsonRequest jsObjRequest = new CookieJsonRequest(Request.Method.POST,
                url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The JSON reply becomes a what-0 Message carrying "msg" and "code",
                            // so the UI work runs in handler; a reply missing either key throws,
                            // and the exception is only printed.
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            Bundle data = new Bundle();
                            data.putString("msg", response.getString("msg"));

                            data.putInt("code", response.getInt("code"));
                            msg.setData(data);
                            handler.sendMessage(msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Error delivery to handler is left to VolleyErrorHelper.
                VolleyErrorHelper.doError(handler, error);
            }
        });
        // Applies the shared retry policy before the request is returned.
        VolleyErrorHelper.setVolleyRetry(jsObjRequest);
        return jsObjRequest;
    }

    /**
     * Unlike handlers, this handler first dismisses the loading view for every message, then
     * handles what 0 (code request) and what 1 (an action result).
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            switch (msg.what) {
                case 0: // 获取验证码
                    Bundle b = msg.getData();
                    if (b.getInt("code") == 200) {
                        // Here a 200 reply also shows the server's message before the countdown
                        // starts.
                        ToastUtil.show(mContext, b.getString("msg"));
                        m_time.start();
                    } else if (b.getInt("code") == 401 || b.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, b.getString("msg"));
                    }
                    break;
                // For what 1, a 200 shows a fixed toast, returns RESULT_OK and closes the screen;
                // 401, 402 and other codes are handled as in case 0.
                case 1:
                    Bundle d = msg.getData();
                    if (d.getInt("code") == 200) {
                        ToastUtil.show(mContext, "55555555");
                        Intent addIntent = new Intent();
                        setResult(RESULT_OK, addIntent);
                        finish();
                    } else if (d.getInt("code") == 401 || d.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, d.getString("msg"));
                    }
                    break;
            }

        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, so the caller gets the default
        // RESULT_CANCELED; returning false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
