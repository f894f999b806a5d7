/*
 * Supplies list-view rows for LeverApplyModel items through BaseMyAdapter, whose inflater and
 * getItem this class relies on. getView inflates item_lever_apply when no recycled row is offered
 * and looks up its seven controls into a holder stored as the row's tag. When a row comes back for
 * reuse, that tag is read back instead of searching the layout again.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.newadd.model.LeverApplyModel;

import java.util.List;

public class LeverApplyAdapter extends BaseMyAdapter<LeverApplyModel> {

    public LeverApplyAdapter(Context context, List<LeverApplyModel> mList) {
        // The context and list go to the base adapter, which backs the inherited mInflater and
        // getItem used in getView.
        super(context, mList);
    }

    /**
     * 获取View
     *
     * @param position    获取View的位置
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // A null convertView means there is no row to recycle, so one is built and its holder
        // cached as the tag; otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lever_apply, null);
            hodler = new ViewHodler();
            hodler.type = (TextView) convertView.findViewById(R.id.lever_type);
            hodler.time = (TextView) convertView.findViewById(R.id.lever_time);
            hodler.statue = (TextView) convertView.findViewById(R.id.return_status);
            // The return control is cast to Button but kept in a TextView field, which holds
            // because Button extends TextView.
            hodler.toreturn = (Button) convertView.findViewById(R.id.lever_return);
            hodler.yhze = (TextView) convertView.findViewById(R.id.lever_should_return);
            hodler.fee = (TextView) convertView.findViewById(R.id.lever_sxf);
            hodler.feelv = (TextView) convertView.findViewById(R.id.lever_fl);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Looks up the model for this position from the list held by the base adapter.
        LeverApplyModel itemInfo = getItem(position);
        return convertView;
    }

    private class ViewHodler {
        TextView type;
        TextView time;
        TextView yhze;
        TextView fee;
        TextView feelv;
        TextView statue;
        TextView toreturn;
    }
}
