/*
 * Lists QuestionTypeModel items in item_choice_text rows, showing each item's getValue text and
 * reusing recycled rows.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.newadd.model.QuestionTypeModel;

import java.util.List;

/**
 * Question type picker: one row per type, showing its text.
 */
public class ChoiceQuestionAdapter extends BaseMyAdapter<QuestionTypeModel> {

    public ChoiceQuestionAdapter(Context context, List<QuestionTypeModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed so the row's XML layout parameters take effect; false leaves
            // adding the row to the list view.
            convertView = mInflater.inflate(R.layout.item_choice_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.choice_text)).setText(mList.get(position).getValue());
        return convertView;
    }
}
