/*
 * Shows a static help screen about voice feed amounts: the base activity inflates the given
 * layout, builds a back-and-title toolbar, tints the status bar and allows swipe-back, while
 * closing plays its own exit animation.
 */
package com.garretro.babytracker.ui.setting.activity.help;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseBackTitleToolbar;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.babytracker.R;

/**
 * 语音喂养量帮助界面
 */

public class VoiceFeedAmountActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this animation pair replaces the default window
        // transition when the screen closes.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_feed_amount_help;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseBackTitleToolbar(this, mContext.getResources().getString(R.string.help_voice_feed_amount_title));
    }

}
