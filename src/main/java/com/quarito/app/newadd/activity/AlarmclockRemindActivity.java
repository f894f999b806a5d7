/*
 * Shows the user's per-coin price alarms in a grid and lets each row's switch turn an alarm on
 * with its high and low prices, or off. Each server call is built as a signed Volley request by
 * one of three factory methods and then added to the app-wide queue. The response listener only
 * packs the code and message into a Message, with a different what value for list (0), open (1)
 * and close (2), and hands it to mHandler. mHandler does the screen work: it redraws, shows the
 * server message, or sends the user to login on 401/402. A successful open or close triggers a
 * fresh list request, so the grid is rebuilt from what the server returns.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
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
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.AlarmClockAdapter;
import com.quarito.app.newadd.model.AlarmClockModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.user.safe.SwitchButton;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 价格提醒
 */
public class AlarmclockRemindActivity extends BaseActivity {

    /**
     * mHandler dismisses this dialog, if it is showing, before it handles any message.
     */
    private Loading m_loading;
    private Context mContext;
    private Intent mIntent = null;
    private GridView mListView;
    private AlarmClockAdapter mAdapter;
    /**
     * The one row list shared by reference with both adapters; listeners clear and refill it in
     * place, so the adapters keep seeing the same list object.
     */
    private List<AlarmClockModel> mModel;
    /**
     * url, params and jsonObjectRequest are overwritten by every factory call, so they hold the
     * values of whichever request was built last.
     */
    private String url;
    private SortedMap params;
    private JsonObjectRequest jsonObjectRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arlam_clock_activity);

        mContext = this;
        m_loading=new Loading(this, R.style.Transparent2);
        setBarTitle((String) getResources().getText(R.string.text_aralmclock_remind_title));
        initView();
    }

    private void initView(){
        mListView= (GridView) findViewById(R.id.clock_remind_list);
        // The adapter gets this same list instance, so a later clear and add on mModel followed by
        // notifyDataSetChanged updates the grid without setting a new adapter.
        mModel=new ArrayList<>();
        mAdapter=new AlarmClockAdapter(mContext,mModel);
        mListView.setAdapter(mAdapter);

        // The first load is queued here; the grid stays empty until the reply reaches mHandler's
        // case 0.
        BaseApplication.getHttpQueues().add(getData());



        // The adapter reports each switch change with the row's max and min prices and coin id;
        // turning on sends the prices, turning off sends only the coin id.
        mAdapter.setTurnClickListener(new AlarmClockAdapter.onTurnClickListener() {
            @Override
            public void onTurnClick(View turnVIew,int position, boolean turnState,double max,double min,int coinid) {
                if (turnState){
                    // Concatenation turns the doubles into strings before openAlarmclick encrypts
                    // them; for example 120.5 becomes "120.5" and 100 becomes "100.0".
                    BaseApplication.getHttpQueues().add(openAlarmclick(coinid,true,max+"",min+""));
                }else {
                    BaseApplication.getHttpQueues().add(closeAlarmclick(coinid,false));

                }
            }
        });

    }

    /**
     * Builds the list request without queuing it. On success the listener clears mModel and then
     * appends the returned rows, so each response replaces the list.
     */
    public JsonObjectRequest getData(){
        // The list call carries no parameters, but the empty map is still signed and turned into
        // the query string, the same way the other two calls do it.
        params = new TreeMap<>();
        // The sign and the query string both come from this one TreeMap, which walks its keys in
        // sorted order, so both use the same parameter sequence.
        String mSign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url=NetUtil.getUrl(String.format("/app/v1/getUserPriceClockList.shtml?%s",NUtil.getParams(params)));



        // The parameters travel in the URL built above; this constructor takes the sign and access
        // key but no body object.
        jsonObjectRequest = new CookieJsonRequest(mSign, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The reply is only parsed here; the grid update waits for mHandler's case 0.
                    Message m=mHandler.obtainMessage();
                    m.what=0;

                    Bundle b=new Bundle();
                    // code is stored for every reply, and msg only when the code is not 200,
                    // because case 0 reads msg only in its last branch.
                    b.putInt("code", response.getInt("code"));

                    if (response.getInt("code")== 200) {

                        JSONArray jsonArray=new JSONArray(response.getString("data"));
                        // The clear comes after the data string has parsed, so a data field that
                        // fails to parse throws before the old rows are dropped.
                        mModel.clear();

                        for (int i=0;i<jsonArray.length();i++){

                            JSONObject json=jsonArray.getJSONObject(i);
                            AlarmClockModel bean=new AlarmClockModel();
                            // Every row must have all seven keys; a missing one makes getInt or
                            // getString throw, the catch prints it, and no message reaches
                            // mHandler.
                            bean.setCoinid(json.getInt("coinid"));
                            bean.setIsopen(json.getInt("isopen"));
                            bean.setCoinlogo(json.getString("coinlogo"));
                            bean.setCoinname(json.getString("coinname"));
                            bean.setFminprice(json.getDouble("fminprice"));
                            bean.setFmaxprice(json.getDouble("fmaxprice"));
                            bean.setCoinshortname(json.getString("coinshortname"));

                            mModel.add(bean);

                        }

                    }else {
                        b.putString("msg",response.getString("msg"));
                    }

                    m.setData(b);
                    mHandler.sendMessage(m);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
               VolleyErrorHelper.doError(mHandler,error);
            }
        });

        // The retry policy is set before returning; the caller still has to add the request to the
        // queue for it to run.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Builds, but does not queue, the request that turns one coin's alarm on; fisopen is fixed to
     * "1", and the coin id and both prices go through NUtil.encryptPar before signing.
     */
    public JsonObjectRequest openAlarmclick(int coinid,boolean isopen,String fmaxprice,String fminprice){
        params = new TreeMap<>();
        params.put("fcoinid", NUtil.encryptPar(coinid));
        params.put("fisopen", "1");
        params.put("fmaxprice",NUtil.encryptPar(fmaxprice));
        params.put("fminprice",NUtil.encryptPar(fminprice));
        String mSign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url=NetUtil.getUrl(String.format("/app/v1/openPriceClock.shtml?%s",NUtil.getParams(params)));

        jsonObjectRequest = new CookieJsonRequest(mSign, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                try {

                    Message m=mHandler.obtainMessage();
                    // what=1 routes the reply to the open branch; code and msg are always copied
                    // because that branch may show msg.
                    m.what=1;

                    Bundle b=new Bundle();
                    b.putInt("code", response.getInt("code"));

                    b.putString("msg",response.getString("msg"));
                    m.setData(b);
                    mHandler.sendMessage(m);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                VolleyErrorHelper.doError(mHandler,error);
            }
        });

        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Builds the request that turns a coin's alarm off; only the encrypted coin id and fisopen "0"
     * are signed and sent.
     */
    public JsonObjectRequest closeAlarmclick(int coinid,boolean isopen){
        params = new TreeMap<>();
        params.put("fcoinid", NUtil.encryptPar(coinid));
        params.put("fisopen", "0");
        String mSign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url=NetUtil.getUrl(String.format("/app/v1/closePriceClock.shtml?%s",NUtil.getParams(params)));



        jsonObjectRequest = new CookieJsonRequest(mSign, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                try {

                    Message m=mHandler.obtainMessage();
                    // what=2 routes the reply to the close branch, which reads the same code and
                    // msg keys.
                    m.what=2;

                    Bundle b=new Bundle();
                    b.putInt("code", response.getInt("code"));

                    b.putString("msg",response.getString("msg"));
                    m.setData(b);
                    mHandler.sendMessage(m);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                VolleyErrorHelper.doError(mHandler,error);
            }
        });

        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }



    /**
     * This handler is created while the activity is constructed, so the no-argument Handler binds
     * to that thread's Looper and every branch below runs there.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dismissing first means every reply, success or failure, ends the loading dialog.
            if (m_loading != null && m_loading.isShowing()) {
                m_loading.dismiss();
            }
            switch (msg.what) {
                case 0:

                    Bundle b = msg.getData();
                    // On 200 the listener has already replaced mModel's rows, so only a redraw is
                    // needed here.
                    if (b.getInt("code") == 200) {

                        mAdapter.notifyDataSetChanged();


                    } else if (b.getInt("code") == 401 || b.getInt("code") == 402) {

                        // A 401 or 402 code resets the stored login and opens LoginActivity with
                        // request code 10005; the same three steps repeat in cases 1 and 2.
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent=new Intent(mContext, LoginActivity.class);

                        startActivityForResult(mIntent, 10005);

                    } else {
                        ToastUtil.show(mContext, b.getString("msg"));
                    }

                    break;
                case 1:

                    Bundle b1 = msg.getData();
                    // A successful open is not applied to mModel; the list is fetched again, so
                    // the switch and prices show what the server stored.
                    if (b1.getInt("code") == 200) {

                        // Clear first; the reload then refills the list.
                        mModel.clear();
                        BaseApplication.getHttpQueues().add(getData());

                    } else if (b1.getInt("code") == 401 || b1.getInt("code") == 402) {

                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent=new Intent(mContext, LoginActivity.class);

                        startActivityForResult(mIntent, 10005);

                    } else {
                        // On failure the rows are redrawn from mModel, which this call did not
                        // change, and then the server message is shown.
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.show(mContext, b1.getString("msg"));
                    }

                    break;

                case 2:

                    Bundle b2 = msg.getData();
                    if (b2.getInt("code") == 200) {

                        // Same reload as the open branch: on 200 the rows are dropped and the list
                        // is requested again.
                        mModel.clear();
                        BaseApplication.getHttpQueues().add(getData());

                    } else if (b2.getInt("code") == 401 || b2.getInt("code") == 402) {

                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent=new Intent(mContext, LoginActivity.class);

                        startActivityForResult(mIntent, 10005);

                    } else {
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.show(mContext, b2.getString("msg"));
                    }

                    break;

                default:
                    // Any what value other than 0, 1 or 2 is passed as it is to
                    // NetRequest.showLoading.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    /**
     * An inner adapter that reads the activity's mModel directly, so its count and items follow
     * whatever the list listener last stored; updateView redraws from mModel rather than from the
     * list it is given.
     */
    public class AlarmClockAdapter1 extends BaseAdapter {


        public void updateView(List<AlarmClockModel> models){
            notifyDataSetChanged();
        }

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return mModel.size();
        }

        @Override
        public Object getItem(int i) {
            return mModel.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            final ViewHodler holder;

            // A row view is inflated only when there is none to recycle; its holder is cached in
            // the view's tag, so a recycled view skips the findViewById calls.
            if (convertView == null) {

                convertView = LayoutInflater.from(AlarmclockRemindActivity.this).inflate(R.layout.item_arlarm_clock_remind, null);
                holder = new ViewHodler();

                holder.coinlogo= (ImageView) convertView.findViewById(R.id.btc_icon);
                holder.coinname= (TextView) convertView.findViewById(R.id.coin_name);
                holder.switchbutton= (SwitchButton) convertView.findViewById(R.id.switchbutton);


                holder.pricehigh= (EditText) convertView.findViewById(R.id.edit_remidn_high_price);
                // The row position is stored on each price field so the text watcher can find
                // which model to update.
                holder.pricehigh.setTag(i);

                holder.pricelow= (EditText) convertView.findViewById(R.id.edit_remidn_low_price);
                holder.pricelow.setTag(i);

                convertView.setTag(holder);
            }else {
                holder=(ViewHodler)convertView.getTag();
            }

            final AlarmClockModel bean=mModel.get(i);
            ImageLoaderUtil.load(mContext,bean.getCoinlogo(),holder.coinlogo,R.mipmap.btc);
            holder.coinname.setText(bean.getCoinname()+"");

            // When isopen is 1 the saved prices are shown, for example 120.5 as "120.5"; otherwise
            // both fields are emptied and the switch is set off.
            if (bean.getIsopen()==1){

                holder.pricehigh.setText(bean.getFmaxprice()+"");
                holder.pricelow.setText(bean.getFminprice()+"");
                holder.switchbutton.setSwitch(true);
            }else {

                holder.pricehigh.setText("");
                holder.pricelow.setText("");
                holder.switchbutton.setSwitch(false);
            }




            // Writes the typed high price back into the model at the field's tagged position;
            // empty text is skipped, so clearing the field keeps the previous max price in mModel.
            holder.pricehigh.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!StringUtil.isEmpty(editable.toString())){
                        int position= (int) holder.pricehigh.getTag();
                        mModel.get(position).setFmaxprice(Double.parseDouble(editable.toString()));
                    }

                }
            });



            holder.switchbutton.setOnChangeListener(new SwitchButton.OnChangeListener() {
                @Override
                public void onChange(SwitchButton sb, boolean state) {

                }
            });


            return  convertView;
        }

        /**
         * Caches the five child views that are looked up once for each inflated row.
         */
        class ViewHodler{
            ImageView coinlogo;
            TextView coinname;
            SwitchButton switchbutton;
            EditText pricehigh;
            EditText pricelow;
        }
    }


}
