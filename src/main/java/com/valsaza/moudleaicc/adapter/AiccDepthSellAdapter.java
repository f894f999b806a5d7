/*
 * Shows the sell side of the depth book in a RecyclerView, one item_acii_depth_sell row per
 * AiccDepth_Model with its status, amount and price. The list given to the constructor is held by
 * reference and only read, so the caller decides what the rows show by filling that list.
 */
package com.valsaza.moudleaicc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaza.moudleaicc.R;
import com.valsaza.moudleaicc.bean.AiccDepth_Model;

import java.util.ArrayList;

public class AiccDepthSellAdapter extends RecyclerView.Adapter<AiccDepthSellAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<AiccDepth_Model> sell_depths;

    public AiccDepthSellAdapter(Context mContext, ArrayList<AiccDepth_Model> sell_depths) {
        this.mContext = mContext;
        this.sell_depths = sell_depths;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acii_depth_sell, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        AiccDepth_Model model = sell_depths.get(position);

        // Status is set as text with no check, so a null status is shown as the word "null".
        holder.tv_position.setText("" + model.getStatus());
        // With "" in front, a null amount becomes "null", never empty, so it is the == null test
        // that shows "---" for a missing amount.
        if (TextUtils.isEmpty("" + model.getAmount()) || model.getAmount() == null) {
            holder.tv_amount.setText("---");
        } else {
            holder.tv_amount.setText("" + model.getAmount());
        }

        // A null price is shown as "---" in the same way.
        if (TextUtils.isEmpty("" + model.getPrice()) || model.getPrice() == null) {
            holder.tv_price.setText("---");
        } else {
            holder.tv_price.setText("" + model.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return sell_depths.size();
    }

    /**
     * Caches the row's TextViews so each bind only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_position;
        TextView tv_amount;
        TextView tv_price;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_position = view.findViewById(R.id.tv_position);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }
}
