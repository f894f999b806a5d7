/*
 * Fills a list of coin entries, one item_kline_pop row each, showing the coin's short name
 * followed by the label 提现 (withdraw). getView inflates a row and caches its single text view in a
 * holder tag, and recycled rows reuse that holder. The count and item lookups read the list passed
 * to the constructor.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.wallet.model.PropertyInfo;

import java.util.List;

/**
 * 币种适配器
 */
public class NewCoinCashAdapter extends BaseAdapter {
    private Context mContext;
    private List<PropertyInfo> mList;
    private LayoutInflater mInflater;
    /**
     * Overwritten on each getView call, so it holds the item bound most recently rather than any
     * particular row's item.
     */
    private PropertyInfo itemInfo;

    public NewCoinCashAdapter(Context context, List<PropertyInfo> coinlist) {
        mContext = context;
        mList = coinlist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinView coinView = null;
        // Inflating happens only when no recycled row is offered; otherwise the holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_kline_pop, null);
            coinView = new CoinView();
            coinView.coin_name = (TextView) convertView.findViewById(R.id.kline_coin_name);
            convertView.setTag(coinView);
        } else {
            coinView = (CoinView) convertView.getTag();
        }
        itemInfo = mList.get(position);
        // A short name of "BTC" shows as "BTC提现".
        coinView.coin_name.setText(itemInfo.getM_shortname() + "提现");

        return convertView;
    }


    class CoinView {
        private TextView coin_name;
    }
}
