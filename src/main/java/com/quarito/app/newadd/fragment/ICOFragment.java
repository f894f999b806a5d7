/*
 * Shows a live crowdfunding page: it polls a detail endpoint, turns the returned state into which
 * panels show and whether the submit button works, and slides a percent label along a progress
 * bar. Submitting takes two requests: a quote request whose reply fills the pay model and opens a
 * password dialog, then a signed apply request that carries the quote's fields plus the password.
 * All three Volley replies post Messages with what 0, 1 or 2 to one Handler, which updates the
 * views. Wallet and coin data come through the TradePresenter into onSuccess, which fills the
 * amount input and the balance texts. A 10-second Handler loop repeats the detail and wallet
 * requests while MainActivity reports this page as current.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.WebViewActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.dialog.DialogHelper;
import com.quarito.app.dialog.DialogSelectedIcoListener;
import com.quarito.app.hallcoin.entry.TradeCoinInfo;
import com.quarito.app.hallcoin.entry.UserWallet;
import com.quarito.app.hallcoin.trade.TradePresenter;
import com.quarito.app.hallcoin.trade.TradePresenterImpl;
import com.quarito.app.hallcoin.trade.TradeView;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.activity.ICOAllRecordActivity;
import com.quarito.app.newadd.model.IcoMsgModel;
import com.quarito.app.newadd.model.IcoPayModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.DateUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.TimeUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.view.TextMoveLayout;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Listens for clicks on every tappable panel and implements TradeView, so the presenter's wallet
 * and coin replies come back through onSuccess and its network failures through onResponceError.
 */
public class ICOFragment extends Fragment implements View.OnClickListener, TradeView {
    private Context mContext;
    private Intent mIntent = null;
    private TextView mProperRemind; // 所有资产

