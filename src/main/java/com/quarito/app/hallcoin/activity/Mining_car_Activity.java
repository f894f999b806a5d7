/*
 * Builds the daily-mining screen. Once the layout is set, it styles the title bar and finds the
 * car image and the progress bar. It fixes the bar at 50 of 100, shifts the car right by a set
 * left margin, and blocks touches on the bar so it only displays a value.
 */
package com.quarito.app.hallcoin.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;

public class Mining_car_Activity extends BaseActivity{
     private LinearLayout ll_dig_car_father;
     private ImageView iv_dig_car;
     private SeekBar seekbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle("我的今日挖矿");
        // This must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.activity_mining_car_);
        this.setBackShow(true);
        this.set_Bar_Bg(R.color.white);
        this.set_title_color(R.color.black);
        this.setBacklogo(R.mipmap.arrow_back_left_crude);
        ll_dig_car_father = (LinearLayout) findViewById(R.id.ll_dig_car_father);
        iv_dig_car = (ImageView) findViewById(R.id.iv_dig_car);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setMax(100);
        seekbar.setProgress(50);
            ll_dig_car_father.measure(0,0);
            // Copies the image's current params so its width and height stay the same; only the
            // margins are replaced.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv_dig_car.getLayoutParams());
            params.setMargins(430,  0, 0, 0);
            iv_dig_car.setLayoutParams(params);
        // Consume touches so the user cannot drag the progress bar
        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every event, so the SeekBar's own drag handling never
                // runs.
                return true;
            }
        });
}
}
