/*
 * Builds one wallet row per currency account. It shows the available and frozen amounts formatted
 * through NUtil.setFormate, and picks a logo, background and title suffix from the account's short
 * name. BTC, LTC, ETC and ANS each get their own artwork. Every other short name falls back to the
 * CNY artwork and the "(CNY)" suffix. Rows are recycled through a holder kept in the view tag.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.util.NUtil;
import com.quarito.app.wallet.model.PropertyInfo;

import java.util.List;

/**
 * 
 * 说明:钱包页面各币种信息 
 */
public class CoinProperAdapter extends BaseAdapter {

	/**
	 * Caches the row's logo, name, two amount labels and background container.
	 */
	class ViewHolder {
		private ImageView imglogo;
		private TextView coinname;
		private TextView coinproper;
		private TextView coinfrozen;
		private LinearLayout mBg;
	}

	private Context context;

	protected LayoutInflater mInflater;

	private List<PropertyInfo> propertyInfo;

	public CoinProperAdapter(Context context, List<PropertyInfo> propertyInfo) {
		super();
		this.propertyInfo = propertyInfo;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return propertyInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return propertyInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating without a parent means the layout attributes on the row's root view are
			// not applied.
			convertView = mInflater.inflate(R.layout.item_proper_data, null);
			viewHolder = new ViewHolder();
			viewHolder.imglogo = (ImageView) convertView
					.findViewById(R.id.img_coin_logo);
			viewHolder.coinname = (TextView) convertView
					.findViewById(R.id.text_coin_name);
			viewHolder.coinproper = (TextView) convertView
					.findViewById(R.id.text_coin_proper);
			viewHolder.mBg = (LinearLayout) convertView
					.findViewById(R.id.proper_container);
			viewHolder.coinfrozen = (TextView) convertView
					.findViewById(R.id.text_coin_frozen);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PropertyInfo info = propertyInfo.get(position);
		viewHolder.coinproper
				.setText("可用" + NUtil.setFormate(info.getM_total() + ""));
		viewHolder.coinfrozen
				.setText("冻结" + NUtil.setFormate(info.getM_frozen() + ""));
		// The match uses equals on the short name, so it is case-sensitive: "btc" falls through to
		// the CNY branch, and a null short name throws.
		if (info.getM_shortname().equals("BTC")) {
			viewHolder.imglogo.setBackgroundResource(R.mipmap.icon_btc);
			viewHolder.mBg.setBackgroundResource(R.drawable.bg_proper_btc);
			viewHolder.coinname.setText(info.getM_name() + "账户" + "(BTC)");
		} else if (info.getM_shortname().equals("LTC")) {
			viewHolder.imglogo.setBackgroundResource(R.mipmap.icon_ltb);
			viewHolder.mBg.setBackgroundResource(R.drawable.bg_proper_ltc);
			viewHolder.coinname.setText(info.getM_name() + "账户" + "(LTC)");
		} else if (info.getM_shortname().equals("ETC")) {
			viewHolder.imglogo.setBackgroundResource(R.mipmap.icon_ytf);
			viewHolder.mBg.setBackgroundResource(R.drawable.bg_proper_ytf);
			viewHolder.coinname.setText(info.getM_name() + "账户" + "(ETC)");
		} else if (info.getM_shortname().equals("ANS")) {
			viewHolder.imglogo.setBackgroundResource(R.mipmap.icon_ans);
			viewHolder.mBg.setBackgroundResource(R.drawable.bg_bank_ccb);
			viewHolder.coinname.setText(info.getM_name() + "账户" + "(ANS)");
		} else {
				// Every branch sets all three visuals, so a recycled row never keeps artwork or a
				// title from a different currency.
				viewHolder.imglogo.setBackgroundResource(R.mipmap.icon_rmb);
				viewHolder.mBg.setBackgroundResource(R.drawable.bg_proper_rmb);
				viewHolder.coinname.setText(info.getM_name() + "账户" + "(CNY)");

		}
		return convertView;
	}
}
