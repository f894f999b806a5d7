/*
 * Runs an RMB recharge screen where the user picks bank transfer (TYPE_BANK) or one of two
 * account-based methods (TYPE_ZFB, TYPE_WX), types a whole amount and submits it. Each network
 * call is a signed Volley request built by a factory method (getData, commitMsg, commitWxAliAPy,
 * getChargeMsg) and added to the application's queue. Each response listener parses JSON into
 * activity fields and then posts a Message whose what code tells the shared handler which UI
 * update to run. onClick switches the visible layout for each method, clears the inputs and
 * refetches the recharge arguments, while the confirm button checks the input before submitting.
 * The amount sent is the typed number followed by a dot and a server-supplied random suffix.
 */
package com.quarito.app.newadd.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quarito.app.base.Loading;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.ChargeDataModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.activity.ChoiceBankActivity;
import com.quarito.app.wallet.activity.RechargeRecordActivity;
import com.quarito.app.wallet.activity.RemittanceActivity;
import com.quarito.app.wallet.model.BankInfosModel;
import com.quarito.app.wallet.model.BankMessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人民币充值页面
 */

public class NewRmbChargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mChargeText;//充值文字
    private ImageView mChargeEwm;//二维码
    private ImageView mImgEwmWx;//微信支付二维码
    private TextView mChargeType;//充值方式
    private TextView mZfbCharge;//支付宝充值
    private TextView mRandomNum;//随机的数字
    private TextView mBankCharge;//银行充值
    private EditText mMoneyCharge;//充值的金额
    private String mMoneyNun;//充值的钱数
    private LinearLayout mBankChoice;//选择银行
    private TextView mChargeRemind;//充值提示语
    private TextView mBankName;//银行名称
    private TextView mBtnSure;//确认充值按钮
    private TextView mChargeJc;//充值教程
    private ImageView mArrowAlipay, mArrowWx, mArrowBank;//选择充值方式 箭头
    private String mCardName;//银行卡名称
    private LinearLayout mPayAccountLay, mBcAccountLay;//材料， 账号，复制
    private LinearLayout mZfbLay, mBankLay;//材料
    private ImageView mImgZfb, mImgBank, mImgWx;//充值方式图标
    private TextView mPayAccountType;//支付宝，微信类型的账号显示
    private TextView mBcGetAccount;//银行卡充值的微信账号
    private TextView mBcGetAccountRemind;//银行卡充值的微信账号提示语
    private Button mCopyAddress;//复制的账号地址
    private EditText mPayAccount;//我的支付地址
    private View mViewLine1, mViewLine2;//线条
    private RelativeLayout mEwmLay;
    private LinearLayout mChargeRemindLay, mInPutLay;//提示 输入框
    private RelativeLayout mChargeEwmGrayLay;//二维码灰色框
    private View mBankInVisLay;//消失掉的布局
    private TextView mEwnRemind;//二维码提示框
    private TextView mAccountRemind;//账号提示语

    /**
     * Starts at 0, which equals TYPE_BANK because that constant is never assigned. initStatus and
     * the onClick branches set it, and the handler reads it to decide whether to refresh the bank
     * selection or the receiving account.
     */
    private int mType = 0;//是银行还是支付宝，默认是银行
    /**
     * Sent as the type parameter of commitWxAliAPy. onClick sets it to "wechat" or "alipay"
     * together with mType, so the two always change as a pair and the request type matches the
     * visible layout.
     */
    private String mWxTypeStr = "alipay";//默认微信 是支付宝 ,这个是接口用
    /**
     * Replaced with a new list on every successful getData response. The bank chooser receives it,
     * and the confirm step looks up a bank id in it by the shown name.
     */
    private List<BankInfosModel> mBankInfo;
    /**
     * Not final and never assigned, so its value is 0. It must stay distinct from TYPE_ZFB and
     * TYPE_WX, because mType comparisons and the CARD_TYPE extra depend on these three values.
     */
    public static int TYPE_BANK;//银行
    public static int TYPE_ZFB = 3;//支付宝
    public static int TYPE_WX = 4;//微信


    private Context mContext;
    /**
     * Holds the server's randomMoney value, which is appended after a dot to the typed amount: 500
     * with mRandom 37 gives "500.37", and 500 with mRandom 5 gives "500.5". It stays 0 until the
     * first getData response arrives.
     */
    private int mRandom = 0;
    private LinearLayout mWxLay;//微信充值
    private TextView mWxCharge;//微信充值
    private TextView mMinChargeRemind;//最小充值提示语

    /**
     * Rebuilt by every request factory before it signs. As a TreeMap it yields its keys in
     * ascending order to both SignUtil.signkey and NUtil.getParams.
     */
    private SortedMap<String, String> params;
    private String url;
    private Loading mLoading;
    /**
     * Holds the last request built. Each factory overwrites it and returns it, so a caller must
     * queue the returned value at once rather than read this field later.
     */
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Intent extra keys under which the bank submission result and the method type are handed to
     * RemittanceActivity.
     */
    public static String CARD_MSG = "CARD_MSG";
    public static String CARD_TYPE = "CARD_TYPE";
    /**
     * Request code for ChoiceBankActivity. onActivityResult reads the chosen bank only when this
     * code comes back with RESULT_OK.
     */
    public static int CHOICE_BANK = 100;
    private boolean mIsChoiceBank = false;

    private Intent mIntent;
    private Bundle mBundle;
    private BankMessageModel mModel;

    /**
     * The five strings below are filled by the getData listener, apart from mMyAccount, which
     * confirm reads from the input field. They start empty so the text views and image loads never
     * receive null before the first response.
     */
    private String mAliPayAccount = "";//申请的支付宝账号
    private String mAliPayImg = "";//申请的支付宝图片
    private String mWxPayAccount = "";//申请的微信账号
    private String mWxPayImg = "";//申请的微信图片
    private String mMyAccount = "";//我的支付账号

    /**
     * Id of the selected bank, kept as a string. It is set from the chooser result, from the name
     * lookup on confirm, or by the handler's preselection, and it is passed back to the chooser
     * under "bankid".
     */
    private String mBankID;

    /**
     * Zero means the cached limit has not been loaded, so initView requests it through
     * getChargeMsg and case 4 of the handler stores the fetched value. While it is 0, every amount
     * passes the minimum check.
     */
    private int mMinCharge = 0;//最小充值
    private int mMoneyValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmb_charge_new);
        mContext = this;
        // initView must run before initData, because initData attaches the watcher to mMoneyCharge
        // and initStatus touches views that only initView looks up.
        initView();
        initData();
    }

    /**
     * Looks up all views, wires their clicks to this activity's onClick, sets up the title bar and
     * the record-screen button, and loads the minimum recharge limit.
     */
    private void initView() {
        mMinChargeRemind = (TextView) findViewById(R.id.text_min_charge);
        mChargeRemindLay = (LinearLayout) findViewById(R.id.charge_remind_lay);
        mInPutLay = (LinearLayout) findViewById(R.id.charge_input_remind_lay);
        mChargeEwmGrayLay = (RelativeLayout) findViewById(R.id.charge_ewm_gray_lay);
        mBankInVisLay = findViewById(R.id.bank_invis_lay);
        mEwnRemind = (TextView) findViewById(R.id.text_ewm_remind);
        mEwmLay = (RelativeLayout) findViewById(R.id.charge_ewm_lay);
        mWxLay = (LinearLayout) findViewById(R.id.wx_check_lay);
        mImgWx = (ImageView) findViewById(R.id.img_wx);
        mWxCharge = (TextView) findViewById(R.id.text_rmb_charge_wx);
        mPayAccountType = (TextView) findViewById(R.id.text_paycount);
        mPayAccount = (EditText) findViewById(R.id.edit_my_payaccount);
        mBcAccountLay = (LinearLayout) findViewById(R.id.get_account_lay);
        mBcGetAccountRemind = (TextView) findViewById(R.id.bc_get_account_remind);
        mBcGetAccount = (TextView) findViewById(R.id.bc_get_account);
        mCopyAddress = (Button) findViewById(R.id.copy_address);
        mPayAccountLay = (LinearLayout) findViewById(R.id.pay_account_lay);
        mViewLine1 = findViewById(R.id.view_line1);
        mViewLine2 = findViewById(R.id.view_line2);
        mImgEwmWx = (ImageView) findViewById(R.id.charge_ewm_wx);//微信二维码
        mArrowAlipay = (ImageView) findViewById(R.id.arrow_zfb);
        mArrowWx = (ImageView) findViewById(R.id.arrow_wx);
        mArrowBank = (ImageView) findViewById(R.id.arrow_bank);
        mAccountRemind = (TextView) findViewById(R.id.account_zh);
        mChargeText = (EditText) findViewById(R.id.account_charge);
        mChargeEwm = (ImageView) findViewById(R.id.charge_ewm);
        mChargeType = (TextView) findViewById(R.id.choice_bank);
        mZfbCharge = (TextView) findViewById(R.id.text_zfb_charge);
        mBankCharge = (TextView) findViewById(R.id.text_rmb_charge);
        mMoneyCharge = (EditText) findViewById(R.id.edit_money);
        mRandomNum = (TextView) findViewById(R.id.text_acconut_num);
        mBankChoice = (LinearLayout) findViewById(R.id.lay_choice_bank);
        mChargeRemind = (TextView) findViewById(R.id.text_charge_remind);
        mBankName = (TextView) findViewById(R.id.bank_name);
        mBtnSure = (TextView) findViewById(R.id.button_sure_charge);
        mChargeJc = (TextView) findViewById(R.id.charge_jc);

        mZfbLay = (LinearLayout) findViewById(R.id.zfb_check_lay);
        mBankLay = (LinearLayout) findViewById(R.id.bank_check_lay);
        mImgZfb = (ImageView) findViewById(R.id.img_zfb);
        mImgBank = (ImageView) findViewById(R.id.img_bank);

        // All eight views share one onClick, which tells them apart by view id. The last of these,
        // mBankInVisLay, has no case in the switch.
        mZfbLay.setOnClickListener(this);
        mWxLay.setOnClickListener(this);
        mBankLay.setOnClickListener(this);
        mBankName.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mChargeJc.setOnClickListener(this);
        mCopyAddress.setOnClickListener(this);
        mBankInVisLay.setOnClickListener(this);

        setBarTitle(mContext.getResources().getString(R.string.text_money_recharge));
        // Digits only, so Integer.parseInt on confirm sees a plain whole number and the random
        // suffix is the only fractional part.
        mMoneyCharge.setInputType(InputType.TYPE_CLASS_NUMBER);
        // These selections are overridden shortly afterwards, when initData calls initStatus and
        // selects the bank method.
        mZfbLay.setSelected(true);
        mWxLay.setSelected(false);
        mBankLay.setSelected(false);

        // Reads the limit cached in the ChargeDataModel singleton, so a value fetched elsewhere in
        // the app is reused without a new request.
        mMinCharge = ChargeDataModel.getInstance().getMinRecharge();
        mMinChargeRemind.setText(mMinCharge + "元");
        if (mMinCharge == 0) {
            BaseApplication.getHttpQueues().add(getChargeMsg());
        }

        mBankInfo = new ArrayList<>();
        // Shown while a method switch or a bank submission is pending. The handler dismisses it
        // when any message arrives.
        mLoading = new Loading(mContext, R.style.Transparent2);


        setOptionShow(true);

        // 跳转转账记录
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge record list from the title bar's option image.
                mIntent = new Intent(mContext, RechargeRecordActivity.class);
                startActivity(mIntent);
            }
        }, getResources().getDrawable(R.mipmap.option));

        //点击整个界面，输入法消失
        findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

    }

    private void initData() {
        // Passes 1 as chargeType, which getData never reads, so the request is the same for every
        // method. onResume queues the same request again, so the first start fetches twice.
        BaseApplication.getHttpQueues().add(getData(1));//获取数据
        mMoneyCharge.addTextChangedListener(new MyTextWatcher());
        // Switches to the bank method after the request is queued. The handler applies the
        // response later, using the mType set here.
        initStatus();//初始化状态
    }

    /**
     * Same view setup as the bank branch of onClick, without the request and the loading dialog,
     * so the two copies must be kept in step.
     */
    private void initStatus() {
        mZfbCharge.setSelected(false);
        mZfbLay.setSelected(false);

        mWxCharge.setSelected(false);
        mWxLay.setSelected(false);

        mBankCharge.setSelected(true);
        mBankLay.setSelected(true);

        mChargeType.setText(getResources().getString(R.string.text_choce_bank));

        mImgZfb.setBackgroundResource(R.mipmap.zfb_nocheck);
        mImgWx.setBackgroundResource(R.mipmap.icon_wx_nocheck);
        mImgBank.setBackgroundResource(R.mipmap.icon_bank_charge);

        mChargeEwm.setBackgroundResource(R.mipmap.ewm_default);

        //默认是银行状态
        mPayAccountLay.setVisibility(View.GONE);
        mChargeEwm.setVisibility(View.GONE);
        mImgEwmWx.setVisibility(View.GONE);
        mBcAccountLay.setVisibility(View.GONE);
        mBankChoice.setVisibility(View.VISIBLE);
        mViewLine1.setVisibility(View.GONE);
        mViewLine2.setVisibility(View.GONE);
        mEwnRemind.setVisibility(View.GONE);
        mEwmLay.setVisibility(View.GONE);
        mBankInVisLay.setVisibility(View.GONE);
        mChargeEwmGrayLay.setVisibility(View.VISIBLE);
        mArrowAlipay.setVisibility(View.GONE);
        mArrowWx.setVisibility(View.GONE);
        mArrowBank.setVisibility(View.VISIBLE);
        // Clearing the amount fires MyTextWatcher, which shows the empty-amount prompt again.
        resetValue();
        mType = TYPE_BANK;
        mAccountRemind.setText(getResources().getString(R.string.text_account_wxstr));
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one, on every view routed here.
        if (ClickUtil.isFastClick()) {
            return;
        }

        //处理金额
        int choiceId = v.getId();
        // Three cases switch the method, and the other three open the bank chooser or the
        // tutorial, copy the receiving account, or submit.
        switch (choiceId) {
            case R.id.bank_check_lay://选择银行

                mZfbCharge.setSelected(false);
                mZfbLay.setSelected(false);

                mWxCharge.setSelected(false);
                mWxLay.setSelected(false);

                mBankCharge.setSelected(true);
                mBankLay.setSelected(true);

                // Only the bank branch sets this label, and the two account branches leave it as
                // it is. mBankChoice, its container, is hidden in those branches.
                mChargeType.setText(getResources().getString(R.string.text_choce_bank));

                mImgZfb.setBackgroundResource(R.mipmap.zfb_nocheck);
                mImgWx.setBackgroundResource(R.mipmap.icon_wx_nocheck);
                mImgBank.setBackgroundResource(R.mipmap.icon_bank_charge);

                mChargeEwm.setBackgroundResource(R.mipmap.ewm_default);

                mPayAccountLay.setVisibility(View.GONE);
                mChargeEwm.setVisibility(View.GONE);
                mImgEwmWx.setVisibility(View.GONE);
                mBcAccountLay.setVisibility(View.GONE);
                mBankChoice.setVisibility(View.VISIBLE);
                mViewLine1.setVisibility(View.GONE);
                mViewLine2.setVisibility(View.GONE);
                mEwnRemind.setVisibility(View.GONE);
                mEwmLay.setVisibility(View.GONE);
                mBankInVisLay.setVisibility(View.GONE);
                mChargeEwmGrayLay.setVisibility(View.VISIBLE);
                mArrowAlipay.setVisibility(View.GONE);
                mArrowWx.setVisibility(View.GONE);
                mArrowBank.setVisibility(View.VISIBLE);
                resetValue();
                mType = TYPE_BANK;
                mAccountRemind.setText(getResources().getString(R.string.text_account_wxstr));
                // Refetches the arguments with the loading dialog shown. Case 0 of the handler
                // then preselects a bank, or disables confirm when the list is empty.
                BaseApplication.getHttpQueues().add(getData(mType));
                mLoading.show();
                break;
            case R.id.wx_check_lay://选择微信
                mZfbCharge.setSelected(false);
                mZfbLay.setSelected(false);

                mWxCharge.setSelected(true);
                mWxLay.setSelected(true);

                mBankCharge.setSelected(false);
                mBankLay.setSelected(false);

                mImgZfb.setBackgroundResource(R.mipmap.zfb_nocheck);
                mImgWx.setBackgroundResource(R.mipmap.icon_wx_check);
                mImgBank.setBackgroundResource(R.mipmap.icon_bank_nocheck);
                mChargeEwm.setBackgroundResource(R.mipmap.ewm_default);
                // The labels and hint shown here differ between TYPE_WX and TYPE_ZFB, and the
                // confirm toast for an empty own account uses the matching hint text.
                mPayAccountType.setText(mContext.getResources().getText(R.string.string_text_charge_mywx));
                mPayAccount.setHint(mContext.getResources().getString(R.string.string_text_charge_wx_remind));
                mBcGetAccountRemind.setText(mContext.getResources().getText(R.string.string_text_charge_wx_bc));
                mBankChoice.setVisibility(View.GONE);
                mPayAccountLay.setVisibility(View.VISIBLE);
                mChargeEwm.setVisibility(View.GONE);
                mImgEwmWx.setVisibility(View.VISIBLE);
                mBcAccountLay.setVisibility(View.VISIBLE);
                mViewLine1.setVisibility(View.VISIBLE);
                mViewLine2.setVisibility(View.VISIBLE);
                mEwmLay.setVisibility(View.VISIBLE);
                mBankInVisLay.setVisibility(View.VISIBLE);
                mChargeEwmGrayLay.setVisibility(View.GONE);
                mEwnRemind.setVisibility(View.VISIBLE);
                mEwnRemind.setText(mContext.getResources().getString(R.string.text_add_ewm));
                mArrowAlipay.setVisibility(View.GONE);
                mArrowWx.setVisibility(View.VISIBLE);
                mArrowBank.setVisibility(View.GONE);
                // Enables confirm and the bank name again, because the bank branch of the handler
                // disables them when no banks are listed.
                mBtnSure.setEnabled(true);
                mBankName.setEnabled(true);
                // Shows the account cached from the last getData at once. The handler replaces it
                // when the refetch returns.
                mBcGetAccount.setText(mWxPayAccount);
                // Set together with mType, so the submit request carries the type that matches
                // this layout.
                mWxTypeStr = "wechat";
                mType = TYPE_WX;
                resetValue();
                BaseApplication.getHttpQueues().add(getData(mType));
                mLoading.show();

                break;
            case R.id.zfb_check_lay://选择支付宝
                mZfbCharge.setSelected(true);
                mZfbLay.setSelected(true);

                mBankCharge.setSelected(false);
                mBankLay.setSelected(false);

                mWxCharge.setSelected(false);
                mWxLay.setSelected(false);

                mImgZfb.setBackgroundResource(R.mipmap.zfb_check);
                mImgWx.setBackgroundResource(R.mipmap.icon_wx_nocheck);
                mImgBank.setBackgroundResource(R.mipmap.icon_bank_nocheck);
                mChargeEwm.setBackgroundResource(R.mipmap.ewm_default);
                mPayAccountType.setText(mContext.getResources().getText(R.string.string_text_charge_myzfb));
                mPayAccount.setHint(mContext.getResources().getString(R.string.string_text_charge_zfb_remind));
                mBcGetAccountRemind.setText(mContext.getResources().getText(R.string.string_text_charge_zfb_bc));
                mBankChoice.setVisibility(View.GONE);
                mPayAccountLay.setVisibility(View.VISIBLE);
                // This method shows mChargeEwm, while the TYPE_WX branch shows mImgEwmWx instead.
                // The handler loads both images on every success, whatever the method.
                mChargeEwm.setVisibility(View.VISIBLE);
                mImgEwmWx.setVisibility(View.GONE);
                mBcAccountLay.setVisibility(View.VISIBLE);
                mViewLine1.setVisibility(View.VISIBLE);
                mViewLine2.setVisibility(View.VISIBLE);
                mEwmLay.setVisibility(View.VISIBLE);
                mBankInVisLay.setVisibility(View.VISIBLE);
                mChargeEwmGrayLay.setVisibility(View.GONE);
                mEwnRemind.setVisibility(View.VISIBLE);
                mEwnRemind.setText(mContext.getResources().getString(R.string.text_add_ewm_zfb));
                mArrowAlipay.setVisibility(View.VISIBLE);
                mArrowWx.setVisibility(View.GONE);
                mArrowBank.setVisibility(View.GONE);
                mBtnSure.setEnabled(true);
                mBankName.setEnabled(true);
                mBcGetAccount.setText(mAliPayAccount);
                mWxTypeStr = "alipay";
                resetValue();
                mType = TYPE_ZFB;
                BaseApplication.getHttpQueues().add(getData(mType));
                mLoading.show();

                break;
            // mBankInfo is always an ArrayList, created either in initView or in the getData
            // listener, so the Serializable cast holds. The chosen bank comes back through
            // onActivityResult under CHOICE_BANK.
            case R.id.bank_name://选择银行卡
                mIntent = new Intent(mContext, ChoiceBankActivity.class);
                mBundle = new Bundle();
                mBundle.putSerializable("data", (Serializable) mBankInfo);
                mIntent.putExtras(mBundle);
                mIntent.putExtra("bankid", mBankID);
                startActivityForResult(mIntent, CHOICE_BANK);
                break;
            case R.id.charge_jc://充值教程
                Uri uri = Uri.parse("https://www.exchange.example/about/about.html?id=44");
                // Opens the tutorial page with ACTION_VIEW, so the system picks an app that can
                // show the address.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.copy_address://复制账号地址
                // Copies the receiving account shown for TYPE_ZFB or TYPE_WX. If the text is
                // empty, nothing is copied and no toast is shown.
                String address = mBcGetAccount.getText().toString();
                if (StringUtil.isEmpty(address)) {
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(address);
                ToastUtil.show(mContext, getResources().getString(R.string.text_copy_sucess));
                break;
            case R.id.button_sure_charge://确认充值
                // All three inputs are read fresh from their views at tap time, not taken from
                // earlier state.
                mMoneyNun = mMoneyCharge.getText().toString();
                mCardName = mBankName.getText().toString();
                mMyAccount = mPayAccount.getText().toString();
                // Built before the checks run: with 500 typed and mRandom 37, the amount sent is
                // "500.37".
                String charge = mMoneyNun + "." + mRandom;
                // The account-based path checks for an empty amount, then an empty own account
                // (the toast names the method), then the minimum. Only when all three pass is a
                // request queued, and no loading dialog is shown on this path.
                if (mType == TYPE_WX || mType == TYPE_ZFB) {
                    //充值微信支付宝接口
                    if ("".equals(mMoneyNun) || mMoneyNun == null) {
                        ToastUtil.show(mContext, getResources().getString(R.string.text_insert_rnb));
                    } else {
                        if (!StringUtil.isEmpty(mMyAccount)) {
                            // Compares the typed whole number without the suffix: with mMinCharge
                            // 100, typing 99 is rejected and typing 100 is sent as "100.xx".
                            if (Integer.parseInt(mMoneyNun) < mMinCharge) {
                                ToastUtil.show(mContext, "充值金额不能小于" + mMinCharge);
                            } else {
                                // The server type comes from mWxTypeStr, not from mType.
                                BaseApplication.getHttpQueues().add(commitWxAliAPy(charge, mMyAccount, "" + mWxTypeStr));
                            }
                        } else {
                            if (mType == TYPE_WX) {
                                ToastUtil.show(mContext, getResources().getString(R.string.string_text_charge_wx_remind));
                            } else {
                                ToastUtil.show(mContext, getResources().getString(R.string.string_text_charge_zfb_remind));
                            }

                        }
                    }
                } else {
                    //充值银行接口
                    if (("").equals(mMoneyNun) || mMoneyNun == null) {
                        ToastUtil.show(mContext, getResources().getString(R.string.text_insert_rnb));
                    } else if (("").equals(mCardName) || mCardName == null) {
                        ToastUtil.show(mContext, getResources().getString(R.string.text_please_choice_bank));
                    } else {
                        // Maps the shown bank name to its id. With duplicate names the last match
                        // wins, and with no match mBankID keeps its earlier value from the chooser
                        // or the preselection.
                        for (int i = 0; i < mBankInfo.size(); i++) {
                            if (mBankInfo.get(i).getBankName().equals(mCardName)) {
                                mBankID = "" + mBankInfo.get(i).getId();
                            }
                        }
                        // Same minimum rule as the account path: only the typed whole number is
                        // compared.
                        if (Integer.parseInt(mMoneyNun) < mMinCharge) {
                            ToastUtil.show(mContext, "充值金额不能小于" + mMinCharge);
                        } else {
                            BaseApplication.getHttpQueues().add(commitMsg(charge, mBankID));
                            // The loading dialog is shown only for the bank submission, and case 1
                            // of the handler dismisses it.
                            mLoading.show();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Builds the request that loads the recharge arguments: the random suffix, the two receiving
     * accounts and their code images, and the bank list. The params map stays empty, so the
     * signature covers no parameters, and the chargeType argument is not read.
     */
    public JsonObjectRequest getData(int chargeType) {

        params = new TreeMap<>();
        // Signs with the user's access and secret keys, and the resulting sign is passed to
        // CookieJsonRequest together with the access key.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/getRechargeIndexArgs.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Every field is written before the message is sent, so case 0 of the
                        // handler reads the new values. If any key is missing, the exception goes
                        // to the catch, which only prints the trace, and this response posts no
                        // message.
                        Message msg = null;
                        try {
                            msg = handler.obtainMessage();
                            msg.what = 0;
                            Bundle bundle = new Bundle();
                            // The code is always put in the bundle. msg is added only on failure,
                            // because the handler toasts it only in that case.
                            bundle.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                //解析
                                JSONObject resultObject = new JSONObject(response.getString("data"));
                                // data and bankinfos are read with getString and parsed again,
                                // which accepts either a nested value or a JSON string.
                                JSONArray array = new JSONArray(resultObject.getString("bankinfos"));
                                mRandom = resultObject.getInt("randomMoney");
                                mAliPayAccount = resultObject.getString("alipayaccount");
                                mAliPayImg = resultObject.getString("alipaycode");
                                mWxPayAccount = resultObject.getString("wechataccount");
                                mWxPayImg = resultObject.getString("wechatcode");
                                // A fresh list replaces the old one, so the chooser and the name
                                // lookup never mix stale banks with new ones.
                                mBankInfo = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject objItem = array.getJSONObject(i);
                                    BankInfosModel model = new BankInfosModel();
                                    model.setBankName(objItem.getString("fbankname"));//bankname
                                    model.setId(objItem.getInt("fid"));
                                    mBankInfo.add(model);
                                }

                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Errors go to VolleyErrorHelper together with the shared handler, rather than
                // being handled in this class.
                VolleyErrorHelper.doError(handler, error);
            }
        });

        return jsonObjectRequest;
    }

    /**
     * Submits a bank recharge: the amount with its suffix, the bank id and the fixed type "bank",
     * each passed through NUtil.encryptPar before signing. Retry settings come from
     * VolleyErrorHelper.setVolleyRetry.
     */
    public JsonObjectRequest commitMsg(String money, String id) {

        params = new TreeMap<>();
        params.put("money", NUtil.encryptPar("" + money));
        params.put("sbank", NUtil.encryptPar("" + id));
        params.put("type", NUtil.encryptPar("bank"));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/userRecharge.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Message msg = null;
                        try {
                            msg = handler.obtainMessage();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                // The server's message is toasted here in the listener, before
                                // case 1 opens the transfer screen.
                                String msgSucess = response.getString("msg");
                                //解析
                                JSONObject resultObject = new JSONObject(response.getString("data"));

                                if (msgSucess != null && !"".equals(msgSucess)) {
                                    ToastUtil.show(mContext, msgSucess);
                                }

                                // mModel must be filled before the message is sent, because case 1
                                // hands it to RemittanceActivity under CARD_MSG.
                                mModel = new BankMessageModel();
                                mModel.setFbankAddress(resultObject.getString("fbankaddress"));
                                mModel.setFbankName(resultObject.getString("fbankname"));
                                mModel.setFbankNumber(resultObject.getString("fbanknumber"));
                                mModel.setFownerName(resultObject.getString("fownername"));
                                mModel.setMoney(resultObject.getString("money"));
                                mModel.setTradeId(resultObject.getInt("tradeid"));
                                mModel.setUserId(resultObject.getInt("userid"));


                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Submits a TYPE_ZFB or TYPE_WX recharge with the user's own account, the type string and the
     * suffixed amount. The response is read only for code and msg, which case 3 of the handler
     * acts on.
     */
    public JsonObjectRequest commitWxAliAPy(String money, String account, String type) {

        params = new TreeMap<>();
        params.put("account", NUtil.encryptPar("" + account));
        params.put("type", NUtil.encryptPar("" + type));
        params.put("money", NUtil.encryptPar("" + money));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/userRecharge.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Message msg = null;
                        try {
                            msg = handler.obtainMessage();
                            msg.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            // Unlike the other listeners, this one copies msg for every code, so
                            // case 3 can toast it on failure.
                            bundle.putString("msg", response.getString("msg"));
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Created during activity construction on the main thread, so it runs on the main looper, and
     * every request listener sends its result through it. Any message, whatever its code, first
     * dismisses the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // Codes sent by this class: 0 for arguments loaded, 1 for bank submission, 3 for
            // account-based submission and 4 for limits loaded. In every case, a code of 401 or
            // 402 clears the login and starts LoginActivity for a result.
            switch (msg.what) {
                case 0://获取充值信息
                    Bundle data = msg.getData();
                    if (data.getInt("code") == 200) {
                        if (mType == TYPE_BANK) {
                            // An empty list disables confirm and clears the bank name, because a
                            // bank submission needs a selected bank.
                            if (mBankInfo.size() <= 0) {
                                mBtnSure.setEnabled(false);
                                mBankName.setText("");
                                mBankName.setEnabled(false);
                            } else {
                                // The bank already chosen stays selected if it is still listed;
                                // otherwise the first bank is preselected so confirm works without
                                // opening the chooser.
                                int sel = 0;
                                // Example: with ids 3, 7 and 9 and mBankID "7", index 1 is
                                // selected. If mBankID is null or "5", sel stays 0 and bank 3 is
                                // preselected.
                                for (int i = 0; i < mBankInfo.size(); i++) {
                                    if (("" + mBankInfo.get(i).getId()).equals(mBankID)) {
                                        sel = i;
                                    }
                                }
                                // The id is written back so that it matches the preselected bank
                                // when the chooser opens next.
                                mBankID = "" + mBankInfo.get(sel).getId();
                                mBankName.setText(mBankInfo.get(sel).getBankName());
                                mBtnSure.setEnabled(true);
                                mBankName.setEnabled(true);
                            }

                        }
                        // The bank method does not touch the receiving account text, because its
                        // account views are hidden.
                        if (mType == TYPE_ZFB) {
                            mBcGetAccount.setText(mAliPayAccount);
                        } else if (mType == TYPE_WX) {
                            mBcGetAccount.setText(mWxPayAccount);
                        }

                        // Both code images load on every success, so switching between TYPE_ZFB
                        // and TYPE_WX shows the right one without another request. ewm_default is
                        // passed as the default image.
                        ImageLoaderUtil.load(mContext, "" + mAliPayImg, mChargeEwm, R.mipmap.ewm_default);
                        ImageLoaderUtil.load(mContext, "" + mWxPayImg, mImgEwmWx, R.mipmap.ewm_default);
                        // The suffix label follows the latest randomMoney, which can change on any
                        // refetch.
                        mRandomNum.setText("." + mRandom);

                        // The watcher fires only on edits, so an amount typed before this response
                        // arrived would still show the old suffix. This step rebuilds the prompt
                        // with the new one.
                        String money = mMoneyCharge.getText().toString();
                        if (!StringUtil.isEmpty(money)) {
                            mChargeRemindLay.setVisibility(View.GONE);
                            mInPutLay.setVisibility(View.VISIBLE);
                            mChargeRemind.setText("转账时请按照金额" + money + "." + mRandom + "进行转账");
                        }

                    } else if (data.getInt("code") == 401 || data.getInt("code") == 402) {
                        // The same three steps run for 401 and 402 in every case below.
                        // onActivityResult checks only code 402, not 10005.
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, getResources().getText(R.string.exit_tip) + "");
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    break;
                case 1://确认汇款
                    Bundle data1 = msg.getData();
                    if (data1.getInt("code") == 200) {

                        // Only commitMsg posts what 1, and onClick queues it only while mType is
                        // TYPE_BANK.
                        mIntent = new Intent(mContext, RemittanceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(CARD_MSG, mModel);//转账界面的信息
                        mIntent.putExtras(bundle);
                        // mType is read at response time, so it reflects the method selected when
                        // the response arrives.
                        mIntent.putExtra(CARD_TYPE, mType);//银行或者微信，支付宝
                        startActivity(mIntent);

                    } else if (data1.getInt("code") == 401 || data1.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, getResources().getText(R.string.exit_tip) + "");
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data1.getString("msg"));
                    }
                    break;

                case 2://微信，支付宝获取的账号

                    Bundle datab = msg.getData();
                    if (datab.getInt("code") == 200) {
                        mBcGetAccount.setText(mAliPayAccount);
                        ImageLoaderUtil.load(mContext, "" + mAliPayImg, mChargeEwm, R.mipmap.ewm_default);
                        ImageLoaderUtil.load(mContext, "" + mWxPayImg, mImgEwmWx, R.mipmap.ewm_default);
                    } else if (datab.getInt("code") == 401 || datab.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, getResources().getText(R.string.exit_tip) + "");
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, datab.getString("msg"));
                    }
                    break;
                case 3://微信，支付宝充值
                    Bundle datac = msg.getData();
                    if (datac.getInt("code") == 200) {
                        // On success a fixed reminder is toasted and RechargeRecordActivity opens.
                        // This activity stays on the back stack.
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_charge_remind));
                        mIntent = new Intent(mContext, RechargeRecordActivity.class);
                        startActivity(mIntent);
                    } else if (datac.getInt("code") == 401 || datac.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, getResources().getText(R.string.exit_tip) + "");
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, datac.getString("msg"));
                    }
                    break;
                case 4://最小充值
                    Bundle datad = msg.getData();
                    if (datad.getInt("code") == 200) {
                        // Reads the value back from ChargeDataModel, which the getChargeMsg
                        // listener filled before sending this message.
                        mMinCharge = ChargeDataModel.getInstance().getMinRecharge();
                        mMinChargeRemind.setText(mMinCharge + "元");
                    } else if (datad.getInt("code") == 401 || datad.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, getResources().getText(R.string.exit_tip) + "");
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, datad.getString("msg"));
                    }

                    break;

            }

        }
    };

    //重置输入的金额和账号
    private void resetValue() {
        // Setting text fires MyTextWatcher, which brings back the empty-amount prompt.
        mMoneyCharge.setText("");
        mPayAccount.setText("");
    }

    /**
     * 获取基本信息：各种价格 手续费等
     */

    public JsonObjectRequest getChargeMsg() {

        // Fetches withdrawal limits, the recharge minimum and the withdrawal fee into the
        // ChargeDataModel singleton. Each value is read as a string and then parsed, so a
        // non-numeric value throws into the catch and no message is posted.
        params = new TreeMap<>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/cnyLimit.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Message msg = null;
                        try {
                            msg = handler.obtainMessage();
                            msg.what = 4;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                //解析
                                JSONObject allData = new JSONObject(response.getString("data"));
                                // All four values are stored before the message, so case 4 finds
                                // the new minimum already in place.
                                ChargeDataModel.getInstance().setMaxWithdraw(Integer.parseInt(allData.getString("maxWithdraw")));
                                ChargeDataModel.getInstance().setMinWithdraw(Integer.parseInt(allData.getString("minWithdraw")));
                                ChargeDataModel.getInstance().setMinRecharge(Integer.parseInt(allData.getString("minRecharge")));
                                ChargeDataModel.getInstance().setCnyfees(Double.parseDouble(allData.getString("cnyWithdrawFees")));


                                bundle.putString("msg", response.getString("msg"));

                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    //选择银行返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent userData) {
        // The chooser returns a name and an id. Both are stored, so the confirm lookup and the
        // next preselection in case 0 start from this bank.
        if (requestCode == CHOICE_BANK && resultCode == RESULT_OK) {//银行
            if (userData != null) {
                mCardName = userData.getStringExtra("bankname");
                mBankID = userData.getStringExtra("bankid");
                mBankName.setText(mCardName);
            }
        } else if (requestCode == 402 && resultCode == RESULT_OK) {
            // Refetches the arguments for the current method when request code 402 returns
            // RESULT_OK.
            BaseApplication.getHttpQueues().add(getData(mType));
        }
        // Called after the local handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, userData);
    }

    /**
     * Keeps the transfer prompt in step with the amount field. An empty field shows the generic
     * reminder layout; otherwise the prompt shows the exact amount to transfer with the current
     * suffix.
     */
    class MyTextWatcher implements TextWatcher {
        String inittext = "";//初始的字符串

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the field itself rather than s; both hold the same text while onTextChanged
            // runs.
            inittext = mMoneyCharge.getText().toString();
            if (StringUtil.isEmpty(inittext)) {
                mChargeRemindLay.setVisibility(View.VISIBLE);
                mInPutLay.setVisibility(View.GONE);
            } else {
                mChargeRemindLay.setVisibility(View.GONE);
                mInPutLay.setVisibility(View.VISIBLE);
                // Example: typing 200 with mRandom 12 sets the prompt to the amount 200.12.
                mChargeRemind.setText("转账时请按照金额" + inittext + "." + mRandom + "进行转账");
            }

        }
    }


    @Override
    protected void onResume() {
        // Runs after onCreate on the first start and again on every return, such as from the
        // chooser, the login or the record screens. The suffix, the accounts and the bank list are
        // therefore refreshed each time.
        super.onResume();
        //刷新二维码等数据
        BaseApplication.getHttpQueues().add(getData(1));
    }

}
