package com.valsaza.moudleaicc.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarito.app.newadd.activity.kline.adapter.KLinePagerAdapter;

import java.util.List;

/**
 * Pages under the K-line chart of AiccKLineActivity (depth, trades, introduction): the same pager
 * adapter as the other K-line screen's.
 */
public class AiccKLinePagerAdapter extends KLinePagerAdapter {

    public AiccKLinePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm, context, fragments, titles);
    }
}
