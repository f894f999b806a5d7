/*
 * Feeds a RecyclerView with the bitmaps of a list owned by the caller, plus one trailing add cell
 * while fewer than selectMax are present. getItemCount and getItemViewType agree that the position
 * equal to the list size is the add cell. onBindViewHolder uses that type to show either the add
 * drawable with onAddPicClick or the bitmap with the item listener.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chosen pictures, followed by an "add" cell while fewer than the maximum are chosen.
 * A tap on the add cell calls onAddPicClick, a tap on a picture the item listener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;
    private List<Bitmap> list = new ArrayList<>();
    /**
     * Defaults to 9. setSelectMax does not notify the adapter, so call notifyDataSetChanged
     * afterwards for the grid to show the new limit.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** The adapter shows this same list, so later changes to it show after notifyDataSetChanged. */
    public void setList(List<Bitmap> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 bitmaps and a maximum of 9 this gives 4 cells, the last being the add cell; with
        // 9 of 9 it gives 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, position list.size() is never asked for, so every cell is a
        // picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both branches reset the click listener, because a recycled holder may last have been
        // bound as the other type.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.mImg.setImageResource(R.drawable.ic_add_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so the listener given to the constructor must
                    // not be null.
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            holder.mImg.setImageBitmap(list.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read at tap time rather than at bind time, so it stays
                        // right after items move. It can be RecyclerView.NO_POSITION (-1) during a
                        // layout change.
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.grid_image);
        }
    }
}
