/*
 * Shows a landscape candlestick chart with MA5 and MA10 lines above a colored volume bar chart for
 * one coin, offers seven period tabs, and hands the chosen index and period back to the caller.
 * onCreate reads the intent extras and initView sets up the views and both charts. The volume
 * chart setup queues the first getKData request. Its Volley response refills the shared ohlc and
 * volc lists and posts to handler, which rebuilds the candle chart before the volume chart. Both
 * charts share one touch listener and copy each other's display window, so they stay on the same
 * range of indexes.
 */
package com.quarito.app.hallcoin.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.view.SegmentControl;
import com.umeng.analytics.MobclickAgent;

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

/**
 * 横屏K线图Activity
 */
public class KLineHorNewActivity extends Activity implements View.OnClickListener {

    /**
     * Gray draws the borders and cross lines of both charts.
     */
    private static final int XGRAY = Color.GRAY;
    /**
     * Red fills and outlines falling candles. It also colors volume bars whose open is not below
     * the close, so a flat candle's bar is red too.
     */
    private static final int XRED = Color.argb(255, 205, 41, 51);
    /**
     * Green fills and outlines rising candles and colors volume bars whose open is below the
     * close.
     */
    private static final int XGREEN = Color.argb(255, 41, 232, 122);
    private static final int XBACKGROUND = Color.argb(255, 44, 40, 52); // 背景

    /**
     * Colors given to the MA5 and MA10 LineEntity objects that updateMASlipCandleStickChart
     * builds.
     */
    private static final int XMA5COLOR = Color.argb(255, 0, 255, 255);
    private static final int XMA10COLOR = Color.argb(255, 255, 0, 255);
    /**
     * The same two colors written as hex for the font tags that Html.fromHtml renders in the
     * volume title.
     */
    private static final String XMA5COLORSTR = "#00ffff";
    private static final String XMA10COLORSTR = "#ff00ff";

    private Context mContext;
    private JsonObjectRequest jsonObjectRequest;
    private String mName;
    private int mType;
    /**
     * Last touch coordinates recorded by onTouchGestureListener. setlocate replays them as a
     * touch-down on both charts.
     */
    private float getX = 0;
    private float getY = 0;
    /**
     * Coin id sent as the symbol parameter of each getKData request. It defaults to 1 when the
     * extra is absent.
     */
    private int mCoinID;
    /**
     * Index taken from the 'getLocate' extra. setlocate applies it after the first load, and it is
     * returned as 'index' when the screen closes.
     */
    private int getLocate = 0; // getLocate为当前选择的index
    private int checkindex = 0;
    private SegmentControl mControl;
    private Loading m_loading = null;
    /**
     * Counts completed chart loads. updateMAStickChart calls setlocate only while this is still
     * zero, so the passed index is applied once.
     */
    private int mRequest = 0;
    private TextView mCandleTitle1;
    private TextView mCandleTitle2;
    private TextView mCandleTitle3;
    private TextView mCandleTitle4;
    private TextView mStickTitle; // 交易量标题
    private TextView mDate1;
    private TextView mDate2;
    private TextView mDate3;
    private TextView mDate4;
    private TextView mDate5;
    private TextView mDate6;
    private TextView mDate7;
    private ImageView mScale;
    private View mLine1;
    private View mLine2;
    private View mLine3;
    private View mLine4;
    private View mLine5;
    private View mLine6;
    private View mLine7;

    private String m5MinStr = "005";
    private String mHourStr = "060";
    private String mDayStr = "100";
    private String mWeekStr = "200";
    /**
     * mBcDateStr is the step value that getKData sends. initView and onClick set it together with
     * mHbDateStr for the selected tab. These defaults match tab 2 and are kept when the 'check'
     * extra is outside 1 to 7.
     */
    private String mBcDateStr = "300";
    private String mHbDateStr = "005";
    /**
     * Candles and volume sticks are built row by row from the same response, so both lists hold
     * the same count and index i in one pairs with index i in the other. The touch listeners read
     * both lists at one index and rely on that pairing.
     */
    private List<IStickEntity> ohlc;
    private List<IStickEntity> volc;

