/*
 * Shows a single email field for a password reset. It enables the host's right button whenever the
 * trimmed email is non-empty, and on request it hands the host a ResetPwdRequest of type "email".
 * The host drives it through setFragmentReturnDataListener, getRightViewClickable, getRequestData
 * and clearInput. The field is prefilled from an "initAccount" argument when that argument is a
 * valid email.
 */
package com.garretro.babytracker.ui.login.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.widget.SupportEditView;
import com.blankj.utilcode.util.RegexUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.NoSpaceEnterInputFilter;
import com.garretro.babytracker.request.ResetPwdRequest;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ResetPasswordWithEmailFragment extends BaseFragment{

    /**
     * May be null; button updates and requests are dropped until the host sets it.
     */
    private OnFragmentReturnDataListener<ResetPwdRequest> fragmentReturnDataListener;

    @BindView(R.id.m_email_edit_view)
    SupportEditView mEmailEditView;

    @BindView(R.id.m_email_edit_view_clear)
    ImageView mEmailEditViewClear;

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

    /**
     * No presenter is used; this fragment extends the raw BaseFragment type and makes no calls of
     * its own.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_password_with_email;
    }

    @Override
    protected void initView() {

        mEmailEditViewClear.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmailEditView.setText("");
                    }
                }
        );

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

        // Only spaces and line breaks are blocked; no length limit is set here.
        mEmailEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter()});

        // The argument is used only when it is non-empty and passes RegexUtils.isEmail; otherwise
        // the field stays empty.
        if(getArguments() != null) {
            String initAccount = getArguments().getString("initAccount");
            if(!TextUtils.isEmpty(initAccount) && RegexUtils.isEmail(initAccount)) {
                // setText fires the watcher, but if the host has not set the listener yet, the
                // resulting button state is dropped; getRightViewClickable can recompute it later.
                mEmailEditView.setText(""+initAccount);
                mEmailEditView.setSelection(initAccount.length());
            }
        }
    }

    public void setFragmentReturnDataListener(OnFragmentReturnDataListener<ResetPwdRequest> fragmentReturnDataListener) {
        this.fragmentReturnDataListener = fragmentReturnDataListener;
    }

    /**
     * Only emptiness of the trimmed text decides the state; any non-empty text enables the button.
     */
    private void checkOkBtnEnable() {
        String email = mEmailEditView.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            setRightViewClickable(false);
            return;
        }
        setRightViewClickable(true);
    }

    private void setRightViewClickable(boolean clickable) {
        if (fragmentReturnDataListener != null) {
            fragmentReturnDataListener.onRightButtonEnable(clickable);
        }
    }

    public void getRequestData() {
        // Builds the request even if the field is empty; the type string is always "email".
        String email = mEmailEditView.getText().toString().trim();
        if (fragmentReturnDataListener != null) {
            ResetPwdRequest resetPwdRequest = new ResetPwdRequest("email",email);
            fragmentReturnDataListener.onRequestData(resetPwdRequest);
        }
    }

    public void getRightViewClickable() {
        checkOkBtnEnable();
    }

    public void clearInput() {
        mEmailEditView.setText("");
    }
}
