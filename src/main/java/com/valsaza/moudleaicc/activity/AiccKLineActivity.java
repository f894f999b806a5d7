/*
 * Shows the market screen for one trading pair. It has a candlestick chart with a selectable time
 * step and indicators, a price summary, a favourite toggle, a screenshot share, buy and sell
 * buttons, and a pager of depth, transaction and introduction pages. The pair name and id come
 * from the launching intent or, later, from the picker result. Load drives every reload: it asks
 * the presenter for the market summary and the candles, then posts a sticky event that carries the
 * id. The presenter answers through the KlineCos.View callbacks, which fill the header and turn
 * rows into chart entities. A five-second poll, started in onResume and cancelled in onPause,
 * repeats Load while the screen is visible.
 */
package com.valsaza.moudleaicc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valsaza.moudleaicc.R;
import com.valsaza.moudleaicc.adapter.AiccKLineChartAdapter;
import com.valsaza.moudleaicc.adapter.AiccKLinePagerAdapter;
import com.valsaza.moudleaicc.bean.AiccDigitModel;
import com.valsaza.moudleaicc.fragment.AiccDepthFragment;
import com.valsaza.moudleaicc.fragment.AiccIntroductionFragment;
import com.valsaza.moudleaicc.fragment.AiccTransactionFragment;
import com.valsaza.moudleaicc.net.cos.KlineCos;
import com.valsaza.moudleaicc.net.pre.KlinePre;
import com.valsaza.moudleaicc.view.AiccKLineMenuView;
import com.valsaza.moudleaicc.view.CustomViewPager;
import com.valsaza.moudletrading.view.Solve7PopupWindow;
import com.github.fujianlian.klinechart.KLineChartView;
import com.github.fujianlian.klinechart.KLineEntity;
import com.github.fujianlian.klinechart.draw.Status;
import com.github.fujianlian.klinechart.formatter.DateFormatter;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.gardatra.core.activities.BaseActivity;
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults;
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean;
import com.gardatra.core.net.rxEasyHttp.bean.fulldepthByObjectBean;
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean;
import com.gardatra.core.net.rxEasyHttp.bean.getKLineBean;
import com.gardatra.core.net.rxEasyHttp.bean.getMarketBean;
import com.gardatra.core.net.rxEasyHttp.model.AiccModel;
import com.gardatra.core.utils.RxjavaTimeUtis;
import com.gardatra.core.utils.Tools;
import com.gardatra.core.utils.screen.DrawLongPictureUtil;
import com.gardatra.core.utils.screen.Info;
import com.gardatra.core.utils.screen.ScreenShotUtils;
import com.zhouyou.http.model.ApiResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements KlineCos.View so the KlinePre presenter can return market, candle and favourite
 * results here. Clicks on the option icon and on both popups go through this class's onClick
 * override.
 */
public class AiccKLineActivity extends BaseActivity implements KlineCos.View {


