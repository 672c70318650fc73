/*
 * Countdown that locks a TextView while it runs: each tick disables it and shows the whole seconds
 * left, and onFinish restores the given text and re-enables it. Callers start it with
 * CountDownTimer.start().
 */
package com.elvadex.usercenter.mob;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 读秒计时器
 */
public class TimeCount extends CountDownTimer {

    private TextView v;
    private String content;

    public TimeCount(TextView v, String content, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.v = v;
        this.content = content;
    }

    @Override
    public void onFinish() {
        v.setText(content);
        v.setClickable(true);
        v.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        v.setClickable(false);
        v.setEnabled(false);
        // Integer division truncates, e.g. 59900 ms left shows "59".
        v.setText(millisUntilFinished / 1000 + "");
    }
}
