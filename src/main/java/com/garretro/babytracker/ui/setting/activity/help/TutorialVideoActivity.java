/*
 * Shows a help screen with two buttons, each of which opens a tutorial video page outside the app
 * through an ACTION_VIEW intent. The language check runs once in initView, before the button
 * listeners exist, so each listener opens a URL fixed when the screen is built.
 */
package com.garretro.babytracker.ui.setting.activity.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseBackTitleToolbar;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.babytracker.R;

public class TutorialVideoActivity extends BaseActivity {

    /**
     * Opens the t=2 page; its URL is chosen in initView.
     */
    @BindView(R.id.btn_how_clean)
    SupportTextView btnHowClean;
    /**
     * 喂奶过程
     */
    @BindView(R.id.btn_feed_process)
    SupportTextView btnFeedProcess;

    @Override
    public void initPresenter() {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish() so that closing the screen plays these two animations.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        String title = mContext.getResources().getString(R.string.help_tutorial_video);
        // Gives a toolbar with a back control and the localized tutorial title.
        return new BaseBackTitleToolbar(this, title);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Runs after super.initConfig(), so this status bar color is the one that stays.
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // l=2 selects the Chinese video, l=1 the other language
        String feedProUrl1 = "https://api.video-help.example/videoforward/index.html?l=2&t=1";
        String feedProUrl2 = "https://api.video-help.example/videoforward/index.html?l=1&t=1";
        // On a Chinese locale this resolves to the l=2&t=1 URL, otherwise to l=1&t=1; the URLs for
        // each button differ only in t.
        final String feedProcessUrl = TimeUtils2.getLocalIsZhLanguage() ? feedProUrl1 : feedProUrl2;
        String howCleanUrl1 = "https://api.video-help.example/videoforward/index.html?l=2&t=2";
        String howCleanUrl2 = "https://api.video-help.example/videoforward/index.html?l=1&t=2";
        final String ourUrl = TimeUtils2.getLocalIsZhLanguage() ? howCleanUrl1 : howCleanUrl2;
        // Each tap builds a new ACTION_VIEW intent, and Android picks the app that opens the page.
        btnFeedProcess.setOnClickListener(v -> {
            Uri uri = Uri.parse(feedProcessUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        });
        btnHowClean.setOnClickListener(v -> {
            Uri uri = Uri.parse(ourUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        });
    }

    @Override
    protected boolean enableSwipeBack() {
        // Lets the user swipe to close the screen.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial_video;
    }
}
