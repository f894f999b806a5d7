/*
 * Shows one category of notices, chosen by the flag string, in a vertical RecyclerView. The flag
 * passed to the constructor is also saved in the arguments, so onCreate can restore it when the
 * system rebuilds the fragment through the no-argument constructor. Each time a view is created,
 * initview binds an adapter over notice_models and calls getNoticeList with the flag.
 * getNoticeList signs the request and sends a GET with the signature, the api key, the id and lan
 * "2". It then fills the shared list from the reply's nested data array.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.adapter.New_list_Adapter;
import com.quarito.app.newadd.model.Notice_Model;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class News_list_fragment extends Fragment {

    private View view = null;
    private RecyclerView rl_news_list;
    private Context mContext;
    /**
     * Category id sent as the "id" request parameter. It is empty when no arguments were supplied.
     */
    private String flag="";
    private New_list_Adapter adapter;
    private ArrayList<Notice_Model> notice_models=new ArrayList<>();
    private static final String TAG = "News_list_fragment";

    /**
     * The flag is set right away and also saved in the arguments, so a rebuilt instance restores
     * the same category in onCreate.
     */
    public News_list_fragment(String flag) {
        this.flag=flag;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        setArguments(args);
    }

    /** For the system, which makes the fragment again from its arguments. */
    public News_list_fragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The fallback "" covers arguments that lack the key, matching the field's initial
            // value.
            flag = getArguments().getString("flag", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_list_new, container,false);

        initview();

        return view;

    }

    private void initview() {
        rl_news_list = view.findViewById(R.id.rl_news_list);
        rl_news_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps the notice_models list that getNoticeList clears and refills, so that
        // list must be changed in place and never replaced.
        adapter = new New_list_Adapter(getContext(), notice_models);
        rl_news_list.setAdapter(adapter);

        // A fetch runs on every view creation. Clearing the list at the start of getNoticeList
        // keeps repeats from duplicating rows.
        getNoticeList(flag);

    }

    public void getNoticeList(String id) {
        // Old notices are dropped before the request. If the reply is not a 200 or fails to parse,
        // the list stays empty.
        notice_models.clear();
        String nurl = NetUtil.getUrl("/app/v2/notice/noticeList");
        TreeMap<String, String> params = new TreeMap<>();

        // The signature is computed from the user's access key and token over an empty TreeMap,
        // with "MD5" passed as the method name.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getToken(),
                params, "MD5");
        RequestParams xparams = new RequestParams(nurl);
        xparams.addBodyParameter("sign", sign);
        xparams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
        xparams.addBodyParameter("id",id);
        xparams.addBodyParameter("lan","2");
        x.http().get(xparams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code== 200) {
                        // The notices sit in an array named data inside the data object. If either
                        // is missing, JSONException is thrown and caught below.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo= jsonArray.getJSONObject(i);
                            Notice_Model notice_model= new Notice_Model();
                            notice_model.setFid(jo.optInt("fid",0));
                            notice_model.setFcreateadmin(jo.optInt("fcreateadmin",0));
                            notice_model.setFcreateadmin_s(jo.optString("fcreateadmin_s",""));
                            notice_model.setFmodifyadmin(jo.optInt("fmodifyadmin",0));
                            notice_model.setFmodifyadmin_s(jo.optString("fmodifyadmin_s",""));
                            notice_model.setFarticletype(jo.optInt("farticletype",0));
                            notice_model.setFtitle(jo.optString("ftitle",""));
                            notice_model.setFarticletype_s(jo.optString("farticletype_s",""));
                            notice_model.setFtitle_sort(jo.optString("ftitle_sort",""));
                            Log.e(TAG, "短标题: "+jo.optString("ftitle_sort","") );
                            notice_model.setContext(jo.optString("fcontext",""));
                            notice_model.setFagentid(jo.optInt("fagentid",0));
                            notice_model.setVersion(jo.optString("version",""));
                            notice_model.setFabstract(jo.optString("fabstract",""));
                            // The value is read from the JSON key spelled fcointent_indexShort,
                            // and a blank string is stored when that key is absent.
                            notice_model.setFcontent_indexShort(jo.optString("fcointent_indexShort",""));
                            notice_model.setFlookcount(jo.optInt("flookcount",0));
                            notice_model.setFdescription(jo.optString("fdescription",""));
                            notice_model.setKeyword(jo.optString("keyword",""));
                            notice_model.setIndexImage(jo.optString("findeximg",""));
                            notice_model.setFtype(jo.optInt("ftype",0));
                            // optBoolean without a default gives false when fistop is missing or
                            // not a boolean.
                            notice_model.setFistop(jo.optBoolean("fistop"));
                            notice_model.setFcreatedate(jo.optString("fcreatedate",""));
                            notice_model.setFupdatetime(jo.optString("fupdatetime",""));
                            notice_models.add(notice_model);
                            // This runs inside the loop, once per added notice. An array of 5
                            // notices triggers 5 refreshes, and an empty array triggers none.
                            adapter.notifyDataSetChanged();
                            Log.e(TAG, "vertical_banner: "  + jo.optString("ftitle_sort",""));

                        }
                    }
                    else {
                        // Any code other than 200 is only logged; nothing is shown to the user.
                        Log.e(TAG, "getlist: "+result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are logged without the exception, and the list stays as cleared
                // at the start of getNoticeList.
                Log.e(TAG, "getlist: "+"网络错误");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }



}
