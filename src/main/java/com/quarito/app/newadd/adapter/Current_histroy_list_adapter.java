/*
 * Shows a RecyclerView list of Trade_Commission_model orders, cutting prices to priceDigit
 * decimals and coin amounts to coinDigit decimals with RoundingMode.DOWN. setDigitMap replaces the
 * default 4 and 2 digits and redraws every row. Tapping a row makes it the only expanded one
 * through mSelectArray, which shows an operations bar. That bar's detail item opens
 * Transaction_details_Activity with the order's formatted fields as extras, and its kline item
 * opens KLineActivity for the trade pair. How a row shows price, amount and filled count depends
 * on the order's fmatchtype and ftype.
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
import com.quarito.app.newadd.activity.Transaction_details_Activity;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.model.Trade_Commission_model;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;

public class Current_histroy_list_adapter extends RecyclerView.Adapter<Current_histroy_list_adapter.ItemViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor's argument, so the caller's list backs binding and getItemCount.
     */
    private ArrayList<Trade_Commission_model> list = new ArrayList<>();
    /**
     * Maps an adapter position to its expanded state; the click handler clears it before each put,
     * so at most one position is ever true.
     */
    private SparseBooleanArray mSelectArray;
    private Map<String, String> digitMap;
    /**
     * Defaults used until setDigitMap is called: 4 decimals for coin amounts, 2 for prices.
     */
    private int coinDigit = 4;
    private int priceDigit = 2;

    public Current_histroy_list_adapter(Context context, ArrayList<Trade_Commission_model> list) {
        this.context = context;
        this.list = list;
        this.mSelectArray = new SparseBooleanArray();
    }

    public Map<String, String> getDigitMap() {
        return digitMap;
    }

    /**
     * 小数位数
     */
    public void setDigitMap(Map<String, String> digitMap) {
        this.digitMap = digitMap;
        // Both keys must be present and hold integer strings, otherwise Integer.valueOf throws;
        // with coinDigit "6", an amount of 1.2345678 shows as 1.234567.
        coinDigit = Integer.valueOf(digitMap.get("coinDigit"));
        priceDigit = Integer.valueOf(digitMap.get("priceDigit"));
        // Rebinds every row so text already on screen picks up the new scales.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_current_histroy_list, parent, false);
        return new ItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final Trade_Commission_model temp = list.get(position);
        // The pair is shown as sell symbol then buy symbol, for example A and B give "A/B";
        // KLineActivity gets the same label.
        holder.entrust_list_symbol.setText(temp.getSellSymbolName() + "/" + temp.getBuySymbolName());
        holder.entrust_list_type.setText(temp.getFtype_s() + "");
        // ftype 0 is drawn green and every other value red; the same 0 test chooses ≥ or ≤ for the
        // stop price below.
        if (temp.getFtype() == 0) {
            holder.entrust_list_type.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.entrust_list_type.setTextColor(context.getResources().getColor(R.color.red));
        }
        holder.entrust_list_status.setText(temp.getFstatus_s() + "");
        if (temp.getFmatchtype() == 1) { //fmatchtype 1 市价交易 4 限价止损交易
            // For market orders the price is always "-", the amount is "-" only when ftype is 0,
            // and the filled amount is the full fcount rather than fcount minus fleftcount.
            holder.ll_stop_limit.setVisibility(View.GONE);
            if (temp.getFtype() == 0) {
                holder.entrust_list_price.setText("-");
                holder.entrust_list_amount.setText("-");
            } else {
                holder.entrust_list_price.setText("-");
                holder.entrust_list_amount.setText(temp.getFcount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
            }
            holder.entrust_list_successAmount.setText(temp.getFcount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
        } else {
            holder.entrust_list_price.setText(temp.getFprice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
            holder.entrust_list_amount.setText(temp.getFcount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
            // Filled amount is fcount minus fleftcount; for example 5 − 1.23456 = 3.76544, which
            // shows as 3.7654 with coinDigit 4.
            holder.entrust_list_successAmount.setText(temp.getFcount().subtract(temp.getFleftcount()).setScale(coinDigit, RoundingMode.DOWN).toPlainString());
            // Only fmatchtype 4 shows the stop row, and getStopPrice must be non-null for it.
            if (temp.getFmatchtype() == 4) {
                holder.ll_stop_limit.setVisibility(View.VISIBLE);
                if (temp.getFtype() == 0) {
                    holder.tv_stop_limit.setText("≥" + temp.getStopPrice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
                } else {
                    holder.tv_stop_limit.setText("≤" + temp.getStopPrice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
                }
            } else {
                // Hidden explicitly because a reused holder may still show the stop row from an
                // earlier type-4 order.
                holder.ll_stop_limit.setVisibility(View.GONE);
            }
        }
        // Runs for every match type, so getFlast must be non-null for each order.
        holder.entrust_list_successPrice.setText(
                temp.getFlast().setScale(priceDigit, RoundingMode.DOWN).toPlainString());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time. Tapping the expanded row collapses
                // it, and tapping any other row expands that one instead. Both paths clear the
                // array first and call notifyDataSetChanged, so the previously expanded row is
                // rebound hidden.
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
        // Visibility is set on every bind because holders are reused across positions.
        if (mSelectArray.get(position)) {
            holder.ll_operating.setVisibility(View.VISIBLE);
        } else {
            holder.ll_operating.setVisibility(View.GONE);
        }

        holder.ll_histroy_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Amounts and prices are passed as strings formatted with the same scales as the
                // row; type, status and matchtype are passed as their getters return them.
                Intent intent = new Intent(context, Transaction_details_Activity.class);
                intent.putExtra("type", temp.getFtype());
                intent.putExtra("time", temp.getFcreatetime() + "");
                intent.putExtra("price", temp.getFprice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
                intent.putExtra("buycoin", temp.getBuySymbolName() + "");
                intent.putExtra("sellcoin", temp.getSellSymbolName() + "");
                intent.putExtra("amount", temp.getFamount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
                intent.putExtra("count", temp.getFcount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
                // Matches the row: market orders report the full fcount as filled, and other
                // orders report fcount minus fleftcount.
                if (temp.getFmatchtype() == 1) {
                    intent.putExtra("successcount", temp.getFcount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
                } else {
                    intent.putExtra("successcount", temp.getFcount().subtract(temp.getFleftcount()).setScale(coinDigit, RoundingMode.DOWN).toPlainString());
                }
                // The stop price, fees, amount and success amount are read for every order, not
                // only stop-limit ones, so each must be non-null.
                intent.putExtra("stopPrice", temp.getStopPrice().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
                intent.putExtra("fee", temp.getFfees().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
                intent.putExtra("status", temp.getFstatus());
                intent.putExtra("successamount", temp.getFsuccessamount().setScale(coinDigit, RoundingMode.DOWN).toPlainString());
                intent.putExtra("last", temp.getFlast().setScale(priceDigit, RoundingMode.DOWN).toPlainString());
                intent.putExtra("matchtype", temp.getFmatchtype());
                context.startActivity(intent);
            }
        });

        holder.ll_kline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, KLineActivity.class);
                // KLineActivity receives the trade id under "coinid" together with the row's pair
                // label.
                intent.putExtra("coinid", temp.getFtradeid());
                intent.putExtra("name", temp.getSellSymbolName() + "/" + temp.getBuySymbolName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once when RecyclerView creates the holder; onBindViewHolder
     * then only sets text, colour and visibility.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView entrust_list_symbol, entrust_list_type, entrust_list_status, entrust_list_amount, entrust_list_price,
                entrust_list_successAmount, entrust_list_successPrice;
        LinearLayout ll_list_item, ll_operating, ll_histroy_detail, ll_stop_limit, ll_kline;
        TextView tv_stop_limit;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_list_item = (LinearLayout) itemView.findViewById(R.id.ll_list_item);
            // ll_operating starts hidden, and each bind then sets it from mSelectArray.
            ll_list_item.setVisibility(View.VISIBLE);
            ll_operating = (LinearLayout) itemView.findViewById(R.id.ll_operating);
            ll_operating.setVisibility(View.GONE);
            ll_histroy_detail = (LinearLayout) itemView.findViewById(R.id.ll_histroy_detail);
            ll_stop_limit = (LinearLayout) itemView.findViewById(R.id.ll_stop_limit);
            ll_kline = (LinearLayout) itemView.findViewById(R.id.ll_kline);
            entrust_list_symbol = (TextView) itemView.findViewById(R.id.entrust_list_symbol);
            entrust_list_type = (TextView) itemView.findViewById(R.id.entrust_list_type);
            entrust_list_status = (TextView) itemView.findViewById(R.id.entrust_list_status);
            entrust_list_amount = (TextView) itemView.findViewById(R.id.entrust_list_amount);
            entrust_list_price = (TextView) itemView.findViewById(R.id.entrust_list_price);
            entrust_list_successAmount = (TextView) itemView.findViewById(R.id.entrust_list_successAmount);
            entrust_list_successPrice = (TextView) itemView.findViewById(R.id.entrust_list_successPrice);
            tv_stop_limit = (TextView) itemView.findViewById(R.id.tv_stop_limit);
        }

    }
}
