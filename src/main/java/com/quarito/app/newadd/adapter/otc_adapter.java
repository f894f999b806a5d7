/*
 * Lists OTC advertisements. Each row shows the advertiser's initial as an avatar, the nickname,
 * the trade count and completion rate from the OTC account, the price, the min–max limit with
 * currency, the remaining amount with coin name, and icons for the accepted payment methods. Each
 * payment icon is shown or removed on every bind, so recycled rows never carry over icons. Taps
 * go, with the row position, to the ItemOnClickLisener registered through setItemOnClickLisener.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.Advertise_Model;

import java.util.ArrayList;

public class otc_adapter extends RecyclerView.Adapter<otc_adapter.ItemViewHolder> {

    ItemOnClickLisener itemOnClickLisener;
    Context context;
    /**
     * The empty list created here is replaced by the one passed to the constructor, which is kept
     * by reference.
     */
    private ArrayList<Advertise_Model> advertise_models = new ArrayList<Advertise_Model>();
    public otc_adapter(Context context, ArrayList<Advertise_Model> advertise_models){
        this.context = context;
        this.advertise_models =advertise_models ;
    }
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_otc, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
          Advertise_Model model = advertise_models.get(position);
          // The avatar is the first character of the nickname, so a nickname starting with K shows
          // "K". The nickname must have at least one character, because substring(0,1) throws on
          // an empty string.
          holder.iv_avatar.setText(model.getNickName().substring(0,1));
          holder.otc_bussiness_name.setText(model.getNickName()+"");
          // Trade count and completion rate are read from the nested OTC account object of the ad.
          holder.otc_bussiness_num.setText(model.getfOtcAccount().getFtrades()+"");
          // The completion rate gets a percent sign appended, so 98.5 shows as "98.5%".
          holder.otc_bussiness_rate.setText(model.getfOtcAccount().getCompletioinrate()+"%");
          holder.otc_advertise_price.setText(model.getFprice()+"");
          // The limit reads min, dash, max, a space, then the currency, so 100, 5000 and CNY give
          // "100-5000 CNY".
          holder.otc_advertise_limit.setText(model.getFminnum()+"-"+model.getFmaxnum()+" "+model.getCurrencyName());
          holder.otc_advertise_amount.setText(model.getFleftcount()+" "+model.getFcoinName());

          // GONE removes the icon from the layout, so the icons that remain close up. Setting both
          // branches keeps recycled rows in step with their ad.
          if (model.isBank()){
              holder.otc_payment_bank.setVisibility(View.VISIBLE);
          }else{
              holder.otc_payment_bank.setVisibility(View.GONE);
          }

        if (model.isAli()){
            holder.otc_payment_ali.setVisibility(View.VISIBLE);
        }else{
            holder.otc_payment_ali.setVisibility(View.GONE);
        }

        if (model.isWechat()){
            holder.otc_payment_wechat.setVisibility(View.VISIBLE);

        }else{
            holder.otc_payment_wechat.setVisibility(View.GONE);

        }
          holder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                     // The first argument is always the literal text "id", so the receiver must
                     // use the position to find the ad.
                     itemOnClickLisener.Onclick("id",position);
              }
          });
    }


    @Override
    public int getItemCount() {
        return advertise_models.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

         /**
          * Although named like an image, this is a TextView that shows the nickname's initial.
          */
         TextView iv_avatar;
         ImageView otc_payment_bank,otc_payment_ali,otc_payment_wechat;
         TextView otc_bussiness_name;
         TextView otc_bussiness_num;
         TextView otc_bussiness_rate;
         TextView otc_advertise_price;
         TextView otc_advertise_limit;
         TextView otc_advertise_amount;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            otc_bussiness_name = (TextView) view.findViewById(R.id.otc_bussiness_name);
            otc_bussiness_num = (TextView) view.findViewById(R.id.otc_bussiness_num);
            otc_bussiness_rate = (TextView) view.findViewById(R.id.otc_bussiness_rate);
            otc_advertise_price = (TextView) view.findViewById(R.id.otc_advertise_price);
            otc_advertise_limit = (TextView) view.findViewById(R.id.otc_advertise_limit);
            otc_advertise_amount = (TextView) view.findViewById(R.id.otc_advertise_amount);
            otc_payment_bank = (ImageView) view.findViewById(R.id.otc_payment_bank);
            otc_payment_ali = (ImageView) view.findViewById(R.id.otc_payment_ali);
            otc_payment_wechat = (ImageView) view.findViewById(R.id.otc_payment_wechat);
            iv_avatar = (TextView) view.findViewById(R.id.iv_avatar);

        }
    }

    public void setItemOnClickLisener(ItemOnClickLisener itemOnClickLisener) {
        this.itemOnClickLisener = itemOnClickLisener;
    }

    /**
     * Receives a tapped row's position, together with a fixed id text.
     */
    public interface ItemOnClickLisener{
       void Onclick(String id,int position);
    }
}
