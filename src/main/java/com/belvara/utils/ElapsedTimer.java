/*
 * Counts whole seconds from a call to startTicking, adds a caller-given starting value, and
 * delivers the sum to a TickListener on the main thread once a second. A java.util.Timer computes
 * each tick on its own background thread. A Handler bound to the main Looper carries the value
 * across. stopTicking cancels that Timer.
 */
package com.belvara.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Simple timer that reports the elapsed seconds once per second on the main thread.
 */
public class ElapsedTimer {

    private TickListener listener;
    private Timer timer;
    private long startTime;
    private long interval;
    private Handler handler;


    /**
     *
     * @param listener
     * @param interval
     */
    public ElapsedTimer(TickListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * @param startDuration Start duration for the timer.
     */
    public void startTicking(final long startDuration) {
        // Cancelling any earlier timer first means a restart leaves only one timer ticking.
        if (timer != null)
            timer.cancel();
        startTime = System.currentTimeMillis();
        timer = new Timer();
        // A delay of 0 delivers the first tick at once, and the period is fixed at 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Integer division drops partial seconds, so with startDuration 30 and 2500 ms
                // elapsed the tick reports 32.
                final long duration = ((System.currentTimeMillis() - startTime) / 1000) + startDuration;
                if (listener != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTick(duration);
                        }
                    });
            }
        }, 0, 1000);
    }

    public void stopTicking() {
        if (timer != null)
            timer.cancel();
    }

    public interface TickListener {
        void onTick(long duration);
    }
}
