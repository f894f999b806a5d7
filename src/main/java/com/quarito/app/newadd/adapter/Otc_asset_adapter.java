/*
 * Lists the user's OTC wallet balances, one row per coin, from a list the caller supplies. Each
 * row shows the coin name, the total and frozen amounts cut to four decimal places, and a CNY
 * value cut to two. A tap opens Otc_tranfer_Activity for that coin, passing its id and name as
 * string extras. The list is held by reference, and bind and count read it directly.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.Otc_tranfer_Activity;
import com.quarito.app.newadd.model.User_Otc_Wallet_Model;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Otc_asset_adapter extends RecyclerView.Adapter<Otc_asset_adapter.ItemViewHolder> {

    private Context context;
    private ArrayList<User_Otc_Wallet_Model> wallet_models;

    public Otc_asset_adapter(Context context, ArrayList<User_Otc_Wallet_Model> wallet_models) {
        this.context = context;
        this.wallet_models = wallet_models;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_otc_asset,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // final lets the anonymous click listener below capture this row's model.
        final User_Otc_Wallet_Model temp = wallet_models.get(position);

        holder.currency_coin_name.setText(""+temp.getFcoinName());
        // setScale with ROUND_DOWN truncates toward zero rather than rounding. For example,
        // 12.345678 shows as 12.3456 and -1.23456 as -1.2345. The getter must return a non-null
        // BigDecimal, or setScale throws. Frozen gets the same treatment on the next line.
        holder.currency_coin_total.setText(""+temp.getTotal().setScale(4, BigDecimal.ROUND_DOWN));
        holder.currency_coin_frozen.setText(""+temp.getFrozen().setScale(4, BigDecimal.ROUND_DOWN));
        // The CNY value keeps two places by the same truncation, so 6.789 shows as 6.78.
        holder.currency_coin_cny.setText(""+temp.getCnyPrice().setScale(2, BigDecimal.ROUND_DOWN));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Otc_tranfer_Activity.class);
                // Both extras go through String.valueOf, so a null coin name arrives as the text
                // "null" and not as a missing extra.
                intent.putExtra("coinid", String.valueOf(temp.getCoinId()));
                intent.putExtra("coinname", String.valueOf(temp.getFcoinName()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallet_models.size();
    }

    /**
     * Holds the four text views of one row, looked up once when the row is inflated.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{


        TextView currency_coin_name;
        TextView currency_coin_total;
        TextView currency_coin_frozen;
        TextView currency_coin_cny;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            currency_coin_name = itemView.findViewById(R.id.currency_coin_name);
            currency_coin_total = itemView.findViewById(R.id.currency_coin_total);
            currency_coin_frozen = itemView.findViewById(R.id.currency_coin_frozen);
            currency_coin_cny = itemView.findViewById(R.id.currency_coin_cny);





        }
    }



}
