/*
 * Leads the user onto the device's own Wi‑Fi hotspot before Wi‑Fi details are sent to it. Opening
 * the screen and each tap of the forward arrow both run a permission check for Wi‑Fi,
 * network-state and location access. Once these are held, goNext works through a chain of checks:
 * mobile data on Android 9 and later, the Wi‑Fi radio, and the name of the connected network. Only
 * when all three pass does it open DeviceSetWiFiInfoToMiaActivity. Each blocked step ends without
 * retrying, so the user taps forward again after fixing it.
 */
package com.garretro.blesync.ui.activity.bind.mia1;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garretro.blesync.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class DeviceConnectWifiActivity extends BaseActivity {

    LinearLayout mContainer;
    View mChildView;

    SupportTextView mTitleView;

    ImageView mGif;
    ImageView sheetLeft,sheetRight;

    /**
     * Built on the first need and kept, so repeated taps reuse one dialog instead of stacking new
     * ones.
     */
    Dialog alertDialog;
    /**
     * Taken from the application context in initView; goNext reads and switches the Wi‑Fi radio
     * through it.
     */
    WifiManager mWifiManager;

    /**
     * Location is requested alongside the Wi‑Fi permissions because the connected network's name
     * is read in goNext.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    DeniedPermissionDialog deniedPermissionDialog;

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
        overridePendingTransition(com.cybetor.common.R.anim.open_activity_to_x_from100np_to0_anim, com.cybetor.common.R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this,mContext.getResources().getString(R.string.connect_to_mia));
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
                checkPermission();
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

        mContainer = (LinearLayout) findViewById(R.id.activity_bind_container);
        sheetLeft = findViewById(R.id.sheet_action_left);
        sheetRight = findViewById(R.id.sheet_action_right);
        sheetLeft.setRotation(180);
        sheetLeft.setImageResource(R.drawable.icon_next);
        mTitleView = (SupportTextView) findViewById(R.id.guide_detail);
        mTitleView.setText(R.string.mia1_bind_tip_3);

        mChildView = View.inflate(mContext, R.layout.layout_turn_on_mia,null);
        LinearLayout.LayoutParams layoutParamsWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mChildView, layoutParamsWC);

        mGif = mChildView.findViewById(R.id.m_mia_gif);
        // Swaps the shared layout's GIF slot for a static Wi‑Fi list image, cropped to fill the
        // view.
        mGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mGif.setImageResource(R.drawable.wifi_list);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initClick();
        // The checks run as soon as the screen opens, so a user who already has permissions and is
        // on the hotspot moves on without tapping.
        checkPermission();
    }

    private void checkPermission() {
        // Uses this activity as the context, while the request below uses mContext; both only test
        // or request the same four permissions.
        if (AndPermission.hasPermissions(this,permissions)){
            goNext();
        }else{
            AndPermission.with(mContext)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            goNext();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // A permanent denial shows the settings dialog; any other denial asks
                            // again straight away.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext,permissions)) {
                                showPermissionDialog();
                            }else{
                                checkPermission();
                            }
                        }
                    })
                    .start();
        }
    }

    private void goNext() {
        // SDK 28 is Android 9. When mobile data is on there, only the prompt is shown and the
        // Wi‑Fi checks below are skipped until a later tap.
        if (Build.VERSION.SDK_INT >= 28 && NetworkUtils.getMobileDataEnabled()){
            if (alertDialog == null){
                alertDialog = new AlertDialog.Builder(mContext)
                        .setMessage(R.string.mia1_bind_tip_close_mobile_network)
                        .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system data-roaming settings screen, where the user
                                // can turn mobile data off; the dialog itself changes nothing.
                                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                            }
                        }).create();
            }
            // Prevents a second show call while the same dialog is already on screen.
            if (!alertDialog.isShowing()){
                alertDialog.show();
            }
        } else{
            if (!mWifiManager.isWifiEnabled()){
                // Only asks for Wi‑Fi to turn on and shows a toast; the name check waits for the
                // next tap.
                mWifiManager.setWifiEnabled(true);
                ToastUtils.showShort(R.string.tip_turning_on_wifi);
            } else { // 如果当前连接的wifi名称不包含 mia-，跳转wifi设置
                // A substring test, so a quoted name such as "\"mia-01\"" still matches; any name
                // without "mia-", including an unknown one, leads to the Wi‑Fi settings screen
                // instead.
                if (mWifiManager.getConnectionInfo().getSSID().contains("mia-")){
                    // Started with no extras, so no product number is passed on from here.
                    ActivityUtils.startActivity(DeviceSetWiFiInfoToMiaActivity.class);
                    startAnim();
                }
                else{
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    ToastUtils.showShort(R.string.tip_connect_to_mia1_hotspot);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void showPermissionDialog() {
        // A new dialog is built on each call; its button label depends on whether a permission is
        // permanently denied.
        deniedPermissionDialog = new DeniedPermissionDialog(mContext);
        if (AndPermission.hasAlwaysDeniedPermission(mContext,permissions)) {
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
        } else {
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.ok_upper));
        }
        deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_location);
        deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again 200 ms after the tap: a permanent denial opens the app
                        // details settings, otherwise the permission request runs again.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext,permissions)) {
                            PermissionUtils.launchAppDetailsSettings();
                        }else{
                            checkPermission();
                        }
                    }
                },200);
            }
        });
        deniedPermissionDialog.show();
    }
}
