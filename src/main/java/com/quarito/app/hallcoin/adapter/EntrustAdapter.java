/*
 * Adapter for open trade orders, each row with a cancel button. For every row it fills the type,
 * date, order price, order count, order total, filled count, average price and fee from a
 * TradeOrderInfo, reusing row views through a holder kept in the tag. Tapping the button shows a
 * canceling toast and passes the order id to the TradePresenter given at construction. The status
 * text is hidden in this list.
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
import com.quarito.app.hallcoin.trade.TradePresenter;
import com.quarito.app.newadd.model.CoinBaseMessageModel;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.util.List;

public class EntrustAdapter extends BaseMyAdapter<TradeOrderInfo> {

    /**
     * Set once in the constructor and used by every row's cancel button.
     */
    private TradePresenter tradePresenter;
    public EntrustAdapter(Context c, List<TradeOrderInfo> l, TradePresenter tradePresenter){
        super(c,l);
        this.tradePresenter = tradePresenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItemView view;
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
        } else {
            view = (ListItemView)convertView.getTag();
        }
        final TradeOrderInfo info = getItem(position);
        // Entrust type 1 is shown as a sell in green; any other value is shown as a buy in the
        // Main color.
        if(info.getM_fentrustType() ==1){
            view.m_type.setText(mContext.getResources().getText(R.string.trade_detail_sale_text));
            view.m_type.setTextColor(mContext.getResources().getColor(R.color.green));
            // Shows the fee with four decimals. String.format without a locale uses the device
            // default, so 0.5 may appear as 0.5000 or 0,5000.
            view.fee.setText(String.format("%.4f", info.getFee()));
            // For sells, the fee label gets a fixed (￥) suffix, but only when the coin has a known
            // symbol; when the symbol is empty the label is not set here.
            if(!StringUtil.isEmpty(CoinBaseMessageModel.getSymbol(info.getCoinid()))){
                view.feeset.setText(mContext.getResources().getString(R.string.wallet_fees)
                + "(￥)");
            }
        }else{
            view.m_type.setText(mContext.getResources().getText(R.string.trade_detail_buy_text));
            view.m_type.setTextColor(mContext.getResources().getColor(R.color.Main));
            view.fee.setText(String.format("%.4f", info.getFee()));
            // Buys show the coin's own symbol in the fee label: symbol BTC gives the label text
            // followed by (BTC).
            if(!StringUtil.isEmpty(CoinBaseMessageModel.getSymbol(info.getCoinid()))){
                view.feeset.setText(mContext.getResources().getString(R.string.wallet_fees)
                        + "("+ CoinBaseMessageModel.getSymbol(info.getCoinid())+")");
            }
        }
        // A new listener is set on every bind, so a recycled row cancels the order it now shows.
        // info is final so the inner class can capture it.
        view.m_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(mContext,  mContext.getResources().getString(R.string.canceling) );
                tradePresenter.requestCancelEntrustV(info.getM_id());
            }
        });



        view.m_date.setText(info.getM_time());
        // INVISIBLE hides the status slot for open orders but keeps its space.
        view.m_state.setVisibility(View.INVISIBLE);
        view.m_label_1.setText(mContext.getResources().getText(R.string.trade_trust_price));
        view.m_content_1.setText(""+String.format("%.4f",info.getM_prize()));
        view.m_label_2.setText(mContext.getResources().getText(R.string.trade_trust_num));
        view.m_content_2.setText(String.format("%s", NUtil.getMountStr(info.getM_count())));
        view.m_label_3.setText(mContext.getResources().getText(R.string.trade_trust_total));
        // The total is computed here as price times count: price 2.5 and count 4 pass 10.0 to
        // NUtil.getPriceStrs.
        view.m_content_3.setText(NUtil.getPriceStrs(info.getM_prize() * info.getM_count()));
        view.m_label_4.setText(mContext.getResources().getText(R.string.trade_deal_num));
        // Filled count, shown under the deal-number label.
        view.m_content_4.setText(NUtil.getMountStr(info.getM_scount()));
        view.averageprice.setText(String.format("%.4f",info.getAverageprice()));
        return convertView;
    }


    /**
     * Holder created once per inflated row and kept in its tag; its ids come from
     * item_trade_order, the layout the history adapter also uses.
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
