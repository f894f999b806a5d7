/*
 * Shows a fixed number of identical rows, using the count given to the constructor, and binds no
 * data to them. A tap reports the row position and a label built from it to the OnClickItem
 * registered through setOnClickItem.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;

public class Select_histroy_Adapter extends RecyclerView.Adapter<Select_histroy_Adapter.ItemViewHolder> {

    /**
     * The number of rows shown. getItemCount returns it unchanged, so 0 gives an empty list.
     */
    int num = 0;
    Context context;
    OnClickItem onClickItem;

    public Select_histroy_Adapter(int num, Context context) {
        this.num = num;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_histroy_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The label is the position followed by a literal suffix, so position 2 sends
                     // "2haha".
                     onClickItem.Onclick(position,position+"haha");
                }
            });
    }

    @Override
    public int getItemCount() {
        return num;
    }

    /**
     * Holds no child views, since nothing is bound per row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View view) {
            super(view);

        }
    }
    public void setOnClickItem (OnClickItem onClickItem){
        this.onClickItem = onClickItem;
    }
    public interface OnClickItem{
        void Onclick(int position,String haha);
    }
}
