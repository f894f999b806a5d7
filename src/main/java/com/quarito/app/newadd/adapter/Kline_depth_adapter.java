/*
 * Shows market depth in a RecyclerView, one Market_Depth_Model per row. The buy side shows count,
 * amount and price, and the sell side shows price, amount and count. The second constructor
 * displays the caller's list as given. The first starts with an empty list, and the adapter has no
 * method of its own that fills it.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.Market_Depth_Model;

import java.util.ArrayList;

public class Kline_depth_adapter extends RecyclerView.Adapter<Kline_depth_adapter.ItemViewHolder> {
    private int num;
    private ArrayList<Market_Depth_Model> market_depth_models;
    private Context context;

    /**
     * This constructor sets num and context. Binding and getItemCount read
     * market_depth_models, which this constructor starts as an empty list.
     */
    public Kline_depth_adapter(int num, Context context) {
        this.num = num;
        this.context = context;
        this.market_depth_models = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so rows follow later edits once the owner notifies the
     * adapter. num keeps its default of 0.
     */
    public Kline_depth_adapter(ArrayList<Market_Depth_Model> market_depth_models, Context context) {
        this.market_depth_models = market_depth_models;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_kline_depth, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        // Each value is turned into text by string concatenation, so a null getter result shows as
        // "null" and numbers print in their default toString form.
        final Market_Depth_Model temp = market_depth_models.get(i);
        itemViewHolder.kline_depth_buy_num.setText(temp.getBuyStatus() + "");
        itemViewHolder.kline_depth_buy_amount.setText(temp.getBuyAmount() + "");
        itemViewHolder.kline_depth_buy_price.setText(temp.getBuyPrice() + "");
        // Buy price is green and sell price red, set again on every bind.
        itemViewHolder.kline_depth_buy_price.setTextColor(context.getResources().getColor(R.color.green));
        itemViewHolder.kline_depth_sell_price.setText(temp.getSellPrice() + "");
        itemViewHolder.kline_depth_sell_price.setTextColor(context.getResources().getColor(R.color.red));
        itemViewHolder.kline_depth_sell_amount.setText(temp.getSellAmount() + "");
        itemViewHolder.kline_depth_sell_num.setText(temp.getSellStatus() + "");
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the empty list from the int constructor draws no rows.
        return market_depth_models.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView kline_depth_buy_num;
        TextView kline_depth_buy_amount;
        TextView kline_depth_buy_price;
        TextView kline_depth_sell_price;
        TextView kline_depth_sell_amount;
        TextView kline_depth_sell_num;

        public ItemViewHolder(View itemView) {
            super(itemView);
            kline_depth_buy_num = itemView.findViewById(R.id.kline_depth_buy_num);
            kline_depth_buy_amount = itemView.findViewById(R.id.kline_depth_buy_amount);
            kline_depth_buy_price = itemView.findViewById(R.id.kline_depth_buy_price);
            kline_depth_sell_price = itemView.findViewById(R.id.kline_depth_sell_price);
            kline_depth_sell_amount = itemView.findViewById(R.id.kline_depth_sell_amount);
            kline_depth_sell_num = itemView.findViewById(R.id.kline_depth_sell_num);
        }
    }
}
