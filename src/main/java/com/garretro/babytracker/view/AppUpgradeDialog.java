/*
 * Bottom sheet that shows a new version's title and change log and offers to download it or put it
 * off. setAppVersionInfoBean must run before the dialog is shown, since both buttons read the bean
 * it stores.
 */
package com.garretro.babytracker.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garretro.babytracker.R;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.utils.HawkUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Announces a new app version; status 1 is a forced upgrade that can't be put off.
 */
public class AppUpgradeDialog extends BottomSheetDialog {
    private final TextView mTitleView;
    private final TextView mLogView;
    private final TextView mLaterView;
    private AppConfigResult.AppVersionInfoBean mAppVersionInfoBean;

    public AppUpgradeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_app_upgrade);
        mTitleView = findViewById(R.id.m_upgrade_title);
        mLogView = findViewById(R.id.m_upgrade_log);
        mLaterView = findViewById(R.id.m_upgrade_later);
        mLaterView.setOnClickListener(v -> {
            // Putting it off marks this version ignored and persists it, which makes
            // HawkUtils.getNewestAppVersionCanUpgrade answer false for it.
            mAppVersionInfoBean.setHasIgnored(true);
            HawkUtils.setNewestAppVersion(mAppVersionInfoBean);
            dismiss();
        });
        findViewById(R.id.m_upgrade_now).setOnClickListener(v -> {
            // Opens the download URL with ACTION_VIEW; a forced upgrade keeps the sheet open
            // afterwards.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAppVersionInfoBean.getDownloadurl())));
            if (mAppVersionInfoBean.getStatus() != 1) {
                dismiss();
            }
        });
    }

    public void setAppVersionInfoBean(AppConfigResult.AppVersionInfoBean appVersionInfoBean) {
        mAppVersionInfoBean = appVersionInfoBean;
        mTitleView.setText(getContext().getString(R.string.app_views_upgrade_title, appVersionInfoBean.getNewversion()));
        mLogView.setText(appVersionInfoBean.getUpgradeLog());
        boolean forced = appVersionInfoBean.getStatus() == 1;
        mLaterView.setVisibility(forced ? View.GONE : View.VISIBLE);
        // Besides hiding the later button, a forced upgrade turns off back-press and outside-tap
        // dismissal.
        setCancelable(!forced);
    }
}
