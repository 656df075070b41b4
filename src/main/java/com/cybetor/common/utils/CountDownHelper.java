package com.cybetor.common.utils;

/**
 * Counts attempts: each increase() calls onNext() until the count is used up, then onFinish().
 * A count of -1 never finishes.
 */
public class CountDownHelper {

    public interface CountDownListener {
        void onNext();

        void onFinish();
    }

    private final long mCount;
    private long mCurrentValue = 0;
    private boolean mCanceled = false;
    private final CountDownListener mListener;

    /**
     * With a count of 3, the first three increase() calls give onNext and the fourth gives
     * onFinish.
     */
    public CountDownHelper(long count, CountDownListener listener) {
        mCount = count;
        mListener = listener;
    }

    public void increase() {
        if (mCanceled) {
            return;
        }
        mCurrentValue++;
        if (mCount != -1 && mCurrentValue > mCount) {
            // Canceling here makes onFinish fire at most once; later calls do nothing.
            mCanceled = true;
            mListener.onFinish();
        } else {
            mListener.onNext();
        }
    }

    /**
     * Stops all further callbacks, and nothing here restarts them.
     */
    public void cancel() {
        mCanceled = true;
    }
}
