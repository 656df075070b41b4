/*
 * Email registration screen. The form lives in a RegisterWithEmailFragment, and the activity
 * supplies the header actions and a terms line with two clickable links. The fragment reports
 * button state and a finished RegisterRequest through OnFragmentReturnDataListener. The activity
 * stores that request and passes its user name, password and nickname to RegisterPresenter.
 * Through RegisterContract, the presenter either calls onAccountExits, which offers to switch to
 * LoginActivity for that account, or onJump, which saves the user name and opens
 * UserInvitedActivity in a cleared task. The soft-keyboard listener resizes the root container
 * from initConfig until onDestroy.
 */
package com.garretro.babytracker.ui.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.request.RegisterRequest;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.login.contract.RegisterContract;
import com.garretro.babytracker.ui.login.fragment.RegisterWithEmailFragment;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.garretro.babytracker.ui.login.presenter.RegisterPresenter;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.TipBottomSheetDialogUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import com.tencent.bugly.crashreport.CrashReport;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract,
        KeyboardUtils.OnSoftInputChangedListener, OnFragmentReturnDataListener<RegisterRequest> {
    private ImageView sheetActionRight;
    private LinearLayout mRootContainer;

    private RegisterWithEmailFragment registerWithEmailFragment;
    /**
     * The request last sent to the presenter. Both the account-exists dialog and onJump read its
     * user name, so it has to be set before either callback arrives.
     */
    private RegisterRequest request;
    private TipBottomSheetDialog sheetDialog;

    private void setRightViewClickable(boolean clickable) {
        sheetActionRight.setAlpha(clickable ? 1.0F : 0.5F);
        sheetActionRight.setEnabled(clickable);
    }

    private void openUrl(String url) {
        // Opens the address with ACTION_VIEW, so whichever external app handles the link shows the
        // page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        startAnim();
    }

    private void showAccountExitsDialog() {
        // The first button ("no") clears the fragment's input and leaves the user on this screen.
        // The second button ("yes") closes the dialog, opens LoginActivity with the attempted user
        // name as "initAccount", and finishes this screen. LoginActivity prefills that name only
        // if it looks like an email.
        sheetDialog = TipBottomSheetDialogUtils.getSheetDialogAllParams(
                mContext,
                mContext.getResources().getString(R.string.register_account_exits),
                mContext.getResources().getString(R.string.no_upper),
                mContext.getResources().getString(R.string.yes_upper),
                v -> registerWithEmailFragment.clearInput(),
                v -> {
                    sheetDialog.dismiss();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("initAccount", request.getUserName());
                    startActivity(intent);
                    startAnim();
                    finish();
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
        KeyboardUtils.registerSoftInputChangedListener(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        sheetActionRight = findViewById(R.id.sheet_action_right);
        mRootContainer = findViewById(R.id.m_root_container);
        SupportTextView termsView = findViewById(R.id.action_title);

        // The terms line is built from four strings. Each setClickSpan applies to the string
        // appended just before it, so only the terms text and the policies text are clickable, and
        // each opens its own page.
        termsView.setText(SpanUtils.with(termsView)
                .append(mContext.getResources().getString(R.string.i_have_read))
                .append(mContext.getResources().getString(R.string.terms))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openUrl("https://www.vendor.example/pages/terms");
                    }
                })
                .append(mContext.getResources().getString(R.string.and))
                .append(mContext.getResources().getString(R.string.policies))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openUrl("https://www.vendor.example/pages/privacy");
                    }
                })
                .create());

        findViewById(R.id.sheet_action_left).setOnClickListener(v -> finish());
        sheetActionRight.setOnClickListener(v -> {
            // Offline taps show an alert and never ask the fragment for data, so no register call
            // is made.
            if (!NetUtils.isNetworkAvailable(mContext)) {
                AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
                return;
            }
            registerWithEmailFragment.getRequestData();
        });

        // The form fragment is created here and placed in m_fragment_container. It gets this
        // activity as its listener before commit, so its callbacks reach onRequestData and
        // onRightButtonEnable.
        registerWithEmailFragment = new RegisterWithEmailFragment();
        registerWithEmailFragment.setFragmentReturnDataListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.m_fragment_container, registerWithEmailFragment)
                .commit();
    }

    @Override
    public void onRequestData(RegisterRequest registerRequest) {
        request = registerRequest;
        // Only the user name, password and nickname are passed to the presenter. The whole request
        // is kept for the later callbacks.
        mPresenter.register(registerRequest.getUserName(), registerRequest.getPwd(), registerRequest.getNickname());
    }

    @Override
    public void onRightButtonEnable(boolean enable) {
        setRightViewClickable(enable);
    }

    @Override
    public void onAccountExits() {
        showAccountExitsDialog();
    }

    @Override
    public void onJump(UserEntity data) {
        // The registered name is saved as the last user name, so a later login screen with no
        // "initAccount" extra can prefill it. The crash reporter's user id is set only for a
        // non-empty name.
        String lastName = request.getUserName();
        HawkUtils.setLastUserName(lastName);
        if (!TextUtils.isEmpty(lastName)) {
            CrashReport.setUserId(lastName);
        }
        Intent intent = new Intent(mContext, UserInvitedActivity.class);
        // Clears the task, so going back from UserInvitedActivity does not return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        startAnim();
    }

    @Override
    public void onRegisterComplete() {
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
        // Sizes the root container to the screen height minus the keyboard and, when shown, the
        // navigation bar. For example, 1920 − 600 − 0 = 1320 px with no bar.
        if (BarUtils.isNavBarVisible(this)) {
            rootContainerHeight = ScreenUtils.getScreenHeight() - height - BarUtils.getNavBarHeight();
        } else {
            rootContainerHeight = ScreenUtils.getScreenHeight() - height;
        }
        mRootContainer.getLayoutParams().height = rootContainerHeight;
        mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());
    }
}
