/*
 * Hosts the main screen: a swipe-disabled ViewPager2 of three or four pages, switched by tab
 * containers, with a sliding indicator and a ViewFlipper title kept in step with the selected
 * page. A Portfolio page and its tab appear only when HawkUtils reports the current baby's
 * third-party childcare binding, and every page index below shifts by one depending on that flag.
 * The presenter fetches the app version, device list and user config; its callbacks here show an
 * upgrade dialog or bind the BLE service. EventBus events refresh the device list or toggle the
 * toolbar's right icon. Picking another baby rebuilds all pages.
 */
package com.garretro.babytracker.ui;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.event.OnRefreshDeviceListEvent;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.VersionUtils;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.event.BleStateUpdateListenerEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.module.service.BleService;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.ui.baby.activity.BabyListActivity;
import com.garretro.babytracker.ui.entry.bottle.EntryBottleFragment;
import com.garretro.babytracker.ui.entry.contact.EntryContactFragment;
import com.garretro.babytracker.ui.entry.diaper.EntryDiaperFragment;
import com.garretro.babytracker.ui.entry.growth.EntryGrowthFragment;
import com.garretro.babytracker.ui.entry.nurse.EntryNurseTimerFragment;
import com.garretro.babytracker.ui.entry.pump.EntryPumpFragment;
import com.garretro.babytracker.ui.entry.reminders.RemindersFragment;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepTimerFragment;
import com.garretro.babytracker.ui.entry.snacks.EntrySnacksFragment;
import com.garretro.babytracker.ui.main.adapter.MainPagerAdapter;
import com.garretro.babytracker.ui.main.contract.MainActivityContract;
import com.garretro.babytracker.ui.main.fragment.AlbumContainerFragment;
import com.garretro.babytracker.ui.main.fragment.AlbumFragment;
import com.garretro.babytracker.ui.main.fragment.MainFragment;
import com.garretro.babytracker.ui.main.fragment.MainFragment2;
import com.garretro.babytracker.ui.main.fragment.MilestoneFragment;
import com.garretro.babytracker.ui.main.fragment.PeopleFragment;
import com.garretro.babytracker.ui.main.fragment.PortfolioFragment;
import com.garretro.babytracker.ui.main.listener.OnRedDotUpdateListener;
import com.garretro.babytracker.ui.main.presenter.MainPresenter;
import com.garretro.babytracker.ui.setting.activity.SettingsActivity;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.view.AppUpgradeDialog;
import com.garretro.babytracker.view.PickAlbumBottomSheetDialog;
import com.garretro.babytracker.view.SupportIndicatorView;
import com.garretro.babytracker.view.viewpagecards.CreateBottomSheetDialog;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.result.DeviceEntity;
import com.clj.fastble.BleManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.callback.FindMultiCallback;

public class MainActivity extends BaseActivity<MainPresenter> implements MainActivityContract, ServiceConnection {
    public static final String OPEN_TYPE_KEY = "OPEN_TYPE_KEY";
    public static final int OPEN_TYPE_PORTFOLIO = 0x00;
    public static final int OPEN_TYPE_CHECK = 0x01;
    @BindView(R.id.activity_main_view_container)
    FrameLayout activityMainViewContainer;
    /**
     * Page fragments in page order, so a fragment's list index is its ViewPager2 position. The
     * list holds Main, optional Portfolio, Album and People, giving a size of 3 or 4. The
     * indicator width and the title count are both derived from this size.
     */
    private List<BaseFragment> mFragmentList;
    private MainFragment mMainFragment;
    private MainFragment2 mMainFragment2;
    private PortfolioFragment mPortfolioFragment;
    private AlbumContainerFragment albumContainerFragment;
    private AlbumFragment mAlbumFragment;
    private PeopleFragment mPeopleFragment;
    private PickAlbumBottomSheetDialog pickAlbumBottomSheetDialog;

    private CreateBottomSheetDialog mCreateBottomSheetDialog;
    private MilestoneFragment mMilestoneFragment;

    @BindView(R.id.default_main_toolbar_left_image)
    CircleImageView mUserIcon;
    @BindView(R.id.m_indicator)
    SupportIndicatorView mIndicator;
    /**
     * X offset where the indicator's last animation ended. fillAfter keeps the indicator drawn
     * there without changing translationX, so the next animation must start from this value rather
     * than from the view's own position.
     */
    private float lastX;
    private TranslateAnimation translateAnimation;
    private boolean isEnableTranslate = true;

