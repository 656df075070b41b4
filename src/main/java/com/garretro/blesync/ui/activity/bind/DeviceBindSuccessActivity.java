/*
 * Shows the completion step of the device binding flow. initView requires the "mProductNumber"
 * extra and inflates layout_turn_on_mia into the shared container. It picks a success message by
 * product code and loads an animated image from the app's assets. Last, it calls initClick to turn
 * the right action button into a "done" button. That button finishes every setup screen of the
 * flow by class, starting with the product chooser, and then closes this one, so the user drops
 * back below the whole flow.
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
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.blesync.ui.FirmWareUpdateActivity;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceConnectWifiActivity;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceSetWiFiInfoToMiaActivity;
import com.garretro.blesync.ui.activity.bind.mia2.DeviceBleScanActivity;

public class DeviceBindSuccessActivity extends BaseActivity {


    private LinearLayout mContainer;
    private View mChildView;
    private ImageView mGif;
    private ImageView sheetLeft;
    private ImageView sheetRight;
    private SupportTextView mTitleView;
    /**
     * Only mProductNumber is read from the intent, in initView; it must be present or initView
     * throws.
     */
    String mProductNumber, mac;

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so the custom exit transition replaces the default one for
        // every finish() call.
        this.overridePendingTransition(R.anim.open_activity_to_no_anim,
                R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this, mContext.getResources().getString(com.garretro.blesync.R.string.title_setup_complete));
    }

    @Override
    protected int getLayoutId() {
        return com.garretro.blesync.R.layout.activity_bind_device;
    }

    /**
     * Uses sheetLeft and sheetRight, so it must run after initView has found them; initView calls
     * it as its final step.
     */
    public void initClick() {
        sheetLeft.setVisibility(View.GONE);
        sheetRight.setImageResource(com.garretro.blesync.R.drawable.icon_complete);
        // The button shows only an icon, so the content description gives screen readers a label
        // for it.
        sheetRight.setContentDescription(getString(com.garretro.blesync.R.string.done));
        // The chooser screen is finished first, then the scan, firmware update, turn-on and Wi-Fi
        // screens. This activity closes last through the overridden finish(), keeping its exit
        // animation.
        sheetRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭所有页面
                ActivityUtils.finishActivity(DeviceChooseMiaActivity.class);
                ActivityUtils.finishActivity(DeviceBleScanActivity.class);
                ActivityUtils.finishActivity(FirmWareUpdateActivity.class);
                ActivityUtils.finishActivity(DeviceTurnOnActivity.class);
                ActivityUtils.finishActivity(DeviceConnectWifiActivity.class);
                ActivityUtils.finishActivity(DeviceSetWiFiInfoToMiaActivity.class);
                finish();
            }
        });
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    protected void initView(@Nullable final Bundle savedInstanceState) {
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
        // Missing product code is a programming error and stops setup before any view is touched.
        if (!getIntent().hasExtra("mProductNumber")) {
            throw new IllegalArgumentException("需传入mProductNumber");
        }
        mProductNumber = getIntent().getStringExtra("mProductNumber");
        mContainer = (LinearLayout) findViewById(com.garretro.blesync.R.id.activity_bind_container);
        sheetLeft = (ImageView) findViewById(com.garretro.blesync.R.id.sheet_action_left);
        sheetRight = (ImageView) findViewById(com.garretro.blesync.R.id.sheet_action_right);
        mTitleView = (SupportTextView) findViewById(com.garretro.blesync.R.id.guide_detail);
        mChildView = View.inflate(mContext, com.garretro.blesync.R.layout.layout_turn_on_mia, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes makes the inflated child fill the container.
        mContainer.addView(mChildView, params);

        // Looked up on the inflated child, not the activity, because the image view lives in
        // layout_turn_on_mia.
        mGif = (ImageView) mChildView.findViewById(com.garretro.blesync.R.id.m_mia_gif);
        // Case-insensitive match; a code other than "F0101" or "F0102" leaves the title text
        // unchanged.
        if (mProductNumber.equalsIgnoreCase("F0101")) {
            mTitleView.setText(com.garretro.blesync.R.string.mia1_connect_ble_success);
        } else if (mProductNumber.equalsIgnoreCase("F0102")) {
            mTitleView.setText(com.garretro.blesync.R.string.mia2_connect_ble_success);
        }
        GlideUtils.loadGif(mContext, "file:///android_asset/gif_bind_complete_success.gif", mGif);
        // Click wiring comes last because it relies on the views found above.
        initClick();
    }

    @Override
    public void initPresenter() {

    }
}
