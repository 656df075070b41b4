/*
 * Shows a one-page setup-mode guide. The base activity takes the layout, toolbar title and
 * status-bar colour from the overridden hooks, and initView then fills the layout's container with
 * a guide page inflated on its own, a tip text and a GIF loaded from the app's assets. The screen
 * keeps no state beyond its view references and has no presenter work. Leaving through the left
 * sheet button runs finish, which adds the common slide transition.
 */
package com.garretro.blesync.ui.activity.bind.mia1;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.blesync.R;

public class DeviceSetupModeActivity extends BaseActivity {

    LinearLayout mContainer;
    View mChildView;
    ImageView mGif;
    ImageView sheetLeft;
    ImageView sheetRight;
    SupportTextView mTitleView;

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow super.finish so these two animations replace the
        // default close animation; the left button calls finish, so it gets the same animation.
        overridePendingTransition(com.cybetor.common.R.anim.open_activity_to_x_from100np_to0_anim, com.cybetor.common.R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this, mContext.getResources().getString(R.string.title_setup_mode));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void initConfig() {
        // Calls the base configuration first and only then changes the status-bar colour.
        super.initConfig();
        int color = mContext.getResources().getColor(com.cybetor.common.R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mContainer = findViewById(R.id.activity_bind_container);
        mTitleView = findViewById(R.id.guide_detail);
        sheetLeft = findViewById(R.id.sheet_action_left);
        sheetRight = findViewById(R.id.sheet_action_right);
        // Only the left sheet button is used: the right one is hidden, and the left one reuses the
        // next icon turned 180 degrees so it points backwards.
        sheetRight.setVisibility(View.GONE);
        sheetLeft.setRotation(180);
        sheetLeft.setImageResource(R.drawable.icon_next);
        sheetLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The guide page is inflated with no parent and then added with explicit MATCH_PARENT
        // parameters, because inflating without a root drops the layout parameters written in its
        // XML.
        mChildView = View.inflate(mContext, R.layout.layout_turn_on_mia, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mChildView, params);

        // The GIF view belongs to the inflated page, not to the activity layout, so it can only be
        // found on mChildView after inflation.
        mGif = mChildView.findViewById(R.id.m_mia_gif);
        mTitleView.setText(R.string.mia1_setup_mode_tip);
        GlideUtils.loadGif(mContext, "file:///android_asset/gif_mia1_open.gif", mGif);
    }

    /**
     * Left empty because this screen loads no data.
     */
    @Override
    public void initPresenter() {
    }
}
