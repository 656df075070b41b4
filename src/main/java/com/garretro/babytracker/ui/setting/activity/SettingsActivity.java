/*
 * Two presenters share the work: SettingsPresenter loads and saves the user config and checks for
 * updates, while AccountPresenter changes the nickname and avatar. Both report back to this
 * activity. The config starts from the Hawk copy under "USER_CONFIG" and is replaced by the server
 * copy in onUserConfig. Each toggle sends a full update built from that config with one value
 * changed. mUserConfig takes the new values only on success, and on error the views are reset from
 * it. isSettingViewData stops view changes made in code from sending updates.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utility.BaseBackTitleLightModeToolbar;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.MatisseGlideEngine;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.utils.UriUtil;
import com.cybetor.common.utils.VersionUtils;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garretro.babytracker.BuildConfig;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.ui.devices.activity.DevicesListActivity;
import com.garretro.babytracker.ui.setting.contract.AccountContract;
import com.garretro.babytracker.ui.setting.contract.SettingsContract;
import com.garretro.babytracker.ui.setting.presenter.AccountPresenter;
import com.garretro.babytracker.ui.setting.presenter.SettingsPresenter;
import com.garretro.babytracker.view.AppUpgradeDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.List;

/**
 * Settings: account (nickname, avatar), units, notifications, devices, help, app update
 */
public class SettingsActivity extends BaseActivity<SettingsPresenter> implements SettingsContract, AccountContract {
    /**
     * Ties the Matisse picker's result to onActivityResult.
     */
    private static final int RESULT_CODE_MATISSE_CODE = 11102;

    @BindView(R.id.m_user_cover)
    CircleImageView mUserCover;
    @BindView(R.id.m_user_name)
    SupportEditView mUserName;
    @BindView(R.id.m_unit_group)
    RadioGroup mUnitGroup;
    @BindView(R.id.m_notification_switch)
    SwitchCompat mNotificationSwitch;
    @BindView(R.id.m_devices)
    SupportTextView mDevices;
    @BindView(R.id.m_help)
    SupportTextView mHelp;
    @BindView(R.id.m_check_update)
    SupportTextView mCheckUpdate;
    @BindView(R.id.m_version)
    SupportTextView mVersion;

