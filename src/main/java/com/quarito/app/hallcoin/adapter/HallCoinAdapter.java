/*
 * Adapter for the coin market list. It reads coins from a list that updateView can swap, and each
 * row shows the name, icon, volume, the last, high and low prices with four decimals, and the
 * change rate as a percentage. The rate is colored by its sign. The current price gets a color and
 * an up or down arrow by comparison with the earlier price of the same coin id held in
 * HallCoinStorage. Row views are reused through a holder kept in the tag.
 */
package com.quarito.app.hallcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.hallcoin.HallCoinStorage;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.util.NUtil;

import java.util.List;

public class HallCoinAdapter extends BaseAdapter {

	private List<HallCoinInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;


	public HallCoinAdapter(Context c, List<HallCoinInfo> list) {
		this.mContext = c;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}


	/**
	 * Replaces the list reference and tells the list view to redraw; the new list is used as
	 * given, not copied.
	 */
	public void updateView(List<HallCoinInfo> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int id) {
		return mList.get(id);
	}

	@Override
	public long getItemId(int id) {
		// Uses the coin's id as the row id rather than the position.
		return mList.get(id).getId();
	}
	/**
	 * Entry of the row being bound; each getView call overwrites it.
	 */
	HallCoinInfo itemInfo ;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CoinView view;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_coin, null);
			view = new CoinView();

			view.m_icon = (ImageView) convertView.findViewById(R.id.coin_trade_item_icon);
			view.m_name = (TextView) convertView.findViewById(R.id.coin_trade_item_name);
			view.m_curPrice = (TextView) convertView.findViewById(R.id.coin_trade_item_current_price);
			view.m_isup = (ImageView) convertView.findViewById(R.id.coin_trade_item_is_up);
			view.m_highPrice = (TextView) convertView.findViewById(R.id.coin_trade_item_high_prices);
			view.m_lowPrice = (TextView) convertView.findViewById(R.id.coin_trade_item_low_price);
			view.m_mount = (TextView) convertView.findViewById(R.id.coin_trade_item_mount);
			view.m_rate = (TextView) convertView.findViewById(R.id.coin_trade_item_rate);
			view.mTradeNum=(TextView) convertView.findViewById(R.id.coin_trade_item_mount_label);

			convertView.setTag(view);
		} else {
			view = (CoinView) convertView.getTag();
		}

		itemInfo = mList.get(position);
		view.m_name.setText(itemInfo.getName()+"");
		view.m_curPrice.setText(String.format("%.4f",itemInfo.getLast())+"");
		view.m_highPrice.setText(String.format("%.4f",itemInfo.getHigh())+"");
		view.m_lowPrice.setText(String.format("%.4f",itemInfo.getLow())+"");
		// %.2f%% rounds to two places and adds a percent sign, so a result of 1.234 shows as
		// 1.23%.
		view.m_rate.setText(String.format("%.2f%%",itemInfo.getResult())+"");
		// getShortname() must be non-null, since equals is called on it.
		if(itemInfo.getShortname().equals("BTC")) {
			view.m_mount.setText(NUtil.getVolStr(itemInfo.getVol().doubleValue()));
		}else if(itemInfo.getShortname().equals("LTC")){
			view.m_mount.setText(NUtil.getVolStr(itemInfo.getVol().doubleValue()));
		}
		else if(itemInfo.getShortname().equals("ETC")){
			view.m_mount.setText(NUtil.getVolStr(itemInfo.getVol().doubleValue()));
		}
		else{
			view.m_mount.setText(NUtil.getVolStr(itemInfo.getVol().doubleValue()));
		}
		view.mTradeNum.setText(mContext.getResources().getString(R.string.trade_mount_label));
		// A positive rate is red and a negative one green; exactly zero uses the neutral home text
		// color.
		if(itemInfo.getResult() > 0){
			view.m_rate.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if(itemInfo.getResult() < 0){
			view.m_rate.setTextColor(mContext.getResources().getColor(R.color.green));
		}else {
			view.m_rate.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
		}
		// Earlier snapshot of this coin, matched by id. It is null when none is stored, which
		// leads to the neutral branch below.
		HallCoinInfo oldInfo = HallCoinStorage.getInstance().getOldCoinInfo(itemInfo.getId());
		// The price has risen since the snapshot, so it gets red text and the rising arrow: old
		// 10.0 and new 10.5 take this branch.
		if(oldInfo!=null && itemInfo.getLast() > oldInfo.getLast()) {
			view.m_curPrice.setTextColor(mContext.getResources().getColor(R.color.red));
			view.m_isup.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_rise));
			view.m_isup.setVisibility(View.VISIBLE);

		} else if(oldInfo!=null && itemInfo.getLast() < oldInfo.getLast()){
			view.m_curPrice.setTextColor(mContext.getResources().getColor(R.color.green));
			view.m_isup.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.arrow_fall));
			view.m_isup.setVisibility(View.VISIBLE);
		}else{
			view.m_curPrice.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
			view.m_isup.setVisibility(View.INVISIBLE);
		}

		ImageLoaderUtil.load(mContext,itemInfo.getM_url()+"",view.m_icon,R.mipmap.btc);


		return convertView;
	}



	class CoinView {
		private ImageView m_icon;//coin_icon
		private TextView  m_name;//Coin名称
		private TextView  m_curPrice;//Coin 当前价格
		private ImageView m_isup;//涨跌箭头

		private TextView m_mount;
		private TextView m_rate;
		private TextView m_lowPrice;
		private TextView m_highPrice;
		private TextView mTradeNum;
		private LinearLayout mAllLay;

	}

}
