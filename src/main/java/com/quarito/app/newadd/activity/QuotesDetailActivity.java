/*
 * Shows a market list screen. It loads every trading pair with a POST, splits the pairs by type
 * into three lists, then loads the user's selected ids with a GET and filters the full list into
 * three matching self lists. A radio group chooses which block is visible, and two header buttons
 * sort all six lists by price or by rose. Each load runs through getIndexMarket, whose success
 * starts getsecond, so the self lists are built from the full list just fetched. Tapping a row
 * either opens KLineActivity or returns result code 2 with trade_id and title, depending on the
 * type extra.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.adapter.Quotes_detail_adapter;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class QuotesDetailActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rb_btc,rb_usdt,rb_eth,rb_self;
    private RadioGroup rg_quotes;
    private RecyclerView rl_main_block,rl_ecology_block,rl_innovation_block,rl_main_self_block,rl_ecology_self_block,rl_innovation_self_block;
    private TextView tv_price_01,tv_price_02;
    private ImageView iv_price_01,iv_price_02;
    private LinearLayout ll_first,ll_second;
    /**
     * Six adapters, one per list. The lists below are only cleared and refilled, never reassigned,
     * so the list object handed to each adapter stays the one the fetch code fills, and
     * notifyDataSetChanged is what redraws them.
     */
    private Quotes_detail_adapter
            adapter_main,
            adapter_rconlogy,
            adapter_innovation,
            adapter_main_self,
            adapter_rconlogy_self,
            adapter_innovation_self;
    private ArrayList<Index_Market> index_markets_main=new ArrayList<>();  /*主区*/
    private ArrayList<Index_Market> index_markets_innovation =new ArrayList<>();
    private ArrayList<Index_Market> index_markets_ecology=new ArrayList<>();
    /**
     * Holds every market from the last POST response, in response order. getsecond filters it by
     * trade id, and the search icon hands it to SearchTransactionActivity.
     */
    private ArrayList<Index_Market> index_markets_all=new ArrayList<>();     /*所有数据*/
    private ArrayList<Index_Market> self_markets=new ArrayList<>();     /*用户的自选数据*/
    /**
     * Filled from the id field of each selectself entry, falling back to 0 when the field is
     * absent.
     */
    private ArrayList<Integer> trade_id_list=new ArrayList<>();          /*自己的自选列表 trade_id*/
    /**
     * Only used by getsecond, which replaces it with a new empty map on each call, so the GET
     * carries no parameters.
     */
    private SortedMap<String, String> params;
    /**
     * Stays true until the first successful market load, which then shows the rb_usdt layout once;
     * later reloads leave the visible block as it is.
     */
    private boolean isFirst = true;
    private static final String TAG="Quotes_detail_Activity";

    /**
     * Subsets of index_markets_all split by the same type rule as the full lists, refilled on each
     * getsecond success.
     */
    private ArrayList<Index_Market> index_markets_self_main=new ArrayList<>();
    private ArrayList<Index_Market> index_markets_self_innovation =new ArrayList<>();
    private ArrayList<Index_Market> index_markets_self_ecology=new ArrayList<>();
    /**
     * Tracks the price sort with the same 0/1/2 codes as sortPrice2. Starting either sort from 0
     * resets the other to 0, so at most one of the two is non-zero at any time.
     */
    private int sortPrice1 = 0;
    private int sortPrice2 = 0;  //0:不排序  1：正序   2：反序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_detail1);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBarTitle(getResources().getString(R.string.trade_detail_entrust_hq));
        setBacklogo(R.mipmap.arrow_back_left_crude);
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索页面
                Intent intent =new Intent(QuotesDetailActivity.this,SearchTransactionActivity.class);
                // ArrayList is Serializable, so this resolves to the Serializable overload of
                // putExtra.
                intent.putExtra("allMarket",index_markets_all);
                startActivity(intent);
            }
        },R.mipmap.icon_search);
        initview();
    }

    /**
     * Wires two groups of three RecyclerViews: the first over the full lists inside ll_first, the
     * second over the self lists inside ll_second. Only ll_first starts visible. Nothing is
     * fetched here; onResume triggers the first load.
     */
    private void initview() {
        /*"kline" 表示点击进入K线图，否则返回选中的 trade_id*/
        String inputType = getIntent().getStringExtra("type");
        rg_quotes=(RadioGroup)findViewById(R.id.rg_quotes);
        rb_btc=(RadioButton)findViewById(R.id.rb_btc);
        rb_usdt=(RadioButton)findViewById(R.id.rb_usdt);
        rb_eth=(RadioButton)findViewById(R.id.rb_eth);
        rb_self=(RadioButton)findViewById(R.id.rb_self);
        ll_first=(LinearLayout)findViewById(R.id.ll_first);
        ll_first.setVisibility(View.VISIBLE);
        ll_second=(LinearLayout)findViewById(R.id.ll_second);
        ll_second.setVisibility(View.GONE);
        rl_main_block=(RecyclerView)findViewById(R.id.rl_main_block);
        rl_ecology_block=(RecyclerView)findViewById(R.id.rl_ecology_block);
        rl_innovation_block=(RecyclerView)findViewById(R.id.rl_innovation_block);

        rl_main_block.setNestedScrollingEnabled(false);
        rl_ecology_block.setNestedScrollingEnabled(false);
        rl_innovation_block.setNestedScrollingEnabled(false);

        rl_innovation_block.setLayoutManager(new LinearLayoutManager(this));
        rl_ecology_block.setLayoutManager(new LinearLayoutManager(this));
        rl_main_block.setLayoutManager(new LinearLayoutManager(this));
        /*主区*/
        adapter_main=new Quotes_detail_adapter(index_markets_main,this);
        // OnClick gets the row's trade_id as text. In kline mode it is parsed with
        // Integer.valueOf, which throws NumberFormatException unless the text is a whole number.
        adapter_main.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String trade_id,String title) {
                if("kline".equals(inputType)){
                    Intent intent = new Intent(QuotesDetailActivity.this,KLineActivity.class);
                    intent.putExtra("coinid",Integer.valueOf(trade_id));
                    intent.putExtra("name",title);
                    startActivity(intent);
                }else{
                    Intent intent =new Intent();
                    intent.putExtra("title",title);
                    intent.putExtra("trade_id",trade_id);
                    // Result code 2 carries title and trade_id as string extras back to the
                    // caller, and finish closes this screen.
                    setResult(2,intent);
                    finish();
                }
            }
            @Override
            public void OnCollectClick() {      /*触发自选事件*/
                // Tapping the collect control reloads both requests, so the self lists pick up the
                // change from the server.
                getIndexMarket();
            }
        });
        /*创新*/
        adapter_innovation=new Quotes_detail_adapter(index_markets_innovation,this);
        adapter_innovation.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String trade_id,String title) {
                // Same branch as the main block; only the backing list differs.
                if("kline".equals(inputType)){
                    Intent intent = new Intent(QuotesDetailActivity.this,KLineActivity.class);
                    intent.putExtra("coinid",Integer.valueOf(trade_id));
                    intent.putExtra("name",title);
                    startActivity(intent);
                }else{
                    Intent intent =new Intent();
                    intent.putExtra("title",title);
                    intent.putExtra("trade_id",trade_id);
                    setResult(2,intent);
                    finish();
                }

            }

            @Override
            public void OnCollectClick() {      /*触发自选事件*/
                getIndexMarket();
            }
        });
        /*生态*/
        adapter_rconlogy=new Quotes_detail_adapter(index_markets_ecology,this);
        adapter_rconlogy.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String trade_id,String title) {
                if("kline".equals(inputType)){   /*进入K线图*/
                    Intent intent = new Intent(QuotesDetailActivity.this,KLineActivity.class);
                    intent.putExtra("coinid",Integer.valueOf(trade_id));
                    intent.putExtra("name",title);
                    startActivity(intent);
                }else{
                    Intent intent =new Intent();
                    intent.putExtra("title",title);
                    intent.putExtra("trade_id",trade_id);
                    setResult(2,intent);
                    finish();
                }
            }

            @Override
            public void OnCollectClick() {      /*触发自选事件*/
                getIndexMarket();
            }
        });
        rl_main_block.setAdapter(adapter_main);
        // Adapters are crossed over here. rl_ecology_block shows adapter_innovation, the type 8
        // list, and rl_innovation_block shows adapter_rconlogy, all other types. setShowView
        // toggles views by their own names, so rb_btc displays the type 8 list and rb_eth the
        // remaining types.
        rl_ecology_block.setAdapter(adapter_innovation);
        rl_innovation_block.setAdapter(adapter_rconlogy);

        //自选
        rl_main_self_block=(RecyclerView)findViewById(R.id.rl_main_self_block);
        rl_ecology_self_block=(RecyclerView)findViewById(R.id.rl_ecology_self_block);
        rl_innovation_self_block=(RecyclerView)findViewById(R.id.rl_innovation_self_block);

        rl_main_self_block.setNestedScrollingEnabled(false);
        rl_ecology_self_block.setNestedScrollingEnabled(false);
        rl_innovation_self_block.setNestedScrollingEnabled(false);

        rl_innovation_self_block.setLayoutManager(new LinearLayoutManager(this));
        rl_ecology_self_block.setLayoutManager(new LinearLayoutManager(this));
        rl_main_self_block.setLayoutManager(new LinearLayoutManager(this));
        /*主区*/
        adapter_main_self=new Quotes_detail_adapter(index_markets_self_main,this);
        // Self rows return the pick to the caller even when the screen was opened in kline mode.
        adapter_main_self.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String trade_id,String title) {
                /*点击Item   返回上一页，并且把对应trade_id 和 title 传递过去*/
                Intent intent =new Intent();
                intent.putExtra("title",title);
                intent.putExtra("trade_id",trade_id);
                setResult(2,intent);
                finish();
            }
            @Override
            public void OnCollectClick() {      /*触发自选事件*/
                getIndexMarket();
            }
        });
        /*创新*/
        adapter_innovation_self=new Quotes_detail_adapter(index_markets_self_innovation,this);
        adapter_innovation_self.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String trade_id,String title) {
                Intent intent =new Intent();
                intent.putExtra("title",title);
                intent.putExtra("trade_id",trade_id);
                setResult(2,intent);
                finish();
            }
            @Override
            public void OnCollectClick() {      /*触发自选事件*/
                getIndexMarket();
            }
        });
        /*生态*/
        adapter_rconlogy_self=new Quotes_detail_adapter(index_markets_self_ecology,this);
        adapter_rconlogy_self.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String trade_id,String title) {
                Intent intent =new Intent();
                intent.putExtra("title",title);
                intent.putExtra("trade_id",trade_id);
                setResult(2,intent);
                finish();
            }

            @Override
            public void OnCollectClick() {      /*触发自选事件*/
                getIndexMarket();
            }
        });
        rl_main_self_block.setAdapter(adapter_main_self);
        // Crossed the same way as the full lists. All three self views stay visible whenever
        // ll_second is shown, since setShowView never toggles them one by one.
        rl_ecology_self_block.setAdapter(adapter_innovation_self);
        rl_innovation_self_block.setAdapter(adapter_rconlogy_self);

        //切换分区
        rg_quotes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setShowView(i);
            }
        });

        tv_price_01=(TextView)findViewById(R.id.tv_price_01);
        iv_price_01=(ImageView)findViewById(R.id.iv_price_01);
        tv_price_02=(TextView)findViewById(R.id.tv_price_02);
        iv_price_02=(ImageView)findViewById(R.id.iv_price_02);

        // The text and the arrow of each header share one case in onClick, so tapping either
        // counts as the same click.
        tv_price_01.setOnClickListener(this);
        iv_price_01.setOnClickListener(this);
        tv_price_02.setOnClickListener(this);
        iv_price_02.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from KLineActivity, search or login refreshes
        // both the full and the self lists.
        getIndexMarket();
    }
    /**
     * Only the four ids handled here change anything; any other id leaves the layout untouched.
     * For rb_usdt, rb_btc and rb_eth, exactly one first-group list is visible. rb_self swaps the
     * whole first group for the second.
     */
    private void setShowView(int showid) {
        switch (showid){
            case R.id.rb_usdt:
                ll_first.setVisibility(View.VISIBLE);
                rl_ecology_block.setVisibility(View.GONE);
                rl_innovation_block.setVisibility(View.GONE);
                rl_main_block.setVisibility(View.VISIBLE);
                ll_second.setVisibility(View.GONE);
                break;
            case R.id.rb_btc:
                ll_first.setVisibility(View.VISIBLE);
                rl_ecology_block.setVisibility(View.VISIBLE);
                rl_innovation_block.setVisibility(View.GONE);
                rl_main_block.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);
                break;
            case R.id.rb_eth:
                ll_first.setVisibility(View.VISIBLE);
                rl_ecology_block.setVisibility(View.GONE);
                rl_innovation_block.setVisibility(View.VISIBLE);
                rl_main_block.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);
                break;
            case R.id.rb_self:
                ll_first.setVisibility(View.GONE);
                ll_second.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void getIndexMarket() {
        // The loading dialog opened here is closed by getsecond's callbacks on the success path,
        // or by onFailed below.
        showLoading(R.string.string_loading);
        XRequest.requestApiPost("/app/v1/getIndexMarket", new TreeMap<>(), new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                // The four full lists are cleared before parsing, so a reload replaces entries
                // rather than appending. The self lists are cleared later, in getsecond.
                index_markets_all.clear();
                index_markets_main.clear();
                index_markets_ecology.clear();
                index_markets_innovation.clear();
                List<Object> data = new ArrayList<>();
                // The data field is taken as a collection whose elements are each cast to a map
                // and read field by field.
                data.addAll((Collection<?>) response.get("data"));
                for (int i=0;i<data.size();i++){
                    Map<String, Object> resutl =(Map<String, Object>)data.get(i);
                    Index_Market market = new Index_Market();
                    market.setCoin_name(DataUtil.getDataValue(resutl,"tradeName"));
                    // Boolean.valueOf yields true only for the text true in any letter case; every
                    // other value gives false.
                    market.setMining(Boolean.valueOf(DataUtil.getDataValue(resutl, "mining")));
                    market.setRose(new BigDecimal(DataUtil.getDataValue(resutl, "rose")));
                    // Fields read with a third argument fall back to that text: total and priceCNY
                    // to 0, cnyDigit to 2, type to 0 and isSelf to 0. rose, price, tradeName,
                    // typeName and tradeId are read with no fallback.
                    market.setTotal(new BigDecimal(DataUtil.getDataValue(resutl,"total", "0")));
                    market.setPrice(new BigDecimal(DataUtil.getDataValue(resutl, "price")));
                    market.setPriceCNY(new BigDecimal(DataUtil.getDataValue(resutl, "priceCNY", "0")));
                    market.setCnyDigit(Integer.valueOf(DataUtil.getDataValue(resutl, "cnyDigit", "2")));
                    market.setType(Integer.valueOf(DataUtil.getDataValue(resutl, "type", "0")));
                    market.setType_name(DataUtil.getDataValue(resutl, "typeName"));
                    market.setTradeId(Integer.valueOf(DataUtil.getDataValue(resutl, "tradeId")));
                    market.setIsSelf(Integer.valueOf(DataUtil.getDataValue(resutl, "isSelf", "0")));

                    // Each parsed market lands in the full list and in exactly one block. For
                    // types 7, 8, 0 and 3, main gets one, innovation one and ecology two, because
                    // the fallback type 0 also falls through to ecology.
                    index_markets_all.add(market);
                    /*数据归类：7 主区  8 创新  其他 生态*/
                    if(7 == market.getType()){
                        index_markets_main.add(market);
                    }else if(8 == market.getType()){
                        index_markets_innovation.add(market);
                    }else{
                        index_markets_ecology.add(market);
                    }
                }
                // Only the first group is refreshed here; the self adapters wait for getsecond.
                adapter_main.notifyDataSetChanged();
                adapter_innovation.notifyDataSetChanged();
                adapter_rconlogy.notifyDataSetChanged();
                if(isFirst){
                    setShowView(R.id.rb_usdt);
                    isFirst=false;
                }
                // Started only after the full list is rebuilt, because getsecond matches selected
                // ids against index_markets_all. The loading dialog stays up until it answers.
                getsecond();            /*跟新自选的数据*/
            }

            @Override
            public void onFailed(String failedStr) {
                // On failure getsecond is not started, so the self lists keep their previous
                // content.
                dismissLoading();
                ToastUtil.show(mContext, failedStr);
            }

            @Override
            public void needLogin() {
                // Opens the login screen with request code 10005.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }
    /**
     * Needs index_markets_all filled first. It fetches the selected ids and rebuilds the three
     * self lists from the current full list.
     */
    public void getsecond() {
        params = new TreeMap<>();
        XRequest.requestApiGet("/app/v2/coin/selectself", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                // Closes the loading dialog that getIndexMarket opened.
                dismissLoading();
                self_markets.clear();
                trade_id_list.clear();
                index_markets_self_main.clear();
                index_markets_self_ecology.clear();
                index_markets_self_innovation.clear();

                List<Object> data = new ArrayList<>();
                data.addAll((Collection<?>) response.get("data"));
                for (int i=0;i<data.size();i++){
                    Map<String, Object> resutl =(Map<String, Object>)data.get(i);
                    // Each entry contributes its id, parsed as an integer with 0 as the fallback.
                    trade_id_list.add(Integer.valueOf(DataUtil.getDataValue(resutl,"id", "0")));
                }
                /*处理自选的数据*/
                for (int j=0;j<index_markets_all.size();j++){
                    for (int i=0;i<trade_id_list.size();i++){
                        if(index_markets_all.get(j).getTradeId()==trade_id_list.get(i)){
                            self_markets.add(index_markets_all.get(j));
                        }
                    }
                    Log.e(TAG,"涨幅榜_id: "+index_markets_all.get(j).getTradeId());
                }

                /*主区  生态 创新*/
                for (int j=0;j<self_markets.size();j++){
                    Index_Market market = self_markets.get(j);
                    if(7 == market.getType()){
                        index_markets_self_main.add(market);
                    }else if(8 == market.getType()){
                        index_markets_self_innovation.add(market);
                    }else{
                        index_markets_self_ecology.add(market);
                    }
                }
                adapter_main_self.notifyDataSetChanged();
                adapter_innovation_self.notifyDataSetChanged();
                adapter_rconlogy_self.notifyDataSetChanged();
                Log.e(TAG,"自选分区长度: 住区"+index_markets_self_main.size()+"  1:"+index_markets_self_ecology.size());
            }
            @Override
            public void onFailed(String failedStr) {
                dismissLoading();
                ToastUtil.show(mContext, failedStr);
            }
            @Override
            public void needLogin() {
                // Unlike getIndexMarket, a login demand here only closes the dialog and opens no
                // login screen.
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_price_01:
            case R.id.iv_price_01:
                /*两个按钮默认不排序   1：正序   2：反序*/
                if(sortPrice1 == 0){       /*没有排序1   点击一次当前为排序1  */
                    // Switching to the price sort clears the rose sort and resets its arrow, then
                    // sorts ascending.
                    sortPrice1 = 1; sortPrice2 = 0;
                    iv_price_02.setImageResource(R.mipmap.normal01_icon);
                    iv_price_01.setImageResource(R.mipmap.normal02_icon);
                    sortDataByPrice();
                }else if(sortPrice1 == 1){  /*当前为正序1*/
                    // The lists are re-sorted ascending first, so the reverse that follows turns
                    // an ascending list into a descending one.
                    sortDataByPrice();
                    sortPrice1 = 2;
                    iv_price_01.setImageResource(R.mipmap.normal03_icon);
                    sortDataByPrice();
                }else if(sortPrice1 == 2){  /*当前为反序1*/
                    // From descending, a click re-sorts ascending from scratch instead of
                    // reversing. After the first click, the cycle is ascending, descending,
                    // ascending.
                    sortPrice1 = 1;
                    iv_price_01.setImageResource(R.mipmap.normal02_icon);
                    sortDataByPrice();

                }
                break;
            case R.id.tv_price_02:
            case R.id.iv_price_02:
                if(sortPrice2 == 0){       /*没有排序1   点击一次当前为排序1  */
                    // Switching to the rose sort clears the price sort and resets its arrow, then
                    // sorts ascending.
                    sortPrice2 = 1;sortPrice1 = 0;
                    iv_price_01.setImageResource(R.mipmap.normal01_icon);
                    iv_price_02.setImageResource(R.mipmap.normal02_icon);
                    sortDataByRose();
                }else if(sortPrice2 == 1){
                    // Same pattern as the price branch: the lists are sorted ascending first, so
                    // the reverse that follows gives descending order.
                    sortDataByRose();
                    sortPrice2 = 2;
                    iv_price_02.setImageResource(R.mipmap.normal03_icon);
                    sortDataByRose();
                }else if(sortPrice2 == 2){
                    sortPrice2 = 1;
                    iv_price_02.setImageResource(R.mipmap.normal02_icon);
                    sortDataByRose();
                }
                break;
        }
    }
    /**
     * Acts on the current value of sortPrice2. A value of 1 sorts each of the six lists ascending
     * by rose. A value of 2 only reverses them in place, which gives descending order only when
     * the lists were just sorted ascending, as onClick arranges. A value of 0 does nothing.
     */
    private void sortDataByRose(){
        if(sortPrice2 == 1){ //正序
            sortDataByRose(index_markets_main);
            sortDataByRose(index_markets_ecology);
            sortDataByRose(index_markets_innovation);
            sortDataByRose(index_markets_self_main);
            sortDataByRose(index_markets_self_ecology);
            sortDataByRose(index_markets_self_innovation);
            adapter_main.notifyDataSetChanged();
            adapter_innovation.notifyDataSetChanged();
            adapter_rconlogy.notifyDataSetChanged();
            adapter_main_self.notifyDataSetChanged();
            adapter_rconlogy_self.notifyDataSetChanged();
            adapter_innovation_self.notifyDataSetChanged();
        }else if(sortPrice2 == 2){  //反序
            // Reversal keeps whatever order the lists had. After a reload they are in response
            // order, so a reverse then yields reversed response order, not a sort.
            Collections.reverse(index_markets_main);
            Collections.reverse(index_markets_ecology);
            Collections.reverse(index_markets_innovation);

            Collections.reverse(index_markets_self_main);
            Collections.reverse(index_markets_self_ecology);
            Collections.reverse(index_markets_self_innovation);

            adapter_main.notifyDataSetChanged();
            adapter_innovation.notifyDataSetChanged();
            adapter_rconlogy.notifyDataSetChanged();

            adapter_main_self.notifyDataSetChanged();
            adapter_rconlogy_self.notifyDataSetChanged();
            adapter_innovation_self.notifyDataSetChanged();
        }
    }
    /**
     * Mirrors sortDataByRose, keyed on sortPrice1: 1 sorts all six lists ascending by price, 2
     * reverses them in place, and 0 leaves them as they are.
     */
    private  void sortDataByPrice(){
        if(sortPrice1 == 1){ //正序
            sortDataByPrice(index_markets_main);
            sortDataByPrice(index_markets_ecology);
            sortDataByPrice(index_markets_innovation);

            sortDataByPrice(index_markets_self_main);
            sortDataByPrice(index_markets_self_ecology);
            sortDataByPrice(index_markets_self_innovation);
            adapter_main.notifyDataSetChanged();
            adapter_innovation.notifyDataSetChanged();
            adapter_rconlogy.notifyDataSetChanged();

            adapter_main_self.notifyDataSetChanged();
            adapter_rconlogy_self.notifyDataSetChanged();
            adapter_innovation_self.notifyDataSetChanged();
        }else if(sortPrice1 == 2){  //反序
            Collections.reverse(index_markets_main);
            Collections.reverse(index_markets_ecology);
            Collections.reverse(index_markets_innovation);

            Collections.reverse(index_markets_self_main);
            Collections.reverse(index_markets_self_ecology);
            Collections.reverse(index_markets_self_innovation);

            adapter_main.notifyDataSetChanged();
            adapter_innovation.notifyDataSetChanged();
            adapter_rconlogy.notifyDataSetChanged();

            adapter_main_self.notifyDataSetChanged();
            adapter_rconlogy_self.notifyDataSetChanged();
            adapter_innovation_self.notifyDataSetChanged();
        }
    }
    /**
     * Orders by price ascending and breaks ties by rose ascending. BigDecimal.compareTo ignores
     * scale, so 1.0 and 1.00 count as equal prices. For example, (price 2, rose 0.5), (1, 0.3),
     * (1, -0.1) sorts to (1, -0.1), (1, 0.3), (2, 0.5). Collections.sort is stable, so items equal
     * on both keys keep their order.
     */
    private void sortDataByPrice(List<Index_Market> dataList) {
        Collections.sort(dataList, new Comparator<Index_Market>() {
            @Override
            public int compare(Index_Market item1, Index_Market item2) {
                int result = item1.getPrice().compareTo(item2.getPrice());
                if (result == 0) {

                    // 当价格相同时，按涨幅排序
                    return item1.getRose().compareTo(item2.getRose());
                }
                return result;
            }
        });

    }
    /**
     * Mirrors the price comparator, with rose first and price as the tie-break. For example, roses
     * 0.2, -0.4, 0.2 with prices 3, 5, 1 sort to (-0.4, 5), (0.2, 1), (0.2, 3).
     */
    private void sortDataByRose(List<Index_Market> dataList) {
        Collections.sort(dataList, new Comparator<Index_Market>() {
            @Override
            public int compare(Index_Market item1, Index_Market item2) {
                int result = item1.getRose().compareTo(item2.getRose());
                if (result == 0) {

                    // 当涨幅相同时，按价格排序
                    return item1.getPrice().compareTo(item2.getPrice());
                }
                return result;
            }
        });
    }
}
