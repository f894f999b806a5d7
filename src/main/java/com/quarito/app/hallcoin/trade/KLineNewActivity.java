/*
 * Shows a K-line screen for one coin: a candlestick chart with MA5 and MA10 lines over a coloured
 * volume chart, under a header of price, change rate, volume, high and low. Date tabs and a
 * segment control choose the step sent to the K-line endpoint. Rows are scaled by datamultiple
 * into the shared ohlc and volc lists, and handler then redraws both charts. Listeners keep the
 * two charts' scroll window, touch point and cross lines in step. A Runnable re-requests the
 * ticker every five seconds until onDestroy, and the landscape activity's result is replayed
 * through the date tabs.
 */
package com.quarito.app.hallcoin.trade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.limc.androidcharts.XXViews.XXMAColoredSlipStickChart;
import cn.limc.androidcharts.XXViews.XXMASlipCandleStickChart;
import cn.limc.androidcharts.common.IDataCursor;
import cn.limc.androidcharts.entity.ColoredStickEntity;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.event.IDisplayCursorListener;
import cn.limc.androidcharts.event.ITouchable;
import cn.limc.androidcharts.event.ITouchedIndexListener;
import cn.limc.androidcharts.event.OnTouchGestureListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.BaseNoSlideActivity;
import com.quarito.app.hallcoin.HallCoinStorage;
import com.quarito.app.hallcoin.coins.HomePagePresenter;
import com.quarito.app.hallcoin.coins.HomePagePresenterImpl;
import com.quarito.app.hallcoin.coins.HomePageView;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.hallcoin.entry.HbDataModel;
import com.quarito.app.hallcoin.entry.KLineDataInfo;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.activity.QuotesDetailActivity;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.view.SegmentControl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineNewActivity extends BaseNoSlideActivity implements View.OnClickListener, HomePageView {

    private static final int    XGRAY      = Color.GRAY;
    /**
     * Hex forms of XMA10COLOR and XMA5COLOR, used inside HTML font tags so the MA values in the
     * volume title match the colour of their chart lines.
     */
    private static final String XMA10COLORSTR = "#ff00ff";
    private static final String XMA5COLORSTR  = "#00ffff";
    /**
     * XRED fills falling candles and the volume bars of non-rising periods; XGREEN fills rising
     * candles, their volume bars and the cross star.
     */
    private static final int    XRED       = Color.argb(255, 205, 41, 51);
    private static final int    XGREEN     = Color.argb(255, 41, 232, 122);
    private static final int    XBACKGROUND= Color.argb(255, 44, 40, 52);
    private static final int    XMA5COLOR  = Color.argb(255, 0, 255, 255);
    private static final int    XMA10COLOR = Color.argb(255, 255, 0, 255);

    /**
     * Lower volume chart; its data is volc, and its display window is kept in step with
     * maslipcandlestickchart through the two cursor listeners.
     */
    private XXMAColoredSlipStickChart maStickChart;
    /**
     * Upper candlestick chart; its data is ohlc, and the touch listeners need its lines list to
     * hold MA5 at position 0 and MA10 at position 1.
     */
    private XXMASlipCandleStickChart maslipcandlestickchart;
    private int popupWidth;
    private MainActivity mActivity;

    private TextView mCandleTitle1, mCandleTitle2, mCandleTitle3, mCandleTitle4, mStickTitle;

    private Context mContext;
    private View mLine1, mLine2, mLine3, mLine4, mLine5, mLine6, mLine7;
    private TextView mDate1, mDate2, mDate3, mDate4, mDate5, mDate6, mDate7;
    // 当前价格
    private TextView mCurPrice, mRate, mAmount, mHigh, mLow;
    private ImageView mArrow, mScale;
    private List<KLineDataInfo> mData;

    /**
     * Each getKData call overwrites these three fields with the request it builds, so they only
     * describe the most recent request.
     */
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    private SortedMap<String, String> params;
    private SegmentControl mControl;

    /**
     * Last touch coordinates seen by onTouchGestureListener on either chart; passed to the
     * landscape activity when the scale button is pressed.
     */
    private float getX = 0;
    private float getY = 0;
    /**
     * Index of the stick last selected by a touch on either chart, also passed on to the landscape
     * activity.
     */
    private int getLocate = 0;
    /**
     * Segment-control index returned by the landscape activity; sent back to it as the index extra
     * the next time it opens.
     */
    private int checkindex = 0;

    private String m5MinStr = "005";
    private String mHourStr = "060";
    private String mDayStr = "100";
    private String mWeekStr = "200";

    /**
     * Step value sent to the K-line endpoint when a date tab triggers updateKlineData; the default
     * matches tab 2, which initView selects.
     */
    private String mBcDateStr = "300";
    /**
     * Set in pairs with mBcDateStr by each date tab.
     */
    private String mHbDateStr = "005";

    /**
     * Selected date tab, 1 to 7; it round-trips through the landscape activity as the check extra.
     */
    private int mCheck = 2;

    /**
     * Latest ticker parsed by getHbData and read by handlers on message 12.
     */
    private HbDataModel mBtcDate;
    private HbDataModel mLtcDate;
    /**
     * Last price from the previous mBtcDate; 0 means no earlier ticker has been parsed yet.
     */
    private double mBtcOldePrice = 0;
    private double mLtcOldePrice = 0;

    private boolean isupdatetrade = true;
    /**
     * Runs m_runnable on the main thread; its callbacks are removed in onDestroy so the polling
     * stops with the activity.
     */
    private Handler m_handler;
    private String mName;
    private int mCoinID;
    /**
     * 1 when the name is BTC, 2 for LTC, 3 otherwise; set in onCreate and again when a coin is
     * picked from the popup.
     */
    private int mType;

    /**
     * Prices and volumes are multiplied by this before entering ohlc and volc, and divided back
     * out for display. It has to agree with the setDataMultiple(100) calls on both charts and with
     * the literal 100 used to divide MA values, or labels and scales drift apart. Example: a close
     * of 12.34 is stored as 1234.
     */
    private int datamultiple = 100;
    private List<HallCoinInfo> mETCList;
    private HomePagePresenter homePagePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_kline);
        setBackShow(true);
        setOptionShow(false);
        homePagePresenter = new HomePagePresenterImpl(this, mContext);
        // A missing coinid extra gives -1, which is still sent to the server as the symbol.
        mCoinID = getIntent().getIntExtra("coinid", -1);
        mName = getIntent().getStringExtra("name");

        // mName comes straight from the intent, so the launching code must supply the name extra
        // for this comparison to run.
        if (mName.equals("BTC")){
            mType = 1;
        }else if (mName.equals("LTC")){
            mType = 2;
        }else {
            mType = 3;
        }
        // The bar title shows the coin name and, when tapped, opens the quotes detail screen with
        // request code 201.
        setBarTitle(mName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KLineNewActivity.this, QuotesDetailActivity.class);
                intent.putExtra("type", "kline");
                startActivityForResult(intent, 201);
            }
        });
        setMidImgShow(1);
        // ohlc and volc must exist before initView, because the chart init methods wrap them in
        // ListChartData and every response clears and refills these same lists.
        ohlc = new ArrayList<>();
        volc = new ArrayList<>();
        initView();
    }

    /**
     * Binds views and listeners, applies the language setting, starts the ticker requests and
     * polling, configures both charts and queues the first K-line load. Tab 2, the dd HH:mm axis
     * format and step 300 of the first load all line up with the defaults of mCheck and
     * mBcDateStr.
     */
    private void initView() {
        mDate1 = (TextView) findViewById(R.id.kline_date_1);
        mLine1 = findViewById(R.id.kline_line_1);
        mDate2 = (TextView) findViewById(R.id.kline_date_2);
        mLine2 = findViewById(R.id.kline_line_2);
        mDate3 = (TextView) findViewById(R.id.kline_date_3);
        mLine3 = findViewById(R.id.kline_line_3);
        mDate4 = (TextView) findViewById(R.id.kline_date_4);
        mLine4 = findViewById(R.id.kline_line_4);
        mDate5 = (TextView) findViewById(R.id.kline_date_5);
        mLine5 = findViewById(R.id.kline_line_5);
        mDate6 = (TextView) findViewById(R.id.kline_date_6);
        mLine6 = findViewById(R.id.kline_line_6);
        mDate7 = (TextView) findViewById(R.id.kline_date_7);
        mLine7 = findViewById(R.id.kline_line_7);
        mDate1.setOnClickListener(this);
        mDate2.setOnClickListener(this);
        mDate3.setOnClickListener(this);
        mDate4.setOnClickListener(this);
        mDate5.setOnClickListener(this);
        mDate6.setOnClickListener(this);
        mDate7.setOnClickListener(this);
        setKlineTopColor();

        maslipcandlestickchart = (XXMASlipCandleStickChart) this.findViewById(R.id.maslipcandlestickchart);
        maStickChart = (XXMAColoredSlipStickChart) super
                .findViewById(R.id.mastickchart);

        mCandleTitle1 = (TextView) findViewById(R.id.candle_title1);
        mCandleTitle2 = (TextView) findViewById(R.id.candle_title2);
        mCandleTitle3 = (TextView) findViewById(R.id.candle_title3);
        mCandleTitle4 = (TextView) findViewById(R.id.candle_title4);

        mStickTitle = (TextView) findViewById(R.id.stick_title);

        mControl = (SegmentControl) findViewById(R.id.segment_control);

        mCurPrice = (TextView) findViewById(R.id.kline_cur_price);
        mRate = (TextView) findViewById(R.id.kline_cur_rate);
        mAmount = (TextView) findViewById(R.id.kline_cur_amount);
        mLow = (TextView) findViewById(R.id.kline_cur_low);
        mHigh = (TextView) findViewById(R.id.kline_cur_high);

        mScale = (ImageView) findViewById(R.id.kline_scale);
        mScale.setOnClickListener(this);

        mArrow = (ImageView) findViewById(R.id.kline_arrow_flag);
        // Highlights tab 2 to match the initial mCheck and the step of the first request.
        setSelected(2);

        maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
        maStickChart.setAxisXDateTargetFormat("dd HH:mm");
        // Applied before the requests and chart setup so resource strings looked up later use the
        // chosen locale.
        choiseLan();
        // request and setRequest both call requestCoinsDataV; the header is refreshed in onSuccess
        // through updateUpData.
        request();
        setRequest();
        initMASlipCandleStickChart();
        initMAStickChart();

        m_handler = new Handler();
        // First poll fires after 5000 ms; m_runnable then reposts itself with the same delay.
        m_handler.postDelayed(m_runnable,5000);
        mControl.setSelectedIndex(0);
        // Segment indexes 0 to 3 queue a K-line request with steps 300, 3600, 86400 and 604800.
        // Unlike the date tabs, this leaves mBcDateStr, mCheck, the tab highlight and the axis
        // format unchanged, and shows no loading dialog.
        mControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switch (index){
                    case 0:
                        BaseApplication.getHttpQueues().add(getKData(handler, "300", mCoinID));
                        break;
                    case 1:
                        BaseApplication.getHttpQueues().add(getKData(handler, "3600", mCoinID));
                        break;
                    case 2:
                        BaseApplication.getHttpQueues().add(getKData(handler, "86400", mCoinID));
                        break;
                    case 3:
                        BaseApplication.getHttpQueues().add(getKData(handler, "604800", mCoinID));
                        break;

                }
            }
        });
    }
    /**
     * Polling loop: each run refreshes the ticker and schedules the next run 5000 ms later, so it
     * keeps going until onDestroy removes it.
     */
    private Runnable m_runnable = new Runnable() {
        @Override
        public void run() {
            update();
            m_handler.postDelayed(this, 5000);
        }

        void update() {
            setRequest();
        }
    };

    /**
     * Fills the header from HallCoinStorage. The current price is coloured and given an up or down
     * arrow by comparing the current and previous snapshot of this coin, then the change rate,
     * volume, low and high follow. Nothing changes when the storage has no entry for mCoinID.
     */
    private void updateUpData() {
        HallCoinInfo hallCoinInfo = HallCoinStorage.getInstance().getCoinInfo(mCoinID);
        HallCoinInfo oldCoinInfo = HallCoinStorage.getInstance().getOldCoinInfo(mCoinID);
        if (hallCoinInfo != null) {
            // A rising last price gets the rise colour and arrow, a falling one the fall colour
            // and arrow; with no previous snapshot or an equal price the text is white and the
            // arrow hidden.
            if (oldCoinInfo != null && hallCoinInfo.getLast() > oldCoinInfo.getLast()){
                mCurPrice.setText(Html.fromHtml(String.format("<font color=\"#fd2d21\">%s</font>", "" + NUtil.getFBStr(hallCoinInfo.getLast()))));
                mArrow.setVisibility(View.VISIBLE);
                mArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_rise));
            } else if (oldCoinInfo != null && hallCoinInfo.getLast() < oldCoinInfo.getLast()){
                mCurPrice.setText(Html.fromHtml(String.format("<font color=\"#109c0b\">%s</font>", "" + NUtil.getFBStr(hallCoinInfo.getLast()))));
                mArrow.setVisibility(View.VISIBLE);
                mArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_fall));
            } else {
                mCurPrice.setText(Html.fromHtml(String.format("<font color=\"#ffffff\">%s</font>", "" + NUtil.getFBStr(hallCoinInfo.getLast()))));
                mArrow.setVisibility(View.INVISIBLE);
            }

            // A zero result takes the same colour as positive ones; only negative results use the
            // other colour.
            if (hallCoinInfo.getResult() >= 0){
                mRate.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#0A9955\">%s</font>",
                        mContext.getResources().getString(R.string.kline_fu), NUtil.getPot2f(hallCoinInfo.getResult()) + "%")));
            } else {
                mRate.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#fd2d21\">%s</font>",
                        mContext.getResources().getString(R.string.kline_fu), NUtil.getPot2f(hallCoinInfo.getResult()) + "%")));
            }
            mAmount.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#ffffff\">%s</font>",
                    mContext.getResources().getString(R.string.kline_liang), "" + NUtil.getVolStr(hallCoinInfo.getVol()))));
            mLow.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#ffffff\">%s</font>",
                    mContext.getResources().getString(R.string.kline_low), "" + NUtil.getFBStr(hallCoinInfo.getLow()))));
            mHigh.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#ffffff\">%s</font>",
                    mContext.getResources().getString(R.string.kline_gao), "" + NUtil.getFBStr(hallCoinInfo.getHigh()))));
        }
    }

    @Override
    public void onClick(View v) {
        // Each date tab sets mCheck, the step sent to the server and the X-axis date format on
        // both charts, highlights itself and reloads. Tab 1 uses HH:mm, tabs 2 to 5 dd HH:mm, and
        // tabs 6 and 7 MM/dd.
        switch (v.getId()){
            case R.id.kline_date_1:
                mCheck = 1;
                setSelected(1);
                mBcDateStr = "60";
                mHbDateStr = "001";
                maslipcandlestickchart.setAxisXDateTargetFormat("HH:mm");
                maStickChart.setAxisXDateTargetFormat("HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_2:
                mCheck = 2;
                setSelected(2);
                mBcDateStr = "300";
                mHbDateStr = "005";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_3:
                mCheck = 3;
                setSelected(3);
                mBcDateStr = "900";
                mHbDateStr = "015";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_4:
                mCheck = 4;
                setSelected(4);
                mBcDateStr = "1800";
                mHbDateStr = "030";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_5:
                mCheck = 5;
                setSelected(5);
                mBcDateStr = "3600";
                mHbDateStr = "060";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_6:
                mCheck = 6;
                setSelected(6);
                mBcDateStr = "86400";
                mHbDateStr = "100";
                maslipcandlestickchart.setAxisXDateTargetFormat("MM/dd");
                maStickChart.setAxisXDateTargetFormat("MM/dd");
                updateKlineData();
                break;
            case R.id.kline_date_7:
                mCheck = 7;
                setSelected(7);

                mBcDateStr = "604800";
                mHbDateStr = "200";
                maslipcandlestickchart.setAxisXDateTargetFormat("MM/dd");
                maStickChart.setAxisXDateTargetFormat("MM/dd");
                updateKlineData();
                break;
            case R.id.kline_scale:
                // Opens the landscape chart with request code 1000, which onActivityResult
                // matches; the coin, last touch point, touched index, segment index and tab go
                // along so that screen can resume the same view.
                Intent in = new Intent(mContext, KLineHorNewActivity.class);
                in.putExtra("coinid", mCoinID);
                in.putExtra("name", mName);
                in.putExtra("getX", getX);
                in.putExtra("getY", getY);
                in.putExtra("getLocate", getLocate);
                in.putExtra("index", checkindex);
                in.putExtra("index", checkindex);
                in.putExtra("check", mCheck);

                startActivityForResult(in, 1000);
                break;
        }
    }

    /**
     * Shared by both charts: every touch event is forwarded to both charts as a point, so a press
     * or drag on one drives the cross lines on the other, and the coordinates are kept for the
     * landscape activity.
     */
    private OnTouchGestureListener onTouchGestureListener = new OnTouchGestureListener() {
        @Override
        public void onTouchDown(ITouchable chart, MotionEvent event) {
            super.onTouchDown(chart, event);
            maslipcandlestickchart.touchDown(new PointF(event.getX(), event
                    .getY()));
            maStickChart.touchDown(new PointF(event.getX(), event.getY()));
            getX = event.getX();
            getY = event.getY();
        }

        @Override
        public void onTouchMoved(ITouchable chart, MotionEvent event) {
            super.onTouchMoved(chart, event);
            maslipcandlestickchart.touchMoved(new PointF(event.getX(), event
                    .getY()));
            maStickChart.touchMoved(new PointF(event.getX(), event.getY()));
            getX = event.getX();
            getY = event.getY();
        }

        @Override
        public void onTouchUp(ITouchable chart, MotionEvent event) {
            super.onTouchUp(chart, event);
            maslipcandlestickchart.touchUp(new PointF(event.getX(), event
                    .getY()));
            maStickChart.touchUp(new PointF(event.getX(), event.getY()));
            getX = event.getX();
            getY = event.getY();
        }
    };

    /**
     * Shows the loading dialog and queues a K-line request for the current coin with mBcDateStr;
     * handler message 1 hides the dialog and redraws.
     */
    private void updateKlineData() {
        showLoading(mContext.getResources().getString(R.string.loading));
        // mType is only ever set to 1, 2 or 3 in this class, so the request is queued for every
        // coin.
        if (mType == 1 || mType == 2 || mType == 3) {
            BaseApplication.getHttpQueues().add(getKData(handler, mBcDateStr, mCoinID));
        }

    }

    /**
     * Styles the candlestick chart and wires its listeners. Its cursor listener copies the visible
     * range to the volume chart and its touched-index listener fills the OHLC and volume titles,
     * so both charts scroll and select together.
     */
    private void initMASlipCandleStickChart() {
        maslipcandlestickchart.setAxisXColor(Color.argb(100, 204, 204, 204));
        maslipcandlestickchart.setAxisYColor(Color.argb(100, 204, 204, 204));
        maslipcandlestickchart.setLatitudeColor(Color.argb(10, 204, 204, 204));
        maslipcandlestickchart.setLongitudeColor(Color.argb(10, 204, 204, 204));
        maslipcandlestickchart.setBorderColor(XGRAY);
        maslipcandlestickchart
                .setLongitudeFontColor(Color.argb(100, 204, 204, 204));
        maslipcandlestickchart.setLatitudeFontColor(Color.argb(100, 204, 204,
                204));
        maslipcandlestickchart.setLongitudeFontSize(20);
        maslipcandlestickchart.setLatitudeFontSize(20);

        // Initial value range before any data; the data multiple of 100 matches datamultiple,
        // which scales every stored price.
        maslipcandlestickchart.setMaxValue(3000);
        maslipcandlestickchart.setMinValue(0);
        maslipcandlestickchart.setDataMultiple(100);

        maslipcandlestickchart.setDisplayLongitudeTitle(true);
        maslipcandlestickchart.setDisplayLatitudeTitle(true);
        maslipcandlestickchart.setDisplayLatitude(true);
        maslipcandlestickchart.setDisplayLongitude(true);

        // 设置背景颜色
        maslipcandlestickchart.setBackgroundColor(XBACKGROUND);

        // 设置当前数据有效坐标系Padding四边的宽度
        maslipcandlestickchart.setDataQuadrantPaddingTop(5);
        maslipcandlestickchart.setDataQuadrantPaddingBottom(5);
        maslipcandlestickchart.setDataQuadrantPaddingLeft(0);
        maslipcandlestickchart.setDataQuadrantPaddingRight(80);

        // 设置十字线颜色
        maslipcandlestickchart.setCrossLinesColor(XGRAY);

        // 设置下跌的蜡烛的颜色
        maslipcandlestickchart.setNegativeStickFillColor(XRED);
        // 设置上涨的蜡烛的颜色
        maslipcandlestickchart.setPositiveStickFillColor(XGREEN);
        // 设置下跌的蜡烛的边框的颜色
        maslipcandlestickchart.setNegativeStickBorderColor(XRED);
        // 设置上涨的蜡烛的边框的颜色
        maslipcandlestickchart.setPositiveStickBorderColor(XGREEN);
        maslipcandlestickchart.setCrossStarColor(XGREEN);

        // 设置底部X轴说明文字显示的格式
        maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");

        // Starts with no lines; updateMASlipCandleStickChart installs MA5 and MA10 once data
        // arrives, and the touch listeners below read them by position.
        maslipcandlestickchart.setLinesData(new ArrayList<LineEntity<DateValueEntity>>());// 曲线暂时设置空数据
        maslipcandlestickchart.setStickData(new ListChartData<IStickEntity>(ohlc));

        // 设置监听器
        maslipcandlestickchart
                .setOnDisplayCursorListener(new IDisplayCursorListener() {

                    @Override
                    public void onCursorChanged(IDataCursor arg0, int arg1,
                                                int arg2) {
                        // Mirrors the visible window: arg1 is the first shown index and arg2 the
                        // count, applied to the volume chart so the bars stay under their candles.
                        maStickChart.setDisplayFrom(arg1);
                        maStickChart.setDisplayNumber(arg2);
                        maStickChart.postInvalidate();
                    }
                });

        maslipcandlestickchart
                .setOnTouchGestureListener(onTouchGestureListener);

        // 设置十字架触摸监听器
        maslipcandlestickchart
                .setTouchedIndexListener(new ITouchedIndexListener() {
                    @Override
                    public void onSelectedIndexChanged(
                            ITouchable currentChartView, int currentIndex) {
                        // One index serves both charts because ohlc and volc are filled row by row
                        // together and share the same size.
                        OHLCEntity colorStickEntity = (OHLCEntity) maslipcandlestickchart.getStickData().get(currentIndex);

                        String ma5Val = "";
                        // An MA value is shown only when its line has a point at this index; the
                        // value is divided by 100 to undo the datamultiple scaling. Example: a
                        // stored MA of 1234 shows as 12.34.
                        if (maslipcandlestickchart.getLinesData().get(0)
                                .getLineData().size() > currentIndex) {
                            ma5Val = maslipcandlestickchart.getLinesData().get(0).getTitle() + ":";
                            ma5Val += NUtil.getFBStr(maslipcandlestickchart
                                    .getLinesData().get(0).getLineData()
                                    .get(currentIndex).getValue() / 100);
                        }

                        String ma10Val = "";
                        if (maslipcandlestickchart.getLinesData().get(1)
                                .getLineData().size() > currentIndex) {
                            ma10Val = maslipcandlestickchart.getLinesData().get(1).getTitle() + ":";
                            ma10Val += NUtil.getFBStr(maslipcandlestickchart
                                    .getLinesData().get(1).getLineData()
                                    .get(currentIndex).getValue() / 100);
                        }

                        // Each title is the localized label, a space, and the price taken from the
                        // candle at the touched index.
                        mCandleTitle1.setText(mContext.getResources().getString(R.string.kline_open) + " " + NUtil.getFBStr(NUtil.getKlineData(colorStickEntity.getOpen())));
                        mCandleTitle2.setText(mContext.getResources().getString(R.string.kline_high) + " " + NUtil.getFBStr(NUtil.getKlineData(colorStickEntity.getHigh())));
                        mCandleTitle3.setText(mContext.getResources().getString(R.string.kline_di) + " " + NUtil.getFBStr(NUtil.getKlineData(colorStickEntity.getLow())));
                        mCandleTitle4.setText(mContext.getResources().getString(R.string.kline_close) + " " + NUtil.getFBStr(NUtil.getKlineData(colorStickEntity.getClose())));

                        // 成交量取自下方的量图
                        IStickEntity stickE = maStickChart
                                .getStickData().get(currentIndex);
                        // Volume bars are built with the volume as their high and 0 as their low,
                        // so getHigh() is the volume scaled by datamultiple.
                        String content = "VOL" + String.format(":%s\t\t\t<font color=\"%s\">%s</font>\t\t\t<font color=\"%s\">%s</font>",
                                NUtil.getPot2f(stickE.getHigh() / datamultiple), XMA5COLORSTR, ma5Val, XMA10COLORSTR, ma10Val);
                        mStickTitle.setText(Html.fromHtml(content));
                        // Copies the touch point to the volume chart, folding Y into its height
                        // with a remainder. Example: Y of 350 on the candle chart with a
                        // 200-pixel-high volume chart gives 150.
                        maStickChart.setTouchPoint(new PointF(
                                maslipcandlestickchart.getTouchPoint().x,
                                maslipcandlestickchart.getTouchPoint().y
                                        % (maStickChart.getHeight())));
                        // On the volume chart only the vertical cross line is drawn, marking the
                        // same index without a price level.
                        maStickChart.setDisplayCrossXOnTouch(true);
                        maStickChart.setDisplayCrossYOnTouch(false);
                        maStickChart.postInvalidate();
                        // Remembered for the landscape activity.
                        getLocate = currentIndex;
                    }
                });

    }

    /**
     * Rebuilds MA5 and MA10 from the current ohlc, installs them, picks the visible window and
     * redraws. It runs from handler after each load, so the lines match the sticks just parsed.
     */
    private void updateMASlipCandleStickChart() {
        // 重新设置数据.
        List<LineEntity<DateValueEntity>> lines = new ArrayList<LineEntity<DateValueEntity>>();

        // MA5数据准备
        LineEntity<DateValueEntity> line5 = new LineEntity<DateValueEntity>();
        // MA5 is added first and MA10 second; the touch listeners read them at positions 0 and 1.
        line5.setTitle("MA5");
        line5.setLineColor(XMA5COLOR);
        line5.setLineData(initMA(5));
        lines.add(line5);

        // MA10数据准备.
        LineEntity<DateValueEntity> line10 = new LineEntity<DateValueEntity>();
        line10.setTitle("MA10");
        line10.setLineColor(XMA10COLOR);
        line10.setLineData(initMA(10));
        lines.add(line10);

        maslipcandlestickchart.setLinesData(lines);

        // 数据超过50条时只显示最后50条
        if (ohlc.size() > 50) {
            // Shows the newest 50 sticks, with zoom allowed down to 10. Example: 120 sticks give
            // displayFrom 70 and displayNumber 50; 30 sticks show all 30 from index 0.
            maslipcandlestickchart.setDisplayFrom(ohlc.size()
                    - 50);
            maslipcandlestickchart.setDisplayNumber(50);
            maslipcandlestickchart.setMinDisplayNumber(10);
        } else {
            maslipcandlestickchart.setDisplayFrom(0);
            maslipcandlestickchart.setDisplayNumber(ohlc.size());
            maslipcandlestickchart.setMinDisplayNumber(10);
        }

        // A new ListChartData wraps the refilled ohlc so the chart sees the latest rows.
        maslipcandlestickchart.setStickData(new ListChartData<IStickEntity>(ohlc));

        // 重新绘图
        maslipcandlestickchart.postInvalidate();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores the segment index and date tab chosen in landscape, defaulting to 0 and 2. The
        // reload then uses the step and axis format of that date tab.
        if (requestCode == 1000 && resultCode == RESULT_OK){
            int index = data.getIntExtra("index", 0);
            mCheck = data.getIntExtra("check", 2);
            checkindex = index;
            setSelected(mCheck);
            mControl.setSelectedIndex(index);
            View[] tabs = {mDate1, mDate2, mDate3, mDate4, mDate5, mDate6, mDate7};
            // A tab outside 1 to 7 reloads with the current mBcDateStr instead of replaying a tab.
            if (mCheck >= 1 && mCheck <= tabs.length) {
                onClick(tabs[mCheck - 1]);
            } else {
                updateKlineData();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Styles the volume chart and wires listeners that mirror the candlestick chart's, then shows
     * the loading dialog and queues the first K-line request with step 300. The response reaches
     * handler, which fills both charts.
     */
    private void initMAStickChart() {
        maStickChart.setAxisXColor(Color.argb(100, 204, 204, 204));
        maStickChart.setAxisYColor(Color.argb(100, 204, 204, 204));
        maStickChart.setLatitudeColor(Color.argb(10, 204, 204, 204));
        maStickChart.setLongitudeColor(Color.argb(10, 204, 204, 204));
        maStickChart.setBorderColor(XGRAY);
        maStickChart.setLongitudeFontColor(Color.argb(100, 204, 204, 204));
        maStickChart.setLatitudeFontColor(Color.argb(100, 204, 204, 204));
        maStickChart.setLongitudeFontSize(20);
        maStickChart.setLatitudeFontSize(20);

        // Initial range before data arrives; the data multiple of 100 matches datamultiple, the
        // factor applied to volumes.
        maStickChart.setMaxValue(100);
        maStickChart.setMinValue(0);
        maStickChart.setMinValue(0);
        maStickChart.setDataMultiple(100);

        maStickChart.setDisplayLongitudeTitle(true);
        maStickChart.setDisplayLatitudeTitle(true);
        maStickChart.setDisplayLatitude(true);
        maStickChart.setDisplayLongitude(true);

        // 设置背景颜色
        maStickChart.setBackgroundColor(XBACKGROUND);

        // 设置当前数据有效坐标系Padding四边的宽度
        maStickChart.setDataQuadrantPaddingTop(0);
        maStickChart.setDataQuadrantPaddingBottom(0);
        maStickChart.setDataQuadrantPaddingLeft(0);
        maStickChart.setDataQuadrantPaddingRight(80);

        // 设置十字线颜色
        maStickChart.setCrossLinesColor(XGRAY);

        // 设置底部X轴说明文字显示的格式
        maStickChart.setAxisXDateTargetFormat("dd HH:mm");

        maStickChart.setLineData(new ArrayList<LineEntity<DateValueEntity>>());// 曲线暂时设置空数据
        maStickChart.setStickData(new ListChartData<IStickEntity>(volc));

        maStickChart
                .setOnDisplayCursorListener(new IDisplayCursorListener() {

                    @Override
                    public void onCursorChanged(IDataCursor arg0, int arg1,
                                                int arg2) {
                        // Mirrors the volume chart's visible window onto the candlestick chart,
                        // the counterpart of the candle chart's cursor listener.
                        maslipcandlestickchart.setDisplayFrom(arg1);
                        maslipcandlestickchart.setDisplayNumber(arg2);
                        maslipcandlestickchart.postInvalidate();
                    }
                });

        maStickChart.setOnTouchGestureListener(onTouchGestureListener);

        // 设置十字架触摸监听器
        maStickChart.setTouchedIndexListener(new ITouchedIndexListener() {

            // Fills the same OHLC, MA and volume titles as the candle chart's listener, then moves
            // the candle chart's cross to this touch with both cross lines showing.
            @Override
            public void onSelectedIndexChanged(ITouchable currentChartView,
                                               int currentIndex) {

                IStickEntity colorStickEntity = maStickChart
                        .getStickData().get(currentIndex);
                OHLCEntity stickE = (OHLCEntity) maslipcandlestickchart
                        .getStickData().get(currentIndex);

                String ma5Val = "";
                if (maslipcandlestickchart.getLinesData().get(0)
                        .getLineData().size() > currentIndex) {
                    ma5Val = maslipcandlestickchart.getLinesData().get(0).getTitle() + ":";
                    ma5Val += NUtil.getFBStr(maslipcandlestickchart
                            .getLinesData().get(0).getLineData()
                            .get(currentIndex).getValue() / 100);
                }

                String ma10Val = "";
                if (maslipcandlestickchart.getLinesData().get(1)
                        .getLineData().size() > currentIndex) {
                    ma10Val = maslipcandlestickchart.getLinesData().get(1).getTitle() + ":";
                    ma10Val += NUtil.getFBStr(maslipcandlestickchart
                            .getLinesData().get(1).getLineData()
                            .get(currentIndex).getValue() / 100);
                }

                String.format("%s:%s\t%s:%s\t%s:%s\t%s:%s",
                        mContext.getResources().getString(R.string.kline_open), NUtil.getFBStr(NUtil.getKlineData(stickE.getOpen())) + "  ", mContext.getResources().getString(R.string.kline_high), NUtil.getFBStr(NUtil.getKlineData(stickE.getHigh())) + "  ",
                        mContext.getResources().getString(R.string.kline_di), NUtil.getFBStr(NUtil.getKlineData(stickE.getLow())) + "  ", mContext.getResources().getString(R.string.kline_close), NUtil.getFBStr(NUtil.getKlineData(stickE.getClose())) + "  ");
                mCandleTitle1.setText(mContext.getResources().getString(R.string.kline_open) + NUtil.getFBStr(NUtil.getKlineData(stickE.getOpen())));
                mCandleTitle2.setText(mContext.getResources().getString(R.string.kline_high) + NUtil.getFBStr(NUtil.getKlineData(stickE.getHigh())));
                mCandleTitle3.setText(mContext.getResources().getString(R.string.kline_di) + NUtil.getFBStr(NUtil.getKlineData(stickE.getLow())));
                mCandleTitle4.setText(mContext.getResources().getString(R.string.kline_close) + NUtil.getFBStr(NUtil.getKlineData(stickE.getClose())));

                String dw = "VOL"+ String.format(":%s\t\t\t<font color=\"%s\">%s</font>\t\t\t<font color=\"%s\">%s</font>",
                        NUtil.getPot2f(colorStickEntity.getHigh() / datamultiple),
                        XMA5COLORSTR,
                        ma5Val,
                        XMA10COLORSTR,
                        ma10Val);
                mStickTitle.setText(Html.fromHtml(dw));
                // Y is folded into the candle chart's height with a remainder, as in the other
                // direction.
                maslipcandlestickchart.setTouchPoint(new PointF(maStickChart
                        .getTouchPoint().x, maStickChart.getTouchPoint().y
                        % maslipcandlestickchart.getHeight()));
                maslipcandlestickchart.setDisplayCrossXOnTouch(true);
                maslipcandlestickchart.setDisplayCrossYOnTouch(true);

                maslipcandlestickchart.postInvalidate();
                getLocate = currentIndex;
            }

        });

        // Axis formats are set to match step 300 of this first request.
        showLoading(mContext.getResources().getString(R.string.loading));
        maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
        maStickChart.setAxisXDateTargetFormat("dd HH:mm");

        BaseApplication.getHttpQueues().add(getKData(handler, "300", mCoinID));
    }

    /**
     * Sets the volume chart's window by the same rule as the candle chart. The size test reads
     * ohlc while the window is computed from volc; both lists are filled together, so the counts
     * agree.
     */
    private void updateMAStickChart() {

        // 数据超过50条时只显示最后50条
        if (ohlc.size() > 50) {
            maStickChart.setDisplayFrom(volc.size()
                    - 50);
            maStickChart.setDisplayNumber(50);
            maStickChart.setMinDisplayNumber(10);
        } else {
            maStickChart.setDisplayFrom(0);
            maStickChart.setDisplayNumber(volc.size());
            maStickChart.setMinDisplayNumber(10);
        }

        maStickChart.setStickData(new ListChartData<IStickEntity>(volc));

        // 重新绘图
        maStickChart.postInvalidate();
    }

    /**
     * 计算成交量的MA
     */
    private List<DateValueEntity> initVMA(int days) {
        // Same running-average algorithm as initMA, applied to each volume bar's high, which holds
        // the scaled volume; returns null when days is below 2.
        if (days < 2)
            return null;

        List<DateValueEntity> MAS = new ArrayList<DateValueEntity>();
        float total = 0.0f;
        float c = 0.0f;
        for (int i = 0; i < volc.size(); i++) {
            c = (float) volc.get(i).getHigh();
            float cc = 0.0f;
            if (i < days) { // 最初几个不够,取最短日期点的平均值
                total += c;
                cc = i + 1;
            } else {
                total += c;
                total -= (float) volc.get(i - days).getHigh();
                cc = days;
            }
            MAS.add(new DateValueEntity(total / cc, volc.get(i).getDate()));

        }
        return MAS;
    }

    /**
     * Builds a moving average of closes with a running total. Until days points exist the average
     * covers all points so far, then the oldest close is dropped each step. Example with days 5
     * and closes 1 to 6: 1, 1.5, 2, 2.5, 3, then (21 - 1) / 5 = 4. Values stay in the datamultiple
     * scale. Returns null when days is below 2.
     */
    private List<DateValueEntity> initMA(int days) {
        if (days < 2)
            return null;

        List<DateValueEntity> MAS = new ArrayList<DateValueEntity>();
        float total = 0.0f;
        float c = 0.0f;
        for (int i = 0; i < ohlc.size(); i++) {
            c = (float) ((OHLCEntity) ohlc.get(i)).getClose();
            float cc = 0.0f;
            if (i < days) { // 最初几个不够,取最短日期点的平均值
                total += c;
                cc = i + 1;
            } else {
                total += c;
                total -= (float) ((OHLCEntity) ohlc.get(i - days)).getClose();
                cc = days;
            }
            // Each MA point takes the date of its stick, so the line aligns with the candles.
            MAS.add(new DateValueEntity(total / cc, ohlc.get(i).getDate()));

        }
        return MAS;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Downloads the body of urlPath over a blocking HttpURLConnection, copying 1024-byte chunks
     * until read returns -1. Android rejects network calls like this on the main thread, so
     * callers need a worker thread. I/O errors propagate to the caller.
     */
    public String readParse(String urlPath) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        InputStream inStream = conn.getInputStream();
        while ((len = inStream.read(data)) != -1) {
            outStream.write(data, 0, len);
        }
        inStream.close();
        // Bytes are decoded with the platform default charset.
        return new String(outStream.toByteArray());
    }

    /**
     * Parses a JSON array of K-line rows into ohlc and volc and posts message 111 to handler,
     * which redraws both charts. A JSONException, number format or substring error propagates
     * before the message is sent, leaving the lists partly rebuilt.
     */
    private void getJsonDta(Handler handler, String jsonData) throws JSONException {
        JSONArray jsonArray = new JSONArray(jsonData);
        Message msg = handler.obtainMessage();
        msg.what = 111;
        if (jsonData != null) {
            ohlc.clear();
            volc.clear();
            for (int index = 0; index < jsonArray.length(); index++) {
                // Each row is read by position: 0 time, 1 open, 2 high, 3 low, 4 close, 5 amount.
                JSONArray ticker = jsonArray.getJSONArray(index);
                double open = getDouble(ticker.get(1) + "");
                double mOpen = datamultiple * open;
                double close = getDouble(ticker.get(4) + "");
                double mClose = datamultiple * close;

                double mHigh = getDouble(ticker.get(2) + "");

                double mLow = Double.parseDouble(ticker.get(3) + "");

                double mAmount = Double.parseDouble(ticker.get(5) + "");
                double mVolume = datamultiple * mAmount;
                // The time field is integer-divided by 1000, and its first 14 digits are read as
                // year, month, day, hour, minute and second, then turned into a seconds count by
                // dateToStamp in the default time zone. A shorter number throws from substring.
                String strTime = (Long.parseLong(ticker.get(0) + "") / 1000) + "";
                strTime = strTime.substring(0, 4) + "-" + strTime.substring(4, 6) + "-" + strTime.substring(6, 8) + " " + strTime.substring(8, 10) + ":" + strTime.substring(10, 12) + ":" + strTime.substring(12, 14);
                long lTime = 0l;
                try {
                    // If the text cannot be parsed, lTime stays 0.
                    lTime = Long.parseLong(dateToStamp(strTime + ""));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Stores open, high, low and close, each multiplied by datamultiple.
                ohlc.add(new OHLCEntity(getDouble(ticker.get(1) + "") * datamultiple, getDouble(ticker.get(2) + "") * datamultiple, getDouble(ticker.get(3) + "") * datamultiple, getDouble(ticker.get(4) + "") * datamultiple, lTime));
                // Volume bar colour follows the candle: green when close is above open, red when
                // below or equal.
                if (mOpen < mClose) { // 阳线
                    volc.add(new ColoredStickEntity(mVolume, 0, lTime, XGREEN));
                } else if (mOpen > mClose) { // 阴线
                    volc.add(new ColoredStickEntity(mVolume, 0, lTime, XRED));
                } else {
                    volc.add(new ColoredStickEntity(mVolume, 0, lTime, XRED));
                }
            }

            // Sent once, after all rows are added.
            handler.sendMessage(msg);
        }

    }

    /**
     * Formats a seconds count as text, returning an empty string for null, empty or the literal
     * null. The default pattern is used when format is null or empty, with the default locale and
     * time zone.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending three zeros multiplies the seconds by 1000 for Date, which takes milliseconds.
        // Example: 1500 becomes 1500000. Non-numeric input throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    /**
     * Builds a POST request for K-line rows with the given step and coin id. On code 200 the
     * response's data string is parsed into ohlc and volc; whenever the code is read, message 1
     * carrying it goes to handler. The parameter named mType here is the step, not the coin type
     * field.
     */
    private JsonObjectRequest getKData(final Handler handler, final String mType, int mSymbol) {
        // TreeMap keeps the parameters sorted by key, step before symbol.
        params = new TreeMap<String, String>();
        params.put("step", NUtil.encryptPar(mType));
        params.put("symbol", NUtil.encryptPar(mSymbol + ""));
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getKLineBean.shtml?%s", NUtil.getParams(params)));
        LogUtil.d("getkdata url:", url.toString());
        // CookieJsonRequest with the POST method; the parameters already sit in the URL query.
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("getkdata:", response.toString());
                try {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    int code = response.getInt("code");
                    data.putInt("code", code);
                    // Only code 200 clears and refills the lists; other codes leave the previous
                    // rows, and handler still redraws them.
                    if (data.getInt("code") == 200) {
                        ohlc.clear();
                        volc.clear();
                        String string = response.getString("data");
                        JSONArray jsonArray = new JSONArray(string);

                        // An empty data array leaves both lists cleared, so the charts redraw with
                        // no sticks.
                        if (jsonArray.length() != 0) {
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONArray ticker = jsonArray.getJSONArray(index);
                            double open = getDouble(ticker.get(1) + "");
                            double mOpen = datamultiple * open;
                            double close = getDouble(ticker.get(4) + "");
                            double mClose = datamultiple * close;

                            double mHigh = getDouble(ticker.get(2) + "");

                            double mLow = Double.parseDouble(ticker.get(3) + "");

                            double mAmount = getDouble(ticker.get(5) + "");
                            double mVolume = datamultiple * mAmount;
                            // Here the divided time is used directly as the stick date, whereas
                            // getJsonDta reparses it as a date string.
                            String strTime = (Long.parseLong(ticker.get(0) + "") / 1000) + "";
                            long lTime = Long.parseLong(strTime);

                            ohlc.add(new OHLCEntity(getDouble(ticker.get(1) + "") * datamultiple, getDouble(ticker.get(2) + "") * datamultiple, getDouble(ticker.get(3) + "") * datamultiple, getDouble(ticker.get(4) + "") * datamultiple, lTime));
                            if (mOpen < mClose) { // 阳线
                                volc.add(new ColoredStickEntity(mVolume, 0, lTime, XGREEN));
                            } else if (mOpen > mClose) { // 阴线
                                volc.add(new ColoredStickEntity(mVolume, 0, lTime, XRED));
                            } else {
                                volc.add(new ColoredStickEntity(mVolume, 0, lTime, XRED));
                            }
                        }
                        }
                    }

                    // The message is sent whatever the code; handler hides the loading dialog and
                    // redraws for message 1.
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are passed, together with handler, to
                // VolleyErrorHelper.doError.
                VolleyErrorHelper.doError(handler, error);
            }
        });
        // Applies the helper's retry policy before the request is queued.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * Candle rows as OHLCEntity and volume rows as ColoredStickEntity, rebuilt together per
     * response so index i in one matches index i in the other; both are wrapped again for the
     * charts on every redraw.
     */
    private List<IStickEntity> ohlc;
    private List<IStickEntity> volc;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the five-second polling; without this, m_runnable would keep reposting after the
        // activity is gone.
        m_handler.removeCallbacks(m_runnable);

    }

    /**
     * Main-thread receiver for K-line loads: message 1 comes from getKData and 111 from
     * getJsonDta. Both hide the loading dialog and rebuild the MA lines and display windows of the
     * two charts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    updateMASlipCandleStickChart();
                    updateMAStickChart();
                    break;
                case 111:
                    dismissLoading();
                    updateMASlipCandleStickChart();
                    updateMAStickChart();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles message 12 from getHbData by writing mBtcDate into the header.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 12) {
                HbDataModel model = mBtcDate;
                if (model != null) {
                    mHigh.setText(Html.fromHtml("" + String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#ffffff\">%s</font>",
                            mContext.getResources().getString(R.string.kline_gao), NUtil.getFBStr(model.getHigh()))));
                    mLow.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#ffffff\">%s</font>",
                            mContext.getResources().getString(R.string.kline_low), "" + NUtil.getFBStr(model.getLow()))));
                    mAmount.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#ffffff\">%s</font>",
                            mContext.getResources().getString(R.string.kline_liang), "" + NUtil.getVolStr(model.getVol()))));
                    mRate.setText(Html.fromHtml(String.format("<font color=\"#4d5052\">%s\t</font><font color=\"#ffffff\">%s</font>",
                            mContext.getResources().getString(R.string.kline_fu), NUtil.getPot2f(model.getRate()) + "%")));
                    // Positive rates get the red colour resource, negative the green one, zero the
                    // default text colour; the font tags above keep their own colours for their
                    // spans.
                    if (model.getRate() > 0) {
                        mRate.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else if (model.getRate() < 0) {
                        mRate.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        mRate.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
                    }
                    // Arrow and price colour come from comparing the new last price with the
                    // previous one stored as oldeprice; equal prices hide the arrow with GONE.
                    if (model.getLastprice() > model.getOldeprice()) {
                        mArrow.setVisibility(View.VISIBLE);
                        mCurPrice.setText(Html.fromHtml(String.format("<font color=\"#fd2d21\">%s</font>", "" + NUtil.getFBStr(model.getLastprice()))));
                        mArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_rise));
                    } else if (model.getLastprice() < model.getOldeprice()) {
                        mArrow.setVisibility(View.VISIBLE);
                        mCurPrice.setText(Html.fromHtml(String.format("<font color=\"#109c0b\">%s</font>", "" + NUtil.getFBStr(model.getLastprice()))));
                        mArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_fall));
                    } else {
                        mCurPrice.setText(Html.fromHtml(String.format("<font color=\"#ffffff\">%s</font>", "" + NUtil.getFBStr(model.getLastprice()))));
                        mArrow.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    // 设置语言
    private void choiseLan() {
        // Reads the saved language choice, default 0, stores it in NormalPar.M_LOCAL_LAN and
        // applies a locale to this activity's resources.
        int language = (int) SpfHelper.getParam(this, "language_choice",
                0);
        NormalPar.M_LOCAL_LAN = language;
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        String defaults = Locale.getDefault().getCountry();

        // 0 follows the device country: simplified Chinese or Taiwan when the country matches
        // theirs, otherwise US. 1, 2 and 3 force simplified Chinese, Taiwan and US, and any other
        // value falls back to US.
        switch (language) {
            case 0:
                if (defaults.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    config.locale =Locale.SIMPLIFIED_CHINESE;
                } else if (defaults.equals(Locale.TAIWAN.getCountry())) {
                    config.locale =Locale.TAIWAN;
                } else {
                    config.locale =Locale.US;
                }

                break;
            case 1:
                config.locale =Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                config.locale =Locale.TAIWAN;
                break;
            case 3:
                config.locale =Locale.US;
                break;
            default:
                config.locale =Locale.US;
                break;
        }
        // Writes the locale into the resources so strings looked up afterwards use it; views
        // already inflated keep their text.
        resources.updateConfiguration(config, dm);
    }

    /**
     * Builds a JSON address for the BTC K-line resource named by res from a fixed prefix and
     * suffix; getLtcUrl does the same for LTC.
     */
    public String getBtcUrl(String res) {
        String webURL = "http://api.huobi.com/staticmarket/btc_kline_" + res +
                "_json.html";
        return webURL;
    }

    public String getLtcUrl(String res) {
        String webURL = "http://api.huobi.com/staticmarket/ltc_kline_" + res +
                "_json.html";
        return webURL;
    }

    /**
     * Double.valueOf with auto-unboxing; throws NumberFormatException for text that is not a
     * number.
     */
    public double getDouble(String s) {
        return Double.valueOf(s);
    }


    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone and returns the seconds count as text,
     * the millisecond time integer-divided by 1000. Throws ParseException on other formats.
     */
    public static String dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts / 1000);
        return res;
    }


    /**
     * Shows a drop-down list of all coins from HallCoinStorage under view. Picking one switches
     * mCoinID, mName and mType, resets the bar title to reopen this popup, refreshes the ticker,
     * reloads the K-line with the current step and closes the popup.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        popupWidth = ScreenUtil.dip2px(mContext, 110);
        final View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_lay_kline, null);

        ListView listView = (ListView) contentView.findViewById(R.id.kline_list);
        KlinePopAdapter adapter = new KlinePopAdapter(mContext, HallCoinStorage.getInstance().getAllCoins());
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so getAllCoins must
                // return the same order between showing and clicking.
                HallCoinInfo hallCoinInfo = (HallCoinInfo) HallCoinStorage.getInstance().getAllCoins().get(position);
                mCoinID = hallCoinInfo.getId();
                String name = hallCoinInfo.getShortname();
                mName = name;
                if (mName.equals("BTC")){
                    mType = 1;
                }else if (mName.equals("LTC")){
                    mType = 2;
                }else {
                    mType = 3;
                }
                setBarTitle(name + "行情 ", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow(v);
                    }
                });
                request();
                updateKlineData();
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Returning false lets every touch pass on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Records the laid-out width after the first layout pass and removes itself. The show call
        // below runs before that, so its offset uses the 110 dp estimate set at the start of this
        // method.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                popupWidth = contentView.getWidth();
            }
        });
        int spWidth = view.getWidth();

        // Centres the popup under the anchor and shifts it 25 px right. Example: popupWidth 330
        // and an anchor 200 wide give -(165 - 100) + 25 = -40.
        popupWindow.showAsDropDown(view,
                -(popupWidth / 2 - spWidth / 2) + 25, 0);
    }

    /**
     * Computes a screen position for contentView next to anchorView. The content is measured
     * unconstrained; if the space below the anchor is less than its height it goes above,
     * otherwise just below, and in both cases it is right-aligned to the screen edge. Example:
     * screen height 1920, anchor top 1700 and height 100 leave 120 px, so a 300 px window sits at
     * 1700 - 300 = 1400.
     */
    private static int[] calculatePopWindowPos(final View anchorView,
                                               final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());
        // 测量contentView
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1]
                - anchorHeight < windowHeight);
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
     * 设置设置按钮的状态
     */
    private void setSelected(int index) {
        // Highlights the tab matching index and shows only its underline; an index outside 1 to 7
        // leaves every tab unselected and every underline hidden.
        mDate1.setSelected(index == 1);
        mDate2.setSelected(index == 2);
        mDate3.setSelected(index == 3);
        mDate4.setSelected(index == 4);
        mDate5.setSelected(index == 5);
        mDate6.setSelected(index == 6);
        mDate7.setSelected(index == 7);
        // All underlines are hidden first so only one can remain visible.
        resetLineVise();
        switch (index){
            case 1:
                mLine1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLine2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mLine3.setVisibility(View.VISIBLE);
                break;
            case 4:
                mLine4.setVisibility(View.VISIBLE);
                break;
            case 5:
                mLine5.setVisibility(View.VISIBLE);
                break;
            case 6:
                mLine6.setVisibility(View.VISIBLE);
                break;
            case 7:
                mLine7.setVisibility(View.VISIBLE);
                break;
        }

    }

    // 复位
    private void resetLineVise() {
        mLine1.setVisibility(View.GONE);
        mLine2.setVisibility(View.GONE);
        mLine3.setVisibility(View.GONE);
        mLine4.setVisibility(View.GONE);
        mLine5.setVisibility(View.GONE);
        mLine6.setVisibility(View.GONE);
        mLine7.setVisibility(View.GONE);
    }

    /**
     * Presenter success refreshes the header from HallCoinStorage.
     */
    @Override
    public void onSuccess(Bundle bundle) {
        updateUpData();
    }

    /**
     * Error callbacks leave the header showing its last values.
     */
    @Override
    public void onError(Bundle bundle) {

    }

    @Override
    public void onFailed(Bundle bundle) {

    }

    @Override
    public void onResponceError(VolleyError error) {

    }

    /**
     * Called by the polling Runnable; request is used at start-up and on a coin change, and both
     * make the same presenter call.
     */
    private void setRequest() {
        homePagePresenter.requestCoinsDataV();
    }
    private void request() {
        homePagePresenter.requestCoinsDataV();
    }

    /**
     * Parses a ticker object into a new mBtcDate and posts message 12 to handlers. Before mBtcDate
     * is replaced, its last price is kept as mBtcOldePrice so the header can compare the new price
     * with the previous one. The rate comes from NUtil.getRate with open and last.
     */
    private void getHbData(Handler handler, String jsonData) throws JSONException {

        JSONObject object1 = new JSONObject(jsonData);
        Message msg = handler.obtainMessage();
        msg.what = 12;
        if (mBtcDate != null){
            mBtcOldePrice = mBtcDate.getLastprice();
        }
        JSONObject object = new JSONObject(object1.getString("ticker"));
        mBtcDate = new HbDataModel();
        double open = object.getDouble("open");
        double last = object.getDouble("last");
        mBtcDate.setLastprice(last);
        mBtcDate.setHigh(object.getDouble("high"));
        mBtcDate.setLow(object.getDouble("low"));
        mBtcDate.setVol(object.getDouble("vol"));
        mBtcDate.setRate(NUtil.getRate(open, last));
        // With no earlier price the old price equals last, so the header shows no arrow for the
        // first ticker.
        if (mBtcOldePrice == 0){
            mBtcDate.setOldeprice(last);
        } else {
            mBtcDate.setOldeprice(mBtcOldePrice);
        }
        handler.sendMessage(msg);
    }
}
