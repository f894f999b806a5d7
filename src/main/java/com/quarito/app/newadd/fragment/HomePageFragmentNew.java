/*
 * Builds the app's home screen: an image carousel, a scrolling notice strip, a horizontal strip of
 * top-gaining pairs, and three tabbed market lists for all pairs, favourites and new coins.
 * onCreateView inflates the layout, initView binds each list to an adapter over a field list, and
 * initData sends the first requests and starts two timers. Each timer tick goes through MyHandler
 * back to the handler's thread, which re-runs the market requests. Each successful response clears
 * its field list in place, refills it and notifies the matching adapter. getIndexMarket chains
 * into getsecond, which filters the favourites out of the freshly loaded index_markets, so the
 * favourites tab always depends on the main market list.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.hallcoin.activity.Mining_car_Activity;
import com.quarito.app.hallcoin.adapter.Coin_output_adapter;
import com.quarito.app.hallcoin.adapter.Home_node_adapter;
import com.quarito.app.hallcoin.adapter.Vertical_banner_adapter;
import com.quarito.app.hallcoin.homepage_model.Coin_node_model;
import com.quarito.app.hallcoin.homepage_model.Coin_output_model;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.activity.NoticeDetailActivity;
import com.quarito.app.newadd.activity.QuotesDetailActivity;
import com.quarito.app.newadd.adapter.BigGainAdapter;
import com.quarito.app.newadd.adapter.Home_list_adapter;
import com.quarito.app.newadd.model.Index_Banner;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.newadd.model.Notice_Model;
import com.quarito.app.newadd.model.Trade_Type;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.RequestUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taobao.library.VerticalBannerView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener for the mining entry, the quotes link and the check-all link; the
 * three tab labels use their own anonymous listeners that route to setSelector.
 */
public class HomePageFragmentNew extends Fragment implements View.OnClickListener {

    private static final String TAG="HomePageFragmentNew";

    /**
     * Root of the inflated layout. initView and setclick look up children through this field
     * rather than their parameter, so it must be assigned before either runs.
     */
    private View view;

    /**
     * tv_first_gain, tv_second_self and tv_new_gain act as tab labels for rl_gain, rl_self and
     * rl_new_gain; setSelector keeps the pairing.
     */
    private TextView tv_quotes_details,
                     tv_first_gain,//涨幅榜
                     tv_second_self,//自选
                     tv_new_gain,//新币
                     tv_check_all;//查看更多行情

    private LinearLayout ll_dig_car_father;

    private ArrayList<Notice_Model> notice_models;

    private LinearLayout ll_winning_car;//进入挖矿

    private VerticalBannerView vertical_banner; //公告

    private Vertical_banner_adapter mVertical_banner_adapter;

    private Home_node_adapter node_adapter;

    private BGABanner home_banner;

    private Coin_output_adapter output_adapter;

    private RecyclerView rl_coin_output_list,//流通币
            rl_node_list,//节点卡
            rl_big_gain,
            rl_gain,//涨幅榜
            rl_self,//涨幅榜 自选
            rl_new_gain;//涨幅榜 新币

    private ImageView iv_dig_car;

    private Context mContext;

    private SeekBar seekbar;

    /**
     * Each adapter keeps a reference to one field list, so the request callbacks change those
     * lists in place (clear then add) instead of assigning new ones, and then call
     * notifyDataSetChanged.
     */
    private Home_list_adapter gain_adapter,self_adapter,new_gain_adapter;

    /**
     * Pairs from /app/v2/newCoinMarket, shown in the third tab and reloaded every 10 s.
     */
    private ArrayList<Index_Market> new_gain_markets=new ArrayList<>();
    private BigGainAdapter big_gain_adapter;

    /**
     * Static, and assigned by casting getActivity(), so the fragment must be hosted by
     * MainActivity or onCreateView throws ClassCastException.
     */
    public static MainActivity mActivity;

    /**
     * Kept parallel to imglist: entry i of both describes the same carousel page, and the click
     * delegate indexes this list by the page position.
     */
    private ArrayList<Index_Banner> index_banners=new ArrayList<>();
    /**
     * Image URLs (each banner's fvalue) handed to the carousel in response order.
     */
    List<String> imglist =new ArrayList<>();

