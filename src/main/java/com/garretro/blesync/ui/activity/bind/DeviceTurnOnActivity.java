/*
 * Shows the "turn on your device" step of binding, choosing a GIF and two texts from the product
 * number that the launching Intent must carry. The forward arrow sends "F0101" straight to the
 * Wi‑Fi connection screen. Any other number first goes through a location and Bluetooth permission
 * check, then a Bluetooth-on check, before the BLE scan screen opens. The secondary action text
 * opens a help screen chosen by the same number. Each forward hop passes the number along as the
 * "mProductNumber" extra.
 */
package com.garretro.blesync.ui.activity.bind;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.blesync.R;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceConnectWifiActivity;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceSetupModeActivity;
import com.garretro.blesync.ui.activity.bind.mia2.DeviceBleScanActivity;
import com.clj.fastble.BleManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class DeviceTurnOnActivity extends BaseActivity implements DialogInterface.OnDismissListener{

    LinearLayout mContainer;
    View mChildView;

    SupportTextView mTitleView;
    SupportTextView mActionTitleView;

    ImageView mGif;
    ImageView sheetLeft,sheetRight;

    /**
     * Checked as a group: if any one of the four is missing, a runtime request is made for all of
     * them together.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    };
    DeniedPermissionDialog deniedPermissionDialog;
    /**
     * Filled in initView from the Intent; every branch compares it case-insensitively, so "f0101"
     * and "F0101" take the same path.
     */
    String mProductNumber;
    @Override
    public void initPresenter() {
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the slide-out animation replaces the default one; the back
        // arrow and swipe-back both close through this method.
        overridePendingTransition(com.cybetor.common.R.anim.open_activity_to_x_from100np_to0_anim, com.cybetor.common.R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this,mContext.getResources().getString(R.string.title_turn_on_you_mia));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    public void initClick(){
        sheetLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sheetRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "F0101" skips the Bluetooth steps; for example "F0102" falls to
                // checkBlePermission and, once permissions and Bluetooth are ready, reaches
                // DeviceBleScanActivity.
                if (mProductNumber.equalsIgnoreCase("F0101")){
                    Intent bindIntentmia3g = new Intent(DeviceTurnOnActivity.this, DeviceConnectWifiActivity.class);
                    bindIntentmia3g
                            .putExtra("mProductNumber",mProductNumber);
                    startActivity(bindIntentmia3g);
                    startAnim();
                } else{
                    checkBlePermission();
                }
            }
        });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
                int col = mContext.getResources().getColor(com.cybetor.common.R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity,col);
            }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Fails fast when the extra is absent, because every click handler and the setup below
        // dereference mProductNumber.
        if (!getIntent().hasExtra("mProductNumber")){
            throw new IllegalArgumentException("需传入mProductNumber");
        }
        mProductNumber = getIntent().getStringExtra("mProductNumber");


        mContainer = findViewById(R.id.activity_bind_container);

        mTitleView = findViewById(R.id.guide_detail);
        mActionTitleView = findViewById(R.id.sheet_action_title);
        sheetLeft = findViewById(R.id.sheet_action_left);
        sheetRight = findViewById(R.id.sheet_action_right);
        // The left arrow reuses the "next" icon turned 180 degrees, so both arrows share one
        // drawable.
        sheetLeft.setRotation(180);
        sheetLeft.setImageResource(R.drawable.icon_next);

        // Inflated with no parent, so the layout params are supplied explicitly in addView to make
        // the child fill the container.
        mChildView = View.inflate(mContext, R.layout.layout_turn_on_mia,null);
        LinearLayout.LayoutParams layoutParamsWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mChildView, layoutParamsWC);

        mGif = mChildView.findViewById(R.id.m_mia_gif);
        mActionTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOtherPage();
            }
        });
        // Numbers other than these two leave the GIF and both texts at their layout defaults, and
        // the secondary action then does nothing.
        if (mProductNumber.equalsIgnoreCase("F0101")){
            GlideUtils.loadGif(mContext,"file:///android_asset/gif_mia1_open.gif",mGif);
            mTitleView.setText(R.string.mia1_wifi_tip_0);
            mActionTitleView.setText(R.string.mia1_no_blue_drop_indicator);
        } else if (mProductNumber.equalsIgnoreCase("F0102")){
            GlideUtils.loadGif(mContext,"file:///android_asset/gif_mia2_open.gif",mGif);
            mTitleView.setText(R.string.mia2_turn_ble_context);
            mActionTitleView.setText(R.string.mia2_no_light);
        }
        initClick();
    }
    private void checkBlePermission() {
        // When every permission is already held, the flow goes straight on to the Bluetooth check
        // without any prompt.
        if (!AndPermission.hasPermissions(mContext,permissions)){
            AndPermission.with(mContext)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            checkBleState();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // A permanent denial shows the settings dialog; any other denial asks
                            // again at once, so the request repeats until it is granted or
                            // permanently denied.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext,permissions)) {
                                showPermissionDialog();
                            }else{
                                checkBlePermission();
                            }
                        }
                    })
                    .start();
        }
        else{
            checkBleState();
        }
    }

    private void checkBleState() {
        // enableBluetooth only starts turning the radio on; nothing here waits for it, so the user
        // taps forward again and this check runs once more.
        if (!BleManager.getInstance().isBlueEnable()){
            BleManager.getInstance().enableBluetooth();
            ToastUtils.showShort(R.string.mia2_tip_turning_on_ble);
        } else {
            Intent bindIntentmia2 = new Intent(DeviceTurnOnActivity.this, DeviceBleScanActivity.class);
            bindIntentmia2
                    .putExtra("mProductNumber",mProductNumber);
            startActivity(bindIntentmia2);
            startAnim();
        }
    }

    private void goOtherPage() {
        // Chooses the help screen: setup-mode instructions for "F0101" and DeviceChargeActivity
        // for "F0102".
        if (mProductNumber.equalsIgnoreCase("F0101")){
            Intent bindIntentSetup = new Intent(DeviceTurnOnActivity.this, DeviceSetupModeActivity.class);
            bindIntentSetup
                    .putExtra("mProductNumber",mProductNumber);
            startActivity(bindIntentSetup);
            startAnim();
        } else if (mProductNumber.equalsIgnoreCase("F0102")){
            Intent bindIntentCharge = new Intent(DeviceTurnOnActivity.this, DeviceChargeActivity.class);

            bindIntentCharge
                    .putExtra("mProductNumber",mProductNumber);
            startActivity(bindIntentCharge);
            startAnim();
        }
    }

    private void showPermissionDialog() {
        // A new dialog is built on each call, and its button label is chosen by the same
        // permanent-denial check used below.
        deniedPermissionDialog = new DeniedPermissionDialog(mContext);
        if (AndPermission.hasAlwaysDeniedPermission(mContext,permissions)) {
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
        } else {
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.ok_upper));
        }
        deniedPermissionDialog.setDismissListener(this);
        deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_location);
        deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Runs 200 ms after the tap and re-checks the denial state at that moment: if it
                // is still permanent, the app details settings open; otherwise the runtime request
                // runs again.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext,permissions)) {
                            PermissionUtils.launchAppDetailsSettings();
                        }else{
                            checkBlePermission();
                        }
                    }
                },200);
            }
        });
        deniedPermissionDialog.show();
    }

    /**
     * The dialog reports its dismissal here, and dismissing it triggers no further step.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
