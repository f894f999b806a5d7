/*
 * Shows one row per coin with its daily limit at each VIP level from 0 to 6. The row title is the
 * coin name followed by a localized day-limit string. Rows come from vip_limits, which only the
 * list constructor sets, and that list's size is the item count.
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
import com.quarito.app.newadd.model.Vip_Limit;

import java.util.ArrayList;

public class Vip_limit_list_adapter extends RecyclerView.Adapter<Vip_limit_list_adapter.ItemViewholder> {

    private int num;
    private Context context;
    private ArrayList<Vip_Limit> vip_limits;
    public Vip_limit_list_adapter(Context context, int num) {
        this.context = context;
        this.num = num;
    }

    public Vip_limit_list_adapter(Context context, ArrayList<Vip_Limit> vip_limits) {
        this.context = context;
        this.vip_limits = vip_limits;
    }

    @Override
    public ItemViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_limit_list, parent, false);
        return new ItemViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewholder viewholder, int position) {
         Vip_Limit item = vip_limits.get(position);
         // The title is the coin name with the R.string.text_day_limit text appended. The string
         // is read from resources on each bind, so it follows the current resource configuration.
         viewholder.rule_coin_name.setText(item.getCoinName()+context.getResources().getString(R.string.text_day_limit));
         // Each level's limit goes into its own column, tv_vip0 to tv_vip6, matched by number and
         // converted to text by concatenation.
         viewholder.tv_vip0.setText(item.getVip0()+"");
         viewholder.tv_vip1.setText(item.getVip1()+"");
         viewholder.tv_vip2.setText(item.getVip2()+"");
         viewholder.tv_vip3.setText(item.getVip3()+"");
         viewholder.tv_vip4.setText(item.getVip4()+"");
         viewholder.tv_vip5.setText(item.getVip5()+"");
         viewholder.tv_vip6.setText(item.getVip6()+"");
    }

    @Override
    public int getItemCount() {
        return vip_limits.size();
    }

    class ItemViewholder extends RecyclerView.ViewHolder {

         /**
          * One title view plus seven limit views, one for each VIP level from 0 to 6.
          */
         TextView rule_coin_name,tv_vip0,tv_vip1,tv_vip2,tv_vip3,tv_vip4,tv_vip5,tv_vip6;
        public ItemViewholder(@NonNull View view) {
            super(view);
            rule_coin_name = (TextView) view.findViewById(R.id.rule_coin_name);
            tv_vip0 = (TextView) view.findViewById(R.id.tv_vip0);
            tv_vip1 = (TextView) view.findViewById(R.id.tv_vip1);
            tv_vip2 = (TextView) view.findViewById(R.id.tv_vip2);
            tv_vip3 = (TextView) view.findViewById(R.id.tv_vip3);
            tv_vip4 = (TextView) view.findViewById(R.id.tv_vip4);
            tv_vip5 = (TextView) view.findViewById(R.id.tv_vip5);
            tv_vip6 = (TextView) view.findViewById(R.id.tv_vip6);
        }
    }
}
