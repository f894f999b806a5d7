/*
 * Runs a coin withdrawal screen. It loads the user's balances, the coin list and per-coin
 * withdrawal limits, lets the user switch coin from a title-bar popup, and lets the user pick an
 * address and, for BTC, a fee before validating the form and queuing a withdrawal request. Each
 * server call is a Volley POST carrying a SignUtil signature made from the user's access and
 * secret keys; its listener turns the JSON reply into a Message that one of the two Handler fields
 * processes by what code and by the bundle's "code". The coin currently chosen lives in shared
 * fields (mCoinShortName, mType, mCoinID, mCanuseCoin, mCashlimit) that the popup, the replies and
 * the submit path all read and overwrite. Limits can only be fetched after the coin list reply,
 * because that reply's handler resolves mCoinID first.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.charge.fragment.ChoiceFeesActivity;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.NewCoinCashAdapter;
import com.quarito.app.newadd.model.ChargeCoinModel;
import com.quarito.app.rlfr.CoinCashDataModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.NetRequest.VtrCoinTXRequest;
import com.quarito.app.wallet.activity.VtrCoinTXRecordsActivity;
import com.quarito.app.wallet.adapter.VtrCoinTXChoiseAdapter;
import com.quarito.app.wallet.model.PropertyInfo;
import com.quarito.app.wallet.model.PropertyModel;
import com.quarito.app.wallet.model.VirtulationTypesModel;
import com.quarito.app.wallet.model.VtrCoinsTypeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:加币提现
 */
public class NewCoinCashActivity extends BaseActivity implements View.OnClickListener {

    private boolean m_isOpen = false;
    private TextView m_scanEwm = null;


    private ListView m_coinList = null;
    private VtrCoinTXChoiseAdapter m_listViewAdapter = null;

    private DrawerLayout m_drawerLayout;

    private TextView m_kyVtrCoin = null;     //可用虚拟币
    private TextView m_frozenCoin = null;     //冻结虚拟币
    private EditText m_addrInput = null;     //地址输入框
    private EditText m_txAmountInput = null; //提现金额
    private EditText m_tradePwdInput = null;  //交易密码
    private EditText m_pcodeInput = null;  //短信验证码
    private EditText m_gcodeInput = null;  //谷歌验证码
    private Button m_getPcode = null; //获取验证码按钮

    private TextView m_txBtn = null; //提币按钮

    //虚拟币交易类型model
    private VirtulationTypesModel mTradeCoinInfo = null;

    //popupwind宽度
    private int popupWidth;

    /**
     * m_index and m_coinID record the position and id of the coin type picked in the what 43
     * branch of m_handler.
     */
    private int  m_index = -1,m_coinID;
    private Context mContext = null;
    /**
     * Coin id set from outside through setCoinId. The what 43 branch looks up the type with this
     * id and falls back to position 0 when none matches.
     */
    private int CoinID = 0;

    /**
     * Countdown for the SMS code button. It is created in initView and started only when a what 0
     * reply with code 200 reaches handlers.
     */
    private TimeCount m_pcodetimeCount;// 验证计数器
    private Intent mIntent = null;

    private String mCoinName;
    private String mCoinShortName;
    private List<PropertyInfo> mCoinListModel;
    private List<ChargeCoinModel> mCoinMsgModel;
    /**
     * Limits for the current coin, filled by getChargeMsg. A 0 in either bound switches that
     * bound's check off in onClick.
     */
    private CoinCashDataModel mCashlimit;
    private int mCoinID, mCoinAddressID;
    /** The address picked with mCoinAddressID, as the address field showed it. */
    private String mCoinAddress;
    /**
     * Balance used as the upper bound on the withdrawal amount. It is set from the coin's total,
     * the same figure shown as available.
     */
    private double mCanuseCoin;
    /**
     * 1, 2 or 3 as returned by coinType. The value 1 turns on the net-amount display in the text
     * watcher and the fee result.
     */
    private int mType;
    private LinearLayout mFeeLay,mDzLay,mGetVoiceMsgLay;
    private TextView mFeeText,mDzText,mGetVoiceMsg;
    /**
     * Fee value string sent with the withdrawal. It stays "0" until a fee is chosen in
     * ChoiceFeesActivity.
     */
    private String mFeeValuse = "0";
    /**
     * Fee subtracted to compute the BTC net amount. The default 0.0001 applies until a chosen fee
     * replaces it in onActivityResult.
     */
    private double mFeetext = 0.0001;

    private View mFeeLine, mDzLine, mLine,mPhoneLayLine;

