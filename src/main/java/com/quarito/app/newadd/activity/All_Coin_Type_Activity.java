/*
 * Lists the user's wallet coins in a RecyclerView and filters them by name from a SearchView.
 * getUserCapital posts through xUtils, fills wallet_models from the vwallet array and keeps the
 * account totals in three BigDecimal fields. The first adapter wraps wallet_models directly, so
 * notifyDataSetChanged shows the new rows. Each change to the query rebuilds search_models from
 * wallet_models and sets a new adapter; an empty query sets an adapter over the full list again. A
 * 401 or 402 reply resets the login and opens LoginActivity.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.adapter.All_coin_type_Adapter;
import com.quarito.app.newadd.model.Wallet_Model;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.RequestUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class All_Coin_Type_Activity extends BaseActivity {

    private  static  final  String TAG="All_Coin_Type_Activity";
    private RecyclerView rl_all_coin_type_list;
    private All_coin_type_Adapter adapter;

    /**
     * The full list from the server, shared by reference with the adapter created in initview.
     */
    private ArrayList<Wallet_Model> wallet_models = new ArrayList<>();
    /**
     * A reused buffer for the filtered rows; searchText clears it on each non-empty query.
     */
    private ArrayList<Wallet_Model> search_models = new ArrayList<>();

    private BigDecimal cnyAsset;         //折合人民币
    private BigDecimal btcAsset;			//折合比特币
    private BigDecimal usdAsset;         // 折合美元
    private SearchView search_view;

    private String url;
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__coin__type);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        setBarTitle(getResources().getString(R.string.text_trade_all_coin));
        initview();
    }

    private void initview() {
        search_view=findViewById(R.id.search_view);
        setSearch(search_view);
        rl_all_coin_type_list=findViewById(R.id.rl_all_coin_type_list);
        rl_all_coin_type_list.setLayoutManager(new LinearLayoutManager(this));
        adapter=new All_coin_type_Adapter(this,wallet_models);
        rl_all_coin_type_list.setAdapter(adapter);
        getUserCapital();

    }

    public  void  setSearch(SearchView searchView){
        searchView.setFocusable(false);
        // With iconified-by-default off, the search field is shown expanded rather than as an
        // icon.
        searchView.setIconifiedByDefault(false);
        SpannableString spannableString=new SpannableString(getResources().getString(R.string.text_search_coin));
        //设置字体大小 true表示单位是sp
        spannableString.setSpan(new AbsoluteSizeSpan(13,true),0,spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchView.setQueryHint(spannableString);

        // Finds the framework's inner query text field by its resource name, so the typed text can
        // be styled apart from the hint.
        int id=searchView.getContext().getResources().getIdentifier("android:id/search_src_text",null,null);
        TextView textView= (TextView) searchView.findViewById(id);
        textView.setTextSize(13);
        textView.setTextColor(Color.BLACK);
        // setTextSize takes sp here, but setHeight takes pixels, so the field is 30 px high.
        textView.setHeight(30);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Reflection on the private mSearchPlate field replaces the plate background; any failure,
        // such as the field not being present, is caught and printed, and the default background
        // stays.
        Class<?> argClass=searchView.getClass();
        try {
            Field field=argClass.getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view= (View) field.get(searchView);
            view.setBackgroundResource(R.drawable.searchview_line);
        }catch (Exception e){
            e.printStackTrace();
        }


        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The query is trimmed and upper-cased before matching, so " btc " becomes "BTC".
                // It then matches names such as "BTC" or "WBTC" but not "Btc", because contains is
                // case-sensitive.
                searchText(s.trim().toUpperCase());
                return false;
            }
        });
    }

    private void searchText(String str){
        if (!StringUtil.isEmpty(str)){
            search_models.clear();
            for (int i=0;i<wallet_models.size();i++){
                if (wallet_models.get(i).getFcoinName().contains(str)){
                    search_models.add(wallet_models.get(i));
                }
            }
            // The adapter field is replaced on every query, so later notifyDataSetChanged calls go
            // to whichever adapter was set last.
            adapter=new All_coin_type_Adapter(this,search_models);
            rl_all_coin_type_list.setAdapter(adapter);
        }else {
            adapter=new All_coin_type_Adapter(this,wallet_models);
            rl_all_coin_type_list.setAdapter(adapter);
        }
    }

    public  void getUserCapital(){
        // The list is emptied before the request, so it stays empty until the reply arrives or if
        // the reply fails.
        wallet_models.clear();
        url= NetUtil.getUrl("/app/v1/getUserCapital");
        params=  new TreeMap<String, String>();
        final RequestParams requestParams= RequestUtil.getRquestParams("/app/v1/getUserCapital",params);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "onSuccess: "+requestParams.toString() );
                    JSONObject jo = new JSONObject(s);
                    if (jo.getInt("code") == 200) {
                        // optString with "0" turns a missing total into zero; text that is not a
                        // number throws NumberFormatException, which the catch below handles.
                        cnyAsset=new BigDecimal(jo.getJSONObject("data").optString("cnyAssets", "0"));

                        btcAsset=new BigDecimal(jo.getJSONObject("data").optString("btcAssets", "0"));
                        usdAsset=new BigDecimal(jo.getJSONObject("data").optString("usdAssets", "0"));

                        // A missing vwallet array throws JSONException after the three totals are
                        // already set, which leaves the list empty.
                        JSONArray ja = jo.getJSONObject("data").getJSONArray("vwallet");
                     for (int i=0;i<ja.length();i++){
                         JSONObject jsonObject=ja.getJSONObject(i);
                         Wallet_Model wallet_model=new Wallet_Model();
                         wallet_model.setFid(jsonObject.optInt("fid",0));
                         wallet_model.setFlogo(jsonObject.optString("flogo",""));
                         wallet_model.setFfrozen(new BigDecimal(jsonObject.optString("ffrozen","0")));
                         wallet_model.setFrealname(jsonObject.optString("frealname",""));
                         wallet_model.setFirstTradeId(jsonObject.optInt("firstTradeId",0));
                         wallet_model.setFirstType(jsonObject.optInt("firstType",0));
                         wallet_model.setFcoinid(jsonObject.optInt("fcoinid",0));
                         wallet_model.setFcoinName(jsonObject.optString("fcoinName",""));
                         wallet_model.setFshortname(jsonObject.optString("fshortname",""));
                         wallet_model.setFborrow(new BigDecimal(jsonObject.optString("fborrow","0")));
                         wallet_model.setFtotal(new BigDecimal(jsonObject.optString("ftotal","0")));
                         wallet_model.setFupdatetime(jsonObject.optString("fupdatetime",""));
                         // When the flags are absent, withdraw defaults to true and recharge to
                         // false.
                         wallet_model.setWithdraw(jsonObject.optBoolean("isWithdraw",true));
                         wallet_model.setRecharge(jsonObject.optBoolean("isRecharge",false));
                         wallet_model.setFloginname(jsonObject.optString("floginname",""));
                         wallet_model.setFnickname(jsonObject.optString("fnickname",""));
                         // Scale 2 with RoundingMode.DOWN cuts toward zero, for example "12.349"
                         // to 12.34 and "-1.239" to -1.23.
                         wallet_model.setCnyAsset(new BigDecimal(jsonObject.optString("cnyAsset","0")).setScale(2,RoundingMode.DOWN));
                         wallet_models.add(wallet_model);
                     }

                        adapter.notifyDataSetChanged();
                    } else if (jo.getInt("code") == 401 || jo.getInt("code") == 402) {
                        Log.e(TAG, "getlist: "+s );
                        ToastUtil.show(All_Coin_Type_Activity.this,getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        Intent mIntent = new Intent(All_Coin_Type_Activity.this, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        Log.e(TAG, "getlist: "+s );
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString() );
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure is only logged; the list stays empty and no message is shown.
                Log.e(TAG, "getlist: 网络错误" );
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });

    }
}
