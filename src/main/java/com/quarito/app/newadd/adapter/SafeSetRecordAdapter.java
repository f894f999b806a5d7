/*
 * Lists security-setting records as item_safeset_record rows, each showing a formatted time, an IP
 * address and a type, with the row's views cached in a ViewHolder stored as its tag.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.SafeSetModel;
import com.quarito.app.util.DateUtil;
import com.quarito.app.util.StringUtil;

import java.util.List;

public class SafeSetRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount, getItem and getView read the caller's list.
     */
    private List<SafeSetModel> mList;
    private LayoutInflater inflater;

    public SafeSetRecordAdapter(Context context, List<SafeSetModel> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    public void updateView(List<SafeSetModel> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // A row is inflated only when none is recycled; otherwise its views come back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_safeset_record, null);
            hodler = new ViewHodler();
            hodler.time = (TextView) convertView.findViewById(R.id.text_time);
            hodler.loginip = (TextView) convertView.findViewById(R.id.text_login_ip);
            hodler.type = (TextView) convertView.findViewById(R.id.text_type);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        SafeSetModel model = mList.get(position);
        hodler.time.setText(DateUtil.stampToDate(model.getTime()));
        // An IP that StringUtil.isEmpty reports as empty sets empty text, so a recycled row drops
        // the previous IP. Any other value is shown as given.
        if (StringUtil.isEmpty(model.getIp())) {
            hodler.loginip.setText("");
        } else {
            hodler.loginip.setText(""+model.getIp());
        }
        // Concatenating with "" turns any type value into text, so a null type shows as null.
        hodler.type.setText(""+model.getType());
        return convertView;
    }

    class ViewHodler {
        TextView time;
        TextView loginip;
        TextView type;
    }
}
