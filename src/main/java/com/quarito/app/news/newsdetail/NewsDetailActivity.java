/*
 * Shows one news article. onCreate reads the "id" extra, builds a POST request carrying the
 * encrypted id and the current time, adds it to the application's shared Volley queue, and then
 * shows a loading indicator. On code 200 the reply's "msg" string is parsed as JSON, and its
 * title, content, image URL and date fill the views. Any error dismisses the loading indicator and
 * goes to VolleyErrorUtil. initView runs before the request is queued because the response
 * callback writes into the views it looks up.
 */
package com.quarito.app.news.newsdetail;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.news.VolleyErrorUtil;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {
    private Context m_context;
    private int m_newsid;
    private ImageView m_img;
    private TextView m_title;
    private TextView m_date;
    private TextView m_content;
    private String CACHE_KEY_HOME_DATA = "CACHE_KEY_HOME_DATA";
    private SortedMap<String, String> params;
    private String url;
    private boolean m_isFirstIn = true;
    private JsonObjectRequest jsonObjectRequest;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        super.setBarTitle((String) getResources().getText(R.string.news_detail_title));
        m_context = this;
        m_isFirstIn = true;
        initView();
        // Falls back to 0 when the extra is absent, and that 0 is still sent to the server.
        m_newsid = getIntent().getIntExtra("id", 0);
        BaseApplication.getHttpQueues().add(requestNewsDetail(m_newsid));
        showLoading("");
    }

    private void initView() {
        m_img = (ImageView) findViewById(R.id.home_fragment_head);
        m_title = (TextView) findViewById(R.id.home_fragment_title);
        m_date = (TextView) findViewById(R.id.home_fragment_date);
        m_content = (TextView) findViewById(R.id.home_fragment_content);

        m_title.setText("");
        m_date.setText("");
        m_content.setText("");
    }

    private JsonObjectRequest requestNewsDetail(int id) {
        // A TreeMap iterates its keys in sorted order, so NUtil.getParams sees "created" before
        // "id" whatever the insertion order.
        params = new TreeMap<String, String>();
        params.put("id", NUtil.encryptPar(id));
        params.put("created", NUtil.getCuttentTime());
        
        // The parameters go in the query string even though the method is POST; the path is
        // appended to the host prefix that NetUtil holds.
        url = NetUtil.getInstance().getM_httpHead() + String.format("/app/v1/get_news.shtml?%s", NUtil.getParams(params));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url,
        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        // "msg" holds a JSON object encoded as a string, so it has to be parsed a
                        // second time.
                        JSONObject jRes = new JSONObject(response.getString("msg"));
                        String title = jRes.getString("title");
                        String content = jRes.getString("content");
                        String titleImg = jRes.getString("contentimg");
                        String date = jRes.getString("date");
                        updateNews( title,  content,  titleImg,  date);
                    }
                    // Runs for every code that was read. If a key such as "title" is missing,
                    // getString throws first, the catch only prints the error, and the loading
                    // indicator stays up.
                    dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                VolleyErrorUtil.doError(m_context, error);
            }
        });
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    private void updateNews(String title, String content, String titleImg, String date) {
        m_title.setText(title);
        m_date.setText(date);
        m_content.setText(content);
        // The mipmap resource is passed to the loader as its default image.
        ImageLoaderUtil.load(m_context, titleImg, m_img, R.mipmap.icon_news_default_detali);
    }
}