    private TextView mTvBoll;
    private TextView mTvKdj;
    private TextView mTvMACD;
    private TextView mTvRsi;
    private TextView mTvWr;
    private TextView mTvMA;
    private TextView tv_name;
    private TextView tv_close;
    private TextView tv_ratio;
    private TextView tv_cny;
    /**
     * Titles for the period tab bar, in the same order as tabParams. Index 5 is the more tab,
     * whose title is replaced when a period is picked from the time popup.
     */
    private List<String> tabTitles = Arrays.asList("分时", "15分", "1小时", "4小时", "日线", "更多");
    /**
     * Index of the selected tab. Besides the tab bar, getKLineSuc reads it and uses date-only
     * labels when it is 4.
     */
    private int defaultIndex = 1;
    /**
     * Step value sent with the candle request for each tab, in the same order as tabTitles. The
     * empty last entry is never sent, because any index above 4 opens the time popup instead of
     * loading.
     */
    private List<String> tabParams = Arrays.asList("60", "900", "3600", "14400", "86400", "");
    private AiccKLineChartAdapter adapter;
    private KLineChartView kLineChartView;
    private AiccKLineMenuView tab_kline;
    private KlinePre pre;
    private ImageView mIvOption;
    private RelativeLayout mRlOption;
    private SmartRefreshLayout mSrl;
    private RelativeLayout mRlHeader;
    private LinearLayout mLlPrice;
    private View popView;
    private TabLayout tl_kline;
    private CustomViewPager vp_kline;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private AiccKLinePagerAdapter mKlinePagerAdapter;
    /**
     * Page titles for the lower pager; initFragment replaces this list so it matches the pages it
     * builds.
     */
    private List<String> klineTitleList = Arrays.asList("深度", "成交", "简介");
    /**
     * Coin id from the intent or the picker. Requests send it as "coinid", "symbol" and "tradeid",
     * and Load parses it as an int for the sticky depth event.
     */
    private String tradeId = "";
    private Solve7PopupWindow mPopWindow;
    /**
     * Lets the option icon toggle the indicator popup; only showOptionWindow and closeOptionWindow
     * change it.
     */
    private boolean isShowWindow = false;
    private LinearLayout mLlMainLayout;
    private FragmentManager mKlineManager;
    private CheckBox cb_box;
    private ImageView iv_share;
    private TextView tv_high;
    private TextView tv_low;
    private TextView tv_24hour;
    private NestedScrollView nesd_scroolview;
    private LinearLayout llBottom;
    private RelativeLayout svKline;
    private LinearLayout llShare;
    private Solve7PopupWindow mTimeWindow;
    private TextView mTv1Min;
    private TextView mTv30Min;
    private TextView mTv5Min;
    private LinearLayout mLlTimeLayout;
    private View popTimeView;
    /**
     * The same toggle flag for the time popup; the tab listener also clears it when an ordinary
     * tab is chosen.
     */
    private boolean isShowTimeWindow = false;
    /**
     * Screenshot paths handed to the long-picture drawer; the list is rebuilt on each share press.
     */
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    private LinearLayout ll_zixuan;
    private Button btn_buy;
    private Button btn_sell;

    /**
     * Step sent with the next candle request. It starts at the 15-minute tab's value and is
     * replaced by tab clicks, time popup picks and pair changes.
     */
    private String currentStep = "900";
    /**
     * Poll timer, created on the first onResume and reused afterwards; onPause and onDestroy
     * cancel it.
     */
    private RxjavaTimeUtis rxjavaTimeUtis;
    /**
     * Display name of the pair. It is shown in tv_name and passed to the pages, the buy and sell
     * events and the introduction refresh.
     */
    String coindName="";

