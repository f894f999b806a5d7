/*
 * Shows a scrollable list of labelled calling codes and hands the tapped pair back to the activity
 * that started this screen. onCreate reads the caller's current code and label from the Intent
 * extras, and initView then builds the fixed list of CellView rows, wraps it in CellViewAdapter
 * and installs a click listener. Tapping a row returns that row's code and label, while the back
 * key returns the values that came in. In both cases the caller receives result code 1 with the
 * extras "code" and "country". CellD caches the two TextViews of a row so that getView does not
 * search a recycled row's layout again.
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

/**
 * Picker screen started for a result; it keeps the incoming selection only so that the back key
 * can hand it back unchanged.
 */
public class RegisterCCCActivity extends BaseActivity {

    /**
     * Code the caller passed as "curCC", or 86 when that extra is missing; it is sent back as
     * "code" when the user leaves with the back key.
     */
    private int m_icurCC;
    /**
     * Label the caller passed as "curCN"; it stays null if the extra was not supplied, and the
     * back key then returns a null "country".
     */
    private String m_curCN;

    /**
     * List whose adapter is also where the click listener reads the tapped row back from.
     */
    private ListView   m_listCountry;

    /**
     * This activity itself, set in onCreate before initView runs; initView reads every label
     * through it, so it must be assigned first.
     */
    private Context    mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        // The extras are read before the layout is set, and nothing checks that the Intent carried
        // them, so the defaults decide what the back key returns when they are absent.
        m_icurCC = data.getIntExtra("curCC", 86);
        m_curCN = data.getStringExtra("curCN");

