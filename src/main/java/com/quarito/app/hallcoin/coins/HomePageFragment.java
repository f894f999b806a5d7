/*
 * Shows the home page market summary, with fixed BTC, LTC and ETC ticker rows above a coin list
 * whose data comes from HomePagePresenter. request() does two things: it asks the presenter for
 * the coin list, whose results come back through the HomePageView callbacks, and it starts a
 * background thread that fetches two JSON tickers. The thread parses the tickers into mBtcDate and
 * mLtcDate and posts messages to a handler, which redraws those rows on the main thread; onSuccess
 * redraws the ETC row from the presenter's list. A Runnable on m_handler repeats request() every
 * second, gated by netOk and the current MainActivity page. Prices turn red when they rise and
 * green when they fall, compared with the previous reading.
 */
package com.quarito.app.hallcoin.coins;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.hallcoin.HallCoinStorage;
import com.quarito.app.hallcoin.VolleyErrorUtil;
import com.quarito.app.hallcoin.adapter.CoinTradeMsgAdapter;
import com.quarito.app.hallcoin.adapter.HallCoinAdapter;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.hallcoin.entry.HbDataModel;
import com.quarito.app.util.ListUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment implements HomePageView {
    private View view;
    private Context mContext;

    private HomePagePresenter homePagePresenter;

    private LinearLayout mBtcLay;
    private TextView mBtcLastPrice;
    private TextView mBtcHighPrice;
    private TextView mBtcLowPrice;
    private TextView mBtcRatePrice;
    private TextView mBtcVolume;
    private TextView mBtcVolumeText;

    private ImageView mBtcArrow;

    private LinearLayout mLtcLay;
    private TextView mLtcLastPrice;
    private TextView mLtcHighPrice;
    private TextView mLtcLowPrice;
    private TextView mLtcRatePrice;
    private TextView mLtcVolume;
    private ImageView mLtcArrow;
    private TextView mLtcVolumeText;

    private TextView mEtcLastPrice;
    private TextView mEtcHighPrice;
    private TextView mEtcLowPrice;
    private TextView mEtcRatePrice;
    private TextView mEtcVolume;
    private ImageView mEtcArrow;
    private TextView mEtcVolumeText;
    /**
     * Holds the latest coin list taken from the presenter in onSuccess; updateEtc reads it to find
     * the ETC entry.
     */
    private List<HallCoinInfo> mETCList;

    private HallCoinAdapter mAdapter;
    private CoinTradeMsgAdapter mCoinMsgAdapter;
    private Notification mNotification;
    private NotificationManager manager;
    private ListView pullToRefreshListView;
    private ListView mCoinMsgList;
    private LinearLayout mEtcLay;
    private Handler m_handler;
    private View m_showData;
    private MainActivity mActivity;
    private HbDataModel mBtcDate;
    private HbDataModel mLtcDate;
    private Bitmap bitmap;
    /**
     * Gate for the polling tick. onResponceError and onDestroyView clear it, and each tick sets it
     * again from whether the fragment still has a view.
     */
    private boolean netOk = true;
    private int NOTIFICATION_FLAG = 1;
    int index = 0;
    /**
     * Holds the last price of the previous BTC reading; 0 means there has been no earlier reading
     * yet.
     */
    private double mBtcOldePrice = 0;
    private double mLtcOldePrice = 0;
    /**
     * Stays true until the first presenter success, so onSuccess calls mActivity.uodateTrade()
     * only once per fragment instance.
     */
    private boolean isupdatetrade = true;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        view = inflater.inflate(R.layout.fragment_home_page, null);
        this.mContext = getContext();
        // The cast means this fragment must be hosted by MainActivity, and onSuccess later uses
        // mActivity.
        mActivity = ((MainActivity) getActivity());
        // The presenter has to exist before initView runs, because initView reads getHallCoins()
        // for the list adapter and calls request().
        homePagePresenter = new HomePagePresenterImpl(this, mContext);
        // Reset here because onDestroyView clears it, so the first tick after a recreated view can
        // poll straight away.
        netOk = true;
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Lookups go through this.view, which onCreateView set to the same inflated view that is
        // passed in as the parameter.
        mBtcLay = (LinearLayout) this.view.findViewById(R.id.btc_lay);
        mBtcLastPrice = (TextView) this.view.findViewById(R.id.home_btc_last_price);
        mBtcHighPrice = (TextView) this.view.findViewById(R.id.home_btc_high_price);
        mBtcLowPrice = (TextView) this.view.findViewById(R.id.home_btc_low_price);
        mBtcRatePrice = (TextView) this.view.findViewById(R.id.home_btc_rate);
        mBtcVolume = (TextView) this.view.findViewById(R.id.home_btc_vloume);
        mBtcArrow = (ImageView) this.view.findViewById(R.id.btc_arrow);
        mBtcVolumeText = (TextView) this.view.findViewById(R.id.btc_vloume_text);
        mLtcLay = (LinearLayout) this.view.findViewById(R.id.ltc_lay);
        mLtcLastPrice = (TextView) this.view.findViewById(R.id.home_ltc_last_price);
        mLtcHighPrice = (TextView) this.view.findViewById(R.id.home_ltc_high_price);
        mLtcLowPrice = (TextView) this.view.findViewById(R.id.home_ltc_low_price);
        mLtcRatePrice = (TextView) this.view.findViewById(R.id.home_ltc_rate);
        mLtcVolume = (TextView) this.view.findViewById(R.id.home_ltc_volume);
        mLtcArrow = (ImageView) this.view.findViewById(R.id.ltc_arrow);
        mLtcVolumeText = (TextView) this.view.findViewById(R.id.ltc_vloume_text);
        mEtcLay = (LinearLayout) this.view.findViewById(R.id.etc_lay);
        mEtcLastPrice = (TextView) this.view.findViewById(R.id.home_etc_last_price);
        mEtcHighPrice = (TextView) this.view.findViewById(R.id.home_etc_high_price);
        mEtcLowPrice = (TextView) this.view.findViewById(R.id.home_etc_low_price);
        mEtcRatePrice = (TextView) this.view.findViewById(R.id.home_etc_rate);
        mEtcVolume = (TextView) this.view.findViewById(R.id.home_etc_volume);
        mEtcArrow = (ImageView) this.view.findViewById(R.id.etc_arrow);
        mEtcVolumeText = (TextView) this.view.findViewById(R.id.etc_vloume_text);
        mETCList = new ArrayList<>();
        manager = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        m_showData = view.findViewById(R.id.trade_coin_show_no_data11);
        pullToRefreshListView = (ListView) this.view.findViewById(R.id.trade_coin_list1);
        mCoinMsgList = (ListView) this.view.findViewById(R.id.trade_coin_list2);
        mAdapter = new HallCoinAdapter(mContext, homePagePresenter.getHallCoins());
        pullToRefreshListView.setAdapter(mAdapter);
        // The list is sized once, right after the adapter is attached; later data updates in this
        // class do not resize it again.
        ListUtil.setListViewHeightBasedOnChildren(pullToRefreshListView);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The row id from HallCoinAdapter is narrowed to int and sent with the row
                // position to MainActivity through its static mMainActivity reference.
                Bundle mBundle = new Bundle();
                mBundle.putInt("coinID", (int) id);
                mBundle.putInt("position", position);
                MainActivity.mMainActivity.choseCoinItem(mBundle);
            }
        });

        mBtcLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The fixed ticker rows send hard-coded coinID and position values, using the same
                // Bundle keys as list taps.
                Bundle mBundle = new Bundle();
                mBundle.putInt("coinID", 4);
                mBundle.putInt("position", 0);
                MainActivity.mMainActivity.choseCoinItem(mBundle);

            }
        });

        mLtcLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("coinID", 1);
                mBundle.putInt("position", 1);
                MainActivity.mMainActivity.choseCoinItem(mBundle);
            }
        });

        mEtcLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("coinID", 5);
                mBundle.putInt("position", 2);
                MainActivity.mMainActivity.choseCoinItem(mBundle);
            }
        });

        // The first fetch happens at once, and the polling Runnable below takes over one second
        // later.
        request();
        m_handler = new Handler();
        // poll the tickers every second while the home page is shown
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A tick is skipped on other pages or while netOk is false. After a failed
                // request netOk turns true again on the next tick while the view is there.
                if (MainActivity.mMainActivity.getCurrentPage() == 0 && netOk) {
                    update();
                }
                netOk = getView() != null;
                // The Runnable re-posts itself on every tick whether or not it polled, so only
                // onDestroy's removeCallbacksAndMessages stops the loop.
                m_handler.postDelayed(this, 1000);
            }


            void update() {
                request();
            }

        }, 1000);

    }

    // message 12 refreshes the BTC ticker, 13 the LTC ticker
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // This Handler is bound to the Looper of the thread that built the fragment, so the
            // views are updated there and not on the fetch thread that sends the messages.
            switch (msg.what) {
                case 12:
                    if (mBtcDate != null) {
                        mBtcLay.setVisibility(View.VISIBLE);
                        mBtcLastPrice.setText(mBtcDate.getLastprice() + "");
                        mBtcHighPrice.setText(mBtcDate.getHigh() + "");
                        mBtcLowPrice.setText(mBtcDate.getLow() + "");

                        // Sets the rate colour: positive is red, negative is green and zero is
                        // neutral. For example, a rate of 1.5 shows as "1.5%" in red.
                        if (mBtcDate.getRate() > 0) {
                            mBtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.red));
                        }else if(mBtcDate.getRate() < 0){
                            mBtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.green));
                        }else{
                            mBtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
                        }

                        mBtcRatePrice.setText(mBtcDate.getRate() + "%");
                        mBtcVolume.setText(NUtil.getVolStr(mBtcDate.getVol()));
                        // Compares this reading's last price with the earlier one stored in
                        // oldeprice. For example, old 100 and last 101 give a red price with the
                        // rise arrow, and equal prices hide the arrow.
                        if(mBtcDate.getLastprice() > mBtcDate.getOldeprice()){
                            mBtcArrow.setVisibility(View.VISIBLE);
                            mBtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.red));
                            mBtcArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_rise));
                        }else if(mBtcDate.getLastprice() < mBtcDate.getOldeprice()){
                            mBtcArrow.setVisibility(View.VISIBLE);
                            mBtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.green));
                            mBtcArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_fall));
                        } else {
                            mBtcArrow.setVisibility(View.GONE);
                            mBtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
                        }

                    }
                    // The volume label is set even when no BTC data has arrived yet.
                    mBtcVolumeText.setText(mContext.getResources().getString(R.string.trade_mount_label));
                    break;
                case 13:
                    // Applies the same colour and arrow rules as the BTC case to the LTC row.
                    if (mLtcDate != null) {
                        mLtcLay.setVisibility(View.VISIBLE);
                        mLtcLastPrice.setText(mLtcDate.getLastprice() + "");
                        mLtcHighPrice.setText(mLtcDate.getHigh() + "");
                        mLtcLowPrice.setText(mLtcDate.getLow() + "");
                        if (mLtcDate.getRate() > 0) {
                            mLtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.red));
                        }else if(mLtcDate.getRate() < 0){
                            mLtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.green));
                        }else{
                            mLtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
                        }
                        mLtcRatePrice.setText(mLtcDate.getRate() + "%");
                        mLtcVolume.setText(NUtil.getVolStr(mLtcDate.getVol()));
                        if(mLtcDate.getLastprice() > mLtcDate.getOldeprice()){
                            mLtcArrow.setVisibility(View.VISIBLE);
                            mLtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.red));
                            mLtcArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_rise));
                        }else if(mLtcDate.getLastprice() < mLtcDate.getOldeprice()){
                            mLtcArrow.setVisibility(View.VISIBLE);
                            mLtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.green));
                            mLtcArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_fall));
                        }else {
                            mLtcArrow.setVisibility(View.GONE);
                            mLtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
                        }
                    }
                    mLtcVolumeText.setText(mContext.getResources().getString(R.string.trade_mount_label));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the fetch thread: it parses one ticker response into a new mBtcDate and then hands
     * it to the UI with message 12.
     */
    private void getHbData(Handler handler, String data) throws JSONException {

        JSONObject jsonObj = new JSONObject(data);


        Message msg = handler.obtainMessage();
        msg.what = 12;
        // Saves the previous last price before mBtcDate is replaced; that price becomes the base
        // for the arrow comparison.
        if (mBtcDate != null) {
            mBtcOldePrice = mBtcDate.getLastprice();
        }
        // If the ticker key or any numeric field is missing, a JSONException is thrown. It reaches
        // request()'s catch, which also skips the LTC fetch for that round.
        JSONObject newjsonObj = new JSONObject(jsonObj.getString("ticker"));

        mBtcDate = new HbDataModel();
        double openPrice = newjsonObj.getDouble("open");
        double lastprice = newjsonObj.getDouble("last");
        mBtcDate.setLastprice(lastprice);
        mBtcDate.setHigh(newjsonObj.getDouble("high"));
        mBtcDate.setLow(newjsonObj.getDouble("low"));
        mBtcDate.setVol(newjsonObj.getDouble("vol"));


        // The change rate comes from this ticker's own open and last prices, not from the previous
        // reading.
        double rate = NUtil.getRate(openPrice, lastprice);
        mBtcDate.setRate(rate);
        // Example: on the first reading, last is 100 and the saved price is 0, so oldeprice
        // becomes 100 and no arrow shows. On the next reading, last is 101 against a saved 100, so
        // the rise arrow shows.
        if (mBtcOldePrice == 0) {
            mBtcDate.setOldeprice(lastprice);
        } else {
            mBtcDate.setOldeprice(mBtcOldePrice);
        }
        // The message is sent only after every field of the new mBtcDate has been set.
        handler.sendMessage(msg);


    }

    /**
     * Parses the LTC ticker the same way as getHbData, keeping mLtcOldePrice as the comparison
     * base and posting message 13.
     */
    private void getHbLtcData(Handler handler, String data) throws JSONException {

        JSONObject jsonObj = new JSONObject(data);


        Message msg = handler.obtainMessage();
        msg.what = 13;
        if (mLtcDate != null) {
            mLtcOldePrice = mLtcDate.getLastprice();
        }
        JSONObject newjsonObj = new JSONObject(jsonObj.getString("ticker"));

        mLtcDate = new HbDataModel();
        double openPrice = newjsonObj.getDouble("open");
        double lastprice = newjsonObj.getDouble("last");
        mLtcDate.setLastprice(lastprice);
        mLtcDate.setHigh(newjsonObj.getDouble("high"));
        mLtcDate.setLow(newjsonObj.getDouble("low"));
        mLtcDate.setVol(newjsonObj.getDouble("vol"));
        mLtcDate.setRate(NUtil.getRate(openPrice, lastprice));
        if (mLtcOldePrice == 0) {
            mLtcDate.setOldeprice(lastprice);
        } else {
            mLtcDate.setOldeprice(mLtcOldePrice);
        }
        handler.sendMessage(msg);


    }

    /**
     * Writes a model's values into the BTC row as plain text only, leaving colours and the arrow
     * unchanged; a null model is ignored.
     */
    private void updateBtc(HbDataModel model) {
        if (model != null) {
            mBtcLay.setVisibility(View.VISIBLE);
            mBtcLastPrice.setText(model.getLastprice() + "");
            mBtcHighPrice.setText(model.getHigh() + "");
            mBtcLowPrice.setText(model.getLastprice() + "");
            mBtcRatePrice.setText(model.getRate() + "");
            mBtcVolume.setText(model.getVol() + "");
        }
    }

    private void initData() {
    }

    /**
     * Asks the presenter for the coin list only, without the ticker fetch that request() also
     * starts.
     */
    private void updateData() {
        homePagePresenter.requestCoinsDataV();
    }


    /**
     * Each call starts one presenter request and one new Thread; threads are neither reused nor
     * joined.
     */
    private void request() {
        homePagePresenter.requestCoinsDataV();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // BTC is fetched and parsed before LTC. Any exception is only printed, and
                    // when the BTC step fails the LTC row keeps its previous values.
                    getHbData(handler, RequestUtil.getJsonData("http://api.huobi.com/staticmarket/ticker_btc_json.html"));
                    getHbLtcData(handler, RequestUtil.getJsonData("http://api.huobi.com/staticmarket/ticker_ltc_json.html"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Only ever hides the no-data view, and only once the presenter holds at least one coin; it
     * returns early if the layout has no such view.
     */
    private void showNodata() {
        if (m_showData == null) {
            return;
        }


        if (homePagePresenter.getHallCoins().size() > 0)
            m_showData.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(Bundle data) {
        // Refreshes the ETC row from the newest coin list, triggers uodateTrade on the first
        // success only, and then updates the no-data view.
        mETCList = homePagePresenter.getHallCoins();
        updateEtc(mETCList);
        if(isupdatetrade){
            mActivity.uodateTrade();
            isupdatetrade =false;
        }
        showNodata();

    }

    private void updateEtc(List<HallCoinInfo> list) {
        HallCoinInfo model = null;
        // Scans the whole list and keeps the last entry whose short name is "ETC"; getShortname()
        // must not return null for any entry.
        for(int i = 0;i<list.size();i++)
        {
            if(list.get(i).getShortname().equals("ETC"))
            {
                model = list.get(i);
            }
        }
        // The earlier record for the arrow comparison comes from HallCoinStorage under this coin's
        // id.
        HallCoinInfo infoModel = model != null ? HallCoinStorage.getInstance().getOldCoinInfo(model.getId()) : null;


        // The ETC row is made visible even when no ETC entry is found, in which case it keeps its
        // earlier texts.
        mEtcLay.setVisibility(View.VISIBLE);
        if (model != null) {
            mEtcLay.setVisibility(View.VISIBLE);
            mEtcLastPrice.setText(model.getLast() + "");
            mEtcHighPrice.setText(model.getHigh() + "");
            mEtcLowPrice.setText(model.getLow() + "");
            if (model.getResult() > 0) {
                mEtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.red));
            }else if(model.getResult() < 0){
                mEtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.green));
            }else{
                mEtcRatePrice.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }
            mEtcRatePrice.setText(model.getResult() + "%");
            mEtcVolume.setText(NUtil.getVolStr(model.getVol()));
            // Needs HallCoinStorage to hold an earlier record for this id. For example, a last
            // price of 20.5 against a stored 20.0 gives red text with the rise arrow.
            if(model.getLast() > infoModel.getLast()){
                mEtcArrow.setVisibility(View.VISIBLE);
                mEtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.red));
                mEtcArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_rise));
            }else if(model.getLast() < infoModel.getLast()){
                mEtcArrow.setVisibility(View.VISIBLE);
                mEtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.green));
                mEtcArrow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_fall));
            }else {
                mEtcArrow.setVisibility(View.GONE);
                mEtcLastPrice.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
            }
        }
        // The volume label is set even when no ETC entry is found.
        mEtcVolumeText.setText(mContext.getResources().getString(R.string.trade_mount_label));
    }

    @Override
    public void onFailed(Bundle data) {
        showNodata();
    }


    @Override
    public void onError(Bundle data) {
        showNodata();

    }

    @Override
    public void onResponceError(VolleyError error) {
        // A Volley error skips the next tick of the polling.
        VolleyErrorUtil.doError(mContext, error);
        showNodata();
        netOk = false;

    }

    @Override
    public void onDestroyView() {
        // Clearing netOk stops the polling while there is no view, and later ticks keep it false
        // because getView() then returns null.
        netOk = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the polling loop by removing every pending Runnable and message posted to
        // m_handler.
        m_handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
