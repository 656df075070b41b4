/*
 * Keeps a sleep session's elapsed seconds in a bound service and broadcasts them. A
 * SleepingTimerActionEntity under SleepingTimerEntityKey arrives through onBind or the binder's
 * initEntity. Action 0 recomputes the count from its start time and runs the timer, action 1
 * pauses it, and action 2 pauses it and clears count and start time. Each heartbeat raises the
 * shared count by one and posts a new SleepingTimerLongEntity carrying the count and the command's
 * start time on the default EventBus. Every cancel is also logged.
 */
package com.garretro.babytracker.module.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.entity.sleep.SleepingTimerActionEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerLongEntity;
import com.garretro.babytracker.utils.TimerCountDownHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 睡眠派发数据的service
 */
public class SleepingTimerService extends Service {
    Context mContext;
    /**
     * Last command received. The heartbeat reads its start time on each tick.
     */
    SleepingTimerActionEntity sleepingTimerEntity;
    /**
     * Running total in seconds, starting at 0. It is shared by init and the heartbeat listener.
     */
    SleepingTimerLongEntity sleepingTimerLongEntity;
    SleepingTimerServiceBinder sleepingTimerServiceBinder;
    private TimerCountDownHelper mTimerCountDownHelper;

    public SleepingTimerService() {
        sleepingTimerServiceBinder = new SleepingTimerServiceBinder();
        sleepingTimerLongEntity = new SleepingTimerLongEntity(0L);
    }


    /**
     * 解析开始/结束/退出
     */
    private void init(Intent intent) {
        // Without this extra the exception escapes init, and so escapes onBind or initEntity as
        // well.
        if(!intent.hasExtra("SleepingTimerEntityKey")){
            throw new IllegalStateException("miss NursingTimerEntityKey");
        }
        this.sleepingTimerEntity = (SleepingTimerActionEntity) intent.getSerializableExtra("SleepingTimerEntityKey");
        // A null entity falls through all branches and leaves the timer and count untouched. So
        // does an action outside 0 to 2.
        if(this.sleepingTimerEntity != null && this.sleepingTimerEntity.getAction() == 0){
            // Truncates to whole seconds. A start 125,400 ms ago yields 125, so the count resumes
            // from real elapsed time, not from the last tick.
            long duration = (System.currentTimeMillis() - this.sleepingTimerEntity.getStartTime())/1000L;
            this.sleepingTimerLongEntity.setDuration(duration);
            startTimer();
        } else if(this.sleepingTimerEntity != null
                && this.sleepingTimerEntity.getAction() == 1){
            cancelTimer();
        } else if(this.sleepingTimerEntity != null ){
            // Only action 2 clears state here. Any other value reaching this point is ignored.
            if(this.sleepingTimerEntity.getAction() == 2){
                cancelTimer();
                this.sleepingTimerLongEntity.setDuration(0L);
                this.sleepingTimerLongEntity.setStartTime(0L);
            }
        }
    }

    public void cancelTimer(){
        // Logs at error level on every cancel, including when no helper exists yet.
        LogUtils.e("睡眠timer: cancelTimer");
        if(this.mTimerCountDownHelper != null){
            this.mTimerCountDownHelper.rxCloseTimer();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The first bind must carry the action extra. Android may reuse this binder for equal
        // intents without calling onBind again, so later commands should go through initEntity.
        init(intent);
        return sleepingTimerServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public void onDestroy() {
        // Halts any running helper before the service goes away.
        cancelTimer();
        super.onDestroy();
    }

    public class SleepingTimerServiceBinder extends Binder {
        public void closeTimer(){
            cancelTimer();
        }

        public void initEntity(Intent intent){
            SleepingTimerService.this.init(intent);
        }

        public boolean isRunning(){
            // Returns false before the first start has created the helper.
            return (SleepingTimerService.this.mTimerCountDownHelper != null
                    && SleepingTimerService.this.mTimerCountDownHelper.isRunning());
        }
    }

    public void startTimer() {
        // Creates the helper only once. A later start reruns it only when it has stopped, so a
        // start while running changes nothing.
        if(this.mTimerCountDownHelper == null){
            this.mTimerCountDownHelper = new TimerCountDownHelper(-1,new TimerCountDownHelper.TimerCountDownListener() {
                @Override
                public void onHeartBeat() {
                    sleepingTimerLongEntity.setDuration(sleepingTimerLongEntity.getDuration() + 1);
                    // Sends a fresh entity each tick, so subscribers hold a snapshot and not the
                    // shared counter.
                    EventBus.getDefault().post(new SleepingTimerLongEntity(sleepingTimerLongEntity.getDuration(), sleepingTimerEntity.getStartTime()));
                }
                @Override
                public void onFinish() { }
            });
            this.mTimerCountDownHelper.rxRun();
        } else if(!this.mTimerCountDownHelper.isRunning()){
            this.mTimerCountDownHelper.rxRun();
        }
    }
}
