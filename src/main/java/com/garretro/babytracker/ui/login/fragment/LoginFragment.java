/*
 * Bottom-sheet dialog fragment whose overrides return 0 for both the layout and close-view ids and
 * leave the setup methods empty.
 */
package com.garretro.babytracker.ui.login.fragment;

import com.cybetor.common.base.ui.BaseBottomSheetDialogFragment;

public class LoginFragment extends BaseBottomSheetDialogFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getCloseViewId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }
}
