/*
 * Lets the user turn a price alarm for one trading pair on or off. The caller passes priceLock,
 * tradeid, tradeName, high and low as Intent extras. A priceLock of "1" means the alarm is on, so
 * the single button acts as close; any other value makes it open, which sends the two price
 * bounds. Both requests are signed with SignUtil and posted with xUtils, and on a 200 reply the
 * screen records the new state and finishes.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.ConvertUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Alarm_clock_Activity extends BaseActivity implements View.OnClickListener{

    private EditText et_top;
    private EditText et_low;
    private TextView tv_start_alarm;
    private String tradeid;
    /**
     * "1" while the alarm is on; set locally after a successful open or close.
     */
    private String priceLock;
    private String tradeName;
    /**
     * Prefill values for the two inputs, shown exactly as the caller sent them.
     */
    private String high;
    private String low;
    private String url;
    /**
     * Map handed to SignUtil.signkey in open and close.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBackShow(true);
        setBarTitle(getResources().getString(R.string.text_aralmclock_remind_title));
        setBacklogo(R.mipmap.icon_arrow_left);
        initview();
    }

    private void initview() {
        priceLock = getIntent().getStringExtra("priceLock");
        tradeid = getIntent().getStringExtra("tradeid");
        tradeName = getIntent().getStringExtra("tradeName");
        high = getIntent().getStringExtra("high");
        low = getIntent().getStringExtra("low");
        tv_start_alarm = findViewById(R.id.tv_start_alarm);
        tv_start_alarm.setOnClickListener(this);
        et_top = findViewById(R.id.et_top);
        et_low = findViewById(R.id.et_low);
        et_top.setText(high);
        et_low.setText(low);
        // The button label follows the current state: close when the alarm is on, open otherwise.
        if ("1".equals(priceLock) ){
            tv_start_alarm.setText(getResources().getString(R.string.text_close));
        }else {
            tv_start_alarm.setText(getResources().getString(R.string.kline_open));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_start_alarm:
                if ("1".equals(priceLock)){
                    close();
                }else {
                    String top = et_top.getText().toString();
                    String low = et_low.getText().toString();
                    // Both fields must be non-empty and the upper bound must not be below the
                    // lower one; both failures show the same toast.
                    if ("".equals(top) || "".equals(low)){
                        ToastUtil.show(this,"Price is mandatory");
                    }else {
                        // Text that cannot be parsed becomes 0.0, so top "abc" with low "5" gives
                        // 0.0 < 5.0 and is rejected, while two unparseable values give 0.0 and 0.0
                        // and are sent.
                        double ftop = ConvertUtil.convertToDouble(top, 0.0);
                        double flow = ConvertUtil.convertToDouble(low, 0.0);
                        if ( ftop < flow ){
                            ToastUtil.show(this,"Price is mandatory");
                        }else {
                            // The bounds are re-stringified from doubles, so "10" is sent as
                            // "10.0".
                            open(String.valueOf(ftop),String.valueOf(flow));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts sign, api_key, fcoinid, fmaxprice, fminprice and fisopen=true as form body fields.
     */
    public void open(String top ,String low){
        String url = NetUtil.getUrl("/app/v1/openPriceClock");
        params = new TreeMap<String, String>();
        params = new TreeMap<String, String>();
        // The MD5 signature is computed from the stored access and secret keys over params before
        // any body field is added.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        // This local RequestParams shadows the params field from here to the end of the method.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sign",sign);
        params.addBodyParameter("api_key",UserInfoModel.getInstance().getAccessKey());
        params.addBodyParameter("fcoinid",tradeid);
        params.addBodyParameter("fmaxprice",top);
        params.addBodyParameter("fminprice",low);
        params.addBodyParameter("fisopen","true");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 200 changes state; any other code, a JSON parse failure or a
                    // network error leaves the screen open with no message.
                    if (code == 200 ){
                        priceLock = "1";
                        tv_start_alarm.setText(getResources().getString(R.string.text_close));
                        ToastUtil.show(Alarm_clock_Activity.this,"Open successfully");
                        Intent intent = new Intent();
                        intent.putExtra("title",tradeName);
                        intent.putExtra("trade_id",tradeid);
                        // Result code 2 carries tradeName as "title" and tradeid as "trade_id".
                        setResult(2,intent);
                        finish();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached response.
                return false;
            }
        });
    }

    /**
     * Signs and posts the same way as open, but sends only fcoinid with fisopen=false and no price
     * bounds.
     */
    public void close(){
        String url = NetUtil.getUrl("/app/v1/closePriceClock");
        params = new TreeMap<String, String>();
        params = new TreeMap<String, String>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sign",sign);
        params.addBodyParameter("api_key",UserInfoModel.getInstance().getAccessKey());
        params.addBodyParameter("fcoinid",tradeid);
        params.addBodyParameter("fisopen","false");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200 ){
                        priceLock = "0";
                        tv_start_alarm.setText(getResources().getString(R.string.kline_open));
                        // On a successful close, both inputs are reset to "0" before the screen
                        // finishes.
                        et_top.setText("0");
                        et_low.setText("0");
                        ToastUtil.show(Alarm_clock_Activity.this,"Close successfully");
                        Intent intent = new Intent();
                        intent.putExtra("title",tradeName);
                        intent.putExtra("trade_id",tradeid);
                        setResult(2,intent);
                        finish();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }
}
