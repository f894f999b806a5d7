/*
 * Lists activity records from a list of HuoDongModel, one row each. A row shows the type, amount,
 * last-update time and a status string chosen from two resources by isFstate. Recycled views keep
 * their ViewHolder in the tag, so lookups run once per inflated view.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.HuoDongModel;

import java.util.List;

public class HuoDongAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    private List<HuoDongModel> coinmodel;
    private Context context;

    public HuoDongAdapter(Context context, List<HuoDongModel> coinmodel) {
        this.coinmodel = coinmodel;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coinmodel.size();
    }

    @Override
    public Object getItem(int position) {
        return coinmodel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params are not applied against
            // the list.
            convertView = mInflater.inflate(R.layout.item_huodong_record, null);
            vh = new ViewHolder();
            vh.type = (TextView) convertView.findViewById(R.id.text_activity_type);
            vh.num = (TextView) convertView.findViewById(R.id.text_activity_num);
            vh.statue = (TextView) convertView.findViewById(R.id.text_activity_statu);
            vh.time = (TextView) convertView.findViewById(R.id.text_activity_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Type, amount and time go to setText as the model returns them, without formatting.
        vh.type.setText(coinmodel.get(position).getFtype_s());
        vh.num.setText(coinmodel.get(position).getFamount());
        vh.time.setText(coinmodel.get(position).getFlastupdate());
        // true shows text_czm_dh and false shows text_czm_nodu. Both branches set text, so a
        // recycled row never keeps an old status.
        if (coinmodel.get(position).isFstate()) {
            vh.statue.setText(context.getResources().getString(R.string.text_czm_dh));
        } else {
            vh.statue.setText(context.getResources().getString(R.string.text_czm_nodu));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView type;
        private TextView num;
        private TextView statue;
        private TextView time;
    }
}
