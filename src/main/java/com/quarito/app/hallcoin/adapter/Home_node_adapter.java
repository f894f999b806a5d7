/*
 * Binds a list of Coin_node_model entries to RecyclerView rows inflated from item_home_node_list,
 * and each row shows that entry's yesterday and today values in two text views. The constructor
 * keeps the caller's list reference rather than a copy, so the row count and row contents follow
 * that list.
 */
package com.quarito.app.hallcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.hallcoin.homepage_model.Coin_node_model;

import java.util.ArrayList;

public class Home_node_adapter extends RecyclerView.Adapter<Home_node_adapter.ItemViewholder> {

    private Context context;

    private ArrayList<Coin_node_model> home_node_modelArrayList;

    /**
     * The list must not be null, because getItemCount and onBindViewHolder both read it directly.
     */
    public Home_node_adapter(Context context, ArrayList<Coin_node_model> home_node_modelArrayList) {
        this.context = context;
        this.home_node_modelArrayList = home_node_modelArrayList;
    }

    @NonNull
    @Override
    public ItemViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself while the row
        // still takes layout params from the parent.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_node_list, parent, false);
        ItemViewholder layoutlists = new ItemViewholder(view);
        return layoutlists;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewholder holder, int position) {

        // RecyclerView only passes positions below getItemCount, so get() stays within the list.
        Coin_node_model node_model = home_node_modelArrayList.get(position);

        holder.tv_node_yseterday.setText(node_model.getYesterday_num());
        holder.tv_today.setText(node_model.getToday_num());


    }

    @Override
    public int getItemCount() {
        return home_node_modelArrayList.size();
    }

    /**
     * Holds the two text views looked up once per row, so that each bind reuses them instead of
     * calling findViewById again.
     */
    class ItemViewholder extends RecyclerView.ViewHolder {
        TextView tv_node_yseterday;
        TextView tv_today;

        public ItemViewholder(View itemView) {
            super(itemView);
            tv_node_yseterday = itemView.findViewById(R.id.tv_yesterday_num);
            tv_today = itemView.findViewById(R.id.tv_today_num);
        }

    }



}
