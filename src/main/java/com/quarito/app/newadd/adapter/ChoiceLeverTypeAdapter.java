package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.ChargeCoinModel;

import java.util.List;

/**
 * Lever coin picker: one row per coin, showing its short name.
 */
public class ChoiceLeverTypeAdapter extends BaseAdapter {

    private List<ChargeCoinModel> mList;
    private LayoutInflater inflater;

    public ChoiceLeverTypeAdapter(Context context, List<ChargeCoinModel> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.choice_text)).setText(mList.get(position).getShortname());
        return convertView;
    }
}
