/*
 * Shows score records in a list, one row per record with its time, type and score. It relies on
 * BaseMyAdapter for the item list, getItem and mInflater, and reuses row views through the
 * view-holder pattern.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.newadd.model.ScoreRecord;

import java.util.List;

public class ScoreGetRecordAdapter extends BaseMyAdapter<ScoreRecord> {

    public ScoreGetRecordAdapter(Context context, List<ScoreRecord> data) {
        super(context, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view. Otherwise the holder
        // stored in the view's tag is reused, so findViewById runs once per row view.
        ViewHodler viewhodler =null;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_getscore_record,null);
            viewhodler = new ViewHodler();
            viewhodler.time =convertView.findViewById(R.id.text_time);
            viewhodler.type =convertView.findViewById(R.id.text_getscore_type);
            viewhodler.amount =convertView.findViewById(R.id.text_getscore_amount);
            convertView.setTag(viewhodler);
        }else{
            viewhodler = (ViewHodler) convertView.getTag();
        }

        ScoreRecord scoreRecord = getItem(position);
        viewhodler.time.setText(scoreRecord.getTime());
        viewhodler.type.setText(scoreRecord.getType());
        // The score always gets a plus sign in front, so a score of 5 shows as "+5".
        viewhodler.amount.setText("+"+scoreRecord.getScore());

        return convertView;
    }

    /**
     * Caches the three text views of a row so rebinding skips the lookups.
     */
    private class ViewHodler{
        TextView time,type,amount;
    }


}
