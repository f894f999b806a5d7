/*
 * Lists OTC trade coins by name and reports a tapped row's coin id, as text, and its name through
 * OnItemClickLisener. The item count and every row come from otc_trade_models, which only the list
 * constructor sets. A listener has to be registered through SetOnItemClickLisener before rows are
 * tapped, because the click handler calls it without a check.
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
import com.quarito.app.newadd.model.Otc_Trade_Model;

import java.util.ArrayList;

public class Select_Otc_Trade_Adapter extends RecyclerView.Adapter<Select_Otc_Trade_Adapter.ItemViewHolder> {

    int num = 0;
    Context context;
    OnItemClickLisener lisener;
    public Select_Otc_Trade_Adapter(int num, Context context) {
        this.num = num;
        this.context = context;
    }

    public Select_Otc_Trade_Adapter(ArrayList<Otc_Trade_Model> otc_trade_models, Context context) {
        this.otc_trade_models = otc_trade_models;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_otc_trade_list, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Read by both the binder and the item count. It is kept by reference, so the caller's later
     * changes show after a notify.
     */
    ArrayList<Otc_Trade_Model> otc_trade_models;
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,int position) {
        final Otc_Trade_Model otc_trade_model = otc_trade_models.get(position);
            holder.otc_trade_name.setText(otc_trade_model.getCoinName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The coin id becomes a string by concatenation, so id 3 is sent as "3".
                   lisener.OnClick(otc_trade_model.getFcoinid()+"",otc_trade_model.getCoinName());
                }
            });
    }

    public void SetOnItemClickLisener(OnItemClickLisener lisener){
        this.lisener = lisener;
    }

    @Override
    public int getItemCount() {
        return otc_trade_models.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
         TextView otc_trade_name;
        public ItemViewHolder(@NonNull View view) {
            super(view);
            otc_trade_name =  view.findViewById(R.id.otc_trade_name);
        }
    }
    /**
     * Receives the tapped coin's id and name.
     */
    public interface OnItemClickLisener{
        void OnClick(String coinId, String coinName);
    }
}