    private ArrayList<Coin_output_model> output_modelArrayList=new ArrayList<>();
    private  ArrayList<Coin_node_model> node_modelArrayList=new ArrayList<>();

    /**
     * Every pair from /app/v2/getIndexMarket, re-sorted after each load, and the source that
     * getsecond filters favourites from.
     */
    private ArrayList<Index_Market> index_markets=new ArrayList<>();
    /**
     * Favourite pairs: the same Index_Market objects held in index_markets, not copies made here.
     */
    private ArrayList<Index_Market> self_markets=new ArrayList<>();
    /**
     * Trade ids returned by the favourites endpoint, matched against index_markets by tradeId.
     */
    private ArrayList<Integer> trade_id_list=new ArrayList<>();
    /**
     * Pairs from /app/indexmarketFilter for the horizontal strip, reloaded every 3 s.
     */
    private ArrayList<Index_Market> big_gain_markets=new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home_test,null);
        mContext=getContext();
        // Keeps the host activity in the static field described above.
        mActivity=(MainActivity)getActivity();
        // initView must come first, because the callbacks started by initData use the adapters,
        // the banner and notice_models that initView creates.
        initView(view);
        initData();
        return view;
    }


    public void initView(View view){

        //轮播图
        home_banner=(BGABanner)this.view.findViewById(R.id.home_banner);
        // Attaches the carousel adapter and click delegate before any data arrives; getBannerApp
        // calls this again after it loads the images.
        setbanner();

        //公告
        vertical_banner=(VerticalBannerView)this.view.findViewById(R.id.vertical_banner);
        // Allocated here, not at declaration, so getNoticeList needs initView to have run first.
        notice_models=new ArrayList<>();

        //流通币
        output_adapter=new Coin_output_adapter(getContext(),output_modelArrayList);
        rl_coin_output_list=(RecyclerView)this.view.findViewById(R.id.rl_coin_output_list);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_coin_output_list.setLayoutManager(manager);
        rl_coin_output_list.setAdapter(output_adapter);

        //节点卡
        node_adapter=new Home_node_adapter(getContext(),node_modelArrayList);
        rl_node_list=(RecyclerView) this.view.findViewById(R.id.rl_node_list);
        LinearLayoutManager manager1=new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_node_list.setLayoutManager(manager1);
        rl_node_list.setAdapter(node_adapter);

        ll_dig_car_father=(LinearLayout)this.view.findViewById(R.id.ll_dig_car_father);
        iv_dig_car=(ImageView) this.view.findViewById(R.id.iv_dig_car);
        seekbar=(SeekBar) this.view.findViewById(R.id.seekbar) ;

        // With max 100 and progress 50 the bar always shows half full; nothing in this fragment
        // changes it afterwards.
        seekbar.setMax(100);
        seekbar.setProgress(50);
        ll_dig_car_father.measure(0, 0);
        // Copies the image's current layout params and sets a fixed left margin. setMargins works
        // in pixels, not dp, so the image's position differs across screen densities.
        LinearLayout.LayoutParams layout_param= new LinearLayout.LayoutParams(iv_dig_car.getLayoutParams());
        layout_param.setMargins(430, 0, 0, 0);
        iv_dig_car.setLayoutParams(layout_param);
        // the seek bar only displays progress and ignores touches
        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //涨幅
        tv_first_gain=(TextView)this.view.findViewById(R.id.tv_first_gain);
        tv_second_self=(TextView)this.view.findViewById(R.id.tv_second_self);
        tv_new_gain=(TextView)this.view.findViewById(R.id.tv_new_gain);

        rl_gain=(RecyclerView)this.view.findViewById(R.id.rl_gain);
        rl_self=(RecyclerView)this.view.findViewById(R.id.rl_self);
        rl_new_gain=(RecyclerView)this.view.findViewById(R.id.rl_new_gain);

        // Each tab list stacks vertically. Nested scrolling is turned off below so the lists move
        // with the enclosing scroll container instead of scrolling on their own.
        rl_self.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_gain.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_new_gain.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_self.setNestedScrollingEnabled(false);
        rl_gain.setNestedScrollingEnabled(false);
        rl_new_gain.setNestedScrollingEnabled(false);
        // All three tabs use Home_list_adapter, each over its own list, so only the data source
        // differs between them.
        gain_adapter=new Home_list_adapter(index_markets,getContext());
        self_adapter=new Home_list_adapter(self_markets,getContext());
        new_gain_adapter=new Home_list_adapter(new_gain_markets,getContext());
        rl_gain.setAdapter(gain_adapter);
        rl_self.setAdapter(self_adapter);
        rl_new_gain.setAdapter(new_gain_adapter);

        // The all-pairs tab is visible at start. This matches what setSelector(R.id.tv_first_gain)
        // would show, apart from the label colours set in the layout.
        rl_self.setVisibility(View.GONE);
        rl_gain.setVisibility(View.VISIBLE);
        rl_new_gain.setVisibility(View.GONE);

        tv_check_all=(TextView)this.view.findViewById(R.id.tv_check_all);
        tv_check_all.setOnClickListener(this);

        // Each label passes its own view id, and setSelector chooses the tab from that id.
        tv_first_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelector(tv_first_gain.getId());
            }
        });
        tv_second_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelector(tv_second_self.getId());
            }
        });
        tv_new_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelector(tv_new_gain.getId());
            }
        });
        // Wires the mining entry and the quotes link to this fragment's onClick.
        setclick();


        rl_big_gain=(RecyclerView)this.view.findViewById(R.id.rl_big_gain);
        LinearLayoutManager manager2=new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_big_gain.setLayoutManager(manager2);
        // The strip scrolls horizontally and is fed by getIndexMarketFilter.
        big_gain_adapter=new BigGainAdapter(big_gain_markets,getContext());
        rl_big_gain.setAdapter(big_gain_adapter);



    }


    /**
     * Creates a new adapter over notice_models on each call and restarts the strip's scrolling, so
     * it must run after the list has been refilled.
     */
    public void setVertical_banner(){
        mVertical_banner_adapter=new Vertical_banner_adapter(notice_models);
        vertical_banner.setAdapter(mVertical_banner_adapter);
        vertical_banner.start();
    }

    /**
     * Binds URLs to image pages and handles page clicks. It reads index_banners at click time, so
     * a later refill is picked up without calling this again.
     */
    public void setbanner(){
        home_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                    // centerCrop fills the page, and dontAnimate skips Glide's fade so pages show
                    // at once when the carousel slides.
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    options.dontAnimate();
                    // Glide.with(getActivity()) ties the image loads to the host activity's
                    // lifecycle.
                    Glide.with(getActivity())
                            .load(model)
                            .apply(options)
                            .into(itemView);
                }
            });

        home_banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // position is the carousel page, which lines up with index_banners because both
                // lists are filled in the same loop.
                String str = index_banners.get(position).getFurl();
                // Opens a notice only when furl holds exactly one "id=". For example "page?id=15"
                // splits into ["page?", "15"] and passes id "15". With no "id=" there is one part,
                // and a URL ending in "id=" also gives one part because split drops trailing empty
                // strings. Both cases do nothing.
                String[] bb= str.split("id=");
                if (bb.length==2){
                    Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                    intent.putExtra("id",bb[1]);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Looks up through the view field, so it depends on onCreateView having assigned it.
     */
    public void setclick(){
        ll_winning_car=(LinearLayout) view.findViewById(R.id.ll_winning_car);
        ll_winning_car.setOnClickListener(this);

        tv_quotes_details=(TextView) view.findViewById(R.id.tv_quotes_details);
        tv_quotes_details.setOnClickListener(this);

    }

    /**
     * Sends the first banner, notice and three market requests, then starts periodic refreshes.
     * getBannerApp and getNoticeList run only here, once per view.
     */
    public void initData(){
        getBannerApp();
        getNoticeList();
        getIndexMarketFilter();
        getIndexMarket();
        getNewCoinMarket();

        // Runs on the Timer's own thread. It only posts what=0 to the handler, so the request and
        // the adapter updates happen on the handler's thread and not on the timer thread.
        task1 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };

        // Each Timer owns a background thread that keeps running until onDestroyView cancels it.
        timer1 = new Timer();
        // A delay of 0 means the first tick fires at once, so getIndexMarketFilter runs right
        // after the direct call above. After that it runs every 3000 ms.
        timer1.schedule(task1, 0, 3000);

        task2 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        timer2 = new Timer();
        // Also starts at once, repeating the getIndexMarket and getNewCoinMarket calls made above,
        // then repeats every 10000 ms.
        timer2.schedule(task2, 0, 10000);
    }

    /**
     * The timer fields are created in initData and cancelled in onDestroyView and again in
     * onDestroy.
     */
    private TimerTask task1;
    private TimerTask task2;
    private Timer timer1;
    private Timer timer2;


    /**
     * Loads the top-gainer strip. It sends an empty parameter map, and RequestUtil builds the
     * request for the path.
     */
    private void getIndexMarketFilter(){
        TreeMap<String, String> params = new TreeMap<>();
        final RequestParams xparams = RequestUtil.getRquestParams("/app/indexmarketFilter", params);
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Any other code, or an onError, leaves big_gain_markets and the strip as they
                    // were.
                    if (code == 200){
                        // Cleared only after a 200 response, so a failed refresh keeps the last
                        // list on screen.
                        big_gain_markets.clear();
                            JSONArray data1 = jsonObject.getJSONArray("data");
                            for (int i=0;i<data1.length();i++){
                                JSONObject
                                 obj = data1.getJSONObject(i);
                                Index_Market index_market = new Index_Market();
                                index_market.setCoin_name(obj.optString("tradeName"));
                                // rose is rounded to 2 places with HALF_DOWN, so an exact tie
                                // rounds toward zero. For example 1.235 becomes 1.23, 1.236
                                // becomes 1.24, and -0.125 becomes -0.12.
                                BigDecimal rose = new BigDecimal(obj.optString("rose", ""));
                                index_market.setRose(rose.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                index_market.setTotal(new BigDecimal(obj.optString("total")));
                                index_market.setPrice(new BigDecimal(obj.optString("price")));
                                index_market.setPriceCNY(new BigDecimal(obj.optString("priceCNY")));
                                // When cnyDigit is absent it defaults to 2, and type defaults to
                                // 0.
                                index_market.setCnyDigit(obj.optInt("cnyDigit", 2));
                                index_market.setType(obj.optInt("type", 0));
                                index_market.setType_name(obj.optString("typename"));
                                // getInt, unlike the optX calls, throws JSONException when tradeId
                                // is missing. The catch then ends the loop and keeps the items
                                // added so far, without notifying the adapter.
                                index_market.setTradeId(obj.getInt("tradeId"));
                                big_gain_markets.add(index_market);
                            }
                        LogUtil.i("--- nums "+"",""+big_gain_markets.size());
                        // The adapter shares this list, so one notify redraws the strip with the
                        // new contents.
                        big_gain_adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false means the cached body is not used and the response comes from
                // the network.
                return false;
            }
        });
    }

    /**
     * Same parsing as getIndexMarketFilter, but the items go into new_gain_markets for the third
     * tab. It is called from initData and on every what=1 tick.
     */
    private void getNewCoinMarket() {
        TreeMap<String, String> params = new TreeMap<>();
        final RequestParams xparams = RequestUtil.getRquestParams("/app/v2/newCoinMarket", params);
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        new_gain_markets.clear();
                            JSONArray data1 = jsonObject.getJSONArray("data");
                            for (int i=0;i<data1.length();i++){
                                JSONObject obj = data1.getJSONObject(i);
                                Index_Market index_market = new Index_Market();
                                index_market.setCoin_name(obj.optString("tradeName"));
                                BigDecimal rose = new BigDecimal(obj.optString("rose", ""));
                                index_market.setRose(rose.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                index_market.setTotal(new BigDecimal(obj.optString("total")));
                                index_market.setPrice(new BigDecimal(obj.optString("price")));
                                index_market.setPriceCNY(new BigDecimal(obj.optString("priceCNY")));
                                index_market.setCnyDigit(obj.optInt("cnyDigit", 2));
                                index_market.setType(obj.optInt("type", 0));
                                index_market.setType_name(obj.optString("typename"));
                                index_market.setTradeId(obj.getInt("tradeId"));
                                new_gain_markets.add(index_market);
                            }
                        LogUtil.i("--- nums "+"",""+new_gain_markets.size());
                        new_gain_adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Fills self_markets with the falling pairs; nothing calls it, as the tab labelled
     * tv_second_self lists the favourites (getsecond).
     */
    private void getDownMarket() {
        String url_front = "/app/v2/downMarket";
        String url = NetUtil.getUrl(url_front);
        TreeMap<String, String> params = new TreeMap<>();
        final RequestParams xparams = RequestUtil.getRquestParams("/app/v2/downMarket", params);
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        // Writes into self_markets, the list the favourites tab also displays, so
                        // running this would replace that tab's contents.
                        self_markets.clear();
                            JSONArray data1 = jsonObject.getJSONArray("data");
                            for (int i=0;i<data1.length();i++){
                                JSONObject obj = data1.getJSONObject(i);
                                Index_Market
                                        index_market = new Index_Market();
                                index_market.setCoin_name(obj.optString("tradeName"));
                                BigDecimal rose = new BigDecimal(obj.optString("rose", ""));
                                index_market.setRose(rose.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                index_market.setTotal(new BigDecimal(obj.optString("total")));
                                index_market.setPrice(new BigDecimal(obj.optString("price")));
                                index_market.setPriceCNY(new BigDecimal(obj.optString("priceCNY")));
                                index_market.setCnyDigit(obj.optInt("cnyDigit", 2));
                                index_market.setType(obj.optInt("type", 0));
                                index_market.setType_name(obj.optString("typename"));
                                index_market.setTradeId(obj.getInt("tradeId"));
                                self_markets.add(index_market);

                            }
                        LogUtil.i("--- nums "+"",""+self_markets.size());
                        self_adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }


    /**
     * Shows exactly one of the three lists and colours its label green and the other two gray. An
     * id that matches none of the three changes nothing.
     */
    public void setSelector(int id) {
        if (id == R.id.tv_first_gain) {
            rl_gain.setVisibility(View.VISIBLE);
            rl_self.setVisibility(View.GONE);
            rl_new_gain.setVisibility(View.GONE);
            tv_first_gain.setTextColor(getResources().getColor(R.color.green));
            tv_second_self.setTextColor(getResources().getColor(R.color.gray));
            tv_new_gain.setTextColor(getResources().getColor(R.color.gray));
        } else if (id == R.id.tv_second_self) {
            rl_self.setVisibility(View.VISIBLE);
            rl_gain.setVisibility(View.GONE);
            rl_new_gain.setVisibility(View.GONE);
            tv_second_self.setTextColor(getResources().getColor(R.color.green));
            tv_first_gain.setTextColor(getResources().getColor(R.color.gray));
            tv_new_gain.setTextColor(getResources().getColor(R.color.gray));
        } else if (id == R.id.tv_new_gain) {
            rl_new_gain.setVisibility(View.VISIBLE);
            rl_self.setVisibility(View.GONE);
            rl_gain.setVisibility(View.GONE);
            tv_first_gain.setTextColor(getResources().getColor(R.color.gray));
            tv_second_self.setTextColor(getResources().getColor(R.color.gray));
            tv_new_gain.setTextColor(getResources().getColor(R.color.green));
        }
    }

    /**
     * Stops both timers when the view goes, so no further ticks send requests that would write
     * into this view's adapters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer1.cancel();
        timer2.cancel();
    }

    /**
     * Cancels the timers again, which Timer allows since later cancel calls have no effect, and
     * stops the notice strip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        vertical_banner.stop();
        timer1.cancel();
        timer2.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the timer ticks. It holds the fragment only weakly, so pending messages do not keep
     * a destroyed fragment reachable.
     */
    static class MyHandler extends Handler {
        /**
         * A raw WeakReference, so handleMessage has to cast what it gets back.
         */
        WeakReference weakReference;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the fragment has been collected, and the message is then
            // dropped.
            HomePageFragmentNew hpfn = (HomePageFragmentNew) weakReference.get();
            if (hpfn == null) {
                return;
            }
            switch (msg.what) {
                // Sent every 3 s by task1; it refreshes only the top-gainer strip.
                case 0:
                    hpfn.getIndexMarketFilter();
                    break;
                // Sent every 10 s by task2. getIndexMarket refills the favourites list once the
                // markets are in.
                case 1:
                    hpfn.getIndexMarket();
                    hpfn.getNewCoinMarket();
                    break;
            }
        }
    }

    /**
     * Created while the fragment is constructed, so it binds to the looper of the constructing
     * thread. Ticks from both timer threads are then handled on that thread.
     */
    private HomePageFragmentNew.MyHandler handler = new HomePageFragmentNew.MyHandler(this);

    /**
     * Compares the clicked view's id against the three views registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ll_winning_car){
            getContext().startActivity(new Intent(getActivity(), Mining_car_Activity.class));//挖矿页面
        }
        if (v.getId()==R.id.tv_quotes_details){//行情

                // Quotes open only for a logged-in user. Otherwise a toast is shown, the stored
                // login is reset and LoginActivity starts with request code 10005.
                if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                        Intent intent = new Intent(getActivity(), QuotesDetailActivity.class);
                        intent.putExtra("type",  "kline");
                        startActivityForResult(intent,201);
                    } else {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10005);
                }

        }
        // Check-all opens the same quotes screen with type "kline" and code 201, but without the
        // login check above.
        if (v.getId()==R.id.tv_check_all){
            Intent intent = new Intent(getActivity(), QuotesDetailActivity.class);
            intent.putExtra("type",  "kline");
            startActivityForResult(intent,201);
        }
    }


        /**
         * Loads the carousel. The request is signed with the access key and token over an empty
         * parameter map, and sent with the signature and api_key.
         */
        public void  getBannerApp() {
            // Both lists are cleared before the request is sent, not when the response arrives.
            index_banners.clear();
            imglist.clear();
            String www="/app/v2/index/BannerApp";
             String url = NetUtil.getUrl(www);
            TreeMap<String, String> params = new TreeMap<>();
            String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getToken(), params, "MD5");
            RequestParams xparams = new RequestParams(url);
            xparams.addBodyParameter("sign", sign);
            xparams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());

            x.http().get(xparams, new Callback.CacheCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            // One empty tip string per image, so setData gets two lists of the
                            // same length.
                            List<String> strings=new ArrayList<>();
                            for (int i=0;i<data.length();i++){

                                JSONObject obj = data.getJSONObject(i);
                                Index_Banner index_banner=new Index_Banner();
                                index_banner.setFid(obj.optInt("fid",0));
                                index_banner.setFkey(obj.optString("fkey",""));
                                index_banner.setFtype(obj.optInt("ftype",0));
                                index_banner.setFurl(obj.optString("furl",""));
                                index_banner.setFvalue(obj.optString("fvalue",""));
                                index_banner.setFvalue_s(obj.optString("fvalue_s",""));
                                index_banner.setFdescription(obj.optString("fdescription",""));
                                imglist.add(obj.optString("fvalue",""));
                                strings.add("");
                                index_banners.add(index_banner);
                            }
                            // The carousel takes the URLs here, and setbanner then re-attaches the
                            // adapter and click delegate.
                            home_banner.setData(imglist,strings);
                            setbanner();
                        } else {
                            // A non-200 code is only logged, and the banner lists stay empty after
                            // the clear above.
                            Log.e(TAG, "getlist: "+ s);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "getlist: "+ e.toString());
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.e(TAG, "getlist: banner网络错误"+ throwable.toString());
                }

                @Override
                public void onFinished() {

                }

                @Override
                public boolean onCache(String s) {
                    return false;
                }
            });
        }

    /**
     * Loads the notices shown in the vertical strip. It uses XRequest's GET helper with fixed id
     * and lan parameters instead of building the request inline.
     */
    public void getNoticeList() {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("id", "2");
        params.put("lan", "2");

        XRequest.requestApiGet("/app/v2/notice/noticeList", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // The notice array sits under data.data of the response map, and each item is read
                // as a map from string to string.
                Map<String, Object>  coin_output_model= (Map<String, Object>) result.get("data");
                List<Map<String, String>> coin_output_list = new ArrayList<Map<String, String>>();
                coin_output_list.addAll((Collection<? extends Map<String, String>>) coin_output_model.get("data"));
                notice_models.clear();
                for (int i=0;i<coin_output_list.size();i++){
                    Map<String,String> m = coin_output_list.get(i);
                    Notice_Model coin_model=new Notice_Model();
                    // Numeric fields fall back to "0" when absent, so Integer.valueOf gets a
                    // number unless the server sends a non-numeric string.
                    coin_model.setFid(Integer.valueOf(DataUtil.getDataValue(m,"fid","0")));
                    coin_model.setFcreateadmin(Integer.valueOf(DataUtil.getDataValue(m,"fcreateadmin","0")));
                    coin_model.setFcreateadmin_s(DataUtil.getDataValue(m,"fcreateadmin_s"));
                    coin_model.setFmodifyadmin(Integer.valueOf(DataUtil.getDataValue(m,"fmodifyadmin","0")));
                    coin_model.setFmodifyadmin_s(DataUtil.getDataValue(m,"fmodifyadmin_s"));
                    coin_model.setFarticletype(Integer.valueOf(DataUtil.getDataValue(m,"farticletype","0")));
                    coin_model.setFtitle(DataUtil.getDataValue(m,"ftitle"));
                    coin_model.setFarticletype_s(DataUtil.getDataValue(m,"farticletype_s"));
                    coin_model.setFtitle_sort(DataUtil.getDataValue(m,"ftitle_sort"));
                    coin_model.setContext(DataUtil.getDataValue(m,"fcontext"));
                    coin_model.setFagentid(Integer.valueOf(DataUtil.getDataValue(m,"fagentid","0")));
                    coin_model.setVersion(DataUtil.getDataValue(m,"version"));
                    coin_model.setFabstract(DataUtil.getDataValue(m,"fabstract"));
                    coin_model.setFcontent_indexShort(DataUtil.getDataValue(m,"fcointent_indexShort"));
                    coin_model.setFlookcount(Integer.valueOf(DataUtil.getDataValue(m,"flookcount","0")));
                    coin_model.setFdescription(DataUtil.getDataValue(m,"fdescription"));
                    coin_model.setKeyword(DataUtil.getDataValue(m,"keyword"));
                    coin_model.setFtype(Integer.valueOf(DataUtil.getDataValue(m,"ftype","0")));
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // value gives false.
                    coin_model.setFistop(Boolean.valueOf(DataUtil.getDataValue(m,"fistop")));
                    coin_model.setFcreatedate(DataUtil.getDataValue(m,"fcreatedate"));
                    coin_model.setFupdatetime(DataUtil.getDataValue(m,"fupdatetime"));
                    notice_models.add(coin_model);
                }
                // The notices are fully refilled before the strip gets a new adapter over them.
                setVertical_banner();

            }
            @Override
            public void onFailed(String msg) {
                // Shows the failure message and leaves notice_models and the strip unchanged.
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {

            }
        });

    }

    /**
     * Reloads all pairs and then the favourites. It empties the favourites tab at once, before the
     * request, so that tab stays blank until getsecond's response comes back.
     */
    public void getIndexMarket() {
        self_markets.clear();
        trade_id_list.clear();
        self_adapter.notifyDataSetChanged();
        TreeMap<String, String> params = new TreeMap<>();
        final RequestParams xparams = RequestUtil.getRquestParams("/app/v2/getIndexMarket", params);
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "行情: "+result.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        index_markets.clear();
                        // data is an object keyed by pair name, so the keys() iteration order
                        // decides the order of items before sorting.
                        JSONObject data = jsonObject.getJSONObject("data");
                        Iterator<String> iterator = data.keys();
                        while(iterator.hasNext()){
                            String key = iterator.next();
                            JSONObject obj = data.getJSONObject(key);
                            Index_Market index_market = new Index_Market();
                            // "BTC_USDT" is shown as "BTC/USDT". The raw key is kept as trade_name
                            // below for comparisons.
                            index_market.setCoin_name(key.replace("_","/"));
                            index_market.setMining(obj.optBoolean("mining",false));
                            BigDecimal rose = new BigDecimal(obj.optString("rose", ""));
                            index_market.setRose(rose.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            index_market.setTotal(new BigDecimal(obj.optString("total")));
                            index_market.setPrice(new BigDecimal(obj.optString("price")));
                            index_market.setPriceCNY(new BigDecimal(obj.optString("priceCNY")));
                            index_market.setCnyDigit(obj.optInt("cnyDigit", 2));
                            index_market.setType(obj.optInt("type", 0));
                            index_market.setType_name(obj.optString("typename"));
                            index_market.setTradeId(obj.getInt("tradeId"));
                            index_market.setTrade_name(key);
                            index_markets.add(index_market);
                        }
                        // Only on the first load that contains BTC_USDT: posts a sticky
                        // Trade_couple_model with that pair's id and name so subscribers that
                        // register later still receive it.
                        if (isFirst){
                            for (int i=0;i<index_markets.size();i++){
                                if (index_markets.get(i).getTrade_name().equals("BTC_USDT")){
                                    LogUtil.i("---","trade_id  is  posted");
                                    Trade_couple_model trade_couple_model=new Trade_couple_model();
                                    trade_couple_model.setTrade_id(String.valueOf(index_markets.get(i).getTradeId()));
                                    trade_couple_model.setTrade_name(String.valueOf(index_markets.get(i).getTrade_name()));
                                    trade_couple_model.setMessage("homePagePosted");
                                    EventBus.getDefault().postSticky(trade_couple_model);
                                    // isFirst turns false only when BTC_USDT is found. If a
                                    // response lacks it, the next 10 s refresh tries again.
                                    isFirst=false;
                                }
                            }

                        }
                            // Sorts in place using Index_Market's own natural ordering. The
                            // adapter shares the list, so the notify below shows the sorted order.
                            Collections.sort(index_markets);
                        gain_adapter.notifyDataSetChanged();
                        // Called only after index_markets is rebuilt, because the favourites are
                        // matched against it. Calling getsecond before that would match against
                        // the previous or an empty list.
                        getsecond();

                    }else {
                        Log.e(TAG, "getlist: "+ result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+ e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }


    /**
     * Fetches the favourite trade ids and keeps the index_markets entries whose tradeId matches.
     * It is signed the same way as getBannerApp.
     */
    public void getsecond(){
        self_markets.clear();
        trade_id_list.clear();
        self_adapter.notifyDataSetChanged();
        String url_front = "/app/v2/coin/selectself";
        String url = NetUtil.getUrl(url_front);
         // Assigns the field params, not a local variable, so each call replaces the map kept on
         // the fragment.
         params = new TreeMap<>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getToken(), params, "MD5");

        RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("sign", sign);
        xparams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());

        x.http().get(xparams, new Callback.CacheCallback<String>() {


            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString());
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // Cleared again on success, so the list holds only this response's matches
                        // even if it was filled between the request and the reply.
                        self_markets.clear();
                        trade_id_list.clear();
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            Trade_Type trade_type = new Trade_Type();
                            trade_type.setId(obj.optInt("id",0));
                            trade_id_list.add(new Integer(obj.optInt("id",0)));
                        }
                        // The result keeps the order of index_markets, not of the favourites
                        // response. For example ids [7, 3] against markets with ids 3, 5, 7 give
                        // [market 3, market 7]. An id listed twice adds its market twice.
                        for(int i=0;i<index_markets.size();i++){
                            for (int j=0;j<trade_id_list.size();j++){
                                if (index_markets.get(i).getTradeId()==trade_id_list.get(j)){
                                    self_markets.add(index_markets.get(i));
                                }
                            }
                        }
                        self_adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG, "getlist: 自选网络错误"+ throwable.toString());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });
    }
    /**
     * Parameter map reused by getsecond for signing; a new empty map is set on each call.
     */
    private SortedMap<String, String> params;


    /**
     * Guards the one-time sticky BTC_USDT post in getIndexMarket.
     */
    private boolean isFirst=true;
}