    @BindView(R.id.default_main_toolbar_title)
    ViewFlipper mTitleSwitcher;
    /**
     * One title per page, with indices matching page positions so the page callback can call
     * setDisplayedChild(position) directly.
     */
    private View[] mTitleViews;

    @BindView(R.id.m_feed_back)
    FrameLayout mFeedBack;

    @BindView(R.id.activity_main_viewpager)
    ViewPager2 mViewPager;
    private MainPagerAdapter mMainPagerAdapter;

    @BindView(R.id.default_main_toolbar_right_image)
    ImageView mTitleRightView;
    @BindView(R.id.m_fab)
    FloatingActionButton mFab;

    @BindView(R.id.m_red_dot)
    ImageView mRedDot;

    @BindView(R.id.m_tab_home_container)
    FrameLayout mTabHomeContainer;
    @BindView(R.id.m_tab_portfolio_container)
    FrameLayout mTabPortfolioContainer;
    @BindView(R.id.m_tab_album_container)
    FrameLayout mTabAlbumContainer;
    @BindView(R.id.m_tab_people_container)
    FrameLayout mTabPeopleContainer;

    // Last alpha applied to the floating action button
    private float lastAlpha = 1.0f;

    private BabyEntity mCurrentBabyEntity;

    private UserEntity mUserEntity;
    /**
     * Binder received in onServiceConnected. It stays null until the connection arrives and again
     * after a disconnect, so every use checks for null.
     */
    BleService.BleBinder mBleBinder;
    // Whether the BleService is currently bound
    private boolean mBleServiceIsRunning = false;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Binds BleService on the first call, or asks the existing binder to refresh on later calls.
     * The flag takes bindService's return value, so a failed bind leaves it false and the next
     * device-list result retries the bind.
     */
    private void bindDaemonService() {
        if (!mBleServiceIsRunning) {
            LogUtils.e("bindDaemonService-\u5f00\u59cb\u8fd0\u884c");
            // BleService
            Intent intent_service = new Intent(this, BleService.class);
            mBleServiceIsRunning = this.bindService(intent_service, this, Service.BIND_AUTO_CREATE);
        } else {
            LogUtils.e("bindDaemonService-\u6b63\u5728\u8fd0\u884c");
            if (mBleBinder != null) {
                mBleBinder.refresh();
            }
        }
    }

