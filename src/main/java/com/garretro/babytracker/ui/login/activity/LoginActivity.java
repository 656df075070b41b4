/*
 * Email and password login form. It enables its submit action only for valid input and sends an
 * MD5-hashed password to LoginPresenter. The views are filled by ButterKnife from the @BindView
 * ids. A single TextWatcher on both fields rechecks validity on each edit. The submit click builds
 * a LoginRequest that is kept for onLoginComplete, which picks the next screen from any UserEntity
 * passed to onJump. The soft-keyboard listener resizes the root container, as in the other login
 * screens, from initConfig until onDestroy.
 */
package com.garretro.babytracker.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoSpaceEnterInputFilter;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.login.contract.LoginContract;
import com.garretro.babytracker.ui.login.presenter.LoginPresenter;
import com.garretro.babytracker.utils.HawkUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract,
        KeyboardUtils.OnSoftInputChangedListener {
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.sheet_action_login_container)
    CardView sheetActionLoginContainer;
    @BindView(R.id.m_email_edit_view)
    EditText mEmailEditView;
    @BindView(R.id.m_password_edit_view)
    EditText mPasswordEditView;
    @BindView(R.id.m_activity_login_scroll_view)
    ScrollView mActivityLoginScrollView;
    @BindView(R.id.m_root_container)
    LinearLayout mRootContainer;
    @BindView(R.id.m_email_edit_view_clear)
    ImageView mEmailEditViewClear;
    @BindView(R.id.m_password_edit_view_change)
    CheckBox mPasswordEditViewChange;
    @BindView(R.id.forgot_password)
    SupportTextView forgotPassword;

    private LoginRequest mLoginRequest;
    private UserEntity mUserEntity;

    private void checkOkBtnEnable() {
        String account = mEmailEditView.getText().toString().trim();
        String password = mPasswordEditView.getText().toString().trim();
        setRightViewClickable(RegexUtils.isEmail(account)
                && password.length() >= 6 && password.length() <= 20);
    }

    private void setRightViewClickable(boolean clickable) {
        sheetActionRight.setAlpha(clickable ? 1.0F : 0.5F);
        sheetActionRight.setEnabled(clickable);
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
        KeyboardUtils.registerSoftInputChangedListener(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mEmailEditViewClear.setOnClickListener(v -> mEmailEditView.setText(""));
        // When checked, the password is shown as plain text, otherwise it is masked. The cursor is
        // then moved back to the end of the text after the switch.
        mPasswordEditViewChange.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mPasswordEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mPasswordEditView.setSelection(mPasswordEditView.getText().length());
        });
        TextWatcher textWatcher = new TextWatcher() {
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
        };
        mEmailEditView.addTextChangedListener(textWatcher);
        mPasswordEditView.addTextChangedListener(textWatcher);
        // setFilters replaces the fields' existing filters. The password field also gets a
        // 20-character limit, which matches the upper bound that checkOkBtnEnable accepts.
        mEmailEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter()});
        mPasswordEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(20)});

        forgotPassword.setOnClickListener(v -> startActivity(ForgotPasswordActivity.class));
        sheetActionLeft.setOnClickListener(v -> finish());
        sheetActionRight.setOnClickListener(v -> {
            if (!NetUtils.isNetworkAvailable(mContext)) {
                AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
                return;
            }
            // A new request is built on each tap and kept in the field, so onLoginComplete reports
            // the user name of the latest attempt. The password is trimmed and then sent as its
            // MD5 hex string, never as plain text.
            mLoginRequest = new LoginRequest();
            mLoginRequest.setUserName(mEmailEditView.getText().toString().trim());
            mLoginRequest.setPwd(EncryptUtils.encryptMD5ToString(mPasswordEditView.getText().toString().trim()));
            mPresenter.login(mLoginRequest);
        });

        String account = getIntent().getStringExtra("initAccount");
        if (TextUtils.isEmpty(account)) {
            account = HawkUtils.getLastUserName();
        }
        // Only an email-shaped account is prefilled, since this form accepts email accounts only.
        // Setting the text also fires the watcher.
        if (!TextUtils.isEmpty(account) && RegexUtils.isEmail(account)) {
            mEmailEditView.setText(account);
            mEmailEditView.setSelection(account.length());
        }
        // This final check sets the initial button state when nothing was prefilled, because the
        // watcher runs only on edits.
        checkOkBtnEnable();
    }

    @Override
    public void onJump(UserEntity data) {
        mUserEntity = data;
    }

    /**
     * This relies on mLoginRequest having been set by the submit click, which is the only place it
     * is assigned. The next screen is UserInvitedActivity when onJump gave a non-null entity, and
     * MainActivity otherwise. The task is cleared either way.
     */
    @Override
    public void onLoginComplete() {
        CrashReport.setUserId(mLoginRequest.getUserName());
        Intent intent = new Intent(mContext, mUserEntity != null ? UserInvitedActivity.class : MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        startAnim();
    }

    @Override
    public void showErrorTip(int code, String msg) {
        AlerterUtils.showDelayLongDismissAlerter(this, msg);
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

    @Override
    public void onSoftInputChanged(int height) {
        int rootContainerHeight;
        // The root container gets the screen height left over by the keyboard and, when visible,
        // the navigation bar. For example, 2000 − 700 − 100 = 1200 px.
        if (BarUtils.isNavBarVisible(this)) {
            rootContainerHeight = ScreenUtils.getScreenHeight() - height - BarUtils.getNavBarHeight();
        } else {
            rootContainerHeight = ScreenUtils.getScreenHeight() - height;
        }
        mRootContainer.getLayoutParams().height = rootContainerHeight;
        mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());
    }
}
