/*
 * Drives the phone-number registration form: it filters and watches the text fields, asks the
 * presenter for an SMS verification code, and hands a RegisterRequest to the host through
 * OnFragmentReturnDataListener. Every text change runs checkOkBtnEnable, which tells the host
 * through the listener whether its right button may be enabled. When the presenter calls onGetYzm,
 * the returned code and the phone number typed at that moment are stored, and a countdown keeps
 * the get-code button disabled until it finishes. getRequestData compares both stored values with
 * the current input before it builds the request, so a code fetched for one number is refused once
 * the number is edited. An error reply with code 2000 and message "repeat" opens a bottom sheet
 * that can clear the secret fields or move to a login screen.
 */
package com.garretro.babytracker.ui.login.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.garretro.babytracker.utils.TimerCountDownHelper;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.module.filter.NoSpaceEnterInputFilter;
import com.garretro.babytracker.request.RegisterRequest;
import com.garretro.babytracker.result.VerifyCodeResult;
import com.garretro.babytracker.ui.login.activity.Login2Activity;
import com.garretro.babytracker.ui.login.activity.LoginActivity;
import com.garretro.babytracker.ui.login.contract.OnGetVerifyCodeContract;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.garretro.babytracker.ui.login.presenter.RegisterWithPhonePresenter;
import com.garretro.babytracker.utils.TipBottomSheetDialogUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Locale;

public class RegisterWithPhoneFragment extends BaseFragment<RegisterWithPhonePresenter, VerifyCodeResult> implements OnGetVerifyCodeContract {

    @BindView(R.id.m_name)
    SupportEditView mUserName;
    @BindView(R.id.m_name_clear)
    ImageView mNameClear;

    @BindView(R.id.m_phone_edit_view)
    SupportEditView mPhoneEditView;
    @BindView(R.id.m_email_edit_view_clear)
    ImageView mEmailEditViewClear;

    @BindView(R.id.m_school_name_edit_view)
    SupportEditView mSchoolNameEditView;
    @BindView(R.id.m_school_name_edit_view_clear)
    ImageView mSchoolNameEditViewClear;

    @BindView(R.id.m_password_edit_view)
    SupportEditView mPasswordEditView;
    @BindView(R.id.m_password_edit_view_change)
    CheckBox mPasswordEditViewChange;

    @BindView(R.id.m_verify_code_edit_view)
    SupportEditView mVerifyCodeEditView;
    @BindView(R.id.m_get_sms)
    SupportTextView mGetSms;

    /**
     * Kept in a field so the second click handler built in showDialog can dismiss the sheet it
     * belongs to.
     */
    private TipBottomSheetDialog sheetDialog;

    /**
     * May be null; setRightViewClickable and getRequestData do nothing toward the host until the
     * host sets it.
     */
    private OnFragmentReturnDataListener<RegisterRequest> fragmentReturnDataListener;

    private TimerCountDownHelper timerCountDownHelper;

    /**
     * Drives the get-code label while the countdown runs and restores the button when it ends.
     */
    private TimerCountDownHelper.TimerCountDownListener countDownListener = new TimerCountDownHelper.TimerCountDownListener() {

        @Override
        public void onHeartBeat() {
            // Shows the remaining seconds as getTimeLong() minus getCurrentValue(); if these
            // return 60 and 15, the label reads "45S".
            mGetSms.setText(timerCountDownHelper.getTimeLong() - timerCountDownHelper.getCurrentValue() + "S");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that onGetYzm disabled, so a new code can be requested.
            setGetVerifyCodeClickable(true);
            mGetSms.setText(R.string.register_your_verify_code_get);
        }
    };

    /**
     * Code returned by the presenter. It stays null until onGetYzm runs, and getRequestData
     * refuses to build a request while it is empty.
     */
    private String mVerifyCode;

    /**
     * Phone number read from the field when the code arrived; getRequestData uses it to reject a
     * code once the number has changed.
     */
    private String mPhone;

    /**
     * The base fragment's list and refresh hooks have nothing to attach to here, so load-more is
     * off and every view getter returns null.
     */
    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the presenter's view; results come back through onGetYzm,
        // showWaiting, dismissWaiting and showErrorTip.
        mPresenter.setVM(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_with_phone;
    }

