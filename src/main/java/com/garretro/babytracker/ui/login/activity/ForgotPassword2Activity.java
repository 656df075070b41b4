/*
 * Lets the user request a password reset by phone number or by email, each on its own page of a
 * two-tab screen. The CommonTabLayout and the CustomViewPager are kept in step in both directions,
 * with page 0 the phone fragment and page 1 the email fragment. Both fragments get an initial
 * account string and report back to this activity as their OnFragmentReturnDataListener:
 * onRightButtonEnable sets the shared right action button, and onRequestData passes a
 * ResetPwdRequest to the presenter. The presenter answers through showWaiting, dismissWaiting,
 * showErrorTip or onSendSuccess, and the handling of the last two depends on the current page. The
 * root container is resized while the soft keyboard is shown.
 */
package com.garretro.babytracker.ui.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.CustomViewPager;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.TabEntity;
import com.garretro.babytracker.request.ResetPwdRequest;
import com.garretro.babytracker.ui.login.contract.ForgotPasswordContract;
import com.garretro.babytracker.ui.login.fragment.ResetPasswordWithEmailFragment;
import com.garretro.babytracker.ui.login.fragment.ResetPasswordWithPhoneFragment;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.garretro.babytracker.ui.login.presenter.ForgotPasswordPresenter;
import com.garretro.babytracker.utils.HawkUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ForgotPassword2Activity extends BaseActivity<ForgotPasswordPresenter> implements ForgotPasswordContract,
        KeyboardUtils.OnSoftInputChangedListener, OnFragmentReturnDataListener<ResetPwdRequest> {
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.m_root_container)
    LinearLayout mRootContainer;
    @BindView(R.id.m_view_pager)
    CustomViewPager mViewPager;
    @BindView(R.id.m_title_tab)
    CommonTabLayout mSwitchView;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Both icon arrays are indexed by tab position in initView, so each needs at least as many
     * entries as there are titles.
     */
    private int[] mIconUnselectIds = {
            R.drawable.ic_default_uicon, R.drawable.ic_default_uicon
    };
    private int[] mIconSelectIds = {
            R.drawable.ic_default_uicon, R.drawable.ic_default_uicon
    };

    /**
     * List order sets the page positions and must match the tab title order in initView: phone,
     * then email.
     */
    private List<BaseFragment> fragmentList;
    private ResetPasswordWithEmailFragment resetPasswordWithEmailFragment;
    private ResetPasswordWithPhoneFragment resetPasswordWithPhoneFragment;

    DeniedPermissionDialog sheetDialog;

    /**
     * Builds both fragments, gives them the starting account and wires them into the pager.
     * initView calls it last, after the tab callbacks are set up.
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        resetPasswordWithEmailFragment = new ResetPasswordWithEmailFragment();
        resetPasswordWithPhoneFragment = new ResetPasswordWithPhoneFragment();

        resetPasswordWithEmailFragment.setFragmentReturnDataListener(this);
        resetPasswordWithPhoneFragment.setFragmentReturnDataListener(this);

        // An "initAccount" intent extra wins. Otherwise the last saved user name is used, and if
        // that is empty the fragments get an empty Bundle.
        Bundle bundle = new Bundle();
        if (getIntent().hasExtra("initAccount")) {
            bundle.putString("initAccount", getIntent().getStringExtra("initAccount"));
        } else {
            String accountName = HawkUtils.getLastUserName();
            if (!TextUtils.isEmpty(accountName)) {
                bundle.putString("initAccount", accountName);
            }
        }

        // The same Bundle instance is given to both fragments.
        resetPasswordWithEmailFragment.setArguments(bundle);
        resetPasswordWithPhoneFragment.setArguments(bundle);

        fragmentList.add(resetPasswordWithPhoneFragment);//第一个Tab对应的Fragment
        fragmentList.add(resetPasswordWithEmailFragment);//第二个Tab对应的Fragment

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab indicator when the page changes by swiping.
                mSwitchView.setCurrentTab(position);

                // Both pages share one right button, so getRightViewClickable is called on the
                // fragment of the newly selected page.
                if (position == 0) {
                    resetPasswordWithPhoneFragment.getRightViewClickable();
                } else {
                    resetPasswordWithEmailFragment.getRightViewClickable();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // resumed state; the other one stops at started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, FragmentManager can hand back restored
                // fragments instead of calling getItem. The fields are therefore rebound to the
                // instances actually shown, and the listener is set on them again; otherwise the
                // button handlers would act on the unattached fragments built in initViewPager.
                Object item = super.instantiateItem(container, position);
                if (item instanceof ResetPasswordWithPhoneFragment) {
                    resetPasswordWithPhoneFragment = (ResetPasswordWithPhoneFragment) item;
                    resetPasswordWithPhoneFragment.setFragmentReturnDataListener(ForgotPassword2Activity.this);
                } else if (item instanceof ResetPasswordWithEmailFragment) {
                    resetPasswordWithEmailFragment = (ResetPasswordWithEmailFragment) item;
                    resetPasswordWithEmailFragment.setFragmentReturnDataListener(ForgotPassword2Activity.this);
                }
                return item;
            }


            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    /**
     * The disabled state is shown at half opacity and the enabled state at full opacity.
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
     * Used after a successful email send. Pressing the dialog's button dismisses it, and finish
     * runs 200 ms later through the right button's message queue.
     */
    private void showSendSuccessDialog() {
        String okText = mContext.getResources().getString(R.string.ok_upper);
        sheetDialog = new DeniedPermissionDialog(mContext);
        sheetDialog.setTitleText(R.string.tip_forget_pwd_send_success);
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
        return false;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password_2;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Titles phone and email become tab positions 0 and 1, matching fragmentList.
        String[] mTitles = {
                mContext.getResources().getString(R.string.phone),
                mContext.getResources().getString(R.string.email)
        };

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        mSwitchView.setTabData(mTabEntities);
        mSwitchView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps drive the pager; swipes drive the tabs through the page listener in
                // initViewPager.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        sheetActionLeft.setOnClickListener(v -> {
            finish();
        });

        sheetActionRight.setOnClickListener(v -> {
            // Without a network the click only shows an alert.
            if (!NetUtils.isNetworkAvailable(mContext)) {
                AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
                return;
            }

            // The click only calls getRequestData on the current page's fragment; the presenter
            // call itself happens in onRequestData.
            if (mViewPager.getCurrentItem() == 0) {
                resetPasswordWithPhoneFragment.getRequestData();
            } else {
                resetPasswordWithEmailFragment.getRequestData();
            }

        });

        initViewPager();
    }

    @Override
    public void showErrorTip(int resultCode, String msg) {
        // Only result code 2000 produces an alert, with text chosen by the current page. Every
        // code, including 2000, is logged.
        if (resultCode == 2000) {
            if (mViewPager.getCurrentItem() == 0) {
                AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.forget_password_error_tip_for_phone));
            } else {
                AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.forget_password_error_tip));
            }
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
    protected void onPause() {
        super.onPause();
        // The keyboard listener is registered in onResume and removed here, so it only runs while
        // the screen is in the foreground.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.registerSoftInputChangedListener(this, this);
    }

    /**
     * height is the soft input's height. The root container gets the screen height minus that
     * height, and also minus the navigation bar when that bar is visible. For example, screen
     * 2000, keyboard 800 and nav bar 120 give 1080, while a height of 0 would give 1880.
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
        // Reassigning the layout params requests a new layout; changing the height field alone
        // would not resize the view.
        mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());
    }

    @Override
    public void onRightButtonEnable(boolean enable) {
        setRightViewClickable(enable);
    }

    /**
     * Called with a fragment's request. The network is checked again here, and with no connection
     * nothing is sent.
     */
    @Override
    public void onRequestData(ResetPwdRequest data) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
            return;
        }

        mPresenter.sendEmail(data);
    }

    /**
     * Page 1 (email) shows a confirmation dialog and closes after it is acknowledged; page 0
     * (phone) shows a short toast and closes at once.
     */
    @Override
    public void onSendSuccess() {
        if (mViewPager.getCurrentItem() == 1) {
            showSendSuccessDialog();
        } else {
            ToastUtils.showShort(R.string.success);
            finish();
        }
    }
}
