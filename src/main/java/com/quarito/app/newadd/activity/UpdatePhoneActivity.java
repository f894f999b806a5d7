/*
 * A phone-update screen that shows a phone number, a code input, a send button and a confirm
 * button. Its two request builders, addAddress and getCode, each return a Volley request with
 * retry settings and do not queue it. Both requests hand their result to the shared handler as a
 * Message. The handler shows the server message on code 200 and on ordinary errors. On 401 or 402
 * it clears the login and opens LoginActivity.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPhoneNum;
    private Button mSendMsg;
    private Context mContext;
    private EditText mCode;
    private Button mSure;

    /**
     * Reused for the login redirect started from the handler.
     */
    private Intent mIntent = null;

    private JsonObjectRequest jsonObjectRequest;
    /**
     * Shared by both request builders; each call replaces it with a new map.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);


        mContext = this;
        initView();
        initData();
    }


    public void initView() {

        mPhoneNum = (TextView) findViewById(R.id.text_phonenum);
        mCode = (EditText) findViewById(R.id.input_google_code);
        mSendMsg = (Button) findViewById(R.id.send_msg);
        mSure = (Button) findViewById(R.id.google_bind_sure);

        mSendMsg.setOnClickListener(this);
        mSure.setOnClickListener(this);

    }

    private void initData(){

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // send_msg is the only id handled; the confirm button has a listener but no case here.
            case R.id.send_msg:

                break;
        }
        
    }

    /**
     * Builds a POST that sends a coin address, a remark, a phone code and a Google code, signed
     * with the user's access and secret keys.
     */
    public JsonObjectRequest addAddress(final String coinAddress, final String remark, final String pcode, final String gcode){

        params = new TreeMap<>();
        params.put("coinaddress", NUtil.encryptPar(coinAddress));
        params.put("remark", NUtil.encryptPar(remark));
        params.put("pcode", NUtil.encryptPar(pcode));
        params.put("gcode", NUtil.encryptPar(gcode));
        // The signature is taken over all four values after NUtil.encryptPar, so it must be
        // computed before the swap below.
        String sign= SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(),params,"MD5");

        // Swaps coinaddress and remark for their URL-encoded plain text. The URL therefore carries
        // these two values in a different form from the one that was signed, while pcode and gcode
        // keep their encrypted form.
        params.remove("coinaddress");
        params.remove("remark");
        try {
            params.put("coinaddress", URLEncoder.encode(coinAddress, "UTF-8"));
            params.put("remark", URLEncoder.encode(remark, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetUtil.getInstance();
        String url = NetUtil.getUrl(String.format("/app/v1/addUserVWAddress.shtml?%s", NUtil.getParams(params)));

        // Unlike getCode, this request carries the signature and the access key.
        CookieJsonRequest request = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // what = 1 marks an addAddress result. A response with no "code" or "msg"
                    // throws inside the try, and then no message is sent.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", response.getInt("code"));
                    bundle.putString("msg", response.getString("msg"));
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Transport failures go to the same handler through VolleyErrorHelper.doError.
                VolleyErrorHelper.doError(handler,error);

            }
        });
        // 设置超时时间和重试次数
        VolleyErrorHelper.setVolleyRetry(request);
        return request;
    }

    /**
     * Builds an unsigned POST asking the server to send a message, with msgtype "8" passed through
     * NUtil.encryptPar.
     */
    public JsonObjectRequest getCode(){
        params = new TreeMap<>();
        params.put("msgtype",NUtil.encryptPar("8"));

        NetUtil.getInstance();
        String url = NetUtil.getUrl(String.format("/app/v1/fusersendmsg.shtml?%s", NUtil.getParams(params)));
        CookieJsonRequest request = new CookieJsonRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Message message = handler.obtainMessage();
                    // what = 0 marks a getCode result; the handler treats it the same as 1.
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", response.getString("msg"));
                    bundle.putInt("code",response.getInt("code"));
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler,error);

            }
        });
        // 设置超时时间和重试次数
        VolleyErrorHelper.setVolleyRetry(request);
        return request;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity.
     * This is where the toasts and the activity start are done.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 0:
                    Bundle b = msg.getData();
                    // Code 200 only shows the server's message, and the screen stays open.
                    if (b.getInt("code") == 200) {
                        ToastUtil.show(mContext,b.getString("msg"));

                    } else {
                        // Codes 401 and 402 show the exit tip, clear the stored login and open
                        // LoginActivity with request code 10005.
                        if (b.getInt("code") == 401 || b.getInt("code") == 402) {
                            ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                            UserInfoModel.getInstance().resetLogin();
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, 10005);
                        } else
                            ToastUtil.show(mContext, b.getString("msg"));
                    }
                    break;

            }
        }

    };
}
