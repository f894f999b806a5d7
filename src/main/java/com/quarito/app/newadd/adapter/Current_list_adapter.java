/*
 * Shows a list of open orders in a RecyclerView, one row per Trade_Commission_model. The adapter
 * keeps the constructor's list by reference and removes entries from it when a cancel succeeds.
 * onBindViewHolder formats prices and amounts with priceDigit and coinDigit, and setDigitMap
 * replaces both and then rebinds every row. Tapping a row toggles its ll_operating panel through
 * mSelectArray, so at most one row shows its actions. From that panel, ll_kline opens
 * KLineActivity for the pair and ll_delet_trate calls cancelEntrust.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.model.Trade_Commission_model;
import com.quarito.app.util.ToastUtil;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class Current_list_adapter extends RecyclerView.Adapter<Current_list_adapter.ItemViewHolder> {

    private Context context;
    private ArrayList<Trade_Commission_model> list = new ArrayList<>();
    /**
     * Marks the expanded row by adapter position. The click handler clears it before each put, so
     * it holds at most one entry.
     */
    private SparseBooleanArray mSelectArray;
    /**
     * Request parameters for the most recent cancel; cancelEntrust replaces them on each call.
     */
    private SortedMap<String, String> params;
    private Map<String, String> digitMap;
    /**
     * Decimal places for amounts and prices. These defaults apply until setDigitMap is called.
     */
    private int coinDigit = 4;
    private int priceDigit = 2;

    public Current_list_adapter(Context context, ArrayList<Trade_Commission_model> list) {
        this.context = context;
        this.list = list;
        mSelectArray = new SparseBooleanArray();
    }

    public Map<String, String> getDigitMap() {
        return digitMap;
    }

    /**
     * Reads "coinDigit" and "priceDigit" as integers, so "6" gives six places. A missing or
     * non-numeric entry makes Integer.valueOf throw NumberFormatException, and a null map throws
     * NullPointerException. All rows are rebound so text already on screen picks up the new
     * scales.
     */
    public void setDigitMap(Map<String, String> digitMap) {
        this.digitMap = digitMap;
        this.coinDigit = Integer.valueOf(digitMap.get("coinDigit"));
        this.priceDigit = Integer.valueOf(digitMap.get("priceDigit"));
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_current_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        final Trade_Commission_model temp = list.get(position);

        itemViewHolder.entrust_list_symbol.setText(temp.getSellSymbolName() + "/" + temp.getBuySymbolName());
        itemViewHolder.entrust_list_type.setText(temp.getFtype_s() + "");
        // Ftype 0 is drawn green and any other value red; the branches below treat 0 as a buy.
        if (temp.getFtype() == 0) {
            itemViewHolder.entrust_list_type.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            itemViewHolder.entrust_list_type.setTextColor(context.getResources().getColor(R.color.red));
        }
        itemViewHolder.entrust_list_status.setText(temp.getFstatus_s() + "");
        // Market orders show "-" for price, and for amount too when buying; a market sell still
        // shows its count.
        if (temp.getFmatchtype() == 1) {     // 市价单
            // ll_stop_limit visibility is set on every branch because the holder is reused across
            // rows of different types.
            itemViewHolder.ll_stop_limit.setVisibility(View.GONE);
            if (temp.getFtype() == 0) {      // 买
                itemViewHolder.entrust_list_price.setText("-");
                itemViewHolder.entrust_list_amount.setText("-");
            } else {      // 卖
                itemViewHolder.entrust_list_price.setText("-");
                // RoundingMode.DOWN truncates toward zero, so with coinDigit 4 a count of 1.23456
                // shows "1.2345". toPlainString keeps it out of exponent notation.
                itemViewHolder.entrust_list_amount.setText(temp.getFcount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
            }
        } else {
            itemViewHolder.entrust_list_price.setText(temp.getFprice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
            itemViewHolder.entrust_list_amount.setText(temp.getFcount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
            // Match type 4 shows the trigger price: "≥" plus the stop price for a buy and "≤" for
            // a sell. For example, a stop price of 9.999 with priceDigit 2 shows "≥9.99".
            if (temp.getFmatchtype() == 4) {       // 止损限价
                itemViewHolder.ll_stop_limit.setVisibility(View.VISIBLE);
                if (temp.getFtype() == 0) {      // 买入
                    itemViewHolder.tv_stop_limit.setText("≥" + temp.getStopPrice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
                } else {      // 卖出
                    itemViewHolder.tv_stop_limit.setText("≤" + temp.getStopPrice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
                }
            } else {      // 限价单
                itemViewHolder.ll_stop_limit.setVisibility(View.GONE);
            }
        }
        // Filled amount is total count minus remaining count. For example, 10 − 3.5 with coinDigit
        // 4 shows "6.5000". getFleftcount must not be null.
        itemViewHolder.entrust_list_successAmount.setText(temp.getFcount().subtract(temp.getFleftcount()).setScale(coinDigit, RoundingMode.DOWN).toPlainString());
        itemViewHolder.entrust_list_successPrice.setText(temp.getFlast().setScale(priceDigit, RoundingMode.DOWN).toPlainString());

        // The listener keeps the position from this bind. Tapping the expanded row collapses it,
        // and tapping any other row expands that row and collapses the rest. The full refresh
        // rebinds every row, so each panel's visibility follows mSelectArray.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectArray.get(position)) {
                    mSelectArray.clear();
                    mSelectArray.put(position, false);
                    notifyDataSetChanged();
                } else {
                    mSelectArray.clear();
                    mSelectArray.put(position, true);
                    notifyDataSetChanged();
                }
            }
        });
        // Visibility must be set on every bind, because a recycled holder would otherwise keep the
        // previous row's panel state.
        if (mSelectArray.get(position)) {
            itemViewHolder.ll_operating.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.ll_operating.setVisibility(View.GONE);
        }
        itemViewHolder.ll_kline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KLineActivity receives the trade id under "coinid" and the pair text under
                // "name".
                Intent intent = new Intent(context, KLineActivity.class);
                intent.putExtra("coinid", temp.getFtradeid());
                intent.putExtra("name", temp.getSellSymbolName() + "/" + temp.getBuySymbolName());
                context.startActivity(intent);
            }
        });
        itemViewHolder.ll_delet_trate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels by order id. The success handler finds the row by that id, not by this
                // position.
                cancelEntrust(String.valueOf(temp.getFid()), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Sends the order id to the cancel endpoint. On success the row with that id is removed. On
     * failure the returned code is shown as a toast, and needLogin does nothing here.
     */
    private void cancelEntrust(final String id, final int position) {
        // A TreeMap keeps the request parameters sorted by key.
        params = new TreeMap<>();
        params.put("id", id);
        XRequest.requestApiPost("/app/v1/cancelEntrust.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Removes only the first row whose fid, as a string, equals id. If nothing
                // matches, the list is unchanged but it still refreshes and shows the success
                // toast.
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(String.valueOf(list.get(i).getFid()))) {
                        list.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
                ToastUtil.show(context, context.getResources().getString(R.string.cancel_order_success));
            }

            @Override
            public void onFailed(String code) {
                ToastUtil.show(context, code);
            }

            @Override
            public void needLogin() {

            }
        });
    }

    /**
     * Caches each row's views so binding does no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView entrust_list_symbol;
        TextView entrust_list_type;
        TextView entrust_list_status;
        TextView entrust_list_amount;
        TextView entrust_list_price;
        TextView entrust_list_successAmount;
        TextView entrust_list_successPrice;
        TextView tv_stop_limit;        // 止损限价的条件价格
        LinearLayout ll_list_item;
        LinearLayout ll_operating;
        LinearLayout ll_kline;
        LinearLayout ll_delet_trate;
        LinearLayout ll_stop_limit;        // 止损限价的提示框

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_list_item = itemView.findViewById(R.id.ll_list_item);
            // The row starts with ll_list_item visible and ll_operating hidden until
            // onBindViewHolder applies the selection state.
            ll_list_item.setVisibility(View.VISIBLE);
            ll_operating = itemView.findViewById(R.id.ll_operating);
            ll_operating.setVisibility(View.GONE);
            ll_stop_limit = itemView.findViewById(R.id.ll_stop_limit);
            ll_kline = itemView.findViewById(R.id.ll_kline);
            ll_delet_trate = itemView.findViewById(R.id.ll_delet_trate);

            entrust_list_symbol = itemView.findViewById(R.id.entrust_list_symbol);
            entrust_list_type = itemView.findViewById(R.id.entrust_list_type);
            entrust_list_status = itemView.findViewById(R.id.entrust_list_status);
            entrust_list_amount = itemView.findViewById(R.id.entrust_list_amount);
            entrust_list_price = itemView.findViewById(R.id.entrust_list_price);
            entrust_list_successAmount = itemView.findViewById(R.id.entrust_list_successAmount);
            entrust_list_successPrice = itemView.findViewById(R.id.entrust_list_successPrice);
            tv_stop_limit = itemView.findViewById(R.id.tv_stop_limit);
        }
    }
}
