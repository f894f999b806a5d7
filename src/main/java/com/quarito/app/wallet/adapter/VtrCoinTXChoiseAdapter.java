/*
 * Shows virtual coin types for a withdrawal choice list. Each row has a selection marker, an icon
 * and the short name, with the name colored by the model's selected flag. Row views are recycled
 * through a holder stored as the view tag.
 */
package com.quarito.app.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.wallet.model.VirtulationTypesModel;

import java.util.List;

public class VtrCoinTXChoiseAdapter extends BaseMyAdapter<VirtulationTypesModel> {

    public VtrCoinTXChoiseAdapter(Context context, List<VirtulationTypesModel> list) {
        super(context, list);
    }

    class CoinItem {
        private ImageView m_isSelected;
        private ImageView m_Icon;
        private TextView m_Name;
        private TextView m_Price;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        CoinItem item = null;
        VirtulationTypesModel data = mList.get(position);
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_chose_coin, null);
            item = new CoinItem();
            item.m_isSelected = (ImageView) convertView.findViewById(R.id.trade_chose_coin_isSelected);
            item.m_Icon = (ImageView) convertView.findViewById(R.id.trade_chose_coin_icon);
            item.m_Name = (TextView) convertView.findViewById(R.id.trade_chose_coin_name);
            item.m_Price = (TextView) convertView.findViewById(R.id.trade_chose_coin_price);

            // Hidden once at inflate. No later code shows it again, so it stays hidden in recycled
            // rows.
            item.m_Price.setVisibility(View.GONE);

            convertView.setTag(item);
        } else {
            item = (CoinItem) convertView.getTag();
        }

        // Both branches set color, marker visibility and text, so a recycled row drops the
        // previous coin's selection.
        if (data.isM_isSelected()) {
            item.m_Name.setTextColor(mContext.getResources().getColor(R.color.Main));

            item.m_isSelected.setVisibility(View.VISIBLE);

            item.m_Name.setText(data.getShortName());
        } else {
            item.m_Name.setTextColor(mContext.getResources().getColor(R.color.white));
            item.m_isSelected.setVisibility(View.INVISIBLE);
            item.m_Name.setText(data.getShortName());
        }

        // The URL goes to ImageLoaderUtil as is, with no "" appended, so a null URL is passed
        // through as null.
        ImageLoaderUtil.load(mContext, data.getUrl(), item.m_Icon, R.mipmap.btc);
        return convertView;
    }

}
