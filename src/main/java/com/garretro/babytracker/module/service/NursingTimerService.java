/*
 * Runs an elapsed-time counter for a feeding session inside a bound service. Each bind intent, or
 * a later initEntity call through the binder, carries an action entity under
 * NursingTimerEntityKey. Action 0 rebuilds the seconds count from the entity's start time and
 * starts the timer, action 1 stops it, and action 2 stops it and zeroes the count. While the timer
 * runs, each heartbeat adds one to the shared count and posts a fresh NursingTimerLongEntity with
 * that count and the start time on the default EventBus.
 */
package com.garretro.babytracker.module.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.garretro.babytracker.entity.nursing.NursingTimerActionEntity;
import com.garretro.babytracker.entity.nursing.NursingTimerLongEntity;
import com.garretro.babytracker.utils.TimerCountDownHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 喂养计时器的service
 */
public class NursingTimerService extends Service {
    Context mContext;
    /**
     * Shared running count in seconds, created at 0. Heartbeats add to it, and init rebuilds it or
     * resets it.
     */
    NursingTimerLongEntity nursingTimerLongEntity;
    /**
     * Latest parsed command. The heartbeat reads its start time on every tick, so a newer command
     * changes what later posts carry.
     */
    NursingTimerActionEntity nursingTimerActionEntity;
    NursingTimerServiceBinder nursingTimerServiceBinder;
    private TimerCountDownHelper mTimerCountDownHelper;

    public NursingTimerService() {
        this.nursingTimerServiceBinder = new NursingTimerServiceBinder();
        this.nursingTimerLongEntity = new NursingTimerLongEntity(0L);
    }

    /**
     * 解析开始/结束/退出
     */
    private void init(Intent intent) {
        // onBind calls this method, so an intent without the extra makes this exception propagate
        // out of onBind.
        if(!intent.hasExtra("NursingTimerEntityKey")){
            throw new IllegalStateException("miss NursingTimerEntityKey");
        }
        this.nursingTimerActionEntity = (NursingTimerActionEntity) intent.getSerializableExtra("NursingTimerEntityKey");
        // If the extra is null, or the action is anything other than 0, 1 or 2, no branch runs,
        // and the count and timer are left as they were.
        if(this.nursingTimerActionEntity != null && this.nursingTimerActionEntity.getAction() == 0){
            // Whole seconds since the start, truncated. A start 90,999 ms ago gives 90, so a
            // resume picks up the wall-clock elapsed time rather than the last count.
            long duration = (System.currentTimeMillis() - this.nursingTimerActionEntity.getStartTime())/1000L;
            this.nursingTimerLongEntity.setDuration(duration);
            startTimer();
        } else if(this.nursingTimerActionEntity != null && this.nursingTimerActionEntity.getAction() == 1){
            cancelTimer();
        } else if(this.nursingTimerActionEntity != null && this.nursingTimerActionEntity.getAction() == 2){
            cancelTimer();
            this.nursingTimerLongEntity.setDuration(0L);
            this.nursingTimerLongEntity.setStartTime(0L);
        }
    }

    public void cancelTimer(){
        // Does nothing when startTimer has never created the helper.
        if(this.mTimerCountDownHelper != null){
            this.mTimerCountDownHelper.rxCloseTimer();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binding intent must carry the action. Android may return the same binder for later
        // equal binds without calling onBind again, so further actions go through initEntity.
        init(intent);
        return nursingTimerServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public void onDestroy() {
        // Stops any running helper before the service is torn down.
        cancelTimer();
        super.onDestroy();
    }

    public class NursingTimerServiceBinder extends Binder {
        public void closeTimer(){
            cancelTimer();
        }

        public void initEntity(Intent intent){
            NursingTimerService.this.init(intent);
        }

        public boolean isRunning(){
            // Returns false until the first start creates the helper.
            return (NursingTimerService.this.mTimerCountDownHelper != null
                    && NursingTimerService.this.mTimerCountDownHelper.isRunning());
        }
    }

    public void startTimer() {
        // The helper is built once and then reused. A start while it is running skips rxRun, so
        // repeated starts never restart a running helper.
        if(this.mTimerCountDownHelper == null){
            this.mTimerCountDownHelper = new TimerCountDownHelper(-1,new TimerCountDownHelper.TimerCountDownListener() {
                @Override
                public void onHeartBeat() {
                    nursingTimerLongEntity.setDuration(nursingTimerLongEntity.getDuration() + 1);
                    // Posts a new object rather than the shared one, so subscribers get a snapshot
                    // that later ticks do not change.
                    EventBus.getDefault().post(new NursingTimerLongEntity(nursingTimerLongEntity.getDuration(),nursingTimerActionEntity.getStartTime()));
                }
                @Override
                public void onFinish() {}
            });
            this.mTimerCountDownHelper.rxRun();
        } else if(!this.mTimerCountDownHelper.isRunning()){
            this.mTimerCountDownHelper.rxRun();
        }
    }
}
