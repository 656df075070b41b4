/*
 * Lets the user invite a caregiver for one baby by entering an email address or a mobile number.
 * initConfig reads the baby id and name, which are both required intent extras. initView builds
 * the title, wires the buttons and keeps the send icon enabled only while the text passes the
 * email or mobile check. Tapping send hides the keyboard, checks connectivity and hands the text
 * to the presenter, which answers through showWaiting, dismissWaiting, onInviteResult or
 * showErrorTip. A soft-input listener, registered in initConfig and removed in onDestroy, resizes
 * the root container to the space left above the keyboard.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.NoSpaceEnterInputFilter;
import com.garretro.babytracker.ui.baby.contract.CareInviteContract;
import com.garretro.babytracker.ui.baby.presenter.CareInvitePresenter;
import com.garretro.babytracker.utils.LanguageUtils;

/**
 * 邀请Caregiver
 */
public class CaregiverInviteActivity extends BaseActivity<CareInvitePresenter> implements KeyboardUtils.OnSoftInputChangedListener, CareInviteContract {


    @BindView(R.id.m_title)
    SupportTextView mTitle;
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_right)
        ImageView sheetActionRight;
    @BindView(R.id.m_email_edit_view)
    EditText mEmailEditView;
    @BindView(R.id.m_root_container)
    LinearLayout mRootContainer;
    @BindView(R.id.m_email_edit_view_clear)
    ImageView mEmailEditViewClear;
    /**
     * Only used as the format argument for the title in initView.
     */
    String babyName;

    /**
     * The disabled state is half opacity plus setEnabled(false), so the send icon's click listener
     * does not fire while the input is invalid.
     */
    private void setRightViewClickable(boolean isComplete) {
        if (isComplete) {
            sheetActionRight.setAlpha(1.0f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }


    /**
     * Sent with every invite request; set only from the intent in initConfig.
     */
    String babyId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_caregiver;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        BarUtils.setNavBarVisibility(this, true);

        //初始化KeyBoardListener:检测软键盘高度
        KeyboardUtils.registerSoftInputChangedListener(this, this);

        // Both extras are mandatory: a missing one throws IllegalArgumentException during setup
        // instead of opening the screen with no id or name.
        if (getIntent() != null) {
            if (getIntent().hasExtra("babyId")) {
                babyId = getIntent().getStringExtra("babyId");
            } else {
                throw new IllegalArgumentException("需传入babyId字段");
            }
            if (getIntent().hasExtra("babyName")) {
                babyName = getIntent().getStringExtra("babyName");
            } else {
                throw new IllegalArgumentException("需传入babyName字段");
            }
        }
    }

    @Override
    protected IToolbar getIToolbar() {
        // No base-class toolbar; this layout has its own title and left and right action icons.
        return null;
    }

    @Override
    public void initPresenter() {
        // Registers this activity as the view the presenter calls back through the
        // CareInviteContract methods.
        mPresenter.setVM(this);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the closing uses these transitions; the left icon and
        // onInviteResult both close through here.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // babyName is passed as the only format argument of the title string.
        mTitle.setText(String.format(mContext.getResources().getString(R.string.caregiver_invite_a_caregiver_for), babyName));

        sheetActionRight.setOnClickListener(v -> doInvite());
        mEmailEditViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which disables the send icon again.
                mEmailEditView.setText("");
            }
        });
        // Chinese-locale users get a phone-or-email hint and others a user-name hint, but
        // checkOkBtnEnable validates both the same way.
        if (LanguageUtils.getLocalIsZhLanguage(mContext)) {
            mEmailEditView.setHint(R.string.tip_phone_email);
        } else {
            mEmailEditView.setHint(R.string.tip_hint_login_user_name);
        }
        // setFilters replaces any filters already on the field with this single one.
        mEmailEditView.setFilters(new InputFilter[]{new NoSpaceEnterInputFilter()});

        sheetActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmailEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Revalidates on every edit so the send icon always follows the current text.
                checkOkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the send icon state for whatever text the field holds at startup, before any edit
        // happens.
        checkOkBtnEnable();

    }



    private void doInvite() {
        // The keyboard is hidden first; the soft-input listener then restores the root container
        // height.
        KeyboardUtils.hideSoftInput(this);

        // With no network an alert is shown and nothing is sent.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
            return;
        }


        checkOkBtnEnable();

        String orEmail = mEmailEditView.getText().toString();
        // The text is sent exactly as typed, with no trimming, together with the baby id from the
        // intent.
        mPresenter.invite(babyId, orEmail);
    }

    private void checkOkBtnEnable() {
        String userNameOrEmail = mEmailEditView.getText().toString();
        if (TextUtils.isEmpty(userNameOrEmail)) {
            setRightViewClickable(false);
        } else if (RegexUtils.isEmail(userNameOrEmail)) {
            setRightViewClickable(true);
        } else if (RegexUtils.isMobileExact(userNameOrEmail)) {
            setRightViewClickable(true);
        } else {
            setRightViewClickable(false);
        }
    }


    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void onInviteResult(CommonResult result) {
        ToastUtils.showLong(R.string.invite_caregiver_success);
        // Result code 1015 is returned to the starting activity before the screen closes.
        setResult(1015);
        finish();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    @Override
    public void showErrorTip(int errorCode, String msg) {
        // Error code 2000 shows a fixed localized message. Other codes show the server message
        // only when it is non-empty, and otherwise nothing is shown.
        if (errorCode == 2000) {
            //账号或密码不符合规则
            ToastUtils.showLong(mContext.getResources().getString(R.string.tip_invalid_pwd_user_name));
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除KeyBoardListener
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onSoftInputChanged(int height) {
        // Starts from the full screen height and subtracts the keyboard height, and also the nav
        // bar height when a nav bar is visible. Example: screen 2000, keyboard 800 and nav bar 100
        // gives 2000-800-100 = 1100; with no nav bar the result is 1200. When the keyboard closes
        // (height 0) the result goes back to 1900 or 2000.
        int rootLayoutHeight = ScreenUtils.getScreenHeight();

        if (BarUtils.isNavBarVisible(this)) {
            //全面屏+虚拟键盘时：
            rootLayoutHeight = ScreenUtils.getScreenHeight() - height;
            // height is reused to hold the nav bar height, so the shared subtraction below removes
            // it.
            height = BarUtils.getNavBarHeight();
        }

        rootLayoutHeight = rootLayoutHeight - height;


        mRootContainer.getLayoutParams().height = rootLayoutHeight;
        // Passing the params back requests a new layout so that the changed height takes effect.
        mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());//使设置的高度立即生效


    }
}
