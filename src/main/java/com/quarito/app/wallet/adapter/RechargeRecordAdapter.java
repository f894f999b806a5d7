/*
 * Binds recharge records to rows with order id, payment method, status, amount and time, plus a
 * cancel button while the record is unfinished. It extends BaseAdapter directly, keeping its own
 * list and inflater. Cancel clicks go, with the row position, to the listener set through
 * setOnCancelClickListener; without a listener the click does nothing.
 */
package com.quarito.app.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.util.StringUtil;
import com.quarito.app.wallet.model.RechargeRecordModel;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeRecordModel> mList;
    private LayoutInflater inflater;

    public RechargeRecordAdapter(Context context, List<RechargeRecordModel> list) {
        super();
        this.context = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only asks the list to redraw from mList. The list argument is not stored, so callers must
     * change the list object passed to the constructor before calling this.
     */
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
    public long getItemId(int position) {

        return position;
    }

    private onCancelClickListener listener = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recharge_record, null);
            hodler = new ViewHodler();
            hodler.ordernum = (TextView) convertView.findViewById(R.id.order_num);
            hodler.cztype = (TextView) convertView.findViewById(R.id.text_czfs);
            hodler.statue = (TextView) convertView.findViewById(R.id.text_statue);
            hodler.money = (TextView) convertView.findViewById(R.id.text_money);
            hodler.time = (TextView) convertView.findViewById(R.id.text_time);
            hodler.cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        RechargeRecordModel model = mList.get(position);

        hodler.ordernum.setText(model.getOrderid() + "");

        // An empty, null or literal "null" bank name shows a fixed bank transfer label instead.
        if (StringUtil.isEmpty(model.getBankName()) || model.getBankName() == null || model.getBankName().equals("null")) {
            hodler.cztype.setText("银行卡转账");

        } else {
            hodler.cztype.setText(model.getBankName() + "");
        }


        // A status containing "成功", "撤销" or "已经到账" counts as finished and hides cancel. Any other
        // text, including an empty one, shows the button.
        if (model.getStatu().contains("成功") || model.getStatu().contains("撤销") || model.getStatu().contains("已经到账")) {

            hodler.cancel.setVisibility(View.GONE);
        } else {
            hodler.cancel.setVisibility(View.VISIBLE);
        }

        hodler.statue.setText(model.getStatu());
        hodler.money.setText(model.getAmount() + "");
        hodler.time.setText(model.getTime() + "");

        // The listener is rebound on every getView, so the captured position follows a recycled
        // row to its new item.
        hodler.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check lets rows render and be clicked before any listener is set.
                if (listener != null) {
                    listener.onCancelClick(v, position);
                }

            }
        });

        return convertView;
    }

    class ViewHodler {
        TextView ordernum;
        TextView time;
        TextView cztype;
        TextView statue;
        TextView money;
        TextView cancel;

    }

    public interface onCancelClickListener {
        public void onCancelClick(View v, int position);
    }

    public void setOnCancelClickListener(onCancelClickListener listener) {
        this.listener = listener;
    }

}
