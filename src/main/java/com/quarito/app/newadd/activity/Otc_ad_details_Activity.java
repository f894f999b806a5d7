/*
 * Loads one OTC order, identified by the fid extra, and shows its details and payment methods,
 * with bottom-sheet dialogs to confirm payment or cancel the order. initview starts
 * queryOrderInfo. Its success callback fills the shared otc_order_model and the otc_payments list
 * that the adapter renders, then sets the text views. cancelOrder reads otc_order_model to hand
 * the order's fields to the cancel screen. commitOrder only needs fid and opens the wait screen.
 * All three requests reuse the params field and post through XRequest.requestApiPost, and any
 * result arrives in a listener callback.
 */
package com.quarito.app.newadd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

public class Otc_ad_details_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Otc_ad_details_Activity";
    private TextView otc_order_cancel;
    private TextView otc_order_pay;
    private TextView otc_pay_time;
    private TextView otc_pay_detail;
    private TextView otc_pay_code;
    private TextView otc_pay_state;
    private TextView otc_pay_amount;
    private TextView otc_pay_price;
    private TextView otc_pay_count;
    private TextView otc_pay_id;
    private TextView otc_pay_remark;
    private RecyclerView r1_otc_detail_payment;
    /**
     * The adapter is given this same list object, so items added in queryOrderInfo appear after
     * notifyDataSetChanged. Items are appended without clearing first; initview calls the query
     * once per creation.
     */
    private ArrayList<Otc_Payment> otc_payments = new ArrayList<>();
    private Otc_order_payment_adapter adapter;

    /**
     * The order id from the launching Intent. It is the only key sent to queryOrderInfo,
     * cancelOrder and commitOrder.
     */
    private String fid;
    private View inflate;
    /**
     * The dialog and its inflated view are shared by cancel_dialog and confirm_dialog. Each call
     * replaces them, so the exit buttons hide whichever dialog was built most recently.
     */
    private Dialog dialog;
    private Button cancelButton;
    private Button confirmButton;

    private Button otc_hideButton;
    private Button otc_confirmButton;
    /**
     * Replaced with a new TreeMap in each request method, so no keys carry over between calls. For
     * example, commitOrder's fstatus is not sent by a later cancelOrder.
     */
    private SortedMap<String, String> params;
    /**
     * Stays null until queryOrderInfo's success callback runs; cancelOrder checks for that.
     */
    private Otc_Order_Model otc_order_model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_ad_details);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        initview();

    }
    /**
     * The layout manager and the adapter are attached before the query starts. The success
     * callback's notifyDataSetChanged therefore has an adapter to refresh.
     */
    private void initview() {
        fid = getIntent().getStringExtra("fid");
        otc_pay_time=findViewById(R.id.otc_pay_time);
        otc_pay_detail=findViewById(R.id.otc_pay_detail);
        otc_pay_code=findViewById(R.id.otc_pay_code);
        otc_pay_state=findViewById(R.id.otc_pay_state);
        otc_pay_amount=findViewById(R.id.otc_pay_amount);
        otc_pay_price=findViewById(R.id.otc_pay_price);
        otc_pay_count=findViewById(R.id.otc_pay_count);
        otc_pay_id=findViewById(R.id.otc_pay_id);
        otc_pay_remark=findViewById(R.id.otc_pay_remark);
        otc_order_cancel=findViewById(R.id.otc_order_cancel);
        otc_order_pay=findViewById(R.id.otc_order_pay);
        r1_otc_detail_payment=findViewById(R.id.r1_otc_detail_payment);
        r1_otc_detail_payment.setLayoutManager(new LinearLayoutManager(Otc_ad_details_Activity.this));
        adapter=new Otc_order_payment_adapter(otc_payments,Otc_ad_details_Activity.this);
        r1_otc_detail_payment.setAdapter(adapter);
        otc_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_dialog();
            }
        });
        otc_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_dialog();
            }
        });
        // Asynchronous: this returns at once, and the views are filled only later in the success
        // callback.
        queryOrderInfo(fid);
    }

    /**
     * A new bottom-sheet dialog is inflated on every tap of the cancel button. Confirm sends the
     * cancel request and leaves the dialog open until that request moves on. Exit only hides the
     * dialog.
     */
    private void cancel_dialog() {

        dialog = new Dialog(Otc_ad_details_Activity.this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.otc_order_cancel_dialog, null);
        cancelButton = inflate.findViewById(R.id.otc_order_cancel_exit);
        confirmButton = inflate.findViewById(R.id.otc_order_cancel_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(fid);

            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus MATCH_PARENT width makes the dialog span the screen along the bottom
        // edge; the attributes must be set back for the change to apply.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }



    /**
     * Same construction as cancel_dialog but with the confirm layout. Its confirm button triggers
     * commitOrder.
     */
    private void confirm_dialog() {

        dialog = new Dialog(Otc_ad_details_Activity.this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.otc_order_confirm_dialog, null);
        otc_hideButton = inflate.findViewById(R.id.otc_order_confrim_exit);
        otc_confirmButton = inflate.findViewById(R.id.otc_order_confrim_confirm);

        otc_hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
        otc_confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitOrder(fid);

            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * On response code 200 this opens the cancel screen with the loaded order's fields and closes
     * itself. Any other code, and any failure, leaves the screen and dialog as they are.
     */
    public void cancelOrder(String fid) {
        params = new TreeMap<>();
        params.put("fid", fid);
        XRequest.requestApiPost("/app/v1/cancelOrder", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {

                try {
                    JSONObject jsonObject = new JSONObject(map);
                    // getInt throws JSONException when "code" is missing; the catch below only
                    // prints it.
                    int code = jsonObject.getInt("code");
                    if (code==200){
                        // Without a loaded order there are no fields to pass on, so a successful
                        // cancel simply closes the screen.
                        if (otc_order_model == null) {
                            finish();
                            return;
                        }
                        Intent i = new Intent(Otc_ad_details_Activity.this,Otc_ad_cancel_Activity.class);
                        // Every value is passed through String.valueOf. Numbers and BigDecimals
                        // become text, so a famount of 100.50 is sent as "100.50". An unset
                        // username or currencyName arrives as "".
                        i.putExtra("fid",String.valueOf(otc_order_model.getFid()));
                        i.putExtra("amount",String.valueOf(otc_order_model.getFamount()));
                        i.putExtra("count",String.valueOf(otc_order_model.getFcount()));
                        i.putExtra("price",String.valueOf(otc_order_model.getFprice()));
                        i.putExtra("num",String.valueOf(otc_order_model.getForderid()));
                        i.putExtra("code",String.valueOf(otc_order_model.getFreference()));
                        // Sends the createTimeStamp string, which is "0" when the server omitted
                        // it.
                        i.putExtra("time",String.valueOf(otc_order_model.getCreateTimeStamp()));
                        i.putExtra("account",String.valueOf(otc_order_model.getUsername()));
                        i.putExtra("currency",String.valueOf(otc_order_model.getCurrencyName()));
                        i.putExtra("coin",String.valueOf(otc_order_model.getCoinName()));
                        i.putExtra("type",String.valueOf(otc_order_model.getFtype()));
                        i.putExtra("uid",String.valueOf(otc_order_model.getFuserid()));
                        i.putExtra("busId",String.valueOf(otc_order_model.getFbussinessid()));
                        startActivity(i);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void needLogin() {

            }
        });
    }


    /**
     * Parses data.otcOrder into a new otc_order_model. Scalar fields use opt* with defaults (0,
     * "", false, "0"), so missing keys never throw. The data and otcOrder objects and the
     * fOtcPayments array use get*, which throw JSONException when absent.
     */
    public void queryOrderInfo(String fid) {
        params = new TreeMap<>();
        params.put("fid", fid);
        XRequest.requestApiPost("/app/v1/queryOrderInfo", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {

                try {
                    JSONObject jsonObject = new JSONObject(map);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("otcOrder");
                    // The model is assigned before parsing finishes. If an exception is thrown
                    // after this line, otc_order_model still holds the partial order, and
                    // cancelOrder will use it.
                    otc_order_model = new Otc_Order_Model();
                        otc_order_model.setFid(jsonObject1.optInt("fid",0));
                        otc_order_model.setForderid(jsonObject1.optString("forderid",""));
                        otc_order_model.setFadvertise(jsonObject1.optInt("fadvertise",0));
                        otc_order_model.setFbussinessid(jsonObject1.optInt("fbussinessid",0));
                        otc_order_model.setFuserid(jsonObject1.optInt("fuserid",0));
                        otc_order_model.setFreference(jsonObject1.optInt("freference",0));
                        otc_order_model.setFcoinid(jsonObject1.optInt("fcoinid",0));
                        otc_order_model.setCoinName(jsonObject1.optString("coinName",""));
                        otc_order_model.setFcurrency(jsonObject1.optInt("fcurrency",0));
                        otc_order_model.setCurrencyName(jsonObject1.optString("currencyName",""));
                        otc_order_model.setFtype(jsonObject1.optInt("ftype",0));
                        otc_order_model.setFstatus(jsonObject1.optInt("fstatus",0));
                        otc_order_model.setFstatusbackup(jsonObject1.optInt("fstatusbackup",0));
                        // The amounts are parsed from their string form into BigDecimal, so
                        // decimals are kept exactly. A non-numeric value throws
                        // NumberFormatException, caught below. In that case the fields after it
                        // and every view stay unset.
                        otc_order_model.setFprice(new BigDecimal(jsonObject1.optString("fprice","0")));
                        otc_order_model.setFcount(new BigDecimal(jsonObject1.optString("fcount","0")));
                        otc_order_model.setFamount(new BigDecimal(jsonObject1.optString("famount","0")));
                        otc_order_model.setFcreatetime(jsonObject1.optString("fcreatetime",""));
                        otc_order_model.setFpaytime(jsonObject1.optString("fpaytime",""));
                        otc_order_model.setFcompletetime(jsonObject1.optString("fcompletetime",""));
                        otc_order_model.setFfees(new BigDecimal(jsonObject1.optString("ffees","0")));
                        otc_order_model.setFuid(jsonObject1.optInt("fuid",0));
                        otc_order_model.setUsername(jsonObject1.optString("username",""));
                        otc_order_model.setShowpaid(jsonObject1.optBoolean("showpaid",false));
                        otc_order_model.setShowallow(jsonObject1.optBoolean("showallow",false));
                        otc_order_model.setCreateTimeStamp(jsonObject1.optString("createTimeStamp","0"));
                        otc_order_model.setCreateTimeLong(jsonObject1.optLong("createTimeLong",0L));


                    // Label strings and values are concatenated with no separating spaces. The
                    // amount and currency read like "100.50CNY".
                    otc_pay_detail.setText(getResources().getText(R.string.text_otc_to)+otc_order_model.getUsername()+getResources().getText(R.string.text_otc_pay)+otc_order_model.getFamount()+otc_order_model.getCurrencyName());
                    otc_pay_code.setText(getResources().getText(R.string.text_otc_reference)+String.valueOf(otc_order_model.getFreference()));
                    // Only statuses 2, 3 and 6 map to a label. Any other status leaves the state
                    // view empty. The three ifs are independent, but at most one can match.
                    String status = "";
                    if (otc_order_model.getFstatus()==2){
                        status = getResources().getString(R.string.text_otc_order_status2);
                    }if (otc_order_model.getFstatus()==3){
                        status = getResources().getString(R.string.text_otc_order_status3);
                    }if (otc_order_model.getFstatus()==6){
                        status = getResources().getString(R.string.text_otc_order_status6);
                    }

                    // A missing fOtcPayments array throws here, after the detail and reference
                    // views are set. The remaining views and the list then stay unfilled.
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("fOtcPayments");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        Otc_Payment otc_payment = new Otc_Payment();
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        otc_payment.setFid(jsonObject2.optInt("fid",0));
                        otc_payment.setFuid(jsonObject2.optInt("fuid",0));
                        otc_payment.setFpayid(jsonObject2.optInt("fpayid",0));
                        otc_payment.setFstatus(jsonObject2.optInt("fstatus",0));
                        // The server keys fname and faccount map to the name and account setters.
                        otc_payment.setName(jsonObject2.optString("fname",""));
                        otc_payment.setAccount(jsonObject2.optString("faccount",""));
                        otc_payment.setFqrcodeaddress(jsonObject2.optString("fqrcodeaddress",""));
                        otc_payment.setFbankname(jsonObject2.optString("fbankname",""));
                        otc_payment.setFbranchinfo(jsonObject2.optString("fbranchinfo",""));
                        otc_payment.setFremittanceinfo(jsonObject2.optString("fremittanceinfo",""));
                        otc_payment.setFcreatetime(jsonObject2.optString("fcreatetime",""));
                        otc_payment.setFlasttime(jsonObject2.optString("flasttime",""));
                        otc_payment.setFpayName(jsonObject2.optString("fpayName",""));
                        otc_payments.add(otc_payment);

                    }
                    // The model keeps a reference to the same list the adapter displays.
                    otc_order_model.setOtc_payments(otc_payments);

                    otc_pay_state.setText(status+"");
                    otc_pay_amount.setText(otc_order_model.getFamount()+otc_order_model.getCurrencyName());
                    otc_pay_count.setText(otc_order_model.getFcount()+otc_order_model.getCoinName());
                    otc_pay_id.setText(otc_order_model.getForderid());
                    otc_pay_price.setText(otc_order_model.getFprice()+" "+otc_order_model.getCurrencyName()+"/"+otc_order_model.getCoinName());
                    otc_pay_remark.setText(getResources().getText(R.string.text_otc_remark)+String.valueOf(otc_order_model.getFreference())+getResources().getText(R.string.text_otc_remark1));
                    // The title uses the from/buy wording for every order type, regardless of
                    // ftype.
                    setBarTitle(getResources().getText(R.string.text_from)+" "+otc_order_model.getUsername()+" "+getResources().getText(R.string.trade_detail_buy_text)+" "+otc_order_model.getCoinName());
                    // Called once, after all payments are appended, so the list redraws a single
                    // time with the full set.
                    adapter.notifyDataSetChanged();
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                // Shows the request's error text as a toast; the screen keeps its current
                // contents.
                ToastUtil.show(mContext, error);

            }

            @Override
            public void needLogin() {

            }
        });
    }


    /**
     * Posts the order id with fstatus "1". On code 200 it opens the wait screen for the same fid
     * and closes this one. The parameter shadows the field, and the callback uses the parameter.
     */
    public void commitOrder(String fid) {
        params = new TreeMap<>();
        params.put("fid", fid);
        params.put("fstatus","1");
        XRequest.requestApiPost("/app/v1/commitOrder", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {

                try {
                    JSONObject jsonObject = new JSONObject(map);
                    int code = jsonObject.getInt("code");
                    if (code==200){
                        Intent i = new Intent(Otc_ad_details_Activity.this,Otc_ad_wait_Activity.class);
                        i.putExtra("fid",fid);
                        startActivity(i);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+ e.toString());
                }
            }

            @Override
            public void onFailed(String error) {
                // Failure only shows a toast, so the confirm dialog stays open for another try.
                ToastUtil.show(mContext, error);
            }

            @Override
            public void needLogin() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
