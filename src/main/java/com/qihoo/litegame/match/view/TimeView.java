/*
 * Counts elapsed seconds and shows them as mm:ss, using a Handler bound to this view that posts
 * message 666 to itself. Attaching calls start, which resets the count and schedules the first
 * tick. Each tick increments, redraws and schedules the next, and detaching calls stop, which
 * drops every pending message and so ends the chain.
 */
package com.qihoo.litegame.match.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 以 mm:ss 格式显示计时，附加到窗口后每秒递增，分离时停止。
 */
public class TimeView extends TextView implements Handler.Callback {

    private Handler handler = new Handler(this);

    private int elapsedSeconds = 0;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeView(Context context) {
        super(context);
        init();
    }

    protected void init() {

    }

    public void updateDisplay() {
        StringBuilder timeStr = new StringBuilder();
        // Example: 125 seconds gives min 2 and seconds 5, shown as 02:05; minutes are not capped,
        // so 6000 seconds shows 100:00.
        int min = elapsedSeconds / 60;
        int seconds = elapsedSeconds % 60;
        if (min < 10) {
            timeStr.append(0);
        }
        timeStr.append(min);
        timeStr.append(':');

        if (seconds < 10) {
            timeStr.append(0);
        }
        timeStr.append(seconds);
        setText(timeStr.toString());
    }

    public void start() {
        // Removing a pending tick first keeps a second start call from running two tick chains at
        // once.
        handler.removeMessages(666);
        elapsedSeconds = 0;
        updateDisplay();
        handler.sendEmptyMessageDelayed(666, 1000);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        start();
        super.onAttachedToWindow();

    }
    
    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 666) {
            elapsedSeconds++;
            updateDisplay();
            handler.sendEmptyMessageDelayed(666, 1000);
        }
        return true;
    }
}
