/*
 * Lets a signed-in user bind a withdrawal bank card. On start it reads the user's phone and
 * Google-authenticator binding flags to show or hide the matching code fields, and it queues a
 * request that fills the bank list. The user picks a bank in ChoiceBankActivity and a province,
 * city and district in a three-wheel picker built from an XML asset, then requests an SMS or voice
 * code. Submitting validates the fields, then builds a signed, encrypted request. The replies come
 * back through Handler messages, which update the countdown button, show the upload toast, or
 * finish the activity with RESULT_OK.
 */
package com.quarito.app.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.view.widget.XmlParserHandler;
import com.quarito.app.view.widget.adapters.ArrayWheelAdapter;
import com.quarito.app.view.widget.model.CityModel;
import com.quarito.app.view.widget.model.DistrictModel;
import com.quarito.app.view.widget.model.ProvinceModel;
import com.quarito.app.view.widget.views.OnWheelChangedListener;
import com.quarito.app.view.widget.views.WheelView;
import com.quarito.app.wallet.model.BankInfosModel;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for every button and as the change listener for all three
 * picker wheels, so onClick and onChanged switch on which view sent the event.
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;
    private TextView mSure;
    private RelativeLayout mAreaChoiceLay;
    private TextView mChoiceCancel;
    private TextView mChoiceSure;
    private LinearLayout mChoiceView;
    private TextView mBankType;
    private Intent mIntent = null;
    private String mBankName;
    /**
     * Holds the selected bank's id as text, "0" until ChoiceBankActivity returns one. It is sent
     * both to that screen and as the bankid parameter.
     */
    private String mBankID = "0";
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mBankArea;
    /**
     * Filled once by the getBankList response and handed whole to ChoiceBankActivity. It stays
     * empty if that request fails or has not returned yet.
     */
    private List<BankInfosModel> mBankInfo;
    private EditText mBankNum;
    private EditText mUserName;
    private EditText mBankAddress;
    private EditText mIdentify;
    private TextView mGetIdentify;
    private Bundle bundle;
    /**
     * Read from the "BIND_BANK_TYPE" intent extra, defaulting to 0 when the extra is absent.
     */
    private int mBindType = 0;
    private RelativeLayout mLayoutContainer;
    private LinearLayout mGoogleIdentifyLay;
    private LinearLayout mPhoneIdentifyLay;
    private LinearLayout mChoiceAreaLay;
    private View mLineGoogle;
    private View mLineModifty;
    private LoadToast mLoadToast;
    /**
     * Both binding flags use 0 for unbound. They decide which code fields are shown and which code
     * may be left empty on submit.
     */
    private int mIsBindPhone;
    private int mIsBindGooGle;
    private EditText mGoogleIdentify;
    private LinearLayout mGetVoiceMsgLay;
    private TextView mGetVoiceMsg;
    /**
     * The current picker selection. It is seeded from the first entries of the XML and updated as
     * the wheels move, and its three names are sent as prov, city and dist.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String[] mProvinceDatas;
    /**
     * Lookup tables built by initProvinceDatas: province name to city names, city name to district
     * names, and district name to zip code.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * Keyed by district name alone, so two districts with the same name share one entry, and the
     * last one parsed wins.
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";
    /**
     * Sixty-second countdown for the code button, ticking once a second.
     */
    private TimeCount m_time;
    /**
     * Set to true only when the countdown finishes.
     */
    private boolean isVoiceSMS = false;
    /**
     * Static handle to the live instance, assigned in onCreate.
     */
    public static BindBankCardActivity bindBankCardActivity = null;
    /**
     * Shared by CommitBankMsg and getBankList. Each call overwrites both fields before building
     * its own request.
     */
    private JsonObjectRequest jsonObjectRequest;
    private SortedMap<String, String> params;
    /**
     * Takes what=0 messages carrying a server code and message, and what=33 code-request replies.
     * Any other what value goes to NetRequest.showLoading.
     */
    private Handler m_handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    Bundle bundle = message.getData();
                    ToastUtil.show(BindBankCardActivity.this, bundle.getString("msg"));
                    if (bundle.getInt("code") == 200) {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(BindBankCardActivity.this, "" + getResources().getText(R.string.exit_tip));
                        finish();

                    } else {
                        ToastUtil.show(BindBankCardActivity.this, bundle.getString("msg"));
                    }
                    break;
                // What=33 messages are the ones built by requestPhoneCodeVResponse. A code of 300
                // runs the countdown's finish step at once, which re-enables the button and
                // reveals the voice option.
                case 33:
                    Bundle bundle33 = message.getData();
                    if (bundle33.getInt("code") == 300) {
                        m_time.onFinish();
                    }
                    ToastUtil.show(BindBankCardActivity.this, bundle33.getString("msg"));
                    break;
                default:
                    // Here the what value itself serves as the status passed to
                    // NetRequest.showLoading.
                    NetRequest.showLoading(mContext, null, message.what);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindbank);
        mContext = this;
        bindBankCardActivity = this;
        // initView has to run first, because initData attaches a listener to mLayoutContainer,
        // which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);
        mChoiceView = (LinearLayout) findViewById(R.id.choice_area_view);
        mBankArea = (TextView) findViewById(R.id.choice_bank_area);
        mBankType = (TextView) findViewById(R.id.choice_bank);
        mBankNum = (EditText) findViewById(R.id.init_banknum);
        mUserName = (EditText) findViewById(R.id.init_username);
        mBankAddress = (EditText) findViewById(R.id.init_bankaddress);
        mIdentify = (EditText) findViewById(R.id.init_identify);
        mGoogleIdentify = (EditText) findViewById(R.id.google_identify_code);
        mGetIdentify = (TextView) findViewById(R.id.get_identify);
        mLayoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mGoogleIdentifyLay = (LinearLayout) findViewById(R.id.google_identify_lay);
        mPhoneIdentifyLay = (LinearLayout) findViewById(R.id.identify_lay);
        mChoiceAreaLay = (LinearLayout) findViewById(R.id.choice_card_address_lay);
        mLineGoogle = findViewById(R.id.line_gray_google);
        mLineModifty = findViewById(R.id.line_gray_modifty);
        mGetIdentify.setOnClickListener(this);
        mSure = (TextView) findViewById(R.id.commit);
        mBankType.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mChoiceAreaLay.setOnClickListener(this);
        mAreaChoiceLay = (RelativeLayout) findViewById(R.id.area_choice_lay);
        mChoiceCancel = (TextView) findViewById(R.id.area_choice_cancel);
        mChoiceSure = (TextView) findViewById(R.id.area_choice_sure);
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mChoiceCancel.setOnClickListener(this);
        mChoiceSure.setOnClickListener(this);
        mBankInfo = new ArrayList<BankInfosModel>();
        setBarTitle(getResources().getString(R.string.text_add_bank));
        // The binding flags and real name come from the singleton user profile, so a user must
        // already be loaded before this screen opens.
        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
        mUserName.setText(UserInfoModel.getInstance().getM_userInfo().getM_realName());
        //判断是否绑定手机 0：未绑定
        if (mIsBindPhone == 0) {
            mPhoneIdentifyLay.setVisibility(View.GONE);
            mLineModifty.setVisibility(View.GONE);
        } else {
            mPhoneIdentifyLay.setVisibility(View.VISIBLE);
            mLineModifty.setVisibility(View.VISIBLE);
        }
        //判断是否绑定谷歌验证码
        if (mIsBindGooGle == 0) {
            mGoogleIdentifyLay.setVisibility(View.GONE);
            mLineGoogle.setVisibility(View.GONE);
        } else {
            mGoogleIdentifyLay.setVisibility(View.VISIBLE);
            mLineGoogle.setVisibility(View.VISIBLE);
        }
        // 60000 ms total at 1000 ms steps gives about sixty onTick calls before onFinish.
        m_time = new TimeCount(60000, 1000);
        mLoadToast = new LoadToast(mContext);
        mLoadToast.setText(getResources().getString(R.string.text_is_upload));
        mLoadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
        mLoadToast.setProgressColor(getResources().getColor(R.color.Main)).setTextColor(getResources().getColor(R.color.white));
        // Shifts the upload toast down by a quarter of the screen height. On a 1920-pixel-high
        // screen that is 480 pixels.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int mScreenHeight = outMetrics.heightPixels;
        mLoadToast.setTranslationY(mScreenHeight / 4);

        // mBindType stays 0 unless the launching intent carries the extra.
        if (getIntent() != null) {
            mBindType = getIntent().getIntExtra("BIND_BANK_TYPE", 0);
        }
    }

    private void initData() {
        // The bank list is requested as soon as the screen opens, so ChoiceBankActivity normally
        // gets a filled list.
        BaseApplication.getHttpQueues().add(getBankList());
        // Tapping empty space in the root layout hides the soft keyboard.
        mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ClickUtil drops taps that come too close together, so double taps do not queue duplicate
        // code or submit requests.
        if (ClickUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.get_msg_voice:
                // Asks for a voice code. The true flag selects voice, and the reply goes to
                // handlers, which starts the countdown on success.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(true, 10, handlers));
                break;
            // Asks for a text-message code through the same call with false. Its result is also
            // handled by handlers.
            case R.id.get_identify:
                //到网络获取手机验证码
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 10, handlers));
                break;
            case R.id.commit:
                // Checks run in a fixed order, and the first failure shows its own hint and stops:
                // bank, card number, card length, holder name, area, then branch address.
                String strBankType = mBankType.getText().toString();
                String strBankNum = mBankNum.getText().toString();
                String strUserName = mUserName.getText().toString();
                String strBankAddress = mBankAddress.getText().toString();
                String strGoogleIdentify = mGoogleIdentify.getText().toString();
                String strIdentify = mIdentify.getText().toString();
                String strBankArea = mBankArea.getText().toString();
                if (StringUtil.isEmpty(strBankType)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_choice_bank));
                    return;
                } else if (StringUtil.isEmpty(strBankNum)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_insert_banknum));
                    return;
                } else if (strBankNum.length() < 16) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_banknum_length));
                    return;
                } else if (StringUtil.isEmpty(strUserName)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_insert_bankowner));
                    return;
                } else if (StringUtil.isEmpty(strBankArea)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_insert_bankarea));
                    return;
                } else if (StringUtil.isEmpty(strBankAddress)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_insert_bankaddress));
                    return;
                } else if (StringUtil.isEmpty(strGoogleIdentify)) {
                    // With the Google code empty, the submit goes through only when Google is
                    // unbound. It then sends whatever phone code was typed, possibly empty, with
                    // an empty Google code.
                    if (mIsBindGooGle == 0) {//0：未绑定
                        BaseApplication.getHttpQueues().add(CommitBankMsg(strUserName, strBankNum, mBankID, strBankAddress, strIdentify, "", mCurrentProviceName, mCurrentCityName, mCurrentDistrictName));
                        mLoadToast.show();
                    } else {
                        ToastUtil.show(mContext, getResources().getString(R.string.text_insert_googlemodifty));
                        return;
                    }
                } else {//谷歌验证码非空
                    // With the Google code filled and the phone code empty, the submit is allowed
                    // only when no phone is bound. The phone code is then sent empty.
                    if (StringUtil.isEmpty(strIdentify)) {
                        if (mIsBindPhone == 0) {//0：未绑定
                            BaseApplication.getHttpQueues().add(CommitBankMsg(strUserName, strBankNum, mBankID, strBankAddress, "", strGoogleIdentify, mCurrentProviceName, mCurrentCityName, mCurrentDistrictName));
                            mLoadToast.show();
                        } else {
                            ToastUtil.show(mContext, getResources().getString(R.string.text_bindbank_identifying_hint));
                            return;
                        }
                    } else {//手机验证码非空
                        // Both codes are filled here, so both are sent whatever the binding flags
                        // say.
                        BaseApplication.getHttpQueues().add(CommitBankMsg(strUserName, strBankNum, mBankID, strBankAddress, strIdentify, strGoogleIdentify, mCurrentProviceName, mCurrentCityName, mCurrentDistrictName));
                        mLoadToast.show();
                    }
                }
                break;
            case R.id.choice_bank:
                mIntent = new Intent(mContext, ChoiceBankActivity.class);
                bundle = new Bundle();
                // The bank list travels as a Serializable extra. The cast relies on the runtime
                // list being an ArrayList, which initView creates.
                bundle.putSerializable("data", (Serializable) mBankInfo);
                mIntent.putExtras(bundle);
                mIntent.putExtra("bankid", mBankID);
                startActivityForResult(mIntent, 100);
                break;
            case R.id.choice_card_address_lay:
                // Hides the keyboard before the area overlay slides in, so the keyboard does not
                // cover the wheels.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                mAreaChoiceLay.setVisibility(View.VISIBLE);
                mChoiceView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.animation_in);
                mChoiceView.startAnimation(animation);
                // Raises the overlay and the wheel panel above sibling views so they draw on top
                // of the form.
                mAreaChoiceLay.bringToFront();
                mChoiceView.bringToFront();
                // Re-parses the XML asset each time the picker opens. Because the maps are keyed
                // by name, a re-parse overwrites entries instead of duplicating them.
                setUpData();
                // This empty listener makes the overlay consume taps, so a touch outside the
                // wheels does not reach the form underneath.
                mAreaChoiceLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.area_choice_cancel:
                // Cancel keeps the previous area text. The wheels' current names stay in the
                // fields, though, and a later submit still sends them.
                mAreaChoiceLay.setVisibility(View.GONE);
                Animation out = AnimationUtils.loadAnimation(mContext, R.anim.animation_out);
                mChoiceView.startAnimation(out);
                mChoiceView.setVisibility(View.GONE);
                break;
            case R.id.area_choice_sure:
                mAreaChoiceLay.setVisibility(View.GONE);
                // Joins the three names with no separator. A province "A", city "B" and district
                // "C" give "ABC".
                mBankArea.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                break;
            default:
                break;
        }
    }


    //上传绑定银行卡信息
    public JsonObjectRequest CommitBankMsg(String strUserName, String strBankNum, String strBankType, String strBankAddress, String strIdentify, String strGoogleIdentify, String strProvice, String strCity, String strArea) {

        // A TreeMap keeps the keys sorted, which gives the signature and the query string a stable
        // parameter order.
        params = new TreeMap<String, String>();
        // Each value is passed through NUtil.encryptPar before signing. The bankid entry takes
        // strBankType, which callers fill with mBankID.
        params.put("account", NUtil.encryptPar(strBankNum)); //银行账号
        params.put("address", NUtil.encryptPar(strBankAddress)); //银行地址
        params.put("prov", NUtil.encryptPar(strProvice));//省份
        params.put("city", NUtil.encryptPar(strCity));//城市
        params.put("dist", NUtil.encryptPar(strArea));//区域
        params.put("bankid", NUtil.encryptPar(strBankType));//银行ID
        params.put("username", NUtil.encryptPar(strUserName)); //真实姓名
        params.put("phoneCode", NUtil.encryptPar(strIdentify));//短信验证码
        params.put("googleCode", NUtil.encryptPar(strGoogleIdentify));//谷歌验证码

        //进行签名
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        //汉字转码
        params.remove("prov");
        // The signature was already computed over the encrypted forms of all nine entries. These
        // five entries are now replaced, so only the query string changes and the signature does
        // not.
        params.remove("city");
        params.remove("dist");
        params.remove("address");
        params.remove("username");
        // The five text fields go into the URL as UTF-8 URL-encoded plain values instead of
        // encrypted ones. If encoding threw, the removed keys would simply be missing.
        try {
            params.put("prov", URLEncoder.encode(strProvice, "UTF-8")); //省份
            params.put("city", URLEncoder.encode(strCity, "UTF-8")); //城市
            params.put("dist", URLEncoder.encode(strArea, "UTF-8")); //区域
            params.put("address", URLEncoder.encode(strBankAddress, "UTF-8")); //银行卡地址
            params.put("username", URLEncoder.encode(strUserName, "UTF-8")); //用户名

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        NetUtil.getInstance();
        // The sorted parameters are appended to the path as a query string, even though the
        // request is sent as a POST.
        String url = NetUtil.getUrl(String.format("/app/v1/addUserWithdrawBankInfo.shtml?%s", NUtil.getParams(params)));
        // CookieJsonRequest carries the signature and access key alongside the request. Both
        // callbacks report to the handler field, not to m_handler.
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Builds a what=0 message with the server code. On 200 the message
                            // text is toasted right here and is not put in the bundle, so handler
                            // has no text to show for success.
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                String desc = response.getString("msg");
                                ToastUtil.show(mContext, desc);
                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are passed to VolleyErrorHelper, which reports through
                        // handler. A message with any what other than 0 shows the error toast.
                        VolleyErrorHelper.doError(handler, error);
                    }
                });

        // Applies the shared retry policy to this request.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;

    }

    //获取银行列表
    public JsonObjectRequest getBankList() {

        // The bank list call has no parameters, so the signature covers an empty map.
        params = new TreeMap<String, String>();
        //进行签名
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        String url = NetUtil.getUrl(String.format("/app/v1/getWithdrawBankInfoList.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any code other than 200 shows the server message, and the list stays
                            // empty.
                            if (response.getInt("code") == 200) {
                                // "data" is read as a string and then parsed as a JSON array. Each
                                // element needs "fcnname" and "fid", or the exception ends the
                                // loop and keeps only the entries added so far.
                                JSONArray array = new JSONArray(response.getString("data"));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    BankInfosModel model = new BankInfosModel();
                                    model.setBankName(obj.getString("fcnname"));
                                    model.setId(obj.getInt("fid"));
                                    // Appends to the list without clearing it first. This is
                                    // correct for the single call made in initData.
                                    mBankInfo.add(model);
                                }
                            } else {
                                ToastUtil.show(mContext, response.getString("msg"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    // Failures are ignored, which leaves mBankInfo empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;

    }

    /**
     * Receives the results of SMS and voice code requests. It dismisses the loading indicator
     * first, whatever the outcome.
     */
    private Handler handlers = new Handler() {
        public void handleMessage(Message message) {
            dismissLoading();
            switch (message.what) {
                case 0:
                    Bundle bundle = message.getData();
                    if (bundle.getInt("code") == 200) {
                        // Starts the 60-second countdown only after the server has accepted the
                        // code request.
                        m_time.start();
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        // Codes 401 and 402 clear the login and open LoginActivity with request
                        // code 10005. No branch in onActivityResult handles that code.
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns a code-request reply into a what=33 message for the given handler. Parse errors are
     * swallowed and no message is sent.
     */
    private void requestPhoneCodeVResponse(Handler handler, JSONObject response) {
        try {
            Message msg = handler.obtainMessage();
            msg.what = 33;
            bundle = new Bundle();
            bundle.putInt("code", response.getInt("code"));
            // Only codes 200, 401 and 300 copy the server message. For any other code the bundle
            // carries the code alone.
            switch (response.getInt("code")) {
                case 200:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 401:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 300:
                    bundle.putString("msg", response.getString("msg"));
                    break;
            }
            msg.setData(bundle);
            handler.sendMessage(msg);
        } catch (Exception ex) {

        }
    }

    /**
     * Handles the bind-card submission started by CommitBankMsg. The upload toast shown in onClick
     * ends here as success or error on every path.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    Bundle bundle = message.getData();
                    if (bundle.getInt("code") == 200) {
                        // On success the toast's success state shows for one second, then the
                        // activity returns RESULT_OK and closes.
                        mLoadToast.success();
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mIntent = new Intent();
                                        setResult(Activity.RESULT_OK, mIntent);
                                        finish();
                                    }
                                }, 1000);
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                        // Codes 401 and 402 clear the login but leave this screen open, showing
                        // only the logout hint.
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, "" + getResources().getText(R.string.exit_tip));
                        mLoadToast.error();
                    } else {
                        mLoadToast.error();
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                default:
                    // Covers error messages from VolleyErrorHelper. Their what value is passed on
                    // to NetRequest.showLoading.
                    mLoadToast.error();
                    NetRequest.showLoading(mContext, null, message.what);
                    break;
            }
        }

        ;
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the bank chooser. The selection is applied only when it returns
        // RESULT_OK with data.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mBankName = data.getStringExtra("bankname");
                // The id arrives as a string, matching how mBankID was passed in as the "bankid"
                // extra.
                mBankID = data.getStringExtra("bankid");
                mBankType.setText(mBankName);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * wheel滚动监听
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the province wheel rebuilds the city and district wheels, and moving the city
        // wheel rebuilds the district wheel. Moving the district wheel only updates the name and
        // zip.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // Uses newValue as an index into the current city's district array, so it relies on
            // mCurrentCityName matching the adapter on screen.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    private void setUpData() {
        // The maps must be built before any adapter is set, because updateCities reads
        // mProvinceDatas and the maps.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already calls updateAreas, so the second call repeats the same reset to the
        // first district.
        updateCities();
        updateAreas();
    }

    protected void initProvinceDatas() {
        AssetManager asset = getAssets();
        try {
            // The picker data comes from the province_data.xml asset, parsed by XmlParserHandler
            // with SAX.
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // The stream is closed only after a successful parse. Any failure jumps to the catch
            // below.
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // The first province, its first city and that city's first district become the
                // starting selection.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();
                }
            }
            // If the handler returned null, this line throws and the catch below leaves the arrays
            // and maps as they were.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    // Each district name is recorded in the zip map and in the name array that is
                    // later stored under its city.
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // 区/县对于的邮编，保存到mZipcodeDatasMap
                        mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Catches Throwable, so a missing asset, malformed XML or null lists only print a
            // stack trace.
            e.printStackTrace();
        }
    }

    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // Looks up the chosen city through the current province. updateCities must set
        // mCurrentProviceName before this runs.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        // If a city has no district entry, the wheel shows a single blank item.
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // Each city change resets the district wheel to its first entry, and the name and zip
        // follow that entry.
        mViewDistrict.setCurrentItem(0);
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // The wheel index points straight into mProvinceDatas, whose order matches the adapter set
        // in setUpData.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // The city wheel is reset to its first item before updateAreas reads its position.
        mViewCity.setCurrentItem(0);
        // Updates mCurrentCityName and the district wheel for the new province.
        updateAreas();
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }


    /**
     * Inner class, so it changes the activity's button views directly as the timer runs.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the minute runs out, the code button re-enables with "send again" text, and the
            // voice-code option appears and can be tapped.
            isVoiceSMS = true;
            mGetIdentify.setText(getResources().getString(R.string.send_again));
            mGetIdentify.setEnabled(true);
            mGetIdentify.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mGetIdentify.setEnabled(false);
            // Shows whole seconds left. millisUntilFinished of 59500 gives 59 followed by the
            // resource suffix, and the voice option cannot be clicked while the count runs.
            mGetIdentify.setText(millisUntilFinished / 1000 + getResources().getString(R.string.time_send_again));
            mGetIdentify.setPressed(true);
            mGetVoiceMsg.setClickable(false);
        }
    }
}
