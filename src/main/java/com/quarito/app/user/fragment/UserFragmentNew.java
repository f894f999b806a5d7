/*
 * Builds the account screen: it inflates the user layout, fills a header from the shared
 * UserInfoModel login state, and sends each row tap to another activity, or to LoginActivity when
 * the user is not logged in. Two Volley requests report back through Handlers bound to the
 * fragment's creating thread. The version check passes its response to handler, whose case 24
 * chooses between a forced-update dialog, an optional one or a toast. The real-name request stores
 * its parsed data in realMsgModel and posts message 0 to mHandler, which opens the screen for that
 * status. onCreateView must run first because it sets mContext, mMainActivity and the view fields
 * that every later method uses without null checks; onResume, a login result and logout each
 * redraw the header.
 */
package com.quarito.app.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quarito.app.base.BaseApplication;
import com.quarito.app.dialog.DialogHelper;
import com.quarito.app.dialog.DialogSelectedListener;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.VolleyJsonResponse;
import com.quarito.app.newadd.activity.AccountsReceivableActivity;
import com.quarito.app.newadd.activity.CoinlistActivity;
import com.quarito.app.newadd.activity.HaveRealActivity;
import com.quarito.app.newadd.activity.LevelActivity;
import com.quarito.app.newadd.activity.LoginRecordActivity;
import com.quarito.app.newadd.activity.NewUserProperActivity;
import com.quarito.app.newadd.activity.NewUserSafeActivity;
import com.quarito.app.newadd.activity.ToRealActivity;
import com.quarito.app.newadd.model.RealMsgModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.user.safe.SwitchButton;
import com.quarito.app.user.setting.AboutusActivity;
import com.quarito.app.user.setting.LanguageActivity;
import com.quarito.app.user.setting.UserRecommendActivity;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.NoDoubleClickUtils;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.UpdateUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * One onClick switch serves every view registered in initView. mIsLogin caches whether the last
 * header refresh saw a logged-in user, and several rows check it instead of asking UserInfoModel
 * again.
 */
public class UserFragmentNew extends Fragment implements View.OnClickListener {
    private TextView mUid;
    private TextView mLevel;
    private ImageView mVipIcon;
    private TextView mAccount;
    private TextView mRealName;
    private TextView mTextVersion;

    private LinearLayout mUserSafeLay; //用户安全
    private LinearLayout mUserMoneyAddressLay; //币—币互转地址
    private LinearLayout mVipLayLay; //vip等级
    private LinearLayout mLaguageLay; //语言切换
    private LinearLayout mLeftHandLay; //左右手切换
    private LinearLayout mVersionLay; //版本
    private LinearLayout mAboutLayLay; //关于我们
    private LinearLayout mExitLoginLay; //退出登录
    private LinearLayout mProperLay; //持有资产
    private LinearLayout mRecommendLay; //我的推荐
    private LinearLayout mToRealLay; //user实名
    private LinearLayout mLoginRecord; //login record


    private LinearLayout mUserAccountsReceivable;
    private RelativeLayout mLayToVIP; // 点击vip成为vip
    private RelativeLayout mToLogin; //点击进入登录
    private TextView mPleaseLogin; // 游客页面
    private LinearLayout.LayoutParams linearParams;// linearlayout的布局

    private SwitchButton mSwitchButton;
    /**
     * Holds the hand-side state: true when the stored side is anything other than "right". Both
     * the switch listener and the lefthand row flip it before writing a preference, so it stays
     * correct only if it starts from the stored value.
     */
    private boolean mSwitchIsCheck;
    private View view;
    private WindowManager wm;
    private DisplayMetrics outMetrics;
    /**
     * Request code used to launch LoginActivity for a result. onActivityResult treats only this
     * code together with RESULT_OK as a login. The real-name screens are also started with 1000,
     * so a RESULT_OK returned from them follows the same path.
     */
    public int TO_LOGIN_CODE = 1000;

    //用户信息
    private UserInfo info;

    private Context mContext;

    /**
     * Reused by every navigation branch; each branch builds a new Intent before starting an
     * activity, so no old extras carry over.
     */
    private Intent mIntent = null;

    /**
     * Set only by initData, updateData, checkLogin and onActivityResult, so it can lag behind
     * UserInfoModel until one of them runs.
     */
    private boolean mIsLogin = false;

    private TextView mleveltext;

    /**
     * Holds the last VIP badge loaded by initData or updateData; updateData sets its bounds before
     * using it as the badge background.
     */
    private Drawable drawable = null;

