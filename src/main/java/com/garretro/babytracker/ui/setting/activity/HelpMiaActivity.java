/*
 * Shows a help sub-screen whose four entries each open one help activity. The entries are the
 * tutorial video, usage help, voice feed amount and indicators. Each click handler builds an
 * explicit Intent for its target and then calls startAnim. Three handlers start through mContext;
 * the usage entry calls the activity's own startActivity. The toolbar title is a fixed literal.
 * Closing uses the same animation pair as the other help screens. All four view fields come from
 * HelpMiaActivity_ViewBinding and must be bound before initView runs.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseBackTitleLightModeToolbar;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.setting.activity.help.SmartIndicatorsActivity;
import com.garretro.babytracker.ui.setting.activity.help.TutorialVideoActivity;
import com.garretro.babytracker.ui.setting.activity.help.UsingMiaHelpActivity;
import com.garretro.babytracker.ui.setting.activity.help.VoiceFeedAmountActivity;

public class HelpMiaActivity extends BaseActivity {
    @BindView(R.id.m_help_mia_video)
    SupportTextView mHelpMiaVideo;

    @BindView(R.id.m_help_mia_how_to_use)
    SupportTextView mHelpMiaHowToUse;

    @BindView(R.id.m_help_mia_feed_voice)
    SupportTextView mHelpMiaFeedVoice;

    @BindView(R.id.m_help_mia_indicators)
    SupportTextView mHelpMiaIndicators;


    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition; this call must come after super.finish to apply to
        // this close.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        // Literal title, so it is not translated with the locale.
        return new BaseBackTitleLightModeToolbar(this, "Acme Feeder");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_mia;
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected void initConfig() {
        // Adds nothing to the base configuration.
        super.initConfig();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //点击功能
        mHelpMiaVideo.setOnClickListener(new View.OnClickListener() {
            // Opens TutorialVideoActivity with no extras, then plays the opening animation.
            @Override
            public void onClick(View v) {
                //跳转
                mContext.startActivity(new Intent(mContext, TutorialVideoActivity.class));
                startAnim();
            }
        });

        //点击功能
        mHelpMiaHowToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(mContext, UsingMiaHelpActivity.class);
                // Unlike the other three handlers, this one starts through the activity itself
                // rather than mContext. It targets UsingMiaHelpActivity.
                startActivity(intent);
                startAnim();
            }
        });

        //点击功能
        mHelpMiaFeedVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(mContext, VoiceFeedAmountActivity.class);
                // Starts VoiceFeedAmountActivity with a plain explicit intent that carries no
                // data.
                mContext.startActivity(intent);
                startAnim();
            }
        });

        //点击功能
        mHelpMiaIndicators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(mContext, SmartIndicatorsActivity.class);
                // Starts SmartIndicatorsActivity, then runs the same startAnim transition as the
                // other entries.
                mContext.startActivity(intent);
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