    /**
     * Receives BLE state updates on the main thread and currently does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectState(BleStateUpdateListenerEvent event) {
    }

    /**
     * Re-requests the device list; the result comes back through onDeviceListResult and either
     * binds the service or refreshes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshDeviceList(OnRefreshDeviceListEvent event) {
        mPresenter.getDeviceList();
    }

    protected void initConfig() {
        super.initConfig();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view so its results arrive through the MainActivityContract
        // callbacks, such as onAppUpgrade and onDeviceListResult.
        mPresenter.setVM(this);
    }

    @Override
    protected IToolbar getIToolbar() {
        // Supplies no toolbar callback; the toolbar views in this screen are bound directly and
        // wired up in initClickEvent.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initViewPager must run first because initIndicator and initTitleView size themselves
        // from mFragmentList.
        initViewPager();
        initIndicator();
        initTitleView();
        initClickEvent();
        mUserEntity = Hawk.get("BaseKey_UserEntity");
        // The selected baby may be absent, in which case the avatar and the red dot keep their
        // layout defaults.
        mCurrentBabyEntity = Hawk.get("BabyProfile_BABY_SELECTED");

        if (mCurrentBabyEntity != null) {
            GlideUtils.loadUserCoverImage(mContext, mCurrentBabyEntity.getImage(), mUserIcon);
        }

        mPresenter.checkNewestAppVersionInfo();
        // The device list result triggers binding of the Ble service
        mPresenter.getDeviceList();
        mPresenter.updateUserConfig();

        if (mCurrentBabyEntity != null) {
            // The red dot starts from the baby's unread flag; after that, PeopleFragment's
            // listener drives it.
            mRedDot.setVisibility(mCurrentBabyEntity.isUnread() ? View.VISIBLE : View.GONE);
        }
    }

    /*
     ****************************************************************************************
     ***********************************     Private Method     *****************************
     ****************************************************************************************
     */
    private void showUpgradeDialog(AppConfigResult.AppVersionInfoBean appVersionInfoBean) {
        // A null bean means there is no version info to show, so no dialog is created.
        if (appVersionInfoBean == null) return;
        AppUpgradeDialog appUpgradeDialog = new AppUpgradeDialog(mContext);
        appUpgradeDialog.setAppVersionInfoBean(appVersionInfoBean);
        appUpgradeDialog.show();
    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>(4);

        mMainFragment = new MainFragment();
        mMainFragment2 = new MainFragment2();
        mPortfolioFragment = new PortfolioFragment();
        mAlbumFragment = new AlbumFragment();
        mPeopleFragment = new PeopleFragment();

        // Lets the People page show or hide the toolbar's red dot.
        mPeopleFragment.setOnRedDotUpdateListener(new OnRedDotUpdateListener() {
            @Override
            public void onShowRedDotView(boolean show) {
                mRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

        mFragmentList.add(mMainFragment);
        // The Portfolio page is inserted at index 1 only when the baby is bound to third-party
        // childcare. Album and People therefore sit at 2 and 3 in that case, and at 1 and 2
        // otherwise.
        if (HawkUtils.getCurrentBabyBindThirdPartyChildCareState()) {
            mFragmentList.add(mPortfolioFragment);
        }
        mFragmentList.add(mAlbumFragment);
        mFragmentList.add(mPeopleFragment);

        mMainPagerAdapter = new MainPagerAdapter(this);
        mMainPagerAdapter.setFragmentList(mFragmentList);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Swiping is disabled, so pages change only through setCurrentItem calls from the tab
        // clicks and from reInitFragment.
        mViewPager.setUserInputEnabled(false);
        mViewPager.setAdapter(mMainPagerAdapter);
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // recreate fragments.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the title and the indicator in step with whichever page became selected,
                // whatever triggered the change.
                mTitleSwitcher.setDisplayedChild(position);
                moveIndicator(position);
            }
        });
    }

