/*
 * Lists ICO support records in item_my_ico_support_record rows, showing the amount supported in
 * BTC, the coins received and the time. The count, the item lookups and the binding all read the
 * list given to the constructor. getView builds a holder of looked-up text views only when no
 * recycled row is offered, and otherwise reads the holder back from the row's tag before filling
 * it from the model.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.IcoRecordModel;
import com.quarito.app.wallet.model.RechargeRecordModel;

import java.util.List;

public class MyIcoSupportRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<IcoRecordModel> mList;
	private Intent mIntent = null;
	public MyIcoSupportRecordAdapter(Context context, List<IcoRecordModel> mList) {
		this.context = context;
		this.mList = mList;
		this.inflater = LayoutInflater.from(context);

	}
	/**
	 * Redraws from the constructor's list; the argument is not stored, so callers change that same
	 * list before calling.
	 */
	public  void updateView(List<RechargeRecordModel> list) {
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// Inflating and looking up views happens only for new rows; recycled ones carry their
		// holder as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_ico_support_record, null);
			hodler = new ViewHodler();
			hodler.support = (TextView) convertView
					.findViewById(R.id.text_support);
			hodler.getcoin = (TextView) convertView
					.findViewById(R.id.text_getcoin);
			hodler.getscore = (TextView) convertView
					.findViewById(R.id.text_getscore);
			hodler.time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final IcoRecordModel model = mList.get(position);
		// Four-decimal formatting turns 1.23456 into "1.2346 BTC"; the decimal separator follows
		// the default locale.
		hodler.support.setText(String.format("%.4f", model.getSupportnum())+" BTC");
		// The coin count gets " XQG" appended, with a space, so 100 shows as "100 XQG".
		hodler.getcoin.setText(model.getGetcoin()+" XQG");
		hodler.time.setText(model.getTime()+"");
		
		return convertView;
	}

	class ViewHodler {
		TextView support;
		TextView getcoin;
		TextView time;
		TextView getscore;
	}

	private onCancelClickListener listener = null;

	public void setOnCancelClickListener(onCancelClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback type carrying the clicked view and its position; an instance is stored through
	 * setOnCancelClickListener.
	 */
	public interface onCancelClickListener {
		public void onCancelClick(View v, int position);
	}


}
