/*
 * Loads one OTC order by the "fid" extra from the launching intent and fills text views and a
 * payment-method list from the server reply. It also opens an appeal screen, but only after twenty
 * minutes have passed since the order's recorded pay time. initview binds the views and wires the
 * appeal handler and the list adapter, then starts queryOrderInfo. The success callback builds
 * otc_order_model, which the appeal handler reads later; until then a tap does nothing. When the
 * appeal screen returns RESULT_OK for request code 1000, this activity finishes as well.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otc_ad_wait_Activity extends BaseActivity implements View.OnClickListener {


    /**
     * Each of these is looked up once in initview; all except otc_order_appeal are only written by
     * the query success callback.
     */
    private TextView order_wait_detail1, order_wait_detail2, otc_pay_code, order_wait_amount, order_wait_price, order_wait_count, order_wait_num, otc_pay_remark, otc_order_appeal;
    private RecyclerView r1_otc_detail_payment;
    /**
     * Built over otc_payments, so the callback fills that same list and then calls
     * notifyDataSetChanged on this adapter.
     */
    private Otc_order_payment_adapter adapter;

    private String url = "";
    /**
     * TreeMap keeps keys in sorted order; queryOrderInfo puts only "fid" into it.
     */
    private SortedMap<String, String> params;
    /**
     * Read from the intent extra "fid"; it stays null if the caller did not supply that extra.
     */
    private String fid;
    /**
     * Stays null until a reply with code 200 is parsed, and the appeal handler returns early while
     * it is null.
     */
    private Otc_Order_Model otc_order_model;
    /**
     * The query callback only appends to this list; nothing in this class clears it.
     */
    private ArrayList<Otc_Payment> otc_payments = new ArrayList<>();

    private final static String TAG = "Otc_ad_wait_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because initview finds every view inside it.
        setContentView(R.layout.activity_otc_ad_wait);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        initview();
    }

    private void initview() {
        // Passed unchanged to queryOrderInfo as the request's only parameter.
        fid = getIntent().getStringExtra("fid");
        order_wait_detail1 = (TextView) findViewById(R.id.order_wait_detail1);
        order_wait_detail2 = (TextView) findViewById(R.id.order_wait_detail2);
        otc_pay_code = (TextView) findViewById(R.id.otc_pay_code);
        order_wait_amount = (TextView) findViewById(R.id.order_wait_amount);
        order_wait_price = (TextView) findViewById(R.id.order_wait_price);
        order_wait_count = (TextView) findViewById(R.id.order_wait_count);
        order_wait_num = (TextView) findViewById(R.id.order_wait_num);
        otc_pay_remark = (TextView) findViewById(R.id.otc_pay_remark);
        otc_order_appeal = (TextView) findViewById(R.id.otc_order_appeal);
        otc_order_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards taps made before the order reply has arrived or after a reply that was
                // not parsed.
                if (otc_order_model == null) {
                    return;
                }
                // Example: at 12:30:00 the cutoff is 12:10:00, so a pay time of 12:15:00 is still
                // later and shows the toast, while 12:05:00 passes.
                long currentMillis = System.currentTimeMillis() - 20 * 60 * 1000;//20分钟前时间戳
                Date date3 = new Date(currentMillis);
                //时间格式化
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The pattern is parsed in the device's default time zone. A pay time that does
                // not match, such as the empty default, throws ParseException, which is only
                // logged, and execution continues to the appeal screen.
                try {
                    Date date2 = sdf.parse(otc_order_model.getFpaytime());
                    if (date3.getTime() < date2.getTime()) {
                        ToastUtil.show(Otc_ad_wait_Activity.this, "You can appeal after paying for 20 minutes.");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Order id and type travel as strings, converted here from the model's int fields.
                Intent intent = new Intent(Otc_ad_wait_Activity.this, Otc_create_appeal_Activity.class);
                intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                intent.putExtra("type", String.valueOf(otc_order_model.getFtype()));
                // Request code 1000 is the one onActivityResult checks before closing this screen.
                startActivityForResult(intent, 1000);
            }
        });
        r1_otc_detail_payment = findViewById(R.id.r1_otc_detail_payment);
        r1_otc_detail_payment.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not run its own nested scroll with a
        // parent.
        r1_otc_detail_payment.setNestedScrollingEnabled(false);
        adapter = new Otc_order_payment_adapter(otc_payments, this);
        r1_otc_detail_payment.setAdapter(adapter);
        // Runs last, since the reply handler needs the adapter and all views already bound.
        queryOrderInfo(fid);
    }


    /**
     * Empty; the appeal view uses its own anonymous listener instead.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Posts the order id and, on a reply with code 200, rebuilds the order model, appends its
     * payments and refreshes every label and the list.
     */
    public void queryOrderInfo(String fid) {
        url = NetUtil.getUrl("/app/v1/queryOrderInfo");
        params = new TreeMap<>();
        params.put("fid", fid);
        XRequest.requestApiPost("/app/v1/queryOrderInfo", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> object) {
                try {
                    // The response map is wrapped so the typed getters can be used; a missing
                    // "code" throws JSONException.
                    JSONObject obj = new JSONObject(object);
                    int code = obj.getInt("code");
                    // Any other code is ignored without a message and the screen stays unfilled.
                    if (code == 200) {
                        JSONObject data = obj.getJSONObject("data");
                        // getJSONObject throws when "data" or "otcOrder" is absent, so parsing
                        // stops in the catch below.
                        JSONObject otcOrder = data.getJSONObject("otcOrder");

                        otc_order_model = new Otc_Order_Model();
                        // opt getters fall back to the given default when a key is missing, so
                        // absent fields become 0, "" or false.
                        otc_order_model.setFid(otcOrder.optInt("fid", 0));
                        otc_order_model.setForderid(otcOrder.optString("forderid", ""));
                        otc_order_model.setFadvertise(otcOrder.optInt("fadvertise", 0));
                        otc_order_model.setFbussinessid(otcOrder.optInt("fbussinessid", 0));
                        otc_order_model.setFuserid(otcOrder.optInt("fuserid", 0));
                        otc_order_model.setFreference(otcOrder.optInt("freference", 0));
                        otc_order_model.setFcoinid(otcOrder.optInt("fcoinid", 0));
                        otc_order_model.setCoinName(otcOrder.optString("coinName", ""));
                        otc_order_model.setFcurrency(otcOrder.optInt("fcurrency", 0));
                        otc_order_model.setCurrencyName(otcOrder.optString("currencyName", ""));
                        otc_order_model.setFtype(otcOrder.optInt("ftype", 0));
                        otc_order_model.setFstatus(otcOrder.optInt("fstatus", 0));
                        otc_order_model.setFstatusbackup(otcOrder.optInt("fstatusbackup", 0));
                        // Amounts are built from strings so BigDecimal keeps the digits as sent,
                        // e.g. "100.50" keeps its trailing zero. Text that is not a number throws
                        // NumberFormatException, caught below.
                        otc_order_model.setFprice(new BigDecimal(otcOrder.optString("fprice", "0")));
                        otc_order_model.setFcount(new BigDecimal(otcOrder.optString("fcount", "0")));
                        otc_order_model.setFamount(new BigDecimal(otcOrder.optString("famount", "0")));
                        otc_order_model.setFcreatetime(otcOrder.optString("fcreatetime", ""));
                        otc_order_model.setFpaytime(otcOrder.optString("fpaytime", ""));
                        otc_order_model.setFcompletetime(otcOrder.optString("fcompletetime", ""));
                        otc_order_model.setFfees(new BigDecimal(otcOrder.optString("ffees", "0")));
                        otc_order_model.setFuid(otcOrder.optInt("fuid", 0));
                        otc_order_model.setUsername(otcOrder.optString("username", ""));
                        otc_order_model.setShowpaid(otcOrder.optBoolean("showpaid", false));
                        otc_order_model.setShowallow(otcOrder.optBoolean("showallow", false));
                        otc_order_model.setCreateTimeStamp(otcOrder.optString("createTimeStamp", "0"));
                        otc_order_model.setCreateTimeLong(otcOrder.optLong("createTimeLong", 0));

                        if (otc_order_model.getFstatus() == 2) {
                            String s = getResources().getString(R.string.text_otc_order_status2);
                        }
                        if (otc_order_model.getFstatus() == 3) {
                            String s = getResources().getString(R.string.text_otc_order_status3);
                        }
                        if (otc_order_model.getFstatus() == 6) {
                            String s = getResources().getString(R.string.text_otc_order_status6);
                        }

                        // This array is required: if it is missing, the model is already assigned,
                        // so the appeal handler works, but no label is set.
                        JSONArray fOtcPayments = otcOrder.getJSONArray("fOtcPayments");
                        for (int i = 0; i < fOtcPayments.length(); i++) {
                            Otc_Payment otc_payment = new Otc_Payment();
                            JSONObject fOtcPayment = fOtcPayments.getJSONObject(i);
                            otc_payment.setFid(fOtcPayment.optInt("fid", 0));
                            otc_payment.setFuid(fOtcPayment.optInt("fuid", 0));
                            otc_payment.setFpayid(fOtcPayment.optInt("fpayid", 0));
                            otc_payment.setFstatus(fOtcPayment.optInt("fstatus", 0));
                            otc_payment.setName(fOtcPayment.optString("fname", ""));
                            otc_payment.setAccount(fOtcPayment.optString("faccount", ""));
                            otc_payment.setFqrcodeaddress(fOtcPayment.optString("fqrcodeaddress", ""));
                            otc_payment.setFbankname(fOtcPayment.optString("fbankname", ""));
                            otc_payment.setFbranchinfo(fOtcPayment.optString("fbranchinfo", ""));
                            otc_payment.setFremittanceinfo(fOtcPayment.optString("fremittanceinfo", ""));
                            otc_payment.setFcreatetime(fOtcPayment.optString("fcreatetime", ""));
                            otc_payment.setFlasttime(fOtcPayment.optString("flasttime", ""));
                            otc_payment.setFpayName(fOtcPayment.optString("fpayName", ""));
                            otc_payments.add(otc_payment);
                        }
                        // The model gets the same list instance that the adapter was built over.
                        otc_order_model.setOtc_payments(otc_payments);
                        // Parts are joined with no separator, so an amount of 100.50 and currency
                        // "USD" render as "100.50USD".
                        order_wait_detail1.setText(getResources().getText(R.string.text_otc_todo) + otc_order_model.getUsername() + getResources().getText(R.string.text_otc_pay) + otc_order_model.getFamount() + otc_order_model.getCurrencyName());
                        order_wait_detail2.setText(getResources().getText(R.string.text_otc_order_after) + otc_order_model.getCoinName() + " " + getResources().getText(R.string.text_otc_order_after_pay));
                        // The reference number is appended right after the pay-code label.
                        otc_pay_code.setText(getResources().getString(R.string.string_pay_code) + otc_order_model.getFreference());
                        order_wait_amount.setText(otc_order_model.getFamount() + otc_order_model.getCurrencyName());
                        // Shows the unit price as price, space, currency name, slash, coin name.
                        order_wait_price.setText(otc_order_model.getFprice() + " " + otc_order_model.getCurrencyName() + "/" + otc_order_model.getCoinName());
                        order_wait_count.setText(otc_order_model.getFcount() + otc_order_model.getCoinName());
                        order_wait_num.setText(otc_order_model.getForderid());
                        otc_pay_remark.setText(getResources().getString(R.string.string_pay_account_offer));
                        setBarTitle(getResources().getText(R.string.text_from) + " " + otc_order_model.getUsername() + " " + getResources().getText(R.string.trade_detail_buy_text) + " " + otc_order_model.getCoinName());
                        // Needed because payments were added to the list after the adapter was
                        // attached.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Shows the failure text from the request layer as a toast.
                ToastUtil.show(mContext, msg);

            }

            @Override
            public void needLogin() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the appeal screen closes this one; a cancelled appeal
        // leaves it open.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
