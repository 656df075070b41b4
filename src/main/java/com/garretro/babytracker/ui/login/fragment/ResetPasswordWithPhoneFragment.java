/*
 * Lets a user reset a password with a phone number, an SMS verification code and a new password,
 * acting as a page inside a host that owns the confirm button. Text watchers on the three fields
 * re-run one validation method, which reports the confirm button's enabled state through the
 * listener set with setFragmentReturnDataListener. Tapping the code button validates the phone and
 * asks the presenter for a code. The presenter's onGetYzm callback then disables that button and
 * starts a countdown whose ticks relabel it until it finishes and re-enables it. The host later
 * calls getRequestData to receive a request that carries the hashed password.
 */
package com.garretro.babytracker.ui.login.fragment;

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
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.garretro.babytracker.utils.TimerCountDownHelper;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoSpaceEnterInputFilter;
import com.garretro.babytracker.request.ResetPwdRequest;
import com.garretro.babytracker.result.VerifyCodeResult;
import com.garretro.babytracker.ui.login.contract.OnGetVerifyCodeContract;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.garretro.babytracker.ui.login.presenter.RegisterWithPhonePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ResetPasswordWithPhoneFragment extends BaseFragment<RegisterWithPhonePresenter, VerifyCodeResult> implements OnGetVerifyCodeContract {

    @BindView(R.id.m_phone_edit_view)
    SupportEditView mPhoneEditView;

    @BindView(R.id.m_phone_edit_view_clear)
    ImageView mPhoneEditViewClear;

    @BindView(R.id.m_password_new_edit_view)
    SupportEditView mPasswordNewEditView;

    @BindView(R.id.m_password_edit_view_change)
    CheckBox mPasswordEditViewChange;

    @BindView(R.id.m_code_edit_view)
    SupportEditView mCodeEditView;

    @BindView(R.id.m_code_get)
    SupportTextView mGetSms;

    private String mPhone;

    private String mVerifyCode;

    /**
     * Receives both the confirm-button enable state and the built request; while it is null, both
     * are dropped without effect.
     */
    private OnFragmentReturnDataListener<ResetPwdRequest> fragmentReturnDataListener;

    /**
     * Created on the first successful code request and reused for later ones, so the fragment
     * holds a single countdown.
     */
    private TimerCountDownHelper timerCountDownHelper;
    private TimerCountDownHelper.TimerCountDownListener countDownListener = new TimerCountDownHelper.TimerCountDownListener() {

        @Override
        public void onFinish() {
            setGetVerifyCodeClickable(true);
            mGetSms.setText(R.string.register_your_verify_code_get);
        }

        @Override
        public void onHeartBeat() {
            // Shows the remaining seconds: if getTimeLong() returns 60 and getCurrentValue()
            // returns 15, the label reads "45S".
            mGetSms.setText((timerCountDownHelper.getTimeLong() - timerCountDownHelper.getCurrentValue()) + "S");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_password_with_phone;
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
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the view, so presenter callbacks such as onGetYzm,
        // showWaiting and showErrorTip arrive here.
        mPresenter.setVM(this);
    }

    @Override
    protected void initView() {
        mPhoneEditViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEditView.setText("");
            }
        });
        mPhoneEditView.addTextChangedListener(new TextWatcher() {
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
        mGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneEditView.getText().toString().trim();
                // Checks run in order (empty, mobile-number format, then network) and stop at the
                // first failure, so no request is sent for bad input or while offline.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong("请输入手机号");
                } else {
                    if (!RegexUtils.isMobileExact(phone)) {
                        ToastUtils.showLong("请输入正确手机号");
                        return;
                    }
                    if (!NetUtils.isNetworkAvailable(mContext)) {
                        AlerterUtils.showDelayLongDismissAlerter(getActivity(), mContext.getResources().getString(R.string.internet_no));
                        return;
                    }
                    // The button stays enabled until onGetYzm reports success, so a failed request
                    // lets the user tap again right away.
                    mPresenter.getVerifyCode(phone, "resetpassword");
                }
            }
        });
        mCodeEditView.addTextChangedListener(new TextWatcher() {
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
        mPasswordEditViewChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (mPasswordEditViewChange.isChecked()) {
                    mPasswordNewEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordNewEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mPasswordNewEditView.setSelection(mPasswordNewEditView.getText().length());
            }
        });
        mPasswordNewEditView.addTextChangedListener(new TextWatcher() {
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
        mPhoneEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter()});//不支持空格和回车符
        mPasswordNewEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(20)});//长度限制，不支持空格和回车符
        // Prefills only when the caller passed an "initAccount" that is a valid mobile number;
        // setting the text fires the phone watcher and so re-runs validation.
        if (getArguments() != null) {
            String account = getArguments().getString("initAccount");
            if (!TextUtils.isEmpty(account) && RegexUtils.isMobileExact(account)) {
                mPhoneEditView.setText("" + account);
                mPhoneEditView.setSelection(account.length());
            }
        }
    }

    /**
     * Enables confirm only when the code is exactly 4 characters, the phone matches the
     * mobile-number pattern and the new password has at least 6 characters after trimming; the
     * first failing check disables it and returns. For example, code "1234", a valid phone and
     * password "abc12" (5 characters) leave it disabled.
     */
    private void checkOkBtnEnable() {
        String phone = mPhoneEditView.getText().toString().trim();
        String password = mPasswordNewEditView.getText().toString().trim();
        String code = mCodeEditView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            setRightViewClickable(false);
            return;
        }
        if (code.length() != 4) {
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
        // No upper bound is checked here; the input filter on this field already caps its length
        // at 20.
        if (password.length() < 6) {
            setRightViewClickable(false);
            return;
        }
        setRightViewClickable(true);
    }

    private void setGetVerifyCodeClickable(boolean clickable) {
        mGetSms.setEnabled(clickable);
    }

    /**
     * Forwards the state to the host; calls made before a listener is set have no effect, and
     * getRightViewClickable can re-run the check once it is in place.
     */
    private void setRightViewClickable(boolean clickable) {
        if (fragmentReturnDataListener != null) {
            fragmentReturnDataListener.onRightButtonEnable(clickable);
        }
    }

    @Override
    public void onGetYzm(String verifyCode) {
        // Saves the code and the phone it was sent to, then locks the button for the countdown.
        mVerifyCode = verifyCode;
        mPhone = mPhoneEditView.getText().toString().trim();
        setGetVerifyCodeClickable(false);
        startCountDownTimer();
    }

    private void startCountDownTimer() {
        // Reusing the helper keeps repeated successes from creating more timers, and the
        // rxIsRunning check avoids restarting one that is already running.
        if (timerCountDownHelper == null) {
            timerCountDownHelper = new TimerCountDownHelper(60, 1 * 1000, 0, countDownListener);
        }
        if (!timerCountDownHelper.rxIsRunning()) {
            timerCountDownHelper.rxRun();
        }
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    /**
     * Presenter errors produce no message here, and the code button stays enabled so the user can
     * retry.
     */
    @Override
    public void showErrorTip(int error, String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its listener no longer updates mGetSms after destruction; the
        // helper is null if no code was ever received.
        if (timerCountDownHelper != null) {
            timerCountDownHelper.rxCloseTimer();
        }
    }


    /**
     * Clearing fires each field's watcher, so the host is told the confirm button is disabled.
     */
    public void clearInput() {
        mPhoneEditView.setText("");
        mCodeEditView.setText("");
        mPasswordNewEditView.setText("");
    }

    /**
     * Returns nothing; it re-runs validation and pushes the result through the listener.
     */
    public void getRightViewClickable() {
        checkOkBtnEnable();
    }

    /**
     * Builds the request from the trimmed field values without re-validating them; nothing is
     * built when no listener is set.
     */
    public void getRequestData() {
        String account = mPhoneEditView.getText().toString().trim();
        String password = mPasswordNewEditView.getText().toString().trim();
        String code = mCodeEditView.getText().toString().trim();
        if (fragmentReturnDataListener != null) {
            // encryptMD5ToString turns the password into its MD5 digest as a hex string, so the
            // plain password is not put in the request.
            String base64Pass = EncryptUtils.encryptMD5ToString(password);
            ResetPwdRequest resetPwdRequest = new ResetPwdRequest("phone", account, base64Pass, code);
            fragmentReturnDataListener.onRequestData(resetPwdRequest);
        }
    }

    public void setFragmentReturnDataListener(OnFragmentReturnDataListener<ResetPwdRequest> fragmentReturnDataListener) {
        this.fragmentReturnDataListener = fragmentReturnDataListener;
    }
}
