/*
 * Shows one notice fetched by id, with the same request and response handling as
 * NoticeDetailActivity. The body HTML is rendered without an image getter, and the bar has no
 * right-hand button. onCreate binds every view before calling getdata, so the callback finds them
 * assigned. The callback either fills the title, time and body and shows the content layout, or
 * shows the empty layout.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.util.DateUtil;
import com.quarito.app.util.NetUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 公告详情
 */

public class Notice_into_activity extends BaseActivity {
    private TextView tv_body,tv_time,tv_title;
    private SortedMap<String, String> params;
    private static final String TAG = "Notice_into_activity";
    /**
     * Toggled as a pair: the content layout is shown only on code 200, and the empty layout on
     * other codes, JSON errors and network errors.
     */
    private LinearLayout ll_have_message,ll_no_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        //bar标题
        setBarTitle(getResources().getString(R.string.text_notice));
        //bar返回
        setBackShow(true);
        //bar的背景颜色，黑字
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        Intent intent = getIntent();
        // The id is taken as a string extra and passed to getdata as it is.
        String id = intent.getStringExtra("id");
        tv_body = (TextView) findViewById(R.id.tv_body);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_have_message = (LinearLayout) findViewById(R.id.ll_have_message);
        ll_no_message = (LinearLayout) findViewById(R.id.ll_no_message);
        // Called last, after every view field the callback uses is bound.
        getdata(id);
    }

    //网络请求获取数据
    public void getdata(String id){
        // A GET request carrying only the id parameter; no signature or api key is added.
        String url = NetUtil.getUrl("/app/v2/notice/noticeDetail");
        params = new TreeMap<String, String>();
        RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("id",id);
        Log.e(TAG, "onSuccess: "+xparams.toString());
        x.http().get(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString() );
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // The farticle fields are read with getString, so a missing ftitle,
                    // fupdatetime or fcontent throws JSONException and the empty layout is shown
                    // even with code 200.
                    if (code == 200){
                        JSONObject data = object.getJSONObject("data");
                        JSONObject farticle = data.getJSONObject("farticle");
                        String ftitle = farticle.getString("ftitle");
                        //标题
                        tv_title.setText(ftitle);
                        String fupdatetime = farticle.getString("fupdatetime");
                        //时间
                        tv_time.setText(DateUtil.stampToDate(fupdatetime));
                        String fcontent = farticle.getString("fcontent");
                        // No ImageGetter is passed, so images in the HTML are not loaded.
                        tv_body.setText(Html.fromHtml(fcontent));
                        Log.e(TAG, "结果: "+ result);
                        ll_have_message.setVisibility(View.VISIBLE);
                        ll_no_message.setVisibility(View.GONE);
                    }else {
                        Log.e(TAG, "getlist: "+result );
                        ll_have_message.setVisibility(View.GONE);
                        ll_no_message.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString());
                    ll_have_message.setVisibility(View.GONE);
                    ll_no_message.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A network failure takes the same empty-layout path as a bad response.
                Log.e(TAG, "getlist: "+"网络错误" + ex.toString() );
                ll_have_message.setVisibility(View.GONE);
                ll_no_message.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;//true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
            }
        });
    }
}
