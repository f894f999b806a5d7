/*
 * Shows two record pages in a ViewPager, driven by a pair of tab buttons with an indicator line
 * beneath them. Clicking a button moves the pager. Page changes mark the matching button selected
 * through setSelected, which counts from 1 while pager indices count from 0. During a swipe,
 * onPageScrolled slides the indicator by changing its left margin. initTabLine must run before the
 * pager is attached, because it stores screenWidth, which the scroll math uses, and sizes the line
 * to half the screen.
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
import com.quarito.app.newadd.fragment.AllIcoRecordFragment;
import com.quarito.app.newadd.fragment.MyICORecordFragment;
import com.quarito.app.util.ClickUtil;

import java.util.ArrayList;

/**
 * 项目记录
 */
public class ICOAllRecordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context mContext;
    //全部记录
    private Button mALLRecord;
    //我的项目
    private Button mMyRecord;
    //tab指示线
    private ImageView mTabLine;
    //声明屏幕的宽度
    private int screenWidth;
    //viewPager
    private ViewPager mViewPager;
    //viewpager的适配器
    private ViewPagerAdapter mAdapter;
    //所有记录fragment
    private AllIcoRecordFragment allIcoRecordFragment;
    //我的项目fragment
    private MyICORecordFragment myICORecordFragment;
    //frag集合
    private ArrayList<Fragment> frags;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ico_all_record);
        mContext = this;
        initView();
    }


    private void initView() {
        // Both buttons route to onClick, which picks the page by view id.
        mALLRecord = (Button) findViewById(R.id.ico_all_record);
        mMyRecord = (Button) findViewById(R.id.text_ico_mine);
        mTabLine = (ImageView) findViewById(R.id.id_tab_line);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mALLRecord.setOnClickListener(this);
        mMyRecord.setOnClickListener(this);
        setBarTitle(mContext.getResources().getString(R.string.text_pro_records));
        setBackShow(true);
        // List order fixes pager order: index 0 holds all records and index 1 holds the user's
        // own.
        frags = new ArrayList<>();
        allIcoRecordFragment=new AllIcoRecordFragment();
        frags.add(allIcoRecordFragment);
        myICORecordFragment=new MyICORecordFragment();
        frags.add(myICORecordFragment);
        // Runs before setAdapter so screenWidth is set before any scroll callback.
        initTabLine();
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),frags);
        mAdapter=new ViewPagerAdapter(getSupportFragmentManager(),frags);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        //设置viewPger的滑动监听事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The margin is (position + offset) * screenWidth / 2; e.g. on a 1080 px screen,
            // halfway from page 0 to 1 gives (0 + 0.5) * 540 = 270 px.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //在滑动动画执行过程中执行的操作，这里是让指针跟着手指移动
                //获取tab_line的参数
                LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mTabLine.getLayoutParams();
                //控制这个tab的leftmargin
                lp.leftMargin=(int) ((positionOffset+position)*screenWidth/2.0F);
                //重新张贴
                mTabLine.setLayoutParams(lp);

            }

            // Converts the 0-based page index to setSelected's 1-based value; other indices are
            // ignored.
            @Override
            public void onPageSelected(int position) {
                //当某个fragment切换完成执行的动画
                       switch (position){
                           case 0:
                               setSelected(1);
                               break;
                           case 1:
                               setSelected(2);
                               break;
                       }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动状态改变时执行的操作
            }
        });
        // The listener was attached after setCurrentItem(0), so the first tab is marked by hand.
        setSelected(1);
    }

    /**
     * Fast repeated taps are dropped by ClickUtil before the page changes.
     */
    @Override
    public void onClick(View v) {
        //按钮快速点击
        if (ClickUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.ico_all_record:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.text_ico_mine:
                mViewPager.setCurrentItem(1);
                break;
        }
    }


    private void initTabLine() {
        //获得手机的分辨率
        DisplayMetrics outMetrics=new DisplayMetrics();
        //获得窗口管理器，有了窗口管理器就能获得窗口的分辨率
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Raw screen width in pixels, assuming the tab row spans the full width.
        screenWidth=outMetrics.widthPixels;
        //获得指针布局的参数
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mTabLine.getLayoutParams();
        //设置指针的宽度为屏幕宽度的1/2
        lp.width=screenWidth/2;
        //重新张贴
        mTabLine.setLayoutParams(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any value other than 1 or 2 clears both buttons.
     */
    private void setSelected(int position) {
        mALLRecord.setSelected(position == 1);
        mMyRecord.setSelected(position == 2);
    }
}
