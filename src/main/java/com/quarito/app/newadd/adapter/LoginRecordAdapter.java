/*
 * Feeds login history records to a list view, one item_login_record row per record, showing the
 * formatted login time and the record's id. getCount, getItem and getView all read the list passed
 * to the constructor. getView builds a row and its holder only when no recycled row is offered,
 * and otherwise reuses the holder stored in the row's tag.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.LoginRecord;
import com.quarito.app.util.DateUtil;

import java.util.List;

public class LoginRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<LoginRecord> mList;

    public LoginRecordAdapter(Context context, List<LoginRecord> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Redraws from the list given to the constructor; the argument is not stored, so callers
     * change that same list before calling this.
     */
    public  void updateView(List<LoginRecord> list) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the row id.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // A new row is inflated only when the list view has none to recycle; a recycled row
        // carries its holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_login_record, null);
            hodler = new ViewHodler();
            hodler.logintime = (TextView) convertView.findViewById(R.id.login_time);
            hodler.loginip = (TextView) convertView.findViewById(R.id.login_ip);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        final LoginRecord itemInfo = mList.get(position);
        // DateUtil.stampToDate turns the record's time stamp into display text.
        hodler.logintime.setText(DateUtil.stampToDate(itemInfo.getTime()));
        // The record id goes into the view looked up as login_ip; appending "" makes it a string
        // for setText.
        hodler.loginip.setText(itemInfo.getId() + "");

        return convertView;
    }

    class ViewHodler {
        TextView logintime;
        TextView loginip;
    }

}