    /**
     * 获取当前 Activity 的 ContentView
     */
    @Override
    protected int setContentViewId() {
        return R.layout.activity_acicc_kline;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the status bar translucent with dark content each time the screen starts.
        QMUIStatusBarHelper.translucent(getWindow(),0);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    /**
     * 控件初始化
     */
    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        cb_box = (CheckBox) findViewById(R.id.cb_box);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_cny = (TextView) findViewById(R.id.tv_cny);
        tv_ratio = (TextView) findViewById(R.id.tv_ratio);
        tv_24hour = (TextView) findViewById(R.id.tv_24hour);
        tv_low = (TextView) findViewById(R.id.tv_low);
        tv_high = (TextView) findViewById(R.id.tv_high);
        tl_kline = (TabLayout) findViewById(R.id.tl_kline);
        vp_kline = (CustomViewPager) findViewById(R.id.vp_kline);
        kLineChartView = (KLineChartView) findViewById(R.id.kLineChartView);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        nesd_scroolview = (NestedScrollView) findViewById(R.id.nesd_scroolview);
        ll_zixuan = (LinearLayout) findViewById(R.id.ll_zixuan);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_sell = (Button) findViewById(R.id.btn_sell);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        svKline =  findViewById(R.id.sv_kline);
        vp_kline = (CustomViewPager) findViewById(R.id.vp_kline);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishs();
            }
        });
        mIvOption = (ImageView) findViewById(R.id.iv_option_kline);
        mRlOption = (RelativeLayout) findViewById(R.id.rl_option_kline);
        mSrl = (SmartRefreshLayout) findViewById(R.id.srl_kline);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header_kline);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_priceLayout_kline);
        tab_kline = (AiccKLineMenuView) findViewById(R.id.tab_kline);

        // Only pull-to-refresh is used on this layout; load-more is switched off.
        initRefreshLayout(mSrl);
        mSrl.setEnableLoadMore(false);
        pre = new KlinePre(this, this);
         coindName= getIntent().getStringExtra("NAME");
         tradeId = getIntent().getStringExtra("tradeId");
         // One specific pair opens on the daily tab (index 4, step 86400); every other pair opens
         // on the 15-minute tab (index 1, step 900). onActivityResult repeats this choice when the
         // pair changes.
         if(coindName.equals("ECOC/USDT")){
             defaultIndex=4;
             currentStep  = "86400";
             tab_kline.setData(tabTitles, 4);

         }else{
             defaultIndex=1;
             currentStep  = "900";
             tab_kline.setData(tabTitles, 1);

         }
        // Passing false builds all three pages: depth, transaction and introduction.
        initFragment(false);
        tab_kline.setOnTabSelectListener(new AiccKLineMenuView.OnTabSelectListener() {
            @Override
            public void onTabClick(int index) {
                // The index is stored before the branching below, so choosing the more tab sets
                // defaultIndex to 5 even if no period is then picked.
                defaultIndex = index;
                // Tab 0 draws the main chart as a line and tabs 1 to 4 draw candles. The more tab
                // leaves the mode alone until a popup pick sets candles.
                if (index == 0) {
                    kLineChartView.setMainDrawLine(true);
                } else if (index == 1 || index == 2 || index == 3 || index == 4) {
                    kLineChartView.setMainDrawLine(false);
                }
                // The more tab toggles the time popup instead of loading. Any other tab loads at
                // once with its matching step and restores the more tab's title.
                if (index > 4) {
                    if (!isShowTimeWindow) {
                        showTimeWindow();
                    } else {
                        closeTimeWindow();
                    }
                } else {
                    isShowTimeWindow = false;
                    kLineChartView.justShowLoading(true);
                    currentStep = tabParams.get(index);
                    loadKLineData();
                    tab_kline.updateTitle(5, "更多");
                }
            }
        });
        // The option icon is handled in this activity's onClick, which opens or closes the
        // indicator popup.
        mIvOption.setOnClickListener(this);
        initKLineView();
        tv_name.setText(coindName + "");
        // First load of the market data and candles for the pair named in the intent.
        Load(coindName);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(boolean isTransaction) {
        mKlineManager = getSupportFragmentManager();
        // One Bundle is shared by every page and carries the id under "symbol" and the name under
        // "CoinName". "index" gives the transaction page its position, 0 or 1.
        Bundle bundle = new Bundle();
        bundle.putString("symbol", tradeId);
        bundle.putString("CoinName", coindName);
        // With true, only the transaction and introduction pages are built and the titles shrink
        // to two. Otherwise depth, transaction and introduction are built in that order. Either
        // way the introduction page is added last, which onActivityResult relies on.
        if (isTransaction) {
            klineTitleList = Arrays.asList("成交", "简介");
            bundle.putInt("index", 0);
            AiccTransactionFragment mFragment = new AiccTransactionFragment();
            mFragment.setViewPager(vp_kline);
            mFragment.setArguments(bundle);
            fragmentList.add(mFragment);
        } else {
            klineTitleList = Arrays.asList("深度", "成交", "简介");
            AiccDepthFragment depthFragment = new AiccDepthFragment();
            depthFragment.setViewPager(vp_kline);
            depthFragment.setArguments(bundle);
            fragmentList.add(depthFragment);

            bundle.putInt("index", 1);
            AiccTransactionFragment mFragment = new AiccTransactionFragment();
            mFragment.setViewPager(vp_kline);
            mFragment.setArguments(bundle);
            fragmentList.add(mFragment);
        }
        AiccIntroductionFragment introductionFragment = new AiccIntroductionFragment();
        introductionFragment.setViewPager(vp_kline);
        introductionFragment.setArguments(bundle);
        fragmentList.add(introductionFragment);
        mKlinePagerAdapter = new AiccKLinePagerAdapter(mKlineManager, activity, fragmentList, klineTitleList);
        // The offscreen limit equals the page count, so the pager keeps every page alive while
        // swiping.
        vp_kline.setOffscreenPageLimit(fragmentList.size());
        vp_kline.setAdapter(mKlinePagerAdapter);

        vp_kline.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks the custom pager to recompute its height for the page now shown.
                vp_kline.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Binds the tab row to the pager, so the tab titles come from the adapter's title list.
        tl_kline.setupWithViewPager(vp_kline);
    }

    /**
     * Calls refresh, then posts a sticky AiccDigitModel tagged Depth, so subscribers that register
     * later still receive the coin. Nothing is requested or posted when tradeId is empty, and the
     * name is set only when it is non-empty. tradeId must be a decimal integer string, because
     * Integer.parseInt reads it.
     */
    private void Load(String coinName) {
        AiccDigitModel model = new AiccDigitModel();
        model.setMsg("Depth");
        if(!TextUtils.isEmpty(coinName)){
            model.setCoinName(coinName);
        }
        if(!TextUtils.isEmpty(tradeId)){
            // refresh runs before the event is built, so the market and candle requests go out
            // first.
            refresh();
            model.setCoinDigit(Integer.parseInt(tradeId));
            EventBus.getDefault().postSticky(model);
        }
    }

    /**
     * Creates a new KlinePre on every call, including every poll. Other uses of pre, such as the
     * favourite toggle, use the instance made in initView until this method has run.
     */
    private void refresh() {
        Log.i("AiccKLine","执行了refresh");
        pre = new KlinePre(this, this);
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(tradeId)){
            params.put("coinid", tradeId);
        }
        // The market summary and the candles are separate requests, and each result comes back in
        // its own callback.
        pre.getCoinMarket(params);
        loadKLineData();
    }


    @Override
    public void Refreshs() {
        super.Refreshs();
        Load(coindName);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, but acts only once every measured piece has a positive
        // height, that is after layout. Before that it returns and leaves the chart's size
        // unchanged.
        if (kLineChartView == null
                || mLlPrice == null || (mLlPrice.getHeight() <= 0)
                || mRlHeader == null || (mRlHeader.getHeight() <= 0)
                || mRlOption == null || (mRlOption.getHeight() <= 0)
                || tl_kline == null || tl_kline.getHeight() <= 0
                || llBottom == null || llBottom.getHeight() <= 0) {
            return;
        }

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int heightPixels = metric.heightPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) kLineChartView.getLayoutParams();
        // The chart gets the screen height left after the header, price row, option row, pager
        // tabs and bottom bar, less a fixed 80 pixels. For example, 2000 - 150 - 200 - 100 - 120 -
        // 150 - 80 gives 1200. The cast above requires the chart's parent to be a LinearLayout.
        layoutParams.height = heightPixels - mRlHeader.getHeight() - mLlPrice.getHeight() - mRlOption.getHeight()
                - tl_kline.getHeight() - llBottom.getHeight() - 80;
        kLineChartView.setLayoutParams(layoutParams);
    }

    private void initKLineView() {
        adapter = new AiccKLineChartAdapter();
        // Child chart 0 matches the MACD entry highlighted in the option popup. Candle mode
        // matches the default 15-minute tab.
        kLineChartView.setChildDraw(0);//默认加载macd
        kLineChartView.setMainDrawLine(false);
        kLineChartView.setAdapter(adapter);
        kLineChartView.setDateTimeFormatter(new DateFormatter());
        kLineChartView.setGridRows(4);
        kLineChartView.setGridColumns(4);
        kLineChartView.setSelectedYLineColor(getResources().getColor(R.color.chart_sel_y_color));
        kLineChartView.setSelectedYLineWidth(getResources().getDimension(R.dimen.dp_6));
    }


    /**
     * Requests candles for the current step and pair through the current presenter; the result
     * arrives in getKLineSuc.
     */
    private void loadKLineData() {
        kLineChartView.justShowLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("step", currentStep);
        params.put("symbol", tradeId);
        pre.getKLine(params);
    }


    /**
     * 事件流监听事件
     */
    @Override
    public void initData() {
        cb_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // isOnlcik holds the favourite flag from the last market result, not the checkbox
                // state after this tap. "1" is sent when the pair is already a favourite and "0"
                // when it is not. addselfSuc then refetches the market, so the flag and the
                // checkbox follow the server.
                if (isOnlcik) {
                    params.put("type", "1");
                } else {
                    params.put("type", "0");
                }
                if (!TextUtils.isEmpty(tradeId)) {
                    params.put("tradeid", tradeId);
                }
                pre.addself(params);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.Loading(AiccKLineActivity.this);
                // The bottom bar is hidden before the capture so it is left out of the image; both
                // drawer callbacks show it again.
                llBottom.setVisibility(View.GONE);
                // Captures the chart area; an empty path means the capture failed and nothing is
                // drawn.
                String KlinePath = ScreenShotUtils.shotViewInScreen(svKline);
                if (TextUtils.isEmpty(KlinePath)) {
                    Toast("保存失败");
                    Tools.HideLoading();
                } else {
                    // The path captured by this press is collected here, and the list is handed to
                    // the long-picture drawer.
                    mCurrentSelectedPath = new ArrayList<>();
                    mCurrentSelectedPath.add(KlinePath);
                    DrawLongPictureUtil pictureUtil = new DrawLongPictureUtil(AiccKLineActivity.this);
                    pictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                        @Override
                        public void onSuccess(String p) {
                            Toast("保存成功");
                            Tools.HideLoading();
                            // The view change is posted with runUiThread so it runs on the main
                            // thread, whichever thread reports the result.
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    llBottom.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            Toast("保存失败");
                            Tools.HideLoading();
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    llBottom.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                    Info mInfo = new Info();
                    mInfo.setContent("");
                    mInfo.setImageList(mCurrentSelectedPath);
                    pictureUtil.setData(mInfo);
                    pictureUtil.startDraw();
                }
            }
        });
        ll_zixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pair picker with request code 12; onActivityResult handles what it
                // returns.
                startActivityForResult(new Intent(activity, BBAcitivity.class),12);

            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a non-sticky AiccModel with the pair and the buy flag, so only subscribers
                // already registered receive it. The route then opens and this screen finishes.
                // Sell below does the same with buy set to false.
                AiccModel model = new AiccModel();
                model.setCurrent(2);
                model.setCoindName(coindName);
                model.setCoindId(tradeId);
                model.setBuy(true);
                EventBus.getDefault().post(model);
                ARouter.getInstance().build("/aiccCenter/home").navigation();
                finishs();
            }
        });
        btn_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiccModel model = new AiccModel();
                model.setCurrent(2);
                model.setCoindName(coindName);
                model.setCoindId(tradeId);
                model.setBuy(false);
                EventBus.getDefault().post(model);
                ARouter.getInstance().build("/aiccCenter/home").navigation();
                finishs();
            }
        });
    }


    /**
     * 清空Fragment缓存
     */
    private void clearFragmentCache() {
        // Does nothing until initFragment has set the adapter and the manager. Then it removes
        // every fragment the manager holds in one transaction, committed immediately and allowed
        // after state is saved.
        if (mKlinePagerAdapter != null && mKlineManager != null) {
            FragmentTransaction ft = mKlineManager.beginTransaction();
            for (int i = 0; i < mKlineManager.getFragments().size(); i++) {
                Fragment fragment = mKlineManager.getFragments().get(i);
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only an OK result that carries data switches the pair.
        if(resultCode==RESULT_OK &&data!=null ){
             coindName = data.getStringExtra("name");
             tradeId = data.getStringExtra("coinId");
            // The same default-tab rule as in initView, applied to the newly picked pair.
            if(coindName.equals("ECOC/USDT")){
                defaultIndex=4;
                currentStep  = "86400";
                tab_kline.setData(tabTitles, 4);
            }else{
                defaultIndex=1;
                currentStep  = "900";
                tab_kline.setData(tabTitles, 1);
            }
            tv_name.setText(coindName);
            if (fragmentList.size() > 0) {
                // Treats the last page as the introduction page, which holds while initFragment
                // adds that page last.
                AiccIntroductionFragment topFragment = (AiccIntroductionFragment) fragmentList.get(fragmentList.size() - 1);
                if (topFragment != null) {
                    topFragment.refreshIntro(coindName);
                }
            }
            // Reloads the market, the candles and the sticky depth event for the new pair.
            Load(coindName);
        }

    }
    /**
     * Favourite state reported by the latest market result; the checkbox handler reads it to
     * choose between add and remove.
     */
    private boolean isOnlcik = false;

    @Override
    public void getCoinMarketSuc(ApiResult<getCoinMarketBean> t) {
        String rose = t.getData().getRose();
        if (!TextUtils.isEmpty(rose)) {
            if (rose.startsWith("-")) {
                tv_ratio.setTextColor(Color.parseColor("#FFBF465F"));
                tv_ratio.setText(rose + "%");
                tv_close.setTextColor(Color.parseColor("#FFBF465F"));
            } else {
                tv_ratio.setText("+" + rose + "%");
                tv_ratio.setTextColor(Color.parseColor("#FF21B096"));
                tv_close.setTextColor(Color.parseColor("#FF21B096"));
            }
        }
        String cnyAsset = t.getData().getCnyAsset();
        // The CNY line and the price are set without an emptiness check. High, low and volume keep
        // their old text when the new value is empty.
        tv_cny.setText("≈ " + cnyAsset + "CNY");
        String price = t.getData().getPrice();
        tv_close.setText(price);
        String high = t.getData().getHigh();
        if (!TextUtils.isEmpty(high)) {
            tv_high.setText(high);
        }
        String low = t.getData().getLow();
        if (!TextUtils.isEmpty(low)) {
            tv_low.setText(low);
        }
        String total = t.getData().getTotal();
        if (!TextUtils.isEmpty(total)) {
            tv_24hour.setText(total);
        }
        // Only isSelf equal to 1 counts as a favourite; any other value clears both the flag and
        // the checkbox.
        if (t.getData().getIsSelf() == 1) {
            isOnlcik = true;
            cb_box.setChecked(true);
        } else {
            isOnlcik = false;
            cb_box.setChecked(false);
        }
    }

    @Override
    public void getKLineSuc(ApiResults<getKLineBean> t) {
        // Turns each row's string fields into a chart entity. The date is parsed as a long and
        // stored both raw and formatted, and prices and volume are parsed as floats. A field that
        // is not numeric throws before the chart is touched.
        List<getKLineBean> klineList = t.getData();
        List<KLineEntity> items;
        items = new ArrayList<>();
        for (int i = 0; i < klineList.size(); i++) {
            KLineEntity entity = new KLineEntity();
            String format = "MM-dd HH:mm";
            String s = "";
            // Step 60 (tab 0 or the 1-minute pick) labels with the time only. Tab 4 labels with
            // the date only. Everything else, for example step 300 from the more tab, uses month,
            // day and time.
            if (currentStep.equals("60")) {
                s = "HH:mm";
            } else {
                if (defaultIndex == 4) {
                    s = "yyyy-MM-dd";
                } else {
                    s = format;
                }
            }
            entity.DateMill = Long.parseLong(klineList.get(i).getDate());
            entity.Date = Tools.getDateToString(Long.parseLong(klineList.get(i).getDate()), s);
            entity.Open = Float.valueOf(klineList.get(i).getOpen());
            entity.High = Float.valueOf(klineList.get(i).getHigh());
            entity.Low = Float.valueOf(klineList.get(i).getLow());
            entity.Close = Float.valueOf(klineList.get(i).getClose());
            entity.Volume = Float.valueOf(klineList.get(i).getVolume());
            items.add(entity);
        }
        setData(items);
    }

    @Override
    public void fulldepthByObjectSuc(ApiResult<fulldepthByObjectBean> t) {

    }

    /**
     * Shows the server message, then refetches the market summary so isOnlcik and the checkbox
     * show the new favourite state.
     */
    @Override
    public void addselfSuc(ApiResult<addselfBean> t) {
        Toast(t.getMsg());
        if (!TextUtils.isEmpty(tradeId)) {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(tradeId)) {
                params.put("coinid", tradeId);
            }
            pre.getCoinMarket(params);
        }
    }

    /**
     * The chart animation starts only on the first fill, while the adapter is still empty; later
     * polls replace the data without it.
     */
    private void setData(List<KLineEntity> items) {
        if (adapter.getCount() == 0) {
            kLineChartView.startAnimation();
        }
        adapter.replaceData(items);
        kLineChartView.refreshEnd();
    }

    @Override
    public void getMarketSuc(ApiResult<getMarketBean> t) {

    }

    /**
     * 展示参数窗口
     */
    private void showOptionWindow() {
        // Closes the time popup first, so at most one popup is open.
        closeTimeWindow();
        // Inflated once and then reused; every view's click goes to this activity's onClick.
        if (mPopWindow == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.pop_option_kline, null);
            // The popup fills the screen, so its root ll_option_kline catches taps beside the
            // options and closes the popup.
            mPopWindow = new Solve7PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setTouchable(true);
            mTvMA = popView.findViewById(R.id.tv_option_ma);
            mTvMA.setOnClickListener(this);
            mTvBoll = popView.findViewById(R.id.tv_option_boll);
            mTvBoll.setOnClickListener(this);
            mTvMACD = popView.findViewById(R.id.tv_option_macd);
            mTvMACD.setOnClickListener(this);
            mTvKdj = popView.findViewById(R.id.tv_option_kdj);
            mTvKdj.setOnClickListener(this);
            mTvRsi = popView.findViewById(R.id.tv_option_rsi);
            mTvRsi.setOnClickListener(this);
            mTvWr = popView.findViewById(R.id.tv_option_wr);
            mTvWr.setOnClickListener(this);
            mLlMainLayout = popView.findViewById(R.id.ll_option_kline);
            mLlMainLayout.setOnClickListener(this);
        }
        isShowWindow = true;
        // Drops down under the option row.
        mPopWindow.showAsDropDown(mRlOption);
    }

    /**
     * 展示时间段窗口
     */
    private void showTimeWindow() {
        // Closes the indicator popup first, so at most one popup is open.
        closeOptionWindow();
        if (mTimeWindow == null) {
            popTimeView = LayoutInflater.from(this).inflate(R.layout.pop_time_kline, null);
            // Full width but only as tall as its content; its root ll_time_kline closes it when
            // tapped.
            mTimeWindow = new Solve7PopupWindow(popTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTimeWindow.setOutsideTouchable(true);
            mTimeWindow.setTouchable(true);
            mTv1Min = popTimeView.findViewById(R.id.tv_1min_timeKline);
            mTv1Min.setOnClickListener(this);
            mTv5Min = popTimeView.findViewById(R.id.tv_5min_timeKline);
            mTv5Min.setOnClickListener(this);
            mTv30Min = popTimeView.findViewById(R.id.tv_30min_timeKline);
            mTv30Min.setOnClickListener(this);
            mLlTimeLayout = popTimeView.findViewById(R.id.ll_time_kline);
            mLlTimeLayout.setOnClickListener(this);
        }
        isShowTimeWindow = true;
        mTimeWindow.showAsDropDown(mRlOption);
    }

    /**
     * 关闭指标窗口
     */
    private void closeOptionWindow() {
        // The flag is reset only when the popup exists, so before the first show this does
        // nothing.
        if (mPopWindow != null) {
            isShowWindow = false;
            mPopWindow.dismiss();
        }
    }

    /**
     * 关闭时间段窗口
     */
    private void closeTimeWindow() {
        if (mTimeWindow != null) {
            isShowTimeWindow = false;
            mTimeWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // MA and BOLL switch the main overlay and highlight the chosen one of the two. Sub-chart
        // choices set child draw 0 for MACD, 1 for KDJ, 2 for RSI and 3 for WR, and highlight it
        // among those four. Every choice closes the popup.
        if (id == R.id.iv_option_kline) {
            if (isShowWindow) {
                closeOptionWindow();
            } else {
                showOptionWindow();
            }
        } else if (id == R.id.tv_option_ma) {
            kLineChartView.changeMainDrawType(Status.MA);
            mTvMA.setTextColor(getResources().getColor(R.color.color_green));
            mTvBoll.setTextColor(getResources().getColor(R.color.color_grey));
            closeOptionWindow();
        } else if (id == R.id.tv_option_boll) {
            kLineChartView.changeMainDrawType(Status.BOLL);
            mTvMA.setTextColor(getResources().getColor(R.color.color_grey));
            mTvBoll.setTextColor(getResources().getColor(R.color.color_green));
            closeOptionWindow();
        } else if (id == R.id.tv_option_kdj) {
            kLineChartView.setChildDraw(1);
            mTvMACD.setTextColor(getResources().getColor(R.color.color_grey));
            mTvKdj.setTextColor(getResources().getColor(R.color.color_green));
            mTvRsi.setTextColor(getResources().getColor(R.color.color_grey));
            mTvWr.setTextColor(getResources().getColor(R.color.color_grey));
            closeOptionWindow();
        } else if (id == R.id.tv_option_macd) {
            kLineChartView.setChildDraw(0);
            mTvMACD.setTextColor(getResources().getColor(R.color.color_green));
            mTvKdj.setTextColor(getResources().getColor(R.color.color_grey));
            mTvRsi.setTextColor(getResources().getColor(R.color.color_grey));
            mTvWr.setTextColor(getResources().getColor(R.color.color_grey));
            closeOptionWindow();
        } else if (id == R.id.tv_option_rsi) {
            kLineChartView.setChildDraw(2);
            mTvMACD.setTextColor(getResources().getColor(R.color.color_grey));
            mTvKdj.setTextColor(getResources().getColor(R.color.color_grey));
            mTvRsi.setTextColor(getResources().getColor(R.color.color_green));
            mTvWr.setTextColor(getResources().getColor(R.color.color_grey));
            closeOptionWindow();
        } else if (id == R.id.tv_option_wr) {
            kLineChartView.setChildDraw(3);
            mTvMACD.setTextColor(getResources().getColor(R.color.color_grey));
            mTvKdj.setTextColor(getResources().getColor(R.color.color_grey));
            mTvRsi.setTextColor(getResources().getColor(R.color.color_grey));
            mTvWr.setTextColor(getResources().getColor(R.color.color_green));
            closeOptionWindow();
        } else if (id == R.id.ll_option_kline) {
            closeOptionWindow();
        } else if (id == R.id.ll_time_kline) {
            closeTimeWindow();
        } else if (id == R.id.tv_1min_timeKline) {
            // A time popup pick sets the step, reloads, closes the popup, renames the more tab,
            // draws candles and passes 5 to updateMoreTab. defaultIndex is not changed here, so it
            // stays 5 from the tab click.
            currentStep = "60";
            loadKLineData();
            closeTimeWindow();
            tab_kline.updateTitle(5, "1分钟");
            kLineChartView.setMainDrawLine(false);
            tab_kline.updateMoreTab(5);
        } else if (id == R.id.tv_5min_timeKline) {
            currentStep = "300";
            loadKLineData();
            closeTimeWindow();
            tab_kline.updateTitle(5, "5分钟");
            kLineChartView.setMainDrawLine(false);
            tab_kline.updateMoreTab(5);
        } else if (id == R.id.tv_30min_timeKline) {
            currentStep = "1800";
            loadKLineData();
            closeTimeWindow();
            tab_kline.updateTitle(5, "30分钟");
            kLineChartView.setMainDrawLine(false);
            tab_kline.updateMoreTab(5);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and drops the popup references; the popups are built again if they are
        // shown later.
        super.onDestroy();
        if (rxjavaTimeUtis != null) {
            rxjavaTimeUtis.cancel();
        }
        isShowWindow = false;
        mPopWindow = null;
        popView = null;

        isShowTimeWindow = false;
        mTimeWindow = null;
        popTimeView = null;

    }

    @Override
    protected void onResume() {
        // Starts a 5000 ms poll each time the screen resumes, reusing the timer object, and each
        // tick reloads through Load. onPause cancels it, so polling stops while the screen is
        // hidden.
        super.onResume();
        //轮询的用法
        if (rxjavaTimeUtis == null) {
            rxjavaTimeUtis = new RxjavaTimeUtis();
        }
        rxjavaTimeUtis.interval(5000, new RxjavaTimeUtis.IRxNext() {
            @Override
            public void doNext(long tick) {
                Load(coindName);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground.
        if (rxjavaTimeUtis != null) {
            rxjavaTimeUtis.cancel();
        }
    }
}
