/*
 * Binds virtual coin withdrawal records to rows showing creation time, status, formatted amount,
 * fee and address. A cancel button appears while the status is not finished. Cancel clicks are
 * passed with the row position to the listener from setOnCancelClickListener, which has to be set
 * before any cancel button is pressed.
 */
package com.quarito.app.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.util.NUtil;
import com.quarito.app.wallet.entry.VtrCoinTXRecordInfo;

import java.util.List;

public class VtrCoinTXRecordAdapter extends BaseMyAdapter<VtrCoinTXRecordInfo> {


    public VtrCoinTXRecordAdapter(Context context, List<VtrCoinTXRecordInfo> list) {
        super(context, list);
    }

    private onCancelClickListener listener = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VtrCoinTXRecordCell cell = null;

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.cell_vtrcoin_txrecord, null);

            cell = new VtrCoinTXRecordCell();

            cell.m_createTime = (TextView) convertView.findViewById(R.id.create_time);
            cell.m_statue = (TextView) convertView.findViewById(R.id.statue);
            cell.m_amount = (TextView) convertView.findViewById(R.id.tx_amount);
            cell.m_fees = (TextView) convertView.findViewById(R.id.tx_fee);
            cell.m_addr = (TextView) convertView.findViewById(R.id.tx_addr);
            cell.cancelorder = (TextView) convertView.findViewById(R.id.btn_cancel);
            convertView.setTag(cell);
        } else {
            cell = (VtrCoinTXRecordCell) convertView.getTag();
        }
        VtrCoinTXRecordInfo info = getItem(position);
        cell.m_createTime.setText(info.getM_createTime());
        String statue = info.getM_statue();
        cell.m_statue.setText(statue);
        // The amount is turned into text first and then passed through NUtil.setFormate for
        // display.
        cell.m_amount.setText(NUtil.setFormate(info.getM_amount() + ""));
        // The "" prefix turns the fee into text, so a null fee shows as "null".
        cell.m_fees.setText("" + info.getM_fees());
        cell.m_addr.setText(info.getM_addr());

        // Set on every bind, so the captured position matches the item currently in a recycled
        // row.
        cell.cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onCancelClick(arg0, position);

            }
        });
        // Substring match on the displayed status: "成功", "撤销" or "已经到账" hides cancel, and anything
        // else shows it. Visibility is set in both branches because the row may be recycled.
        if (statue.contains("成功") || statue.contains("撤销") || statue.contains("已经到账")) {
            cell.cancelorder.setVisibility(View.GONE);
        } else {
            cell.cancelorder.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class VtrCoinTXRecordCell {
        TextView m_createTime;
        TextView m_statue;
        TextView m_amount;
        TextView m_fees;
        TextView m_addr;
        TextView cancelorder;
    }


    public interface onCancelClickListener {
        public void onCancelClick(View v, int position);
    }

    public void setOnCancelClickListener(onCancelClickListener listener) {
        this.listener = listener;
    }
}
