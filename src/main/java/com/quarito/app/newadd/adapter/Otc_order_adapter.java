/*
 * Shows the user's OTC orders and routes a tap on each one to a screen chosen by the order's
 * status. For pending or waiting orders, the screen also depends on the ad type and on whether the
 * logged-in user (from the UserInfoModel singleton) published the ad. Each row shows the
 * counterparty name, a status text, the amount with its currency, and the coin count with the coin
 * name. Every value passed on is converted with String.valueOf, so each receiving screen reads
 * string extras.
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
import com.quarito.app.newadd.activity.Otc_ad_appeal_Activity;
import com.quarito.app.newadd.activity.Otc_ad_cancel_Activity;
import com.quarito.app.newadd.activity.Otc_ad_complete_Activity;
import com.quarito.app.newadd.activity.Otc_ad_details_Activity;
import com.quarito.app.newadd.activity.Otc_ad_details_Sell_Activity;
import com.quarito.app.newadd.activity.Otc_ad_wait_Activity;
import com.quarito.app.newadd.activity.Otc_wait_details_Activity;
import com.quarito.app.newadd.model.Otc_Order_Model;
import com.quarito.app.rlfr.UserInfoModel;

import java.util.ArrayList;

public class Otc_order_adapter extends RecyclerView.Adapter<Otc_order_adapter.ItemViewHolder> {


    private int num = 10;

    private ArrayList<Otc_Order_Model> otc_order_models;
    private Context context;
    ItemOnClickLisener itemOnClickLisener;

    public Otc_order_adapter(int num, Context context) {
        this.num = num;
        this.context = context;
    }

    /**
     * Only this constructor supplies the list that onBindViewHolder and getItemCount read. With
     * the int constructor the list stays null.
     */
    public Otc_order_adapter(ArrayList<Otc_Order_Model> otc_order_models, Context context) {
        this.otc_order_models = otc_order_models;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Otc_Order_Model otc_order_model = otc_order_models.get(position);
        holder.otc_order_account.setText(otc_order_model.getUsername());
        holder.otc_order_state.setText(""+otc_order_model.getStatusStirng());
        // Builds the label resource, a space, the amount, a space and the currency name. For an
        // amount of 500 this gives label + " 500 " + currency.
        holder.otc_order_price.setText(context.getResources().getString(R.string.text_otc_order_amount)
                +" "+otc_order_model.getFamount()+" "+otc_order_model.getCurrencyName());
        // Shows the coin quantity followed by the coin name, separated by a space.
        holder.otc_order_type.setText(otc_order_model.getFcount()+" "+otc_order_model.getCoinName());


        // Status 0 to 4 each pick a branch, and any other status makes the tap do nothing. Inside
        // statuses 0 and 1, a type other than 0 or 1 also opens nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole order as string extras, using the same thirteen keys as the
                // status 2 branch below, so both screens get identical data.
                if (otc_order_model.getFstatus()==3){//若是订单状态为已取消
                    Intent intent = new Intent(context, Otc_ad_cancel_Activity.class);
                    intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                    intent.putExtra("amount", String.valueOf(otc_order_model.getFamount()));
                    intent.putExtra("count", String.valueOf(otc_order_model.getFcount()));
                    intent.putExtra("price", String.valueOf(otc_order_model.getFprice()));
                    intent.putExtra("num", String.valueOf(otc_order_model.getForderid()));
                    intent.putExtra("code", String.valueOf(otc_order_model.getFreference()));
                    intent.putExtra("time", String.valueOf(otc_order_model.getFcreatetime()));
                    intent.putExtra("account", String.valueOf(otc_order_model.getUsername()));
                    intent.putExtra("currency", String.valueOf(otc_order_model.getCurrencyName()));
                    intent.putExtra("coin", String.valueOf(otc_order_model.getCoinName()));
                    intent.putExtra("type", String.valueOf(otc_order_model.getFtype()));
                    intent.putExtra("uid", String.valueOf(otc_order_model.getFuserid()));  //买方的id
                    intent.putExtra("busId", String.valueOf(otc_order_model.getFbussinessid()));  //卖方的id
                    context.startActivity(intent);

                } else if (otc_order_model.getFstatus()==1){//若是订单状态为待支付
                    // Compares the logged-in uid with the publisher id. Tracing the four cases:
                    // the publisher of a sell ad and a non-publisher on a buy ad are both the
                    // selling side, and both reach Otc_ad_wait_Activity. The two buying-side cases
                    // reach Otc_wait_details_Activity. Only fid is passed on.
                    if (UserInfoModel.getInstance().getM_userInfo().getM_uid()==otc_order_model.getFbussinessid()){//如果发布者的id等于本人的id
                        //1为出售广告，0为购买广告
                        if (otc_order_model.getFtype()==1){//如果广告为出售广告
                            Intent intent = new Intent(context, Otc_ad_wait_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);

                        } else if (otc_order_model.getFtype()==0) {//如果广告为购买广告
                            Intent intent = new Intent(context, Otc_wait_details_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);
                        }

                    }else {//如果发布者的id不等于本人的id
                        if (otc_order_model.getFtype()==1){//如果广告为出售广告
                            Intent intent = new Intent(context, Otc_wait_details_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);

                        } else if (otc_order_model.getFtype()==0) {//如果广告为购买广告
                            Intent intent = new Intent(context, Otc_ad_wait_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);
                        }




                    }

                } else if (otc_order_model.getFstatus()==0){//若是订单状态为等待买家联系
                    // Uses the same side logic as status 1. The selling side (the publisher of a
                    // sell ad, or a non-publisher on a buy ad) opens Otc_ad_details_Activity, and
                    // the buying side opens Otc_ad_details_Sell_Activity. Only fid is passed on.
                    if (UserInfoModel.getInstance().getM_userInfo().getM_uid()==otc_order_model.getFbussinessid()){//如果发布者的id等于本人的id
                        //1为出售广告，0为购买广告
                        if (otc_order_model.getFtype()==1){//如果广告为出售广告
                            Intent intent = new Intent(context, Otc_ad_details_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);

                        } else if (otc_order_model.getFtype()==0) {//如果广告为购买广告
                            Intent intent = new Intent(context, Otc_ad_details_Sell_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);
                        }

                    }else {//如果发布者的id不等于本人的id
                        if (otc_order_model.getFtype()==1){//如果广告为出售广告
                            Intent intent = new Intent(context, Otc_ad_details_Sell_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);

                        } else if (otc_order_model.getFtype()==0) {//如果广告为购买广告
                            Intent intent = new Intent(context, Otc_ad_details_Activity.class);
                            intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                            context.startActivity(intent);
                        }

                    }

                }else if (otc_order_model.getFstatus()==2){//若是订单状态为已支付

                    // Carries the same thirteen extras as the cancelled branch, so both screens
                    // can be filled from the intent alone.
                    Intent intent = new Intent(context, Otc_ad_complete_Activity.class);
                    intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                    intent.putExtra("amount", String.valueOf(otc_order_model.getFamount()));
                    intent.putExtra("count", String.valueOf(otc_order_model.getFcount()));
                    intent.putExtra("price", String.valueOf(otc_order_model.getFprice()));
                    intent.putExtra("num", String.valueOf(otc_order_model.getForderid()));
                    intent.putExtra("code", String.valueOf(otc_order_model.getFreference()));
                    intent.putExtra("time", String.valueOf(otc_order_model.getFcreatetime()));
                    intent.putExtra("account", String.valueOf(otc_order_model.getUsername()));
                    intent.putExtra("currency", String.valueOf(otc_order_model.getCurrencyName()));
                    intent.putExtra("coin", String.valueOf(otc_order_model.getCoinName()));
                    intent.putExtra("type", String.valueOf(otc_order_model.getFtype()));
                    intent.putExtra("uid", String.valueOf(otc_order_model.getFuserid()));  //买方的id
                    intent.putExtra("busId", String.valueOf(otc_order_model.getFbussinessid()));  //卖方的id
                    context.startActivity(intent);

                }else if (otc_order_model.getFstatus()==4){//若是订单状态为申诉中

                    // An order under appeal passes only its fid, whichever side the user is on.
                    Intent intent = new Intent(context, Otc_ad_appeal_Activity.class);
                    intent.putExtra("fid", String.valueOf(otc_order_model.getFid()));
                    context.startActivity(intent);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return otc_order_models.size();
    }

    /**
     * Holds the four text views of one order row, found once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{


        //订单相关

        TextView otc_order_account;
        TextView otc_order_state;
        TextView otc_order_price;
        TextView otc_order_type;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            otc_order_account = itemView.findViewById(R.id.otc_order_account);
            otc_order_state = itemView.findViewById(R.id.otc_order_state);
            otc_order_price = itemView.findViewById(R.id.otc_order_price);
            otc_order_type = itemView.findViewById(R.id.otc_order_type);

        }
    }


    /**
     * Declares a callback taking an id and a position. This adapter keeps a field of this type,
     * but its own row taps start activities directly.
     */
    public interface ItemOnClickLisener {
        void Onclick(String id,int position);
    }
}
