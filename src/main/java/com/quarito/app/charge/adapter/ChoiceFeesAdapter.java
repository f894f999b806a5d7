/*
 * Shows each fee choice as one text row, filling it with the choice's fee string through the base
 * adapter's list and inflater.
 */
package com.quarito.app.charge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.charge.model.FeesInfosModel;

import java.util.List;

/**
 * Fee picker: one row per fee choice, showing the fee.
 */
public class ChoiceFeesAdapter extends BaseMyAdapter<FeesInfosModel> {

    public ChoiceFeesAdapter(Context context, List<FeesInfosModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset. A new row is inflated against the
        // parent for its layout params but is not attached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choice_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.choice_text)).setText(mList.get(position).getFees());
        return convertView;
    }
}