    private ImageView mVIP6;

    /**
     * Keeps the last request built by getRealstatus; each call overwrites it.
     */
    private JsonObjectRequest jsonObjectRequest;

    /**
     * Written by the real-name response listener before it posts its message, then read by the
     * handlers. When a later response has a code other than 200, it keeps the model from the
     * previous successful call.
     */
    private RealMsgModel realMsgModel;
    /**
     * Recreated as an empty sorted map on every getRealstatus call; the same map feeds both the
     * query string and the signature.
     */
    private SortedMap<String, String> params;
    /**
     * Message code for the real-name branch in handler. getRealstatus posts code 0 to mHandler,
     * not this code to handler.
     */
    public static final int REAL_STATUS = 0x11;

    /**
     * The host is cast to MainActivity in onCreateView, so any other host throws
     * ClassCastException there. The field is used for transition animations and for finish().
     */
    private MainActivity mMainActivity;

    /**
     * Installed version name set in initView. Message 24 compares it to the server version with
     * plain string equality.
     */
    private String mVersionName;
    /**
     * Along with mUrl, holds the version and download url from the last version-check message.
     */
    private String mNewVersion;
    private String mUrl;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Volley callbacks can therefore post here, and dialogs and views are then touched on that
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Version-check result. The bundle carries resultCode, version, isupdate,
                // downloadurl and msg, and only resultCode 10000 goes on to compare versions.
                case 24:
                    Bundle bundle = msg.getData();
                    final String version = bundle.getString("version");
                    mNewVersion = version;
                    String isupdate = bundle.getString("isupdate");//1 强制更新  ,0 非强制更新
                    final String url = bundle.getString("downloadurl");
                    mUrl = url;
                    if (bundle.getInt("resultCode") == 10000) {
                        // A missing or empty isupdate returns at once, so the user sees neither a
                        // dialog nor a toast.
                        if (isupdate == null || StringUtil.isEmpty(bundle.getString("isupdate"))) {
                            return;
                        }
                        // Any server version whose name differs from the installed one shows the
                        // dialog, whether it is older or newer. For example, "2.0.9" against an
                        // installed "2.1.0" still counts as an update, because only inequality is
                        // tested. If mVersionName is null, any non-null server version compares
                        // unequal.
                        if (bundle.getString("isupdate").equals("1")) {
                            if (!version.equals(mVersionName)) {


                                // Stops before showing a dialog on a finishing activity, where
                                // adding the window would fail.
                                if (mMainActivity.isFinishing()) {
                                    break;
                                }
                                // Dialog type 2 offers exit and update buttons. Confirm downloads
                                // the apk from url; cancel finishes MainActivity and kills the
                                // process, so the app cannot be used without updating.
                                DialogHelper.showVerifyDialog(mContext, getResources().getString(R.string.text_check_version) + bundle.getString("version"), getResources().getString(R.string.text_exit), getResources().getString(R.string.text_update), getResources().getString(R.string.text_need_update), 2, new DialogSelectedListener() {

                                    @Override
                                    public void onConfirm() {
                                        super.onConfirm();
                                        UpdateUtil.downLoadApk(url, mContext);
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                        mMainActivity.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                });


                            } else {
                                // Same version name: shows only the already-latest toast.
                                ToastUtil.show(mContext, getResources().getString(R.string.text_new_version));
                            }
                        } else {
                            // Every isupdate value other than "1", not only "0", takes this
                            // optional-update path.
                            if (!version.equals(mVersionName)) {

                                if (mMainActivity.isFinishing()) {
                                    break;
                                }
                                // Dialog type 1 offers later and update buttons. Cancel only
                                // relabels the version row to say a download is available, and the
                                // app keeps running.
                                DialogHelper.showVerifyDialog(mContext, getResources().getString(R.string.text_check_version) + bundle.getString("version"), getResources().getString(R.string.text_nexttime_update), getResources().getString(R.string.text_update), getResources().getString(R.string.text_please_update), 1, new DialogSelectedListener() {

                                    @Override
                                    public void onConfirm() {
                                        super.onConfirm();
                                        UpdateUtil.downLoadApk(url, mContext);
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                        mTextVersion.setText(getResources().getString(R.string.text_download_update));
                                    }
                                });

                            } else {
                                ToastUtil.show(mContext, getResources().getString(R.string.text_new_version));
                            }
                        }

                    } else {
                        // Any resultCode other than 10000 shows the server's msg text.
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                case REAL_STATUS:
                    Bundle bundles = msg.getData();
                    // The body mirrors mHandler's case 0: with code 200 it opens a screen chosen
                    // by realMsgModel's status, and otherwise it clears the login or shows a
                    // toast.
                    if (bundles.getInt("code") == 200) {
                        // With no successfully parsed model yet, a code-200 message does nothing
                        // at all.
                        if (realMsgModel != null)
                            switch (realMsgModel.getStatus()) {
                                // Statuses -1 and 2 open ToRealActivity to submit verification.
                                // Statuses 0 and 1 open HaveRealActivity with the model in the
                                // "msg" extra. Any other status opens nothing.
                                case -1:
                                    mIntent = new Intent(mContext, ToRealActivity.class);
                                    startActivityForResult(mIntent, 1000);
                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                                    break;
                                case 0:
                                    mIntent = new Intent(mContext, HaveRealActivity.class);
                                    mIntent.putExtra("msg", realMsgModel);
                                    startActivityForResult(mIntent, 1000);
                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                                    break;
                                case 1:
                                    // Status 1 first marks the cached user as verified, copies the
                                    // name and card number, and persists them. Later header
                                    // refreshes then show the user as verified without another
                                    // request.
                                    UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(1);
                                    UserInfoModel.getInstance().getM_userInfo().setM_realName(realMsgModel.getName());
                                    UserInfoModel.getInstance().getM_userInfo().setCardnum(realMsgModel.getCardNo());
                                    DataUtil.saveUserInfo();
                                    mIntent = new Intent(mContext, HaveRealActivity.class);
                                    mIntent.putExtra("msg", realMsgModel);
                                    startActivityForResult(mIntent, 1000);
                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                                    break;
                                case 2:
                                    mIntent = new Intent(mContext, ToRealActivity.class);
                                    startActivityForResult(mIntent, 1000);
                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                                    break;
                                default:
                                    break;
                            }
                    } else if (bundles.getInt("code") == 401 || bundles.getInt("code") == 402 || bundles.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                    } else {
                        ToastUtil.show(mContext, bundles.getString("msg"));
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Receives message 0 from getRealstatus's response listener. Its branching repeats handler's
     * REAL_STATUS case line for line, so a change to the status mapping has to be made in both
     * places.
     */
    private Handler mHandler = new Handler(){
    	 public void handleMessage(android.os.Message msg) {
    		 super.handleMessage(msg);
    		 
    		 switch (msg.what) {

	                case 0:
	                    Bundle bundles = msg.getData();
	                    // Code 200 means the listener has already replaced realMsgModel before
	                    // posting, so the status read below belongs to this response.
	                    if (bundles.getInt("code") == 200) {
	                        if (realMsgModel != null)
	                            switch (realMsgModel.getStatus()) {
	                                // Status -1 (none submitted) and 2 both lead to the submission
	                                // screen. Status 0 and 1 lead to the details screen, which
	                                // receives the model itself as the "msg" extra.
	                                case -1:
	                                    mIntent = new Intent(mContext, ToRealActivity.class);
	                                    startActivityForResult(mIntent, 1000);
	                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
	                                    break;
	                                case 0:
	                                    mIntent = new Intent(mContext, HaveRealActivity.class);
	                                    mIntent.putExtra("msg", realMsgModel);
	                                    startActivityForResult(mIntent, 1000);
	                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
	                                    break;
	                                // Before opening the details screen, the verified name and
	                                // card number are written to the cached user and saved, so
	                                // initData shows the name on later visits.
	                                case 1:
	                                    UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(1);
	                                    UserInfoModel.getInstance().getM_userInfo().setM_realName(realMsgModel.getName());
	                                    UserInfoModel.getInstance().getM_userInfo().setCardnum(realMsgModel.getCardNo());
	                                    DataUtil.saveUserInfo();
	                                    mIntent = new Intent(mContext, HaveRealActivity.class);
	                                    mIntent.putExtra("msg", realMsgModel);
	                                    startActivityForResult(mIntent, 1000);
	                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
	                                    break;
	                                case 2:
	                                    mIntent = new Intent(mContext, ToRealActivity.class);
	                                    startActivityForResult(mIntent, 1000);
	                                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
	                                    break;
	                                default:
	                                    break;
	                            }
	                    } else if (bundles.getInt("code") == 401 || bundles.getInt("code") == 402 || bundles.getInt("code") == 402) {
	                        UserInfoModel.getInstance().resetLogin();
	                    } else {
	                        // Every other non-200 code only shows the server's message.
	                        ToastUtil.show(mContext, bundles.getString("msg"));
	                    }
	                    break;

	                default:
	                    break;
	            }
    	 }
    };
  

    /**
     * initView and initData read mContext and mMainActivity, so both are set before those calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_user_new, container, false);
        mContext = getActivity();

        mMainActivity = (MainActivity) getActivity();

        initView();
        initData();
        return view;
    }

    /**
     * Looks up every view, registers this fragment as their click listener, restores the hand-side
     * switch from preferences, and shows the installed version name.
     */
    private void initView() {
        mLayToVIP = (RelativeLayout) view.findViewById(R.id.lay_to_vip);

        mVipIcon = (ImageView) view.findViewById(R.id.img_vip_icon);
        mTextVersion = (TextView) view.findViewById(R.id.text_version);
        mSwitchButton = (SwitchButton) view.findViewById(R.id.switchbutton);
        mRealName = (TextView) view.findViewById(R.id.text_realname);
        mleveltext = (TextView) view.findViewById(R.id.text_vip_level);
        mToLogin = (RelativeLayout) view.findViewById(R.id.to_login);
        mAccount = (TextView) view.findViewById(R.id.text_acconut);
        mUid = (TextView) view.findViewById(R.id.text_uid);

        mLevel = (TextView) view.findViewById(R.id.text_level);
        mPleaseLogin = (TextView) view.findViewById(R.id.please_login);
        mVIP6 = (ImageView) view.findViewById(R.id.user_vip6_remind);

        //持有资产
        mProperLay = (LinearLayout) view.findViewById(R.id.user_lay_proper);
        //我的推荐
        mRecommendLay = (LinearLayout) view.findViewById(R.id.user_lay_recommend);
        //用户实名
        mToRealLay = (LinearLayout) view.findViewById(R.id.user_lay_realname);
        //安全中心
        mUserSafeLay = (LinearLayout) view.findViewById(R.id.user_lay_usersafe);
        //币-币安全互转地址
        mUserMoneyAddressLay = (LinearLayout) view.findViewById(R.id.user_money_address);
        //VIP等级
        mVipLayLay = (LinearLayout) view.findViewById(R.id.user_lay_level);
        //语言切换
        mLaguageLay = (LinearLayout) view.findViewById(R.id.user_lay_language);
        //左右手切换
        mLeftHandLay = (LinearLayout) view.findViewById(R.id.user_lay_lefthand);
        //版本更新
        mVersionLay = (LinearLayout) view.findViewById(R.id.user_lay_version);
        //关于我们
        mAboutLayLay = (LinearLayout) view.findViewById(R.id.user_lay_about);
        //退出登录
        mExitLoginLay = (LinearLayout) view.findViewById(R.id.user_lay_exitlogin);
        //login record
        mLoginRecord = (LinearLayout) view.findViewById(R.id.login_record);

        mUserAccountsReceivable = (LinearLayout) view.findViewById(R.id.user_accounts_receivable);

        // Only views registered here can reach onClick; an id with a case in onClick but no
        // registration never gets a tap.
        mLayToVIP.setOnClickListener(this);
        mProperLay.setOnClickListener(this);
        mToLogin.setOnClickListener(this);
        mRecommendLay.setOnClickListener(this);
        mToRealLay.setOnClickListener(this);
        mUserSafeLay.setOnClickListener(this);
        mUserMoneyAddressLay.setOnClickListener(this);
        mVipLayLay.setOnClickListener(this);
        mLaguageLay.setOnClickListener(this);
        mVersionLay.setOnClickListener(this);
        mAboutLayLay.setOnClickListener(this);
        mExitLoginLay.setOnClickListener(this);
        mLoginRecord.setOnClickListener(this);
        mUserAccountsReceivable.setOnClickListener(this);

        //左右手切换
        String sideState = mContext.getSharedPreferences("1234", Context.MODE_PRIVATE).getString("1234", "right");
        // When nothing has been stored, the default "right" turns the switch off; any other stored
        // value turns it on.
        if (sideState.equals("right")) {
            mSwitchButton.setSwitch(false);
        } else {
            mSwitchButton.setSwitch(true);
        }
       

        // Starts the flag from the same preference value as the switch, so the later toggles stay
        // in step with it.
        mSwitchIsCheck = false;
        if (sideState.equals("right")) {
            mSwitchIsCheck = false;
        } else {
            mSwitchIsCheck = true;
        }

        // Stores "left" when switched on and "right" when off. It uses commit, which writes
        // synchronously, so the value is saved before a new MainActivity starts and this one
        // finishes, and the new activity can read it.
        mSwitchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // Flipped rather than set from state, so it stays matched only because it started
                // from the stored value.
                mSwitchIsCheck = !mSwitchIsCheck;
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("1234", Context.MODE_PRIVATE);
                if (state) {
                    sharedPreferences.edit().putString("1234", "left").commit();
                } else {
                    sharedPreferences.edit().putString("1234", "right").commit();
                }
                // Relaunching MainActivity and finishing the current one rebuilds the whole layout
                // for the new side.
                mIntent = new Intent(mContext, MainActivity.class);
                startActivity(mIntent);
                mMainActivity.finish();
            }

        });


        // Reads versionName for the package named below. If that package is not installed,
        // NameNotFoundException is only printed: the label keeps its layout text and mVersionName
        // stays null.
        PackageManager packManager = mContext.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packManager.getPackageInfo("com.btop.trade", 0);
            mTextVersion.setText(getResources().getString(R.string.text_version) + packInfo.versionName);
            mVersionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Draws the header from UserInfoModel and sets mIsLogin. A logged-in user gets the VIP badge,
     * real name, UID and account; anyone else gets the login prompt.
     */
    private void initData() {
        info = UserInfoModel.getInstance().getM_userInfo();

        if (info != null && UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
            int vip = info.getVip();
            // Level 6 clears the level text, because the dedicated mVIP6 view takes its place
            // below.
            if (vip == 6) {
                mLevel.setText("");
            }
            mleveltext.setText("VIP" + vip);
            // The badge defaults to the un-levelled icon, so a vip value outside 0 to 6 keeps that
            // icon.
            int levelId = R.mipmap.vip_icon_un;
            switch (vip) {
                case 0:
                    levelId = R.mipmap.vip_icon_un;
                    break;
                case 1:
                    levelId = R.mipmap.vip_icon1;
                    break;
                case 2:
                    levelId = R.mipmap.vip_icon2;
                    break;
                case 3:
                    levelId = R.mipmap.vip_icon3;
                    break;
                case 4:
                    levelId = R.mipmap.vip_icon4;
                    break;
                case 5:
                    levelId = R.mipmap.vip_icon5;
                    break;
                case 6:
                    levelId = R.mipmap.vip_icon6;
                    break;
                default:
                    break;
            }
            drawable = getResources().getDrawable(levelId);

            // Level 6 shows mVIP6 and hides the level text and icon. Levels 0 to 5 hide mVIP6 and
            // set the chosen icon as the badge background.
            if (vip == 6) {
                mVIP6.setVisibility(View.VISIBLE);
                mLevel.setVisibility(View.GONE);
                mVipIcon.setVisibility(View.GONE);
            } else {
                mVIP6.setVisibility(View.GONE);
                mLevel.setVisibility(View.VISIBLE);
                mVipIcon.setVisibility(View.VISIBLE);
                mVipIcon.setBackgroundDrawable(getResources().getDrawable(levelId));

            }
            // The real name is shown only when m_realvalidate is exactly 1; any other value leaves
            // the field blank.
            if (info.getM_realvalidate() == 1) {
                mRealName.setText(info.getM_realName());
            } else {
                mRealName.setText("");
            }
            // Joins the uid string resource and the decimal uid, so a uid of 10086 is appended as
            // "10086" right after the resource text.
            mUid.setText(String.format("%s%s", getResources().getText(R.string.uid), String.format("%d", info.getM_uid())));
            mAccount.setText(info.getM_account());
            mPleaseLogin.setVisibility(View.GONE);
            mUid.setVisibility(View.VISIBLE);
            // This runs after the level branch, so mVipIcon ends up visible for every logged-in
            // user, level 6 included.
            mVipIcon.setVisibility(View.VISIBLE);
            mAccount.setVisibility(View.VISIBLE);
            mExitLoginLay.setVisibility(View.VISIBLE);
            mIsLogin = true;
        } else {
            // Logged-out header: only the prompt is shown; the UID, level, badge, account, level-6
            // view and logout row are hidden and the texts cleared.
            mPleaseLogin.setVisibility(View.VISIBLE);
            mUid.setVisibility(View.GONE);
            mLevel.setVisibility(View.GONE);
            mVipIcon.setVisibility(View.GONE);
            mAccount.setVisibility(View.GONE);
            mVIP6.setVisibility(View.GONE);
            mExitLoginLay.setVisibility(View.GONE);
            mleveltext.setText("");
            mRealName.setText("");
            mIsLogin = false;
        }
    }

    /**
     * Taps that NoDoubleClickUtils reports as too close to the previous one are dropped before the
     * switch on the view id.
     */
    @Override
    public void onClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        } else {
            switch (view.getId()) {
                case R.id.lay_to_vip:
                    // The VIP header, login record, safety and level rows check UserInfoModel
                    // directly and open LoginActivity without a request code. Returning from that
                    // login refreshes the header only through onResume. The other gated rows check
                    // mIsLogin and use TO_LOGIN_CODE.
                    if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                        mIntent = new Intent(mContext, LevelActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);

                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.login_record:
                    if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                        mIntent = new Intent(mContext, LoginRecordActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);

                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.to_login:
                    // A tap while logged in does nothing; only a logged-out tap opens login for a
                    // result.
                    if (!mIsLogin) {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, TO_LOGIN_CODE);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.user_lay_proper:
                    if (mIsLogin) {
                        mIntent = new Intent(mContext, NewUserProperActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, TO_LOGIN_CODE);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);

                    }
                    break;
                case R.id.user_lay_recommend:
                    if (mIsLogin) {
                        mIntent = new Intent(mContext, UserRecommendActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, TO_LOGIN_CODE);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.user_lay_realname:
                    // The request goes on the app's shared Volley queue, and nothing opens until
                    // the response arrives. A non-200 code leads to a toast or a reset login
                    // instead of a screen.
                    if (mIsLogin) {
                        // Its result (mHandler case 0) opens the screen for the user's status.
                        BaseApplication.getHttpQueues().add(getRealstatus());
                    } else {

                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, TO_LOGIN_CODE);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }

                    break;
                case R.id.user_accounts_receivable:
                    if (mIsLogin) {
                        mIntent = new Intent(mContext, AccountsReceivableActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, TO_LOGIN_CODE);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.user_lay_usersafe:
                    if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                        mIntent = new Intent(mContext, NewUserSafeActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.user_money_address:
                    if (mIsLogin) {
                        mIntent = new Intent(mContext, CoinlistActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, TO_LOGIN_CODE);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.user_lay_level:
                    if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                        // Unlike the VIP header row, this branch applies no transition animation
                        // when it opens the level screen.
                        mIntent = new Intent(mContext, LevelActivity.class);
                        startActivity(mIntent);
                    } else {
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(mIntent);
                        mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    }
                    break;
                case R.id.user_lay_language:
                    // Uses request code 1, so onActivityResult takes its logged-out branch on
                    // return. The header then stays in that state until onResume's updateData
                    // redraws it.
                    mIntent = new Intent(mContext, LanguageActivity.class);
                    startActivityForResult(mIntent, 1);
                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    break;
                case R.id.user_lay_lefthand:
                    // Writes to the "abs_lay_status" preference, not the one initView reads. A
                    // true flag stores "right" and a false flag stores "left".
                    mSwitchIsCheck = !mSwitchIsCheck;
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("abs_lay_status", Context.MODE_PRIVATE);

                    if (mSwitchIsCheck) {
                        sharedPreferences.edit().putString("abs_lay_status", "right").commit();
                    } else {
                        sharedPreferences.edit().putString("abs_lay_status", "left").commit();
                    }

                    // Restarts MainActivity and finishes the current one, so the layout is rebuilt
                    // from the stored value.
                    mIntent = new Intent(mContext, MainActivity.class);
                    startActivity(mIntent);
                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    mMainActivity.finish();
                    break;
                case R.id.user_lay_version:
                    // Reads the installed version and queues the check. The response goes through
                    // VolleyJsonResponse to handler, whose case 24 handles the version result.
                    PackageManager packManager = mContext.getPackageManager();
                    PackageInfo packInfo = null;
                    try {
                        packInfo = packManager.getPackageInfo("com.btop.trade", 0);
                        BaseApplication.getHttpQueues().add(requestVersionCheck(packInfo.versionName, 0, handler));
                    } catch (PackageManager.NameNotFoundException e) {

                        e.printStackTrace();
                    }
                    break;
                case R.id.user_lay_about:
                    mIntent = new Intent(mContext, AboutusActivity.class);
                    startActivity(mIntent);
                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    break;
                case R.id.user_lay_exitlogin:
                    // The login is reset first so that initData, which reads UserInfoModel, draws
                    // the logged-out header. Stored user data and preferences are then cleared,
                    // and the login screen opens.
                    UserInfoModel.getInstance().resetLogin();
                    initData();
                    BaseApplication.spManager.clearUserData("abs_user_data");
                    SpfHelper.clearData(mContext);


                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(mIntent);
                    mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only RESULT_OK with TO_LOGIN_CODE counts as a login. Any other result shows the logged-out
     * header even if the user is still logged in, including a cancelled login or the language
     * screen's code 1. onResume, which follows, redraws from UserInfoModel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_LOGIN_CODE && resultCode == Activity.RESULT_OK) {

            info = UserInfoModel.getInstance().getM_userInfo();
            mUid.setText(String.format("%s%s", getResources().getText(R.string.uid), String.format("%d", info.getM_uid())));
            mAccount.setText(info.getM_account());
            mPleaseLogin.setVisibility(View.GONE);
            mLevel.setVisibility(View.VISIBLE);
            mVipIcon.setVisibility(View.VISIBLE);
            mUid.setVisibility(View.VISIBLE);
            mAccount.setVisibility(View.VISIBLE);
            mExitLoginLay.setVisibility(View.VISIBLE);
            // Shows the fixed "已认证" label rather than the name, unlike initData.
            if (info.getM_realvalidate() == 1) {
                mRealName.setText("已认证");
            } else {
                mRealName.setText("");
            }
            mleveltext.setText("VIP" + info.getVip());
            mIsLogin = true;
            // Redraws the full header again, adding the VIP badge and the level-6 view that the
            // lines above do not set.
            updateData();
        } else {
            mPleaseLogin.setVisibility(View.VISIBLE);
            mUid.setVisibility(View.GONE);
            mLevel.setVisibility(View.GONE);
            mVipIcon.setVisibility(View.GONE);
            mAccount.setVisibility(View.GONE);
            mVIP6.setVisibility(View.GONE);
            mExitLoginLay.setVisibility(View.GONE);
            mRealName.setText("");
            mleveltext.setText("");
            mIsLogin = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only ever hides the logged-in fields when UserInfoModel reports no login; it never shows
     * them. mVIP6 and the logout row are left as they are.
     */
    public void checkLogin() {
        info = UserInfoModel.getInstance().getM_userInfo();
        if (!UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
            mPleaseLogin.setVisibility(View.VISIBLE);
            mUid.setVisibility(View.GONE);
            mLevel.setVisibility(View.GONE);
            mVipIcon.setVisibility(View.GONE);
            mAccount.setVisibility(View.GONE);
            mIsLogin = false;
        }
    }

    /**
     * Full header redraw, used by onResume and after a login. Unlike initData, it maps unknown vip
     * levels to the un-levelled icon explicitly, sets the badge bounds, and shows "已认证" instead of
     * the real name.
     */
    public void updateData() {
        info = UserInfoModel.getInstance().getM_userInfo();

        if (info != null && UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
            if (info.getM_realvalidate() == 1) {
                mRealName.setText("已认证");
            } else {
                mRealName.setText("");
            }
            mUid.setText(String.format("%s%s", getResources().getText(R.string.uid), String.format("%d", info.getM_uid())));
            mAccount.setText(info.getM_account());
            mPleaseLogin.setVisibility(View.GONE);
            mUid.setVisibility(View.VISIBLE);
            mLevel.setVisibility(View.VISIBLE);
            mVipIcon.setVisibility(View.VISIBLE);
            mAccount.setVisibility(View.VISIBLE);
            mExitLoginLay.setVisibility(View.VISIBLE);

            mIsLogin = true;
            int vip = info.getVip();

            mleveltext.setText("VIP" + vip);
            // Each level 0 to 6 picks its own icon, and the default branch covers other values.
            // For example, a vip of 9 gets the un-levelled icon while the text still reads "VIP9".
            switch (vip) {
                case 0:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon_un);
                    break;
                case 1:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon1);
                    break;
                case 2:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon2);
                    break;
                case 3:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon3);
                    break;
                case 4:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon4);
                    break;
                case 5:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon5);
                    break;
                case 6:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon6);

                    break;
                default:
                    this.drawable = getResources().getDrawable(R.mipmap.vip_icon_un);
                    break;
            }
            // Bounds span the drawable's minimum size from the origin; for example, a 48 by 48
            // icon gets 0, 0, 48, 48.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Level 6 swaps the icon and level text for mVIP6. Any other level shows the icon with
            // the drawable chosen above.
            if (vip == 6) {
                mVIP6.setVisibility(View.VISIBLE);
                mLevel.setVisibility(View.GONE);
                mVipIcon.setVisibility(View.GONE);
            } else {
                mVIP6.setVisibility(View.GONE);
                mLevel.setVisibility(View.VISIBLE);
                mVipIcon.setVisibility(View.VISIBLE);
                mVipIcon.setBackgroundDrawable(drawable);
            }
        } else {
            mPleaseLogin.setVisibility(View.VISIBLE);
            mUid.setVisibility(View.GONE);
            mLevel.setVisibility(View.GONE);
            mVipIcon.setVisibility(View.GONE);
            mVIP6.setVisibility(View.GONE);
            mAccount.setVisibility(View.GONE);
            mExitLoginLay.setVisibility(View.GONE);
            mleveltext.setText("");
            mRealName.setText("");
            mIsLogin = false;
        }

    }

    /**
     * Runs each time the fragment resumes, so logins or logouts done on other screens show up in
     * the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * One third of the screen width in pixels; for example, a width of 1080 gives 360.
     */
    public int viewhigh() {
        int high = getWidth(mContext) / 3;
        return high;

    }

    /**
     * Makes the view a square with sides of viewhigh pixels. The cast requires the view's params
     * to be LinearLayout.LayoutParams, otherwise it throws ClassCastException.
     */
    public void setHight3Point(View view) {
        linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linearParams.height = viewhigh();
        linearParams.width = viewhigh();
        view.setLayoutParams(linearParams);
    }

    /**
     * Replaces the wm and outMetrics fields on each call, then returns the default display's width
     * in pixels from getMetrics.
     */
    public int getWidth(Context context) {

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;

    }

    /**
     * Same lookup as getWidth, but returns heightPixels.
     */
    public int getHeight(Context context) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;

    }

    //检查版本
    public JsonObjectRequest requestVersionCheck(String version,
                                                 int langFlag, final Handler handler) {
        NetUtil.getInstance();
        String url = NetUtil.getVersionUrl(String
                .format("/app/v1/version_android.shtml?"));
        // A POST request. Its listener hands the JSON to VolleyJsonResponse together with the
        // given handler; errors are logged and passed to VolleyErrorHelper with the same handler.
        final CookieJsonRequest jsonRequest = new CookieJsonRequest(Request.Method.POST, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        VolleyJsonResponse.requestVersionCheckResponse(handler, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler, error);
            }
        });
        // The retry policy is set here, before the caller adds the request to the queue.
        VolleyErrorHelper.setVolleyRetry(jsonRequest);
        return jsonRequest;
    }

    // 获取用户实名信息
    public JsonObjectRequest getRealstatus() {
        // Signs an empty sorted map. The same map is turned into the query string and, with the
        // secret key, into the MD5 signature; the access key is passed alongside.
        params = new TreeMap<String, String>();
        NetUtil.getInstance();
        String url = NetUtil.getUrl(String.format(
                "/app/v1/getRealAuthStatus.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(SignUtil.createSign(params, UserInfoModel.getInstance().getSecretKey(), "MD5"),UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Any JSON problem, such as a missing code, data or status field, is caught and
                // printed, no message is sent, and the tap has no visible effect.
                try {
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", response.getInt("code"));
                    bundle.putString("msg", response.getString("msg"));
                    // The model is rebuilt only on code 200, before the message is posted, so the
                    // handler reads this response's data.
                    if (response.getInt("code") == 200) {
                        JSONObject obj = new JSONObject(response.getString("data"));
                        realMsgModel = new RealMsgModel();
                        realMsgModel.setStatus(obj.getInt("status"));
                        realMsgModel.setCardNo(obj.getString("cardNo"));
                        realMsgModel.setName(obj.getString("name"));
                        realMsgModel.setType(obj.getString("type"));
                    } else {
                        bundle.putString("msg", response.getString("msg"));
                    }
                    message.setData(bundle);
                    // sendMessage hands the result to mHandler's looper thread, where activities
                    // are started.
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Network failures are logged and handed to VolleyErrorHelper with mHandler.
                VolleyErrorHelper.doError(mHandler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}
