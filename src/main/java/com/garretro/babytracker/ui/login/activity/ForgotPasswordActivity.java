/*
 * Sends a password-reset email for one address typed on a single screen. The right action button
 * stays disabled until the field holds a non-empty string that RegexUtils accepts as an email, and
 * every text change re-runs that check. A click sends the text through the presenter, whose
 * callbacks show a loading view, an error alert or a success dialog that closes the screen. The
 * field is prefilled with the last saved user name, and the root container is resized while the
 * soft keyboard is shown.
 */
package com.garretro.babytracker.ui.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportEditView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.module.filter.NoSpaceInputFilter;
import com.garretro.babytracker.ui.login.contract.ForgotPasswordContract;
import com.garretro.babytracker.ui.login.presenter.ForgotPasswordPresenter;
import com.garretro.babytracker.utils.HawkUtils;

public class ForgotPasswordActivity extends BaseActivity<ForgotPasswordPresenter> implements ForgotPasswordContract,
        KeyboardUtils.OnSoftInputChangedListener {
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.m_email_edit_view)
    SupportEditView mEmailEditView;
    @BindView(R.id.m_email_edit_view_clear)
    ImageView mEmailEditViewClear;
    @BindView(R.id.m_root_container)
    LinearLayout mRootContainer;

    DeniedPermissionDialog sheetDialog;

    /**
     * Re-run on every text change and once at the end of initView. Empty text and text that fails
     * the email pattern both disable the button.
     */
    private void checkOkBtnEnable() {
        String accountName = mEmailEditView.getText().toString();

        if (TextUtils.isEmpty(accountName)) {
            setRightViewClickable(false);
            return;
        }

        if (!RegexUtils.isEmail(accountName)) {
            setRightViewClickable(false);
            return;
        }

        setRightViewClickable(true);
    }

    /**
     * The disabled state is half opacity; the enabled state is full opacity.
     */
    private void setRightViewClickable(boolean clickable) {
        if (clickable) {
            sheetActionRight.setAlpha(1.0F);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5F);
            sheetActionRight.setEnabled(false);
        }
    }

    /**
     * Pressing the dialog's button dismisses it, and finish runs 200 ms later through the right
     * button's message queue.
     */
    private void showSendSuccessDialog() {
        String okText = mContext.getResources().getString(R.string.ok_upper);
        sheetDialog = new DeniedPermissionDialog(mContext);
        sheetDialog.setTitleText(R.string.forget_pwd_send_success);
        sheetDialog.setGoSettingText(okText);
        sheetDialog.setOnGoSettingsClickListener(v -> {
            sheetDialog.dismiss();
            sheetActionRight.postDelayed(() -> finish(), 200);
        });

        sheetDialog.show();
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Registered here and removed only in onDestroy, so keyboard changes are tracked for the
        // activity's whole life, including while it is paused.
        KeyboardUtils.registerSoftInputChangedListener(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Setting the text to "" runs the watcher, which disables the button.
        mEmailEditViewClear.setOnClickListener(v -> {
            mEmailEditView.setText("");
        });

        // setFilters replaces any filters already on the field with these two.
        mEmailEditView.setFilters(new InputFilter[]{
                new NoEnterInputFilter(),
                new NoSpaceInputFilter()
        });

        mEmailEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkOkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sheetActionLeft.setOnClickListener(v -> {
            finish();
        });
        sheetActionRight.setOnClickListener(v -> {
            if (!NetUtils.isNetworkAvailable(mContext)) {
                AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
                return;
            }

            String accountName = mEmailEditView.getText().toString();
            // Sends the raw field text. The button is only enabled after checkOkBtnEnable has
            // accepted the current text.
            mPresenter.sendEmail(accountName);
        });

        // setText here also fires the watcher, but when no name is saved the text stays unchanged,
        // so the explicit check below sets the starting button state.
        String accountName = HawkUtils.getLastUserName();
        if (!TextUtils.isEmpty(accountName)) {
            mEmailEditView.setText(accountName);
        }

        checkOkBtnEnable();
    }

    @Override
    public void showErrorTip(int resultCode, String msg) {
        // Only result code 2000 shows the message passed in by the presenter; every code is
        // logged.
        if (resultCode == 2000) {
            AlerterUtils.showDelayLongDismissAlerter(this, msg);
        }

        LogUtils.e(resultCode, msg);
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
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    /**
     * The root container gets the screen height minus the keyboard height, and also minus the
     * navigation bar when that bar is visible. For example, 2000 − 800 − 120 = 1080. Calling
     * setLayoutParams is what makes the new height take effect.
     */
    @Override
    public void onSoftInputChanged(int height) {
        int rootContainerHeight = 0;

        // Shrink the root container so its content stays above the soft input
        if (BarUtils.isNavBarVisible(this)) {
            int deviceHeight = ScreenUtils.getScreenHeight();
            int yy = BarUtils.getNavBarHeight();

            rootContainerHeight = deviceHeight - height - yy;
        } else {
            rootContainerHeight = ScreenUtils.getScreenHeight() - height;
        }

        mRootContainer.getLayoutParams().height = rootContainerHeight;
        mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that this pair of animations replaces the default
        // exit transition.
        overridePendingTransition(R.anim.open_activity_to_no_anim
                , R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    public void onSendSuccess() {
        showSendSuccessDialog();
    }
}