    // Size the tab indicator to one tab's width
    private void initIndicator() {
        // Integer division gives each tab an equal slice; for example, a 1080 px screen with 4
        // pages gives 270 px, and with 3 pages gives 360 px.
        int widht = ScreenUtils.getScreenWidth() / mFragmentList.size();
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.navBarHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widht, height);
        mIndicator.setLayoutParams(layoutParams);
    }

    private void moveIndicator(int position) {
        float toX;
        float fromY;
        float toY;
        fromY = toY = mIndicator.getTranslationY();
        // Left edge of the target tab, using the same integer tab width as initIndicator; for
        // example, position 2 on a 1080 px screen with 3 pages gives 2 * 360 = 720.
        toX = position * (ScreenUtils.getScreenWidth() / mFragmentList.size());

        if (isEnableTranslate) {
            translateAnimation = new TranslateAnimation(lastX, toX, fromY, toY);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(true);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            mIndicator.startAnimation(translateAnimation);
            lastX = toX;
        } else {
            mIndicator.setTranslationX(toX);
        }
    }

    // Build one title view per visible tab
    private void initTitleView() {
        TextView title1 = (SupportTextView) LayoutInflater.from(mContext).inflate(R.layout.view_title, null);
        title1.setText(R.string.tab_activity);
        TextView title2 = (SupportTextView) LayoutInflater.from(mContext).inflate(R.layout.view_title, null);
        title2.setText(R.string.tab_portfolio);
        TextView title3 = (SupportTextView) LayoutInflater.from(mContext).inflate(R.layout.view_title, null);
        title3.setText(R.string.tab_album);
        TextView title4 = (SupportTextView) LayoutInflater.from(mContext).inflate(R.layout.view_title, null);
        title4.setText(R.string.tab_people);

        // Array length follows the page count. Only three slots are filled when the Portfolio page
        // is absent, which leaves title2 unused.
        mTitleViews = new View[mFragmentList.size()];
        mTitleViews[0] = title1;
        if (HawkUtils.getCurrentBabyBindThirdPartyChildCareState()) {
            mTitleViews[1] = title2;
            mTitleViews[2] = title3;
            mTitleViews[3] = title4;
        } else {
            mTitleViews[1] = title3;
            mTitleViews[2] = title4;
        }

        // Clears any titles from a previous build, because reInitFragment calls this again after
        // the page set changes.
        mTitleSwitcher.removeAllViews();

        for (int i = 0; i < mTitleViews.length; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mTitleViews[i].setLayoutParams(layoutParams);
            mTitleSwitcher.addView(mTitleViews[i]);
        }
    }

    private void initClickEvent() {
        mFeedBack.setVisibility(View.GONE);
        // Each tab first sets the FAB state, then selects its page. Home and Album show the FAB;
        // Portfolio and People hide it.
        mTabHomeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFABAlpha(1.0f);
                mViewPager.setCurrentItem(0);
            }
        });
        mTabPortfolioContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFABAlpha(0);
                mViewPager.setCurrentItem(1);
            }
        });
        // The Portfolio tab is visible only when its page exists in mFragmentList.
        if (HawkUtils.getCurrentBabyBindThirdPartyChildCareState()) {
            mTabPortfolioContainer.setVisibility(View.VISIBLE);
        } else {
            mTabPortfolioContainer.setVisibility(View.GONE);
        }
        mTabAlbumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFABAlpha(1.0f);
                // The Album page index depends on whether Portfolio occupies index 1, and the flag
                // is read again at click time.
                if (HawkUtils.getCurrentBabyBindThirdPartyChildCareState()) {
                    mViewPager.setCurrentItem(2);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        mTabPeopleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFABAlpha(0);
                if (HawkUtils.getCurrentBabyBindThirdPartyChildCareState()) {
                    mViewPager.setCurrentItem(3);
                } else {
                    mViewPager.setCurrentItem(2);
                }
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecialDialog();
            }
        });
        mTitleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingsActivity.class);
            }
        });

        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 is matched in onActivityResult to reload the baby and rebuild
                // the pages.
                startActivityForResult(new Intent(mContext, BabyListActivity.class), 10);
                overridePendingTransition(R.anim.open_y_from_top_anim, R.anim.open_y_to_bottom_anim);
            }
        });
    }


    /**
     * The FAB opens the album picker on the Album page, which is index 2 with Portfolio and index
     * 1 without it. On every other page it opens the create sheet.
     */
    private void showSpecialDialog() {
        if (HawkUtils.getCurrentBabyBindThirdPartyChildCareState()) {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == 2) {
                // Album tab
                showPickAlbumDialog();
            } else {
                showCreateView();
            }
        } else {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == 1) {
                // Album tab
                showPickAlbumDialog();
            } else {
                showCreateView();
            }
        }
    }

    private void showPickAlbumDialog() {
        mAlbumFragment.openAlbum();
    }

    /*
     ****************************************************************************************
     ***********************************     Interaction     ********************************
     ****************************************************************************************
     */

    @Override
    public void showErrorTip(int foodId, String errorTip) {

    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    private void showCreateView() {
        // The create sheet is built lazily once and reused; the isShowing check avoids showing it
        // a second time while it is open.
        if (mCreateBottomSheetDialog == null) {
            mCreateBottomSheetDialog = new CreateBottomSheetDialog(mContext);
            mCreateBottomSheetDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBottomDialogClick(v);
                }
            });
        }
        if (!mCreateBottomSheetDialog.isShowing()) {
            mCreateBottomSheetDialog.show();
        }
    }

    private void onBottomDialogClick(View v) {
        // tabName stays empty when the clicked view matches none of the nine ids, so the toolbar
        // icon is hidden only after an entry screen was opened.
        String tabName = "";
        if (v.getId() == R.id.dialog_create_1) {
            tabName = mContext.getResources().getString(R.string.title_health);
            EntryContactFragment entryHealthFragment = new EntryContactFragment();
            entryHealthFragment.show(getSupportFragmentManager(), EntryContactFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_2) {
            tabName = mContext.getResources().getString(R.string.title_growth);
            EntryGrowthFragment entryGrowthFragment = new EntryGrowthFragment();
            entryGrowthFragment.show(getSupportFragmentManager(), RemindersFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_3) {
            tabName = mContext.getResources().getString(R.string.title_contact);
            EntryContactFragment entryContactFragment = new EntryContactFragment();
            entryContactFragment.show(getSupportFragmentManager(), EntryContactFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_4) {
            tabName = mContext.getResources().getString(R.string.title_pump);
            EntryPumpFragment entryPumpFragment = new EntryPumpFragment();
            entryPumpFragment.show(getSupportFragmentManager(), EntryPumpFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_5) {
            tabName = mContext.getResources().getString(R.string.title_nurse);
            EntryNurseTimerFragment entryNurseFragment = new EntryNurseTimerFragment();
            entryNurseFragment.show(getSupportFragmentManager(), EntryNurseTimerFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_6) {
            tabName = mContext.getResources().getString(R.string.title_bottle);
            EntryBottleFragment entryBottleFragment = new EntryBottleFragment();
            entryBottleFragment.show(getSupportFragmentManager(), EntryBottleFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_7) {
            tabName = mContext.getResources().getString(R.string.title_sleep);
            EntrySleepTimerFragment entrySleepFragment = new EntrySleepTimerFragment();
            entrySleepFragment.show(getSupportFragmentManager(), EntrySleepTimerFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_8) {
            tabName = mContext.getResources().getString(R.string.title_diaper);
            EntryDiaperFragment entryDiaperFragment = new EntryDiaperFragment();
            entryDiaperFragment.show(getSupportFragmentManager(), EntryDiaperFragment.class.getSimpleName());
        } else if (v.getId() == R.id.dialog_create_9) {
            tabName = mContext.getResources().getString(R.string.title_snacks);
            EntrySnacksFragment entrySnacksFragment = new EntrySnacksFragment();
            entrySnacksFragment.show(getSupportFragmentManager(), EntrySnacksFragment.class.getSimpleName());
        }
        if (!TextUtils.isEmpty(tabName)) {
            visibleToolbarRight(false);
        }
    }

    /**
     * Shows the floating action button when the alpha is 1, hides it otherwise.
     *
     * @param targetAlpha
     */
    private void changeFABAlpha(float targetAlpha) {
        // Acts only when the target differs from the last applied value, so repeated clicks on the
        // same kind of tab do not re-run show or hide. Any value other than 1.0 disables and hides
        // the FAB.
        if (lastAlpha != targetAlpha) {
            mFab.setEnabled(targetAlpha == 1.0f);
            if (targetAlpha == 1.0f) {
                mFab.show();
            } else {
                mFab.hide();
            }
            lastAlpha = targetAlpha;
        }
    }

    // Picks the settings icon from the state of the stored Mia devices
    private void checkAllConnectedDeviceState() {
        DBUtils.getDeviceForMia(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                boolean lowPower = false;
                boolean hasNewFirmware = false;
                boolean connected = false;
                for (DeviceEntity deviceEntity : (List<DeviceEntity>) (List) list) {
                    if (deviceEntity.getProductNumber().equalsIgnoreCase("F0102")) {
                        // 2: connected
                        if (ClientManager.getClient().getConnectStatus(deviceEntity.getMacaddress()) == 2) {
                            if (deviceEntity.getDeviceElectricity() < 10.0) {
                                lowPower = true;
                            }
                            String hardversion = deviceEntity.getHardversion();
                            String newversion = deviceEntity.getNewHardVersionInfo().getNewversion();
                            LogUtils.e(hardversion, newversion);
                            if (VersionUtils.compareWithLong(hardversion, newversion)) {
                                hasNewFirmware = true;
                            }
                            connected = true;
                        }
                        continue;
                    }
                    if (deviceEntity.getDeviceElectricity() < 10.0) {
                        lowPower = true;
                    }
                }
                if (lowPower) {
                    mTitleRightView.setImageResource(R.drawable.icon_hamburger_low_power);
                } else if (hasNewFirmware) {
                    mTitleRightView.setImageResource(R.drawable.icon_hamburger_new_firmware);
                } else if (connected) {
                    mTitleRightView.setImageResource(R.drawable.icon_hamburger_connected);
                } else {
                    mTitleRightView.setImageResource(R.drawable.icon_hamburger);
                }
            }
        });
    }

    /**
     * Fades the toolbar's right icon in or out.
     *
     * @param visual
     */
    private void visibleToolbarRight(boolean visual) {
        // Fading in sets VISIBLE only when the animation ends.
        if (visual) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTitleRightView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTitleRightView.startAnimation(animation);
        } else {
            // Fading out is skipped when the icon is already GONE, and GONE is applied only when
            // the animation ends.
            if (mTitleRightView.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTitleRightView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mTitleRightView.startAnimation(animation);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the baby-list request with result code 903. The current baby is reloaded
        // and the pages are rebuilt, because the new baby may change whether the Portfolio page
        // exists.
        if (requestCode == 10 && resultCode == 903) {
            mCurrentBabyEntity = CommonHawkUtils.getCurrentBabyEntity();
            if (mCurrentBabyEntity != null) {
                GlideUtils.loadUserCoverImage(mContext, mCurrentBabyEntity.getImage(), mUserIcon);
            }
            reInitFragment();
        }
        // Every result is then passed on to every non-null fragment in the support manager,
        // including results this activity has just handled.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void reInitFragment() {
        // Returns to page 0 before the adapter is replaced, and moves the indicator directly to
        // match.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem != 0) {
            mViewPager.setCurrentItem(0);
            moveIndicator(0);
        }
        if (mCurrentBabyEntity != null) {
            mRedDot.setVisibility(mCurrentBabyEntity.isUnread() ? View.VISIBLE : View.GONE);
        }

        // Fresh fragment instances and a new adapter replace the old ones, so the page list
        // matches the new baby's Portfolio flag. The indicator and titles are then rebuilt for the
        // new page count.
        mFragmentList.clear();
        mMainFragment = new MainFragment();
        mPortfolioFragment = new PortfolioFragment();
        mAlbumFragment = new AlbumFragment();
        mPeopleFragment = new PeopleFragment();

        mFragmentList.add(mMainFragment);
        if (HawkUtils.getCurrentBabyBindThirdPartyChildCareState()) {
            mFragmentList.add(mPortfolioFragment);
            mTabPortfolioContainer.setVisibility(View.VISIBLE);
        } else {
            mTabPortfolioContainer.setVisibility(View.GONE);
        }
        mFragmentList.add(mAlbumFragment);
        mFragmentList.add(mPeopleFragment);

        mMainPagerAdapter = new MainPagerAdapter(this);
        mMainPagerAdapter.setFragmentList(mFragmentList);
        mViewPager.setAdapter(mMainPagerAdapter);

        initIndicator();
        initTitleView();
    }

    @Override
    public void onAppUpgrade(AppConfigResult.AppVersionInfoBean appVersionInfoBean) {
        showUpgradeDialog(appVersionInfoBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, which avoids an EventBus error if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BleManager.getInstance().destroy();
        if (mBleBinder != null) {
            // Disconnects through the binder before unbinding, and only while a connection is
            // held.
            mBleBinder.disconnectAll();
        }
        // unbindService is called only when bindService succeeded and the flag was not cleared by
        // onServiceDisconnected.
        if (mBleServiceIsRunning) {
            unbindService(this);
        }
    }

    @Override
    public void onDeviceListResult(List<DeviceEntity> list) {
        // The list contents are not used here; the arrival of the result is what starts or
        // refreshes the BLE service.
        bindDaemonService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Press back twice within two seconds to exit
            if ((System.currentTimeMillis() - exitTime) > 2000)
            {
                ToastUtils.showLong(R.string.tip_one_more_click_exit);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onRefresh() {
        LogUtils.e("bindDaemonService-\u6b63\u5728\u8fd0\u884c");

        // Has no effect until the service connection has delivered a binder.
        if (mBleBinder != null) {
            mBleBinder.refreshMia2Data();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the selected baby on every resume, so the avatar reflects a selection changed
        // on another screen.
        mCurrentBabyEntity = Hawk.get("BabyProfile_BABY_SELECTED");
        if (mCurrentBabyEntity != null) {
            GlideUtils.loadUserCoverImage(mContext, mCurrentBabyEntity.getImage(), mUserIcon);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.e("\u9996\u9875BleService\u5df2\u542f\u52a8");
        // The binder is kept only when it is this service's BleBinder type; any other binder
        // leaves mBleBinder unchanged.
        if (service instanceof BleService.BleBinder) {
            mBleBinder = (BleService.BleBinder) service;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the flag lets the next bindDaemonService call bind again, instead of calling
        // refresh on a binder that is now gone.
        mBleServiceIsRunning = false;
        mBleBinder = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMainTitleEvent(UpdateMainTitleEvent event) {
        // An action of -1 fades the toolbar's right icon back in; any other action fades it out.
        if (event.getAction() == -1) {
            visibleToolbarRight(true);
        } else {
            visibleToolbarRight(false);
        }
    }

}
