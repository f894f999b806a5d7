/*
 * Sets up a news screen with three pages, each a News_list_fragment built with a different type
 * string, shown in a ViewPager and labelled by a TabLayout. onCreate styles the title bar and then
 * calls initview. initview builds the fragments and the titles in matching order and hands both
 * lists to MyViewPageAdapter.
 */
package com.quarito.app.newadd.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.adapter.MyViewPageAdapter;
import com.quarito.app.newadd.fragment.News_list_fragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 新闻中心
 */

public class News_Center_Activity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private TabLayout tab_layout;
    News_list_fragment Official_Announcement_fragment,Hot_topic_fragment,Media_coverage_fragment;
    private ArrayList<Fragment> fragmentArrayList=new ArrayList<>();
    ArrayList<String> titleDatas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__center_);
        //bar的背景颜色，黑字
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        //bar返回
        setBacklogo(R.mipmap.icon_arrow_left);
        //bar标题
        setBarTitle(getResources().getString(R.string.text_news_center));
        initview();
    }

    private void initview() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The fragment order here must match the order of titleDatas below, because the adapter
        // pairs them by position: "2" goes with the official announcement title, "1" with hot
        // topic and "3" with media coverage.
        Official_Announcement_fragment = new News_list_fragment("2");
        fragmentArrayList.add(Official_Announcement_fragment);
        Hot_topic_fragment = new News_list_fragment("1");
        fragmentArrayList.add(Hot_topic_fragment);
        Media_coverage_fragment = new News_list_fragment("3");
        fragmentArrayList.add(Media_coverage_fragment);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        titleDatas.add(getResources().getString(R.string.text_official_announcement));
        titleDatas.add(getResources().getString(R.string.text_hot_topic));
        titleDatas.add(getResources().getString(R.string.text_media_coverage));
        MyViewPageAdapter pageAdapter = new MyViewPageAdapter(getSupportFragmentManager(),titleDatas,fragmentArrayList);
        viewPager.setAdapter(pageAdapter);
        // Links the tabs to the pager so that swipes and tab taps stay in step;
        // setTabsFromPagerAdapter then rebuilds the tabs from the same adapter's titles.
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.setTabsFromPagerAdapter(pageAdapter);
    }

    @Override
    public void onClick(View v) {

    }
}
