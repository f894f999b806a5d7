/*
 * Runs a market search screen. It receives the full market list in the intent extra "allMarket"
 * and keeps a parallel list of coin names. As the user types, it filters those names into a
 * results list that is shown in place of the recently-viewed list. Tapping a search result opens
 * KLineActivity and appends that market to the recently-viewed list. That list is stored as JSON
 * in preferences under "markets_recent_view" and reloaded on start. initView must run before
 * initData, because initData notifies recentViewedAdapter, which initView creates.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.adapter.SearchTransactionAdapter;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TreeMap;

public class SearchTransactionActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the recently-viewed section; searchText hides it and the cancel button shows it again,
     * so exactly one of it and rv_search_result is visible after either action.
     */
    private LinearLayout ll_recent_view;
    private RecyclerView rv_recent_view;
    private RecyclerView rv_search_result;
    private TextView tv_cancel;
    private SearchView search_view;
    private SearchTransactionAdapter recentViewedAdapter;
    /**
     * Coin names kept index-for-index with index_markets_all, so a match at position i in
     * searchText maps straight back to index_markets_all.get(i).
     */
    private ArrayList<String> marketsNames = new ArrayList<>();
    private ArrayList<Index_Market> index_markets_all = new ArrayList<>();//全部市场数据
    private SearchTransactionAdapter searchResultAdapter;
    private ArrayList<Index_Market> markets_search_result = new ArrayList<>();//搜索的结果
    private ArrayList<Index_Market> markets_recent_view = new ArrayList<>();//最近浏览的市场

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_transaction);
        initView();
        initData();
    }

    private void initData() {
        // getSerializableExtra returns null when the extra is absent, so the caller must always
        // pass "allMarket" or the size log below throws.
        index_markets_all = (ArrayList<Index_Market>) getIntent().getSerializableExtra("allMarket");
        LogUtil.i("---",index_markets_all.size()+"");
        //初始化市场搜索的数据
        for (int i = 0; i < index_markets_all.size(); i++)
            marketsNames.add(index_markets_all.get(i).getCoin_name());
        //初始化最近浏览的数据
        String markets_recent_viewJson = (String) SpfHelper.getParam(this, "markets_recent_view", "");
        // The TypeToken keeps the generic element type, which erasure would otherwise lose, so
        // Gson builds Index_Market objects rather than maps. An empty stored string makes Gson
        // return null, which is what the check below handles.
        ArrayList<Index_Market> list_markets_recent_view = new Gson().fromJson(markets_recent_viewJson, new TypeToken<ArrayList<Index_Market>>() {
        }.getType());

        if (list_markets_recent_view != null) {
            markets_recent_view.clear();
            markets_recent_view.addAll(list_markets_recent_view);
            // The adapter was built over markets_recent_view itself, so the list is refilled in
            // place rather than replaced, and then the adapter is notified.
            recentViewedAdapter.notifyDataSetChanged();
        }


    }


    private void initView() {
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        setBarTitle(getResources().getString(R.string.string_search_transaction));
        search_view = findViewById(R.id.search_view);
        // setSearch attaches its query listener to the search_view field rather than its
        // parameter, so the field must be assigned first, as on the line above.
        setSearch(search_view);
        rv_search_result = findViewById(R.id.rv_search_transaction);
        rv_search_result.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter = new SearchTransactionAdapter(this, markets_search_result);
        rv_search_result.setAdapter(searchResultAdapter);
        searchResultAdapter.setSearchItemClickListener(new SearchTransactionAdapter.searchItemClickListener() {
            @Override
            public void onItemClick(int position, String coinId, String coinName) {
                Intent intent = new Intent(SearchTransactionActivity.this, KLineActivity.class);
                // Integer.valueOf throws NumberFormatException if the adapter reports a
                // non-numeric coin id, and this happens before the activity starts.
                intent.putExtra("coinid", Integer.valueOf(coinId));
                intent.putExtra("name", coinName);
                startActivity(intent);
                // position indexes markets_search_result because that list backs
                // searchResultAdapter.
                Index_Market market = markets_search_result.get(position);
                // A duplicate is skipped only when contains finds an equal market, so a market is
                // not re-added on repeated taps that compare equal.
                if (!markets_recent_view.contains(market)) {
                    markets_recent_view.add(market);
                    recentViewedAdapter.notifyDataSetChanged();
                }
                // The whole recent list is serialized and written again on every tap, even when
                // nothing was added, keeping preferences in step with memory.
                String markets_recent_viewJson = new Gson().toJson(markets_recent_view);
                SpfHelper.setParam(SearchTransactionActivity.this, "markets_recent_view", markets_recent_viewJson);

            }

            @Override
            public void onCollectListen(int position, ImageView view) {
                Index_Market market = markets_search_result.get(position);
                addSelfCollect(market, view);
            }
        });

        ll_recent_view = findViewById(R.id.ll_recent_view);
        rv_recent_view = findViewById(R.id.rv_recent_view);
        // Uses the same adapter class as the search results, but its click handler only opens the
        // chart and leaves the list unchanged.
        recentViewedAdapter = new SearchTransactionAdapter(this, markets_recent_view);
        rv_recent_view.setLayoutManager(new LinearLayoutManager(this));
        rv_recent_view.setAdapter(recentViewedAdapter);
        recentViewedAdapter.setSearchItemClickListener(new SearchTransactionAdapter.searchItemClickListener() {
            @Override
            public void onItemClick(int position, String coinId, String coinName) {
                Intent intent = new Intent(SearchTransactionActivity.this, KLineActivity.class);
                intent.putExtra("coinid", Integer.valueOf(coinId));
                intent.putExtra("name", coinName);
                startActivity(intent);
            }

            @Override
            public void onCollectListen(int position, ImageView view) {

            }
        });

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
    }

    /*
     *
     * 添加收藏
     * */
    private void addSelfCollect(Index_Market market, final ImageView imageView) {

        final TreeMap<String, String> params = new TreeMap<>();
        params.put("tradeid", market.getTradeId()+"");

    }


    /*
     * 搜索框加载完毕后，设置默认的提示
     * */
    public void setSearch(SearchView searchView) {

        // Turning off iconified mode and expanding the action view keeps the text field open
        // rather than collapsed to a search icon.
        searchView.setFocusable(false);
        searchView.setIconifiedByDefault(false);
        searchView.onActionViewExpanded();
        //提示
        SpannableString ss = new SpannableString(getResources().getString(R.string.string_search_transaction));
        //提示文字大小
        AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(13, true);
        ss.setSpan(aSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //提示文字颜色
        ForegroundColorSpan fSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_gray));
        ss.setSpan(fSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        searchView.setQueryHint(ss);
        //搜索文字大小
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        textView.setTextSize(13);  //设置字体大小
        textView.setTextColor(Color.BLACK);
        textView.setHeight(30);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        //去除下划线
        Field searchField;
        Class<? extends SearchView> aClass = searchView.getClass();
        try {
            // mSearchPlate is a private field of the framework SearchView, read by reflection to
            // swap its underline background. Any failure is only printed, and the default look
            // stays.
            searchField = aClass.getDeclaredField("mSearchPlate");
            searchField.setAccessible(true);
            View mSearchPlate = (View) searchField.get(searchView);
            mSearchPlate.setBackgroundResource(R.drawable.searchview_line);
        } catch (Exception e) {
            e.printStackTrace();

        }


        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Trimming and upper-casing make " btc " search as "BTC". The match in searchText
                // is a case-sensitive contains, so names must hold that uppercase text to match.
                searchText(newText.trim().toUpperCase());
                return false;
            }
        });


    }


    private void searchText(String str) {
        //根据设置的关键词搜索交易市场的名称
        if (StringUtil.isEmpty(str)) return;
        ll_recent_view.setVisibility(View.GONE);
        rv_search_result.setVisibility(View.VISIBLE);
        // The results list is cleared and refilled in place because searchResultAdapter holds a
        // reference to this exact list.
        markets_search_result.clear();
        for (int i = 0; i < marketsNames.size(); i++) {
            if (marketsNames.get(i).contains(str)) {
                markets_search_result.add(index_markets_all.get(i));
            }
        }
        LogUtil.i("---搜索的结果+", markets_search_result.size() + "");
        searchResultAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //清空输入框，隐藏搜索结果，显示最近浏览
                search_view.setQuery("", false);
                rv_search_result.setVisibility(View.GONE);
                ll_recent_view.setVisibility(View.VISIBLE);
                break;
        }
    }
}