    @Override
    protected void initView() {
        mGetSms.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The connectivity check runs before any validation, so no request is sent
                        // while offline and only an alert is shown.
                        if (!NetUtils.isNetworkAvailable(mContext)) {
                            AlerterUtils.showDelayLongDismissAlerter(getActivity(), mContext.getResources().getString(R.string.internet_no));
                            return;
                        }
                        // The trimmed number must be non-empty and must pass
                        // RegexUtils.isMobileExact; each failure shows its own long toast and
                        // stops.
                        String phone = mPhoneEditView.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.showLong("请输入手机号");
                            return;
                        }

                        if (!RegexUtils.isMobileExact(phone)) {
                            ToastUtils.showLong("请输入正确手机号");
                            return;
                        }
                        // The result arrives asynchronously through onGetYzm, or through
                        // showErrorTip on failure.
                        mPresenter.getVerifyCode(phone);
                    }
                }
        );

        mNameClear.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUserName.setText("");
                    }
                }
        );
        // Despite its name, this clear icon empties the phone field.
        mEmailEditViewClear.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPhoneEditView.setText("");
                    }
                }
        );

        mSchoolNameEditViewClear.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSchoolNameEditView.setText("");
                    }
                }
        );

        mPasswordEditViewChange.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked shows the password as plain text; unchecked masks it again.
                        if (mPasswordEditViewChange.isChecked()) {
                            mPasswordEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mPasswordEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // 切换后将EditText光标置于末尾
                        CharSequence charSequence = mPasswordEditView.getText();
                        mPasswordEditView.setSelection(charSequence.length());
                    }
                }
        );
        // Each of the five watchers reruns checkOkBtnEnable on every edit, so the host's button
        // tracks the input live.
        mUserName.addTextChangedListener(
                new TextWatcher() {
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

        mVerifyCodeEditView.addTextChangedListener(
                new TextWatcher() {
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

        mSchoolNameEditView.addTextChangedListener(
                new TextWatcher() {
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

        mPasswordEditView.addTextChangedListener(
                new TextWatcher() {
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

        mPhoneEditView.addTextChangedListener(
                new TextWatcher() {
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

        // setFilters replaces the whole filter array. The limits are 20 characters for name,
        // school and password, 4 for the code and 11 for the phone, and the code, phone and
        // password fields also go through NoSpaceEnterInputFilter.
        mUserName.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(20)});
        mVerifyCodeEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(4)});
        mSchoolNameEditView.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(20)});
        mPhoneEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(11)});
        mPasswordEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(20)});
    }

    /**
     * Checks run in order and the first failure reports false to the host; true is sent only when
     * all pass. For example, a 3-character code stops at the length check even if every other
     * field is valid.
     */
    private void checkOkBtnEnable() {
        String code = mVerifyCodeEditView.getText().toString().trim();
        String phone = mPhoneEditView.getText().toString().trim();
        String name = mUserName.getText().toString().trim();
        String password = mPasswordEditView.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            setRightViewClickable(false);
            return;
        }
        // The code must be exactly 4 characters, which matches the field's input limit of 4.
        if (code.length() != 4) {
            setRightViewClickable(false);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            setRightViewClickable(false);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            setRightViewClickable(false);
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            setRightViewClickable(false);
            return;
        }
        // Together with the 20-character input filter, this allows passwords of 6 to 20
        // characters.
        if (password.length() < 6) {
            setRightViewClickable(false);
            return;
        }

        setRightViewClickable(true);

    }

    public void setFragmentReturnDataListener(OnFragmentReturnDataListener<RegisterRequest> fragmentReturnDataListener) {
        this.fragmentReturnDataListener = fragmentReturnDataListener;
    }

    /**
     * The helper is created once on first use and reused afterwards; the rxIsRunning check stops a
     * second start while a countdown is already running.
     */
    private void startCountDownTimer() {

        if (timerCountDownHelper == null) {
            timerCountDownHelper = new TimerCountDownHelper(60, 1000, 0, countDownListener);

        }
        if (!timerCountDownHelper.rxIsRunning()) {
            timerCountDownHelper.rxRun();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only after a code has arrived, so it may still be null here.
        if (timerCountDownHelper != null) {
            timerCountDownHelper.rxCloseTimer();
        }
    }

    private void setGetVerifyCodeClickable(boolean clickable) {
        mGetSms.setEnabled(clickable);
    }

    /**
     * Only forwards the state to the host; this fragment does not own the button.
     */
    private void setRightViewClickable(boolean clickable) {
        if (fragmentReturnDataListener != null) {
            fragmentReturnDataListener.onRightButtonEnable(clickable);
        }
    }

    /**
     * Called by the host to collect the form. Example: a code is fetched for number A and the
     * field is then edited to B, so the mPhone check fails and a toast is shown. Both comparisons
     * ignore case.
     */
    public void getRequestData() {

        // No code has been received yet, or the field holds none, so the user is asked to request
        // one again.
        if (TextUtils.isEmpty(mVerifyCode)) {
            ToastUtils.showLong("请重新获取验证码");
            return;
        }
        String code = mVerifyCodeEditView.getText().toString().trim();
        String phone = mPhoneEditView.getText().toString().trim();
        String name = mUserName.getText().toString().trim();
        String password = mPasswordEditView.getText().toString().trim();

        // mPhone is set in the same call as mVerifyCode, so it is non-null once the check above
        // has passed.
        if (!mPhone.equalsIgnoreCase(phone)) {
            ToastUtils.showLong("验证码无效，请重新输入");
            return;
        }

        if (!code.equalsIgnoreCase(mVerifyCode)) {
            ToastUtils.showLong("验证码无效，请重新输入");
            return;
        }

        if (fragmentReturnDataListener != null) {
            // The request carries phone, password and name in that constructor order.
            RegisterRequest registerRequest = new RegisterRequest(phone, password, name);
            fragmentReturnDataListener.onRequestData(registerRequest);
        }
    }


    @Override
    public void onGetYzm(String data) {
        // Both values are captured together so that getRequestData can tie the code to the number
        // it was sent for.
        mVerifyCode = data;
        mPhone = mPhoneEditView.getText().toString().trim();
        // The button stays disabled until the countdown's onFinish re-enables it.
        setGetVerifyCodeClickable(false);
        startCountDownTimer();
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
    public void showErrorTip(int errorCode, String msg) {
        // Any error re-enables the get-code button so the user can retry.
        setGetVerifyCodeClickable(true);
        // The dialog opens only for error code 2000 with the message "repeat", compared without
        // case; other errors only re-enable the button.
        if (errorCode == 2000 && "repeat".equalsIgnoreCase(msg)) {
            showDialog();
        }
    }


    /**
     * Lets the host recompute the button state on demand, for example after it attaches the
     * listener.
     */
    public void getRightViewClickable() {
        checkOkBtnEnable();
    }

    /**
     * The message comes from the register_account_exits_with_phone resource. The first click
     * handler clears the password and code; the second leaves for a login screen.
     */
    private void showDialog() {

        String message = mContext.getResources().getString(R.string.register_account_exits_with_phone);

        String rightText = mContext.getResources().getString(R.string.no_upper);
        String leftText = mContext.getResources().getString(R.string.yes_upper);

        sheetDialog = TipBottomSheetDialogUtils.getSheetDialogAllParams(mContext, message, rightText, leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet before starting the new activity and finishing the current
                // one.
                sheetDialog.dismiss();
                Intent intent;
                // Compares the default locale's display-language name with a fixed string to
                // choose Login2Activity; any other name leads to LoginActivity.
                if ("中文".equalsIgnoreCase(Locale.getDefault().getDisplayLanguage())) {

                    intent = new Intent(mContext, Login2Activity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                // Passes the untrimmed phone text as "initAccount" so the login screen can prefill
                // it.
                intent.putExtra("initAccount", mPhoneEditView.getText().toString());
                startActivity(intent);

                ((BaseActivity) getActivity()).startAnim();
                // Finishing the host activity means Back does not return to this form.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        sheetDialog.show();
    }

    /**
     * Clears only the password and code, keeping the name and phone.
     */
    private void clearText() {
        mPasswordEditView.setText("");
        mVerifyCodeEditView.setText("");
    }

    /**
     * Clears the phone, code and password; the name and school fields are left as they are.
     */
    public void clearInput() {
        mPhoneEditView.setText("");
        mVerifyCodeEditView.setText("");
        mPasswordEditView.setText("");
    }
}
