/*
 * Binds withdrawal records to rows showing order id, time, method, status, amount, fee, the
 * account's last four characters and the real name of the current user from UserInfoModel. A
 * cancel button is shown only while the status text lacks all three finished markers. Its clicks
 * go to the listener set with setOnCancelClickListener, together with the row position.
 */
package com.quarito.app.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.wallet.model.TiXianRecordInfo;

import java.util.List;

public class CrashingRecordAdapter extends BaseMyAdapter<TiXianRecordInfo> {

    public CrashingRecordAdapter(Context context, List<TiXianRecordInfo> list) {
        super(context, list);
    }

    /**
     * Receives cancel clicks. It is set through setOnCancelClickListener, which has to happen
     * before any cancel button is clicked.
     */
    private onCancelClickListener listener = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_crashing_record, null);
            hodler = new ViewHodler();
            hodler.orderid = (TextView) convertView.findViewById(R.id.crash_num);
            hodler.createTime = (TextView) convertView.findViewById(R.id.crash_time);
            hodler.txfs = (TextView) convertView.findViewById(R.id.text_txfs);
            hodler.statu = (TextView) convertView.findViewById(R.id.text_statue);
            hodler.money = (TextView) convertView.findViewById(R.id.crash_money);
            hodler.user = (TextView) convertView.findViewById(R.id.crash_people);
            hodler.fee = (TextView) convertView.findViewById(R.id.crash_counter_fee);
            hodler.account = (TextView) convertView.findViewById(R.id.crash_account);
            hodler.cancelorder = (TextView) convertView.findViewById(R.id.btn_cancel);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        TiXianRecordInfo info = getItem(position);

        hodler.orderid.setText(info.getM_orderid() + "");
        hodler.createTime.setText(info.getM_createTime());
        // A null bank name falls back to the text_bank_card string.
        hodler.txfs.setText(info.getM_bankName() == null ? mContext.getResources().getString(R.string.text_bank_card) : info.getM_bankName());
        String cstatu = info.getM_statu();
        // Status is a display string matched by substring: text containing "成功", "撤销" or "已经到账"
        // hides the cancel button, and any other text shows it.
        if (!cstatu.contains("成功") && !cstatu.contains("撤销") && !cstatu.contains("已经到账")) {
            hodler.cancelorder.setVisibility(View.VISIBLE);
        } else {
            hodler.cancelorder.setVisibility(View.GONE);
        }
        hodler.statu.setText(cstatu);
        hodler.money.setText(info.getM_amount() + "");
        // Every row shows the same name, taken from the logged-in user rather than from the
        // record.
        hodler.user.setText(UserInfoModel.getInstance().getM_userInfo().getM_realName());
        hodler.fee.setText(info.getM_fees() + "");
        // Keeps the last four characters. For example, account "6222000012345678" (length 16)
        // gives substring(12) = "5678", shown as 尾号（5678）. The account must have at least four
        // characters.
        hodler.account.setText("尾号（" + info.getM_account().substring(info.getM_account().length() - 4) + "）");
        // A new listener is set on each bind, so the captured position matches the item now shown
        // in a recycled row.
        hodler.cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onCancelClick(arg0, position);

            }
        });
        return convertView;
    }

    private class ViewHodler {
        TextView orderid;
        TextView createTime;
        TextView txfs;
        TextView statu;
        TextView money;
        TextView user;
        TextView fee;
        TextView account;
        TextView cancelorder;

    }

    public interface onCancelClickListener {
        public void onCancelClick(View v, int position);
    }

    public void setOnCancelClickListener(onCancelClickListener listener) {
        this.listener = listener;
    }

}
