/*
 * Moves an amount of one coin between the user's coin account and OTC account. On start it loads
 * both wallet totals for the coin id passed in the intent. A swap icon toggles the direction field
 * type between "0" and "1", and with it the account labels and the available amount shown.
 * Confirming sends the amount, the coin id, an MD5 of the trade password and the type. On success
 * it posts a "properpage" MessageUtils event and closes.
 */
package com.quarito.app.newadd.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.utils.MessageUtils;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场外资产划转
 */
public class Otc_tranfer_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView otc_tranfer;
    private String fid;
    private TextView tranfer_confirm,otc_asset,coin_asset,coin_amount,otc_all_tranfer;
    private EditText tranfer_amount;
    private EditText tranfer_password;
    private String url = "";
    private SortedMap<String, String> params;
    /**
     * The direction that is sent as "type". Under "0" the OTC total is the available amount, and
     * under "1" it is the coin total.
     */
    private String type;
    private static final String TAG = "Otc_tranfer_Activity";
    private String coinId,coinname;
    /**
     * Both hold the "total" strings from the wallet response. Each stays null until getdata
     * succeeds.
     */
    private String coin_total,otc_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_tranfer);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        initview();
    }

    private void initview() {
        // Starts at "0" to match getdata, which first shows otc_total as the available amount.
        type = "0";
        coinname = getIntent().getStringExtra("coinname");
        coinId = getIntent().getStringExtra("coinid");
        otc_asset = (TextView) findViewById(R.id.otc_asset);
        coin_asset = (TextView) findViewById(R.id.coin_asset);
        coin_amount = (TextView) findViewById(R.id.coin_amount);
        tranfer_confirm = (TextView) findViewById(R.id.tranfer_confirm);
        otc_tranfer = (ImageView) findViewById(R.id.otc_tranfer);
        tranfer_amount = (EditText) findViewById(R.id.tranfer_amount);
        tranfer_password = (EditText) findViewById(R.id.tranfer_password);
        otc_all_tranfer = (TextView) findViewById(R.id.otc_all_tranfer);
        getdata();
        otc_tranfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps the two account labels, shows the total for the new direction,
                // clears the typed amount, and flips type.
                if(type == "0"){
                    otc_asset.setText(getResources().getString(R.string.coin_asset));
                    coin_asset.setText(getResources().getString(R.string.text_otc_account));
                    coin_amount.setText(getResources().getString(R.string.coin_amount) + coin_total);
                    tranfer_amount.setText(null);
                    type = "1";
                }else{
                    coin_asset.setText(getResources().getString(R.string.coin_asset));
                    otc_asset.setText(getResources().getString(R.string.text_otc_account));
                    coin_amount.setText(getResources().getString(R.string.coin_amount) + otc_total);
                    tranfer_amount.setText(null);
                    type = "0";
                }
            }
        });
        otc_all_tranfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills in the whole balance for the current direction: otc_total under "0",
                // coin_total under "1".
                if(type == "0"){
                    tranfer_amount.setText(otc_total);
                }else{
                    tranfer_amount.setText(coin_total);
                }
            }
        });
        tranfer_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = tranfer_amount.getText().toString();
                String password = tranfer_password.getText().toString();
                // Checks only that the amount and password are not empty. The amount is sent just
                // as it was typed.
                if(amount!= null && !amount.isEmpty()){
                    if(password!= null && !password.isEmpty()){
                        transferbytype(amount,password);
                    }else{
                        Toast.makeText(Otc_tranfer_Activity.this,getResources().getText(R.string.trade_input_pwd),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Otc_tranfer_Activity.this,getResources().getText(R.string.text_icon_input_num),Toast.LENGTH_SHORT).show();
                }
            }
        });
        setBarTitle(coinname  + " " +getResources().getText(R.string.asset_tranfer));
    }

    /**
     * Requests both wallets for coinId. The response map is turned into a JSONObject so the nested
     * objects can be read.
     */
    public void getdata(){
        url = NetUtil.getUrl("/app/v1/otc/getUserWallet");
        params = new TreeMap<>();
        params.put("coinid",coinId);
        XRequest.requestApiGet("/app/v1/otc/getUserWallet", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> paramap) {
                try {
                    JSONObject jsonObject = new JSONObject(paramap);
                    int code = jsonObject.getInt("code");
                    // Other codes are ignored quietly. A missing "data", "coinWallet" or
                    // "otcWallet" throws JSONException, which is only logged.
                    if (code == 200){
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject coin_wallet = data.getJSONObject("coinWallet");
                        JSONObject otc_wallet = data.getJSONObject("otcWallet");
                        // optString with a default gives "" when a wallet has no "total".
                        coin_total = coin_wallet.optString("total","");
                        otc_total = otc_wallet.optString("total","");
                        coin_amount.setText(getResources().getText(R.string.coin_amount) + otc_total);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(mContext,msg);
            }

            @Override
            public void needLogin() {
                // Opens the login screen with request code 10005. The transfer request uses the
                // same code.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Rebuilds params for each attempt. The password is sent only as an MD5 hash, and type gives
     * the direction.
     */
    public void transferbytype(String amount,String password){
        params = new TreeMap<String, String>();
        params.put("amount", amount);// 转账金额
        params.put("coinId", coinId);
        params.put("tradePassword", MD5Util.encrypt(password));
        params.put("type", type);
        XRequest.requestApiPost("/app/v1/otc/transferbytype", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> paramap) {
                ToastUtil.show(mContext,getResources().getString(R.string.tranfer_success));
                // Posts a "properpage" message so that its subscribers can refresh, then closes
                // this screen.
                MessageUtils mMessage = new MessageUtils("properpage");
                EventBus.getDefault().post(mMessage);
                finish();

            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(mContext,msg);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }


}
