/*
 * Lets the user pick one row from a long, fixed list of labels and hands that label back to the
 * launching screen under the extra "cnname". onCreate stores the incoming "cnname" and sets the
 * layout and mContext. initView then builds the rows, each pairing a resource string with an int,
 * and binds them through CellViewAdapter with a CellD holder per row view. A tap returns the
 * tapped row's label, and the back key returns the value received at launch. Both paths set
 * RESULT_OK before finish, so the result code alone does not show whether a new row was chosen.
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

public class ChoiceCountryActivity extends BaseActivity {
	private ListView m_listCountry;
	private Context mContext;
	/**
	 * Holds the "cnname" value from the launching Intent only so the back key can return it
	 * unchanged. It is null when the launcher sent no such extra.
	 */
	private String m_curCN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();  
	    m_curCN = mIntent.getStringExtra("cnname");  
		// The layout must be set before initView, whose findViewById for the list would otherwise
		// find nothing. This layout and the row layout are the same ones ChoiceCardTypeActivity
		// uses.
		setContentView(R.layout.activity_registe_chose_country);
		// Assigned before initView because every row label there is read through
		// mContext.getResources(). Swapping the two calls would throw on the first label.
		mContext = ChoiceCountryActivity.this;
		setBarTitle(getResources().getString(R.string.register_country));
		initView();
	}

	/**
	 * Builds the row list in source order, binds it to the ListView and installs the tap handler.
	 * It is called once from onCreate, after the layout and mContext exist.
	 */
	private void initView() {
		// Same list id as in ChoiceCardTypeActivity, since both screens inflate
		// R.layout.activity_registe_chose_country.
		m_listCountry = (ListView) findViewById(R.id.register_chose_country_code_list);
		// Insertion order is display order, and nothing sorts or deduplicates the list. Codes
		// repeat: 1, 61, 353 and 1758 each sit on more than one row. Some string resources are
		// used for several rows, for example R.string.nf twice. So neither the label nor the
		// code picks out one row; only the position does.
		List<CellView> datas = new ArrayList<CellView>();
		// Each getString runs once here, so the list holds finished Strings in the current
		// resource language, not resource ids. Positions count from this row: a tap at position 0
		// returns the R.string.china label, and position 3 returns the R.string.Germany label.
		datas.add(new CellView(mContext.getResources().getString(R.string.china), 86));
		datas.add(new CellView(mContext.getResources().getString(R.string.HongKong), 852));
		datas.add(new CellView(mContext.getResources().getString(R.string.TaiWan), 886));
		datas.add(new CellView(mContext.getResources().getString(R.string.Germany), 49));
		datas.add(new CellView(mContext.getResources().getString(R.string.Australia), 61));
		datas.add(new CellView(mContext.getResources().getString(R.string.Brazil), 55));
		datas.add(new CellView(mContext.getResources().getString(R.string.Canada), 1));
		datas.add(new CellView(mContext.getResources().getString(R.string.France), 353));
		datas.add(new CellView(mContext.getResources().getString(R.string.Holland), 31));
		datas.add(new CellView(mContext.getResources().getString(R.string.Japan), 81));
		datas.add(new CellView(mContext.getResources().getString(R.string.Korea), 82));
		datas.add(new CellView(mContext.getResources().getString(R.string.MaCao), 853));
		// R.string.Malaysia with 60 is added again further down, so this label shows twice and
		// both rows give the same result.
		datas.add(new CellView(mContext.getResources().getString(R.string.Malaysia), 60));
		datas.add(new CellView(mContext.getResources().getString(R.string.USA), 1));
		datas.add(new CellView(mContext.getResources().getString(R.string.UK), 44));
		datas.add(new CellView(mContext.getResources().getString(R.string.Thailand), 66));
				
		// The blank lines only group the source. No header or separator row is added, so the
		// adapter sees one flat list and positions keep counting on from the block above.
		datas.add(new CellView(mContext.getResources().getString(R.string.angela), 244));  
		datas.add(new CellView(mContext.getResources().getString(R.string.afuhan), 93));  
		datas.add(new CellView(mContext.getResources().getString(R.string.aerbaniya), 355));  
		datas.add(new CellView(mContext.getResources().getString(R.string.aerjiliya), 213));
		datas.add(new CellView(mContext.getResources().getString(R.string.andaoergongheguo), 376));  
		datas.add(new CellView(mContext.getResources().getString(R.string.anguiladao), 1264));  
		datas.add(new CellView(mContext.getResources().getString(R.string.atghbbd), 1268));
		datas.add(new CellView(mContext.getResources().getString(R.string.agt), 54));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ymny), 374));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ass), 247));  
		datas.add(new CellView(mContext.getResources().getString(R.string.adly), 61));  
		datas.add(new CellView(mContext.getResources().getString(R.string.adl), 43));  
		datas.add(new CellView(mContext.getResources().getString(R.string.asbj), 994));  
		
		datas.add(new CellView(mContext.getResources().getString(R.string.bhm), 1242));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bl), 973));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mjlg), 880));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bbds), 1246));  
		datas.add(new CellView(mContext.getResources().getString(R.string.baieluosi), 375));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bilishi), 32));  
		datas.add(new CellView(mContext.getResources().getString(R.string.blz), 501));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bn), 229));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bmdqd), 1441));  
		datas.add(new CellView(mContext.getResources().getString(R.string.blwy), 591));
		datas.add(new CellView(mContext.getResources().getString(R.string.bzwl), 267));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bx), 55));  
		datas.add(new CellView(mContext.getResources().getString(R.string.wl), 673));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bjly), 359));
		datas.add(new CellView(mContext.getResources().getString(R.string.bjlfs), 226));  
		datas.add(new CellView(mContext.getResources().getString(R.string.md), 95));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bjd), 257));  

		datas.add(new CellView(mContext.getResources().getString(R.string.kml), 237));  
		datas.add(new CellView(mContext.getResources().getString(R.string.jnd), 1));  
		datas.add(new CellView(mContext.getResources().getString(R.string.kmqd), 1345));  
		datas.add(new CellView(mContext.getResources().getString(R.string.zfghg), 236));
		datas.add(new CellView(mContext.getResources().getString(R.string.zd), 235));  
		datas.add(new CellView(mContext.getResources().getString(R.string.zl), 56));  
		datas.add(new CellView(mContext.getResources().getString(R.string.glby), 57));  
		datas.add(new CellView(mContext.getResources().getString(R.string.gg), 242));  
		datas.add(new CellView(mContext.getResources().getString(R.string.kkqd), 682));  
		datas.add(new CellView(mContext.getResources().getString(R.string.gsdnj), 506));  
		datas.add(new CellView(mContext.getResources().getString(R.string.gb), 53));  
		datas.add(new CellView(mContext.getResources().getString(R.string.spls), 357));  
		datas.add(new CellView(mContext.getResources().getString(R.string.jk), 420));  
		datas.add(new CellView(mContext.getResources().getString(R.string.dm), 45));  
		datas.add(new CellView(mContext.getResources().getString(R.string.jbt), 253));  
		datas.add(new CellView(mContext.getResources().getString(R.string.dmnjghg), 1890));  
		datas.add(new CellView(mContext.getResources().getString(R.string.egde), 593));  
		datas.add(new CellView(mContext.getResources().getString(R.string.aj), 20));  
		datas.add(new CellView(mContext.getResources().getString(R.string.sewd), 503));  
		datas.add(new CellView(mContext.getResources().getString(R.string.asny), 372));
		datas.add(new CellView(mContext.getResources().getString(R.string.aseby), 251));
		datas.add(new CellView(mContext.getResources().getString(R.string.feiji), 679));  
		datas.add(new CellView(mContext.getResources().getString(R.string.fl), 358));  
		datas.add(new CellView(mContext.getResources().getString(R.string.fg), 353));  
		datas.add(new CellView(mContext.getResources().getString(R.string.fsgyn), 594));  
		datas.add(new CellView(mContext.getResources().getString(R.string.jp), 241));  
		datas.add(new CellView(mContext.getResources().getString(R.string.gelujiya), 995));  
		datas.add(new CellView(mContext.getResources().getString(R.string.dg), 49));  
		datas.add(new CellView(mContext.getResources().getString(R.string.zblt), 350));
		datas.add(new CellView(mContext.getResources().getString(R.string.xn), 30));  
		datas.add(new CellView(mContext.getResources().getString(R.string.glnd), 1809));  
		datas.add(new CellView(mContext.getResources().getString(R.string.wdml), 502));  
		datas.add(new CellView(mContext.getResources().getString(R.string.jny), 224));  
		datas.add(new CellView(mContext.getResources().getString(R.string.gyn), 592));  
		datas.add(new CellView(mContext.getResources().getString(R.string.hd), 509));
		datas.add(new CellView(mContext.getResources().getString(R.string.hdls), 504));
		datas.add(new CellView(mContext.getResources().getString(R.string.xyl), 36));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bd), 354));  
		datas.add(new CellView(mContext.getResources().getString(R.string.yd), 91));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ydnxy), 62));  
		datas.add(new CellView(mContext.getResources().getString(R.string.yl), 98));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ylk), 964));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ael), 353));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ysl), 972));
		datas.add(new CellView(mContext.getResources().getString(R.string.ydl), 39));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ktdw), 225));
		datas.add(new CellView(mContext.getResources().getString(R.string.ymj), 1876));  
		datas.add(new CellView(mContext.getResources().getString(R.string.rb), 81));  
		datas.add(new CellView(mContext.getResources().getString(R.string.yuedan), 962));  
		datas.add(new CellView(mContext.getResources().getString(R.string.jpz), 855));  
		datas.add(new CellView(mContext.getResources().getString(R.string.hskst), 327));  
		datas.add(new CellView(mContext.getResources().getString(R.string.kny), 254));  
		datas.add(new CellView(mContext.getResources().getString(R.string.hg), 82));  
		datas.add(new CellView(mContext.getResources().getString(R.string.kjt), 965));  
		datas.add(new CellView(mContext.getResources().getString(R.string.jejst), 331));  
		datas.add(new CellView(mContext.getResources().getString(R.string.lw), 856));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ltwy), 371));
		datas.add(new CellView(mContext.getResources().getString(R.string.nbn), 961));  
		datas.add(new CellView(mContext.getResources().getString(R.string.lst), 266));  
		datas.add(new CellView(mContext.getResources().getString(R.string.kbly), 231));  
		datas.add(new CellView(mContext.getResources().getString(R.string.lby), 218));  
		datas.add(new CellView(mContext.getResources().getString(R.string.lzdsd), 423));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ltw), 370));
		datas.add(new CellView(mContext.getResources().getString(R.string.lsb), 352));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mdjsj), 261));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mlw), 265));  
		// Same resource and code as the earlier R.string.Malaysia row, so a tap here returns
		// exactly the same label.
		datas.add(new CellView(mContext.getResources().getString(R.string.Malaysia), 60));  
		datas.add(new CellView(mContext.getResources().getString(R.string.medf), 960));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ml), 223));  
		datas.add(new CellView(mContext.getResources().getString(R.string.met), 356));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mtnk), 596));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mlqs), 230));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mxg), 52));  
		datas.add(new CellView(mContext.getResources().getString(R.string.medw), 373));
		datas.add(new CellView(mContext.getResources().getString(R.string.mng), 377));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mg), 976));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mtsld), 1664));  
		datas.add(new CellView(mContext.getResources().getString(R.string.mlg), 212));  
		datas.add(new CellView(mContext.getResources().getString(R.string.msbk), 258));  
		datas.add(new CellView(mContext.getResources().getString(R.string.lmby), 264));  
		datas.add(new CellView(mContext.getResources().getString(R.string.naolu), 674));  
		datas.add(new CellView(mContext.getResources().getString(R.string.nbe), 977));  
		datas.add(new CellView(mContext.getResources().getString(R.string.hsadls), 599));  
		datas.add(new CellView(mContext.getResources().getString(R.string.hl), 31));  
		datas.add(new CellView(mContext.getResources().getString(R.string.xxl), 64));  
		datas.add(new CellView(mContext.getResources().getString(R.string.njlg), 505));  
		datas.add(new CellView(mContext.getResources().getString(R.string.nre), 227));  
		datas.add(new CellView(mContext.getResources().getString(R.string.nnly), 234));  
		datas.add(new CellView(mContext.getResources().getString(R.string.chaoxian), 850));  
		datas.add(new CellView(mContext.getResources().getString(R.string.nw), 47));  
		datas.add(new CellView(mContext.getResources().getString(R.string.am), 968));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bjst), 92));  
		datas.add(new CellView(mContext.getResources().getString(R.string.nnm), 57));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bbyxjln), 675));
		datas.add(new CellView(mContext.getResources().getString(R.string.blg), 595));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bilu), 51));  
		datas.add(new CellView(mContext.getResources().getString(R.string.bolan), 48));  
		datas.add(new CellView(mContext.getResources().getString(R.string.fsbllxy), 689));
		datas.add(new CellView(mContext.getResources().getString(R.string.pty), 351));
		datas.add(new CellView(mContext.getResources().getString(R.string.bdng), 1787));  
		datas.add(new CellView(mContext.getResources().getString(R.string.kte), 974));  
		datas.add(new CellView(mContext.getResources().getString(R.string.llw), 262));  
		datas.add(new CellView(mContext.getResources().getString(R.string.lmly), 40));  
		datas.add(new CellView(mContext.getResources().getString(R.string.slxy), 1758));  
		datas.add(new CellView(mContext.getResources().getString(R.string.swstd), 1784));  
		datas.add(new CellView(mContext.getResources().getString(R.string.dsmy), 684));  
		datas.add(new CellView(mContext.getResources().getString(R.string.xsmy), 685));  
		datas.add(new CellView(mContext.getResources().getString(R.string.smln), 378));  
		datas.add(new CellView(mContext.getResources().getString(R.string.stalb), 66));
		datas.add(new CellView(mContext.getResources().getString(R.string.snje), 221));  
		datas.add(new CellView(mContext.getResources().getString(R.string.sse), 248));  
		datas.add(new CellView(mContext.getResources().getString(R.string.slla), 232));
		datas.add(new CellView(mContext.getResources().getString(R.string.slfk), 421));
		datas.add(new CellView(mContext.getResources().getString(R.string.slwny), 86));
		datas.add(new CellView(mContext.getResources().getString(R.string.slm), 77));
		datas.add(new CellView(mContext.getResources().getString(R.string.sml), 252));
		datas.add(new CellView(mContext.getResources().getString(R.string.nf), 27));  
		datas.add(new CellView(mContext.getResources().getString(R.string.xby), 34));  
		datas.add(new CellView(mContext.getResources().getString(R.string.sllk), 94));  
		// Repeats the earlier R.string.slxy row with 1758; the two rows differ only in position.
		datas.add(new CellView(mContext.getResources().getString(R.string.slxy), 1758));
		datas.add(new CellView(mContext.getResources().getString(R.string.swst), 1784));  
		datas.add(new CellView(mContext.getResources().getString(R.string.sd), 24));  
		datas.add(new CellView(mContext.getResources().getString(R.string.sln), 597));  
		datas.add(new CellView(mContext.getResources().getString(R.string.swsl), 268));
		datas.add(new CellView(mContext.getResources().getString(R.string.rd), 46));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ruishi), 41));  
		datas.add(new CellView(mContext.getResources().getString(R.string.xly), 963));  
		datas.add(new CellView(mContext.getResources().getString(R.string.tjkst), 992));  
		datas.add(new CellView(mContext.getResources().getString(R.string.tsny), 255));
		datas.add(new CellView(mContext.getResources().getString(R.string.duoge), 228));  
		datas.add(new CellView(mContext.getResources().getString(R.string.tj), 676));  
		datas.add(new CellView(mContext.getResources().getString(R.string.tlndhdbg), 1809));  
		datas.add(new CellView(mContext.getResources().getString(R.string.tns), 216));  
		datas.add(new CellView(mContext.getResources().getString(R.string.teq), 90));  
		datas.add(new CellView(mContext.getResources().getString(R.string.tkmst), 993));  
		datas.add(new CellView(mContext.getResources().getString(R.string.wgd), 256));  
		datas.add(new CellView(mContext.getResources().getString(R.string.wkl), 380));  
		datas.add(new CellView(mContext.getResources().getString(R.string.alblhqzg), 971));  
		datas.add(new CellView(mContext.getResources().getString(R.string.wlg), 598));  
		datas.add(new CellView(mContext.getResources().getString(R.string.wzbkst), 233));  
		datas.add(new CellView(mContext.getResources().getString(R.string.wnrl), 58));  
		datas.add(new CellView(mContext.getResources().getString(R.string.yn), 84));  
		datas.add(new CellView(mContext.getResources().getString(R.string.ym), 967));  
		datas.add(new CellView(mContext.getResources().getString(R.string.nslf), 381));
		datas.add(new CellView(mContext.getResources().getString(R.string.nf), 27));   
		datas.add(new CellView(mContext.getResources().getString(R.string.jbbw), 263));
		datas.add(new CellView(mContext.getResources().getString(R.string.zye), 243));
		// This is the last datas.add, so this row is the final position, datas.size() - 1.
		datas.add(new CellView(mContext.getResources().getString(R.string.zby), 260));  

		// The adapter wraps this same list, and the click handler casts getItem(position) back to
		// CellView. That cast holds because the adapter is built from a List<CellView>. For
		// example, position 4 gives the row built from R.string.Australia with 61.
		m_listCountry.setAdapter(new CellViewAdapter(this, datas));
		// The listener reads m_listCountry rather than the parent argument. Both refer to the same
		// ListView, since this is where the listener is attached.
		m_listCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position comes from the ListView and indexes datas directly, so the n-th
				// datas.add above is row n counting from 0.
				CellView cv = (CellView) m_listCountry.getAdapter().getItem(position);
				int countrycode = cv.getM_countryCode();
				
				Intent mIntent = new Intent();
			    // Only the label is returned, under the same "cnname" key the launcher used, so
			    // one key serves for input and output. The row's int is not part of the result.
			    mIntent.putExtra("cnname", cv.getM_countryName());  
			    // 设置结果，并进行传送  
			    setResult(RESULT_OK, mIntent);
			    // setResult must come before finish for the Intent to reach the caller as this
			    // activity's result.
			    finish();
			}
		});
	}

	/**
	 * Binds CellView rows to R.layout.cell_chose_country views. Item access and mInflater come
	 * from BaseMyAdapter, which is given the context and list here.
	 */
	class CellViewAdapter extends BaseMyAdapter<CellView> {
		public CellViewAdapter(Context context, List<CellView> datas) {
			super(context, datas);
		}

		/**
		 * The ListView calls this for each visible position. convertView is a previously returned
		 * row being reused, or null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CellView item = getItem(position);
			CellD holder;
			// With no view to recycle, this inflates a fresh row, looks up its two TextViews once
			// and caches them in a CellD tag. A recycled row takes the else branch and reuses that
			// tag without calling findViewById again.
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
				// Every row this adapter inflates gets a CellD tag, so the cast holds for any view
				// it created.
				holder = (CellD) convertView.getTag();
			}
			// Set to GONE on every bind, not only after inflation, so recycled rows also keep the
			// number hidden; only the label is visible.
			holder.m_code.setVisibility(View.GONE);
			// The label is set on every bind because a recycled row still shows the text of the
			// position it held before.
			holder.m_country.setText(item.getM_countryName());
			// %d gives plain decimal text, so 1758 becomes "1758". It fills a hidden view, so the
			// user never sees it.
			holder.m_code.setText(String.format("%d", item.getM_countryCode()));
			return convertView;
		}
	}

	/**
	 * Row model holding the label shown in the list and returned on tap, plus an int written into
	 * a hidden view. It is an inner class, so each instance keeps a reference to this activity and
	 * can only be built from instance code such as initView.
	 */
	class CellView {
		private String m_countryName;
		private int m_countryCode;

		public CellView(String name, int code) {
			this.m_countryName = name;
			this.m_countryCode = code;
		}

		/**
		 * Returns the label that initView resolved from resources; the click handler puts exactly
		 * this String into the result.
		 */
		public String getM_countryName() {
			return m_countryName;
		}

		public void setM_countryName(String m_countryName) {
			this.m_countryName = m_countryName;
		}

		/**
		 * Read by getView for the hidden TextView and by the click handler, which does not put it
		 * in the result.
		 */
		public int getM_countryCode() {
			return m_countryCode;
		}

		public void setM_countryCode(int m_countryCode) {
			this.m_countryCode = m_countryCode;
		}
	}

	/**
	 * View holder stored as the row view's tag: the label TextView and the hidden number TextView
	 * of one inflated row.
	 */
	class CellD {
		private TextView m_country;
		private TextView m_code;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns m_curCN as received, so the caller's choice stays as it was. A launcher
		// that passed nothing gets a null "cnname" with RESULT_OK. super is not called for this
		// key, so the finish here is what closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
					Intent mIntent = new Intent();
				    mIntent.putExtra("cnname", m_curCN);  
				    // 设置结果，并进行传送  
				    setResult(RESULT_OK, mIntent);
				    finish();
			// Returning false reports the key event as not handled, though finish has already been
			// called.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
