/*
 * Binds price-alert entries to list rows, each with a coin logo and name, high and low price
 * fields, and an on/off switch. An open entry shows its stored max and min prices and locks the
 * fields. A closed entry clears the fields and makes them editable. Flipping the switch checks the
 * typed prices and then passes the row position, the flipped open state, both prices and the coin
 * id to the listener set through setTurnClickListener. updateView swaps in a new list and redraws
 * the rows.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.AlarmClockModel;
import com.quarito.app.user.safe.SwitchButton;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.util.List;

public class AlarmClockAdapter extends BaseAdapter {
	private List<AlarmClockModel> mList;
	private LayoutInflater inflater;

	private Context context;

	public AlarmClockAdapter(Context context, List<AlarmClockModel> mList) {
		this.context = context;
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list by reference rather than copying it, then asks the list to rebind every
	 * visible row.
	 */
	public void updateView(List<AlarmClockModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change whenever entries move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler hodler;
		// Rows are recycled: a view is inflated and its children are looked up once, then the
		// holder rides along in the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_arlarm_clock_remind, null);
			hodler = new ViewHodler();
			hodler.coinlogo = (ImageView) convertView
					.findViewById(R.id.btc_icon);
			hodler.coinname = (TextView) convertView
					.findViewById(R.id.coin_name);
			hodler.switchbutton = (SwitchButton) convertView
					.findViewById(R.id.switchbutton);
			hodler.pricehigh = (EditText) convertView
					.findViewById(R.id.edit_remidn_high_price);
			hodler.pricelow = (EditText) convertView
					.findViewById(R.id.edit_remidn_low_price);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		AlarmClockModel amodel = mList.get(position);
		ImageLoaderUtil.load(context, amodel.getCoinlogo(),
				hodler.coinlogo, R.mipmap.btc);
		hodler.coinname.setText(amodel.getCoinname() + "");
		
		//通知开启状态
		if (amodel.getIsopen() == 1) {
			hodler.pricehigh.setText(amodel.getFmaxprice() + "");
			hodler.pricelow.setText(amodel.getFminprice() + "");
			hodler.pricehigh.setFocusable(false);
			hodler.pricehigh.setFocusableInTouchMode(false);
			hodler.pricelow.setFocusable(false);
			hodler.switchbutton.setSwitch(true);
		} else {
			hodler.pricehigh.setText("");
			hodler.pricelow.setText("");
			hodler.pricehigh.setFocusable(true);
			hodler.pricehigh.setFocusableInTouchMode(true);
			hodler.pricelow.setFocusable(true);
			hodler.pricelow.setFocusableInTouchMode(true);
			hodler.switchbutton.setSwitch(false);
		}

		// A fresh listener is attached on every bind, replacing the old one, so the handler always
		// captures this bind's position and holder.
		hodler.switchbutton
				.setOnChangeListener(new SwitchButton.OnChangeListener() {

					@Override
					public void onChange(SwitchButton sb, boolean state) {
						// Nothing is checked or reported without a listener. The order is: empty
						// low, then empty high, then high below low. Each failure turns the switch
						// back off. Equal prices pass. Text that is not a number also turns the
						// switch back off.
						if (listener != null) {
							String pricelow = hodler.pricelow.getText()
									.toString();
							String pricehigh = hodler.pricehigh.getText()
									.toString();
							if (StringUtil.isEmpty(pricelow)) {
								ToastUtil.show(context, "请输入最低价");
								hodler.switchbutton.setSwitch(false);
							} else {
								if (StringUtil.isEmpty(pricehigh)) {
									ToastUtil.show(context, "请输入最高价");
									hodler.switchbutton.setSwitch(false);
								} else {
									double high;
									double low;
									try {
										high = Double.parseDouble(pricehigh);
										low = Double.parseDouble(pricelow);
									} catch (NumberFormatException e) {
										ToastUtil.show(context, "请输入正确的价格");
										hodler.switchbutton.setSwitch(false);
										return;
									}
									if (high < low) {
										ToastUtil.show(context, "最高价不能小于最低价");
										hodler.switchbutton.setSwitch(false);
									} else {
										// The isopen argument is the opposite of the stored state,
										// so a stored 0 sends true, whatever the switch reports.
										// Example: high "12.5" and low "10" pass the check, and
										// the listener receives 12.5 and 10.
										listener.onTurnClick(
												sb,
												position,
												!(mList.get(position)
														.getIsopen() == 1),
												Double.parseDouble(pricehigh),
												Double.parseDouble(pricelow),
												mList.get(position).getCoinid());
									}
								}
							}
						}
					}
				});

		return convertView;
	}

	/**
	 * Caches the five child views of one inflated row.
	 */
	class ViewHodler {
		ImageView coinlogo;
		TextView coinname;
		EditText pricehigh;
		EditText pricelow;
		SwitchButton switchbutton;

	}

	/**
	 * Stays null until setTurnClickListener is called.
	 */
	private onTurnClickListener listener = null;

	public void setTurnClickListener(onTurnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the requested new open state and the parsed high and low prices for the coin at the
	 * given position.
	 */
	public interface onTurnClickListener {
		void onTurnClick(View v, int position, boolean isopen,
				double fmaxprice, double fminprice, int coinid);
	}

}
