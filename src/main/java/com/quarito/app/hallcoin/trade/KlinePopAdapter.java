/*
 * Gives one row per HallCoinInfo in the list passed to BaseMyAdapter. It inflates item_kline_pop
 * only when no recycled row is offered, and sets the coin's short name as the row text.
 */
package com.quarito.app.hallcoin.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.hallcoin.entry.HallCoinInfo;

import java.util.List;

/**
 * Coin picker of the K-line screen's pop-up: one row per coin, labelled with its short name.
 */
public class KlinePopAdapter extends BaseMyAdapter<HallCoinInfo> {

    public KlinePopAdapter(Context context, List<HallCoinInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's layout width and height attributes in
            // item_kline_pop are not applied.
            convertView = mInflater.inflate(R.layout.item_kline_pop, null);
        }
        // A recycled row keeps its old view, so the text must be set on every call, not only after
        // inflating.
        TextView name = (TextView) convertView.findViewById(R.id.kline_coin_name);
        name.setText(getItem(position).getShortname());
        return convertView;
    }
}
