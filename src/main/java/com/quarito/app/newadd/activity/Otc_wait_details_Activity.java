/*
 * Shows one OTC order that is waiting on this user, and lets them confirm it with their trade
 * password or, once twenty minutes have passed since payment, file an appeal. On create, the views
 * are bound and queryOrderInfo loads the order named by the "fid" extra. Its success callback
 * builds otc_order_model, fills the text views, and appends the payment methods to the list the
 * adapter displays. Both action buttons do nothing until that model exists. Confirming opens a
 * bottom dialog whose confirm button calls commitOrder, which on success opens the completion
 * screen and closes this one; an appeal returning RESULT_OK to request 1000 also closes it.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.Otc_order_payment_adapter;
import com.quarito.app.newadd.model.Otc_Order_Model;
import com.quarito.app.newadd.model.Otc_Payment;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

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

public class Otc_wait_details_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the error log in queryOrderInfo's parse failure handler.
     */
    private static final String TAG = "Otc_details_Activity";

    private TextView
            otc_pay_time,otc_pay_detail,otc_pay_code,
            otc_pay_state,otc_pay_amount,otc_pay_price,
            otc_pay_count,otc_pay_id,otc_pay_remark,
            otc_order_apply,otc_order_pay;
    private EditText otc_input_password;
    private RecyclerView r1_otc_detail_payment;
    private Otc_order_payment_adapter adapter;
    private Dialog dialog;
    private View inflate;
    private Button otc_hideButton,otc_confirmButton;

    private String url="";
    /**
     * Rebuilt as a fresh TreeMap by each request method, so a request never carries keys from an
     * earlier one and its keys are kept in sorted order.
     */
    private SortedMap<String, String> params;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place, not
     * reassigned, or the RecyclerView would keep showing the old list.
     */
    private ArrayList<Otc_Payment> otc_payments=new ArrayList<>();;
    /**
     * Stays null until queryOrderInfo gets a 200 response; both button handlers return early while
     * it is null, and the later callbacks read it without checking.
     */
    private Otc_Order_Model  otc_order_model;

    /**
     * Order id string taken from the launching intent; it is sent as-is by queryOrderInfo and
     * commitOrder.
     */
    private  String fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_sell_wait);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        // initview also starts the order download at its end, so the screen fills asynchronously
        // after onCreate returns.
        initview();

    }

    private void initview() {
        fid= getIntent().getStringExtra("fid");
        otc_pay_time=findViewById(R.id.otc_pay_time);
        otc_pay_detail=findViewById(R.id.otc_pay_detail);
        otc_pay_code=findViewById(R.id.otc_pay_code);
        otc_pay_state=findViewById(R.id.otc_pay_state);
        otc_pay_amount=findViewById(R.id.otc_pay_amount);
        otc_pay_price=findViewById(R.id.otc_pay_price);
        otc_pay_count=findViewById(R.id.otc_pay_count);
        otc_pay_id=findViewById(R.id.otc_pay_id);
        otc_pay_remark=findViewById(R.id.otc_pay_remark);
        otc_order_apply=findViewById(R.id.otc_order_apply);
        otc_order_pay=findViewById(R.id.otc_order_pay);
        r1_otc_detail_payment=findViewById(R.id.r1_otc_detail_payment);
        r1_otc_detail_payment.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created over the still-empty otc_payments list; rows appear only after
        // queryOrderInfo appends to it and calls notifyDataSetChanged.
        adapter=new Otc_order_payment_adapter(otc_payments,this);
        r1_otc_detail_payment.setAdapter(adapter);
        otc_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps made before the order has loaded, because the dialog's success path
                // reads fields of otc_order_model.
                if (otc_order_model == null) {
                    return;
                }
                confirm_dialog();
            }
        });
        //申请 接受方  申述
        otc_order_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otc_order_model == null) {
                    return;
                }
                // 20 minutes × 60 seconds × 1000 ms = 1,200,000 ms.
                long limitDate = 1200000; // 20分钟
                // Cutoff instant is now minus twenty minutes; the appeal is allowed only if
                // payment happened at or before this cutoff.
                Date currentDate=new Date(System.currentTimeMillis()-limitDate);
                // Pattern must match the fpaytime text from the server; parsing uses the device's
                // default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateAfterAcquire;
                try {
                    dateAfterAcquire=dateFormat.parse(otc_order_model.getFpaytime());
                    // Example: paid at 10:00:00 and tapped at 10:15:00 gives a cutoff of 09:55:00,
                    // earlier than payment, so the toast shows; tapped at 10:25:00 gives a cutoff
                    // of 10:05:00, so the appeal opens.
                    if(currentDate.getTime()<dateAfterAcquire.getTime()){

                        ToastUtil.show(Otc_wait_details_Activity.this,"You can appeal after paying for 20 minutes.");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Intent intent=new Intent(Otc_wait_details_Activity.this, Otc_create_appeal_Activity.class);
                intent.putExtra("fid",String.valueOf(otc_order_model.getFid()));
                intent.putExtra("type",String.valueOf(otc_order_model.getFtype()));
                // Request code 1000 is the one onActivityResult checks to close this screen after
                // a successful appeal.
                startActivityForResult(intent,1000);

            }
        });

        queryOrderInfo(fid);
    }

    //确认付款
    private void confirm_dialog() {
        // A new dialog and views are built on every tap, overwriting the previous dialog, button
        // and password fields.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.otc_order_pay_dialog, null);
        otc_hideButton=inflate.findViewById(R.id.otc_order_confrim_exit);
        otc_confirmButton=inflate.findViewById(R.id.otc_order_confrim_confirm);
        otc_input_password=inflate.findViewById(R.id.otc_input_password);
        otc_hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog object; a later tap on pay builds a fresh one anyway.
                dialog.hide();
            }
        });

        otc_confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password=otc_input_password.getText().toString();
                // No trimming is applied, so a password of only spaces passes this check and is
                // sent.
                if (password.isEmpty())
                {
                    Toast.makeText(Otc_wait_details_Activity.this, getResources().getString(R.string.trade_input_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Sends the activity's fid field from the intent, not the id stored in
                    // otc_order_model.
                    commitOrder(fid,password);
                }

            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom of the screen and stretches it to the full width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Required by View.OnClickListener; no view in this class registers the activity itself, since
     * every button uses its own anonymous listener.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Posts the order id to the cancel endpoint; on code 200 it opens the cancel result screen
     * with the loaded order's fields converted to strings. Other codes are ignored, and unlike
     * commitOrder this screen is not finished. Reads otc_order_model, so it needs a prior
     * successful queryOrderInfo.
     */
    public void cancelOrder(String fid) {
        url= NetUtil.getUrl("/app/v1/cancelOrder");
        params=new TreeMap<>();
        params.put("fid",fid);
        XRequest.requestApiPost("/app/v1/cancelOrder", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                try {
                    // Wraps the response map so its fields can be read with the org.json getters.
                    JSONObject jsonObject=new JSONObject(stringObjectMap);
                    // getInt throws JSONException when "code" is missing or non-numeric, which
                    // lands in the catch below.
                    if(jsonObject.getInt("code")==200){
                        Intent intent = new Intent(Otc_wait_details_Activity.this, Otc_ad_cancel_Activity.class);
                        intent.putExtra("fid",String.valueOf(otc_order_model.getFid()));
                        intent.putExtra("amount",String.valueOf(otc_order_model.getFamount()));
                        intent.putExtra("count",String.valueOf(otc_order_model.getFcount()));
                        intent.putExtra("price",String.valueOf(otc_order_model.getFprice()));
                        intent.putExtra("num",String.valueOf(otc_order_model.getForderid()));
                        intent.putExtra("code",String.valueOf(otc_order_model.getFreference()));
                        intent.putExtra("time",String.valueOf(otc_order_model.getCreateTimeStamp()));
                        intent.putExtra("account",String.valueOf(otc_order_model.getUsername()));
                        intent.putExtra("currency",String.valueOf(otc_order_model.getCurrencyName()));
                        intent.putExtra("coin",String.valueOf(otc_order_model.getCoinName()));
                        intent.putExtra("type",String.valueOf(otc_order_model.getFtype()));
                        intent.putExtra("uid",String.valueOf(otc_order_model.getFuserid()));
                        intent.putExtra("busId",String.valueOf(otc_order_model.getFbussinessid()));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext,message);
            }

            @Override
            public void needLogin() {
                // Sends the user to login with request code 10005.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });


    }

    /**
     * Fetches the order and, on code 200, rebuilds otc_order_model from data.otcOrder, fills every
     * text view and the bar title, and appends the order's payment methods to the shared list.
     * Missing scalar fields fall back to the opt defaults, but a missing data, otcOrder or
     * fOtcPayments entry throws and stops the rest of the update.
     */
    public void queryOrderInfo(String fid) {
        url= NetUtil.getUrl("/app/v1/queryOrderInfo");
        params=new TreeMap<>();
        params.put("fid",fid);
        XRequest.requestApiPost("/app/v1/queryOrderInfo", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                try {
                    JSONObject jsonObject=new JSONObject(stringObjectMap);
                    if(jsonObject.getInt("code")==200){
                        JSONObject jsonData=jsonObject.getJSONObject("data");
                        // getJSONObject, unlike the opt calls below, throws if the key is absent,
                        // so nothing is shown for a response without an order.
                        JSONObject jsonObject_otc_order=jsonData.getJSONObject("otcOrder");
                        //订单信息
                        otc_order_model=new Otc_Order_Model();
                        otc_order_model.setFid(jsonObject_otc_order.optInt("fid",0));
                        otc_order_model.setForderid(jsonObject_otc_order.optString("forderid",""));
                        otc_order_model.setFadvertise(jsonObject_otc_order.optInt("fadvertise",0));
                        otc_order_model.setFbussinessid(jsonObject_otc_order.optInt("fbussinessid",0));
                        otc_order_model.setFuserid(jsonObject_otc_order.optInt("fuserid",0));
                        otc_order_model.setFreference(jsonObject_otc_order.optInt("freference",0));
                        otc_order_model.setFcoinid(jsonObject_otc_order.optInt("fcoinid",0));
                        otc_order_model.setCoinName(jsonObject_otc_order.optString("coinName",""));
                        otc_order_model.setFcurrency(jsonObject_otc_order.optInt("fcurrency",0));
                        otc_order_model.setCurrencyName(jsonObject_otc_order.optString("currencyName",""));
                        otc_order_model.setFtype(jsonObject_otc_order.optInt("ftype",0));
                        otc_order_model.setFstatus(jsonObject_otc_order.optInt("fstatus",0));
                        otc_order_model.setFstatusbackup(jsonObject_otc_order.optInt("fstatusbackup",0));
                        // Amounts are read as text and turned into BigDecimal; a non-numeric value
                        // throws NumberFormatException, which the catch at the end also handles.
                        otc_order_model.setFprice(new BigDecimal(jsonObject_otc_order.optString("fprice","0")));
                        otc_order_model.setFcount(new BigDecimal(jsonObject_otc_order.optString("fcount","0")));
                        otc_order_model.setFamount(new BigDecimal(jsonObject_otc_order.optString("famount","0")));
                        otc_order_model.setFcreatetime(jsonObject_otc_order.optString("fcreatetime",""));
                        otc_order_model.setFpaytime(jsonObject_otc_order.optString("fpaytime",""));
                        otc_order_model.setFcompletetime(jsonObject_otc_order.optString("fcompletetime",""));
                        otc_order_model.setFfees(new BigDecimal(jsonObject_otc_order.optString("ffees","0")));
                        otc_order_model.setFuid(jsonObject_otc_order.optInt("fuid",0));
                        otc_order_model.setUsername(jsonObject_otc_order.optString("username",""));
                        otc_order_model.setShowpaid(jsonObject_otc_order.optBoolean("showpaid",false));
                        otc_order_model.setShowallow(jsonObject_otc_order.optBoolean("showallow",false));
                        otc_order_model.setCreateTimeStamp(jsonObject_otc_order.optString("createTimeStamp","0"));
                        otc_order_model.setCreateTimeLong(jsonObject_otc_order.optLong("createTimeLong",0));
                        otc_pay_time.setText(R.string.string_fangxing);
                        // Joined without separators: username, the resource text, amount, then
                        // currency name, e.g. amount 100.50 and currency "X" end in "100.50X".
                        otc_pay_detail.setText(otc_order_model.getUsername()+getResources().getString(R.string.string_payed_for_you)+otc_order_model.getFamount()+otc_order_model.getCurrencyName());
                        otc_pay_code.setText(getResources().getText(R.string.string_pay_code) +String.valueOf(otc_order_model.getFreference()));
                        // Only statuses 2, 3 and 6 map to a label; any other status leaves the
                        // state view blank.
                        String state = "";
                        if(otc_order_model.getFstatus() == 2)
                        {
                            state = getResources().getString(R.string.text_otc_order_status2);
                        }
                        if(otc_order_model.getFstatus() == 3)
                        {
                            state = getResources().getString(R.string.text_otc_order_status3);
                        }
                        if(otc_order_model.getFstatus() == 6)
                        {
                            state = getResources().getString(R.string.text_otc_order_status6);
                        }
                        // Required array; if it is absent the exception skips the loop and every
                        // view update after it.
                        JSONArray jsonObject_otc_favbleance = jsonObject_otc_order.getJSONArray("fOtcPayments");
                        for(int i = 0;i<jsonObject_otc_favbleance.length();i++){
                            Otc_Payment otc_payment=new Otc_Payment();
                            JSONObject jsonObject_otc_payment = jsonObject_otc_favbleance.getJSONObject(i);
                            otc_payment.setFid(jsonObject_otc_payment.optInt("fid",0));
                            otc_payment.setFuid(jsonObject_otc_payment.optInt("fuid",0));
                            otc_payment.setFpayid(jsonObject_otc_payment.optInt("fpayid",0));
                            otc_payment.setFstatus(jsonObject_otc_payment.optInt("fstatus",0));
                            otc_payment.setName(jsonObject_otc_payment.optString("fname",""));
                            otc_payment.setAccount(jsonObject_otc_payment.optString("faccount",""));
                            otc_payment.setFqrcodeaddress(jsonObject_otc_payment.optString("fqrcodeaddress",""));
                            otc_payment.setFbankname(jsonObject_otc_payment.optString("fbankname",""));
                            otc_payment.setFbranchinfo(jsonObject_otc_payment.optString("fbranchinfo",""));
                            otc_payment.setFremittanceinfo(jsonObject_otc_payment.optString("fremittanceinfo",""));
                            otc_payment.setFcreatetime(jsonObject_otc_payment.optString("fcreatetime",""));
                            otc_payment.setFlasttime(jsonObject_otc_payment.optString("flasttime",""));
                            otc_payment.setFpayName(jsonObject_otc_payment.optString("fpayName",""));
                            // Appends to whatever the list already holds, so each successful query
                            // adds its payment methods to the existing rows.
                            otc_payments.add(otc_payment);
                        }
                        // Stores the same list reference the adapter uses, not a copy.
                        otc_order_model.setOtc_payments(otc_payments);
                        otc_pay_state.setText(""+state);
                        otc_pay_amount.setText(otc_order_model.getFamount() +otc_order_model.getCurrencyName());
                        otc_pay_count.setText(otc_order_model.getFcount() +otc_order_model.getCoinName());
                        otc_pay_id.setText(otc_order_model.getForderid());
                        // Example: price 6.85, currency name "X" and coin name "Y" display as
                        // "6.85 X/Y".
                        otc_pay_price.setText(otc_order_model.getFprice()+" "+otc_order_model.getCurrencyName()+"/"+otc_order_model.getCoinName());
                        otc_pay_remark.setText(R.string.string_receive_address);
                        setBarTitle(Otc_wait_details_Activity.this.getResources().getText(R.string.text_otc_to) + " " + otc_order_model.getUsername() + " " + Otc_wait_details_Activity.this.getResources().getText(R.string.trade_detail_sale_text) + " " + otc_order_model.getCoinName() );

                        // Called once after the loop so the RecyclerView redraws with all appended
                        // payment methods.
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString() );
                }


            }

            @Override
            public void onFailed(String message) {
                // Shows the server or network failure message as a toast.
                ToastUtil.show(mContext,message);
            }

            @Override
            public void needLogin() {

            }
        });

    }

    /**
     * Submits the order with a fixed fstatus of "2" and the hashed trade password. Code 200 opens
     * the completion screen with the order's details and closes this one; 901 shows the
     * wrong-password toast; any other code shows a generic failure toast.
     */
    public void commitOrder(String fid,String tradePassword) {
        url= NetUtil.getUrl("/app/v1/commitOrder");
        params=new TreeMap<>();
        params.put("fid",fid);
        params.put("fstatus","2");
        // The password entered in the dialog passes through MD5Util.encrypt, and only that result
        // is put in the request.
        params.put("tradepassword", MD5Util.encrypt(tradePassword));
        XRequest.requestApiPost("/app/v1/commitOrder", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                try {
                    JSONObject jsonObject=new JSONObject(stringObjectMap);
                    if(jsonObject.getInt("code")==200){
                        Intent intent = new Intent(Otc_wait_details_Activity.this, Otc_ad_complete_Activity.class);
                        // Uses the fid argument, while every other extra comes from
                        // otc_order_model loaded earlier.
                        intent.putExtra("fid",fid);
                        intent.putExtra("amount",String.valueOf(otc_order_model.getFamount()));
                        intent.putExtra("count",String.valueOf(otc_order_model.getFcount()));
                        intent.putExtra("price",String.valueOf(otc_order_model.getFprice()));
                        intent.putExtra("num",String.valueOf(otc_order_model.getForderid()));
                        intent.putExtra("code",String.valueOf(otc_order_model.getFreference()));
                        intent.putExtra("time",String.valueOf(otc_order_model.getCreateTimeStamp()));
                        intent.putExtra("account",String.valueOf(otc_order_model.getUsername()));
                        intent.putExtra("currency",String.valueOf(otc_order_model.getCurrencyName()));
                        intent.putExtra("coin",String.valueOf(otc_order_model.getCoinName()));
                        intent.putExtra("type",String.valueOf(otc_order_model.getFtype()));
                        intent.putExtra("uid",String.valueOf(otc_order_model.getFuserid()));
                        intent.putExtra("busId",String.valueOf(otc_order_model.getFbussinessid()));
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // the completion screen skips it.
                        finish();
                    }
                    else if(jsonObject.getInt("code")==901)
                    {
                        ToastUtil.show(Otc_wait_details_Activity.this,getResources().getString(R.string.text_trade_pass_error));
                    }
                    else{
                        ToastUtil.show(Otc_wait_details_Activity.this,getResources().getString(R.string.text_failed));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void needLogin() {
                // Same login redirect and request code 10005 as cancelOrder.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the appeal started with request 1000 that ends with RESULT_OK closes this screen;
        // any other result leaves it open.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
