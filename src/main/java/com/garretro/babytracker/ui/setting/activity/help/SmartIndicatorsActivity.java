/*
 * Shows a static help screen built from the activity_smart_ind_help layout. The screen has a
 * back-title toolbar, a fixed status-bar colour and swipe-back, and needs no presenter or view
 * setup of its own.
 */
package com.garretro.babytracker.ui.setting.activity.help;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseBackTitleToolbar;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.babytracker.R;

public class SmartIndicatorsActivity extends BaseActivity {

    @Override
    public void initPresenter() {

    }

    @Override
    public void finish() {
        super.finish();
        // This follows super.finish() so Android uses these two animations for this close: the
        // first for the screen coming back, the second for this one leaving.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        String title = mContext.getResources().getString(R.string.help_smart_indicator_title);
        return new BaseBackTitleToolbar(this, title);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_ind_help;
    }
}
