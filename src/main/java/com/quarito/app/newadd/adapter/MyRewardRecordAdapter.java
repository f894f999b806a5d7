/*
 * Lists reward records in item_my_reward_record rows, showing the time, the coins received and the
 * reward type for each ICO record model. The count, the item lookups and getView all read the list
 * passed to the constructor. getView creates a holder of three text views once per inflated row
 * and reuses it from the row's tag when the row is recycled.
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

public class MyRewardRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<IcoRecordModel> mList;
	private Intent mIntent = null;
	public MyRewardRecordAdapter(Context context, List<IcoRecordModel> mList) {
		this.context = context;
		this.mList = mList;
		this.inflater = LayoutInflater.from(context);

	}
	/**
	 * Redraws from the list given to the constructor; the argument is not stored, so callers
	 * update that list first.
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
		// A new row and holder are made only when no recycled view is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_reward_record, null);
			hodler = new ViewHodler();
			hodler.getcoin = (TextView) convertView
					.findViewById(R.id.text_getcoin);
			hodler.time = (TextView) convertView.findViewById(R.id.text_time);
			hodler.rewardtype = (TextView) convertView.findViewById(R.id.text_reward_type);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final IcoRecordModel model = mList.get(position);
		hodler.time.setText(model.getTime()+"");
		// "XQG" is appended with no space, so 12 shows as "12XQG", unlike the support-record rows.
		hodler.getcoin.setText(model.getGetcoin()+"XQG");
		// The reward type is passed to setText directly, without the "" conversion the other
		// fields use.
		hodler.rewardtype.setText(model.getRewardtype());
		return convertView;
	}

	class ViewHodler {
		TextView getcoin;
		TextView time;
		TextView rewardtype;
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
