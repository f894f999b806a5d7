/*
 * Lists the user's coin types, each with the number of withdrawal addresses saved for it. initview
 * sets up a RecyclerView over mine_coinAddress_list_models, registers this activity as the
 * item-click listener, and calls getlist once. getlist posts a request with no parameters through
 * xUtils. A code 200 reply fills the shared list with id, name and address count. Codes 401 and
 * 402 reset the login and open LoginActivity. Tapping a row opens CoinAddressListActivity with
 * that coin's id and name.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.adapter.Mine_coin_type_list_Adapter;
import com.quarito.app.newadd.model.Mine_CoinAddress_list_Model;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.RequestUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CoinlistActivity extends BaseActivity implements View.OnClickListener, Mine_coin_type_list_Adapter.OnItemClicklisener {
    private static final String TAG = "CoinlistActivity";
    private RecyclerView rv_coin_type_list;
    private SortedMap<String,String> params;
    private Mine_coin_type_list_Adapter mine_coin_type_list_adapter;
    /**
     * Shared with the adapter; filled only by getlist.
     */
    private ArrayList<Mine_CoinAddress_list_Model> mine_coinAddress_list_models = new ArrayList<>();
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinlist);
        initview();
    }



    public void initview(){
        setBackShow(true);
        setBarTitle(getResources().getString(R.string.text_tb_address));
        rv_coin_type_list = (RecyclerView) findViewById( R.id.rl_coin_type_list );
        rv_coin_type_list.setLayoutManager( new LinearLayoutManager( this ) );
        mine_coin_type_list_adapter = new Mine_coin_type_list_Adapter( this, mine_coinAddress_list_models );
        rv_coin_type_list.setAdapter( mine_coin_type_list_adapter );
        // Item taps arrive in onItemClick below.
        mine_coin_type_list_adapter.setOnItemClicklisener(this);

        getlist();
    }

    public void getlist(){
        // Cleared before the request, but the adapter is only notified after a code 200 reply.
        mine_coinAddress_list_models.clear();
        url = NetUtil.getUrl( "/app/user/takeoutaddress.shtml?%s" );
        // Left empty, so the post carries no extra fields.
        params = new TreeMap<>(  );
        RequestParams xparams = RequestUtil.getRquestParams("/app/user/takeoutaddress.shtml?%s", params);
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString() );
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code 200 fills the list; other codes are handled below.
                    if (jsonObject.getInt("code")==200){
                        JSONArray object1 = jsonObject.getJSONArray("data");
                        for (int i = 0; i < object1.length(); i++) {
                            JSONObject object = object1.getJSONObject(i);
                            Mine_CoinAddress_list_Model mine_coinAddress_list_model = new Mine_CoinAddress_list_Model();
                            // A missing "id" becomes 0.
                            mine_coinAddress_list_model.setCoin_id(object.optInt("id",0));
                            // A missing "address" array throws JSONException; rows added before it
                            // stay in the list, but the adapter is not notified.
                            JSONArray object2 = object.getJSONArray("address");
                            // Only the count is kept, not the addresses themselves; for example,
                            // three entries store 3.
                            mine_coinAddress_list_model.setCoin_address_count(object2.length());
                            mine_coinAddress_list_model.setCoin_name(object.optString("name", ""));
                            mine_coinAddress_list_models.add(mine_coinAddress_list_model);
                            Log.e(TAG, "个数: "+object2.length());
                        }
                        mine_coin_type_list_adapter.notifyDataSetChanged();
                    }else if (jsonObject.getInt("code") == 401 ||
                            jsonObject.getInt("code") == 402) {
                        Log.e(TAG, "getlist: "+s);
                        ToastUtil.show(CoinlistActivity.this,getResources().getString(R.string.exit_tip));
                        // Login state is reset before the login screen opens with request code
                        // 10005.
                        UserInfoModel.getInstance().resetLogin();
                        Intent intent = new Intent(CoinlistActivity.this, LoginActivity.class);
                        startActivityForResult( intent, 10005 );
                    }else {
                        Log.e(TAG, "getlist: "+s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors are only logged, and the user sees no message.
                Log.e(TAG, "getlist: 网络错误" );
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent( this, CoinAddressListActivity.class );
        // The int id is turned into text, for example 7 becomes "7", so it travels as a String
        // extra.
        intent.putExtra("id",""+mine_coinAddress_list_models.get(position).getCoin_id());
        // Prefixing "" turns a null name into the text "null".
        intent.putExtra("coinname",""+mine_coinAddress_list_models.get(position).getCoin_name());
        Log.e(TAG, "onItemClick: " + mine_coinAddress_list_models.get(position).getCoin_id() + "     " +mine_coinAddress_list_models.get(position).getCoin_name());
        startActivity(intent);
        
    }

    public void gotoCoinAddress(){

    }
}
