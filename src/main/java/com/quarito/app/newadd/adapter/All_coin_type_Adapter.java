/*
 * Shows one wallet balance per RecyclerView row: the coin name, total, frozen amount and CNY
 * value, each converted to text as is. Tapping a row opens Asset_detail_Activity with the coin's
 * trade id, coin id and name. The tap also sends the three amounts, read back from the row's text
 * views so the detail screen gets exactly the strings shown. The list is held by reference, and
 * this class has no method to replace it.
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
import com.quarito.app.newadd.activity.Asset_detail_Activity;
import com.quarito.app.newadd.model.Wallet_Model;

import java.util.ArrayList;

public class All_coin_type_Adapter extends RecyclerView.Adapter<All_coin_type_Adapter.ItemViewHolder> {
    private Context context;
    private ArrayList<Wallet_Model> wallet_models;


    public All_coin_type_Adapter(Context context, ArrayList<Wallet_Model> wallet_models) {
        this.context = context;
        this.wallet_models = wallet_models;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the row's layout attributes are
        // resolved against the parent. RecyclerView then attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_coin_type_list, viewGroup, false);
        ItemViewHolder ViewHolder = new ItemViewHolder(view);
        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {
        final Wallet_Model temp = wallet_models.get(i);
        // Appending "" turns each value into text; a null value shows as "null".
        viewHolder.currency_coin_name.setText(temp.getFcoinName() + "");
        viewHolder.currency_coin_total.setText(temp.getFtotal() + "");
        viewHolder.currency_coin_frozen.setText(temp.getFfrozen() + "");
        viewHolder.currency_coin_cny.setText(temp.getCnyAsset() + "");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Asset_detail_Activity.class);
                // Every extra is a string, with ids turned into text by concatenation, so the
                // receiver has to read them as strings.
                intent.putExtra("tradeid", "" + temp.getFirstTradeId());
                intent.putExtra("coinid", "" + temp.getFcoinid());
                intent.putExtra("coinname", temp.getFcoinName());
                // The amounts come from the text views rather than the model, so the detail page
                // receives the same text the row displays.
                intent.putExtra("used", "" + viewHolder.currency_coin_total.getText());
                intent.putExtra("frozen", "" + viewHolder.currency_coin_frozen.getText());
                intent.putExtra("cny", "" + viewHolder.currency_coin_cny.getText());
                // "symbol" carries the coin id, the same value sent as "coinid".
                intent.putExtra("symbol", "" + temp.getFcoinid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallet_models.size();
    }

    /**
     * Looks up the four text views once, when each row view is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView currency_coin_name;
        TextView currency_coin_total;
        TextView currency_coin_frozen;
        TextView currency_coin_cny;

        public ItemViewHolder(View itemView) {
            super(itemView);
            currency_coin_name = (TextView) itemView.findViewById(R.id.coin_type_name);
            currency_coin_total = (TextView) itemView.findViewById(R.id.coin_type_total);
            currency_coin_frozen = (TextView) itemView.findViewById(R.id.coin_type_frozen);
            currency_coin_cny = (TextView) itemView.findViewById(R.id.coin_type_cny);
        }
    }

}
