/*
 * Binds a list of CurrentLeverApplyModel records into rows for an AdapterView such as a ListView.
 * getView inflates item_lever_apply only for a new row, caches its child views in a ViewHodler
 * kept in the view's tag, and then fills the type, time, amount, fee and rate text from the model.
 * The constructor's type flag chooses between two forms of the same row: 1 shows the return
 * button, and any other value shows status and operator instead. Presses on the return button come
 * to this adapter's onClick, which passes them unchanged to the Callback given at construction.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.CurrentLeverApplyModel;

import java.util.List;

/**
 * 当前杠杆申请的适配器
 */
public class CurrentLeverApplyAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Read in getView to load the string resources behind the three label TextViews.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference from the constructor, so getCount, getItem and getView all read the
     * caller's list directly.
     */
    private List<CurrentLeverApplyModel> mList;
    /**
     * Mode flag: 1 shows each row's return button and hides status, operator and divider; any
     * other value does the reverse and uses a different total label string.
     */
    private int type;
    /**
     * Receives every return-button press through onClick, so it must be non-null before any button
     * can be pressed.
     */
    private Callback mCallback;

    public CurrentLeverApplyAdapter(Context context, List<CurrentLeverApplyModel> list, int type, Callback callback){
        this.context = context;
        mList = list;
        this.type = type;
        mCallback = callback;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Rows are redrawn from mList, so changes have to be made to the list given to the constructor
     * before this is called.
     */
    public void updateView(List<CurrentLeverApplyModel> list){
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The view is the pressed button; its tag holds the row position as an Integer (for
        // example 3 for the fourth row), so the callback can get the item with getItem.
        mCallback.click(view);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the record when
        // the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHodler hodler;
        View view;
        // findViewById runs only when a row is first inflated; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_lever_apply,null);
            hodler = new ViewHodler();
            hodler.type =  (TextView) view.findViewById(R.id.lever_type);
            hodler.time = (TextView) view.findViewById(R.id.lever_time);
            hodler.statue = (TextView) view.findViewById(R.id.return_status);
            hodler.toreturn = (Button) view.findViewById(R.id.lever_return);
            hodler.yhze = (TextView) view.findViewById(R.id.lever_should_return);
            hodler.fee = (TextView) view.findViewById(R.id.lever_sxf);
            hodler.feelv = (TextView) view.findViewById(R.id.lever_fl);
            hodler.czr = (TextView) view.findViewById(R.id.lever_czr);
            hodler.layczr = (LinearLayout) view.findViewById(R.id.lay_czr);
            hodler.yhzestr = (TextView) view.findViewById(R.id.text_yhze);
            hodler.fl = (TextView) view.findViewById(R.id.coin_trade_item_mount_label);
            hodler.sxf = (TextView) view.findViewById(R.id.coin_trade_item_low_price_label);
            hodler.mLine = view.findViewById(R.id.line_latest);
            view.setTag(hodler);
        }else{
            view = convertView;
            hodler = (ViewHodler) view.getTag();
        }

        CurrentLeverApplyModel model = (CurrentLeverApplyModel) getItem(i);
        // type1 chooses both which amount getters are shown and which suffix the labels get; it
        // must be non-null because equals is called on it.
        final String type1 = model.getFleverType();
        hodler.type.setText(model.getFleverType());
        hodler.time.setText(model.getFcreateTime());
        // Only the "CNY" type reads getFrestrepay and getFpoundage; every other type reads the
        // ...num variants.
        if (model.getFleverType().equals("CNY")) {
            hodler.yhze.setText(""+model.getFrestrepay());
            hodler.fee.setText(""+model.getFpoundage());
        } else {
            hodler.yhze.setText(""+model.getFrestrepaynum());
            hodler.fee.setText(""+model.getFpoundagenum());
        }
        hodler.feelv.setText(""+model.getFrate());
        // The listener and tag are set again on every bind, so a recycled button always reports
        // the position of the item it now shows.
        hodler.toreturn.setOnClickListener(this);
        hodler.toreturn.setTag(i);
        // Return mode: the total label uses text_lever_yhze, and status, operator and divider are
        // hidden.
        if (type == 1) {
            hodler.statue.setVisibility(View.GONE);
            hodler.toreturn.setVisibility(View.VISIBLE);
            hodler.layczr.setVisibility(View.GONE);
            hodler.mLine.setVisibility(View.GONE);
            // Each branch appends a suffix chosen by type1 to the three labels; a type that
            // matches none of the five strings leaves whatever label text the recycled row last
            // held.
            if (type1.equals("BTC")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_yhze) + "(B)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(B)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(B)");
            } else if (type1.equals("LTC")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_yhze) + "(Ł)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(Ł)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(Ł)");
            } else if (type1.equals("ETC")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_yhze) + "(E)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(E)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(E)");
            } else if (type1.equals("ANS")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_yhze) + "(A)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(A)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(A)");
            } else if (type1.equals("CNY")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_yhze) + "(￥)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(￥)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(￥)");
            }
        } else {
            // Any type other than 1 shows status and operator, sets the operator from
            // getFoperator, and uses text_lever_ze for the total label.
            hodler.statue.setVisibility(View.VISIBLE);
            hodler.toreturn.setVisibility(View.GONE);
            hodler.layczr.setVisibility(View.VISIBLE);
            hodler.mLine.setVisibility(View.VISIBLE);
            hodler.czr.setText(model.getFoperator());
            if (type1.equals("BTC")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_ze) + "(B)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(B)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(B)");
            } else if (type1.equals("LTC")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_ze) + "(Ł)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(Ł)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(Ł)");
            } else if (type1.equals("ETC")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_ze) + "(E)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(E)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(E)");
            } else if (type1.equals("ANS")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_ze) + "(A)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(A)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(A)");
            } else if (type1.equals("CNY")) {
                hodler.yhzestr.setText(context.getResources().getString(R.string.text_lever_ze) + "(￥)");
                hodler.sxf.setText(context.getResources().getString(R.string.text_lever_sxf_str) + "(￥)");
                hodler.fl.setText(context.getResources().getString(R.string.text_lever_fl) + "(￥)");
            }

        }
        return view;
    }



    /**
     * Holds the row's child views so the lookups in getView happen once per inflated row.
     */
    private class ViewHodler{
        public TextView type; // 类型
        public TextView time; // 时间
        public TextView statue; // 状态
        public TextView yhze; // 应还总额
        public TextView fee; // 手续费
        public TextView feelv; // 费率
        public TextView czr; // 操作人
        public Button toreturn; // 去归还
        public LinearLayout layczr; // 操作人
        /**
         * Divider, shown only when type is not 1.
         */
        public View mLine;
        /**
         * Label TextViews whose text gets a type-dependent suffix in getView.
         */
        public TextView yhzestr;
        public TextView sxf;
        public TextView fl;
    }

    /**
     * Implemented by the list's owner to handle return-button presses, which are forwarded with
     * the button as the view.
     */
    public interface Callback{
        void click(View view);
    }
}
