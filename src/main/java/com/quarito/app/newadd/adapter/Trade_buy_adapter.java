/*
 * Shows order-book depth entries, one row per Depth_Model, with the entry's status, amount and
 * price. The price text is red for type 1 and green for any other type. The rows and the count
 * come from depth_models, which only the list constructor sets.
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
import com.quarito.app.newadd.model.Depth_Model;
import com.quarito.app.util.StringUtil;

import java.util.ArrayList;

public class Trade_buy_adapter extends RecyclerView.Adapter<Trade_buy_adapter.ItemViewHolder> {

    /**
     * Set only by the count constructor; the row count comes from depth_models instead.
     */
    private int num;
    private Context context;
    private ArrayList<Depth_Model> depth_models;

    public Trade_buy_adapter(Context context, int num) {
        this.context = context;
        this.num = num;
    }

    public Trade_buy_adapter(Context context, ArrayList<Depth_Model> depth_models) {
        this.context = context;
        this.depth_models = depth_models;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_buy, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,int position) {
            Depth_Model depth_model = depth_models.get(position);
            holder.tv_handicap.setText(depth_model.getStatus()+"");
            // The color is set on both branches of every bind, so a recycled row never keeps the
            // previous entry's color.
            if (depth_model.getType()==1){
                holder.tv_trade_price.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.tv_trade_price.setTextColor(context.getResources().getColor(R.color.green));
            }
            // The value is turned into text before the check. The row falls back to "---" when
            // StringUtil treats that text as empty.
            if (!StringUtil.isEmpty(depth_model.getAmount()+"")){
                holder.tv_trade_pricetv_trade_num.setText(depth_model.getAmount()+"");
            }else{
                holder.tv_trade_pricetv_trade_num.setText("---");
            }

            if (!StringUtil.isEmpty(depth_model.getPrice()+"")){
                holder.tv_trade_price.setText(depth_model.getPrice()+"");
            }else{
                holder.tv_trade_price.setText("---");
            }

    }

    @Override
    public int getItemCount() {
        return depth_models.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
         /**
          * tv_trade_pricetv_trade_num holds the view with id tv_trade_num and shows the amount.
          */
         TextView tv_handicap,tv_trade_pricetv_trade_num,tv_trade_price;
        public ItemViewHolder(@NonNull View view) {
            super(view);
            tv_handicap = (TextView) view.findViewById(R.id.tv_handicap);
            tv_trade_pricetv_trade_num = (TextView) view.findViewById(R.id.tv_trade_num);
            tv_trade_price = view.findViewById(R.id.tv_trade_price);
        }
    }
}
