/*
 * Shows a help sub-screen with a fixed toolbar title and a single entry. Clicking that entry opens
 * UsingMia2HelpActivity. The screen uses the same close transition and swipe-back setting as the
 * other help screens. Its one view field is filled by HelpMia2Activity_ViewBinding and must be
 * bound before initView runs.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseBackTitleLightModeToolbar;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.setting.activity.help.UsingMia2HelpActivity;

public class HelpMia2Activity extends BaseActivity {
    @BindView(R.id.m_help_mia2_how_to_use)
    SupportTextView mHelpMia2HowToUse;

    @Override
    public void finish() {
        super.finish();
        // Uses the same animation pair as HelpActivity, so stepping back through the help screens
        // looks uniform.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        // The title is a literal string, not a resource, so it stays the same in every locale.
        return new BaseBackTitleLightModeToolbar(this, "Acme Feeder 2");
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_mia2;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //点击事件
        mHelpMia2HowToUse.setOnClickListener(new View.OnClickListener() {
            // Starts the how-to-use screen through ActivityUtils, then calls startAnim for the
            // opening transition.
            @Override
            public void onClick(View v) {
                //跳转
                ActivityUtils.startActivity(UsingMia2HelpActivity.class);

                //动画
                startAnim();
            }
        });

    }

    /**
     * Left empty because this screen has no presenter.
     */
    @Override
    public void initPresenter() {

    }

}
