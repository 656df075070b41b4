/*
 * Wraps an RxJava interval as a repeating tick timer that calls onHeartBeat on the main thread on
 * each tick and onFinish when a bounded run ends. rxRun starts ticking after mDelay ms and repeats
 * every mInterval ms. mTimeLong counts ticks rather than milliseconds, and -1 means the timer runs
 * until rxCloseTimer is called. The shared observer stores the subscription so rxCloseTimer can
 * dispose it, while mCurrentValue counts delivered ticks until a close or reset sets it back to 0.
 */
package com.garretro.babytracker.utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class TimerCountDownHelper {

    public interface TimerCountDownListener {
        void onFinish();

        void onHeartBeat();
    }

    //延迟多久开始循环
    private long mDelay = 0;
    //间隔
    private int mInterval = 1000;
    //指定循环的总时长
    private long mTimeLong = 10 * 1000;
    /**
     * Number of heartbeats delivered; it only advances while a listener is set.
     */
    private int mCurrentValue = 0;
    private TimerCountDownListener mTimerCountDownListener;
    /**
     * Set by rxRun and cleared only when rxCloseTimer actually disposes; isRunning reports this
     * flag.
     */
    private boolean mEnable = false;

    private Disposable mDisposable;
    Observer<Long> observer = new Observer<Long>() {
        @Override
        public void onSubscribe(Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(Long o) {
            // The count is incremented after the callback, so inside onHeartBeat getCurrentValue
            // still shows the previous count.
            if (mTimerCountDownListener != null) {
                mTimerCountDownListener.onHeartBeat();
                mCurrentValue++;
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {
            // resetTimer guarantees the count is 0 before onFinish runs, even if rxCloseTimer
            // finds nothing to dispose.
            rxCloseTimer();
            resetTimer();
            if (mTimerCountDownListener != null) {
                mTimerCountDownListener.onFinish();
            }
        }
    };


    /**
     * @param timeLong 循环的总时长
     * @param listener
     */
    public TimerCountDownHelper(int timeLong, TimerCountDownListener listener) {
        // Every constructor overwrites the default 10 * 1000; timeLong is used as a tick count for
        // take, not as a duration.
        mTimeLong = timeLong;
        mTimerCountDownListener = listener;
    }

    /**
     * @param timeLong 循环的总时长
     * @param interval 间隔
     * @param listener
     */
    public TimerCountDownHelper(int timeLong, int interval, TimerCountDownListener listener) {
        mInterval = interval;
        mTimeLong = timeLong;
        mTimerCountDownListener = listener;
    }

    /**
     * @param timeLong 循环的总时长
     * @param interval 间隔
     * @param delay    延迟多久开始循环
     * @param listener
     */
    public TimerCountDownHelper(int timeLong, int interval, int delay, TimerCountDownListener listener) {
        mInterval = interval;
        mTimeLong = timeLong;
        mDelay = delay;
        mTimerCountDownListener = listener;
    }


    /**
     * Takes effect only on the next rxRun; an interval that is already running keeps its period.
     */
    public void setmInterval(int mInterval) {
        this.mInterval = mInterval;
    }

    /**
     * 重置计时器，不销毁
     */
    public synchronized void resetTimer() {
        //重置时，只清空循环次数
        mCurrentValue = 0;
    }

    public long getTimeLong() {
        return mTimeLong;
    }

    public int getCurrentValue() {
        return mCurrentValue;
    }

    public boolean isRunning() {
        return this.mEnable;
    }

    /**
     * Checks the live Rx subscription instead of the mEnable flag.
     */
    public boolean rxIsRunning() {
        return mDisposable != null && !mDisposable.isDisposed();
    }

    public void rxRun() {
        this.mEnable = true;
        // interval emits 0, 1, 2, ..., the first value mDelay ms after subscribing and each later
        // one mInterval ms apart.
        Observable<Long> delayedPing = Observable.interval(mDelay, mInterval, TimeUnit.MILLISECONDS);
        //永远不断开
        if (mTimeLong == -1) {
            delayedPing
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // take(mTimeLong + 1) keeps tick 0 plus mTimeLong more. e.g. timeLong 10 with interval
            // 1000 gives 11 heartbeats spread over 10 s after the delay. The map turns those ticks
            // into 10 down to 0, values the observer never reads.
            delayedPing

                    .take(mTimeLong + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return mTimeLong - aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 关闭定时器
     */
    public void rxCloseTimer() {
        // Does nothing when there is no subscription or it is already disposed; in that case
        // mEnable and the count are also left unchanged.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            this.mEnable = false;
            mCurrentValue = 0;
            mDisposable.dispose();
        }
    }

}
