/*
 * Base presenter that holds its view and the context, activity or fragment it works with, each set
 * through a setter. onDestroy drops the view, activity and fragment, but leaves mContext set.
 */
package com.cybetor.common.base;

import android.content.Context;

import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;

public abstract class BasePresenter<T extends BaseView> {
    private BaseActivity mActivity;
    private BaseFragment mFragment;
    public Context mContext;
    public T mView;

    /**
     * After this call mView is null, so any later callback must check it before using it.
     */
    public void onDestroy() {
        mActivity = null;
        mFragment = null;
        mView = null;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public void setFragment(BaseFragment fragment) {
        mFragment = fragment;
    }

    public void setVM(T view) {
        mView = view;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public BaseFragment getFragment() {
        return mFragment;
    }
}
