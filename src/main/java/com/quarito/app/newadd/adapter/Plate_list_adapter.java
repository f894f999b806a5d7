/*
 * Shows num outer rows, each holding its own nested vertical RecyclerView filled by a
 * Plate_child_adapter with seven rows. With num = 3, the screen shows 21 child rows, and each
 * block's positions run from 0 to 6.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;

public class Plate_list_adapter extends RecyclerView.Adapter<Plate_list_adapter.ItemViewHolder> {

    int num;
    Context context;
    public Plate_list_adapter(Context context, int num) {
        this.num = num;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plate_list,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Each bind installs a fresh layout manager and adapter, so a recycled outer row never
        // keeps the child list it showed before.
        holder.rl_plate_child.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, drags on a child list go to the outer list instead of
        // scrolling the inner one.
        holder.rl_plate_child.setNestedScrollingEnabled(false);
        Plate_child_adapter plate_child_adapter = new Plate_child_adapter(context,7);
        holder.rl_plate_child.setAdapter(plate_child_adapter);
    }

    @Override
    public int getItemCount() {
        return num;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        RecyclerView rl_plate_child;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_plate_child = itemView.findViewById(R.id.rl_plate_child);
        }
    }
}
