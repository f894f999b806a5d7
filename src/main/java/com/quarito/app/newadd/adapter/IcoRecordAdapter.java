/*
 * Lists records from a list of IcoRecordModel, one row each. A row shows the user name, the coins
 * received with " XQG", the score, the time, and the supported amount to four decimals with "
 * BTC". A score of zero shows the fixed text "(待定)" instead. Recycled views keep their ViewHodler
 * in the tag, so findViewById runs once per inflated view.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.IcoRecordModel;
import com.quarito.app.wallet.model.RechargeRecordModel;

import java.util.List;

public class IcoRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<IcoRecordModel> mList;
    private onCancelClickListener listener = null;

    public IcoRecordAdapter(Context context, List<IcoRecordModel> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    public void updateView(List<RechargeRecordModel> list) {
        notifyDataSetChanged();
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
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ico_record, null);
            hodler = new ViewHodler();
            // Ids and fields pair as written: order_num holds support, text_czfs username,
            // text_statue getcoin, text_money getscore and text_time time.
            hodler.support = (TextView) convertView.findViewById(R.id.order_num);
            hodler.username = (TextView) convertView.findViewById(R.id.text_czfs);
            hodler.getcoin = (TextView) convertView.findViewById(R.id.text_statue);
            hodler.getscore = (TextView) convertView.findViewById(R.id.text_money);
            hodler.time = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        IcoRecordModel model = mList.get(position);
        hodler.username.setText("" + model.getUsername());
        hodler.getcoin.setText(model.getGetcoin() + " XQG");
        // Only a score of exactly 0 shows "(待定)"; any other value prints as returned.
        if (model.getGetscore() == 0) {
            hodler.getscore.setText("(待定)");
        } else {
            hodler.getscore.setText(model.getGetscore() + "");
        }

        hodler.time.setText("" + model.getTime());
        // The support amount goes through Double.valueOf and "%.4f", which rounds half-up to four
        // places, so 0.123456 prints "0.1235 BTC". The decimal separator follows the default
        // locale.
        hodler.support.setText(String.format("%.4f", Double.valueOf(model.getSupportnum())) + " BTC");
        return convertView;
    }

    /**
     * Callback type carrying the tapped view and its row position.
     */
    public interface onCancelClickListener {
        void onCancelClick(View view, int position);
    }

    public void setOnCancelClickListener(onCancelClickListener listener) {
        this.listener = listener;
    }


    class ViewHodler {
        TextView username;
        TextView support;
        TextView getcoin;
        TextView getscore;
        TextView time;
    }

}
