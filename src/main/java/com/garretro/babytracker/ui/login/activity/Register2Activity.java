/*
 * Runs account sign-up with two forms, phone and email, shown as pages of a view pager that stays
 * in step with a tab bar. The right toolbar button checks the network and asks the visible page's
 * fragment for its data. onRequestData receives a RegisterRequest, stores it and passes its user
 * name, password and nickname to the presenter. The later RegisterContract callbacks read that
 * stored request: onAccountExits offers to log in with its name, and onJump saves the name and
 * opens the invited-user screen. onRightButtonEnable dims or enables the right button.
 */
package com.garretro.babytracker.ui.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.CustomViewPager;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.TabEntity;
import com.garretro.babytracker.request.RegisterRequest;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.login.contract.RegisterContract;
import com.garretro.babytracker.ui.login.fragment.RegisterWithEmailFragment;
import com.garretro.babytracker.ui.login.fragment.RegisterWithPhoneFragment;
import com.garretro.babytracker.ui.login.listener.OnFragmentReturnDataListener;
import com.garretro.babytracker.ui.login.presenter.RegisterPresenter;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.TipBottomSheetDialogUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class Register2Activity extends BaseActivity<RegisterPresenter> implements KeyboardUtils.OnSoftInputChangedListener, RegisterContract,
        OnFragmentReturnDataListener<RegisterRequest> {


    /**
     * These fields are package-visible because the binding class in this package assigns them
     * directly once the layout is set.
     */
    @BindView(R.id.m_activity_login_scroll_view)
    ScrollView mActivityLoginScrollView;
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.action_title)
    SupportTextView sheetActionTitle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.m_root_container)
    LinearLayout mRootContainer;
    @BindView(R.id.m_title_tab)
    CommonTabLayout mSwitchView;
    @BindView(R.id.m_view_pager)
    CustomViewPager mViewPager;
    /**
     * Holds the phone fragment at index 0 and the email fragment at index 1. Tab positions, page
     * positions and the getCurrentItem() == 0 checks all rely on this order.
     */
    List<BaseFragment> fragmentList;
    TipBottomSheetDialog sheetDialog;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Both arrays are indexed by tab position in initView, so each needs at least as many entries
     * as there are tab titles.
     */
    private int[] mIconUnselectIds = {
            R.drawable.ic_default_uicon, R.drawable.ic_default_uicon,};
    private int[] mIconSelectIds = {
            R.drawable.ic_default_uicon, R.drawable.ic_default_uicon,};

    /**
     * Creates both fragments, registers this activity as their data listener and wires up the
     * pager. It runs last in initView, after the toolbar listeners that use these fragments only
     * when clicked.
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        registerWithEmailFragment = new RegisterWithEmailFragment();
        registerWithEmailFragment.setFragmentReturnDataListener(this);
        registerWithPhoneFragment = new RegisterWithPhoneFragment();
        registerWithPhoneFragment.setFragmentReturnDataListener(this);
        fragmentList.add(registerWithPhoneFragment);
        fragmentList.add(registerWithEmailFragment);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab indicator when the user swipes, the reverse of the tab listener in
                // initView that moves the pager.
                mSwitchView.setCurrentTab(position);
                if (position == 0) {
                    registerWithPhoneFragment.getRightViewClickable();
                } else {
                    registerWithEmailFragment.getRightViewClickable();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With this behavior only the visible fragment is resumed; the other page's fragment stays
        // at the started state.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the fragment manager already holds a fragment for this position, as after
                // the activity is recreated, super returns that instance instead of calling
                // getItem. The fields are then repointed to it and its listener reattached.
                // Without this step they would still point at the unattached fragments built in
                // initViewPager.
                Object item = super.instantiateItem(container, position);
                if (item instanceof RegisterWithPhoneFragment) {
                    registerWithPhoneFragment = (RegisterWithPhoneFragment) item;
                    registerWithPhoneFragment.setFragmentReturnDataListener(Register2Activity.this);
                } else if (item instanceof RegisterWithEmailFragment) {
                    registerWithEmailFragment = (RegisterWithEmailFragment) item;
                    registerWithEmailFragment.setFragmentReturnDataListener(Register2Activity.this);
                }
                return item;
            }
        });
    }

    /**
     * When disabled, the button is drawn at half opacity and ignores clicks; enabling it restores
     * full opacity.
     */
    private void setRightViewClickable(boolean clickable) {
        if (clickable) {
            sheetActionRight.setAlpha(1f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }

    /**
     * No clears the input of the page now showing. Yes closes the dialog, opens Login2Activity
     * with the stored request's user name as the initAccount extra and finishes this screen.
     */
    private void showLogOutDialog() {
        String title = mContext.getResources().getString(R.string.register_account_exits);
        String leftString = mContext.getResources().getString(R.string.no_upper);
        String rightString = mContext.getResources().getString(R.string.yes_upper);
        sheetDialog = TipBottomSheetDialogUtils.getSheetDialogAllParams(
                mContext,
                title,
                leftString,
                rightString,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager.getCurrentItem() == 0) {
                            registerWithPhoneFragment.clearInput();
                        } else {
                            registerWithEmailFragment.clearInput();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheetDialog.dismiss();
                        Intent intent = new Intent(mContext, Login2Activity.class);
                        // request was set in onRequestData before the register call, so it holds
                        // the name just submitted.
                        intent.putExtra("initAccount", request.getUserName());
                        startActivity(intent);
                        startAnim();
                        finish();
                    }
                });
        sheetDialog.show();

    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_2;
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Paired with the unregister call in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Tab titles are in page order, phone first and then email, matching fragmentList.
        String[] data = new String[]{
                mContext.getResources().getString(R.string.phone),
                mContext.getResources().getString(R.string.email),
        };

        for (int i = 0; i < data.length; i++) {
            mTabEntities.add(new TabEntity(data[i], mIconSelectIds[i], mIconUnselectIds[i]));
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
        // Builds the toolbar title as a single text: the read-and-agree phrase, the terms label,
        // the connecting word and the policies label. Each setClickSpan applies to the segment
        // appended just before it, and each span opens its web page through an ACTION_VIEW intent.
        SpannableStringBuilder spannableStringBuilder = SpanUtils.with(sheetActionTitle)
                .append(mContext.getResources().getString(R.string.i_have_read))
                .append(mContext.getResources().getString(R.string.terms))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String url = "https://www.vendor.example/pages/terms";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        startAnim();
                    }

                })
                .append(mContext.getResources().getString(R.string.and))
                .append(mContext.getResources().getString(R.string.policies))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String url = "https://www.vendor.example/pages/privacy";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        startAnim();
                    }

                })
                .create();
        sheetActionTitle.setText(spannableStringBuilder);
        sheetActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks the network before asking for form data. onRequestData repeats the check before
        // calling the presenter.
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(Register2Activity.this,
                            mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                if (mViewPager.getCurrentItem() == 0) {
                    registerWithPhoneFragment.getRequestData();
                } else {
                    registerWithEmailFragment.getRequestData();
                }
            }
        });
        initViewPager();

    }

    @Override
    public void onAccountExits() {
        showLogOutDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onJump(UserEntity userEntity) {
        String lastName = request.getUserName();
        HawkUtils.setLastUserName(lastName);
        if (!TextUtils.isEmpty(lastName)) {
            CrashReport.setUserId(lastName);
        }
        com.blankj.utilcode.util.ActivityUtils.startActivity(UserInvitedActivity.class);
        startAnim();
        finish();
    }


    @Override
    public void onRegisterComplete() {

    }

    @Override
    public void onRightButtonEnable(boolean enable) {
        setRightViewClickable(enable);
    }

    @Override
    public void onSoftInputChanged(int height) {
        int bottomTab = ScreenUtils.getScreenHeight();
        if (BarUtils.isNavBarVisible(this)) {
            bottomTab = bottomTab - height;
            height = BarUtils.getNavBarHeight();
        }
        int totalHeight = bottomTab - height;
        // The params object is changed in place, so it is set again to make the view lay out with
        // the new height.
        mRootContainer.getLayoutParams().height = totalHeight;
        mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());

    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    public void showErrorTip(int code, String error) {
        ToastUtils.showLong(error);
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    RegisterWithEmailFragment registerWithEmailFragment;
    RegisterWithPhoneFragment registerWithPhoneFragment;
    /**
     * The last request sent to the presenter, read by the account-exists dialog and by onJump. It
     * stays null until the first request goes out.
     */
    private RegisterRequest request;


    @Override
    public void onRequestData(RegisterRequest registerRequest) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            AlerterUtils.showDelayLongDismissAlerter(Register2Activity.this,
                    mContext.getResources().getString(R.string.internet_no));
            return;
        }
        this.request = registerRequest;
        mPresenter.register(registerRequest.getUserName(),
                registerRequest.getPwd(), registerRequest.getNickname());

    }

}
