/*
 * Draws expanding, fading circles centred in the view. While running, mCreateCircle records a
 * start time every SPEED ms and posts itself again. Each onDraw turns a circle's age into a
 * fraction of DURATION, scales its radius and alpha by that fraction, drops circles that have
 * finished, and redraws about every 16 ms while any remain. With 2000 and 500, up to four circles
 * are on screen at once. stop only halts new circles, so the ones already drawn still finish.
 */
package com.cybetor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    private static final long DURATION = 2000;
    private static final long SPEED = 500;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in millis, oldest first. They are added by the posted runnable and removed in
     * onDraw, both on the UI thread.
     */
    private final List<Long> mCircleStartTimes = new ArrayList<>();
    private float mMaxRadius;
    private float mMaxRadiusRate = 0.85f;
    /**
     * Once setMaxRadius has been called, the explicit radius wins and the size-based rate is no
     * longer applied.
     */
    private boolean mMaxRadiusSet;
    private boolean mIsRunning;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                mCircleStartTimes.add(System.currentTimeMillis());
                invalidate();
                postDelayed(this, SPEED);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
        mMaxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        mMaxRadiusRate = maxRadiusRate;
        if (!mMaxRadiusSet) {
            // This uses the current size. Before layout, width and height are 0, so the radius
            // stays 0 until onSizeChanged recomputes it.
            mMaxRadius = Math.min(getWidth(), getHeight()) * mMaxRadiusRate / 2f;
        }
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Runs the runnable directly so the first circle starts at once, and the runnable then
            // schedules itself.
            mCreateCircle.run();
        }
    }

    public void stop() {
        mIsRunning = false;
        // removeCallbacks drops the pending run, and the false flag stops a run that is already
        // executing from posting itself again.
        removeCallbacks(mCreateCircle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mMaxRadiusSet) {
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The paint's base alpha is saved and then restored after the loop, so each circle fades
        // from the base alpha and not from the previous circle's value.
        int alpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircleStartTimes.iterator();
        while (iterator.hasNext()) {
            // Example: a circle started 500 ms ago has fraction 0.25, so it is drawn at a quarter
            // of the maximum radius and at 75% of the base alpha.
            float fraction = (now - iterator.next()) / (float) DURATION;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            mPaint.setAlpha((int) (alpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mMaxRadius * fraction, mPaint);
        }
        mPaint.setAlpha(alpha);
        if (!mCircleStartTimes.isEmpty()) {
            // While circles remain the view redraws itself, even after stop, until each circle
            // reaches fraction 1.
            postInvalidateDelayed(16);
        }
    }
}
