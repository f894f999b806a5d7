/*
 * Lists wallet balances in a RecyclerView, one row per coin. Total and frozen amounts are
 * truncated to four decimal places and the CNY value to two. Tapping a row opens
 * Asset_detail_Activity with the coin ids and name and the three amounts as displayed. Every extra
 * is sent as a string.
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

import java.math.BigDecimal;
import java.util.ArrayList;

public class Currency_list_adapter extends RecyclerView.Adapter<Currency_list_adapter.ItemViewHolder> {
    private Context context;
    private ArrayList<Wallet_Model> wallet_models;


    public Currency_list_adapter(Context context, ArrayList<Wallet_Model> wallet_models) {
        this.context = context;
        this.wallet_models = wallet_models;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's layout attributes apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_currency_list, viewGroup, false);
        ItemViewHolder ViewHolder = new ItemViewHolder(view);
        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {
        final Wallet_Model temp = wallet_models.get(i);
        viewHolder.currency_coin_name.setText(temp.getFcoinName() + "");
        // ROUND_DOWN truncates toward zero: a total of 1.234567 shows 1.2345, a frozen 0.00009
        // shows 0.0000, and a CNY value of 15.999 shows 15.99.
        viewHolder.currency_coin_total.setText(temp.getFtotal().setScale(4,BigDecimal.ROUND_DOWN) + "");
        viewHolder.currency_coin_frozen.setText(temp.getFfrozen().setScale(4,BigDecimal.ROUND_DOWN) + "");
        viewHolder.currency_coin_cny.setText(temp.getCnyAsset().setScale(2,BigDecimal.ROUND_DOWN) + "");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Asset_detail_Activity.class);
                intent.putExtra("tradeid",""+temp.getFirstTradeId());
                intent.putExtra("coinid",""+temp.getFcoinid());
                intent.putExtra("coinname",temp.getFcoinName());
                // The amounts are read back from the text views, so the detail page gets the
                // truncated text, such as 1.2345, not the full value.
                intent.putExtra("used",""+viewHolder.currency_coin_total.getText());
                intent.putExtra("frozen",""+viewHolder.currency_coin_frozen.getText());
                intent.putExtra("cny",""+viewHolder.currency_coin_cny.getText());
                // "symbol" carries the coin id, the same value as "coinid".
                intent.putExtra("symbol",""+temp.getFcoinid());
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
            currency_coin_name = (TextView) itemView.findViewById(R.id.currency_coin_name);
            currency_coin_total = (TextView) itemView.findViewById(R.id.currency_coin_total);
            currency_coin_frozen = (TextView) itemView.findViewById(R.id.currency_coin_frozen);
            currency_coin_cny = (TextView) itemView.findViewById(R.id.currency_coin_cny);
        }
    }

}
