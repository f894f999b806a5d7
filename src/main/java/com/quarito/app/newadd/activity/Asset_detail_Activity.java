/*
 * Shows one coin's balances passed in through Intent extras, lists that coin's financial records
 * from the server, and lets the user filter them by record type through a bottom-sheet picker.
 * onCreate must read the extras before initview, because initview displays them and at once starts
 * two requests that read coinid and tradeid. getFinancialRecord clears and refills
 * capital_operations, which the list adapter holds by reference, then refreshes the adapter.
 * gettrade_name looks up the market key whose tradeId equals the tradeid extra and stores it in
 * trade_couple. The trade button hands that key on to MainActivity.
 */
package com.quarito.app.newadd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.Bottom_recycler_Adapter;
import com.quarito.app.newadd.adapter.single_order_Adapter;
import com.quarito.app.newadd.model.Capital_Operation;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class Asset_detail_Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_used, tv_frozen, tv_cny, tv_select_type, tv_get_coin, tv_charge_money, tv_trade;
    private LinearLayout ll_select_type;
    private RecyclerView rl_single_order_list;
    private Dialog dialog;
    private View inflate;
    /**
     * Labels for the bottom-sheet picker. The list index of each label is what the item listener
     * maps to a record type code, so the order of the adds in onClick matters.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private single_order_Adapter adapter;
    /**
     * Shared with single_order_Adapter by reference. Changes made here show on screen only after
     * adapter.notifyDataSetChanged().
     */
    private ArrayList<Capital_Operation> capital_operations = new ArrayList<>();
    private SortedMap<String, String> params;
    private String url;
    private static final String TAG = "Asset_detail_Activity";
    /**
     * Stays empty until gettrade_name finds a matching tradeId. A trade tap before that response,
     * or with no match, sends an empty title.
     */
    private String trade_couple = "";

    private String used = "";
    private String frozen = "";
    private String cny = "";
    private String symbol = "";
    private String coinname = "";
    private String coinid = "";
    private String tradeid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_detail);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        setBarTitle(getResources().getString(R.string.text_trade_asset_record));
        // getStringExtra returns null for any extra the caller did not supply.
        used = getIntent().getStringExtra("used");
        frozen = getIntent().getStringExtra("frozen");
        cny = getIntent().getStringExtra("cny");
        symbol = getIntent().getStringExtra("symbol");
        coinname = getIntent().getStringExtra("coinname");
        coinid = getIntent().getStringExtra("coinid");
        tradeid = getIntent().getStringExtra("tradeid");
        initview();
    }

    private void initview() {

        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_used.setText(used);
        tv_frozen = (TextView) findViewById(R.id.tv_frozen);
        tv_frozen.setText(frozen);
        tv_cny = (TextView) findViewById(R.id.tv_cny);
        tv_cny.setText(cny);

        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        tv_select_type = (TextView) findViewById(R.id.tv_select_type);

        tv_select_type.setOnClickListener(this);
        ll_select_type.setOnClickListener(this);

        rl_single_order_list = (RecyclerView) findViewById(R.id.rl_single_order_list);
        rl_single_order_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new single_order_Adapter(capital_operations, this);
        rl_single_order_list.setAdapter(adapter);

        tv_get_coin = (TextView) findViewById(R.id.tv_get_coin);
        tv_get_coin.setOnClickListener(this);
        tv_charge_money = (TextView) findViewById(R.id.tv_charge_money);
        tv_charge_money.setOnClickListener(this);
        tv_trade = (TextView) findViewById(R.id.tv_trade);
        tv_trade.setOnClickListener(this);
        // The first load uses type 1, the same code that picker position 0 requests.
        getFinancialRecord(1);
        gettrade_name();
    }


    @Override
    public void onClick(View v) {

        // These are separate ifs, but a view has only one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.tv_get_coin) {

            Intent intent = new Intent(Asset_detail_Activity.this, Get_coin_Activity.class);
            intent.putExtra("used", used);
            intent.putExtra("coinname", coinname);
            intent.putExtra("coinid", coinid);
            startActivity(intent);
        }

        if (v.getId() == R.id.tv_charge_money) {

            Intent intent = new Intent(Asset_detail_Activity.this, Charge_money_Activity.class);
            intent.putExtra("used", used);
            intent.putExtra("coinname", coinname);
            intent.putExtra("coinid", coinid);
            startActivity(intent);
        }

        if (v.getId() == R.id.tv_trade) {
            Intent intent = new Intent(Asset_detail_Activity.this, MainActivity.class);
            intent.putExtra("flag", 2);
            intent.putExtra("id", tradeid);
            Log.e(TAG, "交易对名称: " + trade_couple);
            // A key with underscores, such as A_B, is shown as the title A/B.
            intent.putExtra("title", trade_couple.replace("_", "/"));
            startActivity(intent);
        }


        if (v.getId() == R.id.ll_select_type) {

            // Cleared first so that opening the picker again does not append a second copy of the
            // labels.
            arrayList.clear();
            arrayList.add(getResources().getString(R.string.trade_coin_charging));
            arrayList.add(getResources().getString(R.string.withdraw));
            arrayList.add(getResources().getString(R.string.text_bonus_award));
            arrayList.add(getResources().getString(R.string.text_invitation_award));
            arrayList.add(getResources().getString(R.string.text_event_presentation));
            bottom_view_dialog();
        }


    }


    private void bottom_view_dialog() {
        // A new Dialog replaces the field on every open. The item listener cancels whichever
        // dialog the field holds when an item is tapped.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.bottom_recycle_list, null);
        RecyclerView rl_list = (RecyclerView) inflate.findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        Bottom_recycler_Adapter bottom_recycler_adapter = new Bottom_recycler_Adapter(this, arrayList);
        rl_list.setAdapter(bottom_recycler_adapter);
        bottom_recycler_adapter.setmOnItemClickListener(new Bottom_recycler_Adapter.OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                // An empty label only sets the placeholder text. It starts no request.
                if (arrayList.get(position).isEmpty()) {

                    tv_select_type.setText("暂无");
                } else {
                    tv_select_type.setText(arrayList.get(position));
                    // Picker positions map to type codes 0→1, 1→2, 2→6, 3→7 and 4→8. For example,
                    // tapping the third label requests type 6.
                    if (position == 0) {
                        getFinancialRecord(1);
                    } else if (position == 1) {
                        getFinancialRecord(2);
                    } else if (position == 2) {
                        getFinancialRecord(6);
                    } else if (position == 3) {
                        getFinancialRecord(7);
                    } else if (position == 4) {
                        getFinancialRecord(8);
                    }
                }
                // Runs for every selection, including the empty-label case.
                dialog.cancel();
            }
        });
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        // Bottom gravity plus MATCH_PARENT width makes the dialog a full-width sheet anchored to
        // the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        dialog.show();
    }


    public void getFinancialRecord(int type) {
        // The list is emptied before the request is sent. The adapter is only notified again
        // inside onSuccess.
        capital_operations.clear();
        params = new TreeMap<String, String>();
        params.put("symbol", coinid);
        // Only page 1 is ever requested, so only the server's first page of records is shown.
        params.put("currentPage", "1");
        params.put("type", type + "");
        XRequest.requestApiGet("/app/v1/financial/recordBean", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                List<Map<String, Object>> list = new ArrayList<>();
                // Expects the response shape data → list → data, a list of record maps.
                list.addAll(((Map<String, List<Map<String, Object>>>) ((Map<String, Object>) map.get("data")).get("list")).get("data"));
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> data = list.get(i);
                    Capital_Operation operation = new Capital_Operation();
                    // Missing numeric fields fall back to "0", so fees and amount become
                    // BigDecimal zero rather than failing to parse.
                    operation.setFfees(new BigDecimal(DataUtil.getDataValue(data, "ffees", "0")));
                    operation.setFamount(new BigDecimal(DataUtil.getDataValue(data, "famount", "0")));
                    operation.setFcoinname(DataUtil.getDataValue(data, "fcoinname"));
                    operation.setFstatus(Integer.valueOf(DataUtil.getDataValue(data, "fstatus", "0")));
                    int ftype = Integer.valueOf(DataUtil.getDataValue(data, "ftype", "0"));
                    String ftype_s = "";
                    // The default status label is kept for types 6, 7 and 8. Only types 1 and 2
                    // take fstatus_s from the server. Any other ftype keeps an empty type label
                    // and no create time.
                    String fstatus_s = getResources().getString(R.string.text_otc_success_order);

                    if (ftype == 1) {
                        // Types 1 and 2 read the time from createTime, while types 6 to 8 read
                        // fcreatetime.
                        operation.setFcreatetime(DataUtil.getDataValue(data, "createTime"));
                        ftype_s = DataUtil.getDataValue(data, "ftype_s");
                        fstatus_s = DataUtil.getDataValue(data, "fstatus_s");
                    } else if (ftype == 2) {
                        operation.setFcreatetime(DataUtil.getDataValue(data, "createTime"));
                        ftype_s = DataUtil.getDataValue(data, "ftype_s");
                        fstatus_s = DataUtil.getDataValue(data, "fstatus_s");
                    } else if (ftype == 6) {
                        operation.setFcreatetime(DataUtil.getDataValue(data, "fcreatetime"));
                        // These labels reuse the same string resources as picker positions 2 to 4.
                        ftype_s = getResources().getString(R.string.text_bonus_award);
                    } else if (ftype == 7) {
                        operation.setFcreatetime(DataUtil.getDataValue(data, "fcreatetime"));
                        ftype_s = getResources().getString(R.string.text_invitation_award);
                    } else if (ftype == 8) {
                        operation.setFcreatetime(DataUtil.getDataValue(data, "fcreatetime"));
                        ftype_s = getResources().getString(R.string.text_event_presentation);
                    }
                    operation.setFtype(ftype);
                    operation.setFtype_s(ftype_s);
                    operation.setFstatus_s(fstatus_s);
                    capital_operations.add(operation);
                }
                // Notified once, after the whole list has been rebuilt.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                // 10005 is the request code passed to the login screen.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    public void gettrade_name() {
        // A local map, empty, that shadows the params field.
        SortedMap<String, String> params = new TreeMap<>();
        XRequest.requestApiPost("/app/v2/getIndexMarket", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                Map<String, Object> data = (Map<String, Object>) map.get("data");
                Set<String> set2 = data.keySet();
                // Walks every market entry in the response map.
                for (String key : set2) {
                    Map<String, Object> indexMarket = (Map<String, Object>) data.get(key);
                    Index_Market market = new Index_Market();
                    market.setCoin_name(key);
                    market.setMining(Boolean.valueOf(DataUtil.getDataValue(indexMarket, "mining", "false")));
                    market.setRose(new BigDecimal(DataUtil.getDataValue(indexMarket, "rose")));
                    market.setTotal(new BigDecimal(DataUtil.getDataValue(indexMarket, "total")));
                    market.setPrice(new BigDecimal(DataUtil.getDataValue(indexMarket, "price")));
                    market.setPriceCNY(new BigDecimal(DataUtil.getDataValue(indexMarket, "priceCNY")));
                    market.setCnyDigit(Integer.valueOf(DataUtil.getDataValue(indexMarket, "cnyDigit", "2")));
                    market.setType(Integer.valueOf(DataUtil.getDataValue(indexMarket, "type", "0")));
                    market.setType_name(DataUtil.getDataValue(indexMarket, "typename"));
                    market.setTradeId(Integer.valueOf(DataUtil.getDataValue(indexMarket, "tradeId")));
                    // tradeId is parsed to int and turned back into text before comparing, so a
                    // server value "007" becomes "7" and matches a tradeid extra of "7". If
                    // several keys match, the last one iterated wins.
                    if (tradeid.equals("" + Integer.valueOf(DataUtil.getDataValue(indexMarket, "tradeId")))) {
                        trade_couple = key;
                    }
                }

            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
            }
        });
    }

}
