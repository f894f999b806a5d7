/*
 * Binds charge records to list rows, reusing row views through a holder kept in the view tag so
 * findViewById runs only when a row is first inflated. Each call reads one ChargeCoinModel and
 * writes its time, amount, status, confirmation count and address as text.
 */
package com.quarito.app.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.wallet.model.ChargeCoinModel;

import java.util.List;

public class ChargeCoinRecordAdapter extends BaseMyAdapter<ChargeCoinModel> {
    // 充值记录

    public ChargeCoinRecordAdapter(Context context, List<ChargeCoinModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On recycling, the holder comes back from the tag set at inflate time, so the layout ids
        // are resolved once per row view.
        ViewHodler hodler = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_charge_coin_record, null);

            hodler = new ViewHodler();

            hodler.charge_time = (TextView) convertView.findViewById(R.id.charge_time);
            hodler.charge_coin_num = (TextView) convertView.findViewById(R.id.charge_coin_num);
            hodler.charge_statue = (TextView) convertView.findViewById(R.id.charge_statue);
            hodler.charge_address = (TextView) convertView.findViewById(R.id.charge_address);

            hodler.sure_num = (TextView) convertView.findViewById(R.id.text_sure_num);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        ChargeCoinModel model = getItem(position);

        // Concatenating with "" turns a null time into the text "null" instead of passing null to
        // setText.
        hodler.charge_time.setText(model.getLastUpdateTime() + "");
        hodler.charge_coin_num.setText(model.getAmount()+"");
        mContext.getResources().getString(R.string.text_charge_sucess);

        String statu = model.getStatus();

        // A null confirmation count shows "0"; any other value is printed through string
        // concatenation.
        hodler.sure_num.setText(model.getFconfirmations() == null ? "0" : model.getFconfirmations() + "");


        hodler.charge_statue.setText(statu);
        hodler.charge_address.setText("" + model.getRechargeVirtualAddress());

        return convertView;
    }

    private class ViewHodler {
        TextView charge_time;
        TextView charge_coin_num;
        TextView charge_statue;
        TextView sure_num;
        TextView charge_address;
    }

}
