/*
 * Shows the stored babies as a swipeable card pager and the paired devices as a second pager, and
 * reports changes back to the calling screen through a result code. initView starts two loads. The
 * presenter's device request ends in onDeviceList, which re-reads devices from the local database
 * into setItemData. getLocalBabyList rebuilds the baby pager and fills the name, age and allergy
 * views for the selected card. Switching babies or returning from the modify screen updates
 * RESULT_CODE, and leaving through back or the toolbar's right image passes it to setResult only
 * when it is no longer -1.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.toolbar.BabyCreateBaseToolBar;
import com.garretro.babytracker.ui.baby.OnViewPagerChildClickListener;
import com.garretro.babytracker.ui.baby.adapter.BabyCardItem;
import com.garretro.babytracker.ui.baby.adapter.BabyCardPagerAdapter;
import com.garretro.babytracker.ui.baby.contract.BabyListContract;
import com.garretro.babytracker.ui.baby.presenter.BabyListPresenter;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.DateUtils2;
import com.garretro.babytracker.view.viewpagecards.CardItem;
import com.garretro.babytracker.view.viewpagecards.CardPagerAdapter;
import com.garretro.babytracker.view.viewpagecards.ShadowTransformer;
import com.garretro.blesync.result.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

public class BabyListActivity extends BaseActivity<BabyListPresenter> implements BabyListContract {

    @BindView(R.id.m_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.m_view_pager_for_device)
    ViewPager mViewPagerForDevice;
    @BindView(R.id.m_baby_name)
    SupportTextView mBabyName;
    @BindView(R.id.m_baby_age)
    SupportTextView mBabyAge;
    @BindView(R.id.m_baby_modify)
    ImageView mBabyModify;
    @BindView(R.id.m_baby_allergy_icon)
    ImageView mBabyAllergyIcon;
    @BindView(R.id.m_baby_allergy)
    SupportTextView mBabyAllergy;
    /**
     * Matches the baby pager position for position: card i shows babyEntityList.get(i), so
     * setData, the click guard and the page listener all index it with the pager's current item.
     */
    List<BabyEntity> babyEntityList; //全局数据
    private BabyCardPagerAdapter mCardAdapter;
    private CardPagerAdapter mDeviceCardAdapter;
    private List<DeviceEntity> deviceEntityList;
    /**
     * Requested device page; nothing in this class assigns it after this line, so setItemData asks
     * for page 0 whenever at least one device is listed.
     */
    private int mCurrentViewPagerIndex = 0;
    /**
     * Result handed back on exit; -1 means nothing changed and the default back handling runs.
     * onSwitchBabySuccess and onActivityResult replace it with 903, 902 or 4001.
     */
    private int RESULT_CODE = -1;

    @Override
    public void showErrorTip(int errorCode, String msg) {

    }

    /**
     * Stores the list and builds a new adapter on every call, so a reload after editing replaces
     * the old cards instead of adding to them. Tapping a card's child view scrolls the pager to
     * that card. The text views are filled only when the list has entries; with a null or empty
     * list the pager is empty and the previous labels stay as they were.
     */
    private void addItemData(List<BabyEntity> babyEntityList) {
        this.babyEntityList = babyEntityList;
        mCardAdapter = new BabyCardPagerAdapter(mContext);
        mCardAdapter.removeAllCardItem();
        mCardAdapter.setOnViewPagerChildClickListener(new OnViewPagerChildClickListener() {
            @Override
            public void onClickPosition(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        if (babyEntityList != null && !babyEntityList.isEmpty()) {
            for (int i = 0; i < babyEntityList.size(); i++) {
                BabyEntity item = babyEntityList.get(i);
                BabyCardItem cardItem = new BabyCardItem();
                cardItem.setUrl(item.getImage());
                mCardAdapter.addCardItem(cardItem);
            }
        }
        // enableScaling(false) stops the transformer from scaling pages; it is installed before
        // the adapter is set.
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mCardShadowTransformer.enableScaling(false);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        mViewPager.setAdapter(mCardAdapter);
        // setData reads whichever card the pager reports as current once the new adapter is in
        // place.
        if (babyEntityList != null && !babyEntityList.isEmpty()) {
            setData();
        }
    }

    /**
     * 获取本地宝宝列表
     */
    private void getLocalBabyList() {
        // The unchecked cast expects getBabyList to deliver BabyEntity rows to this callback.
        DBUtils.getBabyList(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> ts) {
                List<BabyEntity> babyList = (List<BabyEntity>) ts;
                addItemData(babyList);
            }
        });
    }

    private void getLocalDeviceData() {
        // Reached from onDeviceList; the previous list is emptied before the reference is replaced
        // with the query result, which setItemData then reads.
        DBUtils.getDeviceForMia(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> ts) {
                if (deviceEntityList != null) {
                    deviceEntityList.clear();
                }
                deviceEntityList = (List<DeviceEntity>) ts;
                setItemData();
            }
        });
    }

    /**
     * Fills the labels from the current card's baby. The allergy text and its icon are shown
     * together only when the allergy info is non-empty; for a value X the text reads the
     * baby_allergy string, then ": X".
     */
    private void setData() {
        mBabyName.setText(babyEntityList.get(mViewPager.getCurrentItem()).getBabyname());
        String day = DateUtils2.getBabyDayAge(mContext, babyEntityList.get(mViewPager.getCurrentItem()).getBday());
        mBabyAge.setText(day);
        if (!TextUtils.isEmpty(babyEntityList.get(mViewPager.getCurrentItem()).getAllergyInfo())) {
            mBabyAllergyIcon.setVisibility(View.VISIBLE);
            mBabyAllergy.setVisibility(View.VISIBLE);
            mBabyAllergy.setText(mContext.getResources().getString(R.string.baby_allergy) + ": " + babyEntityList.get(mViewPager.getCurrentItem()).getAllergyInfo());
        } else {
            mBabyAllergyIcon.setVisibility(View.GONE);
            mBabyAllergy.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the device pager on every call: each device becomes a card whose image depends on
     * its product number, and one trailing "Add Device" card is always appended, so the pager
     * holds at most the device count plus one pages.
     */
    private void setItemData() {
        mDeviceCardAdapter = new CardPagerAdapter();
        mDeviceCardAdapter.setFromBaseActivity(this);
        if (deviceEntityList != null && !deviceEntityList.isEmpty()) {
            int length = deviceEntityList.size();
            for (int i = 0; i < length; i++) {
                DeviceEntity deviceEntity = deviceEntityList.get(i);
                String snId = deviceEntity.getSn();
                int productNumPosition = -1;
                String number = deviceEntity.getProductNumber();
                // F0101 and F0102 map to the blue image, S0102 and M0101 to the yellow one; any
                // other product number leaves the position at -1 and that device gets no card.
                switch (number) {
                    case "F0101":
                        productNumPosition = 0;
                        break;
                    case "F0102":
                        productNumPosition = 1;
                        break;
                    case "S0102":
                        productNumPosition = 2;
                        break;
                    case "M0101":
                        productNumPosition = 3;
                        break;
                    default:
                        break;
                }
                switch (productNumPosition) {
                    case 0:
                    case 1:
                        mDeviceCardAdapter.addCardItem(new CardItem(R.drawable.mia_blue, snId));
                        break;
                    case 2:
                    case 3:
                        mDeviceCardAdapter.addCardItem(new CardItem(R.drawable.mia_yellow, snId));
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Replaces a null list with an empty one so the size check below can run. With no
            // devices the chosen index is -1, which ViewPager clamps to the first page, the Add
            // Device card.
            deviceEntityList = new ArrayList<>();
        }
        mDeviceCardAdapter.addCardItem(new CardItem(R.drawable.mia_blue, "Add Device"));
        mViewPagerForDevice.setAdapter(mDeviceCardAdapter);
        // Uses the requested index unless it is at or past the device count; then the last
        // device's card is chosen, e.g. 2 devices and index 5 select page 1.
        if (mCurrentViewPagerIndex >= deviceEntityList.size()) {
            mViewPagerForDevice.setCurrentItem(deviceEntityList.size() - 1);
        } else {
            mViewPagerForDevice.setCurrentItem(mCurrentViewPagerIndex);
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

    @Override
    public void finish() {
        super.finish();
        // Swaps in the close animations for the default exit transition once the activity is
        // finishing.
        overridePendingTransition(R.anim.close_y_from_bottom_anim, R.anim.close_y_to_top_anim);
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mBabyModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the baby list has loaded or while the pager points past it.
                if (babyEntityList == null || mViewPager.getCurrentItem() >= babyEntityList.size()) {
                    return;
                }
                Intent intent = new Intent(mContext, BabyModifyActivity.class);
                intent.putExtra("babyId", babyEntityList.get(mViewPager.getCurrentItem()).getBabyid());
                // Request code 10 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 10);
                startAnim();
            }
        });

        // Selecting a baby card asks the presenter to switch to that baby and refreshes the
        // labels; a successful switch reaches onSwitchBabySuccess, which sets RESULT_CODE.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPresenter.switchBaby(babyEntityList.get(mViewPager.getCurrentItem()).babyid);
                setData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Devices go through the presenter and babies come straight from the local database; each
        // fills its pager from its own callback.
        mPresenter.getDeviceList();
        getLocalBabyList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_list;
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BabyCreateBaseToolBar(this, mContext.getResources().getString(R.string.profile)) {
            @Override
            public void onRightImageClicked() {
                super.onRightImageClicked();
                // Closes the screen, passing RESULT_CODE to setResult only when something has
                // changed.
                if (RESULT_CODE != -1) {
                    setResult(RESULT_CODE);
                }
                finish();
            }
        };
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the modify screen: 900 and 901 reload babies and report 903, 902 reloads and
        // reports 902, and 4001 or 4002 reload devices through the presenter and report 4001.
        if (requestCode == 10 && resultCode == 900) {
            getLocalBabyList();
            RESULT_CODE = 903;
        } else if (requestCode == 10 && resultCode == 902) {
            getLocalBabyList();
            RESULT_CODE = 902;
        } else if (requestCode == 10 && resultCode == 901) {
            getLocalBabyList();
            RESULT_CODE = 903;
        } else if (requestCode == 10 && resultCode == 4001) {
            RESULT_CODE = 4001;
            mPresenter.getLocalDeviceList();
        } else if (requestCode == 10 && resultCode == 4002) {
            RESULT_CODE = 4001;
            mPresenter.getLocalDeviceList();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDeviceList(List<DeviceEntity> mDeviceEntityList) {
        // The list passed in is not used; devices are re-read from local storage through
        // getLocalDeviceData instead.
        getLocalDeviceData();
    }

    @Override
    public void onSwitchBabySuccess(String babyId) {
        // Records that the current baby changed so the caller receives 903 on exit.
        RESULT_CODE = 903;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Colours the status bar to match this screen after the base configuration runs.
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    public void initPresenter() {
        // Hands this activity to the presenter as its view.
        mPresenter.setVM(this);
    }

    @Override
    public void onBackPressed() {
        // With a pending result the code is set and finish runs, which keeps the custom close
        // animation; otherwise the default back handling runs.
        if (RESULT_CODE != -1) {
            setResult(RESULT_CODE);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
