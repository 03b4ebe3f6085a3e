/*
 * Shows a clock. A Timer thread fires every second and posts a message to a Handler, which formats
 * the current time as HH:mm:ss and writes the three parts into separate text views. The Handler
 * does the view updates because TimerTask runs off the UI thread. The timer starts in the
 * constructor, is cancelled with its queued messages removed on detach, and is created again on
 * reattach.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RefTimeView extends LinearLayout {
    private Handler mHandler;
    private Timer mTimer;
    final int TIMETAG = 777;

    private TextView mTimeHour;
    private TextView mTimeMinute;
    private TextView mTimeSecond;


    private void assignViews() {
        mTimeHour = (TextView) findViewById(R.id.time_hour);
        mTimeMinute = (TextView) findViewById(R.id.time_minute);
        mTimeSecond = (TextView) findViewById(R.id.time_second);
    }

    public RefTimeView(Context context) {
        super(context);
        init(context);
    }

    public RefTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RefTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context,R.layout.view_time_ref,this);
        assignViews();
        initListence();
        initData();
    }

    private void initListence() {
    }

    private void initData() {
        // Created without a looper argument, so it binds to the looper of the thread that builds
        // the view, normally the main thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == TIMETAG){
                    long time = System.currentTimeMillis();
                    SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
                    Date d1 = new Date(time);
                    String s = formater.format(d1);
                    // The fixed pattern always yields three parts. Example: 09:05:07 splits into
                    // "09", "05" and "07".
                    String[] split = s.split(":");
                    mTimeHour.setText(split[0]);
                    mTimeMinute.setText(split[1]);
                    mTimeSecond.setText(split[2]);
                }
            }
        };
        TimerTask task = new RefTimeTask();
        Timer timer = new Timer();
        mTimer = timer;
        // The first tick comes after one second, then one every second.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only builds a new timer when detach has cleared the old one. On the first attach, the
        // timer started in initData keeps running.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new RefTimeTask(), 1000, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Drops ticks the timer thread has already queued, so none of them update the views after
        // detach.
        mHandler.removeMessages(TIMETAG);
    }


    class RefTimeTask extends TimerTask {

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = TIMETAG;
            mHandler.sendMessage(message);
        }

    }
}
