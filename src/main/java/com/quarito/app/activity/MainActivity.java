/*
 * Hosts five fragment pages in a ViewPager behind a bottom tab row, and reshapes the shared title
 * bar for whichever page is active. Tab taps in onClick and swipes in the page-change listener
 * both call setSelected with a 1-based tab number, move the pager to the 0-based index one lower,
 * and post EventBus models telling fragments which trade pair or OTC coin to show. Pair and coin
 * pickers (request codes 201 and 202) and the login screen (10005) report back through
 * onActivityResult. On creation the activity restores a saved login from preferences, then sends a
 * version check whose reply arrives on a Handler and may show an update dialog or start a patch
 * download on a background thread.
 */
package com.quarito.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.adapter.ViewPagerAdapter;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.BaseFragmentNoSlideActivity;
import com.quarito.app.dialog.DialogHelper;
import com.quarito.app.dialog.DialogSelectedListener;
import com.quarito.app.hallcoin.HallCoinStorage;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.VolleyJsonResponse;
import com.quarito.app.newadd.activity.NewUserProperActivity;
import com.quarito.app.newadd.activity.Otc_Asset_Activity;
import com.quarito.app.newadd.activity.Otc_order_Activity;
import com.quarito.app.newadd.activity.QuotesDetailActivity;
import com.quarito.app.newadd.activity.Select_Otc_Trade_Activity;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.adapter.NewTradeItemAdapter;
import com.quarito.app.newadd.fragment.HomePageFragmentNew;
import com.quarito.app.newadd.fragment.NewOTCFragment;
import com.quarito.app.newadd.fragment.NewProperFragment;
import com.quarito.app.newadd.fragment.NewTradeFragment;
import com.quarito.app.newadd.fragment.NewsWebFragment;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.newadd.utils.MessageUtils;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.user.fragment.UserFragmentNew;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.PermissionsUtils;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.UpdateUtil;
import com.quarito.app.util.login.LoginUtil;
import com.quarito.app.view.Newpopwindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener itself so a single onClick switch serves every tab and overlay view
 * wired in initView.
 */
public class MainActivity extends BaseFragmentNoSlideActivity implements OnClickListener {
    static boolean isActive = true;
	public LinearLayout mContainerLay;
	private TextView mTextProper;
	private TextView mTextHomePage;
	private TextView mTextTrade;
	private TextView mTextUser;
	private ViewPager mViewPager;
	private RelativeLayout mMainCointainer;
	private LinearLayout mButtomLay;
	private ViewPagerAdapter mAdapter;
	private HomePageFragmentNew homeFragment;
	private NewTradeFragment newTradeFragment;
	private NewProperFragment Newproperfragment;
	private UserFragmentNew userFragment;
	private NewOTCFragment newOTCFragment;
	private TextView mTextViewOtc;
	private TextView mTitle;
	private ArrayList<Fragment> frags;
	private long mTime;//判断退出程序2次
	private RelativeLayout mRemindAllLay;
	private TextView mRemindBtc;
	private TextView mRemindCny;
	private TextView mRemindBtcPrice;
	private TextView mRemindTotalBtc;
	private RelativeLayout mRemindClose;
	private Intent mIntent;
	private String mVersionName;
	/**
	 * Replaced by a new empty sorted map on each addSelf call and handed to SignUtil to produce
	 * the request signature.
	 */
	private SortedMap<String, String> params;
	private int mIsLock;
	private int mSetLanguage;
	private PackageManager pm;
	private PackageInfo pi;
	/**
	 * Static reference set in onCreate; the update dialogs check its finishing state and the
	 * K-line launchers use it to set transitions.
	 */
	public static MainActivity mMainActivity;
	private Context mContext;
	private JsonObjectRequest jsonObjectRequest;
	private SharedPreferences updateFile;
	private String url;

	/**
	 * Loaded in onCreate from the private preferences file, falling back to "right" when nothing
	 * is stored.
	 */
	public static String mTradeState="right";
	private int popupWidth;
	private List<HallCoinInfo> mCoinModel;
	/**
	 * Tab numbers for setSelected run 1 to 5 in pager order, so each is one more than its pager
	 * index, e.g. PAGE_OTC 3 pairs with setCurrentItem(2).
	 */
	private int PAGE_HOME=1;
	private int PAGE_TRADE=2;
	private int PAGE_OTC=3;
	private int PAGE_PROPER=4;
	private int PAGE_USER=5;
	private final String TAG = "QuickBuyActivity";
	public final String LOCK = "lock";
	public final String LOCK_KEY = "lock_key";

	private Bundle bundle;
	/**
	 * In onClick it is read before the pager moves, so it holds the page shown when the tab was
	 * tapped; in onPageSelected it already holds the new page.
	 */
	public int mCurrentPage = 0;
	public static boolean mIsDewsDetail=false;
	/**
	 * -1 means no coin chosen yet; updateCoinID fills it only in that state, while choseCoinItem
	 * and the pop-up list overwrite it freely.
	 */
	public int mCoinID=-1;
	/**
	 * Trade id taken from a flag-3 intent or read back from the trade fragment before the K-line
	 * screen opens; -1 until set.
	 */
	private int num = -1;
	/**
	 * Pair label shown in the trade page's title bar; replaced by the picker result or a flag-3
	 * intent.
	 */
	private String title = "BTC/USDT" ;
	/**
	 * OTC coin label and id travel together: the request-202 result replaces both, and selecting
	 * the OTC page posts both to the OTC fragment.
	 */
	private String otc_title = "BTC";
	private String otc_coinid = "9";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		mMainActivity = this;
		mContext = this;

