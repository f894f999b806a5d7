/*
 * Fills a list of chargeable coins, one item_kline_pop row each, showing the coin's short name
 * followed by a caller-supplied suffix. getView builds a row and holder once and reuses it for
 * recycled rows. The count, item lookups and item ids all read the list given to the constructor.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.ChargeCoinModel;

import java.util.List;

public class NewCoinChargeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChargeCoinModel> mList;
    /**
     * Overwritten on each getView call, so it reflects only the most recently bound item.
     */
    ChargeCoinModel itemInfo;
    private LayoutInflater mInflater;
    /**
     * Appended to every name, so the same layout can label rows for different actions chosen by
     * the caller.
     */
    private String suffix;

    public NewCoinChargeAdapter(Context context, List<ChargeCoinModel> coinlist, String suffix) {
        mContext = context;
        mList = coinlist;
        this.suffix = suffix;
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
        // Unlike the sibling adapters, the row id comes from the model's own id rather than its
        // position.
        return mList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinView coinView = null;
        // A new row is inflated only when none is offered for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_kline_pop, null);
            coinView = new CoinView();
            coinView.coin_name = (TextView) convertView.findViewById(R.id.kline_coin_name);
            convertView.setTag(coinView);
        } else {
            coinView = (CoinView) convertView.getTag();
        }
        itemInfo = mList.get(position);
        // A short name of "ETH" with a suffix of " deposit" shows as "ETH deposit".
        coinView.coin_name.setText(itemInfo.getShortname() + suffix);

        return convertView;
    }


    class CoinView {
        private TextView coin_name;
    }
}
