/*
 * Feeds a RecyclerView with market rows built from Index_Market, each showing name, price, change
 * percentage and a favourite star. Tapping a row reports the trade id and coin name to the
 * registered OnItemClickLisener, but only while the user is logged on. Tapping the star posts to
 * the addself endpoint through addSelf. A successful post flips the entry's isSelf flag, redraws
 * the list and fires OnCollectClick, so the listener must be set before either tap can happen.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class Quotes_detail_adapter extends RecyclerView.Adapter<Quotes_detail_adapter.ItemViewHolder> {

    /**
     * Held by reference, so addSelf writes the toggled flag into the caller's list.
     */
    private ArrayList<Index_Market> arrayList;
    private Context context;
    public Quotes_detail_adapter(ArrayList<Index_Market> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 获取view对象
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quotes_detail, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Index_Market temp = arrayList.get(position);
        // Rounds half-down to two places and appends a percent sign, so 1.235 becomes 1.23 and
        // 1.236 becomes 1.24. Negative values are red; zero and positive values are green.
        holder.tv_rose.setText(temp.getRose().setScale(2, BigDecimal.ROUND_HALF_DOWN) + "%");
        if (temp.getRose().compareTo(BigDecimal.ZERO) < 0) {
            holder.tv_rose.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tv_rose.setTextColor(context.getResources().getColor(R.color.green));
        }
        // The price is truncated to getCnyDigit() places rather than rounded, and is printed
        // without an exponent: 12.3456 with 2 digits shows 12.34.
        holder.tv_price.setText(temp.getPrice().setScale(temp.getCnyDigit(),RoundingMode.DOWN).toPlainString());
        holder.tv_name.setText(temp.getCoin_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()){
                    lisener.OnClick(temp.getTradeId()+"",temp.getCoin_name());
                }

            }
        });
        // Only 0 shows the empty star; any other value shows the filled one.
        if (temp.getIsSelf() == 0){
            holder.iv_is_self.setImageResource(R.mipmap.start_un_icon);
        }else{
            holder.iv_is_self.setImageResource(R.mipmap.start_icon);
        }
        holder.iv_is_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and the current flag are captured at bind time and handed to the
                // request.
                addSelf(position,temp.getTradeId(),temp.getIsSelf());
            }
        });
    }

    /**
     * The current flag decides the request. A flag of 1 sends type "1" and clears the favourite on
     * success; any other value sends type "0" and sets it. The TreeMap keeps the parameter keys in
     * sorted order.
     */
    private void addSelf(final int position, int trade_id, final int self) {

        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("tradeid", trade_id+"");
        if (self == 1){
            params.put("type","1");
        }else {
            params.put("type","0");
        }
        XRequest.requestApiPost("/app/v2/coin/addself", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                if (self == 1) {
                    ToastUtil.show(context, "取消收藏成功");
                    arrayList.get(position).setIsSelf(0);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.show(context, "收藏成功");
                    arrayList.get(position).setIsSelf(1);
                    notifyDataSetChanged();
                }
                lisener.OnCollectClick();
            }

            @Override
            public void onFailed(String s) {
                ToastUtil.show(context, s);
            }

            @Override
            public void needLogin() {
                // Opens the login screen and asks for a result with request code 10005.
                LoginUtil.goLoginActivityForResult(context, 10005);
            }
        });
    }

    /**
     * Stays null until SetOnItemClickLisener is called.
     */
    OnItemClickLisener lisener;
    public void SetOnItemClickLisener(OnItemClickLisener lisener){
        this.lisener = lisener;
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_price,tv_rose;
        ImageView iv_is_self;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_rose = (TextView) itemView.findViewById(R.id.tv_rose);
            iv_is_self = (ImageView) itemView.findViewById(R.id.iv_is_self);
        }
    }

    public interface OnItemClickLisener{
        public void OnClick(String id,String coin_name);

        void OnCollectClick();
    }

}