    private XXMASlipCandleStickChart maslipcandlestickchart;
    private XXMAColoredSlipStickChart maStickChart;
    /**
     * Rebuilt on each getKData call. The TreeMap keeps its keys sorted, so iterating it yields
     * 'step' before 'symbol'.
     */
    private SortedMap<String, String> params;
    private String url;
    /**
     * onCreate overwrites this with the 'check' extra, which defaults to 0 when absent and then
     * leaves no tab selected.
     */
    private int mCheck = 2; // 默认选中的是5分钟线
    /**
     * Scale applied to every parsed price and volume. The titles divide MA and volume values by it
     * again, e.g. a close of 12.34 is stored as 1234.0 and an MA of 1234.0 is divided back to
     * 12.34 before formatting.
     */
    private int datamultiple = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kline_horzinal);
        mContext = this;
        mCoinID = getIntent().getIntExtra("coinid", 1);
        // The intent must carry a 'name' extra, because initView calls equals on it.
        mName = getIntent().getStringExtra("name");
        getLocate = getIntent().getIntExtra("getLocate", 0); // getLocate为当前选择的index
        checkindex = getIntent().getIntExtra("index", 0);
        // Picks the period tab, 1 to 7. initView uses it for both the request step and the visible
        // underline.
        mCheck = getIntent().getIntExtra("check", 0);
        // The lists are created before initView because both chart setups wrap them in
        // ListChartData and the first request fills them.
        ohlc = new ArrayList<>();
        volc = new ArrayList<>();
        initView();
    }

    /**
     * 初始化所有View信息
     */
    private void initView() {
        // Each period tab has an underline view beneath it. All seven tabs use this activity as
        // their click listener, and onClick tells them apart by id.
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
        // Shown before each request and dismissed by handler once a response has been parsed.
        m_loading = new Loading(this, R.style.Transparent2);
        maslipcandlestickchart = (XXMASlipCandleStickChart) findViewById(R.id.maslipcandlestickchart);
        maStickChart = (XXMAColoredSlipStickChart) findViewById(R.id.mastickchart);
        mCandleTitle1 = (TextView) findViewById(R.id.candle_title1);
        mCandleTitle2 = (TextView) findViewById(R.id.candle_title2);
        mCandleTitle3 = (TextView) findViewById(R.id.candle_title3);
        mCandleTitle4 = (TextView) findViewById(R.id.candle_title4);
        mStickTitle = (TextView) findViewById(R.id.stick_title);
        mControl = (SegmentControl) findViewById(R.id.segment_control);
        mScale = (ImageView) findViewById(R.id.kline_scale);
        mScale.setOnClickListener(this);
        // Applies the saved language before any string resource is read for the chart titles.
        choiseLan();
        // mType becomes 1 for "BTC", 2 for "LTC" and 3 for any other name. updateKlineData
        // branches on it.
        if (mName.equals("BTC")) {
            mType = 1;
        } else if (mName.equals("LTC")) {
            mType = 2;
        } else {
            mType = 3;
        }

        // Sets the request step for the incoming tab. A check outside 1 to 7 matches no case and
        // keeps the field defaults.
        switch (mCheck) {
            case 1:
                mBcDateStr = "60";
                mHbDateStr = "001";
                break;
            case 2:
                mBcDateStr = "300";
                mHbDateStr = "005";
                break;
            case 3:
                mBcDateStr = "900";

                mHbDateStr = "015";
                break;
            case 4:
                mBcDateStr = "1800";
                mHbDateStr = "030";
                break;
            case 5:
                mBcDateStr = "3600";
                mHbDateStr = "060";
                break;
            case 6:
                mBcDateStr = "86400";
                mHbDateStr = "100";
                break;
            case 7:
                mBcDateStr = "604800";
                mHbDateStr = "200";
                break;
        }
        // Order matters here: the candle chart is configured before the volume chart, because
        // initMAStickChart ends by queuing the first request whose handler updates both charts.
        setSelected(mCheck);
        initMASlipCandleStickChart();
        initMAStickChart();
    }

    /**
     * Restores a selected candle after the first load. It replays the last stored touch as a
     * touch-down on both charts, fills the four price titles and the volume title for index
     * locate, and turns on the cross lines. An index below 0, or at or beyond either chart's data
     * size, returns right after the touch-down and leaves the titles unchanged.
     */
    private void setlocate(int locate) {
        maslipcandlestickchart.setOnTouchGestureListener(onTouchGestureListener);
        maslipcandlestickchart.touchDown(new PointF(getX, getY));
        maStickChart.touchDown(new PointF(getX, getY));

        if (locate < 0 || locate >= maslipcandlestickchart.getStickData().size()
                || locate >= maStickChart.getStickData().size()) {
            return;
        }
        OHLCEntity infocandle = (OHLCEntity) maslipcandlestickchart.getStickData().get(locate);
        String t1 = "";
        String t2 = "";
        if (maslipcandlestickchart.getLinesData().get(0).getLineData().size() > locate)
            t1 = maslipcandlestickchart.getLinesData().get(0).getTitle() + ":" + NUtil.getFBStr(maslipcandlestickchart.getLinesData().get(0).getLineData().get(locate).getValue() / datamultiple);
        if (maslipcandlestickchart.getLinesData().get(1).getLineData().size() > locate)
            t2 = maslipcandlestickchart.getLinesData().get(1).getTitle() + ":" + NUtil.getFBStr(maslipcandlestickchart.getLinesData().get(1).getLineData().get(locate).getValue() / datamultiple);
        // 滑动K线数据处理
        String _candleInfo = String.format("%s:%s\t%s:%s\t%s:%s\t%s:%s",
                mContext.getResources().getString(R.string.kline_open), NUtil.getFBStr(NUtil.getKlineData(infocandle.getOpen())) + "  ",
                mContext.getResources().getString(R.string.kline_high), NUtil.getFBStr(NUtil.getKlineData(infocandle.getHigh())) + "  ",
                mContext.getResources().getString(R.string.kline_di), NUtil.getFBStr(NUtil.getKlineData(infocandle.getLow())) + "  ",
                mContext.getResources().getString(R.string.kline_close), NUtil.getFBStr(NUtil.getKlineData(infocandle.getClose())) + "  ");
        // Each title is the localized label followed by the candle value passed through
        // NUtil.getKlineData and NUtil.getFBStr.
        mCandleTitle1.setText(mContext.getResources().getString(R.string.kline_open) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getOpen())));
        mCandleTitle2.setText(mContext.getResources().getString(R.string.kline_high) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getHigh())));
        mCandleTitle3.setText(mContext.getResources().getString(R.string.kline_di) + NUtil.getFBStr((NUtil.getKlineData(infocandle.getLow()))));
        mCandleTitle4.setText(mContext.getResources().getString(R.string.kline_close) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getClose())));
        String _vmaInfo = "VOL";
        // Builds 'VOL:' followed by the volume. The volume is read from the volume stick's getHigh
        // and divided by datamultiple. The MA5 and MA10 texts follow in their line colors as HTML
        // font tags.
        String str = String.format(":%s\t\t\t<font color=\"%s\">%s</font>\t\t\t<font color=\"%s\">%s</font>",
                NUtil.getPot2f(maStickChart.getStickData().get(locate).getHigh() / datamultiple), XMA5COLORSTR, t1, XMA10COLORSTR, t2) +
                "";
        _vmaInfo += str;
        mStickTitle.setText(Html.fromHtml(_vmaInfo));

        // 交易量处理
        maStickChart.setTouchPoint(maslipcandlestickchart.getTouchPoint());
        // The volume chart has just taken the candle chart's touch point, so both draw their
        // vertical cross line at the same x. The candle chart then takes that point back and shows
        // both of its cross lines.
        maStickChart.setDisplayCrossXOnTouch(true);
        maStickChart.postInvalidate();
        maslipcandlestickchart.setTouchPoint(maStickChart.getTouchPoint());
        maslipcandlestickchart.setDisplayCrossXOnTouch(true);
        maslipcandlestickchart.setDisplayCrossYOnTouch(true);
        maslipcandlestickchart.postInvalidate();
        maslipcandlestickchart.getCrossLines().setDisplayCrossXOnTouch(true);
        maslipcandlestickchart.getCrossLines().setDisplayCrossYOnTouch(true);
    }

    @Override
    public void onClick(View v) {
        // The scale button returns the stored index and period to the caller and closes. Each date
        // tab sets mCheck, underlines itself, sets the request step and the axis date format of
        // both charts, and queues a new request.
        switch (v.getId()) {
            case R.id.kline_scale:
                Intent intent = new Intent();
                intent.putExtra("index", getLocate); // getLocate为滑动后当前选择的index
                intent.putExtra("check", mCheck);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.kline_date_1:
                mCheck = 1;
                setSelected(mCheck);
                mBcDateStr = "60";
                mHbDateStr = "001";
                // Tab 1 labels the axis with hours and minutes only, tabs 2 to 5 add the day, and
                // tabs 6 and 7 show month and day.
                maslipcandlestickchart.setAxisXDateTargetFormat("HH:mm");
                maStickChart.setAxisXDateTargetFormat("HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_2:
                mCheck = 2;
                setSelected(mCheck);
                mBcDateStr = "300";
                mHbDateStr = "005";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_3:
                mCheck = 3;
                setSelected(mCheck);
                mBcDateStr = "900";
                mHbDateStr = "015";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_4:
                mCheck = 4;
                setSelected(mCheck);
                mBcDateStr = "1800";
                mHbDateStr = "030";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_5:
                mCheck = 5;
                setSelected(mCheck);
                mBcDateStr = "3600";
                mHbDateStr = "060";
                maslipcandlestickchart.setAxisXDateTargetFormat("dd HH:mm");
                maStickChart.setAxisXDateTargetFormat("dd HH:mm");
                updateKlineData();
                break;
            case R.id.kline_date_6:
                mCheck = 6;
                setSelected(mCheck);
                mBcDateStr = "86400";
                mHbDateStr = "100";
                maslipcandlestickchart.setAxisXDateTargetFormat("MM/dd");
                maStickChart.setAxisXDateTargetFormat("MM/dd");
                updateKlineData();
                break;
            case R.id.kline_date_7:
                mCheck = 7;
                setSelected(mCheck);
                mBcDateStr = "604800";
                mHbDateStr = "200";
                maslipcandlestickchart.setAxisXDateTargetFormat("MM/dd");
                maStickChart.setAxisXDateTargetFormat("MM/dd");
                updateKlineData();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog and queues a getKData request on the shared Volley queue for the
     * current step and coin id. mType is always 1, 2 or 3 after initView, and every branch queues
     * the same request. A successful response reaches handler, which dismisses the dialog.
     */
    private void updateKlineData() {
        m_loading.show();
        switch (mType) { // 1是btc 2是ltc 3是其他
            case 1:
                BaseApplication.getHttpQueues().add(getKData(this.handler, mBcDateStr, mCoinID));
                break;
            case 2:
                BaseApplication.getHttpQueues().add(getKData(this.handler, mBcDateStr, mCoinID));
                break;
            case 3:
                BaseApplication.getHttpQueues().add(getKData(this.handler, mBcDateStr, mCoinID));
                break;
        }
    }

    @Override
    public void onBackPressed() { // 这个方法是按返回键
        // Returns the same 'index' and 'check' extras as the scale button, so the caller receives
        // the same result either way.
        Intent intent = new Intent();
        intent.putExtra("index", getLocate); // getLocate为滑动后当前选择的index
        intent.putExtra("check", mCheck);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * 初始化展示MA线的K线图
     */
    private void initMASlipCandleStickChart() {
        // 设置轴线的颜色
        this.maslipcandlestickchart.setAxisXColor(Color.argb(100, 204, 204, 204));
        this.maslipcandlestickchart.setAxisYColor(Color.argb(100, 204, 204, 204));

        // 设置经纬线的颜色
        this.maslipcandlestickchart.setLatitudeColor(Color.argb(10, 204, 204, 204));
        this.maslipcandlestickchart.setLongitudeColor(Color.argb(10, 204, 204, 204));

        // 设置边框的颜色
        this.maslipcandlestickchart.setBorderColor(XGRAY);
        // 设置经纬度坐标和标题的颜色
        this.maslipcandlestickchart.setLongitudeFontColor(Color.argb(100, 204, 204, 204));
        this.maslipcandlestickchart.setLatitudeFontColor(Color.argb(100, 204, 204, 204));
        // 设置经纬度坐标和标题的字体大小
        this.maslipcandlestickchart.setLongitudeFontSize(20);
        this.maslipcandlestickchart.setLatitudeFontSize(20);

        this.maslipcandlestickchart.setMaxValue(3000.0f);
        this.maslipcandlestickchart.setMinValue(0.0f);

        // 是否显示经度标题
        this.maslipcandlestickchart.setDisplayLongitudeTitle(true);
        // 是否显示纬度标题
        this.maslipcandlestickchart.setDisplayLatitudeTitle(true);
        // 是否显示内部横线
        this.maslipcandlestickchart.setDisplayLatitude(true);
        // 是否显示内部竖线
        this.maslipcandlestickchart.setDisplayLongitude(true);

        // 设置整体背景
        this.maslipcandlestickchart.setBackgroundColor(XBACKGROUND);

        // 设置第1象限padding
        this.maslipcandlestickchart.setDataQuadrantPaddingTop(5);
        this.maslipcandlestickchart.setDataQuadrantPaddingBottom(5);
        this.maslipcandlestickchart.setDataQuadrantPaddingLeft(0);
        // A right padding of 80 and a left padding of 0 match the volume chart, so the two data
        // areas line up horizontally.
        this.maslipcandlestickchart.setDataQuadrantPaddingRight(80);

        // 十字光标线的颜色
        this.maslipcandlestickchart.setCrossLinesColor(XGRAY);

        // 设置蜡烛线的颜色
        this.maslipcandlestickchart.setNegativeStickFillColor(XRED);
        // Negative sticks are red and positive ones green, the same pairing that getKData uses for
        // the volume bar colors.
        this.maslipcandlestickchart.setPositiveStickFillColor(XGREEN);
        this.maslipcandlestickchart.setNegativeStickBorderColor(XRED);
        this.maslipcandlestickchart.setPositiveStickBorderColor(XGREEN);

        // 设置十字星线的颜色
        this.maslipcandlestickchart.setCrossStarColor(XGREEN);

        // 设置X坐标轴显示的值由Date 转成Date Time
        this.maslipcandlestickchart.setAxisXDateTargetFormat("MM/dd");

        // set datasets to be display on viewport
        List<LineEntity<DateValueEntity>> lines = new ArrayList<LineEntity<DateValueEntity>>();
        // Starts with no MA lines and the empty ohlc list. updateMASlipCandleStickChart replaces
        // both after each load.
        this.maslipcandlestickchart.setLinesData(lines);
        this.maslipcandlestickchart.setStickData(new ListChartData<IStickEntity>(ohlc));

        // Scrolling or zooming the candle chart copies its display window to the volume chart. The
        // volume chart's listener does the reverse, so both show the same range of indexes.
        this.maslipcandlestickchart.setOnDisplayCursorListener(new IDisplayCursorListener() {
            @Override
            public void onCursorChanged(IDataCursor scroller, int displayFrom, int displayNumber) {
                maStickChart.setDisplayFrom(displayFrom);
                maStickChart.setDisplayNumber(displayNumber);
                maStickChart.postInvalidate();
            }
        });

        this.maslipcandlestickchart.setOnTouchGestureListener(this.onTouchGestureListener);
        // When the touched candle changes, this fills the price titles and the volume title from
        // the candle and volume entries at that index, then moves the volume chart's cross line.
        this.maslipcandlestickchart.setTouchedIndexListener(new ITouchedIndexListener() {

            @Override
            public void onSelectedIndexChanged(ITouchable sender, int index) {
                OHLCEntity infocandle = (OHLCEntity) maslipcandlestickchart.getStickData().get(index);
                String t1 = "";
                String t2 = "";
                if (maslipcandlestickchart.getLinesData().get(0).getLineData().size() > index)
                    t1 = maslipcandlestickchart.getLinesData().get(0).getTitle() + ":" + NUtil.getFBStr(maslipcandlestickchart.getLinesData().get(0).getLineData().get(index).getValue() / datamultiple);
                if (maslipcandlestickchart.getLinesData().get(1).getLineData().size() > index)
                    t2 = maslipcandlestickchart.getLinesData().get(1).getTitle() + ":" + NUtil.getFBStr(maslipcandlestickchart.getLinesData().get(1).getLineData().get(index).getValue() / datamultiple);
                // 滑动K线数据处理
                @SuppressWarnings("unused")
                String _candleInfo = String.format("%s:%s\t%s:%s\t%s:%s\t%s:%s",
                        mContext.getResources().getString(R.string.kline_open), NUtil.getFBStr(NUtil.getKlineData(infocandle.getOpen())) + "  ",
                        mContext.getResources().getString(R.string.kline_high), NUtil.getFBStr(NUtil.getKlineData(infocandle.getHigh())) + "  ",
                        mContext.getResources().getString(R.string.kline_di), NUtil.getFBStr(NUtil.getKlineData(infocandle.getLow())) + "  ",
                        mContext.getResources().getString(R.string.kline_close), NUtil.getFBStr(NUtil.getKlineData(infocandle.getClose())) + "  ");
                mCandleTitle1.setText(mContext.getResources().getString(R.string.kline_open) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getOpen())));
                mCandleTitle2.setText(mContext.getResources().getString(R.string.kline_high) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getHigh())));
                mCandleTitle3.setText(mContext.getResources().getString(R.string.kline_di) + NUtil.getFBStr((NUtil.getKlineData(infocandle.getLow()))));
                mCandleTitle4.setText(mContext.getResources().getString(R.string.kline_close) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getClose())));
                String _vmaInfo = "VOL";
                String str = String.format(":%s\t\t\t<font color=\"%s\">%s</font>\t\t\t<font color=\"%s\">%s</font>",
                        NUtil.getPot2f(maStickChart.getStickData().get(index).getHigh() / datamultiple),
                        XMA5COLORSTR, t1,
                        XMA10COLORSTR, t2) +
                        "";
                _vmaInfo += str;
                mStickTitle.setText(Html.fromHtml(_vmaInfo));

                // 交易量处理
                maStickChart.setTouchPoint(new PointF(maslipcandlestickchart.getTouchPoint().x,
                        maslipcandlestickchart.getTouchPoint().y % maStickChart.getHeight()));
                // The volume chart's touch point keeps the candle chart's x and takes y modulo its
                // own height, e.g. y 350 on a 200-pixel chart becomes 150. Only the vertical cross
                // line is drawn there.
                maStickChart.setDisplayCrossXOnTouch(true);
                maStickChart.setDisplayCrossYOnTouch(false);
                maStickChart.postInvalidate();
            }
        });
    }

    /**
     * 更新K线图
     */
    private void updateMASlipCandleStickChart() {
        // Rebuilds the MA5 and MA10 lines from the current ohlc closes, then shows at most the
        // last 50 candles.
        List<LineEntity<DateValueEntity>> lines = new ArrayList<LineEntity<DateValueEntity>>();

        LineEntity<DateValueEntity> line = new LineEntity<DateValueEntity>();
        line.setTitle("MA5");
        line.setLineColor(XMA5COLOR);
        line.setLineData(initMA(5));
        lines.add(line);

        line = new LineEntity<DateValueEntity>();
        line.setTitle("MA10");
        line.setLineColor(XMA10COLOR);
        line.setLineData(initMA(10));
        lines.add(line);

        this.maslipcandlestickchart.setLinesData(lines);
        // 超过50个时只显示最后50个
        if (ohlc.size() > 50) {
            // With 120 candles the window starts at 70 and spans 50. With 30 candles it starts at
            // 0 and spans 30. In both cases the minimum display number is 10.
            this.maslipcandlestickchart.setDisplayFrom(ohlc.size() - 50);
            this.maslipcandlestickchart.setDisplayNumber(50);
            this.maslipcandlestickchart.setMinDisplayNumber(10);
        } else {
            this.maslipcandlestickchart.setDisplayFrom(0);
            this.maslipcandlestickchart.setDisplayNumber(ohlc.size());
            this.maslipcandlestickchart.setMinDisplayNumber(10);
        }
        this.maslipcandlestickchart.setStickData(new ListChartData<IStickEntity>(ohlc));
        this.maslipcandlestickchart.postInvalidate();
    }

    /**
     * 初始化成交量柱状图
     */
    private void initMAStickChart() {
        // 设置轴线的颜色
        this.maStickChart.setAxisXColor(Color.argb(100, 204, 204, 204));
        this.maStickChart.setAxisYColor(Color.argb(100, 204, 204, 204));

        // 设置经纬线的颜色
        this.maStickChart.setLatitudeColor(Color.argb(10, 204, 204, 204));
        this.maStickChart.setLongitudeColor(Color.argb(10, 204, 204, 204));

        this.maStickChart.setBorderColor(XGRAY);
        this.maStickChart.setLongitudeFontColor(Color.argb(100, 204, 204, 204));
        this.maStickChart.setLatitudeFontColor(Color.argb(100, 204, 204, 204));
        this.maStickChart.setLongitudeFontSize(20);
        this.maStickChart.setLatitudeFontSize(20);

        this.maStickChart.setMaxValue(100);
        this.maStickChart.setMinValue(0f);

        // 是否显示经度标题
        this.maStickChart.setDisplayLongitudeTitle(true);
        // 是否显示纬度标题
        this.maStickChart.setDisplayLatitudeTitle(true);
        // 是否显示内部横线
        this.maStickChart.setDisplayLatitude(true);
        // 是否显示内部竖线
        this.maStickChart.setDisplayLongitude(true);

        // 设置整体背景
        this.maStickChart.setBackgroundColor(XBACKGROUND);

        // 设置第1象限padding
        this.maStickChart.setDataQuadrantPaddingTop(0);
        this.maStickChart.setDataQuadrantPaddingBottom(0);
        this.maStickChart.setDataQuadrantPaddingLeft(0);
        this.maStickChart.setDataQuadrantPaddingRight(80);

        // 十字光标线的颜色
        this.maStickChart.setCrossLinesColor(XGRAY);

        // 设置X坐标轴显示的值由Date 转成Date Time
        this.maStickChart.setAxisXDateTargetFormat("MM/dd");

        // set datasets to be display on viewport
        this.maStickChart.setLineData(new ArrayList<LineEntity<DateValueEntity>>());
        // The volume chart carries no MA lines, and its sticks wrap the shared volc list.
        this.maStickChart.setStickData(new ListChartData<IStickEntity>(this.volc));

        // Mirrors the candle chart's cursor listener: the volume chart's window is copied to the
        // candle chart.
        this.maStickChart.setOnDisplayCursorListener(new IDisplayCursorListener() {
            @Override
            public void onCursorChanged(IDataCursor scroller, int displayFrom, int displayNumber) {
                maslipcandlestickchart.setDisplayFrom(displayFrom);
                maslipcandlestickchart.setDisplayNumber(displayNumber);
                maslipcandlestickchart.postInvalidate();
            }
        });

        this.maStickChart.setOnTouchGestureListener(this.onTouchGestureListener);
        // Touching a volume bar fills the same titles as touching a candle. The volume comes from
        // this chart's stick and the prices from the candle at the same index, which relies on
        // volc and ohlc having equal length.
        this.maStickChart.setTouchedIndexListener(new ITouchedIndexListener() {

            @Override
            public void onSelectedIndexChanged(ITouchable sender, int index) {
                IStickEntity infovmacandle = maStickChart.getStickData().get(index);
                OHLCEntity infocandle = (OHLCEntity) maslipcandlestickchart.getStickData().get(index);
                String t1 = "";
                String t2 = "";
                if (maslipcandlestickchart.getLinesData().get(0).getLineData().size() > index)
                    t1 = maslipcandlestickchart.getLinesData().get(0).getTitle() + ":" + NUtil.getFBStr(maslipcandlestickchart.getLinesData().get(0).getLineData().get(index).getValue() / datamultiple);
                if (maslipcandlestickchart.getLinesData().get(1).getLineData().size() > index)
                    t2 = maslipcandlestickchart.getLinesData().get(1).getTitle() + ":" + NUtil.getFBStr(maslipcandlestickchart.getLinesData().get(1).getLineData().get(index).getValue() / datamultiple);
                String _candleInfo = String.format("%s:%s\t%s:%s\t%s:%s\t%s:%s",
                        mContext.getResources().getString(R.string.kline_open), NUtil.getFBStr(NUtil.getKlineData(infocandle.getOpen())) + "  ",
                        mContext.getResources().getString(R.string.kline_high), NUtil.getFBStr(NUtil.getKlineData(infocandle.getHigh())) + "  ",
                        mContext.getResources().getString(R.string.kline_di), NUtil.getFBStr(NUtil.getKlineData(infocandle.getLow())) + "  ",
                        mContext.getResources().getString(R.string.kline_close), NUtil.getFBStr(NUtil.getKlineData(infocandle.getClose())) + "  ");
                mCandleTitle1.setText(mContext.getResources().getString(R.string.kline_open) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getOpen())));
                mCandleTitle2.setText(mContext.getResources().getString(R.string.kline_high) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getHigh())));
                mCandleTitle3.setText(mContext.getResources().getString(R.string.kline_di) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getLow())));
                mCandleTitle4.setText(mContext.getResources().getString(R.string.kline_close) + NUtil.getFBStr(NUtil.getKlineData(infocandle.getClose())));
                String _vmaInfo = "VOL";
                String str = String.format(":%s\t\t\t<font color=\"%s\">%s</font>\t\t\t<font color=\"%s\">%s</font>",
                        NUtil.getPot2f(infovmacandle.getHigh() / datamultiple),
                        XMA5COLORSTR, t1,
                        XMA10COLORSTR, t2) +
                        "";
                _vmaInfo += str;

                mStickTitle.setText(Html.fromHtml(_vmaInfo));

                // The candle chart keeps this chart's x and takes y modulo its own height, then
                // draws both cross lines.
                maslipcandlestickchart.setTouchPoint(new PointF(maStickChart.getTouchPoint().x,
                        maStickChart.getTouchPoint().y % maslipcandlestickchart.getHeight()));
                maslipcandlestickchart.setDisplayCrossXOnTouch(true);
                maslipcandlestickchart.setDisplayCrossYOnTouch(true);
                maslipcandlestickchart.postInvalidate();
            }
        });

        // Runs only after both charts are configured, so the first response can update either one.
        m_loading.show();
        updateKlineData(); // 默认请求一次数据
    }

    /**
     * Applies the same 50-stick window rule as the candle chart to the volume chart and redraws
     * it. The test reads ohlc.size while the offset reads volc.size; the two sizes agree because
     * both lists grow together.
     */
    private void updateMAStickChart() {
        if (ohlc.size() > 50) {
            this.maStickChart.setDisplayFrom(volc.size() - 50);
            this.maStickChart.setDisplayNumber(50);
            this.maStickChart.setMinDisplayNumber(10);
        } else {
            this.maStickChart.setDisplayFrom(0);
            this.maStickChart.setDisplayNumber(volc.size());
            this.maStickChart.setMinDisplayNumber(10);
        }
        this.maStickChart.setStickData(new ListChartData<IStickEntity>(this.volc));
        this.maStickChart.postInvalidate();
        // handler calls this after updateMASlipCandleStickChart, so setlocate finds both MA lines.
        // mRequest rises on every load, so only the first load restores the passed index.
        if (mRequest == 0) {
            setlocate(getLocate);
        }
        mRequest++;
    }

    /**
     * Moving average of volumes over n sticks, with one point per volc entry carrying that entry's
     * date. The first n points average only the entries seen so far. It returns null when n is
     * below 2 and an empty list when volc is empty.
     */
    private List<DateValueEntity> initVMA(int n) {
        if (n < 2) {
            return null;
        }

        List<DateValueEntity> lineData = new ArrayList<DateValueEntity>();
        float m = 0;
        float c = 0;

        for (int i = 0; i < volc.size(); i++) {
            m = (float) volc.get(i).getHigh();

            // Example with n 3 and volumes 6, 9, 3, 12: the points are 6, 7.5 and 6, then the sum
            // 30 minus the dropped 6 gives 24 / 3 = 8.
            if (i < n) {
                c += m;
                lineData.add(new DateValueEntity(c / (i + 1), volc.get(i).getDate()));
            } else {
                c += m;
                c -= (float) volc.get(i - n).getHigh();
                lineData.add(new DateValueEntity(c / n, volc.get(i).getDate()));
            }
        }

        return lineData;
    }

    /**
     * Same running-sum average over the candle closes. The closes are already multiplied by
     * datamultiple, so the MA points are on the same scale as the candles. It returns null for n
     * below 2 and an empty list when ohlc is empty.
     */
    private List<DateValueEntity> initMA(int n) {
        if (n < 2) {
            return null;
        }

        List<DateValueEntity> lineData = new ArrayList<DateValueEntity>();
        float m = 0;
        float c = 0;

        for (int i = 0; i < ohlc.size(); i++) {
            m = (float) ((OHLCEntity) ohlc.get(i)).getClose();

            // Example with n 5 and closes 10, 20, 30, 40, 50, 60: the first five points are 10,
            // 15, 20, 25 and 30. The sixth adds 60 and drops 10, giving 200 / 5 = 40.
            if (i < n) {
                c += m;
                lineData.add(new DateValueEntity(c / (i + 1), ohlc.get(i).getDate()));
            } else {
                c += m;
                c -= (float) ((OHLCEntity) ohlc.get(i - n)).getClose();
                lineData.add(new DateValueEntity(c / n, ohlc.get(i).getDate()));
            }
        }
        return lineData;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the end of this screen's session to the analytics agent. It pairs with the
        // resume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports that this screen's session has resumed to the analytics agent.
        MobclickAgent.onResume(this);
    }

    /**
     * One gesture listener serves both charts. Each down, move and up event is forwarded to both
     * charts at the same coordinates, so a drag on either moves both. The last position is kept in
     * getX and getY for setlocate.
     */
    private OnTouchGestureListener onTouchGestureListener = new OnTouchGestureListener() {
        @Override
        public void onTouchDown(ITouchable sender, MotionEvent event) {
            super.onTouchDown(sender, event);
            maslipcandlestickchart.touchDown(new PointF(event.getX(), event.getY()));
            maStickChart.touchDown(new PointF(event.getX(), event.getY()));
            getX = event.getX();
            getY = event.getY();
        }

        @Override
        public void onTouchMoved(ITouchable sender, MotionEvent event) {
            super.onTouchMoved(sender, event);
            maslipcandlestickchart.touchMoved(new PointF(event.getX(), event.getY()));
            maStickChart.touchMoved(new PointF(event.getX(), event.getY()));
            getX = event.getX();
            getY = event.getY();
        }

        @Override
        public void onTouchUp(ITouchable sender, MotionEvent event) {
            super.onTouchUp(sender, event);
            maslipcandlestickchart.touchUp(new PointF(event.getX(), event.getY()));
            maStickChart.touchUp(new PointF(event.getX(), event.getY()));
            getX = event.getX();
            getY = event.getY();
        }
    };

    /**
     * Created as a field on the main thread, so the chart updates run there. Message 1 comes from
     * getKData and 111 from getJsonDta. Both dismiss the loading dialog and update the candle
     * chart before the volume chart, because the volume update may call setlocate, which reads the
     * MA lines. Any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 数据加载完成后更新图表
            switch (msg.what) {
                case 1:
                    if (m_loading != null && m_loading.isShowing())
                        m_loading.dismiss();
                    updateMASlipCandleStickChart();
                    updateMAStickChart();
                    break;
                case 111:
                    if (m_loading != null && m_loading.isShowing())
                        m_loading.dismiss();
                    updateMASlipCandleStickChart();
                    updateMAStickChart();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the saved language choice, stores it in NormalPar.M_LOCAL_LAN and sets the matching
     * locale on this activity's resources. Choice 0 follows the device country: the simplified
     * Chinese country gives simplified Chinese, the Taiwan country gives traditional Chinese, and
     * any other country gives US English.
     */
    private void choiseLan() {
        int SysLanguage = (Integer) SpfHelper.getParam(this, "language_choice", 0); // 0:系统默认，1:简体中文，2:繁体中文，3.English
        NormalPar.M_LOCAL_LAN = SysLanguage;

        // 获得res资源对象
        Resources resources = getResources();
        // 获得设置对象
        Configuration config = resources.getConfiguration();
        // 获得屏幕参数：主要是分辨率，像素等。
        DisplayMetrics dm = resources.getDisplayMetrics();

        String mLocalStr = Locale.getDefault().getCountry();

        switch (SysLanguage) {
            case 0:
                if (mLocalStr.equals(Locale.SIMPLIFIED_CHINESE.getCountry()))
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                else if (mLocalStr.equals(Locale.TAIWAN.getCountry()))
                    config.locale = Locale.TAIWAN;
                else
                    config.locale = Locale.US;
                break;
            case 1: // 简体中文
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2: // 繁体中文
                config.locale = Locale.TAIWAN;
                break;
            case 3: // English
                config.locale = Locale.US;
                break;
            default: // 默认为英文
                config.locale = Locale.US;
                break;
        }
        // 更新配置
        resources.updateConfiguration(config, dm);
    }

    /**
     * Downloads the whole body of a URL into memory and decodes it with the platform default
     * charset. It blocks on network I/O, so Android rejects it on the main thread. Connection and
     * read failures are thrown to the caller.
     */
    public static String readParse(String urlPath) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // 生成一个URL对象
        URL url = new URL(urlPath);
        // 打开URL
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 得到输入流
        InputStream inputStream = conn.getInputStream();
        int len;
        // Copies the stream in chunks of up to 1024 bytes until read returns -1 at the end of the
        // stream.
        while ((len = inputStream.read(buffer)) != -1) {
            data.write(buffer, 0, len);
        }
        inputStream.close();
        return new String(data.toByteArray());
    }

    /**
     * Parses a JSON array of rows into ohlc and volc, then posts message 111 to handler, which
     * dismisses the loading dialog shown here and redraws both charts. Each row holds a timestamp
     * at index 0, open, high, low and close at 1 to 4, and volume at 5. Prices and volume are
     * multiplied by datamultiple.
     */
    private void getJsonDta(Handler handler, String jsonstr) throws JSONException {
        m_loading.show();
        JSONArray jsonArray = new JSONArray(jsonstr);
        Message msg = handler.obtainMessage();
        msg.what = 111;
        if (jsonstr != null) {
            ohlc.clear();
            volc.clear();
            long timedata = 0;
            double highdata = 0;
            double lowdata = 0;
            double vol = 0;
            double open = 0;
            double close = 0;

            for (int i = 0; i < jsonArray.length(); i++) {
                // 获取每项数据
                String jsonDta = jsonArray.get(i).toString();
                JSONArray subArray = jsonArray.getJSONArray(i);

                // 1
                open = getDouble("" + subArray.get(1)) * datamultiple;
                // 4
                close = getDouble("" + subArray.get(4)) * datamultiple;

                // 2
                highdata = getDouble("" + subArray.get(2)) * datamultiple;
                // 3
                lowdata = Double.parseDouble("" + subArray.get(3)) * datamultiple;
                // 0,timestamp
                long seconds = Long.parseLong("" + subArray.get(0)) / 1000;
                // 5
                vol = Double.parseDouble("" + subArray.get(5)) * datamultiple;

                // The first field divided by 1000 is read as digits. Positions 0-3, 4-5, 6-7, 8-9,
                // 10-11 and 12-13 become year, month, day, hour, minute and second, so it needs at
                // least 14 digits or substring throws.
                String date = "" + seconds;
                String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12, 14);

                /* 转换时间 */
                try {
                    // If the rebuilt text fails to parse, the stack trace is printed and timedata
                    // keeps the previous row's value, or 0 on the first row.
                    timedata = Long.parseLong(dateToStamp("" + time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ohlc.add(new OHLCEntity(getDouble("" + subArray.get(1)) * datamultiple, getDouble("" + subArray.get(2)) * datamultiple, getDouble("" + subArray.get(3)) * datamultiple, getDouble("" + subArray.get(4)) * datamultiple, timedata));

                // The bar is green when the close is above the open, and red when the close is
                // below or equal to it.
                if (open < close) {
                    volc.add(new ColoredStickEntity(vol, 0, timedata, XGREEN));
                } else if (open > close) {
                    volc.add(new ColoredStickEntity(vol, 0, timedata, XRED));
                } else {
                    volc.add(new ColoredStickEntity(vol, 0, timedata, XRED));
                }

            }

            handler.sendMessage(msg);
        }
    }

    /**
     * Inserts the period text between a fixed prefix and suffix to form a kline address for one
     * coin. getLtcUrl does the same for the other coin.
     */
    public String getBtcUrl(String period) {
        return "http://api.huobi.com/staticmarket/btc_kline_" + period + "_json.html";
    }

    public String getLtcUrl(String period) {
        return "http://api.huobi.com/staticmarket/ltc_kline_" + period + "_json.html";
    }

    /**
     * Uses Double.valueOf, so a non-numeric value throws NumberFormatException. This includes the
     * text "null" that a JSON null turns into.
     */
    public double getDouble(String value) {
        return Double.valueOf(value);
    }

    /**
     * 将字符串转为时间戳（秒）
     */
    public static String dateToStamp(String time) throws ParseException {
        // Parses 'yyyy-MM-dd HH:mm:ss' in the device's default time zone and returns whole epoch
        // seconds as text. Integer division drops the milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(time);
        long ts = date.getTime();
        return String.valueOf(ts / 1000);
    }

    // 设置选中的周期及其下划线
    private void setSelected(int check) {
        // Marks only the tab whose number equals check. A check of 0, or anything outside 1 to 7,
        // leaves every tab unselected and every underline hidden after resetLineVise.
        mDate1.setSelected(check == 1);
        mDate2.setSelected(check == 2);
        mDate3.setSelected(check == 3);
        mDate4.setSelected(check == 4);
        mDate5.setSelected(check == 5);
        mDate6.setSelected(check == 6);
        mDate7.setSelected(check == 7);
        resetLineVise();
        switch (check) {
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

    private void resetLineVise() {
        // Hides all seven underlines. setSelected calls this before showing the one for the chosen
        // tab.
        mLine1.setVisibility(View.GONE);
        mLine2.setVisibility(View.GONE);
        mLine3.setVisibility(View.GONE);
        mLine4.setVisibility(View.GONE);
        mLine5.setVisibility(View.GONE);
        mLine6.setVisibility(View.GONE);
        mLine7.setVisibility(View.GONE);
    }


    /**
     * Builds the Volley POST that fetches candles for one step and coin id; the caller queues it.
     * On code 200, the response's 'data' string is parsed as an array of rows that replace ohlc
     * and volc. Message 1 then goes to mhandler with the code in its bundle.
     */
    private JsonObjectRequest getKData(final Handler mhandler, String data, int id) {// 获取行情K线
        params = new TreeMap<String, String>();
        // Both values pass through NUtil.encryptPar before NUtil.getParams appends them to the
        // path given to NetUtil.getUrl.
        params.put("step", NUtil.encryptPar(data));
        params.put("symbol", NUtil.encryptPar(id + ""));

        NetUtil.getInstance();
        url = NetUtil.getUrl("/app/v1/getKLineBean.shtml?" + NUtil.getParams(params));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("getkdata", response.toString());
                        try {
                            Message msg = mhandler.obtainMessage();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            int r = response.getInt("code");
                            bundle.putInt("code", r);
                            // Only a 200 code clears and refills the lists. Any other code still
                            // sends message 1, so the charts redraw with the data they already
                            // hold.
                            if (bundle.getInt("code") == 200) {
                                ohlc.clear();
                                volc.clear();
                                String jsonstr = response.getString("data");
                                JSONArray jsonArray = new JSONArray(jsonstr);
                                long timedata = 0L;
                                double highdata = 0L;
                                double lowdata = 0L;
                                double vol = 0L;
                                double open = 0L;
                                double close = 0L;

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // 获取每项数据
                                    String jsonDta = jsonArray.get(i).toString();
                                    JSONArray subArray = jsonArray.getJSONArray(i);

                                    // 1
                                    open = getDouble("" + subArray.get(1)) * datamultiple;
                                    // 4
                                    close = getDouble("" + subArray.get(4)) * datamultiple;

                                    // 2
                                    highdata = getDouble("" + subArray.get(2)) * datamultiple;
                                    // 3
                                    lowdata = Double.parseDouble("" + subArray.get(3)) * datamultiple;
                                    // 0,毫秒时间戳转为秒
                                    String date = "" + subArray.get(0);
                                    // Converts milliseconds to seconds by integer division, e.g.
                                    // 123456789 becomes 123456.
                                    timedata = Long.parseLong(date) / 1000;
                                    // 5
                                    vol = Double.parseDouble("" + subArray.get(5))
                                            * datamultiple;

                                    // Passes row fields 1, 2, 3 and 4 in that order, each
                                    // multiplied by datamultiple, plus the time in seconds.
                                    ohlc.add(new OHLCEntity(getDouble("" + subArray.get(1)) * datamultiple,
                                            getDouble("" + subArray.get(2)) * datamultiple,
                                            getDouble("" + subArray.get(3)) * datamultiple,
                                            getDouble("" + subArray.get(4)) * datamultiple,
                                            timedata));

                                    // Bar color follows the candle's direction: green when open is
                                    // below close, and red otherwise, including when they are
                                    // equal.
                                    if (open < close) {
                                        volc.add(new ColoredStickEntity(vol, 0, timedata,
                                                XGREEN));
                                    } else if (open > close) {
                                        volc.add(new ColoredStickEntity(vol, 0, timedata,
                                                XRED));
                                    } else {
                                        volc.add(new ColoredStickEntity(vol, 0, timedata,
                                                XRED));
                                    }


                                }
                            }
                            msg.setData(bundle);
                            mhandler.sendMessage(msg);
                        } catch (Exception e) {
                            // If parsing throws, the stack trace is printed and no message is
                            // sent. Rows parsed before the failure stay in the lists.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are passed to VolleyErrorHelper along with the same
                // handler.
                VolleyErrorHelper.doError(mhandler, error);
            }
        });
        // The retry policy is set through VolleyErrorHelper before the request is returned to be
        // queued.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

}
