/*
 * Phone-and-password login form in a fragment that hosts no list and no presenter. initView wires
 * the clear button, the password visibility toggle, the text watchers, forgot-password navigation
 * and the input filters, then pre-fills the phone from the "initAccount" argument. Each text
 * change runs checkOkBtnEnable, which reports through fragmentReturnDataListener whether the
 * host's confirm button should be enabled. getRequestData sends the trimmed phone and the MD5 hex
 * of the trimmed password back as a LoginRequest through the same listener, so the host must set
 * the listener first.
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
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoSpaceEnterInputFilter;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.ui.login.activity.ForgotPassword2Activity;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 使用手机登录
 */
public class LoginWithPhoneFragment extends BaseFragment {


    /**
     * These views are injected by LoginWithPhoneFragment_ViewBinding and are null before binding
     * and after unbind.
     */
    @BindView(R.id.m_phone_edit_view)
    SupportEditView mPhoneEditView;
    @BindView(R.id.m_phone_edit_view_clear)
    ImageView mPhoneEditViewClear;
    @BindView(R.id.m_password_edit_view)
    SupportEditView mPasswordEditView;
    @BindView(R.id.m_password_edit_view_change)
    CheckBox mPasswordEditViewChange;
    @BindView(R.id.forgot_password)
    SupportTextView forgotPassword;

    /**
     * 用户登录信息接口
     */
    private OnFragmentReturnDataListener<LoginRequest> fragmentReturnDataListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_with_phone;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        mPhoneEditViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which then reports the button as
                // disabled.
                mPhoneEditView.setText("");
            }
        });
        mPasswordEditViewChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (mPasswordEditViewChange.isChecked()) {
                    mPasswordEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the password after switching the display mode.
                mPasswordEditView.setSelection(mPasswordEditView.getText().length());
            }
        });

        // Both watchers re-validate on every change to either field.
        mPasswordEditView.addTextChangedListener(new TextWatcher() {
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
        //进入忘记密码
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the untrimmed phone text; an empty field adds no "initAccount" extra.
                String account = mPhoneEditView.getText().toString();
                Intent intent = new Intent(mContext, ForgotPassword2Activity.class);
                if (!TextUtils.isEmpty(account)) {
                    intent.putExtra("initAccount", account);
                }
                // The host activity must be a BaseActivity, or the following cast throws
                // ClassCastException.
                startActivity(intent);
                ((BaseActivity) getActivity()).startAnim();
            }
        });
        // The phone field gets a LengthLimitInputFilter built with 11, and the password field one
        // built with 20. Both also get NoSpaceEnterInputFilter.
        mPhoneEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(11)});
        mPasswordEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(20)});

        //初始化手机号
        if (getArguments() != null) {
            // Pre-fills only a non-empty value that passes RegexUtils.isMobileExact; an email or
            // other text leaves the field empty. The resulting watcher call reports nothing if the
            // listener is not set yet.
            String account = getArguments().getString("initAccount");
            if (!TextUtils.isEmpty(account) &&
                    RegexUtils.isMobileExact(account)) {
                mPhoneEditView.setText("" + account);
                // Places the cursor after the pre-filled number.
                mPhoneEditView.setSelection(account.length());
            }
        }
    }

    /**
     * check 确认按钮是否可用
     */
    private boolean checkOkBtnEnable() {
        // The button is enabled when the trimmed phone is non-empty and the trimmed password has 6
        // to 20 characters. For example, any phone with "abcde" gives length 5 and returns false,
        // while "abcdef" returns true. The result is both reported and returned.
        String phone = mPhoneEditView.getText().toString().trim();
        String password = mPasswordEditView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            setRightViewClickable(false);
            return false;
        } else {
            if (password.length() > 20 ||
                    password.length() < 6) {
                setRightViewClickable(false);
                return false;
            } else {
                setRightViewClickable(true);
                return true;
            }
        }
    }

    /**
     * Forwards the state to the listener if one is set; nothing is kept locally.
     */
    private void setRightViewClickable(boolean clickable) {
        if (this.fragmentReturnDataListener != null) {
            this.fragmentReturnDataListener.onRightButtonEnable(clickable);
        }
    }


    /**
     * Must be set before button updates or getRequestData have any effect.
     */
    public void setFragmentReturnDataListener(OnFragmentReturnDataListener<LoginRequest> fragmentReturnDataListener) {
        this.fragmentReturnDataListener = fragmentReturnDataListener;
    }

    /**
     * Does not validate the inputs and does nothing when the listener is null.
     */
    public void getRequestData() {
        String phone = mPhoneEditView.getText().toString().trim();
        String password = mPasswordEditView.getText().toString().trim();

        if (this.fragmentReturnDataListener != null) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserName(phone);
            // The trimmed password is sent as its MD5 hex string, not as plain text.
            loginRequest.setPwd(EncryptUtils.encryptMD5ToString(password));
            this.fragmentReturnDataListener.onRequestData(loginRequest);
        }
    }

    /**
     * Re-runs the validation so a listener set after initView receives the current button state.
     */
    public void getRightViewClickable() {
        checkOkBtnEnable();
    }

    /**
     * No list is shown, so the list, adapter and refresh hooks return null and load-more stays
     * off.
     */
    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }
}
