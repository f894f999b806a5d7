/*
 * Lists capital operations, one row per entry, with the entry's type, amount, status and creation
 * time. The data comes from a list passed in and kept by reference, and the list's size is the
 * item count. DateUtil decides how the time column is formatted.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.Capital_Operation;
import com.quarito.app.util.DateUtil;

import java.util.ArrayList;

public class single_order_Adapter extends RecyclerView.Adapter<single_order_Adapter.ItemViewholder> {
    private Context context;
    private int num;
    private ArrayList<Capital_Operation> capital_operations;
    public single_order_Adapter(ArrayList<Capital_Operation> capital_operations, Context context){
        this.capital_operations=capital_operations;
        this.context=context;
    }
    @Override
    public ItemViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_order, parent, false);
        return new ItemViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewholder viewholder, int position) {
          Capital_Operation capital_operation = capital_operations.get(position);
          viewholder.single_order_type.setText(capital_operation.getFtype_s()+"");
          // BigDecimal's toPlainString writes the amount without an exponent, so 1E+3 shows as
          // "1000".
          viewholder.single_order_amount.setText(capital_operation.getFamount().toPlainString());
          viewholder.single_order_status.setText(capital_operation.getFstatus_s()+"");
          // The creation time is handled as text. If DateUtil.isValidDate accepts it as a date, it
          // is shown unchanged. Otherwise it is passed to stampToDate as a timestamp and the
          // formatted result is shown.
          viewholder.single_order_time.setText(DateUtil.isValidDate(capital_operation.getFcreatetime()+"")?capital_operation.getFcreatetime()+"":DateUtil.stampToDate(capital_operation.getFcreatetime() + ""));
    }

    @Override
    public int getItemCount() {
        return capital_operations.size();
    }

    class ItemViewholder extends RecyclerView.ViewHolder {

         /**
          * One view per column: type, amount, status and time.
          */
         TextView single_order_type,single_order_amount,single_order_status,single_order_time;

        public ItemViewholder(@NonNull View view) {
            super(view);
            single_order_type = (TextView) view.findViewById(R.id.single_order_type);
            single_order_amount = (TextView) view.findViewById(R.id.single_order_amount);
            single_order_status = (TextView) view.findViewById(R.id.single_order_status);
            single_order_time = (TextView) view.findViewById(R.id.single_order_time);
        }
    }
}