    /**
     * params, url and jsonObjectRequest are shared scratch fields. Each request builder overwrites
     * them, so a builder's result must be taken from its return value and not read back from these
     * fields later.
     */
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before initView runs because initView calls mContext.getResources()
        // to set the input hints.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_coin_new);
        VtrCoinsTypeModel.getInstance().reset();    //重置虚拟币交易类model
        mContext = this;
        initView();
        initData();
    }

    /**
     * 输入框监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Recomputes the net amount shown for BTC on every edit. For example, with amount 0.5 and
        // the default fee 0.0001, 0.4999 is shown. If the amount does not exceed the fee, the
        // previous text stays. If the input is not a number, including empty, the raw text is
        // echoed.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s, so the value is the full current text.
            String num = m_txAmountInput.getText().toString();
            if (mType == 1) {
                if (isNumber(num)) {
                    if ((Double.parseDouble(num) - mFeetext) > 0) {
                        Double av = NUtil.sub(Double.parseDouble(num), mFeetext);
                        mDzText.setText("" + av);
                    }
                } else {
                    mDzText.setText(num);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    /**
     * initView
     */
    private void initView(){
        //手机短信layout下划线
        mPhoneLayLine = findViewById(R.id.line_modifty);
        //手机获取验证码
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        //获取语音验证码
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        // Tapping the voice-code link posts the same code request as the SMS button, with the
        // boolean flag set to true.
        mGetVoiceMsg.setOnClickListener(this);
        //btc到账数量
        mDzText = (TextView) findViewById(R.id.daozhang_num);
        //提现下划线
        mDzLine = findViewById(R.id.dz_line);
        mDzLay = (LinearLayout) findViewById(R.id.dz_lay);
        //谷歌下划线
        mLine = findViewById(R.id.line_google);
        //可用虚拟币数量
        m_kyVtrCoin =  (TextView) findViewById(R.id.ky_vtrcoin);
        //冻结虚拟币数量
        m_frozenCoin =  (TextView) findViewById(R.id.frozen_vtrcoin);
        //地址
        m_addrInput = (EditText) findViewById(R.id.vtrcoin_addr);
        //金额输入框
        m_txAmountInput = (EditText) findViewById(R.id.vtrcoin_amount);
        //交易密码及验证码输入框
        m_tradePwdInput = (EditText) findViewById(R.id.vtrcoin_tradepwd);
        m_pcodeInput = (EditText) findViewById(R.id.vtrcoin_pcode);
        m_gcodeInput = (EditText) findViewById(R.id.vtrcoin_gcode);
        //设置输入框类型
        m_addrInput.setInputType(InputType.TYPE_CLASS_TEXT);
        m_tradePwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        m_pcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        m_gcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        //设置输入框提示
        m_addrInput.setHint(mContext.getResources().getString(R.string.wallet_address));
        m_txAmountInput.setHint(mContext.getResources().getString(R.string.wallet_tx_mount));
        m_tradePwdInput.setHint(mContext.getResources().getString(R.string.wallet_trade_pwd));
        m_pcodeInput.setHint(mContext.getResources().getString(R.string.wallet_phone_code));
        m_gcodeInput.setHint(mContext.getResources().getString(R.string.wallet_google_code));
        //设置输入框的小数点位
        NUtil.setDecimalDigits(4,m_txAmountInput);
        //二维码扫描
        m_scanEwm = (TextView) findViewById(R.id.scan_ewm);
        //获取短信验证码
        m_getPcode = (Button) findViewById(R.id.vtrcoin_pcode_btn);
        //提现按钮
        m_txBtn = (TextView) findViewById(R.id.vtrcode_tixian);

        mFeeText = (TextView) findViewById(R.id.text_fee);
        mFeeLay = (LinearLayout) findViewById(R.id.fee_lay);
        //fee下划线
        mFeeLine = findViewById(R.id.fee_line);
        mFeeLay.setOnClickListener(this);
        m_scanEwm.setOnClickListener(this);
        m_getPcode.setOnClickListener(this);

        m_txBtn.setOnClickListener(this);

        m_txAmountInput.addTextChangedListener(textWatcher);
        // These lists start empty and only ever grow. Balances append to mCoinListModel and the
        // coin list reply appends to mCoinMsgModel.
        mCoinListModel = new ArrayList<PropertyInfo>();
        mCoinMsgModel = new ArrayList<ChargeCoinModel>();
        mCashlimit = new CoinCashDataModel();
        setMidImgShow(1);
        if (getIntent() != null) {
            mCoinName = getIntent().getStringExtra("name");
            mCoinShortName = getIntent().getStringExtra("shortname");
            // The mapping is BTC to 1, LTC to 2 and everything else to 3. mType is passed to the
            // withdrawal request and is set here from the launch intent and again when a coin is picked.
            mType = coinType(mCoinShortName);
        }
        // The right-hand option icon opens the withdrawal records for the current mCoinID, which
        // stays 0 until the coin list reply resolves it.
        setOptionShow(true);
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent = new Intent(mContext, VtrCoinTXRecordsActivity.class);
                mIntent.putExtra("coinid",mCoinID);
                startActivity(mIntent);
            }
        },getResources().getDrawable(R.mipmap.option));
        // Tapping the title opens the coin picker popup anchored to the title view.
        setBarTitle(mCoinShortName + "提现", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });



        // The fee and net-amount rows are shown for BTC and hidden for every other coin.
        // mCoinShortName must be non-null here, so the "shortname" extra is required.
        if (mCoinShortName.equals("BTC")) {
            mFeeLay.setVisibility(View.VISIBLE);
            mFeeLine.setVisibility(View.VISIBLE);

            mDzLay.setVisibility(View.VISIBLE);
            mDzLine.setVisibility(View.VISIBLE);
        } else {
            mDzLay.setVisibility(View.GONE);
            mDzLine.setVisibility(View.GONE);

            mFeeLay.setVisibility(View.GONE);
            mFeeLine.setVisibility(View.GONE);
        }

        // The balances reply comes back to handlers as what 19 and fills the balance views and
        // mCanuseCoin.
        BaseApplication.getHttpQueues().add(requestPropertyV(handlers));

        // The coin list reply comes back as what 1. Its handler resolves mCoinID and then queues
        // the limits request.
        BaseApplication.getHttpQueues().add(getCoinMsg());

        // The countdown lasts 60 seconds with one tick per second.
        m_pcodetimeCount = new TimeCount(60000, 1000, m_getPcode);

        View gViewDev = findViewById(R.id.gcode_bg);
        // The Google code row appears only when the user has Google binding, that is, when the
        // flag is not 0.
        if (UserInfoModel.getInstance().getM_userInfo().getM_googlebind() == 0) {
            gViewDev.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            gViewDev.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

        View pViewDev = findViewById(R.id.pcode_bg);
        // The SMS code row appears only when the user's phone is validated.
        if (UserInfoModel.getInstance().getM_userInfo().getM_telvalidate() == 0) {
            pViewDev.setVisibility(View.GONE);
            mPhoneLayLine.setVisibility(View.GONE);
        } else {
            pViewDev.setVisibility(View.VISIBLE);
            mPhoneLayLine.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sets the coin id that the what 43 branch uses to choose the selected coin type.
     */
    public void setCoinId(int id){
        CoinID = id;
    }

    /**
     * Writes the available and frozen amounts straight into the balance views with no formatting.
     */
    public void setCoinNum(String kyCoinNum,String frozenCoinNum){
        m_kyVtrCoin.setText(kyCoinNum);
        m_frozenCoin.setText(frozenCoinNum);
    }

    /**
     * 数据初始化
     */
    private void initData(){
        // Tapping the root container hides the soft keyboard.
        findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too quickly after the previous one are dropped, so requests cannot be
        // queued twice by a double tap.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()){
            // Request code 2008 routes the chosen fee back through onActivityResult.
            case R.id.fee_lay:
                mIntent = new Intent(mContext, ChoiceFeesActivity.class);
                startActivityForResult(mIntent, 2008);
                break;
            // Request code 2002 returns an address and its id. The picker receives the current
            // coin id and name.
            case R.id.scan_ewm:
                mIntent = new Intent(mContext, ChoiceCoinAddressActivity.class);
                mIntent.putExtra("id",mCoinID);
                mIntent.putExtra("coinname",mCoinName);
                startActivityForResult(mIntent, 2002);
                break;
            case R.id.get_msg_voice:
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(true, 5, handlers));
                break;
            case R.id.vtrcoin_pcode_btn: //获取短信验证码
                // The SMS code request matches the voice request except that the flag is false.
                // Its reply goes to handlers, where code 200 starts the countdown.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 5, handlers));
                break;
            case R.id.vtrcode_tixian: //点击提币按钮
                // The Google and phone codes are read only when the matching account flag is 1.
                // Otherwise they are sent as empty strings.
                String addr  = m_addrInput.getText().toString();
                String txamount = m_txAmountInput.getText().toString();
                String tradepwd = m_tradePwdInput.getText().toString();
                String fees = mFeeValuse;       //手续费
                String gcode = "";                    //谷歌验证码
                if (UserInfoModel.getInstance().getM_userInfo().getM_googlebind() == 1) {
                    gcode = m_gcodeInput.getText().toString();
                }
                String pcode = "";                    //短信验证码
                findViewById(R.id.pcode_bg);
                if (UserInfoModel.getInstance().getM_userInfo().getM_telvalidate() == 1) {
                    pcode = m_pcodeInput.getText().toString();
                }
                // The checks run in order: format first, then the amount against the balance, the
                // minimum and the maximum. Each failure shows a toast and breaks out without
                // sending anything.
                if (checkParms(addr,txamount,tradepwd,gcode,pcode)){
                    if (txamount.length() > 0) {
                        // For example, with balance 2.0, min 0.01 and max 100, an input of 3 fails
                        // the balance check and an input of 0.005 fails the minimum.
                        double txam= Double.valueOf(txamount);
                        if (txam<0) {
                            ToastUtil.show(mContext, "提现数量不能大于可用数量");
                            break;
                        } else if (txam > mCanuseCoin) {
                            ToastUtil.show(mContext, "提现数量不能大于可用数量");
                            break;
                        } else if (txam < mCashlimit.getMinWithdraw() && mCashlimit.getMinWithdraw()!=0) {
                            ToastUtil.show(mContext, "提现数量不能小于" + mCashlimit.getMinWithdraw());
                            break;
                        } else if (txam > mCashlimit.getMaxWithdraw()&& mCashlimit.getMaxWithdraw()!=0) {
                            ToastUtil.show(mContext, "提现数量不能大于" + mCashlimit.getMaxWithdraw());
                            break;
                        } else {
                            // The address is sent as mCoinAddressID, which is set from the picker
                            // result in onActivityResult and cleared when the coin changes. It stays
                            // 0 until an address is picked, becomes 1 if the picker returns no "id"
                            // extra, and is sent only while the field still shows the picked
                            // address (else 0, no address). The fee
                            // is sent as mFeeValuse, the chosen "value" string, not the displayed
                            // fee.
                            BaseApplication.getHttpQueues().add(VtrCoinTXRequest.getInstance().requestVtrCoinTXV(mType, "" + fees, "" + (addr.equals(mCoinAddress) ? mCoinAddressID : 0), Double.valueOf(txamount), tradepwd, gcode, pcode, mCoinID, m_handler));
                        }
                    }
                }else{
                    break;
                }
                break;
            default:
                break;
        }
    }

    /** The type sent with a withdrawal: BTC 1, LTC 2, any other coin 3. */
    private static int coinType(String shortName) {
        // Throws if shortName is null, because equals is called on it.
        if (shortName.equals("BTC")) {
            return 1;
        } else if (shortName.equals("LTC")) {
            return 2;
        }
        return 3;
    }

    /**
     * 参数校验
     */
    private boolean checkParms(String addr,String tx_mount,String tradepwd,String gcode,String pcode){
        // rs stays false unless a branch below reaches the success case. Each failed check shows a
        // toast.
        boolean rs = false;
        if (tx_mount.length() <= 0){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.wallet_tip_null_tx_mount));
        } else if (StringUtil.isEmpty(tx_mount) || !isNumber(tx_mount)){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.wallet_tip_error_tx_mount));
        }
        else if (tradepwd.length() <= 0){
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.wallet_tip_null_trade_pwd));
        } else{
            // With Google binding, only the Google code is checked: it must be six digits. The SMS
            // code is checked only when Google is not bound and the phone is validated.
            if (UserInfoModel.getInstance().getM_userInfo().getM_googlebind() == 1) {
                if (gcode.length() != 6 || !NUtil.isNumeric(gcode)) {       //谷歌验证码格式校验
                    ToastUtil.show(mContext,mContext.getResources().getString(R.string.wallet_tip_error_format_google_code));
                } else {
                    rs = true;
                }
            } else {
                if (UserInfoModel.getInstance().getM_userInfo().getM_telvalidate() == 1) {
                    if (pcode.length() != 6 || !NUtil.isNumeric(pcode)) {
                        ToastUtil.show(mContext,mContext.getResources().getString(R.string.login_tip_illegal_vcode));
                    } else {
                        rs = true;
                    }
                } else {
                    rs = true;
                }
            }
        }
        return rs;
    }

    /**
     * Handles replies to the requests given m_handler, which include the withdrawal request. For
     * codes 401 and 402 every branch resets the login and opens LoginActivity with request code
     * 10005.
     */
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    Bundle bundle5 = msg.getData();
                    // For what 5, only failures give feedback. Success shows nothing.
                    if (bundle5.getInt("code") != 200) {
                        if (bundle5.getInt("code") == 401
                                || bundle5.getInt("code") == 402) {
                            ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                            UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, 10005);
                        } else {
                            ToastUtil.show(mContext, bundle5.getString("msg"));
                        }
                    }
                    break;
                case 33:
                    Bundle bundle33 = msg.getData();
                    if (bundle33.getInt("code") == 200) {
                        ToastUtil.show(mContext, bundle33.getString("msg"));
                    } else if (bundle33.getInt("code") == 401
                            || bundle33.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle33.getString("msg"));
                    }
                    break;
                // On success the records screen opens for the coin just withdrawn. The form is not
                // cleared.
                case 40: //提币结果
                    Bundle bundle = msg.getData();
                    if (bundle.getInt("code") == 200) {
                        ToastUtil.show(mContext,bundle.getString("msg"));
                        mIntent = new Intent(mContext, VtrCoinTXRecordsActivity.class);
                        mIntent.putExtra("coinid",mCoinID);
                        startActivity(mIntent);
                    }else if (bundle.getInt("code") == 401
                            || bundle.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else{
                        ToastUtil.show(mContext,bundle.getString("msg"));
                    }
                    break;
                // Code 200 for what 41 does nothing. Only errors give feedback.
                case 41:
                    Bundle bundle1 = msg.getData();
                    if (bundle1.getInt("code") == 200) {
                    }else if (bundle1.getInt("code") == 401
                            || bundle1.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else{
                        ToastUtil.show(mContext,bundle1.getString("msg"));
                    }
                    break;
                // Marks the coin type whose id equals CoinID as selected. If several match, the
                // last one wins; if none match, position 0 is used.
                case 43: //虚拟币类型列表
                    Bundle bundle43 = msg.getData();
                    if (bundle43.getInt("code") == 200) {
                        int index = 0;
                        for (int i = 0; i < VtrCoinsTypeModel.getInstance().getM_typesList().size(); i++) {
                            mTradeCoinInfo = VtrCoinsTypeModel.getInstance().getM_typesList().get(i);
                            if (mTradeCoinInfo.getId() == CoinID) {
                                index = i;
                            }
                        }
                        mTradeCoinInfo = VtrCoinsTypeModel.getInstance().getM_typesList().get(index);
                        m_coinID = mTradeCoinInfo.getId();
                        m_index = index;
                        // Every selection flag is cleared first so that exactly one type ends up
                        // marked.
                        for (VirtulationTypesModel model : VtrCoinsTypeModel.getInstance().getM_typesList()) {
                            if (model != null) {
                                model.setM_isSelected(false);   //重置选中状态
                            }
                        }
                        VtrCoinsTypeModel.getInstance().getCoinInfo(m_coinID).setM_isSelected(true);
                        m_listViewAdapter.notifyDataSetChanged();
                    } else if (bundle43.getInt("code") == 401
                            || bundle43.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle43.getString("msg"));
                    }
                    // The loading indicator is updated with the message code after any what 43
                    // reply and in the default branch.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
                default:
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };


    /**
     * Handles replies to this screen's own requests: 0 for code sends, 1 for the coin list, 19 for
     * balances. The what 3 limits reply has no branch and falls to default, so limits take effect
     * only through mCashlimit.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A successful code send starts the 60-second countdown, which disables the SMS
                // button.
                case 0:
                    Bundle bundle = msg.getData();
                    if (bundle.getInt("code") == 200) {
                        m_pcodetimeCount.start();
                    }else if (bundle.getInt("code") == 401
                            || bundle.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else{
                        ToastUtil.show(mContext,bundle.getString("msg"));
                    }
                    break;
                case 1:
                    Bundle bundle1 = msg.getData();
                    if (bundle1.getInt("code") == 200) {
                        // Resolves the id of the current coin by short name. If no entry matches,
                        // mCoinID keeps its old value, which is 0 at start, and the limits are
                        // requested for that id.
                        for (int i = 0; i < mCoinMsgModel.size(); i++) {
                            if (mCoinMsgModel.get(i).getShortname().equals(mCoinShortName)) {
                                mCoinID = mCoinMsgModel.get(i).getId();
                            }
                        }
                        BaseApplication.getHttpQueues().add(getChargeMsg(mCoinID + ""));
                    }else if (bundle1.getInt("code") == 401
                            || bundle1.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else{
                        ToastUtil.show(mContext,bundle1.getString("msg"));
                    }
                    break;
                case 19:
                    Bundle bundle2 = msg.getData();
                    if (bundle2.getInt("code") == 200) {
                        // Scans every property. The one whose short name is the current coin fills
                        // the formatted balance views and mCanuseCoin.
                        for (int i = 0; i < PropertyModel.getInstance().getM_propertyDataset().size(); i++) {
                            PropertyInfo info = PropertyModel.getInstance().getM_propertyDataset().get(i);
                            if (info.getM_shortname().equals(mCoinShortName)) {
                                // The amounts are formatted to four decimals, so 1.23456 shows as
                                // 1.2346.
                                m_kyVtrCoin.setText("" + String.format("%.4f",info.getM_total()).toString());
                                mCanuseCoin = info.getM_total();
                                m_frozenCoin.setText(""+String.format("%.4f",info.getM_frozen()).toString());
                            }
                            // Every entry except the CNY wallet goes into the popup's coin list. A
                            // second reply would append duplicates.
                            if (!info.getM_shortname().equals("CNY"))
                                mCoinListModel.add(info);
                        }
                    }else if (bundle2.getInt("code") == 401
                            || bundle2.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();//重置登陆用户信息
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else{
                        ToastUtil.show(mContext,bundle2.getString("msg"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取个人财产
     */
    public JsonObjectRequest requestPropertyV(final Handler handler) { /* 获取虚拟币账户 */
        // The parameter map is empty, so the query string and the signature cover no parameters.
        params = new TreeMap<String, String>();// 组织参数
        url = NetUtil.getInstance().getUrl(String.format(
                "/app/v1/getUserCapital.shtml?%s", NUtil.getParams(params)));

        jsonObjectRequest = new CookieJsonRequest(SignUtil.signkey(
                UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5"),
                UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        requestPropertyVResponse( handler,jsonObject);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler, error);
            }
        });

        // Retry settings are applied before the request is returned and queued.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Parses the balances reply into the PropertyModel singleton and posts what 19 with the code
     * to the given handler. If any parse step throws, the exception is swallowed and no message is
     * posted.
     */
    public void requestPropertyVResponse(Handler handler, JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code"); // 获取返回值
            Message msg = handler.obtainMessage();
            msg.what = 19;
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            LogUtil.d("property", jsonObject.toString());
            switch (code) {
                case 200:
                    // The model is cleared before refilling so that earlier entries do not remain.
                    PropertyModel.getInstance().resetPropertyData();
                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                    JSONArray vwallet = new JSONArray(dataJson.getString("vwallet"));
                    JSONObject wallet = new JSONObject(dataJson.getString("wallet"));
                    int wallet_fid = wallet.getInt("fid");
                    double wallet_ftotal = wallet.getDouble("ftotal");
                    double wallet_ffrozen = wallet.getDouble("ffrozen");
                    double wallet_fborrow = wallet.getDouble("fborrow");
                    boolean wallet_isWithdraw = wallet.getBoolean("isWithdraw");
                    boolean wallet_isRecharge = wallet.getBoolean("isRecharge");
                    PropertyModel.getInstance().setM_totalRmb(wallet_ftotal);
                    PropertyModel.getInstance().setM_frozenRmb(wallet_ffrozen);
                    // The CNY wallet is added first as its own PropertyInfo, followed by one entry
                    // for each coin in vwallet.
                    PropertyModel.getInstance().addProperty(new PropertyInfo(
                            wallet_fid, "人民币", "CNY", wallet_ftotal, wallet_ffrozen,
                            0, 0, "", wallet_fborrow, "", wallet_isWithdraw, wallet_isRecharge));
                    // Both the full name and the coin name come from the fcoinName field.
                    for (int i = 0; i < vwallet.length(); i++) {
                        JSONObject object = (JSONObject) vwallet.get(i);
                        int id = object.getInt("fcoinid");
                        String fullname = object.getString("fcoinName");
                        String coinName = object.getString("fcoinName");
                        String shortname = object.getString("fshortname");

                        boolean fisWithdraw = object.getBoolean("isWithdraw");
                        boolean fisRecharge = object.getBoolean("isRecharge");
                        double ftotal = object.getDouble("ftotal");
                        double ffrozen = object.getDouble("ffrozen");
                        double fborrow = object.getDouble("fborrow");
                        PropertyModel.getInstance().addProperty(new PropertyInfo(
                                id, coinName, shortname, ftotal, ffrozen,
                                0, 0, fullname, fborrow, "", fisWithdraw, fisRecharge));
                    }
                    break;
                case 402:
                    break;
                case 401:
                    break;
                case 300:
                    // Only code 300 copies the server message into the bundle. For other non-200
                    // codes the message read later is absent.
                    bundle.putString("msg", jsonObject.getString("msg"));
                    break;
                default:
                    break;
            }
            // The message is posted for every code that reached this point, including 401 and 402,
            // so that the handler can react to the login error.
            msg.setData(bundle);
            handler.sendMessage(msg);
        } catch (Exception e) {

        }
    }

    /**
     * showpopwindow 显示币种信息
     */
    private void showPopupWindow(View v) {
        // Starts from a 110 dp width estimate. The layout listener below replaces it with the
        // measured width, but only after the popup has been shown.
        popupWidth = ScreenUtil.dip2px(mContext, 110);
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_lay_kline, null);
        ListView listView = (ListView) contentView.findViewById(R.id.kline_list);
        listView.setAdapter(new NewCoinCashAdapter(mContext, mCoinListModel));
        // The popup is focusable, so a tap outside it or the back key can dismiss it.
        final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching coin updates the name, title, type, balances, mCoinID and the fee and
                // net-amount rows, and then requests that coin's limits. mCoinName receives the
                // short name here.
                mCoinName = mCoinListModel.get(position).getM_shortname();
                setBarTitle(mCoinListModel.get(position).getM_shortname() + "提现 ", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(view);
                    }
                });
                mCoinShortName = mCoinListModel.get(position).getM_shortname();
                mType = coinType(mCoinShortName);
                // The previously picked address id is cleared and the field emptied, so an address
                // from another coin is not submitted.
                mCoinAddressID = 0;
                m_addrInput.setText("");
                m_kyVtrCoin.setText(""+String.format("%.4f",mCoinListModel.get(position).getM_total()));
                m_frozenCoin.setText(""+String.format("%.4f",mCoinListModel.get(position).getM_frozen()));
                mCanuseCoin = mCoinListModel.get(position).getM_total();
                // The fee and net-amount rows change visibility only if the coin list has an entry
                // with this short name.
                for (int i = 0; i < mCoinMsgModel.size(); i++) {
                    if (mCoinMsgModel.get(i).getShortname().equals(mCoinShortName)) {
                        mCoinID = mCoinMsgModel.get(i).getId();
                        if (mCoinMsgModel.get(i).getShortname().equals("BTC")) {
                            mFeeLay.setVisibility(View.VISIBLE);
                            mFeeLine.setVisibility(View.VISIBLE);
                            mDzLay.setVisibility(View.VISIBLE);
                            mDzLine.setVisibility(View.VISIBLE);
                        } else {
                            mDzLay.setVisibility(View.GONE);
                            mDzLine.setVisibility(View.GONE);
                            mFeeLay.setVisibility(View.GONE);
                            mFeeLine.setVisibility(View.GONE);
                        }
                    }
                }
                // New limits are requested for the coin id. Until the reply arrives, mCashlimit
                // still holds the previous coin's bounds.
                BaseApplication.getHttpQueues().add(getChargeMsg(mCoinID + ""));
                pop.dismiss();
            }
        });
        /**
         * 解决组件无法响应 OnItemClickListener/OnItemSelectedListener 的问题
         */
        pop.setTouchable(true);
        // Returning false lets touches pass through to the list so that item clicks still arrive.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        pop.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_bank_abc));
        // The listener removes itself after the first layout so the width is measured once per
        // popup.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                popupWidth = contentView.getWidth();
            }
        });
        int pwidth = v.getWidth();
        // Centers the popup under the anchor and shifts it 25 px right. For example, with
        // popupWidth 330 px and anchor width 200 px, the x offset is -(165-100)+25 = -40.
        pop.showAsDropDown(v, -(popupWidth / 2 - pwidth / 2) + 25, 0);
    }


    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Returns screen coordinates for the popup's top-left corner. x always aligns the popup's
        // right edge with the screen edge; y puts it below the anchor when there is room and above
        // it otherwise.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());
        // The content is measured unconstrained so its natural size is known before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 处理地址与手续费选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches require RESULT_OK, so a cancelled picker leaves the address, fee and id
        // unchanged.
        if (requestCode == 2002 & resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            // The id defaults to 1 when the picker returns no "id" extra.
            mCoinAddressID = data.getIntExtra("id", 1);
            mCoinAddress = address;
            m_addrInput.setText(address);
        } else if (resultCode == Activity.RESULT_OK & requestCode == 2008) {
            // "fees" is the displayed fee and the basis of the net-amount calculation; "value" is
            // what gets sent. A "fees" string that cannot be parsed throws in parseDouble below.
            String fees = data.getStringExtra("fees");
            String value = data.getStringExtra("value");
            mFeeText.setText(fees + "BTC");
            mFeeValuse = value;
            mFeetext = Double.parseDouble(fees);
            String num = m_txAmountInput.getText().toString();
            // Repeats the text watcher's net-amount logic so the figure updates without an edit.
            // Here plain subtraction is used, formatted by getPot4f.
            if (mType == 1) {
                if (isNumber(num)) {
                    if ((Double.parseDouble(num) - mFeetext) > 0) {
                        Double av = Double.parseDouble(num) - mFeetext;
                        mDzText.setText(""+NUtil.getPot4f(av));
                    }
                } else {
                    mDzText.setText(num);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Fetches the list of coins with their ids and appends them to mCoinMsgModel. It always posts
     * what 1 with the code, even on failure, so the handler can react.
     */
    public JsonObjectRequest getCoinMsg(){
        params = new TreeMap<String, String>();
        url = NetUtil.getInstance().getUrl(String.format(
                "/app/v1/getCoinList.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(SignUtil.signkey(UserInfoModel
                .getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
                params, "MD5"), UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Message msg;
                    // Only a 200 reply adds entries. Any parse error is printed and no message is
                    // sent.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray data = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            ChargeCoinModel model = new ChargeCoinModel();
                            model.setId(object.getInt("coinid"));
                            model.setName(object.getString("coinname"));
                            model.setShortname(object.getString("shortname"));
                            mCoinMsgModel.add(model);
                        }
                    }
                    msg = handlers.obtainMessage();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", jsonObject.getInt("code"));
                    msg.setData(bundle);
                    handlers.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
                VolleyErrorHelper.doError(handlers, volleyError);
            }
        });

        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * Fetches the withdrawal limits for the given coin id, sent as "symbol". The signature is
     * computed over that parameter before the URL is built.
     */
    public JsonObjectRequest getChargeMsg(String coin) {
        params = new TreeMap<String, String>();
        params.put("symbol", coin);
        String sign = SignUtil.signkey(UserInfoModel
                .getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
                params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format(
                "/app/v1/coinLimit.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel
                .getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Message msg = handlers.obtainMessage();
                            // what 3 has no branch in handlers, so this message only passes on the
                            // code and message.
                            msg.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonobject = new JSONObject(jsonObject.getString("data"));
                                // The limits are parsed with Integer.parseInt. A decimal value
                                // such as "0.01" throws and is caught, and the old limits remain.
                                mCashlimit.setMaxWithdraw(Integer.parseInt(jsonobject.getString("maxWithdraw")));
                                mCashlimit.setMinWithdraw(Integer.parseInt(jsonobject.getString("minWithdraw")));
                                bundle.putString("msg", jsonObject.getString("msg"));
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            msg.setData(bundle);
                            handlers.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(handlers, volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * Accepts a value that passes either check below. An empty string fails both.
     */
    public static boolean isNumber(String value) {
        return isInteger(value) || isDouble(value);
    }

    /**
     * Passes only text that fits an int. "99999999999" fails here and, because it has no dot, also
     * fails isDouble.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            // Text that parses as a double but contains no dot, such as "1e3" or "Infinity", is
            // rejected.
            if (value.contains("."))
                return true;
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    /**
     * Drives the SMS button countdown and swaps it with the voice-code link. Its callbacks touch
     * views and mContext, so it must run while the activity's views exist.
     */
    class TimeCount extends CountDownTimer {// 计时器
        private Button m_btn;// 计时显示的控件

        public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.m_btn = btn;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the SMS button is enabled again and the voice-code option
            // is revealed and made clickable.
            isVoiceSMS = true;
            m_btn.setText(mContext.getResources().getString(R.string.send_again));
            m_btn.setEnabled(true);
            m_btn.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时进行中触发
            // Each tick disables the button and shows the seconds left. For example, 42000 ms
            // remaining shows 42 followed by the resend label.
            m_btn.setEnabled(false);
            m_btn.setText(String.format("%d%s", (millisUntilFinished / 1000),mContext.getResources().getString(R.string.time_send_again)));
            m_btn.setPressed(true);
            mGetVoiceMsg.setClickable(false);
        }
    }

    /**
     * Set to true when the countdown finishes.
     */
    private boolean isVoiceSMS = false;
}
