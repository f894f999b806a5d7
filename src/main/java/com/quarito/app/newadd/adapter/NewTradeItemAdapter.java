/*
 * Fills a list of market coins, one item_kline_pop row each, showing the coin's short name
 * followed by 交易 (trade). getView inflates a row and caches its text view in a holder tag when no
 * row is offered for reuse, and otherwise reuses the tagged holder. The count and item lookups
 * read the list passed to the constructor.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.hallcoin.entry.HallCoinInfo;

import java.util.List;

public class NewTradeItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<HallCoinInfo> mList;
    /**
     * Overwritten on each getView call, so it holds only the item bound most recently.
     */
    private HallCoinInfo itemInfo;
    private LayoutInflater mInflater;

    public NewTradeItemAdapter(Context context, List<HallCoinInfo> coinlist) {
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
        // Layout inflation and the view lookup happen only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_kline_pop, null);
            coinView = new CoinView();
            coinView.coin_name = (TextView) convertView.findViewById(R.id.kline_coin_name);
            convertView.setTag(coinView);
        } else {
            coinView = (CoinView) convertView.getTag();
        }
        itemInfo = mList.get(position);
        // A short name of "LTC" shows as "LTC交易".
        coinView.coin_name.setText(itemInfo.getShortname() +  "交易");

        return convertView;
    }


    class CoinView {
        private TextView coin_name;
    }
}
