/*
 * Lists recent trades in a RecyclerView, one item_acc_depth_transaction row per
 * getMarketBean.tradess entry, showing time, type, amount and price. Rows come only from setData,
 * which swaps in the caller's list and redraws all rows; before that the list is empty, so
 * getItemCount returns 0. The trade type also picks the colour of the status text.
 */
package com.valsaza.moudleaicc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaza.moudleaicc.R;
import com.gardatra.core.net.rxEasyHttp.bean.getMarketBean;

import java.util.ArrayList;
import java.util.List;

public class AiccDepthTransactionAdapter extends RecyclerView.Adapter<AiccDepthTransactionAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so the adapter can be attached to the list before any trades arrive.
     */
    private List<getMarketBean.tradess> trade_depths = new ArrayList<>();
    private int coinDigit = 4;
    private int priceDigit = 2;

    public AiccDepthTransactionAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Keeps the given list itself, not a copy, so later changes to it show only after another
     * notify; notifyDataSetChanged makes every visible row bind again.
     */
    public void setData(List<getMarketBean.tradess> trade_depths){
        this.trade_depths = trade_depths;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acc_depth_transaction, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_time.setText(trade_depths.get(position).getTime());
        holder.tv_status.setText(trade_depths.get(position).getType());
        // A type equal to this literal is drawn in depth_sell_line and any other type in
        // depth_buy_line; both branches set a colour because a recycled holder would otherwise
        // keep the last row's colour.
        if (trade_depths.get(position).getType().equals("卖出")){
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.depth_sell_line));
        }else {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.depth_buy_line));
        }
        holder.tv_amount.setText(trade_depths.get(position).getAmount());
        holder.tv_price.setText(trade_depths.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        return trade_depths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_status;
        TextView tv_amount;
        TextView tv_price;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_status = view.findViewById(R.id.tv_status);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }

    public int getCoinDigit() {
        return coinDigit;
    }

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
