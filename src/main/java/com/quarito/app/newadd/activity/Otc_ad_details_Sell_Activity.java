/*
 * Shows the details of one sell order: reads the order id passed in the launching intent, posts it
 * to /app/v1/queryOrderInfo, and on a 200 reply builds an Otc_Order_Model plus a list of
 * Otc_Payment entries that fill the text views and the payment RecyclerView. cancelOrder posts the
 * same kind of id to /app/v1/cancelOrder and, on a 200 reply, opens Otc_ad_cancel_Activity with
 * the order's fields as string extras. Both requests share the params field and run through
 * XRequest callbacks. cancelOrder reads otc_order_model, so it relies on a query having already
 * succeeded and stored that model.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.Otc_order_payment_adapter;
import com.quarito.app.newadd.model.Otc_Order_Model;
import com.quarito.app.newadd.model.Otc_Payment;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otc_ad_details_Sell_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when cancelOrder fails to parse its reply.
     */
    private final static String TAG = "Otc_sell_Activity";
    private TextView otc_pay_time, otc_pay_detail, otc_pay_code, otc_pay_state;
    private String url = "";
    /**
     * Request body; each request method replaces it with a new TreeMap, so keys are always kept in
     * sorted order.
     */
    private SortedMap<String, String> params;
    /**
     * Null until queryOrderInfo gets a 200 reply; cancelOrder reads every extra it sends from this
     * object.
     */
    private Otc_Order_Model otc_order_model;
    private TextView otc_pay_amount, otc_pay_price, otc_pay_count, otc_pay_id;
    /**
     * Taken from the "fid" intent extra; getStringExtra gives null when the launcher did not
     * supply it, and that value is still sent as the request parameter.
     */
    private String fid;
    private TextView otc_pay_remark;
    private RecyclerView r1_otc_detail_payment;
    /**
     * The same list instance is handed to the adapter, so entries appended during a query appear
     * once notifyDataSetChanged is called.
     */
    private ArrayList<Otc_Payment> otc_payments = new ArrayList<Otc_Payment>();
    private Otc_order_payment_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because initview looks up every view by id.
        setContentView(R.layout.activity_otc_ad_sell_details);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        initview();
    }


    private void initview() {
        // Read before the query starts, since it is the only input queryOrderInfo receives.
        fid = getIntent().getStringExtra("fid");

        otc_pay_time = findViewById(R.id.otc_pay_time);
        otc_pay_detail = findViewById(R.id.otc_pay_detail);
        otc_pay_code = findViewById(R.id.otc_pay_code);
        otc_pay_state = findViewById(R.id.otc_pay_state);
        otc_pay_amount = findViewById(R.id.otc_pay_amount);
        otc_pay_price = findViewById(R.id.otc_pay_price);
        otc_pay_count = findViewById(R.id.otc_pay_count);
        otc_pay_id = findViewById(R.id.otc_pay_id);
        otc_pay_remark = findViewById(R.id.otc_pay_remark);

        r1_otc_detail_payment = findViewById(R.id.r1_otc_detail_payment);
        // The layout manager and adapter are attached before the request goes out, so the
        // asynchronous reply only has to fill the list and notify the adapter.
        r1_otc_detail_payment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Otc_order_payment_adapter(otc_payments, this);
        r1_otc_detail_payment.setAdapter(adapter);


        // Starts the network call; all view text is filled later in the callback, so until it
        // returns the views show their layout defaults.
        queryOrderInfo(fid);

    }

    @Override
    public void onClick(View view) {

    }


    //---------------------------取消订单---------------------------------S

    /**
     * 取消订单
     */
    public void cancelOrder(String fid) {
        params = new TreeMap<>();
        //订单ID
        params.put("fid", fid);
        // The reply arrives as a map; any outcome other than code 200 neither navigates nor shows
        // a message.
        XRequest.requestApiPost("/app/v1/cancelOrder", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> object) {
                try {
                    // Wrapping the map lets getInt throw JSONException when "code" is missing or
                    // not numeric; that case is logged below and nothing else happens.
                    JSONObject jsonObject = new JSONObject(object);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Intent mIntent = new Intent(Otc_ad_details_Sell_Activity.this, Otc_ad_cancel_Activity.class);
                        // Every extra is passed as a string through String.valueOf; for example a
                        // famount of 100.50 arrives as "100.50", and an int field that was absent
                        // in the query reply arrives as "0".
                        mIntent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                        //总价
                        mIntent.putExtra("amount", String.valueOf(otc_order_model.getFamount()));
                        mIntent.putExtra("count", String.valueOf(otc_order_model.getFcount()));
                        //价格
                        mIntent.putExtra("price", String.valueOf(otc_order_model.getFprice()));
                        // 订单号
                        mIntent.putExtra("num", String.valueOf(otc_order_model.getForderid()));
                        //付款备注
                        mIntent.putExtra("code", String.valueOf(otc_order_model.getFreference()));
                        //下单时间
                        mIntent.putExtra("time", String.valueOf(otc_order_model.getCreateTimeStamp()));
                        //买入账户
                        mIntent.putExtra("account", String.valueOf(otc_order_model.getUsername()));

                        //法币币种
                        mIntent.putExtra("currency", String.valueOf(otc_order_model.getCurrencyName()));
                        //交易币种
                        mIntent.putExtra("coin", String.valueOf(otc_order_model.getCoinName()));
                        //买卖类别
                        mIntent.putExtra("type", String.valueOf(otc_order_model.getFtype()));
                        // The buyer's user id and the business id go along so the next screen has
                        // both parties of the order.
                        mIntent.putExtra("uid", String.valueOf(otc_order_model.getFuserid()));
                        mIntent.putExtra("busId", String.valueOf(otc_order_model.getFbussinessid()));


                        startActivity(mIntent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: " + e.toString());
                }

            }

            @Override
            public void onFailed(String msg) {
                // Server or network failure messages are shown to the user as a toast.
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {
            }
        });
    }

    //---------------------------取消订单---------------------------------E


    //---------------------------查询订单详情---------------------------------S

    /**
     * 查询订单详情
     */

    public void queryOrderInfo(String fid) {
        params = new TreeMap<>();
        // 订单ID
        params.put("fid", fid);
        // The reply is parsed into a new model; the views are filled only after the whole order,
        // including its payment array, has been read.
        XRequest.requestApiPost("/app/v1/queryOrderInfo", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // getJSONObject throws when "data" or "otcOrder" is missing, which sends
                        // control to the catch block with no view updated.
                        JSONObject infoData = jsonObject.getJSONObject("data");
                        JSONObject otcOrder = infoData.getJSONObject("otcOrder");


                        // A fresh model is built on each successful reply. BigDecimal keeps the
                        // scale of the string it parses, so "100.50" is shown as 100.50. A
                        // non-numeric price, count, amount or fee makes BigDecimal throw
                        // NumberFormatException, which the catch below also handles.
                        otc_order_model = new Otc_Order_Model();
                        //订单ID
                        otc_order_model.setFid(otcOrder.optInt("fid", 0));
                        //订单流水号
                        otc_order_model.setForderid(otcOrder.optString("forderid", ""));
                        //广告ID fadvertise
                        otc_order_model.setFadvertise(otcOrder.optInt("fadvertise", 0));
                        //商家的ID fbussinessid
                        otc_order_model.setFbussinessid(otcOrder.optInt("fbussinessid", 0));
                        //下单用户的ID
                        otc_order_model.setFuserid(otcOrder.optInt("fuserid", 0));
                        //订单支付参考号
                        otc_order_model.setFreference(otcOrder.optInt("freference", 0));
                        //币ID coinname
                        otc_order_model.setFcoinid(otcOrder.optInt("fcoinid", 0));
                        // Coin and currency names are stored as given and later appended to
                        // amounts and prices with no separator.
                        otc_order_model.setCoinName(otcOrder.optString("coinName", ""));
                        //交易法币ID  currencyName
                        otc_order_model.setFcurrency(otcOrder.optInt("fcurrency", 0));
                        otc_order_model.setCurrencyName(otcOrder.optString("currencyName", ""));
                        //订单类型 ftype
                        otc_order_model.setFtype(otcOrder.optInt("ftype", 0));
                        //订单状态 fstatus
                        otc_order_model.setFstatus(otcOrder.optInt("fstatus", 0));
                        //订单状态备份状态 fstatusbackup
                        otc_order_model.setFstatusbackup(otcOrder.optInt("fstatusbackup", 0));
                        //法币交易价格
                        otc_order_model.setFprice(new BigDecimal(otcOrder.optString("fprice", "0")));
                        //订单数量
                        otc_order_model.setFcount(new BigDecimal(otcOrder.optString("fcount", "0")));
                        //总金额
                        otc_order_model.setFamount(new BigDecimal(otcOrder.optString("famount", "0")));
                        //创建时间
                        otc_order_model.setFcreatetime(otcOrder.optString("fcreatetime", ""));
                        //付款时间
                        otc_order_model.setFpaytime(otcOrder.optString("fpaytime", ""));
                        //完成时间
                        otc_order_model.setFcompletetime(otcOrder.optString("fcompletetime", ""));

                        //手续费
                        otc_order_model.setFfees(new BigDecimal(otcOrder.optString("ffees", "0")));

                        //用户id
                        otc_order_model.setFuid(otcOrder.optInt("fuid", 0));
                        //用户名
                        otc_order_model.setUsername(otcOrder.optString("username", ""));
                        //显示是否已支付
                        otc_order_model.setShowpaid(otcOrder.optBoolean("showpaid", false));
                        //显示是否允许已经完成默认为false
                        otc_order_model.setShowallow(otcOrder.optBoolean("showallow", false));
                        //创建时间戳
                        otc_order_model.setCreateTimeStamp(otcOrder.optString("createTimeStamp", "0"));
                        //创建时间戳
                        otc_order_model.setCreateTimeLong(otcOrder.optLong("createTimeLong", 0));

                        // Username first, then a fixed text resource appended right after it.
                        otc_pay_time.setText(otc_order_model.getUsername() + getResources().getText(R.string.text_sell_order_remark));
                        // Label followed by freference; an absent reference shows as 0 because of
                        // the optInt default.
                        otc_pay_code.setText(getResources().getText(R.string.string_pay_code) + String.valueOf(otc_order_model.getFreference()));
                        // Stays empty for any status other than the three checked below, so the
                        // state view then shows nothing.
                        String orderStatus = "";

                        // 订单状态文字：只显示状态 2、3、6
                        if (otc_order_model.getFstatus() == 2) {
                            orderStatus = getResources().getString(R.string.text_otc_order_status2);

                        }
                        if (otc_order_model.getFstatus() == 3) {
                            orderStatus = getResources().getString(R.string.text_otc_order_status3);
                        }
                        if (otc_order_model.getFstatus() == 6) {
                            orderStatus = getResources().getString(R.string.text_otc_order_status6);
                        }


                        // getJSONArray throws when "fOtcPayments" is absent; by then the time and
                        // code lines are already set, but the state, amount, count, id, price,
                        // remark and title are left unchanged.
                        JSONArray fOtcPayments = otcOrder.getJSONArray("fOtcPayments");
                        for (int i = 0; i < fOtcPayments.length(); i++) {
                            Otc_Payment otc_payment = new Otc_Payment();

                            // Throws JSONException if an element is not an object, which ends the
                            // loop and skips all remaining view updates.
                            JSONObject otcPayment = fOtcPayments.getJSONObject(i);
                            //ID
                            otc_payment.setFid(otcPayment.optInt("fid", 0));
                            //用户ID
                            otc_payment.setFuid(otcPayment.optInt("fuid", 0));
                            //支付类型
                            otc_payment.setFpayid(otcPayment.optInt("fpayid", 0));
                            //状态
                            otc_payment.setFstatus(otcPayment.optInt("fstatus", 0));
                            // 姓名
                            otc_payment.setName(otcPayment.optString("fname", ""));
                            // 账号
                            otc_payment.setAccount(otcPayment.optString("faccount", ""));
                            // 支付二维码
                            otc_payment.setFqrcodeaddress(otcPayment.optString("fqrcodeaddress", ""));

                            // 支付银行
                            otc_payment.setFbankname(otcPayment.optString("fbankname", ""));
                            // 开户行
                            otc_payment.setFbranchinfo(otcPayment.optString("fbranchinfo", ""));
                            // 汇款信息
                            otc_payment.setFremittanceinfo(otcPayment.optString("fremittanceinfo", ""));
                            // 创建时间
                            otc_payment.setFcreatetime(otcPayment.optString("fcreatetime", ""));
                            // 更新时间
                            otc_payment.setFlasttime(otcPayment.optString("flasttime", ""));
                            // fpayName
                            otc_payment.setFpayName(otcPayment.optString("fpayName", ""));

                            // Appended to the list the adapter already holds; the list is not
                            // cleared before this loop.
                            otc_payments.add(otc_payment);
                        }
                        // The model keeps a reference to the same list the adapter displays.
                        otc_order_model.setOtc_payments(otc_payments);


                        otc_pay_state.setText("" + orderStatus);
                        // BigDecimal and name are concatenated directly, e.g. 100.50 with currency
                        // name "USD" becomes "100.50USD".
                        otc_pay_amount.setText(otc_order_model.getFamount() + otc_order_model.getCurrencyName());
                        otc_pay_count.setText(otc_order_model.getFcount() + otc_order_model.getCoinName());
                        otc_pay_id.setText(otc_order_model.getForderid());
                        // For example fprice 7.10, currency "USD" and coin "BTC" give "7.10
                        // USD/BTC".
                        otc_pay_price.setText(otc_order_model.getFprice() + " " + otc_order_model.getCurrencyName() + "/" + otc_order_model.getCoinName());
                        otc_pay_remark.setText(getResources().getString(R.string.string_receive_address));
                        // The title is built from two string resources, the counterpart's username
                        // and the coin name, separated by spaces.
                        setBarTitle(getResources().getText(R.string.text_otc_to) + " " + otc_order_model.getUsername() + " " + getResources().getText(R.string.trade_detail_sale_text) + " " + otc_order_model.getCoinName());
                        // Redraws the payment list after this reply's entries were appended.
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException | NumberFormatException e) {
                    // Parse errors are only printed; the user sees no message and the views keep
                    // whatever was already set.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String msg) {
                // Same toast handling as in cancelOrder.
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {
            }
        });

    }


//---------------------------查询订单详情---------------------------------E

}
