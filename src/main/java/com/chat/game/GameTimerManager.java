/*
 * Keeps at most one Android CountDownTimer per status key. Each timer forwards the remaining
 * milliseconds to GameMessageManager.checkCountdowns every second, and 0 when it finishes. A
 * lazily initialized holder singleton owns the map. Starting a status that already has a timer is
 * ignored until it is stopped or finishes.
 */
package com.chat.game;

import android.os.CountDownTimer;

import java.util.HashMap;

/**
 * 通用的计时器管理类，以status为key，启动一个新的倒计时，每秒及结束时执行回调
 */
public class GameTimerManager {
    private HashMap<Integer, CountDownTimer> timers = new HashMap<>();

    public static GameTimerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final GameTimerManager INSTANCE = new GameTimerManager();
    }

    public void startCountdown(int status, long mill) {
        // Non-positive durations start nothing.
        if (mill > 0 && !timers.containsKey(status)) {
            CountDownTimer timer = createTimer(status, mill);
            timers.put(status, timer);
        }
    }

    public void stopCountdown(int status) {
        CountDownTimer timer = timers.get(status);
        if (timer != null) {
            timer.cancel();
        }
        timers.remove(status);
    }

    public void cancelAll() {
        for (Integer status : timers.keySet()) {
            timers.get(status).cancel();
        }
        timers.clear();
    }

    private CountDownTimer createTimer(final int status, long mill) {
        // The tick interval is 1000 ms, so a 5000 ms countdown reports about 4000, 3000, 2000 and
        // 1000 before the final 0.
        CountDownTimer timer = new CountDownTimer(mill, 1000l) {
            @Override
            public void onTick(long remaining) {
                GameMessageManager.checkCountdowns(status, remaining);
            }

            @Override
            public void onFinish() {
                //从队列中移除这个timer
                timers.remove(status);
                GameMessageManager.checkCountdowns(status, 0);
            }
        };
        timer.start();
        return timer;
    }
}
