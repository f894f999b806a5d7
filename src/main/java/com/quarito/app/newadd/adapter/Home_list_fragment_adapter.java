/*
 * Fills an AdapterView with market rows from a list of Index_Market, using the same row layout as
 * the home RecyclerView. Every item in the list gets a row, with no cap. This adapter attaches no
 * click handling. Each recycled view carries its Holder in the tag.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.Index_Market;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Home_list_fragment_adapter extends BaseAdapter {
    private ArrayList<Index_Market> arrayList = new ArrayList<>();
    private LayoutInflater mInflater;

    public Home_list_fragment_adapter(ArrayList<Index_Market> arrayList, Context context) {
        this.arrayList = arrayList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The new Holder is filled only when a view is inflated; for a recycled view it is
        // replaced by the one from the tag.
        Holder holder = new Holder();
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params in
            // item_home_fragment_list are not applied against the list.
            convertView = mInflater.inflate(R.layout.item_home_fragment_list, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_point_num = convertView.findViewById(R.id.tv_point_num);
            holder.tv_up_or_down = convertView.findViewById(R.id.tv_up_or_down);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.iv_mine = convertView.findViewById(R.id.iv_mine);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_name.setText("" + arrayList.get(position).getCoin_name());
        if (arrayList.get(position).getMining()) {
            holder.iv_mine.setVisibility(View.VISIBLE);
        } else {
            holder.iv_mine.setVisibility(View.GONE);
        }
        // No percent sign is added and no background colour is set, so the change cell keeps
        // whatever the layout gives it.
        holder.tv_up_or_down.setText("" + arrayList.get(position).getRose());

        holder.tv_time.setText("24h量 " + arrayList.get(position).getTotal());
        // The price is cut with ROUND_DOWN to getCnyDigit places. The converted value is price ×
        // priceCNY cut to two places, so 3 × 7.1234 = 21.3702 shows "21.37".
        holder.tv_point_num.setText("" + arrayList.get(position).getPrice().setScale(arrayList.get(position).getCnyDigit(), BigDecimal.ROUND_DOWN));
        BigDecimal Cny = arrayList.get(position).getPrice().multiply(arrayList.get(position).getPriceCNY());
        holder.tv_money.setText("" + Cny.setScale(2, BigDecimal.ROUND_DOWN));

        return convertView;
    }

    class Holder {
        TextView tv_name;
        TextView tv_money;
        TextView tv_point_num;
        TextView tv_up_or_down;
        TextView tv_time;
        ImageView iv_mine;
    }
}
