/*
 * Fills a row of market tiles, each a third of the screen wide. A tile shows the coin name, the
 * percentage change, the price cut to the coin's display digits, and an approximate CNY value. At
 * most the first ten entries are shown. A negative change is drawn in red; zero or a rise is drawn
 * in green. Tapping a tile opens KLineActivity when the user is logged in. Otherwise it shows a
 * tip, resets the login state and opens LoginActivity.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BigGainAdapter extends RecyclerView.Adapter<BigGainAdapter.ItemViewHolder> {
    /**
     * The constructor replaces this empty list with the one it is given.
     */
    private ArrayList<Index_Market> arrayList = new ArrayList<>();
    private Context context;

    public BigGainAdapter(ArrayList<Index_Market> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_big_gain, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        final Index_Market temp = arrayList.get(i);
        // Each tile is a third of the screen width, so three fit across; a 1080-pixel screen gives
        // 360-pixel tiles.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemViewHolder.itemView.setLayoutParams(layoutParams);
        itemViewHolder.tv_name.setText(temp.getCoin_name() + "");
        itemViewHolder.tv_up_or_down.setText(temp.getRose() + "%");
        // ROUND_DOWN truncates toward zero to getCnyDigit places; with 2 digits, 1.23789 shows as
        // 1.23.
        itemViewHolder.tv_point_num.setText(temp.getPrice().setScale(temp.getCnyDigit(), BigDecimal.ROUND_DOWN)+"");

        // compareTo ignores scale, so 0.00 counts as zero. Only a strictly negative change turns
        // red.
        if (temp.getRose().compareTo(BigDecimal.ZERO) < 0) {
            itemViewHolder.tv_up_or_down.setTextColor(context.getResources().getColor(R.color.red));
            itemViewHolder.tv_point_num.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            itemViewHolder.tv_up_or_down.setTextColor(context.getResources().getColor(R.color.green));
            itemViewHolder.tv_point_num.setTextColor(context.getResources().getColor(R.color.green));
        }


        // Price times getPriceCNY, truncated to two places: 2.5 × 7.1234 = 17.8085, shown as
        // "≈17.80 CNY".
        BigDecimal money = temp.getPrice().multiply(temp.getPriceCNY());
        itemViewHolder.tv_money.setText("≈" + money.setScale(2, BigDecimal.ROUND_DOWN) + " " + "CNY");
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked at tap time, not bind time, so a session that ended after
                // binding still leads to the login screen.
                if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                    Intent intent = new Intent(context, KLineActivity.class);
                    intent.putExtra("coinid", temp.getTradeId());
                    intent.putExtra("name", temp.getCoin_name());
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(context, context.getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    Intent intent =new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at ten; with 25 entries only positions 0 to 9 are ever bound.
        if (arrayList.size() > 10) {
            return 10;
        } else {
            return arrayList.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_point_num;
        TextView tv_up_or_down;
        TextView tv_money;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_point_num = (TextView) itemView.findViewById(R.id.tv_point_num);
            tv_up_or_down = (TextView) itemView.findViewById(R.id.tv_up_or_down);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

}