    /**
     * Built here rather than by the base class, so initPresenter wires its context, activity and
     * view, and onDestroy releases it.
     */
    private AccountPresenter mAccountPresenter;
    /**
     * Last config confirmed by the server; updates are built from it and written back only after
     * success.
     */
    private UserConfigResult mUserConfig;
    /**
     * Keeps the sent values for onUpdateUserConfig; each new update overwrites it, so only the
     * latest request's values are applied.
     */
    private UserConfigUpdateRequest mUpdateRequest;
    /**
     * True while setUserConfigViewData changes the views, so the change listeners send nothing.
     */
    private boolean isSettingViewData;
    /**
     * Storage permissions requested before the picker opens.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseBackTitleLightModeToolbar(this, mContext.getResources().getString(R.string.settings));
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // A closing animation is applied right after finish.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
        mAccountPresenter = new AccountPresenter();
        mAccountPresenter.setContext(this);
        mAccountPresenter.setActivity(this);
        mAccountPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        UserEntity userEntity = CommonHawkUtils.getUserEntity();
        if (userEntity != null) {
            GlideUtils.loadUserCoverImage(mContext, userEntity.getUserimg(), mUserCover);
            mUserName.setText(userEntity.getNickname());
        }
        // Line breaks are filtered out, and the length is capped by LengthLimitInputFilter(20).
        mUserName.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(20)});
        mUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInput(mUserName);
                    updateNickname();
                }
                // Returning false leaves the action unconsumed, so the system still handles it.
                return false;
            }
        });
        mUserCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

        // The cached config is shown first, so the views are set before the server answers.
        mUserConfig = Hawk.get("USER_CONFIG", new UserConfigResult());
        setUserConfigViewData();
        mUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!isSettingViewData) {
                    // Metric maps to unithabit 2 and the other option to 1, with the reminder
                    // value kept from mUserConfig. Example: choosing metric sends unithabit 2
                    // together with the current isSystemRemind.
                    updateUserConfig(checkedId == R.id.m_unit_metric ? 2 : 1, mUserConfig.getIsSystemRemind(), true);
                }
            }
        });
        mNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isSettingViewData) {
                    // Switch on sends 1 and off sends 0, with the current unit habit kept.
                    updateUserConfig(mUserConfig.getUnithabit(), isChecked ? 1 : 0, false);
                }
            }
        });

        mDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DevicesListActivity.class);
            }
        });
        mHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HelpActivity.class);
            }
        });
        mCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a manual check, so onAppUpdate shows a toast when no newer version
                // is found.
                mPresenter.getNewestAppVersion(false);
            }
        });
        mVersion.setText(String.format(mContext.getResources().getString(R.string.settings_version), BuildConfig.VERSION_NAME));

        // Fetched after the listeners exist; onUserConfig applies the result under the guard, so
        // this load sends no update.
        mPresenter.getUserConfig();
    }

    private void setUserConfigViewData() {
        // The flag wraps check and setChecked because both fire the listeners synchronously.
        isSettingViewData = true;
        // Any config for which isMetric returns false shows the US option.
        mUnitGroup.check(mUserConfig.isMetric() ? R.id.m_unit_metric : R.id.m_unit_us);
        mNotificationSwitch.setChecked(mUserConfig.getIsSystemRemind() == 1);
        isSettingViewData = false;
    }

    private void updateUserConfig(int unithabit, int isSystemRemind, boolean isChangeUnit) {
        // A fresh request copies every other field from mUserConfig, so the server gets a full
        // config with only the unit or the reminder changed.
        mUpdateRequest = new UserConfigUpdateRequest();
        mUpdateRequest.setInterval(mUserConfig.getInterval());
        mUpdateRequest.setIsSystemRemind(isSystemRemind);
        mUpdateRequest.setLanguage(mUserConfig.getLanguage());
        mUpdateRequest.setLocation(mUserConfig.getLocation());
        mUpdateRequest.setUnithabit(unithabit);
        mUpdateRequest.setVoiceLanguage(mUserConfig.getVoiceLanguage());
        mPresenter.updateUserConfig(mUpdateRequest, isChangeUnit);
    }

    private void updateNickname() {
        // The text is trimmed; empty text or the stored nickname sends nothing. Without a stored
        // user, any non-empty name is sent.
        String nickname = mUserName.getText().toString().trim();
        UserEntity userEntity = CommonHawkUtils.getUserEntity();
        if (TextUtils.isEmpty(nickname) || (userEntity != null && nickname.equals(userEntity.getNickname()))) {
            return;
        }
        // When offline, an alert is shown and the edit stays in the field unsent.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
            return;
        }
        mAccountPresenter.updateUserInfo(nickname);
    }

    private void openAlbum() {
        // The picker opens only from the granted callback.
        AndPermission.with(this).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // PNG or JPEG only, one image at most; the result arrives under
                // RESULT_CODE_MATISSE_CODE.
                Matisse.from(SettingsActivity.this).choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                        .maxSelectable(1)
                        .imageEngine(new MatisseGlideEngine())
                        .forResult(RESULT_CODE_MATISSE_CODE);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == RESULT_CODE_MATISSE_CODE && resultCode == RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && !uris.isEmpty()) {
                List<String> paths = UriUtil.getImagePathes(mContext, uris);
                if (!paths.isEmpty()) {
                    // Only the first resolved path is uploaded, and nothing is uploaded if no path
                    // could be resolved.
                    mAccountPresenter.doUploadUserIcon(new File(paths.get(0)));
                }
            }
        }
    }

    @Override
    public void onAppUpdate(AppConfigResult.AppVersionInfoBean appVersionInfo, boolean isInit) {
        // When compareWithLong returns true for the installed and server versions, the upgrade
        // dialog opens. Otherwise a toast appears only when isInit is false, so a check with
        // isInit true stays silent.
        if (VersionUtils.compareWithLong(BuildConfig.VERSION_NAME, appVersionInfo.getNewversion())) {
            AppUpgradeDialog appUpgradeDialog = new AppUpgradeDialog(mContext);
            appUpgradeDialog.setAppVersionInfoBean(appVersionInfo);
            appUpgradeDialog.show();
        } else if (!isInit) {
            ToastUtils.showLong(R.string.tip_upgraded_newest_app_version);
        }
    }

    @Override
    public void onUserConfig(UserConfigResult result) {
        // The server copy replaces the cached one, and the views are refreshed under the guard.
        mUserConfig = result;
        setUserConfigViewData();
    }

    @Override
    public void onUpdateUserConfig(CommonResult result) {
        // The confirmed values come from the request that was sent, not from the result.
        mUserConfig.setUnithabit(mUpdateRequest.getUnithabit());
        mUserConfig.setIsSystemRemind(mUpdateRequest.getIsSystemRemind());
    }

    @Override
    public void onUserInfoUpdateComplete() {
        ToastUtils.showShort(R.string.success);
    }

    @Override
    public void onUserIconUpdate(String iconUrl) {
        // Reloads the avatar view from the new url.
        GlideUtils.loadUserCoverImage(mContext, iconUrl, mUserCover);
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
        // a failed update leaves the switches as the server has them
        setUserConfigViewData();
        // An empty message shows no alert, though the views are still reset.
        if (!TextUtils.isEmpty(errorMsg)) {
            AlerterUtils.showDelayLongDismissAlerter(this, errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        // AccountPresenter belongs to this activity, so it is released before the base teardown.
        mAccountPresenter.onDestroy();
        super.onDestroy();
    }
}
