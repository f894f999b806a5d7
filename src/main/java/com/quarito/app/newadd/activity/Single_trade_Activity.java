/*
 * Opens a white-bar screen titled with text_single_trade over the activity_single_trade layout;
 * initview adds no behaviour.
 */
package com.quarito.app.newadd.activity;

import android.os.Bundle;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;

public class Single_trade_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_trade);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        // The back arrow icon is set here before the title, matching the other BaseActivity
        // screens.
        setBacklogo(R.mipmap.arrow_back_left_crude);
        setBarTitle(getResources().getString(R.string.text_single_trade));
        initview();

    }

    private void initview() {


    }
}
