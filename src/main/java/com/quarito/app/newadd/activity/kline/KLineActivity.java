/*
 * Shows one coin's market screen: a candlestick chart, the current quote figures, buy and sell
 * buttons, and a pager of depth and trade fragments. The Timer started in onResume posts message 1
 * every second to MyHandler on the main thread. Each tick reloads the quote and the chart data for
 * the selected period, then posts a sticky event carrying the coin id and name. onPause stops the
 * timer, and a tab click changes defaultIndex, which picks the step sent to the server. When the
 * chart request asks for login, polling stops until the login screen returns RESULT_OK for request
 * code 10005.
 */
package com.quarito.app.newadd.activity.kline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.base.BaseNoSlideActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.activity.QuotesDetailActivity;
import com.quarito.app.newadd.activity.kline.adapter.KLinePagerAdapter;
import com.quarito.app.newadd.activity.kline.fragment.DepthFragment;
import com.quarito.app.newadd.activity.kline.fragment.TransactionFragment;
import com.quarito.app.newadd.activity.kline.widget.DepthViewPager;
import com.quarito.app.newadd.activity.kline.widget.KLineMenuView;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.DateUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.github.fujianlian.klinechart.KLineChartAdapter;
import com.github.fujianlian.klinechart.KLineChartView;
import com.github.fujianlian.klinechart.KLineEntity;
import com.github.fujianlian.klinechart.formatter.DateFormatter;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class KLineActivity extends BaseNoSlideActivity implements View.OnClickListener {

    private KLineChartView kLineChartView;//k线图
    private KLineChartAdapter adapter;

    private MyHandler handler;
    private Timer timer;
    private TimerTask task;

    private KLineMenuView tabKline;

    private DepthViewPager vp_kline;
    private TabLayout tl_kline;

    private TextView
            tv_close,//当前价
            tv_cny,//折合人民币
            tv_ratio,//涨幅
            tv_high,//高
            tv_low,//低
            tv_24hour;//24小时交易量
    private Button btn_buy,btn_sell;//买入 卖出
    private List<Fragment> fragmentList;
    /**
     * Indexes tabTitles and tabParams together, so index 4 shows "1小时" and sends step "3600". Each
     * step is the title's period in seconds.
     */
    private int defaultIndex = 0;//默认为1min
    private List<String> tabTitles = Arrays.asList("1分","5分","15分","30分","1小时","日线","周线");
    private List<String> tabParams = Arrays.asList("60","300","900","1800","3600","86400","604800");
    private List<String> klineTitleList = Arrays.asList("深度","成交");

    private int mCoinID,datamultiple=100;
    private String mName;
    private int mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kline_newest);
        setBackShow(true);
        setOptionShow(false);
        // Falls back to -1 when the caller passed no coin id.
        mCoinID = getIntent().getIntExtra("coinid", -1);
        mName = getIntent().getStringExtra("name");

        // Maps the coin name to a type: "BTC" gives 1, "LTC" gives 2, and any other name gives 3.
        if (mName.equals("BTC")) {
            mType = 1;
        } else if (mName.equals("LTC")) {
            mType = 2;
        }else {
            mType = 3;
        }

        setBarTitle(mName, new View.OnClickListener() {//标题头部 币种选择
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuotesDetailActivity.class);
                intent.putExtra("type","kline");
                startActivityForResult(intent, 201);
            }
        });
        setMidImgShow(1);
        setKlineTopColor();
        // The handler must exist before onResume starts the timer, because the timer task sends to
        // it. Created here in onCreate, it delivers messages on the main thread, so view updates
        // in loadData happen there.
        handler = new MyHandler(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    private void loadData() {
        loadCoinData();
        loadKLineData();
    }

    /**
     * Holds the activity only weakly, so queued timer messages do not keep a finished activity in
     * memory.
     */
    static class MyHandler extends Handler {
        WeakReference mActivityReference;

        public MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                final KLineActivity activity = (KLineActivity) mActivityReference.get();
                // Each tick refreshes both the quote views and the chart.
                activity.loadData();

                Trade_couple_model trade_couple_model = new Trade_couple_model();
                trade_couple_model.setMessage("kLineDepth");
                trade_couple_model.setTrade_id(activity.mCoinID + "");
                trade_couple_model.setTrade_name(activity.mName);
                // A sticky post keeps this as the latest event of its type in EventBus.
                // Subscribers that register later, such as pager fragments, still receive the
                // current coin id and name tagged "kLineDepth".
                EventBus.getDefault().postSticky(trade_couple_model);
            }
        }
    }

    private void startTimer() {
        // already running; a TimerTask can only be scheduled once
        if (timer != null && task != null) {
            return;
        }
        // A timer is reused when only the task was missing.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // run() executes on the Timer's own background thread, so it only hands a
                    // message to the main-thread handler instead of touching views.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        if (timer != null) {
            // With no delay and a 1000 ms period, the first load happens at once and then repeats
            // every second.
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again. Nulling both lets the next
     * startTimer build fresh ones instead of returning early on its guard.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void initView() {
        tabKline = (KLineMenuView) findViewById(R.id.tab_kline);//k线图tab选择
        tabKline.setData(tabTitles);
        tabKline.setOnTabSelectListener(new KLineMenuView.OnTabSelectListener() {
            @Override
            public void onTabClick(int position) {
                // The new index takes effect right away: the chart reloads now rather than on the
                // next timer tick, and every later tick uses the same step.
                defaultIndex = position;
                kLineChartView.justShowLoading(true);//切换周期时，先显示loading
                loadKLineData();
            }
        });

        initKLineView();

        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_cny = (TextView) findViewById(R.id.tv_cny);
        tv_ratio = (TextView) findViewById(R.id.tv_ratio);
        tv_high = (TextView) findViewById(R.id.tv_high);
        tv_low = (TextView) findViewById(R.id.tv_low);
        tv_24hour = (TextView) findViewById(R.id.tv_24hour);

        btn_buy = (Button) findViewById(R.id.btn_buy);//买入
        btn_sell = (Button) findViewById(R.id.btn_sell);//卖出
        btn_buy.setOnClickListener(this);
        btn_sell.setOnClickListener(this);

        //fragment←─>ViewPager←─>tablayout
        tl_kline = (TabLayout) findViewById(R.id.tl_kline);
        vp_kline = (DepthViewPager) findViewById(R.id.vp_kline);
        fragmentList = new ArrayList<>();
        fragmentList.add(new DepthFragment());
        fragmentList.add(new TransactionFragment());
        // The fragment order must match klineTitleList, so depth comes first and trades second.
        KLinePagerAdapter klineAdapter = new KLinePagerAdapter(getSupportFragmentManager(),mContext,fragmentList,klineTitleList);
        vp_kline.setAdapter(klineAdapter);
        // Linking the tabs to the pager lets the tab titles come from the adapter and keeps
        // selection in sync in both directions.
        tl_kline.setupWithViewPager(vp_kline);

    }

    private void loadCoinData() {
        // This request sends no parameters and receives the market list for all coins.
        TreeMap<String, String> aTree = new TreeMap<String, String>();
        String reqUrl = "/app/v1/getIndexMarket.shtml?%s";
        XRequest.requestApiPost(reqUrl, aTree, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                List<Map> mapList = new ArrayList<>();
                mapList.addAll((Collection<? extends Map>) resultMap.get("data"));
                for(Map aMap:mapList){
                    // Only the entry whose coinid equals mCoinID updates the views, and entries
                    // for other coins are skipped.
                    if (mCoinID == Integer.valueOf(DataUtil.getDataValue(aMap,"coinid"))) {
                        BigDecimal aRose = new BigDecimal(DataUtil.getDataValue(aMap,"rose","0"));
                        // Rounds half-down to two places, so 1.235 becomes 1.23 and 1.236 becomes
                        // 1.24.
                        aRose = aRose.setScale(2,BigDecimal.ROUND_HALF_DOWN);
                        BigDecimal aIndex = new BigDecimal(DataUtil.getDataValue(aMap,"price"));
                        // The number of decimal places comes from the entry's cnyDigit and
                        // defaults to 2 when absent. The high and low below use the same scale.
                        tv_close.setText(aIndex.setScale(Integer.valueOf(DataUtil.getDataValue(aMap,"cnyDigit","2")), BigDecimal.ROUND_HALF_DOWN)+"");//当前价格
                        tv_ratio.setText(aRose.toPlainString()+"%");
                        // A negative rise colours the price and ratio red, while zero or above
                        // colours them green.
                        if(aRose.compareTo(BigDecimal.ZERO) < 0){
                            tv_close.setTextColor(mContext.getResources().getColor(R.color.red));
                            tv_ratio.setTextColor(mContext.getResources().getColor(R.color.red));
                        }else {
                            tv_close.setTextColor(mContext.getResources().getColor(R.color.green));
                            tv_ratio.setTextColor(mContext.getResources().getColor(R.color.green));
                        }

                        // The CNY figure is price times priceCNY, truncated rather than rounded to
                        // two places. For example, 2.5 × 6.789 = 16.9725 and shows "≈16.97 CNY".
                        BigDecimal aCNYIndex = aIndex.multiply(new BigDecimal(DataUtil.getDataValue(aMap,"priceCNY")));
                        tv_cny.setText("≈"+aCNYIndex.setScale(2,BigDecimal.ROUND_DOWN)+" CNY");
                        BigDecimal bigDecimal = new BigDecimal(DataUtil.getDataValue(aMap,"high"));
                        tv_high.setText(bigDecimal.setScale(Integer.valueOf(DataUtil.getDataValue(aMap,"cnyDigit","2")), BigDecimal.ROUND_HALF_DOWN)+"");//最高价
                        BigDecimal bigDecimal1 = new BigDecimal(DataUtil.getDataValue(aMap,"low"));
                        tv_low.setText(bigDecimal1.setScale(Integer.valueOf(DataUtil.getDataValue(aMap,"cnyDigit","2")), BigDecimal.ROUND_HALF_DOWN)+"");//最低价
                        // The 24-hour volume is shown exactly as the server sent it, with no
                        // rounding.
                        tv_24hour.setText(DataUtil.getDataValue(aMap,"total"));//24h成交量
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {

            }
        });
    }

    //初始化k线图
    private void initKLineView() {
        //设置适配器
        adapter = new KLineChartAdapter();
        kLineChartView = (KLineChartView) findViewById(R.id.kLineChartView);
        kLineChartView.setAdapter(adapter);
        kLineChartView.setDateTimeFormatter(new DateFormatter());//long型日期显示格式化
        // Draws a 4 by 4 background grid.
        kLineChartView.setGridRows(4);
        kLineChartView.setGridColumns(4);
        kLineChartView.setSelectedYLineColor(getResources().getColor(R.color.chart_sel_y_color));
        kLineChartView.setSelectedYLineWidth(getResources().getDimension(R.dimen.dp_6));

    }

    /**
     * 加载当前选中周期的K线数据
     */
    private void loadKLineData() {
        // The chart is called with false on every load, including timer ticks. A tab click first
        // calls it with true.
        kLineChartView.justShowLoading(false);
        SortedMap<String, String> aTree = new TreeMap<>();
        // The server receives the period step chosen by the tab and the coin id as symbol.
        aTree.put("step",tabParams.get(defaultIndex));
        aTree.put("symbol",mCoinID + "");
        String reqUrl = "/app/v1/getKLineBean.shtml?%s";
        XRequest.requestApiPost(reqUrl, aTree, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                try {
                    // The data field is a JSON string holding an array of rows. Each row is read
                    // as [time, open, high, low, close, volume].
                    String data = (String) resultMap.get("data");
                    JSONArray jsonArray = new JSONArray(data);
                    List<KLineEntity> aList = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length();i ++){
                        JSONArray jsonInnerArray = jsonArray.getJSONArray(i);
                        KLineEntity entity = new KLineEntity();
                        // The raw time value is converted to the chart's date string by
                        // DateUtil.getKLineString.
                        entity.Date = DateUtil.getKLineString(jsonInnerArray.get(0)+"");
                        entity.Open = Float.valueOf(jsonInnerArray.get(1).toString());
                        entity.High = Float.valueOf(jsonInnerArray.get(2).toString());
                        entity.Low = Float.valueOf(jsonInnerArray.get(3).toString());
                        entity.Close = Float.valueOf(jsonInnerArray.get(4).toString());
                        entity.Volume = Float.valueOf(jsonInnerArray.get(5).toString());
                        aList.add(entity);
                    }
                    setData(aList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                // Failure hides the loading indicator but leaves the timer running, so the next
                // tick retries.
                kLineChartView.hideLoading();
                ToastUtil.show(mContext, message);

            }

            @Override
            public void needLogin() {
                kLineChartView.hideLoading();
                // Polling stops so repeated ticks do not keep requesting while logged out. Request
                // code 10005 is the one onActivityResult checks.
                stopTimer();
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    private void setData(List<KLineEntity> data) {
        // The entry animation plays only when the chart has no data yet, that is, on the first
        // successful load. Later ticks replace the data without animating.
        if (adapter.getCount() == 0) {
            kLineChartView.startAnimation();
        }
        // Every load replaces all entries rather than appending, so the chart always shows exactly
        // the latest server list.
        adapter.replaceData(data);
        kLineChartView.refreshEnd();
    }




    @Override
    public void onClick(View v) {
        // Both buttons open MainActivity with flag 3 and the coin's id and name. Only type
        // differs: 0 for buy and 1 for sell.
        switch (v.getId()) {
            case R.id.btn_buy:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("type", 0);
                intent.putExtra("trade_id", mCoinID);
                intent.putExtra("title", mName);
                startActivity(intent);
                break;
            case R.id.btn_sell:
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("flag", 3);
                intent2.putExtra("type", 1);
                intent2.putExtra("trade_id", mCoinID);
                intent2.putExtra("title", mName);
                startActivity(intent2);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts polling after a successful login. The guard at the top of startTimer keeps this
        // call and the one in onResume from scheduling the task twice.
        if (requestCode == 10005) {
            if (resultCode == Activity.RESULT_OK) {
                startTimer();
            }
        }
    }
}
