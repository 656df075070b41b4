/*
 * Runs the email registration form: a name, email, school name and password field, each with a
 * clear or show-password control. Every edit re-runs checkOkBtnEnable, which reports through the
 * listener whether the host's right-hand button should be enabled. The host sets the listener,
 * then calls getRequestData to receive a RegisterRequest built from the trimmed field text.
 * Nothing is reported or built while no listener is set, so the host calls getRightViewClickable
 * after setting one to push the current state.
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
import com.cybetor.common.widget.SupportEditView;
import com.blankj.utilcode.util.RegexUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.module.filter.NoSpaceEnterInputFilter;
import com.garretro.babytracker.request.RegisterRequest;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RegisterWithEmailFragment extends BaseFragment {


    @BindView(R.id.m_name)
    SupportEditView mName;
    @BindView(R.id.m_name_clear)
    ImageView mNameClear;
    @BindView(R.id.m_email_edit_view)
    SupportEditView mEmailEditView;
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

    /**
     * Receives both the button enable state and the built request; null until
     * setFragmentReturnDataListener is called, and every use checks for null first.
     */
    private OnFragmentReturnDataListener<RegisterRequest> fragmentReturnDataListener;

    //region init
    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_with_email;
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * The form has no refresh layout or list, so these base-class hooks return null and load-more
     * is turned off.
     */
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
    protected void initView() {
        mNameClear.setOnClickListener(view -> {
            mName.setText("");
        });
        mEmailEditViewClear.setOnClickListener(v -> {
            mEmailEditView.setText("");
        });
        mSchoolNameEditViewClear.setOnClickListener(v -> mSchoolNameEditView.setText(""));
        // Checked shows the password as plain text and unchecked masks it; the state is read from
        // the checkbox itself rather than the callback flag.
        mPasswordEditViewChange.setOnCheckedChangeListener((view, b) -> {
            if (mPasswordEditViewChange.isChecked()) {
                mPasswordEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPasswordEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor to the end of the text after the display mode switches.
            mPasswordEditView.setSelection(mPasswordEditView.getText().length());
        });
        // Each field's watcher re-runs the check on every change, so the button state follows each
        // keystroke, paste or clear.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkOkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSchoolNameEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkOkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPasswordEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkOkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEmailEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkOkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Filters run in array order on each edit; the 20 given to the password filter matches the
        // upper bound checked in checkOkBtnEnable.
        mName.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(20)});
        mSchoolNameEditView.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(20)});
        mEmailEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter()});
        mPasswordEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter(), new LengthLimitInputFilter(20)});
        // Sets the starting state, but if no listener is set yet the result is dropped.
        checkOkBtnEnable();
    }

    //endregion

    // Enabled only with a name, a valid email and a password of 6 to 20 characters
    private void checkOkBtnEnable() {
        // All three values are trimmed before testing, so a password typed as "  abc12  " counts
        // as "abc12", length 5, and keeps the button disabled.
        String name = mName.getText().toString().trim();
        String email = mEmailEditView.getText().toString().trim();
        String password = mPasswordEditView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            setRightViewClickable(false);
        } else if (TextUtils.isEmpty(email)) {
            setRightViewClickable(false);
        } else if (!RegexUtils.isEmail(email)) {
            setRightViewClickable(false);
        } else if (password.length() > 20 || password.length() < 6) {
            setRightViewClickable(false);
        } else {
            setRightViewClickable(true);
        }
    }

    /**
     * Forwards the state to the host; with no listener it does nothing, and no state is stored
     * here.
     */
    private void setRightViewClickable(boolean clickable) {
        if (null != fragmentReturnDataListener) {
            fragmentReturnDataListener.onRightButtonEnable(clickable);
        }
    }


    //region  getData

    public void clearInput() {
        // Each setText fires the text watchers, so clearing the name alone already disables the
        // button; the school name field keeps its text.
        mName.setText("");
        mEmailEditView.setText("");
        mPasswordEditView.setText("");
    }

    /**
     * Performs no validation itself and relies on the host enabling its button only after
     * checkOkBtnEnable passes. The request takes email, password and nickname in that order, and
     * the school name is not included.
     */
    public void getRequestData() {
        String nickName = mName.getText().toString().trim();
        String email = mEmailEditView.getText().toString().trim();
        String password = mPasswordEditView.getText().toString().trim();
        if (null != fragmentReturnDataListener) {
            RegisterRequest registerRequest = new RegisterRequest(email, password, nickName);
            fragmentReturnDataListener.onRequestData(registerRequest);
        }
    }

    /**
     * Returns nothing; it re-runs the check so the result reaches the listener.
     */
    public void getRightViewClickable() {
        checkOkBtnEnable();
    }
    //endregion

    public void setFragmentReturnDataListener(OnFragmentReturnDataListener<RegisterRequest> fragmentReturnDataListener) {
        this.fragmentReturnDataListener = fragmentReturnDataListener;
    }
}
