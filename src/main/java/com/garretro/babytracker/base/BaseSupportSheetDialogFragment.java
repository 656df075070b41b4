/*
 * A base for bottom-sheet dialog fragments that own a presenter of type P. onCreate caches the
 * unit preference, the start times, a default offset and the unit strings, then calls the
 * initConfig hook. onViewCreated builds the presenter by reflection from the subclass's type
 * argument. onStart sizes the sheet to the screen height minus mTopOffset and opens it fully
 * expanded. A loading dialog is created on first use, and onDestroyView dismisses it and destroys
 * the presenter.
 */
package com.garretro.babytracker.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BarUtils;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.ui.BaseBottomSheetDialogFragment;
import com.cybetor.common.view.LoadingDialog;
import com.garretro.babytracker.R;
import com.garretro.babytracker.utils.HawkUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseSupportSheetDialogFragment<P extends BasePresenter> extends BaseBottomSheetDialogFragment {
    protected Context mContext;
    protected P mPresenter;
    protected boolean isMetric;
    protected long mStartTimeMills;
    protected long mCurrentTimeMills;
    protected long mDefaultMinTimeStamp = 1262304000000L;
    /**
     * Set in onCreate to the status bar height plus the toolbar height.
     */
    protected int mDefaultOffset;
    protected String mUnitHour;
    protected String mUnitMinutes;
    private int mTopOffset;
    private LoadingDialog mLoadingDialog;

    /**
     * Called at the end of onCreate, after every cached field is set, so overrides can read them.
     */
    public void initConfig() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMetric = HawkUtils.isMetric();
        mStartTimeMills = System.currentTimeMillis();
        mCurrentTimeMills = mStartTimeMills;
        mDefaultOffset = BarUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.toolBarHeight);
        mUnitHour = getString(R.string.unit_hrs);
        mUnitMinutes = getString(R.string.unit_time_min);
        initConfig();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A new presenter is built for each view and destroyed in onDestroyView, so a recreated
        // view gets a fresh one.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.setContext(mContext);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class<?> cls = getClass();
        // Climbs to the class that directly extends this base, because only its generic superclass
        // carries P. For B extends A, where A extends this base with a presenter argument, the
        // walk goes from B up to A.
        while (cls.getSuperclass() != BaseSupportSheetDialogFragment.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        // A raw extension with no type argument gives no presenter, and the null checks elsewhere
        // allow for that.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type presenterType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A type argument that is itself a type variable or a parameterized type is not a Class,
        // so no presenter is built.
        if (!(presenterType instanceof Class)) {
            return null;
        }
        try {
            // The presenter needs a no-argument constructor. Any reflective failure is rethrown as
            // a RuntimeException, which fails view creation.
            return (P) ((Class<?>) presenterType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps the sheet fully expanded, {@code offset} pixels below the top of the screen.
     */
    protected void setTopOffset(int offset) {
        // The offset only takes effect if it is set before onStart runs. The default of 0 gives
        // the full screen height.
        mTopOffset = offset;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        View view = requireView();
        // Example: with heightPixels 2000 and an offset of 300, the sheet is 1700 px tall. The
        // peek height is set to the same value so the collapsed and expanded sizes match, and
        // skipCollapsed makes a downward drag hide the sheet instead of stopping at the peek
        // height.
        int height = getResources().getDisplayMetrics().heightPixels - mTopOffset;
        view.getLayoutParams().height = height;
        view.requestLayout();
        BottomSheetBehavior<?> behavior = dialog.getBehavior();
        behavior.setPeekHeight(height);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void showLoadingView() {
        if (mLoadingDialog == null) {
            // The dialog is created once with the attached context and reused on later calls.
            mLoadingDialog = new LoadingDialog(mContext, R.style.CommonLoadingDialog);
        }
        mLoadingDialog.showDialog();
    }

    protected void dismissLoadingView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed before the view goes away, and then the presenter is
        // told to clean up.
        dismissLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }
}
