/*
 * Shows a fixed number of placeholder rows that carry no model data. A tap on a row shows a toast
 * with its position and opens MainActivity, passing an int id of 1 and a title made from "测试" plus
 * the position. Plate_list_adapter builds one of these for each of its rows.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.util.ToastUtil;

public class Plate_child_adapter extends RecyclerView.Adapter<Plate_child_adapter.ItemViewHolder> {

    private Context context;
    /**
     * The row count that getItemCount returns. Nothing else is read from it.
     */
    private int num;
    public Plate_child_adapter(Context context, int num) {
        this.context = context;
        this.num = num;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plate_child,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // position is final so the listener can capture it. The toast and title use the position
        // from the time the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(context, "点击了"+position);
                Intent intent = new Intent(context, MainActivity.class);
                // The id goes in as an int extra, unlike the title, which is a String.
                intent.putExtra("id",1);
                intent.putExtra("title","测试"+position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return num;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
