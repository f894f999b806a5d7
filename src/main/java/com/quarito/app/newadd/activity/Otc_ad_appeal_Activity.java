/*
 * Shows one over-the-counter trade order that is under appeal and lets the user act on it.
 * initView reads the order id "fid" from the launching intent and sends two requests. The first
 * loads the order into otc_order_model and fills the amount, count, price, number and bar title.
 * The second loads the appeal record, whose status and handle result decide which of the proof,
 * cancel and release actions are visible and which remark is shown. Cancel posts at once, while
 * release first asks for the trade password in a bottom dialog and posts it hashed; on success
 * both read otc_order_model to pass the order's details to the next screen, then close this one.
 */
package com.quarito.app.newadd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.model.Otc_Appeal_Model;
import com.quarito.app.newadd.model.Otc_Order_Model;
import com.quarito.app.newadd.model.Otc_Payment;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doubles as its own click listener, but the three actions use separate anonymous listeners set in
 * initView.
 */
public class Otc_ad_appeal_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Otc_ad_appeal_Activity";
    private String url = "";
    /**
     * Rebuilt as a new TreeMap by each request method, so keys are held in sorted key order;
     * whichever request was built last owns the field.
     */
    private SortedMap<String, String> params;
    private TextView otc_appeal_amount,otc_appeal_price,otc_appeal_count,otc_appeal_no;
    /**
     * Null until queryOrderInfo gets a code 200 response; the proof action returns early while it
     * is null, and the cancel and release success callbacks read its fields to build their extras.
     */
    private Otc_Order_Model otc_order_model;
    /**
     * Order id string taken from the "fid" intent extra, or null if that extra is absent; every
     * request sends it as the "fid" parameter.
     */
    private String fid;
    private TextView appeal_release,appeal_proof,appeal_cancel,appeal_remark;
    private View inflate;
    private Button otc_confirmButton;
    private Button otc_hideButton,confirmButton,cancelButton;
    /**
     * Password dialog for the release action; confirm_dialog replaces it with a new instance on
     * each call.
     */
    private Dialog dialog;
    private EditText otc_input_password;
    private ArrayList<Otc_Payment> otc_payments = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_ad_appeal);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        // initView starts the network loads, so it runs after setContentView has created the views
        // its callbacks write into.
        initView();
    }
    /**
     * Binds views and wires all three action listeners before starting the loads, so the listeners
     * are in place whenever the appeal response makes a button visible.
     */
    private void initView() {
        Intent intent = getIntent();
        fid = intent.getStringExtra("fid");
        otc_appeal_amount = findViewById(R.id.otc_appeal_amount);
        otc_appeal_price = findViewById(R.id.otc_appeal_price);
        otc_appeal_count = findViewById(R.id.otc_appeal_count);
        otc_appeal_no = findViewById(R.id.otc_appeal_no);
        appeal_release = findViewById(R.id.appeal_release);
        appeal_proof = findViewById(R.id.appeal_proof);
        appeal_cancel = findViewById(R.id.appeal_cancel);
        appeal_remark = findViewById(R.id.appeal_remark);
        appeal_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //撤销
                cancelOrder(fid);
            }
        });
        appeal_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //放行
                confirm_dialog();
            }
        });
        appeal_proof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otc_order_model == null) {
                    return;
                }
                // Request code 1000 is matched in onActivityResult; the numeric id and type are
                // sent as strings.
                Intent intent = new Intent(Otc_ad_appeal_Activity.this, Otc_create_appeal_Activity.class);
                intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                intent.putExtra("type", String.valueOf(otc_order_model.getFtype()));
                startActivityForResult(intent,1000);
            }
        });
        // The two calls do not depend on each other; each callback updates only its own views, and
        // the model is read later only by the cancel and release paths.
        queryOrderInfo(fid);
        checkOrderAppeal(fid);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取广告单详情
     */
    public void queryOrderInfo(String fid){
        //第一步:填写URL
        url = NetUtil.getUrl("/app/v1/queryOrderInfo");
        //第二步:填写参数
        params = new TreeMap<>();
        // Sent through XRequest by path; the response arrives as a Map that is wrapped in a
        // JSONObject below.
        params.put("fid", fid);
        //第三步:发送请求信息
        XRequest.requestApiPost("/app/v1/queryOrderInfo",params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result)  {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 200 is handled; any other code leaves the screen unchanged with no
                    // message, and a missing "data" or "otcOrder" makes getJSONObject throw into
                    // the catch below.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject otcOrder  = data.getJSONObject("otcOrder");
                        // The model is assigned before parsing, so if a later step throws,
                        // otc_order_model stays non-null but only partly filled and none of the
                        // text views are set.
                        otc_order_model = new Otc_Order_Model();
                        otc_order_model.setFid(otcOrder.optInt("fid",0));
                        otc_order_model.setForderid(otcOrder.optString("forderid",""));
                        otc_order_model.setFadvertise(otcOrder.optInt("fadvertise",0));
                        otc_order_model.setFbussinessid(otcOrder.optInt("fbussinessid",0));
                        otc_order_model.setFuserid(otcOrder.optInt("fuserid",0));
                        otc_order_model.setFreference(otcOrder.optInt("freference",0));
                        otc_order_model.setFcoinid(otcOrder.optInt("fcoinid",0));
                        otc_order_model.setCoinName(otcOrder.optString("coinName",""));
                        otc_order_model.setFcurrency(otcOrder.optInt("fcurrency",0));
                        otc_order_model.setCurrencyName(otcOrder.optString("currencyName",""));
                        otc_order_model.setFtype(otcOrder.optInt("ftype",0));
                        otc_order_model.setFstatus(otcOrder.optInt("fstatus",0));
                        otc_order_model.setFstatusbackup(otcOrder.optInt("fstatusbackup",0));
                        // Money fields are parsed from strings into BigDecimal so decimals stay
                        // exact; a missing key becomes "0", but a non-numeric string such as ""
                        // makes the constructor throw NumberFormatException, which is caught
                        // below.
                        otc_order_model.setFprice(new BigDecimal(otcOrder.optString("fprice","0")));
                        otc_order_model.setFcount(new BigDecimal(otcOrder.optString("fcount","0")));
                        otc_order_model.setFamount(new BigDecimal(otcOrder.optString("famount","0")));
                        otc_order_model.setFcreatetime(otcOrder.optString("fcreatetime",""));
                        otc_order_model.setFpaytime(otcOrder.optString("fpaytime",""));
                        otc_order_model.setFcompletetime(otcOrder.optString("fcompletetime",""));
                        otc_order_model.setFfees(new BigDecimal(otcOrder.optString("ffees","0")));
                        otc_order_model.setFuid(otcOrder.optInt("fuid",0));
                        otc_order_model.setUsername(otcOrder.optString("username",""));
                        otc_order_model.setShowpaid(otcOrder.optBoolean("showpaid",false));
                        otc_order_model.setShowallow(otcOrder.optBoolean("showallow",false));
                        otc_order_model.setCreateTimeStamp(otcOrder.optString("createTimeStamp","0"));
                        otc_order_model.setCreateTimeLong(otcOrder.optLong("createTimeLong",0));
                        // No separator between value and unit: famount 100.00 with currencyName
                        // "USD" shows "100.00USD"; price 6.50 with coin "XYZ" shows "6.50
                        // USD/XYZ".
                        otc_appeal_amount.setText(otc_order_model.getFamount()+otc_order_model.getCurrencyName());
                        otc_appeal_count.setText(otc_order_model.getFcount()+otc_order_model.getCoinName());
                        otc_appeal_no.setText(otc_order_model.getForderid());
                        otc_appeal_price.setText(otc_order_model.getFprice()+" "+otc_order_model.getCurrencyName()+"/"+otc_order_model.getCoinName());
                        // Two title phrasings chosen by ftype and by which party fuid matches:
                        // ftype 0 with fuid equal to fuserid, or ftype 1 with fuid equal to
                        // fbussinessid, uses text_from with the buy text; the opposite pairings
                        // use text_otc_to with the sale text. With any other ftype, or a fuid
                        // matching neither id, the title is left unchanged.
                        if(otc_order_model.getFtype() == 0 && otc_order_model.getFuid().intValue() == otc_order_model.getFuserid()){
                            setBarTitle(getResources().getText(R.string.text_from)+" "+otc_order_model.getUsername()+" "+getResources().getText(R.string.trade_detail_buy_text)+" "+otc_order_model.getCoinName());
                        } else if (1 == otc_order_model.getFtype() && otc_order_model.getFuid().intValue() == otc_order_model.getFuserid()) {
                            setBarTitle(getResources().getText(R.string.text_otc_to)+" "+otc_order_model.getUsername()+" "+getResources().getText(R.string.trade_detail_sale_text)+" "+otc_order_model.getCoinName());
                        } else if (0 == otc_order_model.getFtype() && otc_order_model.getFuid().intValue() == otc_order_model.getFbussinessid()) {
                            setBarTitle(getResources().getText(R.string.text_otc_to)+" "+otc_order_model.getUsername()+" "+getResources().getText(R.string.trade_detail_sale_text)+" "+otc_order_model.getCoinName());
                        } else if (1 == otc_order_model.getFtype() && otc_order_model.getFuid().intValue() == otc_order_model.getFbussinessid() ) {
                            setBarTitle(getResources().getText(R.string.text_from)+" "+otc_order_model.getUsername()+" "+getResources().getText(R.string.trade_detail_buy_text)+" "+otc_order_model.getCoinName());
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                // Failures show the transport message as a toast; needLogin takes no action here
                // or in the other requests.
                ToastUtil.show(Otc_ad_appeal_Activity.this.mContext,message);
            }

            @Override
            public void needLogin() {

            }
        });
    }

    /**
     * Loads the appeal record for the order by GET and uses it only to set action visibility and
     * the remark text.
     */
    public void checkOrderAppeal(String fid){
        //第一步:填写URL
        url = NetUtil.getUrl("/app/v1/otc/checkOrderAppeal");
        //第二步:填写参数
        params = new TreeMap<>();
        params.put("fid", fid);
        //第三步:发送请求信息
        XRequest.requestApiGet("/app/v1/otc/checkOrderAppeal",params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result)  {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // As with the order request, non-200 codes are ignored, so the three actions
                    // keep whatever visibility the layout gave them.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Otc_Appeal_Model otc_appeal_model = new Otc_Appeal_Model();
                        otc_appeal_model.setFid(data.optInt("fid",0));
                        otc_appeal_model.setFappealdes(data.optString("fappealdes",""));
                        otc_appeal_model.setFappealdesresp(data.optString("fappealdesresp",""));
                        otc_appeal_model.setFcomplainantid(data.optInt("fcomplainantid",0));
                        otc_appeal_model.setFcomplainantName(data.optString("fcomplainantName",""));
                        otc_appeal_model.setFcreatetime(data.optString("fcreatetime",""));
                        otc_appeal_model.setForderid(data.optInt("forderid",0));
                        otc_appeal_model.setForderidVO(data.optString("forderidVO",""));
                        otc_appeal_model.setFphone(data.optString("fphone",""));
                        otc_appeal_model.setFremark(data.optString("fremark",""));
                        otc_appeal_model.setFrespondentid(data.optInt("frespondentid",0));
                        otc_appeal_model.setFrespondentName(data.optString("frespondentName",""));
                        otc_appeal_model.setFresult(data.optInt("fresult",0));
                        otc_appeal_model.setFreviewlevel(data.optInt("freviewlevel",0));
                        otc_appeal_model.setFstatus(data.optInt("fstatus",0));
                        otc_appeal_model.setFtype(data.optInt("ftype",0));
                        otc_appeal_model.setFtyperesp(data.optInt("ftyperesp",0));
                        otc_appeal_model.setFupdatetime(data.optString("fupdatetime",""));
                        otc_appeal_model.setHandleResult(data.optInt("handleResult",0));
                        // At most one action is shown: status 0 shows proof, 2 shows release, 3
                        // shows cancel; 1 and any other value hide all three. A missing "fstatus"
                        // reads as 0 through optInt, which shows proof.
                        int fstatus = otc_appeal_model.getFstatus();
                        switch (fstatus){
                            case 0:
                                appeal_proof.setVisibility(View.VISIBLE);
                                appeal_cancel.setVisibility(View.GONE);
                                appeal_release.setVisibility(View.GONE);
                                break;
                            case 1:
                                appeal_proof.setVisibility(View.GONE);
                                appeal_cancel.setVisibility(View.GONE);
                                appeal_release.setVisibility(View.GONE);
                                break;
                            case 2:
                                appeal_proof.setVisibility(View.GONE);
                                appeal_cancel.setVisibility(View.GONE);
                                appeal_release.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                appeal_proof.setVisibility(View.GONE);
                                appeal_cancel.setVisibility(View.VISIBLE);
                                appeal_release.setVisibility(View.GONE);
                                break;
                            default:
                                appeal_proof.setVisibility(View.GONE);
                                appeal_cancel.setVisibility(View.GONE);
                                appeal_release.setVisibility(View.GONE);
                                break;
                        }
                        // Values 0 to 4 each pick their own remark string and anything else falls
                        // back to order_appealing_remark; a missing "handleResult" reads as 0 and
                        // shows remark0.
                        int handleResult = otc_appeal_model.getHandleResult();
                        switch (handleResult){
                            case 0:
                                appeal_remark.setText(R.string.order_appealing_remark0);
                                break;
                            case 1:
                                appeal_remark.setText(R.string.order_appealing_remark1);
                                break;
                            case 2:
                                appeal_remark.setText(R.string.order_appealing_remark2);
                                break;
                            case 3:
                                appeal_remark.setText(R.string.order_appealing_remark3);
                                break;
                            case 4:
                                appeal_remark.setText(R.string.order_appealing_remark4);
                                break;
                            default:
                                appeal_remark.setText(R.string.order_appealing_remark);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(Otc_ad_appeal_Activity.this.mContext,message);
            }

            @Override
            public void needLogin() {

            }
        });
    }


    /**
     * 取消订单
     */
    public void cancelOrder(String fid){
        //第二步:填写参数
        params = new TreeMap<>();
        // Cancelling sends only the order id and asks for no confirmation or password, unlike
        // release.
        params.put("fid", fid);
        //第三步:发送请求信息
        XRequest.requestApiPost("/app/v1/cancelOrder",params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result)  {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 200 the cancel screen gets the order as string extras, where "num"
                    // carries forderid, "code" freference and "time" createTimeStamp; this screen
                    // then finishes and the toast is shown through mContext. Other codes show
                    // nothing.
                    if (jsonObject.getInt("code") == 200) {
                        Intent intent = new Intent(Otc_ad_appeal_Activity.this, Otc_ad_cancel_Activity.class);
                        // Unlike commitOrder, the id sent on here comes from the loaded model
                        // rather than the intent string.
                        intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                        intent.putExtra("amount", String.valueOf(otc_order_model.getFamount()));
                        intent.putExtra("count", String.valueOf(otc_order_model.getFcount()));
                        intent.putExtra("price", String.valueOf(otc_order_model.getFprice()));
                        intent.putExtra("num", String.valueOf(otc_order_model.getForderid()));
                        intent.putExtra("code", String.valueOf(otc_order_model.getFreference()));
                        intent.putExtra("time", String.valueOf(otc_order_model.getCreateTimeStamp()));
                        intent.putExtra("account", String.valueOf(otc_order_model.getUsername()));
                        intent.putExtra("currency", String.valueOf(otc_order_model.getCurrencyName()));
                        intent.putExtra("coin", String.valueOf(otc_order_model.getCoinName()));
                        intent.putExtra("type", String.valueOf(otc_order_model.getFtype()));
                        intent.putExtra("uid", String.valueOf(otc_order_model.getFuserid()));
                        intent.putExtra("busId",  String.valueOf(otc_order_model.getFbussinessid()));
                        startActivity(intent);
                        finish();
                        ToastUtil.show(Otc_ad_appeal_Activity.this.mContext,getResources().getString(R.string.string_canceled));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(Otc_ad_appeal_Activity.this.mContext,message);
            }

            @Override
            public void needLogin() {

            }
        });
    }


    /**
     * 放行单
     */
    public void commitOrder(String pwd){
        //第一步:填写URL
        url = NetUtil.getUrl("/app/v1/commitOrder");
        //第二步:填写参数
        params = new TreeMap<>();
        params.put("fid", fid);
        // The release always sends fstatus "2" together with the order id from the intent.
        params.put("fstatus", "2");
        // The password entered in the dialog is hashed with MD5Util.encrypt before it goes into
        // the parameters; only the hash is sent.
        params.put("tradepassword", MD5Util.encrypt(pwd));
        //第三步:发送请求信息
        XRequest.requestApiPost("/app/v1/commitOrder",params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result)  {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 200 opens the completion screen with the same extras as the cancel path
                    // and closes this one; 901 shows the wrong trade password message; every other
                    // code shows a generic failure. On the two error toasts the dialog stays open
                    // so the password can be entered again.
                    if (jsonObject.getInt("code") == 200) {
                        Intent intent = new Intent(Otc_ad_appeal_Activity.this, Otc_ad_complete_Activity.class);
                        // The "fid" extra here is the intent's id string, not the model's numeric
                        // fid.
                        intent.putExtra("fid", fid);
                        intent.putExtra("amount", String.valueOf(otc_order_model.getFamount()));
                        intent.putExtra("count", String.valueOf(otc_order_model.getFcount()));
                        intent.putExtra("price", String.valueOf(otc_order_model.getFprice()));
                        intent.putExtra("num", String.valueOf(otc_order_model.getForderid()));
                        intent.putExtra("code", String.valueOf(otc_order_model.getFreference()));
                        intent.putExtra("time", String.valueOf(otc_order_model.getCreateTimeStamp()));
                        intent.putExtra("account", String.valueOf(otc_order_model.getUsername()));
                        intent.putExtra("currency", String.valueOf(otc_order_model.getCurrencyName()));
                        intent.putExtra("coin", String.valueOf(otc_order_model.getCoinName()));
                        intent.putExtra("type", String.valueOf(otc_order_model.getFtype()));
                        intent.putExtra("uid", String.valueOf(otc_order_model.getFuserid()));
                        intent.putExtra("busId",  String.valueOf(otc_order_model.getFbussinessid()));
                        startActivity(intent);
                        finish();
                    }else if (jsonObject.getInt("code") == 901) {
                        ToastUtil.show(Otc_ad_appeal_Activity.this,getResources().getString(R.string.text_trade_pass_error));
                    }else {
                        ToastUtil.show(Otc_ad_appeal_Activity.this,getResources().getString(R.string.text_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(Otc_ad_appeal_Activity.this.mContext,message);
            }

            @Override
            public void needLogin() {

            }
        });
    }

    /**
     * 放行的弹框
     */
    private void confirm_dialog() {
        // Each release tap inflates a fresh otc_order_pay_dialog and overwrites the dialog,
        // inflate, button and input fields with the new views.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflate = inflater.inflate(R.layout.otc_order_pay_dialog, null);
        otc_hideButton = (Button) inflate.findViewById(R.id.otc_order_confrim_exit);
        otc_confirmButton = (Button) inflate.findViewById(R.id.otc_order_confrim_confirm);
        otc_input_password = inflate.findViewById(R.id.otc_input_password);

        otc_hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() only hides the window; the next release tap builds and shows a new dialog
                // rather than reusing this one.
                dialog.hide();
            }
        });
        otc_confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows the prompt toast and sends nothing; input made only of spaces
                // is not empty and is sent and hashed as typed.
                String password = otc_input_password.getText().toString();
                if(password ==null || password.isEmpty()){
                    Toast.makeText(Otc_ad_appeal_Activity.this,getResources().getString(R.string.trade_input_pwd),Toast.LENGTH_SHORT).show();
                }else{
                    // Does not close the dialog; it stays up until the response either leaves this
                    // screen or shows an error.
                    commitOrder(password);
                }
            }
        });
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        // Bottom gravity and a MATCH_PARENT width turn the dialog into a full-width sheet along
        // the screen's bottom edge, using the ActionSheetDialogStyle theme passed above.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // The content view and window attributes are set before show(), so the dialog first
        // appears already sized and placed.
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the proof screen (request 1000) closes this screen; any other
        // result returns here without reloading the order or the appeal.
        if(requestCode == 1000 && resultCode==RESULT_OK){
            finish();
        }
    }
}
