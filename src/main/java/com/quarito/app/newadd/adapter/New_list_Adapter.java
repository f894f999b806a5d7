/*
 * Fills a RecyclerView with notice rows taken from a list the caller passes in. Each row shows a
 * centre-cropped image loaded by Glide, a title and the creation timestamp converted by DateUtil.
 * A tap on a row opens Notice_into_activity with the notice's id. The adapter keeps the caller's
 * list reference rather than a copy, so rows reflect what that list holds at bind time.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.Notice_into_activity;
import com.quarito.app.newadd.model.Notice_Model;
import com.quarito.app.util.DateUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class New_list_Adapter extends RecyclerView.Adapter<New_list_Adapter.ItemViewHolder> {

    Context context;
    /**
     * The empty list set here is always replaced by the constructor argument, so getItemCount
     * needs a non-null list from the caller.
     */
    private ArrayList<Notice_Model> notice_models = new ArrayList<>();

    public New_list_Adapter(Context context, ArrayList<Notice_Model> notice_models) {
        this.context = context;
        this.notice_models = notice_models;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Notice_Model temp = notice_models.get(position);

        // centerCrop fills the ImageView and trims any overflow. dontAnimate turns off Glide's
        // fade, so a recycled row swaps to its new image straight away.
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .dontAnimate();
        Glide.with(context)
                .load(temp.getIndexImage())
                .apply(options)
                .into(holder.iv_pic);
        holder.tv_title.setText(temp.getFtitle_sort());
        holder.tv_time.setText(DateUtil.stampToDate(temp.getFcreatedate()));

        // Each bind sets a new listener, which replaces the one a recycled row held, so a tap
        // always uses this row's temp.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Notice_into_activity.class);
                // The id is put as a String built by concatenation, so the receiving screen has to
                // read "id" as text and not through an int getter.
                String id = ""+temp.getFid();
                intent.putExtra("id",id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notice_models.size();
    }


    /**
     * Finds the three views once per inflated row, so binding does no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_time,tv_title;
        ImageView iv_pic;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_pic = itemView.findViewById(R.id.iv_pic);

        }


    }
}
