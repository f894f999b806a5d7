/*
 * Binds a list of market trade records to RecyclerView rows built from item_kline_done, writing
 * each record's time, type, price and amount as text. The type is colored by trade side.
 * onCreateViewHolder inflates a row, and its holder looks up the four text views once.
 * onBindViewHolder then fills those views from the record at the given position, and getItemCount
 * reads its size from the same list.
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
import com.quarito.app.newadd.model.Market_Trade_Model;

import java.util.ArrayList;

public class Kline_done_Adapter extends RecyclerView.Adapter<Kline_done_Adapter.ItemViewHolder> {
    private Context context;
    private int num = 0;
    private ArrayList<Market_Trade_Model> market_trade_models;

    /**
     * Keeps num and the context; the record list that binding and counting read is supplied only
     * by the other constructor.
     */
    public Kline_done_Adapter(int num, Context context) {
        this.num = num;
        this.context = context;
    }

    /**
     * The list is kept by reference, so changes made to it later appear once the adapter is
     * notified.
     */
    public Kline_done_Adapter(ArrayList<Market_Trade_Model> market_trade_models, Context context) {
        this.market_trade_models = market_trade_models;
        this.context = context;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kline_done, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Market_Trade_Model market_trade_model = market_trade_models.get(position);

        // Appending "" turns each value into a string for setText, whatever type its getter
        // returns.
        holder.market_trades_time.setText(market_trade_model.getTime() + "");
        holder.market_trades_type.setText(market_trade_model.getType() + "");
        holder.market_trades_price.setText(market_trade_model.getPrice() + "");
        holder.market_trades_amount.setText(market_trade_model.getAmount() + "");
        // Only an exact "bid" paints the type green; any other value, such as "ask" or "BID",
        // falls to red. Both branches set a color because holders are recycled, and a holder last
        // bound to a bid would otherwise keep green.
        if (market_trade_model.getEn_type().equals("bid")) {//买入
            holder.market_trades_type.setTextColor(context.getResources().getColor(R.color.green));
        } else {//sell
            holder.market_trades_type.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return market_trade_models.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding a recycled holder costs no further findViewById
         * calls.
         */
        TextView market_trades_time, market_trades_type, market_trades_price, market_trades_amount;


        public ItemViewHolder(View view) {
            super(view);
            market_trades_time = (TextView) view.findViewById(R.id.market_trades_time);
            market_trades_type = (TextView) view.findViewById(R.id.market_trades_type);
            market_trades_price = (TextView) view.findViewById(R.id.market_trades_price);
            market_trades_amount = (TextView) view.findViewById(R.id.market_trades_amount);

        }
    }
}