		// The same string names both the preference file and the key whose value becomes
		// mTradeState below.
		SharedPreferences sharedPreferences = getSharedPreferences("1234", Context.MODE_PRIVATE);
		// Both permission callbacks are empty, so granting or refusing does not change what the
		// activity does next.
		PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
			@Override
			public void passPermissons() {
				//通过授权处理的业务逻辑

			}

			@Override
			public void forbitPermissons() {

				//未通过授权处理的业务逻辑
			}
		};
		String[] perssions = {Manifest.permission.CALL_PHONE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
		};
		// Asks for phone, external storage and camera permissions; onCreate carries on building
		// the UI without waiting for the answer.
		PermissionsUtils.getInstance().chekPermissions(this, perssions, permissionsResult);
		mTradeState=sharedPreferences.getString("1234","right");

		// Login state is restored before initView and initData so the login checks in the tab
		// handlers already see the saved user.
		setUserData();

		// initView must run first, because initData attaches the adapter to the pager and sets
		// texts on views that initView looks up.
		initView();
		initData();


	}


	@Override
	protected void onResume() {
		super.onResume();
		
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		processExtraData();
	}

	/**
	 * Acts on the "flag" extra: 2 only switches to the trade tab, 3 also takes a trade id and
	 * title, switches tabs and posts a "kline_trade" model with the given type so the trade
	 * fragment can load that pair. Any other value, including the -1 default, does nothing.
	 */
	private void processExtraData() {
		Intent mIntent = getIntent();
		int flag = mIntent.getIntExtra("flag", -1);
		if(flag == 2) {
			// Clicking the tab view runs onClick, so the trade tab's login check also applies to
			// intents.
			mTextTrade.callOnClick();
		} else if(flag == 3) {
			num = mIntent.getIntExtra("trade_id", -1);
			// Set before the click so goto_trade puts the new pair label in the title bar.
			title = mIntent.getStringExtra("title");
			mTextTrade.callOnClick();
			int type = mIntent.getIntExtra("type", 0);
			Trade_couple_model model = new Trade_couple_model();
			model.setMessage("kline_trade");
			model.setTrade_id(""+num);
			model.setType(type);
			EventBus.getDefault().post(model);
		}
	}

	/**
	 * Moves to pager index 1 and builds the trade title bar: tapping the title opens the pair
	 * picker for request 201, and the right icon opens the K-line screen. The bar text always
	 * comes from the field this.title.
	 */
	private void goto_trade(View view, String title) {
		setSelected(PAGE_TRADE);
		mViewPager.setCurrentItem(1,false);
		setTitleLogoShow(true);
		setBarTitle(this.title, new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickTrade();
			}
		});
		setOptionShow(true);
		setRightImg(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastClick()) {
					mIntent = new Intent(mContext, KLineActivity.class);
					// The id is read from the fragment at index 1 when the icon is tapped, not
					// when the bar was built, so it follows the pair loaded at that moment; it
					// must be a numeric string for parseInt.
					num = Integer.parseInt(((NewTradeFragment) frags.get(1)).getTrade_id());
					mIntent.putExtra("coinid", num);
					mIntent.putExtra("name", MainActivity.this.title);
					mMainActivity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_right_out);
					startActivity(mIntent);
				}
			}

		}, R.mipmap.trend_icon);
		setBar_color(R.color.white);
		setBarTitlecolor(R.color.black);
		setWebBackShow(false,null);
		// Hides the soft keyboard using the given view's window token.
		setKeybordInvis(view);
	}

	/**
	 * Shows the OTC title bar and pager index 2; tapping the title opens the coin picker for
	 * request 202, whose result onActivityResult feeds back into this method with the new label.
	 */
	private void otc_bar(View view, String otc_title) {
		setBar_color(R.color.white);
		setTitleLogoShow(true);
		setBarTitle(otc_title,new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,Select_Otc_Trade_Activity.class);
				startActivityForResult(intent,202);
			}
		});
		setBarTitlecolor(R.color.black);
		setmAlarmLayGone();
		setSelected(PAGE_OTC);
		mViewPager.setCurrentItem(2,false);
		setMidImgShow(true);
		setWebBackShow(false,null);
	}

	/**
	 * Looks up the views and routes every tab and overlay to this activity's onClick, so a new
	 * clickable view needs its id handled in that switch. The title starts as the home title with
	 * the extra bar items hidden.
	 */
	private void initView() {
		setBarTitle(getResources().getString(R.string.title_home));
		set_right_text_gone();
		set_otc_asset_text_gone();
		setMidImgShow(false);
		setBlackTopLab();
		this.mMainCointainer = (RelativeLayout) findViewById(R.id.main_container_lay);
		this.mButtomLay = (LinearLayout) findViewById(R.id.rg_main);
		this.mRemindAllLay = (RelativeLayout) findViewById(R.id.remind_all_lay);
		this.mRemindBtc = (TextView) findViewById(R.id.remind_btc_num);
		this.mRemindCny = (TextView) findViewById(R.id.remind_cny_num);
		this.mRemindBtcPrice = (TextView) findViewById(R.id.remind_btc_price);// 币种价格
		this.mRemindTotalBtc = (TextView) findViewById(R.id.remind_total_btc);//币种的名称
		this.mRemindClose = (RelativeLayout) findViewById(R.id.close_ico_remind);
		this.mContainerLay = (LinearLayout) findViewById(R.id.container_lay);
		this.mViewPager = (ViewPager) findViewById(R.id.pager);
		mTitle = (TextView) findViewById(R.id.title);
		this.mTextHomePage = (TextView) findViewById(R.id.text_homepage);
		this.mTextTrade = (TextView) findViewById(R.id.text_trade);
		this.mTextProper = (TextView) findViewById(R.id.text_proper);
		this.mTextViewOtc = (TextView) findViewById(R.id.text_otc);
		this.mTextUser = (TextView) findViewById(R.id.text_user);
		this.mContainerLay.setOnClickListener(this);
		this.mTextHomePage.setOnClickListener(this);
		this.mTextTrade.setOnClickListener(this);
		this.mTextProper.setOnClickListener(this);
		this.mTextViewOtc.setOnClickListener(this);
		this.mTextUser.setOnClickListener(this);
		this.mRemindClose.setOnClickListener(this);
		this.mMainCointainer.setOnClickListener(this);

		// Starts empty; showPopupWindow replaces it with the full coin list from HallCoinStorage.
		this.mCoinModel = new ArrayList<HallCoinInfo>();
		this.setTitleLogoShow(false);
	}

	private void initData() {
		// The order in which fragments are added fixes each page's pager index (0 to 4), which
		// every setCurrentItem call and the page listener's switch rely on.
		frags = new ArrayList<Fragment>();
		homeFragment = new HomePageFragmentNew();
		newTradeFragment = new NewTradeFragment();
		newOTCFragment = new NewOTCFragment();
		Newproperfragment = new NewProperFragment();
		userFragment = new UserFragmentNew();
		frags.add(homeFragment);
		frags.add(newTradeFragment);
		frags.add(newOTCFragment);
		frags.add(Newproperfragment);
		frags.add(userFragment);
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), frags);
		mViewPager.setAdapter(mAdapter);
		// A limit of 5 with five pages means no page is destroyed for being too far from the
		// current one.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Runs whenever the pager's page actually changes, from a swipe or a setCurrentItem
			// call, so each case rebuilds the whole title bar for its page; a tab tap that changes
			// page therefore sets the bar twice, once in onClick and once here.
			public void onPageSelected(int page) {
				showSetting();
				mCurrentPage = mViewPager.getCurrentItem();

				switch (page){
					case 0:
						setSelected(PAGE_HOME);
						set_right_text_gone();
						set_otc_asset_text_gone();
						setBarTitle(getResources().getString(R.string.title_home),null);
						setBarTitlecolor(R.color.black);
						changeBarcolor(R.color.white);
						setMidImgShow(true);
						setTitleLogoShow(true);
						setmAlarmLayGone();
						break;
					case 1:
						setmAlarmLayGone();
						set_right_text_gone();
						set_otc_asset_text_gone();
						View view_1 = findViewById(R.id.text_trade);
						goto_trade(view_1, title);
						break;
					case 2:
						set_right_text(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MainActivity.this, Otc_order_Activity.class);
								startActivity(intent);
							}
						});
						View view_2 = findViewById(R.id.text_otc);
						otc_bar(view_2, otc_title);
						set_otc_asset_text_gone();
						// Selecting the OTC page always reposts the current coin id and label so
						// the OTC fragment matches the title bar.
						Trade_couple_model model = new Trade_couple_model();
						model.setMessage("otc_coinid");
						model.setTrade_id(otc_coinid);
						model.setTrade_name(otc_title);
						EventBus.getDefault().post(model);
						break;
					case 3:
						setmAlarmLayGone();
						set_otc_asset_text(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MainActivity.this, Otc_Asset_Activity.class);
								startActivity(intent);
							}
						});
						set_right_text_gone();
						setSelected(PAGE_PROPER);
						setBarTitle(getResources().getString(R.string.text_user_mineproper));
						setBarTitlecolor(R.color.white);
						changeBarcolor(R.color.green);
						setMidImgShow(true);
						setTitleLogoShow(false);
						setWebBackShow(false, null);
						break;
					case 4:
						setmAlarmLayGone();
						set_right_text_gone();
						set_otc_asset_text_gone();
						setSelected(PAGE_USER);
						setBarTitle(getResources().getString(R.string.text_user_center), null);
						setBarTitlecolor(R.color.white);
						changeBarcolor(R.color.green);
						setMidImgShow(false);
						setTitleLogoShow(false);
						setWebBackShow(false,null);
						break;
				}
			}
		});
		// The home tab starts highlighted to match pager index 0.
		setSelected(PAGE_HOME);
		pm = getPackageManager();
		try {
			// Looks up version info under a fixed package name; if no such package is installed
			// the exception is only logged and mVersionName stays null, so later equality checks
			// against it come out unequal for any server version.
			pi = pm.getPackageInfo("com.btop.trade", 0);
			mVersionName = pi.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (getIntent() != null) {
			mIsLock = getIntent().getIntExtra("isLock", 0);
			mSetLanguage = getIntent().getIntExtra("language", 0);
		}

		mTextHomePage.setText(mContext.getResources().getString(
				R.string.title_home));
		mTextTrade.setText(mContext.getResources().getString(
				R.string.title_trade));
		mTextUser.setText(mContext.getResources()
				.getString(R.string.title_mine));

		this.setTitleLogoShow(false);

		// NormalPar.M_RECREATE works as a one-shot skip: a nonzero value suppresses this
		// creation's version check and is reset so the next creation checks again.
		if (NormalPar.M_RECREATE == 0) {
			checkVersion();
		} else {
			NormalPar.M_RECREATE = 0;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * Highlights exactly one tab by comparing against the 1-based tab number; a value outside 1 to
	 * 5 leaves all five unselected.
	 */
	private void setSelected(int clicktab) {
		this.mTextHomePage.setSelected(clicktab == 1);
		this.mTextTrade.setSelected(clicktab == 2);
		this.mTextViewOtc.setSelected(clicktab == 3);
		this.mTextProper.setSelected(clicktab == 4);
		this.mTextUser.setSelected(clicktab == 5);
	}


	/**
	 * Reads an int "coinID" from the bundle (a missing key gives 0) and jumps to the trade page
	 * with the plain trade title rather than the pair label.
	 */
	public void choseCoinItem(Bundle bundle) {

		mCoinID = bundle.getInt("coinID");

		setSelected(PAGE_TRADE);
		mViewPager.setCurrentItem(1,false);
		setBarTitle(getResources().getString(R.string.title_trade));
	}
	
	
	public String getShowTitle(){
		return title;
	}

	/**
	 * The picker's answer returns through onActivityResult under request 201 with result code 2.
	 */
	private void onClickTrade(){
		Intent intent = new Intent(this, QuotesDetailActivity.class);
		startActivityForResult(intent,201);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 2 marks a pick: request 201 comes from the trade title, 202 from the OTC
		// title, and a code 2 from any other request falls to the third branch and is treated like
		// a trade pick. Request 10005 with RESULT_OK is a finished login.
		super.onActivityResult(requestCode, resultCode, data);
		//交易
		if (resultCode == 2 && (requestCode == 201 )) {
			// The picker must return an intent carrying "title" and "trade_id" extras.
			title = data.getStringExtra("title");
			String trade_id = data.getStringExtra("trade_id");
			View view = findViewById(R.id.text_trade);
			goto_trade(view, title);
			Trade_couple_model model = new Trade_couple_model();
			model.setMessage("trade_id");
			model.setTrade_id(trade_id);
			// Posting after goto_trade lets the trade fragment load the pair whose label is
			// already in the title bar.
			EventBus.getDefault().post(model);
		} else if (resultCode == 2 && (requestCode == 202)){
			// Both OTC fields are stored so later visits to the OTC page through the page listener
			// repost the same coin.
			otc_title = data.getStringExtra("otc_title");
			otc_coinid = data.getStringExtra("otc_coinid");
			View view = findViewById(R.id.text_otc);
			otc_bar(view, otc_title);
			Trade_couple_model model = new Trade_couple_model();
			model.setMessage("otc_coinid");
			model.setTrade_id(otc_coinid);
			model.setTrade_name(otc_title);
			EventBus.getDefault().post(model);
		} else if (resultCode == 2){
			title = data.getStringExtra("title");
			String trade_id = data.getStringExtra("trade_id");
			View view = findViewById(R.id.text_trade);
			goto_trade(view, title);
			Trade_couple_model model = new Trade_couple_model();
			model.setMessage("trade_id");
			model.setTrade_id(trade_id);
			EventBus.getDefault().post(model);
		} else if (requestCode == 10005 && resultCode == RESULT_OK) {
			// 10005 is the request used when a tab sends the user to log in; after a successful
			// login the trade fragment reloads its data.
			newTradeFragment.initData();
		}
	}
	/**
	 * Trade and asset tabs require login and otherwise start the login screen for request 10005;
	 * the OTC tab sends the user to log in through LoginUtil without waiting for a result. Home
	 * and user tabs need no login.
	 */
	@Override
	public void onClick(View v) {
		showSetting();
		mCurrentPage = mViewPager.getCurrentItem();
		MessageUtils model;
		switch (v.getId()) {
			case R.id.text_homepage:
				setmAlarmLayGone();
				set_otc_asset_text_gone();
				setSelected(PAGE_HOME);
				this.mViewPager.setCurrentItem(0,false);
				setBarTitle(getResources().getString(R.string.title_home));
				setWebBackShow(false,null);
				setMidImgShow(false);
				setTitleLogoShow(false);
				setKeybordInvis(v);
				// Each tab posts a MessageUtils carrying the page's name on the default EventBus.
				model = new MessageUtils("homepage");
				EventBus.getDefault().post(model);
				break;
			case R.id.text_trade:
				if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
					model = new MessageUtils("tradepage");
					EventBus.getDefault().post(model);
					goto_trade(v, title);
					setmAlarmLayGone();
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					// Started for result 10005 so onActivityResult can reload the trade fragment
					// once the login succeeds.
					startActivityForResult(mIntent, 10005);
				}
				break;
			case R.id.text_otc:
				if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
					setBar_color(R.color.white);
					setTitleLogoShow(true);
					set_right_text(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this, Otc_order_Activity.class);
							startActivity(intent);
						}
					});
					set_otc_asset_text_gone();
					otc_bar(findViewById(R.id.text_otc), otc_title);
					model = new MessageUtils("otcpage");
					EventBus.getDefault().post(model);
				} else {
					LoginUtil.goLoginActivity(mContext);
				}
				break;
			case R.id.text_proper:
				if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
					setmAlarmLayGone();

					setBarTitle(getResources().getString(R.string.text_user_mineproper));
					set_otc_asset_text(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this, Otc_Asset_Activity.class);
							startActivity(intent);
						}
					});
					setSelected(PAGE_PROPER);
					this.mViewPager.setCurrentItem(3,false);
					setTitleLogoShow(false);
					setMidImgShow(false);
					setWebBackShow(false,null);
					if (mViewPager.getCurrentItem() != 1) {
						setKeybordInvis(v);
					}
					model = new MessageUtils("properpage");
					EventBus.getDefault().post(model);
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent, 10005);
				}
				break;
			case R.id.text_user:
				set_otc_asset_text_gone();
				setmAlarmLayGone();
				setSelected(PAGE_USER);
				this.mViewPager.setCurrentItem(4,false);
				setBarTitle(getResources().getString(R.string.text_mine));
				setTitleLogoShow(false);
				setMidImgShow(false);
				setWebBackShow(false,null);
				setKeybordInvis(v);
				// Called on every tap of the user tab, even when that tab is already showing.
				userFragment.updateData();
				break;

			// Both the close icon and a tap on the main container hide the coin overlay.
			case R.id.close_ico_remind:
				setIcoRemindInVis();
				break;
			case R.id.main_container_lay:
				setIcoRemindInVis();
				break;
			case R.id.container_lay://隐藏键盘
				setKeybordInvis(v);
				break;
		}
	}

	/**
	 * Works with any view in the window, since only its window token is used.
	 */
	public void setKeybordInvis(View v) {
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void uodateTrade() {
		Bundle bundle = new Bundle();
		bundle.putInt("coinID", HallCoinStorage.getInstance().getFirstCoinId());
	}

	/**
	 * Returns the 0-based pager index, not the 1-based tab number used by setSelected.
	 */
	public int getCurrentPage()
	{
		return mViewPager.getCurrentItem();
	}
	
	public void setTitle(String  title) {
		setBarTitle(title);
	}
	
	/**
	 * Hides the title bar's option item at the start of each tab switch; goto_trade,
	 * showCandleLine and showtoProper turn it back on for their pages.
	 */
	private void showSetting(){
		
		if(getCurrentPage() == 4){
			setOptionShow(false);
		}else{
			setOptionShow(false);
		}

	}
	//k线图显示
	public void showCandleLine(final String name, final int id) {
		// Only pager index 1 gets the K-line icon, bound to the given name and id; on any other
		// page the option item is hidden.
		if(getCurrentPage() == 1){
			setOptionShow(true);
			setRightImg(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickUtil.isFastClick()) {
						mIntent = new Intent(mContext, KLineActivity.class);
						mIntent.putExtra("coinid", id);
						mIntent.putExtra("name", name);
						mMainActivity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_right_out);
						startActivity(mIntent);
					}
				}

			}, R.mipmap.k_line);
		}else{
			setOptionShow(false);
		}
	}

	//跳转我的资产
	public void showtoProper() {
		// On pager index 2 the right icon opens the asset screen when logged in and the login
		// screen otherwise; the choice is made at tap time, not when the icon is set.
		if (getCurrentPage() == 2) {
			setOptionShow(true);
			setRightImg(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()){
						mIntent = new Intent(mContext,NewUserProperActivity.class );
						mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
						startActivity(mIntent);
					} else {
						mIntent = new Intent(mContext, LoginActivity.class);
						mMainActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
						startActivity(mIntent);
					}
				}

			}, R.mipmap.icon_ico_to_proper);
		} else {
			setOptionShow(false);
		}
	}

	// 退出系统的监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and records mTime; a second within 2000 ms ends the
		// process. Since mTime starts at 0, the very first press always takes the toast branch.
		// Example: presses at 10,000 and 11,500 ms exit, while presses at 10,000 and 12,500 ms
		// just show the toast again. On pager index 3 the key goes to NewsWebFragment instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mViewPager.getCurrentItem() == 3) {
				NewsWebFragment.onKeyDown(keyCode,event);
			} else {
				if ((System.currentTimeMillis() - mTime) > 2000) {//如果两次按下的时间差大于2秒 则不退出
					ToastUtil.show(this, (String) getResources().getText(R.string.exitapp), Toast.LENGTH_SHORT);
					mTime = System.currentTimeMillis();//把时间赋值
				} else {
					System.exit(0);
				}
			}
			// super is skipped for the back key, so the base class never handles this press.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Queues the version request on the shared Volley queue; the handler below acts on the reply
	 * when it arrives as message 24.
	 */
	private void checkVersion() {
		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo("com.btop.trade", 0);
			BaseApplication.getHttpQueues().add(
					requestVersionCheck(pi.versionName, 0, handler));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread as a field, so its messages are handled on the main looper where
	 * dialogs may be shown.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("InlinedApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 24:
					Bundle bundle = msg.getData();
					final String version = bundle.getString("version");
					final String isupdate = bundle.getString("isupdate");
					final String downloadurl = bundle.getString("downloadurl");
					final String updateUrl=bundle.getString("updateUrl");
					// Nothing happens unless resultCode is 10000 and isupdate is non-empty.
					if (bundle.getInt("resultCode") == 10000) {
						if(isupdate != null && !StringUtil.isEmpty(isupdate)){
							PackageManager pm = getPackageManager();
							try {
								PackageInfo pi = pm.getPackageInfo("com.btop.trade", 0);
								// Both version names are compared without their first four
								// characters.
								String currentVersion = pi.versionName.substring(4);
								String newSoftVersion = version.substring(4);

								int index = 0;
								int count = 0;
								int length = updateUrl.length();
								String fUrl = "";
								// 取第4个"/"之后的路径作为补丁文件名
								while (index < length) {
									if (updateUrl.substring(index, index + 1).equals("/")) {
										count++;
										if (count == 4) {
											fUrl = updateUrl.substring(index);
										}
									}
									index++;
								}
								String path = fUrl;
								// The path is stored both in BaseApplication.APATCH_PATH and in
								// the "updatefile_abs" preferences, which are cleared first so
								// this is their only entry.
								BaseApplication.APATCH_PATH =path;

								updateFile = mContext.getSharedPreferences("updatefile_abs", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = updateFile.edit();
								editor.clear();
								editor.putString("filename_abs", path);
								editor.commit();

								// A patch is fetched only when the trimmed versions differ and the
								// server's trimmed version is not "0".
								if (!currentVersion.equals(newSoftVersion) && !newSoftVersion.equals("0")) {
									downloadPatch(updateUrl,BaseApplication.APATCH_PATH);
								}

							} catch (PackageManager.NameNotFoundException e1) {
								e1.printStackTrace();
							}

							// An isupdate of "1" shows dialog mode 2, whose cancel button finishes
							// and kills the process; any other value uses mode 1, where cancel
							// just closes. Either dialog appears only when the full server version
							// differs from mVersionName and the activity is not finishing.
							if (bundle.getString("isupdate").equals("1")) {

								if (!mMainActivity.isFinishing()) {
									if (!version.equals(mVersionName)) {
									DialogHelper.showVerifyDialog(mContext,mContext.getResources().getString(R.string.text_check_version) + bundle.getString("version"),
											getResources().getString(R.string.text_exit),
											getResources().getString(R.string.text_update),
											getResources().getString(R.string.text_need_update),
											2,new DialogSelectedListener() {
												@Override
												public void onConfirm() {
													super.onConfirm();
													// Confirming hands the full-package download URL to
													// UpdateUtil, separate from the patch URL handled
													// above.
													UpdateUtil.downLoadApk(downloadurl, mContext);
												}
												@Override
												public void onCancel() {
													super.onCancel();
													finish();
													// Killing the process after finish ends the app
													// outright, so refusing this update leaves no way to
													// continue.
													android.os.Process.killProcess(android.os.Process.myPid());
												}
											});
								}
								}
							} else {
								if (!version.equals(mVersionName)&& !mMainActivity.isFinishing()) {
									DialogHelper.showVerifyDialog(mContext,getResources().getString(R.string.text_check_version) + bundle.getString("version"),
											getResources().getString(R.string.text_nexttime_update),
											getResources().getString(R.string.text_update),
											getResources().getString(R.string.text_please_update),
											1,new DialogSelectedListener() {
												@Override
												public void onConfirm() {
													super.onConfirm();
													UpdateUtil.downLoadApk(downloadurl, mContext);
												}
												@Override
												public void onCancel() {
													super.onCancel();
												}
											});
								}
							}
						}
					}

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds a POST to the version endpoint; a JSON reply goes to VolleyJsonResponse and failures
	 * to VolleyErrorHelper, both given the same handler. The request is returned without being
	 * queued, so the caller adds it to a queue.
	 */
	public JsonObjectRequest requestVersionCheck(final String version,
												 int savetype, final Handler handler) {
		NetUtil.getInstance();
		url = NetUtil.getVersionUrl(String.format(
				"/app/v1/version_android.shtml?"));

		jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobject) {
						VolleyJsonResponse.requestVersionCheckResponse(handler, jsonobject);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				VolleyErrorHelper.doError(handler, error);
			}
		}
		);

		// Retry settings from VolleyErrorHelper are applied before the request leaves this method.
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);

		return jsonObjectRequest;
	}

	private void choiseLan() {

		// Choice 0 follows the device's country: a Chinese mainland country code gives simplified
		// Chinese, Taiwan gives Taiwan Chinese, anything else US English. Choices 1 to 3 pick
		// those locales directly, and any other number falls back to US English.
		int language_Int = (Integer) SpfHelper.getParam(MainActivity.this,
				"language_choice", Integer.valueOf(0));
		NormalPar.M_LOCAL_LAN = language_Int;
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		String locale = Locale.getDefault().getCountry();
		switch (language_Int) {
			case 0:

				if (locale.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
					configuration.locale = Locale.SIMPLIFIED_CHINESE;
				} else if (locale.equals(Locale.TAIWAN.getCountry())) {
					configuration.locale = Locale.TAIWAN;
				} else {
					configuration.locale = Locale.US;
				}
				break;
			case 1:
				configuration.locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 2:
				configuration.locale = Locale.TAIWAN;
				break;
			case 3:
				configuration.locale = Locale.US;
				break;
			default:
				configuration.locale = Locale.US;
				break;
		}
		// Only text fetched from resources after this call uses the new locale; views already
		// showing text keep it until reloaded.
		resources.updateConfiguration(configuration, dm);
	}


	/**
	 * Runs the download on a new plain thread so the network call stays off the main thread, and
	 * resolves the file name under the external storage root.
	 */
	private void downloadPatch(final String download_url,final String download_filename) {
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(download_url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength is a long and is negative when unknown; a value beyond int
					// range makes parseInt throw, which the outer catch logs.
					int length = Integer.parseInt("" + entity.getContentLength());// 获取文件大小
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// 设置文件路径
						File baseDir = new File(Environment.getExternalStorageDirectory()
								.getAbsolutePath());
						File file = new File(baseDir, download_filename);
						// Stops before writing when the name resolves outside the storage root,
						// such as a name built with ".." segments.
						if (!isInsideDir(baseDir, file)) {
							is.close();
							return;
						}
						fileOutputStream = new FileOutputStream(file);

						// Copies in 1 KB chunks and counts the bytes so the total can be checked
						// against the declared length.
						byte[] buf = new byte[1024];
						int ch = -1;
						int process = 0;

						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							process += ch;
						}

						fileOutputStream.flush();

						// sendMsg(0) fires only when the byte count equals the declared length, so
						// with an unknown length of -1 it never fires.
						if (length == process) {
							// 下载完成
							sendMsg(0);
						}

						fileOutputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Compares canonical paths, which resolve ".." segments and symbolic links, and appends a
	 * separator to the base so a sibling directory sharing its prefix does not count as inside.
	 * Example: base /s with target /s/p is inside, while target /sx/p is not.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Message 0 marks a completed patch download; its case takes no action.
	 */
	private Handler update_handler = new Handler() {

		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted())
				switch (msg.what) {
					case 0:
						break;
				}
			super.handleMessage(msg);
		}

	};

	/**
	 * 通过handler发送消息
	 *
	 * @param w
	 */
	private void sendMsg(int w) {
		// Sending through update_handler moves the completion signal from the download thread to
		// the thread that created the handler.
		Message msg = new Message();
		msg.what = w;
		update_handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//弹窗
	private void showPopupWindow(View view){
		//保存popwindow的宽度
		popupWidth = ScreenUtil.dip2px(mContext,110);
		// popupWidth starts as 110 dp in pixels; the layout listener later swaps in the measured
		// width, but the offset below is computed before that runs, so this estimate places the
		// first showing.
		final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_lay_kline, null);
		ListView kline = (ListView) contentView.findViewById(R.id.kline_list);

		mCoinModel = HallCoinStorage.getInstance().getAllCoins();
		NewTradeItemAdapter mHeaderAdapter = new NewTradeItemAdapter(mContext,mCoinModel);
		kline.setAdapter(mHeaderAdapter);
		final Newpopwindow popupWindow = new Newpopwindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		kline.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Picking a row stores that coin's id in mCoinID and closes the pop-up.
				mCoinID=mCoinModel.get(position).getId();
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the pop-up's own handling.
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Resets the window to full opacity when the pop-up closes, undoing any dimming
				// from backgroundAlpha.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			};
		});
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//获取popwindow宽度
				contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				popupWidth = contentView.getWidth();
			}
		});

		int xOffset = view.getWidth();
		// Centres the pop-up under the anchor. Example: popupWidth 330 px and an anchor 200 px
		// wide give xPopUp 65, so the pop-up shifts 65 px left and sits 20 px below the anchor.
		int xPopUp = popupWidth / 2 - xOffset / 2;
		popupWindow.showAsDropDown(view, -xPopUp, 20);
	}
	/**
	 * Places a window flush with the right screen edge, below the anchor when it fits and above it
	 * otherwise. Example: screen height 1920, anchor top 1700, anchor height 100 and window height
	 * 300 leave 120 px below, which is less than 300, so y becomes 1700 − 300 = 1400.
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
		final int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());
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
	// 设置屏幕透明度
	public void backgroundAlpha(Activity activity, float bgAlpha)
	{
		// An alpha below 1f makes the whole window translucent; passing 1f restores full opacity.
		LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}
	// 币中币提币图层
/*
* remindA :提币的可用币数
* remindB :人民币余额
* remindC :提币的价格
* remindD :币种名
* */
	public void setIcoData(String remindA, String remindB, String remindC, String remindD){
		// Each value is appended to its label string, while remindD is shown without a label.
		mRemindBtc.setText(mContext.getResources().getString(
				R.string.text_ico_btc_ye)+remindA);
		mRemindCny.setText(mContext.getResources().getString(
				R.string.text_ico_cny_ye)+remindB);
		mRemindBtcPrice.setText(mContext.getResources().getString(
				R.string.text_ico_btc_price)+remindC);
		mRemindTotalBtc.setText(remindD);

	}
	// 设置币中币是否显示
	public void setIcoRemindVis(){
		setTopMaskVis(true);
		mRemindAllLay.setVisibility(View.VISIBLE);
		mRemindAllLay.bringToFront();
		// The empty listener makes the overlay consume taps so they do not reach views beneath it.
		mRemindAllLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Hiding the overlay also calls showtoProper, which restores the right icon only when pager
	 * index 2 is showing.
	 */
	public void setIcoRemindInVis(){
		mRemindAllLay.setVisibility(View.GONE);
		setTopMaskVis(false);
		showtoProper();
	}

	/**
	 * Fills mCoinID only while it is still -1, so the first reported coin is kept and later calls
	 * are ignored until something else overwrites it.
	 */
	public void updateCoinID(int coinID) {
		if (mCoinID == -1) {
			mCoinID = coinID;
		}
	}

	/**
	 * Rebuilds the session from the saved "abs_user_data" JSON: top-level keys hold the account
	 * and API keys, and the nested "m_userInfo" object holds the profile fields. An empty string
	 * skips everything; a missing "m_userInfo" throws before any state is set, and the
	 * JSONException is only logged.
	 */
	private void setUserData() {
		UserInfo userInfo = new UserInfo();
		String userData = BaseApplication.spManager.getUserData("abs_user_data");
		if (!StringUtil.isEmpty(userData)) {
			try {
				JSONObject jsonObj = new JSONObject(userData);

				JSONObject userObj = jsonObj.getJSONObject("m_userInfo");

				// The login flag is raised before the nested fields are read; each field is copied
				// only when its key exists, so absent keys keep the UserInfo defaults.
				UserInfoModel.getInstance().setIsLogin(true);
				if (jsonObj.has("secretKey")) {
					UserInfoModel.getInstance().setSecretKey(jsonObj.getString("secretKey"));
				}

				if (jsonObj.has("accessKey")) {
					UserInfoModel.getInstance().setAccessKey(jsonObj.getString("accessKey"));
				}

				if (jsonObj.has("m_account")) {
					UserInfoModel.getInstance().setM_account(jsonObj.getString("m_account"));

				}

				if (userObj.has("m_uid")) {
					userInfo.setM_uid(userObj.getInt("m_uid"));
				}
				if (userObj.has("m_nickname")) {
					userInfo.setM_nickname(userObj.getString("m_nickname"));
				}


				if (userObj.has("m_telephone")) {
					userInfo.setM_telephone(userObj.getString("m_telephone"));
				}

				if (userObj.has("m_email")) {
					userInfo.setM_email(userObj.getString("m_email"));
				}


				if (userObj.has("m_realvalidate")) {
					userInfo.setM_realvalidate(userObj.getInt("m_realvalidate"));
				}


				if (userObj.has("m_googlebind")) {
					userInfo.setM_googlebind(userObj.getInt("m_googlebind"));
				}


				if (userObj.has("m_telvalidate")) {
					userInfo.setM_telvalidate(userObj.getInt("m_telvalidate"));
				}

				if (userObj.has("m_tradePassword")) {
					userInfo.setM_tradePassword(userObj.getInt("m_tradePassword"));
				}

				if (userObj.has("m_realName")) {
					userInfo.setM_realName(userObj.getString("m_realName"));
				}

				if (userObj.has("cardnum")) {
					userInfo.setCardnum(userObj.getString("cardnum"));
				}

				if (userObj.has("vip")) {
					userInfo.setVip(userObj.getInt("vip"));
				}

				if (userObj.has("mloginpass")) {
					userInfo.setMloginpass(userObj.getString("mloginpass"));
				}

				if(jsonObj.has("m_account")){
					userInfo.setM_account(jsonObj.getString("m_account"));
				}

				// The rebuilt UserInfo is marked as logged on, which the tab handlers check
				// through isM_isLogon.
				userInfo.setM_isLogon(true);
				UserInfoModel.getInstance().setM_userInfo(userInfo);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Posts a trade id to the addself endpoint with a signature computed from the stored access
	 * and secret keys over an empty sorted map. tradeid and type are added after signing, so they
	 * are not in the signed map. A reply "code" of 200 shows the success toast, and any other code
	 * shows the failure toast.
	 */
	public void addSelf(final String coinid) {
		String username = NetUtil.getUrl("/app/v2/coin/addself");
		final RequestParams params = new RequestParams(username);
		this.params = new TreeMap();
		String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), (SortedMap) this.params, "MD5");
		params.addBodyParameter("sign", sign);
		params.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
		params.addBodyParameter("tradeid",coinid);

		params.addBodyParameter("type","0");
		x.http().post(params, new Callback.CacheCallback<String>() {
			@Override
			public boolean onCache(String result) {
				// Returning false rejects any cached value, so the network result is the one
				// delivered.
				return false;
			}

			@Override
			public void onSuccess(String result) {

				try {
					Log.e("QuickBuyActivity", "onSuccess: tradeid=" + coinid);
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					if (code == 200) {
						Toast.makeText(MainActivity.this,getResources().getString(R.string.text_success),Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(MainActivity.this,getResources().getString(R.string.text_failed),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "getlist: "  + e.toString());
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors are only logged, and the user sees no toast.
				Log.e(TAG, "getlist: " + "网络错误");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
