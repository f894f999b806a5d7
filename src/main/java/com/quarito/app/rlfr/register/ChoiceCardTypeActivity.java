/*
 * Shows a fixed list of three labelled rows and hands the chosen row back to the launching screen
 * as a result. onCreate reads the current "cardname" and "cardtype" extras, sets the layout, then
 * fills the ListView through CellViewAdapter. A row tap returns that row's label and number. The
 * back key returns the values read at launch. Both paths call setResult with RESULT_OK before
 * finish, so the result code alone does not show whether a new row was picked.
 */
package com.quarito.app.rlfr.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseMyAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCardTypeActivity extends BaseActivity {
	private ListView m_listCountry;
	private Context mContext;
	private String cardname;  
	private int cardtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
	    cardname = mIntent.getStringExtra("cardname");  
	    // Defaults to 0 when the launcher passes no "cardtype". That is the same number as the
	    // first row, so a missing value and the first choice look alike on return.
	    cardtype = mIntent.getIntExtra("cardtype", 0); 
		setContentView(R.layout.activity_registe_chose_country);
		mContext = ChoiceCardTypeActivity.this;
		setBarTitle(getResources().getString(R.string.text_card_type_));
		// initView runs after setContentView because it looks up the list inside that layout.
		initView();
	}

	private void initView() {
		m_listCountry = (ListView) findViewById(R.id.register_chose_country_code_list);
		List<CellView> datas = new ArrayList<CellView>();
		// The int is what the caller gets back as "cardtype". Here the values are 0, 1, 2 in
		// display order, so position and type match: tapping position 2 returns 2 with the third
		// label.
		datas.add(new CellView("身份证", 0));
		datas.add(new CellView("护照", 1));
		datas.add(new CellView("通行证", 2));
		m_listCountry.setAdapter(new CellViewAdapter(this, datas));
		m_listCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CellView cv = (CellView) m_listCountry.getAdapter().getItem(position);
				int countrycode = cv.getM_countryCode();
				
				Intent mIntent = new Intent();
			    mIntent.putExtra("cardname", cv.getM_countryName());  
			    mIntent.putExtra("cardtype", countrycode);  
			    // 设置结果，并进行传送  
			    setResult(RESULT_OK, mIntent);
			    finish();
			}
		});
	}

	class CellViewAdapter extends BaseMyAdapter<CellView> {
		public CellViewAdapter(Context context, List<CellView> datas) {
			super(context, datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CellView item = getItem(position);
			CellD holder;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.cell_chose_country, null);
				holder = new CellD();
				holder.m_country = (TextView) convertView
						.findViewById(R.id.register_chose_country_code_country);
				holder.m_code = (TextView) convertView
						.findViewById(R.id.register_chose_country_code_country_code);
				convertView.setTag(holder);
			} else {
				holder = (CellD) convertView.getTag();
			}
			// This is reset to GONE on every bind, not only at inflation, so a recycled row keeps
			// the number hidden. The text is still set but never shown.
			holder.m_code.setVisibility(View.GONE);
			holder.m_country.setText(item.getM_countryName());
			holder.m_code.setText(String.format("%d", item.getM_countryCode()));
			return convertView;
		}
	}

	class CellView {
		private String m_countryName;
		private int m_countryCode;

		public CellView(String name, int code) {
			this.m_countryName = name;
			this.m_countryCode = code;
		}

		public String getM_countryName() {
			return m_countryName;
		}

		public void setM_countryName(String m_countryName) {
			this.m_countryName = m_countryName;
		}

		public int getM_countryCode() {
			return m_countryCode;
		}

		public void setM_countryCode(int m_countryCode) {
			this.m_countryCode = m_countryCode;
		}
	}

	class CellD {
		private TextView m_country;
		private TextView m_code;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the launch values unchanged, which are a null name and 0 if none were
		// passed. super is skipped for this key, so the finish here is what closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
					Intent mIntent = new Intent();
				    mIntent.putExtra("cardname", cardname);  
				    mIntent.putExtra("cardtype", cardtype);  
				    // 设置结果，并进行传送  
				    setResult(RESULT_OK, mIntent);
				    finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
