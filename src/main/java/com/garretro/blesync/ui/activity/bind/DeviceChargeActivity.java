/*
 * Shows a fixed "charge your device" step of the bind flow: a title, one tip text and the low_bare
 * image inside the shared bind layout. It reads no intent extras, so it looks the same whichever
 * product started it. The right action button is hidden. The left one, turned into a back arrow,
 * only finishes this screen and returns to whatever launched it.
 */
package com.garretro.blesync.ui.activity.bind;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cybetor.common.R;
import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.BarUtils;

public class DeviceChargeActivity extends BaseActivity {

    LinearLayout mContainer;
    View mChildView;
    ImageView mGif;
    ImageView sheetLeft;
    ImageView sheetRight;
    SupportTextView mActionTitleView;
    SupportTextView mTitleView;
    String mProductNumber;

    @Override
    public void finish() {
        super.finish();
        // Unlike the bind result screens, the first animation here is
        // open_activity_to_x_from100np_to0_anim rather than open_activity_to_no_anim. It is still
        // applied after super.finish() so it replaces the default transition.
        this.overridePendingTransition(R.anim.open_activity_to_x_from100np_to0_anim,
                R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this, mContext.getResources().getString(com.garretro.blesync.R.string.title_charge_your_mia));
    }

    @Override
    protected int getLayoutId() {
        return com.garretro.blesync.R.layout.activity_bind_device;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    protected void initView(@Nullable final Bundle savedInstanceState) {
        // No product code is needed here, so initView starts straight with view lookup and cannot
        // fail on a missing extra.
        mContainer = (LinearLayout) findViewById(com.garretro.blesync.R.id.activity_bind_container);
        mTitleView = (SupportTextView) findViewById(com.garretro.blesync.R.id.guide_detail);
        mActionTitleView = (SupportTextView) findViewById(com.garretro.blesync.R.id.sheet_action_title);
        sheetLeft = (ImageView) findViewById(com.garretro.blesync.R.id.sheet_action_left);
        sheetRight = (ImageView) findViewById(com.garretro.blesync.R.id.sheet_action_right);
        // Only the left button stays, so going back is the single action.
        sheetRight.setVisibility(View.GONE);
        // The next-arrow icon rotated by 180 degrees serves as a back arrow; tapping it calls the
        // overridden finish(), so the custom exit animation plays.
        sheetLeft.setRotation(180f);
        sheetLeft.setImageResource(com.garretro.blesync.R.drawable.icon_next);
        sheetLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChildView = View.inflate(mContext, com.garretro.blesync.R.layout.layout_turn_on_mia, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes makes the inflated child fill the container.
        mContainer.addView(mChildView,params);

        // The image view belongs to the inflated child, so it is found on mChildView after
        // inflation.
        mGif = (ImageView) mChildView.findViewById(com.garretro.blesync.R.id.m_mia_gif);
        // Text and image are fixed resources here, not chosen by product code as on the result
        // screens.
        mTitleView.setText(com.garretro.blesync.R.string.mia2_wifi_tip_2);
        mGif.setImageResource(com.garretro.blesync.R.drawable.low_bare);
    }

    @Override
    public void initPresenter() {

    }
}
