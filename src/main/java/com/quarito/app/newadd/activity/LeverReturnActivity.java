/*
 * Shows the repayment figures for one lever record, passed in as the Serializable "data" extra,
 * and submits a repayment amount. initData fills the labels and queues a capital request. The
 * handler's case 19 then reads PropertyModel to show the available balance for the record's lever
 * type. onClick sends the typed amount through commitMsg, and that reply arrives as message 0,
 * which finishes the screen with RESULT_OK on code 200. Both request builders overwrite the shared
 * params, url and jsonObjectRequest fields. Both sign their sorted parameters with the user's
 * access and secret keys.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.VolleyJsonResponse;
import com.quarito.app.newadd.model.CurrentLeverApplyModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.model.PropertyInfo;
import com.quarito.app.wallet.model.PropertyModel;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class LeverReturnActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    private Button mApply;
    private TextView mReturnstr;
    private TextView mReturnType;
    private TextView mTextYsqed;
    private TextView mTextFee;
    private TextView mTextShouleReturn;
    private TextView mTextdqye;
    private EditText mEditBcgh;
    private CurrentLeverApplyModel mData;
    private String mShortName;
    private String mFid;
    /**
     * This holds the total of the asset whose shortname matches mShortName and stays 0.0 until a
     * successful case 19 reply.
     */
    private double mCanuserCNY;
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;

    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is dismissed before every message, error ones included.
            dismissLoading();
            switch (msg.what) {
                case 0:
                    Bundle bunde = msg.getData();
                    int resultCode = bunde.getInt("code");
                    if (resultCode == 200) {
                        ToastUtil.show(mContext, bunde.getString("msg"));
                        // RESULT_OK tells the starting activity that the repayment was accepted,
                        // before this screen closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if(bunde.getInt("code") == 401 || bunde.getInt("code") == 402){
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                    } else {
                        ToastUtil.show(mContext, bunde.getString("msg"));
                    }
                    break;
                case 19:
                    Bundle budle = msg.getData();
                    int codes = budle.getInt("code");
                    if (codes == 200) {
                        // The loop scans the whole dataset, so if several entries share the
                        // shortname, the last one wins. If none matches, the balance label keeps
                        // its previous text. For example, a "CNY" entry with total 12.5 shows
                        // "12.5CNY".
                        for (int i = 0; i < PropertyModel.getInstance().getM_propertyDataset().size(); i++) {
                            PropertyInfo propertyMsg = PropertyModel.getInstance().getM_propertyDataset().get(i);
                            if (PropertyModel.getInstance().getM_propertyDataset().get(i).getM_shortname().equals(mShortName)) {

                                mCanuserCNY = PropertyModel.getInstance().getM_propertyDataset().get(i).getM_total();
                                mTextdqye.setText(mCanuserCNY + mData.getFleverType());
                            }
                        }
                    } else if (budle.getInt("code") == 401 || budle.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                    } else {
                        ToastUtil.show(mContext, budle.getString("msg"));
                    }
                    break;
                default:
                    // Every what value other than 0 and 19 goes to NetRequest.showLoading along
                    // with this context.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_leve);
        mContext = this;
        initView();
        initData();
    }

    private void initView(){
        mReturnstr = (TextView) findViewById(R.id.choice_bank_area);
        mReturnType = (TextView) findViewById(R.id.return_type);
        mTextYsqed = (TextView) findViewById(R.id.lever_ysqed);
        mTextFee = (TextView) findViewById(R.id.lever_ed);
        mTextShouleReturn = (TextView) findViewById(R.id.lever_yhze);
        mTextdqye = (TextView) findViewById(R.id.lever_dqye);
        mEditBcgh = (EditText) findViewById(R.id.lever_bcgh);

        mApply = (Button) findViewById(R.id.lever_return_apply);
        mApply.setOnClickListener(this);
        setBarTitle(getResources().getString(R.string.text_lever_returns));
    }

    private void initData(){
        mData = new CurrentLeverApplyModel();
        // The starting intent must carry a CurrentLeverApplyModel under "data". Its lever type
        // becomes mShortName, which later selects the matching asset.
        mData = (CurrentLeverApplyModel) this.getIntent().getExtras().getSerializable("data");
        mShortName = mData.getFleverType();

        if(mData != null){
            mReturnType.setText(mData.getFleverType() + getResources().getString(R.string.title_mine));

            // For CNY, the frepay, fpoundage and frestrepay values are shown; any other type uses
            // the num variants. Each value gets the type appended, for example "100.0CNY".
            if(mData.getFleverType().equals("CNY")){
                mTextYsqed.setText(mData.getFrepay() + mData.getFleverType());
                mTextFee.setText(mData.getFpoundage() + mData.getFleverType());
                mTextShouleReturn.setText(mData.getFrestrepay() + mData.getFleverType());
            }else{
                mTextYsqed.setText(mData.getFrepaynum() + mData.getFleverType());
                mTextFee.setText(mData.getFpoundagenum() + mData.getFleverType());
                mTextShouleReturn.setText(mData.getFrestrepaynum() + mData.getFleverType());
            }

            mReturnstr.setText(mData.getFleverType());
            // Concatenating with an empty string turns the id into the leverid text sent by
            // commitMsg.
            mFid = mData.getFid() + "";
        }

        //加载可用余额
        BaseApplication.getHttpQueues().add(requestPropertyV(m_handler));
    }

    @Override
    public void onClick(View view) {
        if(ClickUtil.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.lever_return_apply:
                String mFrest = mEditBcgh.getText().toString();

                // Only emptiness is checked before sending, and the amount goes to the server
                // exactly as typed.
                if(StringUtil.isEmpty(mFrest)){
                    ToastUtil.show(mContext, getResources().getString(R.string.text_lever_return_prize));
                }else {
                    BaseApplication.getHttpQueues().add(commitMsg(mFrest, mFid));
                }

                break;
        }
    }

    /**
     * 立即申请
     */
    public JsonObjectRequest commitMsg(String mFrest, String mLeverId){
        // The TreeMap keeps the keys sorted, so signing and the query string both see frest before
        // leverid.
        params = new TreeMap<String, String>();
        params.put("frest", mFrest);
        params.put("leverid", mLeverId);

        UserInfoModel userManager = UserInfoModel.getInstance();
        String sign = SignUtil.signkey(userManager.getAccessKey(), userManager.getSecretKey(), params, "MD5");
        String para = NUtil.getParams(params);
        // The parameters travel in the query string even though the request method is POST.
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/repaylever.shtml?%s", para));
        jsonObjectRequest = new CookieJsonRequest(sign, userManager.getAccessKey(), Request.Method.POST, url,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing code or msg makes getInt or getString throw. That is
                            // caught, and in that case no message reaches m_handler.
                            Message msg = m_handler.obtainMessage();
                            msg.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            bundle.putString("msg", response.getString("msg"));
                            msg.setData(bundle);
                            m_handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorHelper.doError(m_handler, error);
                    }
                });
        // The shared retry settings are applied before the request is returned for queuing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     *资产
     */
    public JsonObjectRequest requestPropertyV(final Handler handler){

        // No parameters are added, so the signature and query string are built from an empty
        // sorted map.
        params = new TreeMap<String, String>();

        UserInfoModel userManager = UserInfoModel.getInstance();
        String sign = SignUtil.signkey(userManager.getAccessKey(), userManager.getSecretKey(), params, "MD5");
        String para = NUtil.getParams(params);
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getUserCapital.shtml?%s", para));
        jsonObjectRequest = new CookieJsonRequest(sign,
                userManager.getAccessKey(), Request.Method.POST, url,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Response parsing is delegated to VolleyJsonResponse, which reports to
                        // the handler passed in here.
                        VolleyJsonResponse.requestPropertyVResponse(handler,response);
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}
