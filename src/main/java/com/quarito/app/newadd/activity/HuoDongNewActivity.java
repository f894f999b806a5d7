/*
 * Lets the user submit a reward code and opens HuodongRecordActivity either from the title bar's
 * right image or after a successful submission. A tap on the confirm button, once it passes the
 * fast-click and empty-input checks, enqueues the signed request from submmitMsg. Its listener
 * posts a what=1 message to mHandlers, which shows a toast and navigates; on 401 and 402 it resets
 * the login and opens LoginActivity. No list is kept here, and onActivityResult only calls the
 * base class, so returning from login reloads nothing.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Desc 充值码充币
 */

public class HuoDongNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText mCzCode;
    private Button mSure;
    private Intent mIntent = null;
    private Context mContext;
    private LinearLayout mLayoutCotainer;
    /**
     * Rebuilt for each submission; the TreeMap's sorted keys give the signature and the query
     * string the same order.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        mLayoutCotainer = (LinearLayout) findViewById(R.id.layout_container);
        mCzCode = (EditText) findViewById(R.id.init_cznum);
        mSure = (Button) findViewById(R.id.czm_sure);
        setBarTitle(getResources().getString(R.string.text_czm_str));
        mSure.setOnClickListener(this);
        mLayoutCotainer.setOnClickListener(this);
        // The right-hand title image opens the record list directly, without a submission.
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, HuodongRecordActivity.class);
                startActivity(mIntent);
            }
        }, getResources().getDrawable(R.mipmap.option));
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too quick are dropped, so a double tap cannot enqueue two
        // validations.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.czm_sure:
                String code = mCzCode.getText().toString();
                // Empty input stops here with a toast, and no request is built.
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_input_czm));
                } else {
                    BaseApplication.getHttpQueues().add(submmitMsg(code));
                }
                break;
            case R.id.layout_container:
                // A tap on the container background hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }


    public JsonObjectRequest submmitMsg(String mCode) {
        // Builds a signed POST that validates the code, with "code" as the only parameter. The map
        // is signed with the user's access and secret keys and also becomes the query string. The
        // caller adds the returned request to the Volley queue.
        params = new TreeMap<String, String>();
        params.put("code", mCode);
        String mSign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        String signUrl = String.format("/app/v1/validateRewardCode.shtml?%s", NUtil.getParams(params));
        String url = NetUtil.getInstance().getUrl(signUrl);
        CookieJsonRequest mJsonObjects = new CookieJsonRequest(mSign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Message message = mHandlers.obtainMessage();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            // On 200 the server's msg is shown at once; for other codes it goes
                            // into the bundle so the handler can show it.
                            if (response.getInt("code") == 200) {
                                String data = response.getString("msg");
                                ToastUtil.show(mContext, data);
                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandlers.sendMessage(message);
                        } catch (Exception e) {
                            // A missing code or msg key ends here without a message, so no toast
                            // or navigation follows.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Failures go to VolleyErrorHelper together with mHandlers, so its report reaches
                // handleMessage.
                VolleyErrorHelper.doError(mHandlers, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(mJsonObjects);
        return mJsonObjects;
    }

    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message first dismisses the loading dialog; what 1 is the submission result,
            // and any other value is passed to NetRequest.showLoading.
            dismissLoading();
            switch (msg.what) {
                case 1:
                    Bundle data_ok = msg.getData();
                    if (data_ok.getInt("code") == 200) {
                        String mes = data_ok.getString("msg");
                        ToastUtil.show(mContext, mes);
                        // After a successful submission the record list opens so the user can see
                        // the new entry.
                        mIntent = new Intent(mContext, HuodongRecordActivity.class);
                        startActivity(mIntent);
                    } else if ((data_ok.getInt("code") == 401) || (data_ok.getInt("code") == 402)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data_ok.getString("msg"));
                    }
                    break;
                default:
                    NetRequest.showLoading(mContext, null, msg.what);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the base class sees the result; the 10005 return from login triggers nothing in
        // this screen.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
