/*
 * Wraps CountDownTimer so each helper runs at most one countdown. Start cancels the previous timer
 * and builds a new one with the stored tick interval. Ticks and the finish event go to the
 * callback when it is not null.
 */
package com.belvara.widgets;

import android.os.CountDownTimer;

/**
 * 倒计时辅助类，重新开始时会先取消之前的定时器
 */
public class CountDownHelper {
    private long tickIntervalMillis;
    private CountDownCallback callback;
    private CountDownTimer timer;

    public CountDownHelper(CountDownCallback callback, long tickIntervalMillis) {
        this.callback = callback;
        this.tickIntervalMillis = tickIntervalMillis;
    }


    public void start(long millisInFuture) {
        if (timer != null) {
            // Cancelling first stops the old timer's callbacks, so a restart never mixes ticks
            // from two countdowns.
            timer.cancel();
        }
        timer = new CountDownTimer(millisInFuture, tickIntervalMillis) {

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.onTick(millisUntilFinished);
                }
            }
        };
        timer.start();
    }

    /**
     * Does nothing before the first start. The timer reference is kept afterwards.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface CountDownCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

}
