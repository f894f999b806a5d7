/*
 * Shows the buy side of an order book as rows of rank, amount and price. Each row is bound from
 * one Depth_Model in a list the adapter holds by reference. The owner clears and refills that same
 * list and then notifies the adapter, so the row count follows the list's current size.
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
import com.quarito.app.newadd.model.Depth_Model;
import com.quarito.app.util.StringUtil;

import java.util.ArrayList;

public class DepthBuyAdapter extends RecyclerView.Adapter<DepthBuyAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Never reassigned here, so the rows show whatever DepthFragment puts into this list in place
     * before it calls notifyDataSetChanged.
     */
    private ArrayList<Depth_Model> buy_depths;

    public DepthBuyAdapter(Context context, ArrayList<Depth_Model> buy_depths) {
        this.mContext = context;
        this.buy_depths = buy_depths;
    }

    @NonNull
    @Override
    public DepthBuyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_depth_buy, parent, false);
        return new DepthBuyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepthBuyAdapter.ViewHolder holder, int position) {
        Depth_Model depth_model = buy_depths.get(position);
        // Status carries the row's rank as text; DepthFragment sets it to "1" through "20".
        holder.tv_position.setText(depth_model.getStatus() + "");

        // The value is turned into text by concatenation before the check, so StringUtil.isEmpty
        // tests the same string that would be displayed. "---" replaces it only when that check
        // reports empty.
        if(!StringUtil.isEmpty(depth_model.getAmount() + ""))
            holder.tv_amount.setText(depth_model.getAmount() + "");
        else holder.tv_amount.setText("---");

        if(!StringUtil.isEmpty(depth_model.getPrice() + ""))
            holder.tv_price.setText(depth_model.getPrice() + "");
        else holder.tv_price.setText("---");
    }

    @Override
    public int getItemCount() {
        return buy_depths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_position, tv_amount, tv_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
