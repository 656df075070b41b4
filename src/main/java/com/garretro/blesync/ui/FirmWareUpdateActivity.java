/*
 * Runs a firmware upgrade for one device, named by a mac extra, and shows each stage on screen.
 * initView reads the extras, sets up the views, then looks the device up asynchronously in the
 * LitePal store. Only when that lookup returns does preUpgrade hand the entity and its download
 * address to the presenter. The presenter reports back through the FirmWareContract callbacks:
 * onUpgradeProgress switches the stage text and animation, onProgress writes the percentage, and
 * onUpgradeComplete or onUpgradeFailed end the run. The upgrade is cancelled on failure and again
 * when the activity is destroyed.
 */
package com.garretro.blesync.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garretro.blesync.R;
import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseBackTitleToolbar;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.ui.activity.bind.DeviceBindSuccessActivity;
import com.garretro.blesync.ui.contract.FirmWareContract;
import com.garretro.blesync.ui.presenter.FirmWareUpgradePresenter;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class FirmWareUpdateActivity extends BaseActivity<FirmWareUpgradePresenter> implements FirmWareContract {

    /**
     * MAC address from the launching intent, also used as the key for the local database query.
     */
    String                     mMac;
    LinearLayout               mContainer;
    ImageView                  mGif;
    SupportTextView            mTitleView;
    SupportTextView            mTitle;
    SupportTextView            mProgress;
    ImageView                  sheetLeft;
    ImageView                  sheetRight;
    /**
     * Stays null until the asynchronous lookup returns, so preUpgrade must not run before then.
     */
    DeviceEntity               mDeviceEntity;
    /**
     * When true, the right action button is hidden and success opens the bind-success screen. When
     * false, the button is a dimmed Complete action that is enabled once the run ends.
     */
    boolean                    isUpgradeSuccessGoBindSuccessPage = false;

    @Override
    public void finish() {
        super.finish();
        // Overrides the transition for every finish, including the one the Complete button
        // triggers.
        overridePendingTransition(com.cybetor.common.R.anim.open_activity_to_no_anim, com.cybetor.common.R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        //  不允许右滑关闭
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_firmware;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        int colorFF365187 = mContext.getResources().getColor(com.cybetor.common.R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, colorFF365187);

        // A missing mac extra aborts setup, because nothing can be looked up or upgraded without
        // it.
        if (!getIntent().hasExtra("mac")) {
            throw new IllegalArgumentException("需传入mac");
        }
        mMac = getIntent().getStringExtra("mac");
        if (getIntent().hasExtra("isUpgradeSuccessGoBindSuccessPage")) {
            isUpgradeSuccessGoBindSuccessPage = getIntent().getBooleanExtra("isUpgradeSuccessGoBindSuccessPage", false);
        }

        mContainer = findViewById(R.id.activity_bind_container);

        mGif = findViewById(R.id.m_gif);

        mTitleView = findViewById(R.id.guide_detail);

        sheetLeft = findViewById(R.id.sheet_action_left);
        sheetRight = findViewById(R.id.sheet_action_right);

        sheetLeft.setVisibility(View.GONE);
        // The right button starts disabled at 0.6 alpha; onUpgradeComplete or onUpgradeFailed
        // restores it to 1.0 and enables it.
        if (isUpgradeSuccessGoBindSuccessPage) {
            sheetRight.setVisibility(View.GONE);
        } else {
            sheetRight.setEnabled(false);
            sheetRight.setAlpha(0.6f);
            sheetRight.setImageResource(R.drawable.icon_complete);
            sheetRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mTitle = findViewById(R.id.m_title);
        mProgress = findViewById(R.id.m_progress);

        // Shown until the first stage callback replaces it with another animation.
        GlideUtils.loadGif(mContext, "file:///android_asset/gif_firmware_transferring.gif", mGif);

        // The query runs asynchronously. If several rows share the MAC, only the first is used; an
        // empty result throws instead of starting the upgrade.
        DataSupport.where("macaddress = ?", mMac).findAsync(DeviceEntity.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> tList) {
                if (tList == null || tList.isEmpty()) throw new IllegalArgumentException("在本地未找到此设备：mac = " + mMac);

                mDeviceEntity = ((List<DeviceEntity>)tList).get(0);
                preUpgrade();
            }
        });
    }

    private void preUpgrade() {
        // Passes the entity together with the download address from its new hardware version info.
        mPresenter.upGrade(mDeviceEntity, mDeviceEntity.getNewHardVersionInfo().getDownloadAddress());
    }
    @Override
    protected IToolbar getIToolbar() {
        return new BaseBackTitleToolbar(this, "Update Firmware");
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    @Override
    public void showErrorTip(int code, String info) {
        // Errors are only logged and never shown on screen.
        LogUtils.e(code + " : " + info);
    }

    @Override
    public void onUpgradeComplete(String filePath) {
        // In the bind flow, opens the bind-success screen with the fixed product number F0102 and
        // plays the transition. Otherwise it only re-enables the Complete button so the user can
        // close the screen.
        if (isUpgradeSuccessGoBindSuccessPage) {
            Intent intent = new Intent(this, DeviceBindSuccessActivity.class);
            intent.putExtra("mProductNumber", "F0102");
            ActivityUtils.startActivity(intent);
            startAnim();
        } else {
            sheetRight.setEnabled(true);
            sheetRight.setAlpha(1.0f);
        }
    }

    @Override
    public void onUpgradeProgress(int upgradeProgress) {
        // Stage codes 0, 2, 3 and 4 each set the title text, the animation and whether the
        // percentage is visible. Any other code keeps the upgrading animation and sets an empty
        // title. For example, code 2 reveals the percentage view that onProgress fills, and code 4
        // switches to the success animation.
        String url = "file:///android_asset/gif_firmware_upgrading.gif";
        String string = "";
        if (upgradeProgress == 0) {
            url = "file:///android_asset/gif_firmware_upgrading.gif";
            mProgress.setVisibility(View.GONE);
            string = mContext.getResources().getString(R.string.tip_firmware_update_downloading_oad_file);
        } else if (upgradeProgress == 2) {
            url = "file:///android_asset/gif_firmware_upgrading.gif";
            mProgress.setVisibility(View.VISIBLE);
            string = mContext.getResources().getString(R.string.tip_firmware_update_context);
        } else if (upgradeProgress == 3) {
            url = "file:///android_asset/gif_firmware_upgrading.gif";
            mProgress.setVisibility(View.GONE);
            string = mContext.getResources().getString(R.string.tip_firmware_update_mia2);
        } else if (upgradeProgress == 4) {
            url = "file:///android_asset/gif_firmware_upgrade_success.gif";
            mProgress.setVisibility(View.GONE);
            string = mContext.getResources().getString(R.string.tip_firmwarw_update_complete);
        }

        GlideUtils.loadGif(mContext, url, mGif);
        mTitle.setText(string);
    }

    @Override
    public void onProgress(int progress) {
        // Only the text changes; for example, 45 is shown as "45%". The view is visible only after
        // stage 2 reveals it.
        mProgress.setText(progress + "%");
    }

    @Override
    public void onUpgradeFailed(int errorCode, String filePath) {
        GlideUtils.loadGif(mContext, "file:///android_asset/gif_firmware_upgrade_failed.gif", mGif);
        mProgress.setVisibility(View.GONE);
        sheetRight.setEnabled(true);
        sheetRight.setAlpha(1.0f);
        String string = "";
        // Codes -1, -2 and -4 build "fail, code : reason"; for example, -2 gives the fail text,
        // then ", -2 : ", then the transfer_timeout string. Code -5 uses a single message, and any
        // other code leaves the title empty.
        if (errorCode == -1) {
            string = mContext.getResources().getString(R.string.tip_firmwarw_update_fail) + ", " + errorCode + " : " + mContext.getResources().getString(R.string.tip_firmware_update_failed_ble_failed);
        } else if (errorCode == -2) {
            string = mContext.getResources().getString(R.string.tip_firmwarw_update_fail) + ", " + errorCode + " : " + mContext.getResources().getString(R.string.tip_firmware_update_failed_transfer_timeout);
        } else if (errorCode == -4) {
            string = mContext.getResources().getString(R.string.tip_firmwarw_update_fail) + ", " + errorCode + " : " + mContext.getResources().getString(R.string.tip_firmware_update_failed_wrong_version);
        } else if (errorCode == -5) {
            string = mContext.getResources().getString(R.string.tip_firmware_update_downloaded_oad_failed);
        }
        mTitle.setText(string);

        // Stops the presenter's run once the failure is shown. onDestroy calls cancelUpgrade again
        // later, so on this path it is called twice.
        mPresenter.cancelUpgrade();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upgrade still running when the screen goes away, for example if the user
        // leaves mid-transfer.
        mPresenter.cancelUpgrade();
    }
}
