/*
 * Shows one trade order from the values passed in its starting Intent, and makes no network call.
 * The buy/sell type decides the label and which coin the fee is shown in. The match type decides
 * whether price, count and total are shown or replaced by "-". A numeric status code picks the
 * status text. Each amount is shown with its coin name appended.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.util.DateUtil;

public class Transaction_details_Activity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView order_detail_type,order_detail_time,order_detail_price;
    private TextView order_detail_count,order_total_count,order_detail_successcount;
    private TextView order_detail_fee,order_detail_status,order_detail_successamount;
    private TextView order_detail_avg;
    private TextView tv_stop_limit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        set_Bar_Bg(R.color.white);

        set_title_color(R.color.black);

        setBarTitle(getResources().getString(R.string.text_trade_detail));

        setBacklogo(R.mipmap.icon_arrow_left);


        initView();
    }

    private void initView(){
        order_detail_type=(TextView)findViewById(R.id.order_detail_type);
        order_detail_time=(TextView)findViewById(R.id.order_detail_time);
        order_detail_price=(TextView)findViewById(R.id.order_detail_price);
        order_detail_count=(TextView)findViewById(R.id.order_detail_count);
        order_total_count=(TextView)findViewById(R.id.order_total_count);
        order_detail_successcount=(TextView)findViewById(R.id.order_detail_successcount);
        order_detail_fee=(TextView)findViewById(R.id.order_detail_fee);
        order_detail_status=(TextView)findViewById(R.id.order_detail_status);
        order_detail_successamount=(TextView)findViewById(R.id.order_detail_successamount);
        order_detail_avg=(TextView)findViewById(R.id.order_detail_avg);
        tv_stop_limit=(TextView)findViewById(R.id.tv_stop_limit);

        // Defaults when an extra is absent: type 0 (shown as buy), status 5, matchtype 0 (price,
        // count and total all shown).
        int  type=getIntent().getIntExtra("type",0);
        String time=getIntent().getStringExtra("time");
        String price=getIntent().getStringExtra("price");
        String  buycoin=getIntent().getStringExtra("buycoin");
        String sellcoin=getIntent().getStringExtra("sellcoin");
        String count=getIntent().getStringExtra("count");
        String successcount=getIntent().getStringExtra("successcount");
        String fee=getIntent().getStringExtra("fee");
        int status=getIntent().getIntExtra("status",5);

        String successamount=getIntent().getStringExtra("successamount");
        String  last=getIntent().getStringExtra("last");
        String  amount=getIntent().getStringExtra("amount");

        String stopPrice=getIntent().getStringExtra("stopPrice");
        int   matchtype=getIntent().getIntExtra("matchtype",0);

        // Type 0 is shown as a buy, with the fee in sellcoin; any other type is shown as a sale,
        // with the fee in buycoin. The pair label is sellcoin/buycoin either way.
        if (type==0){
            order_detail_type.setText(getResources().getString(R.string.trade_detail_buy_text)+" "
                    +sellcoin+"/"+buycoin);
            order_detail_fee.setText(fee+sellcoin);
        }else{
            order_detail_type.setText(getResources().getString(R.string.trade_detail_sale_text)+" "
                    +sellcoin+"/"+buycoin);
            order_detail_fee.setText(fee+buycoin);
        }
        // The time extra is a timestamp string that DateUtil.stampToDate turns into display text.
        order_detail_time.setText(DateUtil.stampToDate(time));

        // With matchtype 1 the price is "-". A buy shows only the total amount, and a sale shows
        // only the count.
        if (matchtype==1){
            if (type==0){
                order_detail_price.setText("-");
                order_detail_count.setText("-");
                order_total_count.setText(amount+buycoin);
            }else {
                order_detail_price.setText("-");
                order_detail_count.setText(count+sellcoin);
                order_total_count.setText("-");
            }
        }else {
            order_detail_price.setText(price+buycoin);
            order_detail_count.setText(count+sellcoin);
            order_total_count.setText(amount+buycoin);
        }



        // The filled count, filled amount, average and stop price are shown whatever the type or
        // match type.
        order_detail_successcount.setText(successcount+sellcoin);
        order_detail_successamount.setText(successamount+buycoin);
        order_detail_avg.setText(last+buycoin);
        // Status 1 to 5 pick a text, and 4 and 5 share the same string. Any other value leaves the
        // view at its layout text.
        if (1==status){
            order_detail_status.setText(getResources().getString(R.string.trade_detail_entrust_current));
        }else if (2==status){
            order_detail_status.setText(getResources().getString(R.string.trade_bfcj));
        }else if (3==status){
            order_detail_status.setText(getResources().getString(R.string.trade_wqcj));
        }else if (4==status){
            order_detail_status.setText(getResources().getString(R.string.string_ycd));
        }else if (5==status){
            order_detail_status.setText(getResources().getString(R.string.string_ycd));
        }

        tv_stop_limit.setText(stopPrice+buycoin);
    }

    @Override
    public void onClick(View v) {

    }
}
