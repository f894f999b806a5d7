/*
 * Lists ICO participation records in item_my_ico_record rows, showing the amount supported in BTC,
 * the coins received, the time and the reward. Two areas in each row open further screens. getView
 * builds or reuses a row holder, fills the text from the model at the position, and then rebinds
 * two click handlers. One handler starts MySupportRecordActivity and the other starts
 * MyRewardsRecordActivity; each passes the model's icoid under the key "icoid".
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.MyRewardsRecordActivity;
import com.quarito.app.newadd.activity.MySupportRecordActivity;
import com.quarito.app.newadd.model.IcoRecordModel;
import com.quarito.app.wallet.model.RechargeRecordModel;

import java.util.List;

public class MyIcoRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<IcoRecordModel> mList;
	/**
	 * Shared by both click handlers and replaced on each tap, so it only ever holds the most
	 * recently started intent.
	 */
	private Intent mIntent = null;
	public MyIcoRecordAdapter(Context context, List<IcoRecordModel> mList) {
		this.context = context;
		this.mList = mList;
		this.inflater = LayoutInflater.from(context);

	}
	/**
	 * Redraws from the constructor's list; the argument is not stored, so callers update that same
	 * list first.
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
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// Layout lookups, including the two clickable areas, run only when a new row is inflated;
		// recycled rows reuse the tagged holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_ico_record, null);
			hodler = new ViewHodler();
			hodler.support = (TextView) convertView
					.findViewById(R.id.text_support);
			hodler.getcoin = (TextView) convertView
					.findViewById(R.id.text_getcoin);
			hodler.getscore = (TextView) convertView
					.findViewById(R.id.text_getscore);
			hodler.time = (TextView) convertView.findViewById(R.id.text_time);
			hodler.supportrecord = (LinearLayout) convertView.findViewById(R.id.to_support_record);
			hodler.rewardsrecord = (RelativeLayout) convertView.findViewById(R.id.to_rewards_record);
			
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final IcoRecordModel model = mList.get(position);
		// "%.4f" rounds the support amount to four decimals, so 0.5 shows as "0.5000 BTC" and
		// 0.123456 as "0.1235 BTC". The decimal separator follows the default locale.
		hodler.support.setText(String.format("%.4f", model.getSupportnum())+" BTC");
		hodler.getcoin.setText(model.getGetcoin()+" XQG");
		hodler.time.setText(model.getTime()+"");
		hodler.getscore.setText(model.getReward()+"");
		// Handlers are set again on every call, so a recycled row opens the records for the model
		// it now shows, not the one it was built for.
		hodler.supportrecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 mIntent = new Intent(context, MySupportRecordActivity.class);
				 // The model captured as final here is the one for this bind, so the extra matches
				 // the row the user tapped.
				 mIntent.putExtra("icoid", model.getIcoid());
				 context.startActivity(mIntent);
			}
		});
		hodler.rewardsrecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 mIntent = new Intent(context, MyRewardsRecordActivity.class);
				 mIntent.putExtra("icoid", model.getIcoid());
				 context.startActivity(mIntent);
			}
		});
		return convertView;
	}

	class ViewHodler {
		TextView support;
		TextView getcoin;
		TextView time;
		TextView getscore;
		LinearLayout supportrecord;
		RelativeLayout rewardsrecord;
	}

	private onCancelClickListener listener = null;

	public void setOnCancelClickListener(onCancelClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback type carrying the clicked view and its row position; an instance is stored through
	 * setOnCancelClickListener.
	 */
	public interface onCancelClickListener {
		public void onCancelClick(View v, int position);
	}


}
