/*
 * Lets a signed-in user pick a question type and submit a written question to the server. On
 * creation it queues a signed request for the list of question types. Its listener fills
 * mQuestionModel and posts a what=0 message to mHandler, which preselects the first type on code
 * 200. Tapping the type row opens QuestionTypeActivity with that list, and a RESULT_OK reply to
 * request 1000 replaces mQuestionID and the shown name. Submitting queues a second signed request
 * whose reply arrives as a what=1 message, and codes 401 and 402 in either flow reset the login
 * and open LoginActivity.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.model.QuestionTypeModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    private TextView mQsType,mCommit;
    private Context mContext;
    private RelativeLayout mChiceQuestionType;
    private EditText mDescrible;
    /**
     * Id of the chosen question type, sent as the encrypted type parameter on submit; it stays
     * null until the type list loads or a type is picked.
     */
    private String mQuestionID;
    private String mQuestionStr;
    /**
     * Appended to by getData's listener and never cleared; the same list is handed to
     * QuestionTypeActivity as the choices.
     */
    private List<QuestionTypeModel> mQuestionModel;
    /**
     * Each request builder replaces this with a new TreeMap, so keys are kept in sorted order for
     * both the signature and the query string.
     */
    private SortedMap<String, String> params;
    private Intent mIntent = null;
    private Bundle bundle;
    private LoadToast mLoadToast;
    /**
     * Created on the main thread with no looper argument, so it binds to the main looper and turns
     * the network callbacks' messages into UI updates; it hides the loading indicator first for
     * every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    // Code 200 preselects the first fetched type; if the list came back empty the
                    // label stays blank.
                    if (data.getInt("code") == 200) {
                        if (mQuestionModel != null && !mQuestionModel.isEmpty()) {
                            mQuestionID = mQuestionModel.get(0).getId();
                            mQuestionStr = mQuestionModel.get(0).getValue();
                            mQsType.setText(mQuestionStr);
                        }
                    } else if (data.getInt("code") == 401 || data.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        TestActivity.this.startActivityForResult(mIntent, 10005);
                    }else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    break;
                case 1:
                    Bundle data1 = msg.getData();
                    if (data1.getInt("code") == 200) {
                        // A successful submit opens the question record list; this activity is not
                        // finished and stays on the back stack.
                        mIntent = new Intent(mContext,QARecordsAtivity.class);
                        startActivity(mIntent);
                    }else if (data1.getInt("code") == 401 || data1.getInt("code") == 402) {
                        // Both failure paths mark the upload toast as failed before redirecting or
                        // showing the message.
                        mLoadToast.error();
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        TestActivity.this.startActivityForResult(mIntent, 10005);
                    }else {
                        mLoadToast.error();
                        ToastUtil.show(mContext, data1.getString("msg"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test);
        // mContext must be set before initView, which builds the LoadToast and listeners with it.
        mContext = this;
        initView();
        // initData runs after initView because the reply handler writes to mQsType and
        // mQuestionModel, both created in initView.
        initData();
    }

    private void initView() {
        mChiceQuestionType = (RelativeLayout) findViewById(R.id.question_type_choice);
        mQsType = (TextView) findViewById(R.id.text_question_type);
        mDescrible = (EditText) findViewById(R.id.question_content);
        mCommit = (TextView) findViewById(R.id.btn_commit);
        mChiceQuestionType.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        // Created before any request is queued so getData's listener has a list to append to.
        mQuestionModel = new ArrayList<QuestionTypeModel>();
        //计划任务进度提示窗体
        mLoadToast = new LoadToast(mContext);
        mLoadToast.setText(getResources().getString(R.string.text_is_upload));
        mLoadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
        mLoadToast.setProgressColor(getResources().getColor(R.color.Main));
        mLoadToast.setTextColor(getResources().getColor(R.color.white));
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;//屏幕的高度
        // Shifts the toast down by a quarter of the screen height using integer division, e.g. a
        // 1920 px high screen gives 480 px.
        mLoadToast.setTranslationY(height / 4);

        setBarTitle(getResources().getString(R.string.text_user_online_qa));
        setBackShow(true);
        setRightImg(getResources().getDrawable(R.mipmap.option));
        // The right bar image set just above opens the question record list; fast repeated taps
        // are dropped.
        mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                mIntent = new Intent(mContext,QARecordsAtivity.class);
                startActivity(mIntent);
            }
        });
        // Tapping the background container hides the soft keyboard.
        findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    private void initData() {
        // Queues the type-list request, then shows the loading indicator that mHandler dismisses
        // when any reply message arrives.
        BaseApplication.getHttpQueues().add(getData());
        showLoading("");
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored, so a double tap cannot queue two submits or open two
        // pickers.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.question_type_choice:
                mIntent = new Intent(mContext, QuestionTypeActivity.class);
                bundle = new Bundle();
                // The list is passed as a Serializable extra; the cast holds because initView
                // creates it as an ArrayList.
                bundle.putSerializable("data", (Serializable) mQuestionModel);
                mIntent.putExtras(bundle);
                // Request code 1000 is the one onActivityResult reads the picked type from.
                TestActivity.this.startActivityForResult(mIntent, 1000);
                break;
            case R.id.btn_commit:
                String qsType = mQsType.getText().toString();
                String qsDescrible = mDescrible.getText().toString();
                // The type label is blank only when no type was loaded or picked; in that case
                // nothing happens.
                if (StringUtil.isEmpty(qsType)) {
                } else if (StringUtil.isEmpty(qsDescrible) || qsDescrible.length() < 10) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_detail_describle_remind));
                } else {
                    // The text is sent with mQuestionID, the id behind the shown label, not the
                    // label text.
                    BaseApplication.getHttpQueues().add(commitQuestion(qsDescrible, mQuestionID));
                    showLoading("");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK changes the choice; cancelling keeps the previous
        // type.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            mQuestionID = data.getStringExtra("questionid");
            mQuestionStr = data.getStringExtra("question");
            mQsType.setText(mQuestionStr);
        }
    }

    /**
     * Builds the question-type list request with no parameters. The signature is computed over an
     * empty sorted map with the user's access and secret keys, and the same empty map forms the
     * query string. Replies and network errors both report back through mHandler.
     */
    public JsonObjectRequest getData() {
        params = new TreeMap<String, String>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        String strUrl = String.format("/app/v1/getQuestionType.shtml?%s", NUtil.getParams(params));
        strUrl = NetUtil.getUrl(strUrl);
        JsonObjectRequest jo = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, strUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a 200 reply parses data, a JSON array string of objects with id and
                    // value, into models appended to mQuestionModel.
                    if (response.getInt("code") == 200) {
                        JSONArray data = new JSONArray(response.getString("data"));
                        for(int i = 0;i<data.length();i++) {
                            JSONObject ticket = data.getJSONObject(i);
                            QuestionTypeModel mQuestionTypeModel = new QuestionTypeModel();
                            mQuestionTypeModel.setId(ticket.getString("id"));
                            mQuestionTypeModel.setValue(ticket.getString("value"));
                            mQuestionModel.add(mQuestionTypeModel);
                        }
                    }

                    // The code is posted as a what=0 message whatever its value, so the main
                    // thread both updates the UI and clears the loading indicator.
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    Bundle data = new Bundle();
                    data.putInt("code", response.getInt("code"));
                    message.setData(data);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e("TAG", arg0.getMessage(), arg0);
                // Network failures are passed to VolleyErrorHelper together with the same handler.
                VolleyErrorHelper.doError(mHandler, arg0);
            }
        });

        VolleyErrorHelper.setVolleyRetry(jo);
        return jo;
    }

    /**
     * The signature covers the plain content, pid 0 and the encrypted type. Only after signing is
     * content replaced with its UTF-8 URL-encoded form for the query string, so the signature
     * covers the plain text while the URL carries the encoded one; e.g. "a b" is signed as "a b"
     * and sent as "a+b".
     */
    public JsonObjectRequest commitQuestion(String qsDescribe, String qsType) {
        params = new TreeMap<String, String>();
        params.put("content", qsDescribe);
        params.put("pid", "0");
        params.put("type", NUtil.encryptPar(qsType));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        params.remove("content");
        try {
            params.put("content", URLEncoder.encode(qsDescribe, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetUtil.getInstance();
        String strUrl = String.format("/app/v1/question.shtml?%s", NUtil.getParams(params));
        strUrl = NetUtil.getUrl(strUrl);
        JsonObjectRequest jo = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, strUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    response.getInt("code");
                    // Whatever the code, a what=1 message carrying it goes to mHandler.
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    Bundle data = new Bundle();
                    data.putInt("code", response.getInt("code"));
                    message.setData(data);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e("TAG", arg0.getMessage(), arg0);
                VolleyErrorHelper.doError(mHandler, arg0);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jo);
        return jo;
    }

    public static String encodeCH(String url) {
        if (url != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(url).find()) {
            int budanIndex = url.lastIndexOf("/") + 1;
            String budan = url.substring(budanIndex);
            String s2 = url.substring(0, budanIndex);
            try {
                s2 = s2 + URLEncoder.encode(budan, "utf-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return url;
            }
            url = s2;
        }
        return url;
    }
}
