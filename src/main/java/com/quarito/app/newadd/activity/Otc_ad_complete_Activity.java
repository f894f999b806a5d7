/*
 * Shows the summary screen for a completed OTC order, built only from string extras that the
 * starting Intent supplies, with no network call. initview reads the extras, fills the text views,
 * and shows the time as given or after conversion from a timestamp. It then compares the order
 * type and the uid or busId extra with the logged-in user's id and picks buy or sell wording for
 * the title and the two remark labels.
 */
package com.quarito.app.newadd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.DateUtil;

public class Otc_ad_complete_Activity extends BaseActivity implements View.OnClickListener {
    private TextView otc_order_cancel_amount;
    private TextView otc_order_cancel_price;
    private TextView otc_order_cancel_count;
    private TextView otc_order_cancel_num;
    private TextView otc_order_cancel_code;
    private TextView otc_order_cancel_time;
    private TextView otc_order_cancel_account;

    private TextView otc_complete_remark;
    private TextView otc_complete_type;

    private String fid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_ad_complete);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        initview();

    }
    private void initview() {
        // Every extra is read with getStringExtra, which returns null when the key is absent. A
        // missing display value prints as "null" in the text. A missing type, uid or busId fails
        // at the equals calls below, so callers must always send those three.
        String amount = getIntent().getStringExtra("amount");
        String count = getIntent().getStringExtra("count");
        String price = getIntent().getStringExtra("price");
        String num = getIntent().getStringExtra("num");
        String code = getIntent().getStringExtra("code");
        String time = getIntent().getStringExtra("time");
        String account = getIntent().getStringExtra("account");
        String currency = getIntent().getStringExtra("currency");
        String coin = getIntent().getStringExtra("coin");
        String type = getIntent().getStringExtra("type");
        String uid = getIntent().getStringExtra("uid");
        String busId = getIntent().getStringExtra("busId");
        otc_order_cancel_amount=findViewById(R.id.otc_order_cancel_amount);
        otc_order_cancel_price=findViewById(R.id.otc_order_cancel_price);
        otc_order_cancel_count=findViewById(R.id.otc_order_cancel_count);
        otc_order_cancel_num=findViewById(R.id.otc_order_cancel_num);
        otc_order_cancel_code=findViewById(R.id.otc_order_cancel_code);
        otc_order_cancel_time=findViewById(R.id.otc_order_cancel_time);
        otc_order_cancel_account=findViewById(R.id.otc_order_cancel_account);


        otc_complete_remark=findViewById(R.id.otc_complete_remark);
        otc_complete_type=findViewById(R.id.otc_complete_type);


        // Amount and currency are joined with no space, while price and count are separated by
        // spaces. For example, amount "100", currency "CNY", price "7.1" and coin "USDT" give
        // "100CNY", "7.1 CNY/USDT" and the count followed by " USDT".
        otc_order_cancel_amount.setText(amount+currency);
        otc_order_cancel_price.setText(price+" "+currency+"/"+coin);
        otc_order_cancel_count.setText(count+" "+coin);
        otc_order_cancel_num.setText(num);
        otc_order_cancel_code.setText(code);
        otc_order_cancel_account.setText(account);


        // The time extra may arrive either already formatted or as a timestamp. It is shown
        // unchanged when DateUtil.isValidDate accepts it, and otherwise passed through
        // DateUtil.stampToDate.
        otc_order_cancel_time.setText(DateUtil.isValidDate(time)?time:DateUtil.stampToDate(time));

        // Buy or sell wording depends on the order type and on whether the current user placed the order or owns the ad
        if(type.equals("0")&&uid.equals(UserInfoModel.getInstance().getM_userInfo().getM_uid()+"")){
            // The current user's id is turned into a String with +"" because uid and busId arrive
            // as string extras. Without that conversion, equals would compare a String with a
            // number and never match.
            setBarTitle(getResources().getText(R.string.text_from)+" "+account+" "+getResources().getText(R.string.trade_detail_buy_text)+" "+coin);
            otc_complete_remark.setText(getResources().getText(R.string.text_otc_complete)+" "+count+" "+coin);
            otc_complete_type.setText(getResources().getText(R.string.text_otc_order_account));

        }else if (type.equals("1")&&uid.equals(UserInfoModel.getInstance().getM_userInfo().getM_uid()+"")){
            setBarTitle(getResources().getText(R.string.text_otc_to)+" "+account+" "+getResources().getText(R.string.trade_detail_sale_text)+" "+coin);
            otc_complete_remark.setText(getResources().getString(R.string.string_otc_sell_complet)+" "+count+" "+coin);
            otc_complete_type.setText(getResources().getText(R.string.text_buyer));

        }else if (type.equals("0")&&busId.equals(UserInfoModel.getInstance().getM_userInfo().getM_uid()+"")){
            setBarTitle(getResources().getText(R.string.text_otc_to)+" "+account+" "+getResources().getText(R.string.trade_detail_sale_text)+" "+coin);
            otc_complete_remark.setText(getResources().getString(R.string.string_otc_sell_complet)+" "+count+" "+coin);
            otc_complete_type.setText(getResources().getText(R.string.text_buyer));

        }else if (type.equals("1")&&busId.equals(UserInfoModel.getInstance().getM_userInfo().getM_uid()+"")){
            // Same texts as the first branch. If type is neither "0" nor "1", or neither id
            // matches the user, no branch runs, and the title and both labels keep whatever the
            // layout sets.
            setBarTitle(getResources().getText(R.string.text_from)+" "+account+" "+getResources().getText(R.string.trade_detail_buy_text)+" "+coin);
            otc_complete_remark.setText(getResources().getText(R.string.text_otc_complete)+" "+count+" "+coin);
            otc_complete_type.setText(getResources().getText(R.string.text_otc_order_account));

        }


    }
    @Override
    public void onClick(View v) {

    }
}
