/*
 * Shows the failure step of the device binding flow. It reads a required product code from the
 * launching intent and fills the shared bind layout's container with the layout_turn_on_mia child
 * view. It then sets the bind_failed image and picks a failure message by product code. The left
 * action button is hidden. The right one ends the flow: it finishes the earlier setup screens by
 * class through ActivityUtils, then this one. BaseActivity drives the callbacks, so the view
 * fields are only set once initView has run.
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
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.blesync.ui.FirmWareUpdateActivity;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceConnectWifiActivity;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceSetWiFiInfoToMiaActivity;
import com.garretro.blesync.ui.activity.bind.mia2.DeviceBleScanActivity;

public class DeviceBindFailedActivity extends BaseActivity {

    LinearLayout mContainer;
    View mChildView;
    ImageView mGif;
    ImageView sheetLeft;
    ImageView sheetRight;
    SupportTextView mActionTitleView;
    SupportTextView mTitleView;
    /**
     * Product code taken from the "mProductNumber" extra and compared case-insensitively against
     * "F0101" and "F0102"; initView throws before this is read if the extra is absent.
     */
    String mProductNumber;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this pair of transitions replaces the default one. It
        // applies to every finish() call, including the one in the right button's handler.
        this.overridePendingTransition(R.anim.open_activity_to_no_anim,
                R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected IToolbar getIToolbar() {
        // Title text comes from this module's R, while colors and animations come from the
        // imported common R, so module resources are always written fully qualified.
        return new BaseTitleToolbar(this, mContext.getResources().getString(com.garretro.blesync.R.string.title_oops));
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
        // A missing extra is treated as a programming error: the IllegalArgumentException stops
        // initView before any view is bound.
        if (!getIntent().hasExtra("mProductNumber")) {
            throw new IllegalArgumentException("需传入mProductNumber");
        }
        mProductNumber = getIntent().getStringExtra("mProductNumber");
        mContainer = (LinearLayout) findViewById(com.garretro.blesync.R.id.activity_bind_container);
        mTitleView = (SupportTextView) findViewById(com.garretro.blesync.R.id.guide_detail);
        mActionTitleView = (SupportTextView) findViewById(com.garretro.blesync.R.id.sheet_action_title);
        sheetLeft = (ImageView) findViewById(com.garretro.blesync.R.id.sheet_action_left);
        sheetRight = (ImageView) findViewById(com.garretro.blesync.R.id.sheet_action_right);
        // With the left button gone, leaving the flow through the right button is the only
        // on-screen action.
        sheetLeft.setVisibility(View.GONE);
        mChildView = View.inflate(mContext, com.garretro.blesync.R.layout.layout_turn_on_mia, null);
        // MATCH_PARENT in both directions makes the inflated child fill the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mChildView,params);
        // The handler finishes the scan, firmware update, turn-on and both Wi-Fi screens by class,
        // then this activity.
        sheetRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭所有页面

                ActivityUtils.finishActivity(DeviceBleScanActivity.class);
                ActivityUtils.finishActivity(FirmWareUpdateActivity.class);
                ActivityUtils.finishActivity(DeviceTurnOnActivity.class);
                ActivityUtils.finishActivity(DeviceConnectWifiActivity.class);
                ActivityUtils.finishActivity(DeviceSetWiFiInfoToMiaActivity.class);
                // This activity is finished last, through the overridden finish(), so it gets the
                // custom exit transition.
                finish();
            }
        });
        // The image view belongs to the inflated child, so it is looked up on mChildView and only
        // after that view was added.
        mGif = (ImageView) mChildView.findViewById(com.garretro.blesync.R.id.m_mia_gif);
        mGif.setImageResource(com.garretro.blesync.R.drawable.bind_failed);
        // equalsIgnoreCase lets "f0101" match too; any code other than these two leaves
        // mTitleView's text unchanged.
        if (mProductNumber.equalsIgnoreCase("F0101")){
            mTitleView.setText(com.garretro.blesync.R.string.mia1_bind_failedd);
        }else if (mProductNumber.equalsIgnoreCase("F0102")){
            mTitleView.setText(com.garretro.blesync.R.string.mia2_bind_failed);
        }
    }

    @Override
    public void initPresenter() {

    }
}
