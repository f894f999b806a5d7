/*
 * Shows a list of strings, one text row each, and reports a tap on a row's text to a listener as
 * the tapped position. The click handler calls the listener directly, so one has to be set through
 * setmOnItemClickListener before rows can be tapped.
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

import java.util.ArrayList;

public class Bottom_recycler_Adapter extends RecyclerView.Adapter<Bottom_recycler_Adapter.ItemViewHolder> {
    private ArrayList<String> arrayList = new ArrayList<>();
    private Context context;

    public Bottom_recycler_Adapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bottom_recycle, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int i) {
        // The click listener sits on the text view, not the whole row, so only taps on the text
        // are reported.
        itemViewHolder.tv_item.setText(arrayList.get(i));
        itemViewHolder.tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position captured at bind time; if items are inserted or removed
                // without a rebind, it can point at a different entry.
                mOnItemClickListener.onItemclick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

    /**
     * Set only through setmOnItemClickListener.
     */
    OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Called with the adapter position of the tapped row's text.
     */
    public interface OnItemClickListener {
        public void onItemclick(int i);
    }
}
