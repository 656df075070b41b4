/*
 * Login screen with two pages, phone and email, in a ViewPager, kept in step with a tab strip.
 * Each page fragment reports back through OnFragmentReturnDataListener, either whether the right
 * sheet action may be enabled or a finished LoginRequest. The activity then hands that request to
 * LoginPresenter. The presenter calls back through LoginContract. onJump records an optional
 * UserEntity, and onLoginComplete uses it to choose the next screen and clears the task. The
 * soft-keyboard listener registered in initConfig resizes the root container around the keyboard
 * until onDestroy removes it.
 */
package com.garretro.babytracker.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.CustomViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.TabEntity;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.login.contract.LoginContract;
import com.garretro.babytracker.ui.login.fragment.LoginWithEmailFragment;
import com.garretro.babytracker.ui.login.fragment.LoginWithPhoneFragment;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.garretro.babytracker.ui.login.presenter.LoginPresenter;
import com.garretro.babytracker.utils.HawkUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class Login2Activity extends BaseActivity<LoginPresenter> implements LoginContract,
        KeyboardUtils.OnSoftInputChangedListener, OnFragmentReturnDataListener<LoginRequest> {
    private ImageView sheetActionRight;
    private LinearLayout mRootContainer;
    private CommonTabLayout mSwitchView;
    private CustomViewPager mViewPager;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Indexed by tab position in initView, so these arrays need at least as many entries as the
     * titles array, which has two.
     */
    private int[] mIconUnselectIds = {
            R.drawable.ic_default_uicon, R.drawable.ic_default_uicon
    };
    private int[] mIconSelectIds = {
            R.drawable.ic_default_uicon, R.drawable.ic_default_uicon
    };

    private List<BaseFragment> fragmentList;
    private LoginWithPhoneFragment loginWithPhoneFragment;
    private LoginWithEmailFragment loginWithEmailFragment;

    /**
     * Holds the last request passed to the presenter, so onLoginComplete can read its user name.
     */
    private LoginRequest mLoginRequest;
    private UserEntity mUserEntity;

    /**
     * The account comes from the "initAccount" extra, or from the last saved user name if that is
     * empty. The same Bundle goes to both fragments, so each sees the same starting account.
     */
    private void initViewPager() {
        String account = getIntent().getStringExtra("initAccount");
        if (TextUtils.isEmpty(account)) {
            account = HawkUtils.getLastUserName();
        }
        Bundle bundle = new Bundle();
        bundle.putString("initAccount", account);

        loginWithPhoneFragment = new LoginWithPhoneFragment();
        loginWithEmailFragment = new LoginWithEmailFragment();
        loginWithPhoneFragment.setFragmentReturnDataListener(this);
        loginWithEmailFragment.setFragmentReturnDataListener(this);
        loginWithPhoneFragment.setArguments(bundle);
        loginWithEmailFragment.setArguments(bundle);

        fragmentList = new ArrayList<>();
        fragmentList.add(loginWithPhoneFragment);
        fragmentList.add(loginWithEmailFragment);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state. Page count and order come from fragmentList: 0 is phone and 1 is email.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may return a fragment the FragmentManager already holds,
                // for example after the activity is recreated, instead of the one from getItem.
                // The fields are reassigned and the listener attached again, so clicks and page
                // changes reach the fragment that is actually shown.
                Object item = super.instantiateItem(container, position);
                if (item instanceof LoginWithPhoneFragment) {
                    loginWithPhoneFragment = (LoginWithPhoneFragment) item;
                    loginWithPhoneFragment.setFragmentReturnDataListener(Login2Activity.this);
                } else if (item instanceof LoginWithEmailFragment) {
                    loginWithEmailFragment = (LoginWithEmailFragment) item;
                    loginWithEmailFragment.setFragmentReturnDataListener(Login2Activity.this);
                }
                return item;
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // An account that matches the email pattern opens the email page. Both the pager and the
        // tab strip are moved, because this happens before the page-change listener below is
        // added.
        if (!TextUtils.isEmpty(account) && RegexUtils.isEmail(account)) {
            mViewPager.setCurrentItem(1);
            mSwitchView.setCurrentTab(1);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 calls the phone fragment, and any other position calls the email
                // fragment. This matches the two-page order of fragmentList.
                mSwitchView.setCurrentTab(position);
                if (position == 0) {
                    loginWithPhoneFragment.getRightViewClickable();
                } else {
                    loginWithEmailFragment.getRightViewClickable();
                }
            }
        });
    }

    private void setRightViewClickable(boolean clickable) {
        // A disabled button is drawn at half opacity, and at full opacity once enabled.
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
        return R.layout.activity_login_2;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        sheetActionRight = findViewById(R.id.sheet_action_right);
        mRootContainer = findViewById(R.id.m_root_container);
        mSwitchView = findViewById(R.id.m_title_tab);
        mViewPager = findViewById(R.id.m_view_pager);

        String[] titles = {
                mContext.getResources().getString(R.string.phone),
                mContext.getResources().getString(R.string.email)
        };
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mSwitchView.setTabData(mTabEntities);
        mSwitchView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Closing only finishes this activity. Nothing is sent to the presenter.
        findViewById(R.id.sheet_action_left).setOnClickListener(v -> finish());
        sheetActionRight.setOnClickListener(v -> {
            // The network is checked before any fragment is asked for data, so offline taps show
            // an alert and never start a login.
            if (!NetUtils.isNetworkAvailable(mContext)) {
                AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
                return;
            }
            if (mViewPager.getCurrentItem() == 0) {
                loginWithPhoneFragment.getRequestData();
            } else {
                loginWithEmailFragment.getRequestData();
            }
        });
        // The button starts disabled, and only a fragment's onRightButtonEnable callback can
        // enable it. The pager is built after this, so the first page's report is not overwritten.
        setRightViewClickable(false);
        initViewPager();
    }

    @Override
    public void onRequestData(LoginRequest loginRequest) {
        mLoginRequest = loginRequest;
        mPresenter.login(loginRequest);
    }

    @Override
    public void onRightButtonEnable(boolean enable) {
        setRightViewClickable(enable);
    }

    @Override
    public void onJump(UserEntity data) {
        // A non-null entity here sends onLoginComplete to UserInvitedActivity. If it is null or
        // was never set, onLoginComplete goes to MainActivity.
        mUserEntity = data;
    }

    @Override
    public void onLoginComplete() {
        // The crash reporter's user id is set from the submitted user name, not from anything the
        // server returned.
        CrashReport.setUserId(mLoginRequest.getUserName());
        Intent intent = new Intent(mContext, mUserEntity != null ? UserInvitedActivity.class : MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the target as the root of a fresh task and
        // removes this login screen from the back stack.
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
        // Removes the listener registered in initConfig from this window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onSoftInputChanged(int height) {
        // The container is given whatever screen height is left above the keyboard, minus the
        // navigation bar when one shows. For example, a screen of 2000 px, a keyboard of 800 px
        // and a visible bar of 120 px give 1080 px. With the keyboard closed (height 0) and no
        // bar, it gives the full 2000 px.
        int rootContainerHeight;
        if (BarUtils.isNavBarVisible(this)) {
            rootContainerHeight = ScreenUtils.getScreenHeight() - height - BarUtils.getNavBarHeight();
        } else {
            rootContainerHeight = ScreenUtils.getScreenHeight() - height;
        }
        mRootContainer.getLayoutParams().height = rootContainerHeight;
        // Passing the same params object back is what requests a new layout. Changing only the
        // height field would not be applied right away.
        mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());
    }
}
