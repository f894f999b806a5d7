/*
 * Binds withdrawal addresses to a ListView, each row showing the address and its remark. Rows are
 * recycled through a holder stored in the view tag, so the two text views are looked up only once
 * per inflated row. The list is held by reference, so changes made to it appear after the next
 * redraw.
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
import com.quarito.app.newadd.model.CoinAddressListModel;

import java.util.List;

/**
 * 自定义 说明:提币地址列表
 */
public class CoinAddressAdapter extends BaseAdapter {

	class ViewHolder {
		private TextView address;
		private TextView remark;
	}

	private Context context;

	protected LayoutInflater mInflater;

	private List<CoinAddressListModel> coinmodel;

	private Context mContext;

	private Intent mIntent = null;

	public CoinAddressAdapter(Context context,
			List<CoinAddressListModel> coinmodel) {
		super();
		this.coinmodel = coinmodel;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coinmodel.size();
	}

	@Override
	public Object getItem(int position) {
		return coinmodel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the row's layout attributes
			// against the ListView without adding the view to it.
			convertView = mInflater.inflate(R.layout.item_coin_address, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.text_address);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.text_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every bind, so a recycled row never shows the previous entry's
		// address or remark.
		viewHolder.address.setText(coinmodel.get(position).getAddress());
		viewHolder.remark.setText(coinmodel.get(position).getRemark());

		return convertView;
	}
}
