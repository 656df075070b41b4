/*
 * Base screen that inflates the subclass layout, can stack a toolbar above it and wrap the result
 * in an edge-swipe-to-close frame, then binds views and builds a presenter from the class's
 * generic argument. onCreate fixes the order: initConfig, inflation and wrapping, view binding,
 * presenter creation, initPresenter, then initView. The loading dialog is created lazily and
 * shared by show and dismiss. onDestroy releases the dialog, the presenter and the bindings, in
 * that order.
 */
package com.cybetor.common.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.cybetor.common.R;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.view.LoadingDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected P mPresenter;
    protected int mCurrentPage = 1;
    protected boolean isRefreshMode;
    private Unbinder mUnbinder;
    /**
     * Stays null until showLoadingView first runs; dismissLoadingView tolerates that.
     */
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract IToolbar getIToolbar();

    protected abstract boolean enableSwipeBack();

    protected abstract void initPresenter();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected void initConfig() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Runs before any view is inflated or set, so work placed here happens ahead of
        // setContentView.
        initConfig();
        // Inflated without a parent, so the XML root's layout params are dropped; the wrappers
        // below supply their own.
        View content = getLayoutInflater().inflate(getLayoutId(), null, false);
        IToolbar toolbar = getIToolbar();
        if (toolbar != null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(toolbar.createToolbarView(root));
            // Height 0 with weight 1 gives the content all the vertical space left after the
            // toolbar's own height.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content = root;
        }
        // Swipe-back wraps outermost, so the toolbar slides away together with the content.
        if (enableSwipeBack()) {
            SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.addView(content);
            content = swipeBackLayout;
        }
        setContentView(content);
        // Binding has to follow setContentView so ButterKnife can find the annotated views in the
        // final hierarchy.
        mUnbinder = ButterKnife.bind(this);
        // The presenter has its context and activity before initPresenter and initView run, so
        // both can use it. It is null when the generic argument can't be resolved.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.setContext(this);
            mPresenter.setActivity(this);
        }
        initPresenter();
        initView(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != BaseActivity.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type presenterType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(presenterType instanceof Class)) {
            return null;
        }
        try {
            return (P) ((Class<?>) presenterType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the screen and applies the shared transition right after; overridePendingTransition
     * has to follow startActivity to take effect.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        startAnim();
    }

    public void startAnim() {
        overridePendingTransition(R.anim.open_activity_to_from100p_to0_anim, R.anim.open_activity_to_from0_to100np_anim);
    }

    protected void showLoadingView() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.CommonLoadingDialog);
        }
        mLoadingDialog.showDialog();
    }

    protected void dismissLoadingView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Frame that lets the user drag its single child to the right from the left edge. Once the
     * child reaches the full width, the host activity finishes.
     */
    private static class SwipeBackLayout extends FrameLayout {
        private final Activity mActivity;
        private final ViewDragHelper mDragHelper;

        SwipeBackLayout(Activity activity) {
            super(activity);
            mActivity = activity;
            mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // Plain touches never capture the child; only a drag that starts at the left
                    // edge does, through onEdgeDragStarted.
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    // Child 0 is the wrapped content added in onCreate.
                    mDragHelper.captureChildView(getChildAt(0), pointerId);
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // Keeps the child between its resting position and one full width to the
                    // right.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // A nonzero range marks the child as horizontally draggable for the helper's
                    // touch-slop checks.
                    return getWidth();
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    // Closes on a rightward fling faster than ten times the helper's minimum
                    // velocity, or on release past a third of the width. With a width of 1080, any
                    // left edge above 360 closes; otherwise the child springs back to 0.
                    boolean close = xvel > mDragHelper.getMinVelocity() * 10 || child.getLeft() > getWidth() / 3;
                    mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                    // Starts the frame loop that computeScroll keeps running until the settle
                    // ends.
                    invalidate();
                }

                @Override
                public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                    // The isFinishing check stops repeated position callbacks at full width from
                    // calling finish again.
                    if (left >= getWidth() && !mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                }
            });
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mDragHelper.processTouchEvent(event);
            // Always consumes the event, so the helper receives the rest of the gesture.
            return true;
        }

        @Override
        public void computeScroll() {
            // Advances the settle animation one step and asks for another frame until it reaches
            // its target.
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
}
