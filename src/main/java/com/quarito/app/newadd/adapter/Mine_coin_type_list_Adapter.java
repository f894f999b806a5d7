/*
 * Shows one RecyclerView row per coin from a list of address-list models, with the coin name and
 * its address count. Taps are reported back through a listener that the caller sets.
 * onCreateViewHolder inflates item_mine_coin_type_list, and the holder caches its two text views.
 * onBindViewHolder fills them and attaches a click handler that forwards the bound position to
 * that listener.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.Mine_CoinAddress_list_Model;

import java.util.ArrayList;

public class Mine_coin_type_list_Adapter extends RecyclerView.Adapter<Mine_coin_type_list_Adapter.ItemViewHolder> {
    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, which is then kept by reference.
     */
    private ArrayList<Mine_CoinAddress_list_Model> mine_coinAddress_list_models = new ArrayList<>();
    /**
     * Set through setOnItemClicklisener. It must be set before any row is tapped, since onClick
     * calls it without a null check.
     */
    OnItemClicklisener onItemClicklisener;

    public Mine_coin_type_list_Adapter(Context context, ArrayList<Mine_CoinAddress_list_Model> mine_coinAddress_list_models) {
        this.context = context;
        this.mine_coinAddress_list_models = mine_coinAddress_list_models;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_coin_type_list, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Mine_CoinAddress_list_Model mine_coinAddress_list_model = mine_coinAddress_list_models.get(position);
        holder.tv_coin_address_num.setText(mine_coinAddress_list_model.getCoin_address_count() + "");
        holder.tv_coin_name.setText(mine_coinAddress_list_model.getCoin_name() + "");

        // A fresh handler is attached on every bind, so a recycled row reports the position it
        // currently shows rather than the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when the row was bound.
                onItemClicklisener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mine_coinAddress_list_models.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_coin_name, tv_coin_address_num;


        public ItemViewHolder(View view) {
            super(view);
            tv_coin_name = (TextView) view.findViewById(R.id.tv_coinname);
            tv_coin_address_num = (TextView) view.findViewById(R.id.tv_coin_address_num);
        }
    }

    public void setOnItemClicklisener(OnItemClicklisener onItemClicklisener) {
        this.onItemClicklisener = onItemClicklisener;
    }

    /**
     * Callback that receives the tapped row's index into the adapter's list.
     */
    public interface OnItemClicklisener {
        void onItemClick(int pos);
    }
}
