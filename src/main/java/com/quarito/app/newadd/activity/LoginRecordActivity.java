/*
 * Two-tab screen that pairs a login record fragment with a safety setting fragment in a ViewPager,
 * using two buttons and an underline image half the screen wide. A button click only moves the
 * pager. The page change listener then highlights the matching button, and the scroll callback
 * slides the underline. initTabLine stores screenWidth before the adapter is attached, so scroll
 * callbacks always have a width to divide.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarito.app.R;
import com.quarito.app.adapter.ViewPagerAdapter;
import com.quarito.app.base.BaseFragmentActivity;
import com.quarito.app.newadd.fragment.LoginRecordFragment;
import com.quarito.app.newadd.fragment.SafeSetFragment;
import com.quarito.app.util.ClickUtil;

import java.util.ArrayList;

public class LoginRecordActivity extends BaseFragmentActivity implements View.OnClickListener{

    private Context mContext;
    private Button mLoginRecord;
    private Button mSafeSetRecord;

    private ImageView mTabLine;
    private int screenWidth;
    private ViewPager mViewPager;

    private LoginRecordFragment loginRecordFragment;
    private SafeSetFragment safeSetFragment;
    private ArrayList<Fragment> frags;
    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_record);
        mContext = this;
        initView();
    }

    private void initView(){
        mLoginRecord = (Button) findViewById(R.id.login_record);
        mSafeSetRecord = (Button) findViewById(R.id.safe_set_record);
        mTabLine = (ImageView) findViewById(R.id.id_tab_line);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        mLoginRecord.setOnClickListener(this);
        mSafeSetRecord.setOnClickListener(this);

        setBarTitle(mContext.getResources().getString(R.string.text_login_record));
        setBackShow(true);

        frags = new ArrayList<>();

        loginRecordFragment = new LoginRecordFragment();
        frags.add(loginRecordFragment);

        safeSetFragment = new SafeSetFragment();
        frags.add(safeSetFragment);

        initTabLine();
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), frags);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(0);
        // A limit of 2 is more than two pages need, so both fragments are retained.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLine
                        .getLayoutParams();
                // For example, with screenWidth 1080, position 0 and offset 0.25, the margin is
                // 0.25 * 1080 / 2 = 270.
                params.leftMargin = (int) ((arg0 + arg1)
                        * screenWidth / 2.0f);
                mTabLine.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int arg0) {
                // This converts pager position 0 or 1 into button id 1 or 2.
                switch (arg0) {
                    case 0:
                        setSelected(1);
                        break;
                    case 1:
                        setSelected(2);
                        break;
                    default:
                        break;
                }
            }
        });

        // The listener is attached after setCurrentItem(0), so the first button is highlighted
        // directly here.
        setSelected(1);

    }

    @Override
    public void onClick(View v) {
        if(ClickUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.login_record:
                // setSelected is not called here; the highlight changes only through
                // onPageSelected when the page actually changes.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.safe_set_record:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    private void initTabLine() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLine
                .getLayoutParams();
        // Integer division truncates the width, so 1081 pixels gives an underline 540 pixels wide.
        params.width = screenWidth / 2;
        mTabLine.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Index 1 or 2 selects one button; any other value clears both.
     */
    private void setSelected(int index){
        mLoginRecord.setSelected(index == 1);
        mSafeSetRecord.setSelected(index == 2);
    }
}
