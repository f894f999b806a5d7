/*
 * Shows a fixed number of reward rows, using the count given to the constructor. Binding writes
 * nothing, so each row shows whatever the item_reward_list layout holds when inflated.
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

public class reward_list_adapter extends RecyclerView.Adapter<reward_list_adapter.ItemViewholder> {

    /**
     * getItemCount returns this value unchanged, so 0 gives an empty list.
     */
    private int num;
    private Context context;
    public reward_list_adapter(Context context, int num) {
        this.context = context;
        this.num = num;
    }

    @Override
    public ItemViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_list, parent, false);
        return new ItemViewholder(view);
    }

    /**
     * Leaves the title and count views as they were inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewholder viewholder, int position) {

    }

    @Override
    public int getItemCount() {
        return num;
    }

    class ItemViewholder extends RecyclerView.ViewHolder {

         TextView tv_count,tv_title;
        public ItemViewholder(@NonNull View view) {
            super(view);
             tv_count = (TextView) view.findViewById(R.id.tv_count);
             tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
