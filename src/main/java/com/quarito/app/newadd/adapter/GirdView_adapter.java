/*
 * Supplies a grid with one text cell per string in the given list. It inflates
 * item_gridview_dialog and keeps a holder in each view's tag, so findViewById runs once per
 * inflated view.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;

import java.util.ArrayList;

public class GirdView_adapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> arrayList = new ArrayList<>();

    public GirdView_adapter(ArrayList<String> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn; getItem and getView still index the
        // list directly.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder mHolder;
        // On first use the view is inflated and its holder stored in the tag; a recycled view gets
        // its holder back from the tag.
        if (convertView == null) {
            mHolder = new holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_dialog, parent, false);
            mHolder.textView = convertView.findViewById(R.id.tv_text);
            convertView.setTag(mHolder);
        } else {
            mHolder = (holder) convertView.getTag();
        }
        mHolder.textView.setText(arrayList.get(position));
        return convertView;
    }

    class holder {
        TextView textView;
    }
}