    private EditText mBtcNum;  // 输入框
    private JsonObjectRequest jsonObjectRequest;
    /**
     * url is overwritten by each request builder. mApplyNum keeps the amount text read when apply
     * is tapped, so the apply request sent after the dialog uses the amount the quote was asked
     * for, even if the input changes in between.
     */
    private String url, mApplyNum;
    private TextView mTotalAmount, mRemindBtcPrice, mRemindTotalBtc;  // 总量
    /**
     * Rebuilt by each request builder before use, so it only ever holds the parameters of the last
     * request built.
     */
    private SortedMap<String, String> params;
    private View view;
    /**
     * Set true by the Handler for states 2 and 4 and false for any other state; only when it is
     * true does the apply button send a quote request.
     */
    private boolean mIcoStart = false; //当前ico 是否开始
    private RelativeLayout mRemindAllLay,mRemindClose;  // 提醒全部内容
    private TextView mRemindBtc,mRemindCny, mIcoTime, mApplyPeople, mGetXQGnum,mIcoSyTime; // 提醒内容btc , cny,ico时间 ,  参与人数, 可获得币种, 剩余时间
    private ProgressBar mIcoPro; // ico 进度条
    private TextMoveLayout mMoveLayout;
    private TextView mProText,mCurrentIcoNum;
    /**
     * Assigned twice in initView; the Display width read later is the value that stays.
     */
    private int screenWidth;
    private LinearLayout mIcoReady, mICOing, mCommitContainer, mIcoRemindLay; //ico 准备开始 内容  , 进行时内容, 下层登录输入提交栏, ico下面的提示内容
    private Button mApply;  // 提交数量
    private LinearLayout mContainer, mIcoComment, mIcoTeam, mIcoRules, mIcoRecords;
    private ViewGroup.LayoutParams layoutParams;
    private int screenHeight; // 屏幕高度
    private int mImgWidth; // 背景图片宽度
    private int mImgHigh; // 背景图片高度
    private int mPrograssWidth; // 进度条宽度
    private long mCurrentTime; // 当前系统时间戳
    private String mTradePass;
    /**
     * Filled by the quote reply in getIcoMsg, then read by the confirm dialog and by applyIco, so
     * a quote must arrive before an apply can be built from it.
     */
    private IcoPayModel mIcoPayModel;
    /**
     * Filled by the detail reply in getData and read by Handler case 0; its fid is also the ficoid
     * sent with the quote and apply requests.
     */
    private IcoMsgModel mIcoModel;
    private TimeCount mTimeCount;
    private MainActivity mActivity;
    /**
     * Created in onCreateView and created again in onResume if it is null, because onResume and
     * the polling tick both call it.
     */
    private TradePresenter tradePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ico, null);

        mContext = getActivity();
        // The cast means this fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) getActivity();
        // Passing this as the TradeView means the presenter's results arrive in onSuccess and the
        // other callbacks below.
        tradePresenter = new TradePresenterImpl(this, mContext);
        // initView reads the view field, so the inflate above must run first.
        initView();
        // Asks the window to resize around the soft keyboard instead of panning;
        // controlKeyboardLayout then measures the visible frame to decide how far to scroll.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }


    /**
     * Binds the views, wires the click and touch listeners, builds the moving percent label, sends
     * the first detail request and starts the 10-second polling loop.
     */
    private void initView() {
        mRemindAllLay = (RelativeLayout) view.findViewById(R.id.remind_all_lay);
        mRemindBtc = (TextView) view.findViewById(R.id.remind_btc_num);
        mRemindCny = (TextView) view.findViewById(R.id.remind_cny_num);
        mRemindBtcPrice = (TextView) view.findViewById(R.id.remind_btc_price);
        mRemindTotalBtc = (TextView) view.findViewById(R.id.remind_total_btc);
        mRemindClose = (RelativeLayout)view.findViewById(R.id.close_ico_remind);
        mIcoTime = (TextView) view.findViewById(R.id.surplus_time);
        mICOing = (LinearLayout) view.findViewById(R.id.ico_ing);
        mIcoReady = (LinearLayout) view.findViewById(R.id.ico_remind_ready);
        mIcoRemindLay = (LinearLayout) view.findViewById(R.id.ico_num_remind_lay);
        mProperRemind = (TextView) view.findViewById(R.id.ico_btcnum_remind);
        mGetXQGnum = (TextView) view.findViewById(R.id.text_can_gext_xqg);
        mCommitContainer = (LinearLayout) view.findViewById(R.id.commit_lay);
        mCommitContainer = (LinearLayout) view.findViewById(R.id.commit_lay);
        mTotalAmount = (TextView) view.findViewById(R.id.ico_total_amount);
        mMoveLayout = (TextMoveLayout) view.findViewById(R.id.move_layout);
        mBtcNum = (EditText) view.findViewById(R.id.input_btc_num);
        mCurrentIcoNum = (TextView) view.findViewById(R.id.current_ico_num);
        mIcoPro = (ProgressBar) view.findViewById(R.id.ico_pro);
        mApplyPeople = (TextView) view.findViewById(R.id.icon_zcrs);
        mIcoSyTime = (TextView) view.findViewById(R.id.text_ico_sytime);
        mIcoComment = (LinearLayout) view.findViewById(R.id.lay_ico_comment);
        mIcoTeam = (LinearLayout) view.findViewById(R.id.lay_ico_team);
        mIcoRules = (LinearLayout) view.findViewById(R.id.lay_ico_rule);
        mIcoRecords = (LinearLayout) view.findViewById(R.id.lay_ico_record);
        mContainer = (LinearLayout) view.findViewById(R.id.ico_container_lay);
        mApply = (Button) view.findViewById(R.id.btn_apply);
        mIcoComment.setOnClickListener(this);
        mIcoTeam.setOnClickListener(this);
        mIcoRules.setOnClickListener(this);
        mIcoRecords.setOnClickListener(this);
        mApply.setOnClickListener(this);
        mProperRemind.setOnClickListener(this);
        mContainer.setOnClickListener(this);
        mRemindClose.setOnClickListener(this);
        mCurrentIcoNum.setFocusable(true);
        mCurrentIcoNum.setFocusableInTouchMode(true);
        screenWidth = ScreenUtil.getScreenWidth(mContext);
        mIcoPayModel = new IcoPayModel();
        mIcoModel = new IcoMsgModel();
        // The percent bubble is made in code and added to mMoveLayout; its place is set later with
        // explicit layout() calls in setDialogLay rather than through layout rules.
        mProText = new TextView(mContext);
        mProText.setTextColor(mContext.getResources().getColor(R.color.white));
        mProText.setTextSize(10);
        mProText.setPadding(0, 12, 0,0);
        mProText.setGravity(Gravity.CENTER);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // The bubble's layout params are the full screen width by 80 px, while layout() below sets
        // its real bounds.
        layoutParams = new ViewGroup.LayoutParams(screenWidth, 80);
        mMoveLayout.addView(mProText, layoutParams);
        mProText.setText("0.0%");
        // The first decode with inJustDecodeBounds set only reads the image size into options;
        // after the second decode, outWidth and outHeight still hold the bubble image's pixel
        // size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ico_pro_diolag, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ico_pro_diolag, options);
        // These sizes let the bubble be centred on the progress point: half the width to the left
        // of it and half to the right.
        mImgWidth = options.outWidth;
        mImgHigh = options.outHeight;
        //获取进度条的宽度
        mIcoPro.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIcoPro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPrograssWidth = mIcoPro.getWidth();
            }
        });
        // initView runs before any layout pass, so the listener above has not fired yet and the
        // width is still 0 here; the fallback takes the screen width minus dip2px(25) on each
        // side, e.g. 1080 - 2 * 75 = 930 if dip2px returns 75.
        if (mPrograssWidth==0){
            mPrograssWidth = screenWidth - ScreenUtil.dip2px(mContext, 25) * 2;
        }
        mProText.setGravity(Gravity.CENTER);
        mProText.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ico_pro_diolag));
        // Same formula as setDialogLay with progress 0: the bubble is centred on the bar's left
        // edge, with its top at 5 and its bottom at the image height plus 5.
        mProText.layout(mPrograssWidth * 0 + ScreenUtil.dip2px(mContext, 25) - mImgWidth / 2, 5, mPrograssWidth * 0 + mImgWidth / 2 + ScreenUtil.dip2px(mContext, 25), mImgHigh + 5);
        // Sends the first detail request at once; the polling loop only sends the next one 10
        // seconds later.
        BaseApplication.getHttpQueues().add(getData());
        // Keeps the apply button in view when the keyboard opens inside the commit area.
        controlKeyboardLayout(mCommitContainer,mApply);
        mBtcNum.addTextChangedListener(mTextWatcher);
        // The polling loop: each tick reposts itself with a 10-second delay, so it keeps running
        // whether or not the page is visible.
        m_handler = new Handler();
        Runnable m_runnable = new Runnable() {
            @Override
            public void run() {
                // Only when MainActivity's current page equals PAGE_ICO does the tick refresh
                // data; on other pages it just schedules the next tick.
                if (MainActivity.mMainActivity.getCurrentPage() ==PAGE_ICO) {
                    if (netOk){
                        update();
                    }
                }
                // a tick after a failed request is skipped, the next one asks again
                netOk = true;
                m_handler.postDelayed(this, 10000);
            }

            void update(){
                updateBtcNum();
            }
        };
        m_handler.postDelayed(m_runnable, 10000);
        // Limits the amount field through NUtil with 4 as the digits argument; the TextWatcher
        // below also trims the text to four decimals.
        NUtil.setDecimalDigits(4, mBtcNum);
        // On each ACTION_DOWN this hides the keyboard of whatever view has focus; returning false
        // lets the touch go on to the container's normal click handling.
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null) {
                        if (getActivity().getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Cleared by onResponceError when a presenter request fails, and set back to true at the end
     * of every tick.
     */
    private boolean netOk =true;
    /**
     * Moves the percent bubble to a fraction of the bar width; values above 1 are clamped to 1.
     * Example: width 930, progress 0.5, offset 75, image width 100 gives left 465 + 75 - 50 = 490
     * and right 465 + 50 + 75 = 590.
     */
    public void setDialogLay(float progress) {
        if (progress > 1) {
            progress = 1;
        }
        mProText.layout((int) (mPrograssWidth * progress) + ScreenUtil.dip2px(mContext, 25) - mImgWidth / 2, 5, (int) (mPrograssWidth * progress) + mImgWidth / 2 + ScreenUtil.dip2px(mContext, 25), mImgHigh + 5);
    }

    /**
     * Set true on every resume and false once onSuccess has filled in the wallet data.
     */
    public boolean updateInputNum =false;
    private Handler m_handler;
    /**
     * Page index compared against MainActivity.getCurrentPage() in the polling tick.
     */
    private static final int PAGE_ICO = 2;
    @Override
    public void onClick(View v) {
        setKeyBordInVis(v);
        switch (v.getId()) {
            case R.id.btn_apply:
                // 判断ico 是否开始
                if (mIcoStart) {
                    String btcNum = "";
                    btcNum = mBtcNum.getText().toString();
                    mApplyNum = btcNum;
                    // 是否登录
                    if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                        if (StringUtil.isEmpty(btcNum)) {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_icon_input_num));
                        }  else if (Double.valueOf(btcNum)<0.1){
                            ToastUtil.show(mContext,"支持的数量必须大于0.1");

                        }else {
                            // Only a quote is asked for here; its reply arrives as what 2 and
                            // opens the confirm dialog that sends the actual apply request.
                            BaseApplication.getHttpQueues().add(getIcoMsg(btcNum));
                        }
                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(mIntent);
                    }
                } else if (mIsIcoOver){
                    ToastUtil.show(mContext,mContext.getResources().getString(R.string.text_ico_over_toast));
                }
                break;
            case R.id.ico_btcnum_remind:
                // The full balance panel is shown by MainActivity, not by this fragment.
                mActivity.setIcoRemindVis();
                break;
            case R.id.close_ico_remind:
                // The panel is hidden first and then plays its exit animation.
                mRemindAllLay.setVisibility(View.GONE);
                mRemindAllLay.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.ico_remind_animation_out));
                break;
            case R.id.ico_container:
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.ico_container_lay: //ico 页面
                mActivity.setKeybordInvis(v);
                break;
            case R.id.lay_ico_comment:
                // The three info panels each open WebViewActivity with a url extra and a title
                // extra taken from resources.
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("url", NetUtil.ICO_INTRODUCE);
                mIntent.putExtra("title", mContext.getResources().getString(R.string.text_ico_comment));
                startActivity(mIntent);
                break;
            case R.id.lay_ico_team:
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("url", NetUtil.ICO_TEAM);
                mIntent.putExtra("title", mContext.getResources().getString(R.string.text_ico_team));
                startActivity(mIntent);
                break;
            case R.id.lay_ico_rule:
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("url", NetUtil.ICO_RULES);
                mIntent.putExtra("title", mContext.getResources().getString(R.string.text_ico_rules));
                startActivity(mIntent);
                break;
            case R.id.lay_ico_record:
                // The records screen needs a login; without one the tap opens the login screen.
                if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                    mIntent = new Intent(mContext, ICOAllRecordActivity.class);
                    startActivity(mIntent);
                } else {
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * Hides the keyboard with the given view's window token and flag 0.
     */
    public void setKeyBordInVis(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    @Override
    public void onResume() {
        if (tradePresenter == null) {
            tradePresenter = new TradePresenterImpl(this, mContext);
        }
        updateInputNum =true;
        mRemindAllLay.setVisibility(View.GONE);
        mCurrentIcoNum.setFocusable(true);
        mCurrentIcoNum.setFocusableInTouchMode(true);
        if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()){
            // The value 4 is passed to the presenter unchanged for both requests.
            tradePresenter.requestUserWalletV(4);
            tradePresenter.requestOneCoinInfoV(4);
            mIcoRemindLay.setVisibility(View.VISIBLE);
        } else {
            mIcoRemindLay.setVisibility(View.GONE);
            // When logged out, the amount input is cleared so no earlier total stays in it.
            mBtcNum.setText("");
        }
        super.onResume();
    }

    /**
     * Called from the polling tick: it repeats the detail request and, for a logged-in user, the
     * wallet and coin requests. The null checks let it run even if the layout has not been bound
     * yet.
     */
    public void updateBtcNum (){
        boolean b = updateInputNum;
        // 进入ico 页面更新ico 状态
        BaseApplication.getHttpQueues().add(getData());
        if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()){
            tradePresenter.requestUserWalletV(4);
            tradePresenter.requestOneCoinInfoV(4);
            if (mIcoRemindLay!=null){
                mIcoRemindLay.setVisibility(View.VISIBLE);
            }
        }else {
            if (mIcoRemindLay!=null){
                mIcoRemindLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Field initialisers run when the fragment is constructed, so this watcher already exists when
     * initView registers it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every text change and registers another keyboard layout listener each time.
            controlKeyboardLayout(mCommitContainer,mApply);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            int i = string.indexOf(".");
            // No dot (-1) or a leading dot (0) returns at once, so text such as ".12345" is not
            // trimmed here.
            if (i<=0){
                return;
            }
            // Removes the fifth decimal. Example: "1.23456" has its dot at 1, and 7 - 1 - 1 = 5 >
            // 4, so delete(6, 7) leaves "1.2345". The edit fires the watcher again, so longer
            // pasted text loses one digit per pass until four remain.
            if (string.length()-i-1>4){
                s.delete(i+5,i+6);
            }
        }
    };

    /**
     * Receives what 0 for the detail reply, 1 for the apply reply and 2 for the quote reply;
     * VolleyErrorHelper.doError is also given this handler when a request fails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle myBundle = msg.getData();
                    if (myBundle.getInt("code") == 200) {
                        // State 1 means not started: the ready panel shows, input focus is turned
                        // off, the button gets the disabled style, and the start time is formatted
                        // by DateUtil.
                        if (mIcoModel.getFstate() == 1) {
                            mIcoTime.setText(mContext.getResources().getString(R.string.text_ico_starttime));
                            mICOing.setVisibility(View.GONE);
                            mIcoReady.setVisibility(View.VISIBLE);
                            mIcoStart = false;
                            mBtcNum.setFocusable(false);
                            mBtcNum.setFocusableInTouchMode(false);
                            mApply.setBackground(mContext.getResources().getDrawable(R.drawable.selector_button_no_click));
                            mApply.setText(mContext.getResources().getString(R.string.text_ico_ready_text));
                            mIcoSyTime.setText(DateUtil.getTimeDhm(mIcoModel.getStarttime()));
                        } else if (mIcoModel.getFstate() == 2) {
                            mIcoTime.setText(mContext.getResources().getString(R.string.text_sy_time));
                            mICOing.setVisibility(View.VISIBLE);
                            mIcoReady.setVisibility(View.GONE);
                            mIcoStart = true;
                            mApply.setBackground(mContext.getResources().getDrawable(R.drawable.selector_button_normal));
                            mBtcNum.setFocusable(true);
                            mBtcNum.setFocusableInTouchMode(true);
                            mCurrentIcoNum.setFocusable(true);
                            mCurrentIcoNum.setFocusableInTouchMode(true);
                            mApply.setText(mContext.getResources().getString(R.string.text_ico_zc));
                            mIcoSyTime.setText(mIcoModel.getFlefthour() + "");
                        }else if (mIcoModel.getFstate()==4){
                            mIcoTime.setText(mContext.getResources().getString(R.string.text_sy_time));
                            mICOing.setVisibility(View.VISIBLE);
                            mIcoReady.setVisibility(View.GONE);
                            mIcoStart = true;
                            mApply.setBackground(mContext.getResources().getDrawable(R.drawable.selector_button_normal));
                            mBtcNum.setFocusable(true);
                            mBtcNum.setFocusableInTouchMode(true);
                            mCurrentIcoNum.setFocusable(true);
                            mCurrentIcoNum.setFocusableInTouchMode(true);
                            mApply.setText(mContext.getResources().getString(R.string.text_ico_zc));
                            mIcoSyTime.setText(mIcoModel.getFlefthour() + "");

                        }else {  // ico 已经结束
                            mIcoTime.setText(mContext.getResources().getString(R.string.text_sy_time));
                            mICOing.setVisibility(View.VISIBLE);
                            mIcoReady.setVisibility(View.GONE);
                            mIcoStart = false;
                            mApply.setBackground(mContext.getResources().getDrawable(R.drawable.selector_button_no_click));
                            mBtcNum.setFocusable(false);
                            mBtcNum.setFocusableInTouchMode(false);
                            mApply.setText(mContext.getResources().getString(R.string.text_ico_over));
                            mIcoSyTime.setText(mIcoModel.getFlefthour() + "");
                            mIsIcoOver = true;
                        }
                        mApplyPeople.setText(mIcoModel.getFsupport() + "");
                        mTotalAmount.setText(mIcoModel.getFamount() + " BTC");
                        // The bar's max is the integer total, and the progress cuts the raised
                        // amount down to an int, e.g. 12.9 becomes 12.
                        mIcoPro.setMax(mIcoModel.getFamount());
                        mIcoPro.setProgress((int) mIcoModel.getFiconum());
                        // fprocess is a percentage, so it is divided by 100 for setDialogLay, e.g.
                        // 37.5 becomes 0.375 of the bar width.
                        setDialogLay((float) mIcoModel.getProgress() / 100);
                        mCurrentIcoNum.setText("" + String.format("%.4f", mIcoModel.getFiconum()));
                        mProText.setText(String.format("%.2f", mIcoModel.getProgress()) + "%");
                    } else {
                        // Codes 401 and 402 get no toast here; any other non-200 code shows the
                        // server's message.
                        if (myBundle.getInt("code") != 401 && myBundle.getInt("code") != 402) {
                            ToastUtil.show(mContext, myBundle.getString("msg"));
                        }
                    }
                    break;
                case 1:
                    Bundle myBundleOne = msg.getData();
                    if (myBundleOne.getInt("code") == 200) {
                        // A successful apply starts a new detail request so the totals and
                        // progress include the new contribution.
                        BaseApplication.getHttpQueues().add(getData());
                        ToastUtil.show(mContext, myBundleOne.getString("msg"));
                    } else {
                        if (myBundleOne.getInt("code") != 401 && myBundleOne.getInt("code") != 402) {
                            ToastUtil.show(mContext, myBundleOne.getString("msg"));
                        }
                    }
                    break;
                case 2:
                    final Bundle myBundleThree = msg.getData();
                    if (myBundleThree.getInt("code") == 200) {
                        // Opens the confirm dialog with the quote's values turned into strings;
                        // haveCny and the constant 1 are passed to DialogHelper as they are.
                        DialogHelper.commitIcoDialog(mContext,mIcoPayModel.isHaveCny(), "" + mIcoPayModel.getPrice(), "" + mIcoPayModel.getCoin(), "" + mIcoPayModel.getCny(), "" + mIcoPayModel.getGain(), 1, new DialogSelectedIcoListener() {
                            @Override
                            public void onConfirm(String pass) {
                                super.onConfirm(pass);
                                // An empty password only shows a toast; the dialog's confirm sends
                                // nothing.
                                if (StringUtil.isEmpty(pass)) {
                                    ToastUtil.show(mContext, getResources().getString(R.string.text_please_input_pass));
                                } else {
                                    if (mIcoPayModel != null) {
                                        // Sends the apply request with the amount saved at tap
                                        // time and the quote that opened this dialog.
                                        BaseApplication.getHttpQueues().add(applyIco(mApplyNum, pass, mIcoPayModel));
                                    }
                                    mCurrentIcoNum.setFocusable(true);
                                    mCurrentIcoNum.setFocusableInTouchMode(true);
                                }
                            }
                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }
                        });

                    } else {
                        // For the quote request, 401 and 402 reset the login, show the exit tip,
                        // and open the login screen with request code 10005.
                        if (myBundleThree.getInt("code") == 401 || myBundleThree.getInt("code") == 402) {
                            UserInfoModel.getInstance().resetLogin();
                            ToastUtil.show(mContext, mContext.getResources().getText(R.string.exit_tip) + "");
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, 10005);
                        } else {
                            ToastUtil.show(mContext, myBundleThree.getString("msg"));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * ICO 进行时信息
     */
    public JsonObjectRequest getData() {
        // A TreeMap keeps the keys sorted, so the order of the query parameters is fixed.
        params = new TreeMap<String, String>();
        // Only the signing fields go into this request; the returned sign is not passed to the
        // request, unlike the two requests below.
        SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/icodetail.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                Request.Method.POST, url,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Parsing happens in the reply callback before the message is sent. A
                        // missing key throws, the catch only prints it, and no message is posted,
                        // so the screen keeps its previous state.
                        try {
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                mIcoModel.setFid(jsonObject1.getInt("fid"));
                                mIcoModel.setFamount(jsonObject1.getInt("famount"));
                                mIcoModel.setFiconum(jsonObject1.getDouble("ficonum"));
                                mIcoModel.setFsupport(jsonObject1.getInt("fsupport"));
                                mIcoModel.setFlefthour(jsonObject1.getString("flefthour"));
                                mIcoModel.setProgress(jsonObject1.getDouble("fprocess"));
                                mIcoModel.setFstate_s(jsonObject1.getString("fstate_s"));
                                mIcoModel.setFstate(jsonObject1.getInt("fstate"));
                                mIcoModel.setOvertime(jsonObject1.getLong("flefttime"));
                                mIcoModel.setStarttime(jsonObject1.getString("fstartime"));
                                // The id is also stored in the shared IcoMsgModel instance,
                                // separately from this fragment's own model.
                                IcoMsgModel.getInstance().setIcoid(jsonObject1.getInt("fid"));
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        // Applies the retry policy from VolleyErrorHelper before the request is returned for
        // queueing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * 支付申请
     */
    public JsonObjectRequest applyIco(String num, String pass, IcoPayModel model) {
        params = new TreeMap<String, String>();
        // ficoid comes from the last detail reply held in mIcoModel.
        params.put("ficoid", mIcoModel.getFid() + "");
        params.put("amount", num);
        params.put("price", model.getPrice() + "");
        params.put("coin", model.getCoin() + "");
        params.put("cny", model.getCny() + "");
        params.put("gain", model.getGain() + "");
        params.put("nonceStr", model.getNonceStr());
        params.put("icosign", model.getIcosign());
        params.put("tradepwd", pass);
        // The returned sign and the access key are passed to the request in addition to the
        // parameters already in the query.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/crowdfunding.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                sign, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url,
                //定义正确的监听器
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            // Both branches store the server's msg; Handler case 1 decides by code
                            // whether to show it.
                            if (jsonObject.getInt("code") == 200) {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * 获取ico 支付信息
     */
    public JsonObjectRequest getIcoMsg(String num) {
        params = new TreeMap<String, String>();
        params.put("amount", num);
        // Uses the fid from the last detail reply; before any reply it is whatever IcoMsgModel
        // starts with.
        params.put("ficoid", mIcoModel.getFid() + "");
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/icopay.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                sign, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url,
                //定义正确的监听器
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                mIcoPayModel.setPrice(data.getDouble("price"));
                                mIcoPayModel.setCoin(data.getDouble("coin"));
                                mIcoPayModel.setCny(data.getDouble("cny"));
                                mIcoPayModel.setGain(data.getInt("gain"));
                                mIcoPayModel.setIcosign(data.getString("icosign"));
                                mIcoPayModel.setNonceStr(data.getString("nonceStr"));
                                // haveCny is handed to the confirm dialog as its first flag.
                                mIcoPayModel.setHaveCny(data.getBoolean("haveCny"));
                                bundle.putString("msg", jsonObject.getString("msg"));
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * When the keyboard hides part of the window, scrolls root so the bottom of scrollToView lines
     * up with the visible bottom; otherwise scrolls back to 0.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // The root view's height minus the visible frame's bottom is how much of the
                // window is covered; more than 100 px is taken as an open keyboard.
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // Example: with rect.bottom at 1100 and the button's bottom at 1250 in window
                    // coordinates, root scrolls by 150.
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }


    /**
     * Works out the total BTC-equivalent balance: coin plus rmb divided by the last price.
     * Example: 0.5 coin, 6000 rmb, last 40000 gives 0.15 + 0.5 = 0.65.
     */
    @Override
    public void onSuccess(android.os.Bundle bundle) {
        bundle.getInt("type");
        TradeCoinInfo oneCoin = tradePresenter.getOneCoin();
        UserWallet userWallet = tradePresenter.getUserWallet();
        Double last = oneCoin.getLast();
        double m_totalCoin = userWallet.getM_totalCoin();
        double v = userWallet.getM_totalRmb() / last;
        double totalCoin = v + m_totalCoin;
        if (NUtil.getPot2f(totalCoin)>0.01) {
            // The input is filled only when it is empty or still equals the total shown last time,
            // so an amount the user typed is not overwritten.
            if (mBtcNum.getText().toString().equals(mProperRemind.getText().toString()) || StringUtil.isEmpty(mBtcNum.getText().toString())){
                mBtcNum.setText(""+NUtil.getPot4f(totalCoin));
            }
        }else {
                mBtcNum.setText("");
        }
        updateInputNum = false;
        mProperRemind.setText(String.format("%.4f",NUtil.getPot4f(totalCoin))+"");
        mRemindTotalBtc.setText(NUtil.getPot4f(totalCoin)+"");
        mRemindBtc.setText(mContext.getResources().getString(R.string.text_ico_btc_ye)+m_totalCoin);
        mRemindCny.setText(mContext.getResources().getString(R.string.text_ico_cny_ye)+userWallet.getM_totalRmb());
        mRemindBtcPrice.setText(mContext.getResources().getString(R.string.text_ico_btc_price)+last);
        // Hands the coin, rmb, price and rounded total to MainActivity as strings for its balance
        // panel.
        mActivity.setIcoData(m_totalCoin+"",userWallet.getM_totalRmb()+"",last+"",NUtil.getPot4f(totalCoin)+"");
    }

    @Override
    public void onFailed(android.os.Bundle bundle) {

    }

    @Override
    public void onInvalid(android.os.Bundle bundle) {

    }

    /**
     * Makes the next polling tick skip its refresh.
     */
    @Override
    public void onResponceError(VolleyError volleyError) {
        netOk = false;
    }

    @Override
    public void onError(android.os.Bundle bundle) {

    }

    public void updateData() {

    }

    /**
     * 定时器，UI更新
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕结束

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mIcoSyTime.setText(TimeUtil.getDateToString(millisUntilFinished));
        }
    }

    /**
     * Cancels any running countdown before starting a new one, so only one timer writes the text.
     * getOvertime is read as seconds, e.g. 3600 gives a 3,600,000 ms countdown that ticks every
     * 1000 ms.
     */
    private void updateTime() {
        if (mIcoModel != null) {
            mCurrentTime = System.currentTimeMillis() / 1000;
            if (mTimeCount != null) {
                mTimeCount.cancel();
            }
            mTimeCount = new TimeCount(mIcoModel.getOvertime() * 1000, 1000);
            mTimeCount.start();
        }
    }
    /**
     * Set true only in the Handler's finished-state branch and read by onClick to show the "over"
     * toast.
     */
    private boolean mIsIcoOver =false;

}
