/*
 * Shows a moment's detail screen whose bottom action bar closes the screen on the left button and,
 * on the right button, starts an image download after a network check and a runtime
 * storage-permission request. The download path runs click, network check, checkPermission, then
 * downloadImage once both permissions are granted. A denial either asks again or, if the library
 * reports a permanent denial, offers a settings shortcut. The presenter reports back through the
 * contract methods at the bottom. Every close goes through the overridden finish, so each exit
 * fades.
 */
package com.garretro.babytracker.ui.album;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.album.presenter.PhotoDetailPresenter;
import com.garretro.babytracker.ui.entry.contract.PhotoDetailContract;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class MomentsDetailActivity extends BaseActivity<PhotoDetailPresenter> implements PhotoDetailContract {

    public static final String URLS =  "image.urls";

    @BindView(R.id.m_moments_detail_title)
    SupportTextView mMomentsTitle;
    @BindView(R.id.m_moments_detail_time)
    SupportTextView mMomentsTime;

    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    private TipBottomSheetDialog deleteDialog;

    /**
     * Both storage permissions are requested together, and the same array is tested for permanent
     * denial.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Set in code, so this icon replaces any image the layout gives the right button.
        sheetActionRight.setImageResource(R.drawable.icon_download);
        sheetActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sheetActionMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first, so an offline user gets only an alert and never
                // sees a permission prompt.
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(MomentsDetailActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                checkPermission();
            }
        });

        initData();
    }

    private void showDeleteDialog() {

    }

    private void initData() {

    }

    /**
     * Denial without a permanent block calls this method again, so the prompt repeats until the
     * user grants it or chooses a permanent denial.
     */
    public void checkPermission() {
        AndPermission.with(mContext).runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        downloadImage();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Permanently denied: point the user to the settings, otherwise ask again
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            showDenyDialog();
                        } else {
                            checkPermission();
                        }
                    }
                }).start();
    }

    /**
     * Built on first need and then reused, so repeated denials share one dialog instead of
     * creating new ones.
     */
    private DeniedPermissionDialog deniedPermissionDialog;

    private void showDenyDialog() {
        if (deniedPermissionDialog == null) {
            deniedPermissionDialog = new DeniedPermissionDialog(mContext);
            deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_camera);
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
            deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the app's system settings page after a 500 ms delay posted on the
                    // clicked view.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }, 500);
                }
            });
        }
        // This guard stops a second show call while the dialog is already on screen.
        if (!deniedPermissionDialog.isShowing()) {
            deniedPermissionDialog.show();
        }
    }

    private void downloadImage() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moments_detail;
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    /**
     * The base configuration runs first, and then status-bar light mode is switched off for this
     * screen.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    public void initPresenter() {
        // Hands this activity to the presenter as its view, so the presenter's callbacks below
        // reach this screen.
        mPresenter.setVM(this);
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
    public void showErrorTip(int errorCode, String errorMsg) {
        // Code and message are joined with a comma; for example, 404 and "Not found" show as "404,
        // Not found".
        ToastUtils.showLong(errorCode + ", " + errorMsg);
    }

    @Override
    public void onRemoveSuccess(String url) {
        ToastUtils.showLong(R.string.success);
        // The removed image's url goes back to the caller under the "url" extra with result code
        // 2001, and the screen then closes.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        setResult(2001, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with result 2002 is handled: it passes 2002 on to this screen's
        // caller and reloads the data.
        if (requestCode == 10 && resultCode == 2002) {
            setResult(2002);
            initData();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade applies to this closing, on every exit path
        // including the left button and onRemoveSuccess.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }
}
