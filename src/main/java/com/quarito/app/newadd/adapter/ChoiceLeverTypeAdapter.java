/*
 * Lists ChargeCoinModel items by short name in item_choice_text rows, reusing a recycled row when
 * one is offered.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.newadd.model.ChargeCoinModel;

import java.util.List;

/**
 * Lever coin picker: one row per coin, showing its short name.
 */
public class ChoiceLeverTypeAdapter extends BaseMyAdapter<ChargeCoinModel> {

    public ChoiceLeverTypeAdapter(Context context, List<ChargeCoinModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the layout parameters in the
            // row XML apply.
            convertView = mInflater.inflate(R.layout.item_choice_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.choice_text)).setText(mList.get(position).getShortname());
        return convertView;
    }
}
