/*
 * Binds BankListModel rows to the sliding item layout, showing bank name, owner, a masked card
 * number, and an icon and card background picked by matching text in the bank name. It keeps the
 * caller's list by reference, so it shows whatever the owning activity adds or clears once
 * notifyDataSetChanged is called. Each row's right-hand panel is sized to the width given at
 * construction, and taps on it are passed with the row position to the listener set through
 * setOnRightItemClickListener.
 */
package com.quarito.app.charge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.charge.model.BankListModel;
import com.quarito.app.util.StringUtil;

import java.util.List;

public class BankMsgListAdapter extends BaseAdapter {

    private Context context;
    private List<BankListModel> mList;
    private LayoutInflater inflater;
    /**
     * Width in pixels of the hidden right panel, supplied by the list view so the panel fills the
     * slide distance.
     */
    private int mRightWidth = 0;
    /**
     * Stays null until a listener is set, and right-panel taps are ignored while it is null.
     */
    private onRightItemClickListener mListener = null;

    public BankMsgListAdapter(Context ctx, List<BankListModel> list, int rightWidth) {
        context = ctx;
        mList = list;
        mRightWidth = rightWidth;
        inflater = LayoutInflater.from(ctx);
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
        // The id is just the position, not the card's fid.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered; the looked-up child views are
        // cached in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_bank_list_slide, null);
            holder = new ViewHolder();
            holder.mBankIcon = (ImageView) convertView
                    .findViewById(R.id.bank_icon);
            holder.mBankName = (TextView) convertView
                    .findViewById(R.id.bank_name);
            holder.mOwnerName = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.mCardNum = (TextView) convertView
                    .findViewById(R.id.card_num);
            holder.mContainer = (LinearLayout) convertView.findViewById(R.id.bank_item_container);
            holder.mRightLay = (RelativeLayout) convertView.findViewById(R.id.item_right);
            holder.mLeftLay = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.mDelete = (TextView) convertView.findViewById(R.id.item_right_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BankListModel item = mList.get(position);
        holder.mBankName.setText(item.getBankname());
        holder.mOwnerName.setText(item.getUsername());
        String cardNum = item.getCardnum();
        // Only numbers of five or more characters are masked, keeping the last four: for example
        // "6222020200012345678" becomes "**** **** **** 5678". Shorter or empty numbers skip this
        // block and set no text.
        if (!StringUtil.isEmpty(cardNum) && cardNum.length() >= 5) {
            cardNum = cardNum.substring(cardNum.length() - 4);
            cardNum = "**** **** **** " + cardNum;
            holder.mCardNum.setText("" + cardNum);
        }

        // 根据银行名字设置银行卡的logo或者底色
        String bankName = item.getBankname();
        if (bankName.contains("宁波")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_nbcb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_nbcb);
        } else if (bankName.contains("东亚银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_bea);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_bea);
        } else if (bankName.contains("兴业银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_cib);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_cib);
        } else if (bankName.contains("shb")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_shb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_shb);
        } else if (bankName.contains("邮政")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_psbc);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_psbc);
        } else if (bankName.contains("平安")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_pab);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_pab);
        } else if (bankName.contains("bjb")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_bjb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_bjb);
        } else if (bankName.contains("中信")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_cncb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_cncb);
        } else if (bankName.contains("广发")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_cgb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_cgb);
        } else if (bankName.contains("浦发")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_spdb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_spdb);
        } else if (bankName.contains("民生")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_cmsb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_cmsb);
        } else if (bankName.contains("华夏")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_hxb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_hxb);
        } else if (bankName.contains("光大")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_ceb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_ceb);
        } else if (bankName.contains("招商银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_cmb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_cmb);
        } else if (bankName.contains("交通银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_comm);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_comm);
        } else if (bankName.contains("建设银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_ccb);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_ccb);
        } else if (bankName.contains("中国银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_boc);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_boc);
        } else if (bankName.contains("农业银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_abc);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_abc);
        } else if (bankName.contains("工商银行")) {
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_icbc);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_icbc);
        } else {
            // Names matching no branch get the default icon but the same card background as the
            // 工商银行 branch.
            holder.mBankIcon.setBackgroundResource(R.mipmap.icon_bank_defalut);
            holder.mContainer.setBackgroundResource(R.drawable.bg_bank_icbc);
        }
        
        // Layout params are set on every bind so recycled rows also get a right panel exactly
        // mRightWidth wide and full row height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.mRightLay.setLayoutParams(params);
        // The click listener is replaced on every bind, so a recycled view reports the position it
        // is showing now, not the one it was inflated for.
        holder.mRightLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row so getView avoids repeated findViewById calls on recycled
     * views.
     */
    class ViewHolder {
        ImageView mBankIcon;
        TextView mBankName;
        TextView mOwnerName;
        TextView mCardNum;
        LinearLayout mContainer;
        RelativeLayout mRightLay;
        RelativeLayout mLeftLay;
        TextView mDelete;
    }

    /**
     * 设置右侧item的onClick监听器
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        // Only one listener is kept; a later call replaces the earlier one, and passing null turns
        // off the right-panel callback.
        mListener = listener;
    }

    /**
     * Called with the tapped panel view and the row's adapter position, which is also its index in
     * the shared list.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

}