        // The layout must be set before initView, because findViewById there looks for the list
        // inside it and would return null without it.
        setContentView(R.layout.activity_registe_chose_country);
        mContext = this;
        setBarTitle(getResources().getString(R.string.register_country));
        initView();

    }

    /**
     * Builds the rows in display order, so the list shows them exactly as they are added here,
     * with no sorting, and then wires up the adapter and the click handler.
     */
    private void initView() {
        // The cast works only if this id names a ListView in activity_registe_chose_country, since
        // findViewById hands back a plain View here.
        m_listCountry = (ListView) findViewById(R.id.register_chose_country_code_list);
        // Rows are plain label/number pairs. Code 1 appears under both the Canada and USA labels,
        // and some label resources are added more than once. Neither field alone identifies a row,
        // which is why the result carries both.
        List<CellView> data = new ArrayList<CellView>();
        // Labels are read from the string resources of the current configuration, and the number
        // beside each is stored as an int, so a code carries no plus sign or leading zero.
        data.add(new CellView(mContext.getResources().getString(R.string.china), 86));
        data.add(new CellView(mContext.getResources().getString(R.string.HongKong), 852));
        data.add(new CellView(mContext.getResources().getString(R.string.TaiWan), 886));
        data.add(new CellView(mContext.getResources().getString(R.string.Germany), 49));
        data.add(new CellView(mContext.getResources().getString(R.string.Australia), 61));
        data.add(new CellView(mContext.getResources().getString(R.string.Brazil), 55));
        data.add(new CellView(mContext.getResources().getString(R.string.Canada), 1));
        data.add(new CellView(mContext.getResources().getString(R.string.France), 33));
        data.add(new CellView(mContext.getResources().getString(R.string.Holland), 31));
        data.add(new CellView(mContext.getResources().getString(R.string.Japan), 81));
        data.add(new CellView(mContext.getResources().getString(R.string.Korea), 82));
        data.add(new CellView(mContext.getResources().getString(R.string.MaCao), 853));
        data.add(new CellView(mContext.getResources().getString(R.string.Malaysia), 60));
        data.add(new CellView(mContext.getResources().getString(R.string.USA), 1));
        data.add(new CellView(mContext.getResources().getString(R.string.UK), 44));
        data.add(new CellView(mContext.getResources().getString(R.string.Thailand), 66));
        data.add(new CellView(mContext.getResources().getString(R.string.angela), 244));
        data.add(new CellView(mContext.getResources().getString(R.string.afuhan), 93));
        data.add(new CellView(mContext.getResources().getString(R.string.aerbaniya), 355));
        data.add(new CellView(mContext.getResources().getString(R.string.aerjiliya), 213));
        data.add(new CellView(mContext.getResources().getString(R.string.andaoergongheguo), 376));
        // Values above 999 are stored, shown and returned as a single int like any other code,
        // with no separator added.
        data.add(new CellView(mContext.getResources().getString(R.string.anguiladao), 1264));
        data.add(new CellView(mContext.getResources().getString(R.string.atghbbd), 1268));
        data.add(new CellView(mContext.getResources().getString(R.string.agt), 54));
        data.add(new CellView(mContext.getResources().getString(R.string.ymny), 374));
        data.add(new CellView(mContext.getResources().getString(R.string.ass), 247));
        data.add(new CellView(mContext.getResources().getString(R.string.adly), 61));
        data.add(new CellView(mContext.getResources().getString(R.string.adl), 43));
        data.add(new CellView(mContext.getResources().getString(R.string.asbj), 994));
        data.add(new CellView(mContext.getResources().getString(R.string.bhm), 1242));
        data.add(new CellView(mContext.getResources().getString(R.string.bl), 973));
        data.add(new CellView(mContext.getResources().getString(R.string.mjlg), 880));
        data.add(new CellView(mContext.getResources().getString(R.string.bbds), 1246));
        data.add(new CellView(mContext.getResources().getString(R.string.baieluosi), 375));
        data.add(new CellView(mContext.getResources().getString(R.string.bilishi), 32));
        data.add(new CellView(mContext.getResources().getString(R.string.blz), 501));
        data.add(new CellView(mContext.getResources().getString(R.string.bn), 229));
        data.add(new CellView(mContext.getResources().getString(R.string.bmdqd), 1441));
        data.add(new CellView(mContext.getResources().getString(R.string.blwy), 591));
        data.add(new CellView(mContext.getResources().getString(R.string.bzwl), 267));
        data.add(new CellView(mContext.getResources().getString(R.string.bx), 55));
        data.add(new CellView(mContext.getResources().getString(R.string.wl), 673));
        data.add(new CellView(mContext.getResources().getString(R.string.bjly), 359));
        data.add(new CellView(mContext.getResources().getString(R.string.bjlfs), 226));
        data.add(new CellView(mContext.getResources().getString(R.string.md), 95));
        data.add(new CellView(mContext.getResources().getString(R.string.bjd), 257));
        data.add(new CellView(mContext.getResources().getString(R.string.kml), 237));
        data.add(new CellView(mContext.getResources().getString(R.string.jnd), 1));
        data.add(new CellView(mContext.getResources().getString(R.string.kmqd), 1345));
        data.add(new CellView(mContext.getResources().getString(R.string.zfghg), 236));
        data.add(new CellView(mContext.getResources().getString(R.string.zd), 235));
        data.add(new CellView(mContext.getResources().getString(R.string.zl), 56));
        data.add(new CellView(mContext.getResources().getString(R.string.glby), 57));
        data.add(new CellView(mContext.getResources().getString(R.string.gg), 242));
        data.add(new CellView(mContext.getResources().getString(R.string.kkqd), 682));
        data.add(new CellView(mContext.getResources().getString(R.string.gsdnj), 506));
        data.add(new CellView(mContext.getResources().getString(R.string.gb), 53));
        data.add(new CellView(mContext.getResources().getString(R.string.spls), 357));
        data.add(new CellView(mContext.getResources().getString(R.string.jk), 420));
        data.add(new CellView(mContext.getResources().getString(R.string.dm), 45));
        data.add(new CellView(mContext.getResources().getString(R.string.jbt), 253));
        data.add(new CellView(mContext.getResources().getString(R.string.dmnjghg), 1809));
        data.add(new CellView(mContext.getResources().getString(R.string.egde), 593));
        data.add(new CellView(mContext.getResources().getString(R.string.aj), 20));
        data.add(new CellView(mContext.getResources().getString(R.string.sewd), 503));
        data.add(new CellView(mContext.getResources().getString(R.string.asny), 372));
        data.add(new CellView(mContext.getResources().getString(R.string.aseby), 251));
        data.add(new CellView(mContext.getResources().getString(R.string.feiji), 679));
        data.add(new CellView(mContext.getResources().getString(R.string.fl), 358));
        data.add(new CellView(mContext.getResources().getString(R.string.fg), 33));
        data.add(new CellView(mContext.getResources().getString(R.string.fsgyn), 594));
        data.add(new CellView(mContext.getResources().getString(R.string.jp), 241));
        data.add(new CellView(mContext.getResources().getString(R.string.gelujiya), 995));
        data.add(new CellView(mContext.getResources().getString(R.string.dg), 49));
        data.add(new CellView(mContext.getResources().getString(R.string.zblt), 350));
        data.add(new CellView(mContext.getResources().getString(R.string.xn), 30));
        data.add(new CellView(mContext.getResources().getString(R.string.glnd), 1473));
        data.add(new CellView(mContext.getResources().getString(R.string.wdml), 502));
        data.add(new CellView(mContext.getResources().getString(R.string.jny), 224));
        data.add(new CellView(mContext.getResources().getString(R.string.gyn), 592));
        data.add(new CellView(mContext.getResources().getString(R.string.hd), 509));
        data.add(new CellView(mContext.getResources().getString(R.string.hdls), 504));
        data.add(new CellView(mContext.getResources().getString(R.string.xyl), 36));
        data.add(new CellView(mContext.getResources().getString(R.string.bd), 354));
        data.add(new CellView(mContext.getResources().getString(R.string.yd), 91));
        data.add(new CellView(mContext.getResources().getString(R.string.ydnxy), 62));
        data.add(new CellView(mContext.getResources().getString(R.string.yl), 98));
        data.add(new CellView(mContext.getResources().getString(R.string.ylk), 964));
        data.add(new CellView(mContext.getResources().getString(R.string.ael), 353));
        data.add(new CellView(mContext.getResources().getString(R.string.ysl), 972));
        data.add(new CellView(mContext.getResources().getString(R.string.ydl), 39));
        data.add(new CellView(mContext.getResources().getString(R.string.ktdw), 225));
        data.add(new CellView(mContext.getResources().getString(R.string.ymj), 1876));
        data.add(new CellView(mContext.getResources().getString(R.string.rb), 81));
        data.add(new CellView(mContext.getResources().getString(R.string.yuedan), 962));
        data.add(new CellView(mContext.getResources().getString(R.string.jpz), 855));
        data.add(new CellView(mContext.getResources().getString(R.string.hskst), 7));
        data.add(new CellView(mContext.getResources().getString(R.string.kny), 254));
        data.add(new CellView(mContext.getResources().getString(R.string.hg), 82));
        data.add(new CellView(mContext.getResources().getString(R.string.kjt), 965));
        data.add(new CellView(mContext.getResources().getString(R.string.jejst), 996));
        data.add(new CellView(mContext.getResources().getString(R.string.lw), 856));
        data.add(new CellView(mContext.getResources().getString(R.string.ltwy), 371));
        data.add(new CellView(mContext.getResources().getString(R.string.nbn), 961));
        data.add(new CellView(mContext.getResources().getString(R.string.lst), 266));
        data.add(new CellView(mContext.getResources().getString(R.string.kbly), 231));
        data.add(new CellView(mContext.getResources().getString(R.string.lby), 218));
        data.add(new CellView(mContext.getResources().getString(R.string.lzdsd), 423));
        data.add(new CellView(mContext.getResources().getString(R.string.ltw), 370));
        data.add(new CellView(mContext.getResources().getString(R.string.lsb), 352));
        data.add(new CellView(mContext.getResources().getString(R.string.mdjsj), 261));
        data.add(new CellView(mContext.getResources().getString(R.string.mlw), 265));
        data.add(new CellView(mContext.getResources().getString(R.string.Malaysia), 60));
        data.add(new CellView(mContext.getResources().getString(R.string.medf), 960));
        data.add(new CellView(mContext.getResources().getString(R.string.ml), 223));
        data.add(new CellView(mContext.getResources().getString(R.string.met), 356));
        data.add(new CellView(mContext.getResources().getString(R.string.mtnk), 596));
        data.add(new CellView(mContext.getResources().getString(R.string.mlqs), 230));
        data.add(new CellView(mContext.getResources().getString(R.string.mxg), 52));
        data.add(new CellView(mContext.getResources().getString(R.string.medw), 373));
        data.add(new CellView(mContext.getResources().getString(R.string.mng), 377));
        data.add(new CellView(mContext.getResources().getString(R.string.mg), 976));
        data.add(new CellView(mContext.getResources().getString(R.string.mtsld), 1664));
        data.add(new CellView(mContext.getResources().getString(R.string.mlg), 212));
        data.add(new CellView(mContext.getResources().getString(R.string.msbk), 258));
        data.add(new CellView(mContext.getResources().getString(R.string.lmby), 264));
        data.add(new CellView(mContext.getResources().getString(R.string.naolu), 674));
        data.add(new CellView(mContext.getResources().getString(R.string.nbe), 977));
        data.add(new CellView(mContext.getResources().getString(R.string.hsadls), 599));
        data.add(new CellView(mContext.getResources().getString(R.string.hl), 31));
        data.add(new CellView(mContext.getResources().getString(R.string.xxl), 64));
        data.add(new CellView(mContext.getResources().getString(R.string.njlg), 505));
        data.add(new CellView(mContext.getResources().getString(R.string.nre), 227));
        data.add(new CellView(mContext.getResources().getString(R.string.nnly), 234));
        data.add(new CellView(mContext.getResources().getString(R.string.chaoxian), 850));
        data.add(new CellView(mContext.getResources().getString(R.string.nw), 47));
        data.add(new CellView(mContext.getResources().getString(R.string.am), 968));
        data.add(new CellView(mContext.getResources().getString(R.string.bjst), 92));
        data.add(new CellView(mContext.getResources().getString(R.string.nnm), 507));
        data.add(new CellView(mContext.getResources().getString(R.string.bbyxjln), 675));
        data.add(new CellView(mContext.getResources().getString(R.string.blg), 595));
        data.add(new CellView(mContext.getResources().getString(R.string.bilu), 51));
        data.add(new CellView(mContext.getResources().getString(R.string.bolan), 48));
        data.add(new CellView(mContext.getResources().getString(R.string.fsbllxy), 689));
        data.add(new CellView(mContext.getResources().getString(R.string.pty), 351));
        data.add(new CellView(mContext.getResources().getString(R.string.bdng), 1787));
        data.add(new CellView(mContext.getResources().getString(R.string.kte), 974));
        data.add(new CellView(mContext.getResources().getString(R.string.llw), 262));
        data.add(new CellView(mContext.getResources().getString(R.string.lmly), 40));
        data.add(new CellView(mContext.getResources().getString(R.string.slxy), 1758));
        data.add(new CellView(mContext.getResources().getString(R.string.swstd), 1784));
        data.add(new CellView(mContext.getResources().getString(R.string.dsmy), 684));
        data.add(new CellView(mContext.getResources().getString(R.string.xsmy), 685));
        data.add(new CellView(mContext.getResources().getString(R.string.smln), 378));
        data.add(new CellView(mContext.getResources().getString(R.string.stalb), 966));
        data.add(new CellView(mContext.getResources().getString(R.string.snje), 221));
        data.add(new CellView(mContext.getResources().getString(R.string.sse), 248));
        data.add(new CellView(mContext.getResources().getString(R.string.slla), 232));
        data.add(new CellView(mContext.getResources().getString(R.string.slfk), 421));
        data.add(new CellView(mContext.getResources().getString(R.string.slwny), 386));
        data.add(new CellView(mContext.getResources().getString(R.string.slm), 677));
        data.add(new CellView(mContext.getResources().getString(R.string.sml), 252));
        data.add(new CellView(mContext.getResources().getString(R.string.nf), 27));
        data.add(new CellView(mContext.getResources().getString(R.string.xby), 34));
        data.add(new CellView(mContext.getResources().getString(R.string.sllk), 94));
        data.add(new CellView(mContext.getResources().getString(R.string.slxy), 1758));
        data.add(new CellView(mContext.getResources().getString(R.string.swst), 1784));
        data.add(new CellView(mContext.getResources().getString(R.string.sd), 249));
        data.add(new CellView(mContext.getResources().getString(R.string.sln), 597));
        data.add(new CellView(mContext.getResources().getString(R.string.swsl), 268));
        data.add(new CellView(mContext.getResources().getString(R.string.rd), 46));
        data.add(new CellView(mContext.getResources().getString(R.string.ruishi), 41));
        data.add(new CellView(mContext.getResources().getString(R.string.xly), 963));
        data.add(new CellView(mContext.getResources().getString(R.string.tjkst), 992));
        data.add(new CellView(mContext.getResources().getString(R.string.tsny), 255));
        data.add(new CellView(mContext.getResources().getString(R.string.duoge), 228));
        data.add(new CellView(mContext.getResources().getString(R.string.tj), 676));
        data.add(new CellView(mContext.getResources().getString(R.string.tlndhdbg), 1868));
        data.add(new CellView(mContext.getResources().getString(R.string.tns), 216));
        data.add(new CellView(mContext.getResources().getString(R.string.teq), 90));
        data.add(new CellView(mContext.getResources().getString(R.string.tkmst), 993));
        data.add(new CellView(mContext.getResources().getString(R.string.wgd), 256));
        data.add(new CellView(mContext.getResources().getString(R.string.wkl), 380));
        data.add(new CellView(mContext.getResources().getString(R.string.alblhqzg), 971));
        data.add(new CellView(mContext.getResources().getString(R.string.wlg), 598));
        data.add(new CellView(mContext.getResources().getString(R.string.wzbkst), 998));
        data.add(new CellView(mContext.getResources().getString(R.string.wnrl), 58));
        data.add(new CellView(mContext.getResources().getString(R.string.yn), 84));
        data.add(new CellView(mContext.getResources().getString(R.string.ym), 967));
        data.add(new CellView(mContext.getResources().getString(R.string.nslf), 381));
        data.add(new CellView(mContext.getResources().getString(R.string.nf), 27));
        data.add(new CellView(mContext.getResources().getString(R.string.jbbw), 263));
        data.add(new CellView(mContext.getResources().getString(R.string.zye), 243));
        data.add(new CellView(mContext.getResources().getString(R.string.zby), 260));
        // The listener below reads rows back through getItem on this adapter, so a position maps
        // to a row only while the adapter keeps the list in the order built above.
        m_listCountry.setAdapter(new CellViewAdapter(this, data));
        // The anonymous listener keeps a reference to the activity, which it needs in order to set
        // the result and finish.
        m_listCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header views are added here, so i is the index into the list built above. For
                // example, tapping the third row gives i = 2 and the 886 entry.
                CellView cell = (CellView) m_listCountry.getAdapter().getItem(i);
                int icodeRet = cell.getM_countryCode();
                Intent backInfo = new Intent();
                // Worked case: tapping the seventh row (i = 6) returns code 1 together with the
                // Canada label, which is the only thing telling it apart from the later rows that
                // also carry 1.
                backInfo.putExtra("code", icodeRet);
                backInfo.putExtra("country", cell.getM_countryName());
                // This is the same result code the back path uses, so the caller can't tell a pick
                // from a back press by the code. Only the extras differ, and only when the user
                // picked a different row.
                RegisterCCCActivity.this.setResult(1, backInfo);
                // Finishing delivers the result to the caller; without it the picker would stay on
                // screen with the result set but not delivered.
                RegisterCCCActivity.this.finish();
            }
        });
    }


    // 按下键盘按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted here. It returns the original "curCC" and "curCN"
        // values, so leaving without a tap keeps the caller's selection; for example, an incoming
        // 86 comes back as 86.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent backInfo = new Intent();
            backInfo.putExtra("code", m_icurCC);
            backInfo.putExtra("country", m_curCN);
            RegisterCCCActivity.this.setResult(1, backInfo);
            this.finish();
            // Returning false reports the key as not handled, but by this point the result is
            // already set and the activity is finishing.
            return false;
        }
        // Every other key gets the default handling from the superclass chain.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One row, holding a display label and a numeric calling code. Rows are never compared by
     * value here, so two rows with equal fields remain separate entries in the list.
     */
    class CellView {
        private String m_countryName;
        private int m_countryCode;

        /**
         * Stores both arguments as given. A null label is accepted, and TextView shows it as empty
         * text.
         */
        public CellView(String CountryName, int CountryCode) {
            m_countryName = CountryName;
            m_countryCode = CountryCode;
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

    /**
     * Adapter over the CellView list. BaseMyAdapter provides getItem and the mInflater field used
     * below, and this subclass only maps a row onto its two text views.
     */
    class CellViewAdapter extends BaseMyAdapter<CellView> {
        public CellViewAdapter(Context context, List<CellView> data) {
            super(context, data);
        }

        /**
         * Reuses recycled row views: a row is inflated and given a new CellD only when the
         * ListView has none to recycle; otherwise the holder stored in the view's tag is reused.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CellView cv = getItem(position);
            CellD holder;
            // convertView is null for rows the ListView has not created yet. Inflating with a null
            // parent means the layout params on the row layout's root are not applied.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_chose_country, null);
                holder = new CellD();
                holder.m_country = (TextView) convertView.findViewById(R.id.register_chose_country_code_country);
                holder.m_code = (TextView) convertView.findViewById(R.id.register_chose_country_code_country_code);
                // Storing the holder in the tag is what lets the else branch skip findViewById
                // when a row is reused.
                convertView.setTag(holder);
            } else {
                // The cast relies on every row this adapter builds having a CellD tag, which the
                // branch above always sets.
                holder = (CellD) convertView.getTag();
            }
            // Both texts are set on every call, reuse included, because a recycled view still
            // shows the text of the row it last displayed.
            holder.m_country.setText(cv.getM_countryName());
            // The code is formatted as a plain decimal, so 852 is shown as "852" with no plus
            // sign.
            holder.m_code.setText(String.format("%d", cv.getM_countryCode()));
            return convertView;
        }
    }

    /**
     * View holder that keeps the two TextViews of one inflated row, filled once at inflation and
     * stored in the row's tag.
     */
    class CellD {
        private TextView m_country;
        private TextView m_code;
    }
}
