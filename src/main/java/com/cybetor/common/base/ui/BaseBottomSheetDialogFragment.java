/*
 * Base bottom sheet that inflates the subclass layout, binds its views and wires an optional close
 * view to dismiss. It calls initPresenter then initView once the view exists, and releases the
 * bindings when the view is destroyed.
 */
package com.cybetor.common.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract int getCloseViewId();

    protected abstract void initPresenter();

    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        View closeView = view.findViewById(getCloseViewId());
        // The close id is optional: if the layout has no view with it, no listener is attached.
        if (closeView != null) {
            closeView.setOnClickListener(v -> dismiss());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks run after binding, so subclasses can use bound views in either.
        initPresenter();
        initView();
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears view references while the view is torn down.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
