package com.gardatra.core.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60 s wait after a verification code is sent: the label counts down and cannot be tapped, then
 * offers to send again.
 */
public class TimerCount extends CountDownTimer {

    private final TextView textView;

    public TimerCount(TextView textView) {
        super(60 * 1000L, 1000L);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setClickable(true);
        textView.setText("重新获取");
    }
}
