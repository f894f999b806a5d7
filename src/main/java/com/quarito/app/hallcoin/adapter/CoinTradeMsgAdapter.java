/*
 * Adapter that lists coins with one line of trade data each. The line holds the name, then the
 * current-price label and the last price, then " / ", then the deal-count label and the volume
 * formatted by NUtil.getMountDouble. Row views are reused through a holder kept in the tag.
 */
package com.quarito.app.hallcoin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.util.NUtil;

import java.util.List;

public class CoinTradeMsgAdapter extends BaseMyAdapter<HallCoinInfo> {

    public CoinTradeMsgAdapter(Context c, List<HallCoinInfo> l) {
        super(c, l);
    }

    private HallCoinInfo itemInfo;


    @Override
    public long getItemId(int id) {
        return mList.get(id).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        itemInfo = mList.get(position);
        CoinView view;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coin_trade_msg, null);
            view = new CoinView();
            view.coinname=   (TextView) convertView.findViewById(R.id.coinname);
            view.coinprizeamount = (TextView) convertView.findViewById(R.id.coin_prize_amount);
            convertView.setTag(view);
        } else {
            view = (CoinView) convertView.getTag();
        }

        view.coinname.setText(itemInfo.getName());
        // The last price is appended as is, with no number formatting. The volume must be non-null
        // because doubleValue() is called on it.
        view.coinprizeamount.setText(mContext.getResources().getString(R.string.string_current_prize)+" "+itemInfo.getLast()
               +" / "+ mContext.getResources().getString(R.string.trade_deal_num)+" "+ NUtil.getMountDouble(itemInfo.getVol().doubleValue()));
        return convertView;
    }

    class CoinView {
        private TextView coinname;//coin名称
        private TextView coinprizeamount;//Coin 当前价格，成交量

    }



}
