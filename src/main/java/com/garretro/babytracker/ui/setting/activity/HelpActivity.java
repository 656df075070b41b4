/*
 * Shows the top help menu, with three text entries that each lead to more help. The base activity
 * is given its layout, toolbar and swipe-back setting through these overrides. initView then wires
 * each entry's click handler. The three view fields are filled by HelpActivity_ViewBinding, and
 * initView reads them, so binding must already have run when initView is called. Every handler
 * starts its target and then calls startAnim for the opening transition.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseBackTitleLightModeToolbar;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.garretro.babytracker.R;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.m_help_mia)
    SupportTextView mHelpMia;

    @BindView(R.id.m_help_mia2)
    SupportTextView mHelpMia2;

    @BindView(R.id.m_help_faq)
    SupportTextView mHelpFaq;

    /**
     * Calls super.finish first, then overrides the pending transition, so that closing this screen
     * uses these two animation resources instead of the default.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        // Reads the title from string resources, so it follows the current locale. A literal would
        // not.
        String help = mContext.getResources().getString(R.string.help);
        return new BaseBackTitleLightModeToolbar(this, help);
    }


    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    /**
     * Adds nothing to the base configuration and is kept only as an override point.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //点击事件
        mHelpFaq.setOnClickListener(new View.OnClickListener() {
            // Opens the FAQ page as an ACTION_VIEW intent, which is handled outside the app. When
            // TimeUtils2.getLocalIsZhLanguage() is true the URL ends in l=2, and in every other
            // case it ends in l=1.
            @Override
            public void onClick(View v) {
                //跳转到手机浏览器
                ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(TimeUtils2.getLocalIsZhLanguage() ?
                                "https://api.vendor.example/faqforward/index.html?l=2" :
                                "https://api.vendor.example/faqforward/index.html?l=1")));
                //动画
                startAnim();
            }
        });

        //点击事件
        mHelpMia.setOnClickListener(new View.OnClickListener() {
            // Starts HelpMiaActivity with no extras. HelpMia2Activity below is started the same
            // way.
            @Override
            public void onClick(View v) {
                //跳转
                ActivityUtils.startActivity(HelpMiaActivity.class);

                //动画
                startAnim();
            }
        });

        //点击事件
        mHelpMia2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                ActivityUtils.startActivity(HelpMia2Activity.class);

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
