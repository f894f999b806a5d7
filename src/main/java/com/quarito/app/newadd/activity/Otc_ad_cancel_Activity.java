/*
 * Shows a read-only summary of an OTC order built from Intent string extras, with no network
 * request. initview copies amount, price, count, order number, code, time and account into text
 * views. It then chooses the bar title and the account label from the order type and from whether
 * the logged-in user's id equals the extra uid or busId.
 */
package com.quarito.app.newadd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.DateUtil;

public class Otc_ad_cancel_Activity extends BaseActivity implements View.OnClickListener {
    private TextView otc_order_cancel_amount, otc_order_cancel_price, otc_order_cancel_count, otc_order_cancel_num, otc_order_cancel_code, otc_order_cancel_time, otc_order_cancel_account;
    private String fid;
    private TextView tv_buyorsell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_ad_cancel);
        set_Bar_Bg(R.color.green);
        set_title_color(R.color.white);
        setBackShow(true);
        initview();
    }

    private void initview() {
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
        otc_order_cancel_amount = (TextView) findViewById(R.id.otc_order_cancel_amount);
        otc_order_cancel_price = (TextView) findViewById(R.id.otc_order_cancel_price);
        otc_order_cancel_count = (TextView) findViewById(R.id.otc_order_cancel_count);
        otc_order_cancel_num = (TextView) findViewById(R.id.otc_order_cancel_num);
        otc_order_cancel_code = (TextView) findViewById(R.id.otc_order_cancel_code);
        otc_order_cancel_time = (TextView) findViewById(R.id.otc_order_cancel_time);
        tv_buyorsell = (TextView) findViewById(R.id.tv_buyorsell);
        otc_order_cancel_account = (TextView) findViewById(R.id.otc_order_cancel_account);
        // Amount and currency are joined with no space (100 and CNY give 100CNY), while price
        // reads like 7.1 CNY/BTC.
        otc_order_cancel_amount.setText(amount + currency);
        otc_order_cancel_price.setText(price + " " + currency + "/" + coin);
        otc_order_cancel_count.setText(count + " " + coin);
        otc_order_cancel_num.setText(num);
        otc_order_cancel_code.setText(code);
        // A time that DateUtil.isValidDate accepts is shown as is. Anything else is treated as a
        // timestamp and converted with stampToDate.
        if (DateUtil.isValidDate(time)) {
            otc_order_cancel_time.setText(time);
        } else {
            otc_order_cancel_time.setText(DateUtil.stampToDate(time));
        }
        otc_order_cancel_account.setText(account);
        // Prefixing "" turns the current user's numeric id into a string so it can be compared
        // with the string extras. There are four cases. Type 0 with a matching uid uses text_from
        // and the buy text. Type 1 with a matching uid, and type 0 with a matching busId, use
        // text_otc_to with the sale text. Type 1 with a matching busId uses text_otc_to with the
        // buy text. When none match, no title or label is set here.
        if (type.equals("0") && uid.equals("" + UserInfoModel.getInstance().getM_userInfo().getM_uid())) {
            setBarTitle(getResources().getText(R.string.text_from) + " " + account + " " + getResources().getText(R.string.trade_detail_buy_text) + " " + coin);
            tv_buyorsell.setText(R.string.text_otc_order_account);
        } else if (type.equals("1") && uid.equals("" + UserInfoModel.getInstance().getM_userInfo().getM_uid())) {
            setBarTitle(getResources().getText(R.string.text_otc_to) + " " + account + " " + getResources().getText(R.string.trade_detail_sale_text) + " " + coin);
            tv_buyorsell.setText(R.string.text_otc_order_account_buy);
        } else if (type.equals("0") && busId.equals("" + UserInfoModel.getInstance().getM_userInfo().getM_uid())) {
            setBarTitle(getResources().getText(R.string.text_otc_to) + " " + account + " " + getResources().getText(R.string.trade_detail_sale_text) + " " + coin);
            tv_buyorsell.setText(R.string.text_otc_order_account_buy);
        } else if (type.equals("1") && busId.equals("" + UserInfoModel.getInstance().getM_userInfo().getM_uid())) {
            setBarTitle(getResources().getText(R.string.text_otc_to) + " " + account + " " + getResources().getText(R.string.trade_detail_buy_text) + " " + coin);
            tv_buyorsell.setText(R.string.text_otc_order_account);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
