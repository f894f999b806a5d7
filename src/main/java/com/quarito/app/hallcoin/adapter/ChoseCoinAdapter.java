/*
 * Adapter for a coin picker list. Each row reuses a holder stored in the row's tag, then shows the
 * coin's short name, its icon and a price made of the currency symbol plus the formatted last
 * price. Rows whose entry reports itself selected get the Main color and a visible check mark. All
 * other rows are white with the mark hidden.
 */
package com.quarito.app.hallcoin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.util.NUtil;

import java.util.List;

public class ChoseCoinAdapter extends BaseMyAdapter<HallCoinInfo> {


    /**
     * Holds the entry of the row being bound; each getView call overwrites it.
     */
    private HallCoinInfo data;

    public ChoseCoinAdapter(Context c, List<HallCoinInfo> l) {
        super(c, l);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        data=getItem(position);

        CoinItem view;
        // A new row is inflated and its holder attached as the tag only once. Recycled rows reuse
        // the holder, so later calls skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chose_coin, null);
            view = new CoinItem();
            view.m_isSelected = (ImageView) convertView.findViewById(R.id.trade_chose_coin_isSelected);
            view.m_Icon       = (ImageView) convertView.findViewById(R.id.trade_chose_coin_icon);
            view.m_Name       = (TextView) convertView.findViewById(R.id.trade_chose_coin_names);
            view.m_Price      = (TextView) convertView.findViewById(R.id.trade_chose_coin_price);
            convertView.setTag(view);
        } else {
            view = (CoinItem) convertView.getTag();
        }

        if (data.isM_isSelected()) {
            view.m_Name.setTextColor(mContext.getResources().getColor(R.color.Main));
            view.m_isSelected.setVisibility(View.VISIBLE);
            view.m_Name.setText(data.getShortname());
            // getLast() must not be null here, since doubleValue() is called on it.
            view.m_Price.setText(NUtil.getFBSymble()+String.format("%s", NUtil.getPriceStr(data.getLast().doubleValue())));
            view.m_Price.setTextColor(mContext.getResources().getColor(R.color.Main));
        } else {
            view.m_Name.setTextColor(mContext.getResources().getColor(R.color.white));
            // INVISIBLE, unlike GONE, keeps the mark's space, so names line up in selected and
            // unselected rows.
            view.m_isSelected.setVisibility(View.INVISIBLE);
            view.m_Name.setText(data.getShortname());
            view.m_Price.setText(NUtil.getFBSymble()+String.format("%s",NUtil.getPriceStr( data.getLast().doubleValue())));
            view.m_Price.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        ImageLoaderUtil.load(mContext,data.getM_url(),view.m_Icon,R.mipmap.btc);

        return convertView;
    }


    class CoinItem {
        private ImageView m_isSelected;//是否是选中；
        private ImageView m_Icon;     //Coin;
        private TextView  m_Name;     //Coin名字-Symbol;
        private TextView  m_Price;    //价格;

    }
}
