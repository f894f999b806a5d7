/*
 * Lists recent trades, one row per map holding time, type, amount and price. The type is colored
 * by side, and the numbers are truncated to decimal counts that can be changed at runtime.
 * TransactionFragment owns the list, replaces its contents and notifies; the setters change the
 * digit counts for rows bound afterwards.
 */
package com.quarito.app.newadd.activity.kline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.util.DataUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;

public class DepthTransactionAdapter extends RecyclerView.Adapter<DepthTransactionAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Map<String,Object>> trade_depths;

    /**
     * Decimal places kept for amounts, 4 until setCoinDigit changes it; priceDigit does the same
     * for prices, starting at 2.
     */
    private int coinDigit = 4; //币
    private int priceDigit = 2; //价格

    public DepthTransactionAdapter(Context context, ArrayList<Map<String,Object>> trade_depths) {
        this.mContext = context;
        this.trade_depths = trade_depths;
    }

    @NonNull
    @Override
    public DepthTransactionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_depth_transaction, parent, false);
        return new DepthTransactionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepthTransactionAdapter.ViewHolder holder, int position) {
        Map<String, Object> map = trade_depths.get(position);
        holder.tv_time.setText(DataUtil.getDataValue(map,"time"));
        holder.tv_status.setText(DataUtil.getDataValue(map,"type"));
        // Only a type equal to the literal "卖出" gets the sell-line color; every other type value
        // gets the buy-line color.
        if(DataUtil.getDataValue(map,"type").equals("卖出")) {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.depth_sell_line));
        } else {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.depth_buy_line));
        }

        // Truncates toward zero instead of rounding, with "0" as the fallback passed to DataUtil.
        // Amount "1.23456" with coinDigit 4 shows "1.2345", and price "0.019" with priceDigit 2
        // shows "0.01". A non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        holder.tv_amount.setText(new BigDecimal(DataUtil.getDataValue(map,"amount","0")).setScale(coinDigit, RoundingMode.DOWN).toPlainString());
        holder.tv_price.setText(new BigDecimal(DataUtil.getDataValue(map,"price","0")).setScale(priceDigit, RoundingMode.DOWN).toPlainString());
    }

    @Override
    public int getItemCount() {
        return trade_depths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_status, tv_amount, tv_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    public int getCoinDigit() {
        return coinDigit;
    }

    /**
     * Changes only the field; rows already on screen keep their old format until they are bound
     * again.
     */
    public void setCoinDigit(int coinDigit) {
        this.coinDigit = coinDigit;
    }

    public int getPriceDigit() {
        return priceDigit;
    }

    public void setPriceDigit(int priceDigit) {
        this.priceDigit = priceDigit;
    }
}
