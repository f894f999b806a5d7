/*
 * Lists banks for a choice dialog. The row whose id equals the id passed to the constructor gets a
 * check icon, and every other row gets a gray icon. Rows reuse their view holder through the view
 * tag.
 */
package com.quarito.app.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.wallet.model.BankInfosModel;

import java.util.List;

public class ChoiceBankAdapter extends BaseAdapter {

    private Context context;
    private List<BankInfosModel> mList;
    private LayoutInflater inflater;
    /**
     * Id of the bank to mark. It is set only in the constructor, so marking another bank means
     * building a new adapter with a different id.
     */
    private int mBankID;


    public ChoiceBankAdapter(Context context, List<BankInfosModel> list, int bankid) {
        super();
        this.context = context;
        this.mList = list;
        this.mBankID = bankid;
        inflater = LayoutInflater.from(context);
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
        // The row index doubles as the item id, so ids follow positions and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_dialog_choice_bank, null);
            holder = new ViewHolder();

            holder.bankname = (TextView) convertView.findViewById(R.id.bank_choice);
            holder.mBankCheck = (ImageView) convertView.findViewById(R.id.bank_check);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankInfosModel model = mList.get(position);

        // Both branches set the icon, so a recycled row never keeps the previous bank's check
        // mark.
        if (model.getId() == mBankID) {
            holder.mBankCheck.setBackgroundResource(R.mipmap.icon_bank_check);
        } else {
            holder.mBankCheck.setBackgroundResource(R.mipmap.icon_bank_gray);
        }
        holder.bankname.setText(model.getBankName());

        return convertView;

    }

    class ViewHolder {
        TextView bankname;
        ImageView mBankCheck;
    }
}
