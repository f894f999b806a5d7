/*
 * Adapter for past trade orders, read-only. It uses the same row layout as the open-order list but
 * hides the action button and shows each order's status text. Each row gets the type, date, order
 * price, order count, filled total from the success amount, filled count, average price and fee,
 * and row views are reused through a holder kept in the tag. Sell and buy rows differ in color and
 * in how the fee label is built.
 */
package com.quarito.app.hallcoin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.hallcoin.entry.TradeOrderInfo;
import com.quarito.app.newadd.model.CoinBaseMessageModel;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;

import java.util.List;

public class HistoryAdapter extends BaseMyAdapter<TradeOrderInfo> {

    public HistoryAdapter(Context c, List<TradeOrderInfo> l){
        super(c,l);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView view;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_trade_order, null);
            view = new ListItemView();
            view.m_type = (TextView)convertView.findViewById( R.id.trade_detail_order_type );
            view.m_date = (TextView)convertView.findViewById(R.id.trade_detail_order_date);
            view.m_state = (TextView)convertView.findViewById(R.id.trade_detail_order_state);
            view.m_opt = (Button)convertView.findViewById(R.id.trade_detail_order_option);

            view.m_label_1 = (TextView)convertView.findViewById( R.id.trade_detail_order_trust_price_label );
            view.m_content_1 = (TextView)convertView.findViewById(R.id.trade_detail_order_trust_price);
            view.m_label_2 = (TextView)convertView.findViewById( R.id.trade_detail_order_average_label );
            view.m_content_2 = (TextView)convertView.findViewById(R.id.trade_detail_order_average_price);
            view.m_label_3 = (TextView)convertView.findViewById( R.id.trade_detail_order_trust_num_label );
            view.m_content_3 = (TextView)convertView.findViewById(R.id.trade_detail_order_trust_num);
            view.m_label_4 = (TextView)convertView.findViewById( R.id.trade_detail_order_num_label );
            view.m_content_4 = (TextView)convertView.findViewById(R.id.trade_detail_order_num);

            view.averageprice = (TextView)convertView.findViewById(R.id.trade_detail_order_average_pc);

            view.fee = (TextView)convertView.findViewById(R.id.trade_detail_order_fee_num);
            view.feeset = (TextView)convertView.findViewById(R.id.trade_fee_set);
            convertView.setTag(view);
        }else {
            view = (ListItemView)convertView.getTag();
        }

        TradeOrderInfo info = getItem(position);
        // When getItem returns null, the row's views are left unchanged and the row is returned as
        // it is.
        if (info!= null){
            // Entrust type 1 is a sell, shown in green; every other value is a buy in the Main
            // color.
            if(info.getM_fentrustType() ==1){
                view.m_type.setText(mContext.getResources().getText(R.string.trade_detail_sale_text));
                view.m_type.setTextColor(mContext.getResources().getColor(R.color.green));
                view.fee.setText(String.format("%.4f", info.getFee()));
                // Sell rows always get the fixed (￥) suffix, whatever the coin.
                view.feeset.setText(mContext.getResources().getString(R.string.wallet_fees)
                        + "(￥)");

            }else{
                view.m_type.setText(mContext.getResources().getText(R.string.trade_detail_buy_text));
                view.m_type.setTextColor(mContext.getResources().getColor(R.color.Main));
                view.fee.setText(String.format("%.4f", info.getFee()));
                // Buy rows append the coin symbol when one is known, such as (BTC), and otherwise
                // set the plain fee label, so the label is always rewritten when a row is reused.
                if(!StringUtil.isEmpty(CoinBaseMessageModel.getSymbol(info.getCoinid()))){
                    view.feeset.setText(mContext.getResources().getString(R.string.wallet_fees)
                            + "("+ CoinBaseMessageModel.getSymbol(info.getCoinid())+")");
                } else{
                    view.feeset.setText(mContext.getResources().getString(R.string.wallet_fees) );
                }

            }
            view.m_date.setText(info.getM_time());
            // INVISIBLE hides the cancel button of the shared layout but keeps its space.
            view.m_opt.setVisibility(View.INVISIBLE);
            view.m_state.setText("");
            view.m_state.setText( info.getM_status() );
            view.m_label_1.setText(mContext.getResources().getText(R.string.trade_trust_price));
            // Prices here go through NUtil.getFBStr instead of the fixed four-decimal format used
            // in the open-order list.
            view.m_content_1.setText(String.format("%s", NUtil.getFBStr(info.getM_prize())));
            view.m_label_2.setText(mContext.getResources().getText(R.string.trade_trust_num));
            view.m_content_2.setText(String.format("%s", NUtil.getMountStr(info.getM_count())));
            view.m_label_3.setText(mContext.getResources().getText(R.string.trade_deal_total));
            // The total shown is the success amount reported for the order, not price times count
            // as in the open-order list.
            view.m_content_3.setText(String.format("%s", NUtil.getFBStr(info.getM_successAmount())));
            view.m_label_4.setText(mContext.getResources().getText(R.string.trade_deal_num));
            view.m_content_4.setText(String.format("%s", NUtil.getMountStr(info.getM_scount())));
            // Average price with four decimals in the device default locale, so 3.5 shows as
            // 3.5000.
            view.averageprice.setText(String.format("%.4f", info.getAverageprice()));

           }

        return convertView;
    }

    /**
     * Holder created once per inflated row and stored in its tag; its fields match the ids of
     * item_trade_order.
     */
    final class ListItemView{
        private TextView m_type;
        private TextView m_date;
        private TextView m_state;
        private Button m_opt;
        private TextView m_label_1;
        private TextView m_content_1;
        private TextView m_label_2;
        private TextView m_content_2;
        private TextView m_label_3;
        private TextView m_content_3;
        private TextView m_label_4;
        private TextView m_content_4;
        private TextView averageprice;
        private TextView fee;
        private TextView  feeset;
    }
}
