/*
 * Hosts three fragments in a ViewPager (lever application, current applications, history) with
 * three text tabs and an underline image that slides with the pager. Tab clicks move the pager,
 * and page selection marks the matching tab, so both paths end in setSelected. initTabLine sizes
 * the underline to a third of the screen width and stores screenWidth. The scroll callback then
 * reuses that width to place the underline. The handler turns response messages into toasts or a
 * login redirect. updateCurrentApply and updateHistoryApply let callers refresh two of the hosted
 * fragments.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.adapter.ViewPagerAdapter;
import com.quarito.app.base.BaseFragmentActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.newadd.fragment.ApplyHistoryFragment;
import com.quarito.app.newadd.fragment.CurrentApplyFragment;
import com.quarito.app.newadd.fragment.LeverApplyFragment;
import com.quarito.app.newadd.model.ChargeCoinModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

public class LeverApplyActivity extends BaseFragmentActivity implements View.OnClickListener{

    private Context mContext;
    private Loading mLoading;

    private ViewPagerAdapter mAdapter;
    private ArrayList<Fragment> frags;

    private TextView mLeverApply;
    private TextView mCurrentApply;
    private TextView mHistory;

    private ImageView mTabLine;
    private ViewPager mViewPager;
    private int screenWidth;
    private DisplayMetrics outMetrics;

    private ApplyHistoryFragment mApplyHistoryFragment;
    private CurrentApplyFragment mCurrentApplyFragment;
    private LeverApplyFragment mLeverApplyFragment;
    private LinearLayout mLayContainer;

    private List<ChargeCoinModel> mModel;
    /**
     * The tab ids 1 to 3 are separate from the pager positions 0 to 2; onClick and onPageSelected
     * both translate one into the other.
     */
    private int TabLeverApply = 1;
    private int TabCurrentApply = 2;
    private int TabHistory = 3;
    /**
     * This is public and comes from the "id" extra, so it stays 0 when the extra is absent.
     */
    public int mCoinID = 0;
    private String mName;
    private Intent mIntent = null;

    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;

    /**
     * This only passes the result to the superclass, so the result of request 10005 started by the
     * handler gets no handling in this class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lever_apply);
        mContext = this;
        initView();
        initData();

    }

    private void initView() {
        mLeverApply = (TextView) findViewById(R.id.lever_apply);
        mCurrentApply = (TextView) findViewById(R.id.current_apply);
        mHistory = (TextView) findViewById(R.id.lever_history);
        mTabLine = (ImageView) findViewById(R.id.id_tab_line);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mLayContainer = (LinearLayout) findViewById(R.id.layout_container);

        mLeverApply.setOnClickListener(this);
        mCurrentApply.setOnClickListener(this);
        mHistory.setOnClickListener(this);
        mLayContainer.setOnClickListener(this);

        mLoading = new Loading(mContext, R.style.Transparent2);

        // getIntExtra falls back to 0 when the extra is missing, and getStringExtra yields null.
        if (getIntent() != null) {
            mCoinID = getIntent().getIntExtra("id", 0);
            mName = getIntent().getStringExtra("name");
        }

        initRequest(true);
        setBackShow(true);
        // This runs before the adapter is attached, so screenWidth is already set when the scroll
        // callback first divides it.
        initTabLine();
        setBarTitle(getResources().getString(R.string.text_lever_manange));

        mModel = new ArrayList<>();

        frags = new ArrayList<>();

        mLeverApplyFragment = new LeverApplyFragment();
        frags.add(mLeverApplyFragment);

        mCurrentApplyFragment = new CurrentApplyFragment();
        frags.add(mCurrentApplyFragment);

        mApplyHistoryFragment = new ApplyHistoryFragment();
        frags.add(mApplyHistoryFragment);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), frags);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(0);
        // With three pages and a limit of 2, every fragment stays retained, which keeps the
        // fragment fields valid targets for the update methods.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLine
                        .getLayoutParams();
                // The offset is computed in float and truncated at the end. For example, with
                // screenWidth 1080, position 1 and positionOffset 0.5, the margin is 1.5 * 1080 /
                // 3 = 540.
                params.leftMargin = (int) ((position + positionOffset)
                        * screenWidth / 3.0f);
                mTabLine.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // This converts the pager position 0, 1 or 2 into the tab id 1, 2 or 3; any other
                // position leaves the highlight unchanged.
                switch (position) {
                    case 0:
                        setSelected(TabLeverApply);
                        break;
                    case 1:
                        setSelected(TabCurrentApply);
                        break;
                    case 2:
                        setSelected(TabHistory);
                        break;
                    default:
                        break;
                }
            }
        });

        // The listener is attached after setCurrentItem(0), so the first tab has to be highlighted
        // directly here.
        setSelected(TabLeverApply);
    }

    /**
     * This delegates to the fragment created in initView, so it must only be called after onCreate
     * has run.
     */
    public void updateCurrentApply() {
        mCurrentApplyFragment.initData();
    }

    public void updateHistoryApply() {
        mApplyHistoryFragment.updateData();
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil reports as too fast is dropped entirely, including the
        // keyboard-hiding tap.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.lever_apply:
                setSelected(TabLeverApply);
                // The highlight is set immediately, and onPageSelected sets the same tab again
                // once the page actually changes.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.current_apply:
                setSelected(TabCurrentApply);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.lever_history:
                setSelected(TabHistory);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.layout_container:
                // Tapping the background container hides the soft keyboard, using the window token
                // of the tapped view.
                InputMethodManager imm = (InputMethodManager) LeverApplyActivity.this.getSystemService(LeverApplyActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * For ids 1 to 3, exactly one tab is selected; any other value clears all three.
     */
    private void setSelected(int index) {
        mLeverApply.setSelected(index == TabLeverApply);
        mCurrentApply.setSelected(index == TabCurrentApply);
        mHistory.setSelected(index == TabHistory);
    }

    private void initTabLine() {
        outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLine
                .getLayoutParams();
        // Integer division truncates the width, so both 1080 and 1081 give an underline 360 pixels
        // wide.
        params.width = screenWidth / 3;
        mTabLine.setLayoutParams(params);
    }

    private void initData() {

    }



    /**
     * The loading dialog is dismissed before any branch runs. Message types 0 and 1 are handled
     * identically: code 200 does nothing here, 401 or 402 resets the login and opens LoginActivity
     * for result 10005, and any other code toasts the server's msg. Every other what value is
     * passed to NetRequest.showLoading.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message paramMessage) {

            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (paramMessage.what) {
                case 0:
                    Bundle bunde = paramMessage.getData();
                    int resultCode = bunde.getInt("code");
                    if (resultCode == 200) {

                    } else {
                        if (bunde.getInt("code") == 401 || bunde.getInt("code") == 402) {
                            ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                            UserInfoModel.getInstance().resetLogin();
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, 10005);
                        } else {
                            ToastUtil.show(mContext, bunde.getString("msg"));
                        }
                    }
                    break;
                case 1:
                    Bundle mBundle = paramMessage.getData();
                    int resultCode1 = mBundle.getInt("code");
                    if (resultCode1 == 200) {

                    } else {
                        if (mBundle.getInt("code") == 401 || mBundle.getInt("code") == 402) {
                            ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                            UserInfoModel.getInstance().resetLogin();
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, 10005);
                        } else {
                            ToastUtil.show(mContext, mBundle.getString("msg"));
                        }
                    }
                    break;
                default:
                    NetRequest.showLoading(mContext, null, paramMessage.what);
                    break;
            }
        }
    };
}
