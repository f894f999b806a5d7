/*
 * Shows up to ten market rows from a list of Index_Market in a RecyclerView. Each row has the
 * name, a mining badge, the percent change, 24h volume, the price and a converted value. Tapping a
 * row checks UserInfoModel at that moment. A logged-in user gets KLineActivity for that trade.
 * Otherwise the app shows a toast, resets the login state and opens LoginActivity. The list is
 * held by reference, so the owner's changes appear once it notifies the adapter.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Home_list_adapter extends RecyclerView.Adapter<Home_list_adapter.ItemViewHolder> {
    private ArrayList<Index_Market> arrayList = new ArrayList<>();
    private Context context;

    public Home_list_adapter(ArrayList<Index_Market> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_fragment_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        final Index_Market temp = arrayList.get(i);
        itemViewHolder.tv_name.setText("" + temp.getCoin_name());
        // The badge is shown or hidden on every bind because holders are reused across rows.
        if (temp.getMining()) {
            itemViewHolder.iv_mine.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.iv_mine.setVisibility(View.GONE);
        }
        itemViewHolder.tv_up_or_down.setText("" + temp.getRose() + "%");
        // A negative change gets a red background and zero or positive gets green. For example,
        // -1.2 shows "-1.2%" on red.
        if (temp.getRose().compareTo(BigDecimal.ZERO) < 0) {
            itemViewHolder.tv_up_or_down.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            itemViewHolder.tv_up_or_down.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        itemViewHolder.tv_time.setText(context.getResources().getString(R.string.market_24) + temp.getTotal());
        // The price is cut with ROUND_DOWN to getCnyDigit places, so 0.123456 with 4 places shows
        // 0.1234.
        itemViewHolder.tv_point_num.setText("" + temp.getPrice().setScale(temp.getCnyDigit(), BigDecimal.ROUND_DOWN));
        // The converted value is price times priceCNY, cut to two places. For example, 2.5 × 6.9 =
        // 17.25 shows "17.25", and 1.005 × 2 = 2.010 shows "2.01".
        BigDecimal Cny = temp.getPrice().multiply(temp.getPriceCNY());
        itemViewHolder.tv_money.setText("" + Cny.setScale(2, BigDecimal.ROUND_DOWN));

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read when the row is tapped, not when it is bound.
                if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                    Intent intent = new Intent(context, KLineActivity.class);
                    intent.putExtra("coinid", temp.getTradeId());
                    intent.putExtra("name", temp.getCoin_name());
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(context, context.getResources().getString(R.string.exit_tip));
                    // resetLogin runs before LoginActivity starts.
                    UserInfoModel.getInstance().resetLogin();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows at ten: 25 items show 10, and 7 items show 7. Items after index 9 are
        // never bound.
        if (arrayList.size() > 10) {
            return 10;
        } else {
            return arrayList.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_money;
        TextView tv_point_num;
        TextView tv_up_or_down;
        TextView tv_time;
        ImageView iv_mine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_point_num = itemView.findViewById(R.id.tv_point_num);
            tv_up_or_down = itemView.findViewById(R.id.tv_up_or_down);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_mine = itemView.findViewById(R.id.iv_mine);
        }
    }
}
