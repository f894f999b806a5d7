/*
 * RecyclerView adapter that shows one title and count pair for each entry of the list it was
 * given. Each holder looks up its two text views once when it is created, and binding only copies
 * the entry's title and count into them. The adapter keeps a reference to the caller's list, so
 * changes to that list appear only after a notify call on the adapter.
 */
package com.quarito.app.hallcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.hallcoin.homepage_model.Coin_output_model;

import java.util.ArrayList;

public class Coin_output_adapter extends RecyclerView.Adapter<Coin_output_adapter.ItemViewholder> {
    private Context context;
    private ArrayList<Coin_output_model> coin_output_modelArrayList;
    class ItemViewholder extends RecyclerView.ViewHolder{
        TextView tv_output_count;
        TextView tv_output_title;
        public ItemViewholder(View view) {
            super(view);
            tv_output_count = view.findViewById(R.id.tv_output_count);
            tv_output_title = view.findViewById(R.id.tv_output_title);
        }
    }
    public Coin_output_adapter(Context context, ArrayList<Coin_output_model> coin_output_modelArrayList) {
         this.context = context;
         this.coin_output_modelArrayList = coin_output_modelArrayList;
    }
    @Override
    public ItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Passing the parent with attachToRoot false applies the parent's layout params but leaves
       // attaching the view to the RecyclerView.
       View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_coin_output, parent, false);
        return  new  ItemViewholder( inflate);
    }
    @Override
    public void onBindViewHolder(ItemViewholder holder, int position)
    {
        Coin_output_model coin_output_model = coin_output_modelArrayList.get(position);
        holder.tv_output_title.setText(coin_output_model.getOutput_title());
        holder.tv_output_count.setText(coin_output_model.getOutput_count());
    }

    @Override
    public int getItemCount() {
        return coin_output_modelArrayList.size();
    }
}
