/*
 * Shows the stored devices as a swipeable card pager and, for the card on screen, a detail panel
 * with firmware, MAC, serial, last sync time, battery and Bluetooth connection state.
 * getLocalDeviceData reads device rows from the local database, rebuilds the adapter through
 * addItemData and fills the panel through changeData. The presenter's getDeviceList and
 * removeDevice results come back through onDeviceList and onRemoveDevice, and both of these reload
 * the local data. deviceEntityList is indexed by the pager's current item, which lines up with the
 * cards only while every entry gets a card. EventBus delivers Bluetooth state events on the main
 * thread between initConfig and onDestroy.
 */
package com.garretro.babytracker.ui.devices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.event.OnRefreshDeviceListEvent;
import com.cybetor.common.utility.BaseTitleRightToolbar;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.utils.VersionUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.event.BleStateUpdateListenerEvent;
import com.garretro.babytracker.ui.devices.presenter.DevicePresenter;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.TipBottomSheetDialogUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import com.garretro.babytracker.view.viewpagecards.CardItem;
import com.garretro.babytracker.view.viewpagecards.CardPagerAdapter;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.ui.FirmWareUpdateActivity;
import com.garretro.blesync.ui.activity.bind.DeviceChooseMiaActivity;
import com.garretro.blesync.ui.contract.DeviceContract;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * Receives the presenter's results as a DeviceContract view once initPresenter has handed itself
 * to DevicePresenter.
 */
public class DevicesListActivity extends BaseActivity<DevicePresenter> implements DeviceContract {

    @BindView(R.id.m_add_device)
    SupportTextView mAddDevice;
    @BindView(R.id.m_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.m_device_connect_icon)
    ImageView mDeviceConnectIcon;
    @BindView(R.id.m_device_connect_state)
    SupportTextView mDeviceConnectState;
    @BindView(R.id.m_device_battery_icon)
    ImageView mDeviceBatteryIcon;
    @BindView(R.id.m_device_battery_state)
    SupportTextView mDeviceBatteryState;
    @BindView(R.id.m_device_firmware_version)
    SupportTextView mDeviceFirmwareVersion;
    @BindView(R.id.m_device_update_time)
    SupportTextView mDeviceUpdateTime;
    @BindView(R.id.m_device_sn)
    SupportTextView mDeviceSn;
    @BindView(R.id.m_device_mac)
    SupportTextView mDeviceMac;
    @BindView(R.id.m_device_firmware_update)
    SupportTextView mDeviceFirmwareUpdate;
    @BindView(R.id.m_remove)
    SupportTextView mRemove;
    /**
     * This field gets a new adapter on every reload and whenever no device is shown, so listeners
     * read it through the field instead of keeping their own reference.
     */
    private CardPagerAdapter mCardAdapter;


    /**
     * Rows from the local database, null until the first load finishes; its order is the card
     * order that every index lookup here depends on.
     */
    private List<DeviceEntity> deviceEntityList;

    private TipBottomSheetDialog sheetDialog;


    /**
     * Set by onRemoveDevice so that the next onDeviceList posts OnRefreshDeviceListEvent exactly
     * once, then cleared there.
     */
    private boolean isDeleteAction = false;
    /**
     * Last page the user selected, kept across reloads so getLocalDeviceData can restore it,
     * clamped to the last card when the list shrinks.
     */
    private int mCurrentViePagerIndex = 0;

    /**
     * Clears the adapter and adds one card per device, named by its serial number, with the image
     * chosen from the product number.
     */
    private void addItemData() {
        mCardAdapter.removeAllCardItem();
        if (deviceEntityList != null && !deviceEntityList.isEmpty()) {
            for (int i = 0; i < deviceEntityList.size(); i++) {
                DeviceEntity entity = deviceEntityList.get(i);
                String sn = entity.getSn();

                String productNumber = entity.getProductNumber();
                // A product number that matches no case keeps -1 and falls to the default of the
                // second switch, so that device gets no card.
                int type = -1;
                switch (productNumber) {
                    case "S0102":
                        type = 2;
                        break;
                    case "M0101":
                        type = 3;
                        break;
                    case "F0101"://MIA1
                        type = 0;
                        break;
                    case "F0102"://MIA2
                        type = 1;
                        break;
                    default:
                        break;
                }

                // Types 2 and 3 take the yellow image, types 0 and 1 the blue one; the card name
                // is the serial that onPageSelected later passes to changeUIAndData.
                switch (type) {
                    case 3://黄色
                        mCardAdapter.addCardItem(new CardItem(R.drawable.mia_yellow, sn));
                        break;
                    case 2://黄色
                        mCardAdapter.addCardItem(new CardItem(R.drawable.mia_yellow, sn));
                        break;
                    case 1://MIA2 蓝色
                        mCardAdapter.addCardItem(new CardItem(R.drawable.mia_blue, sn));
                        break;
                    case 0://MIA1 蓝色
                        mCardAdapter.addCardItem(new CardItem(R.drawable.mia_blue, sn));
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * 修改显示数据
     *
     * @param entity
     */
    private void changeData(DeviceEntity entity) {
        // A null entity hides every detail view and attaches an empty adapter, which is how an
        // empty device list is shown.
        if (entity != null) {


            // Every view is made visible first; the firmware-update button and the connection
            // views may be hidden again further down.
            mDeviceFirmwareVersion.setVisibility(View.VISIBLE);
            mDeviceMac.setVisibility(View.VISIBLE);
            mDeviceSn.setVisibility(View.VISIBLE);
            mDeviceUpdateTime.setVisibility(View.VISIBLE);
            mDeviceBatteryIcon.setVisibility(View.VISIBLE);
            mDeviceBatteryState.setVisibility(View.VISIBLE);
            mDeviceFirmwareUpdate.setVisibility(View.VISIBLE);
            mDeviceConnectIcon.setVisibility(View.VISIBLE);
            mDeviceConnectState.setVisibility(View.VISIBLE);
            mRemove.setVisibility(View.VISIBLE);
            String firmware = mContext.getResources().getString(R.string.firmware);
            mDeviceFirmwareVersion.setText(firmware + ": " + entity.getHardversion());

            mDeviceMac.setText("MAC: " + entity.getMacaddress());
            mDeviceSn.setText("SN: " + entity.getSn());
            String tipLastSync = mContext.getResources().getString(R.string.tip_last_sync);

            // The stored time is parsed with this local pattern and then reformatted for display,
            // so for example 14:07 comes out as "2:07 PM" in the non-Chinese pattern.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long dd = TimeUtils.string2Millis(entity.getTime(), df);
            String format;
            // A Chinese-language locale gets a year-month-day pattern with the am/pm marker before
            // a 12-hour time; other locales get time first, then month, day and year.
            if (TimeUtils2.getLocalIsZhLanguage()) {
                format = TimeUtils2.format(dd, "yyyy年MM月dd日 aa h:mm");
            } else {
                format = TimeUtils2.format(dd, "h:mm a, MMM dd, yyyy");
            }

            mDeviceUpdateTime.setText(tipLastSync + " " + format);

            // While charging, the panel shows the charging icon and text instead of a percentage.
            if (entity.isCharge()) {
                mDeviceBatteryIcon.setImageResource(R.drawable.icon_battery_charching);
                String charging = mContext.getResources().getString(R.string.action_charging);
                mDeviceBatteryState.setText(charging);
            } else {
                // The percentage is cast to int, so 57.9 shows as "57%", while the icon below is
                // chosen from the unrounded value.
                mDeviceBatteryState.setText((int) entity.getDeviceElectricity() + "%");

                mDeviceBatteryIcon.setImageResource(getBatteryInfo(entity.getDeviceElectricity()));
            }

            // The update button is shown only when VersionUtils.compareWithLong returns true for
            // the current and newest version strings.
            boolean hasUpdate = VersionUtils.compareWithLong(entity.getHardversion(), entity.getNewHardVersionInfo().getNewversion());

            mDeviceFirmwareUpdate.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);


            // "F0101" hides the connection row but keeps its space; "F0102" shows the live
            // Bluetooth state; other product numbers leave the connection views visible with
            // whatever icon and text they last had.
            if (entity.getProductNumber().equalsIgnoreCase("F0101")) {
                mDeviceConnectIcon.setVisibility(View.INVISIBLE);
                mDeviceConnectState.setVisibility(View.INVISIBLE);
            } else if (entity.getProductNumber().equalsIgnoreCase("F0102")) {
                mDeviceConnectIcon.setVisibility(View.VISIBLE);
                mDeviceConnectState.setVisibility(View.VISIBLE);
                // A status of 2 from ClientManager counts as connected here, the same check the
                // firmware-update button uses.
                if (ClientManager.getClient().getConnectStatus(entity.getMacaddress()) == 2) {
                    mDeviceConnectIcon.setImageResource(R.drawable.icon_online_ble);
                    mDeviceConnectState.setText(R.string.connected_upper_first);
                } else {
                    mDeviceConnectIcon.setImageResource(R.drawable.icon_online_ble_no);
                    mDeviceConnectState.setText(R.string.disconnected_upper_first);

                }
            }


        } else {
            mDeviceFirmwareVersion.setVisibility(View.GONE);
            mDeviceMac.setVisibility(View.GONE);
            mDeviceSn.setVisibility(View.GONE);
            mDeviceUpdateTime.setVisibility(View.GONE);
            mDeviceBatteryIcon.setVisibility(View.GONE);
            mDeviceBatteryState.setVisibility(View.GONE);
            mDeviceFirmwareUpdate.setVisibility(View.GONE);
            mDeviceConnectIcon.setVisibility(View.GONE);
            mDeviceConnectState.setVisibility(View.GONE);
            mRemove.setVisibility(View.GONE);
            // A new empty adapter replaces the old one so no earlier cards stay in the pager.
            mCardAdapter = new CardPagerAdapter();
            mViewPager.setAdapter(mCardAdapter);
        }

    }

    /**
     * Resolves a card's serial to its device and refreshes the panel; an unknown serial gives null
     * and hides the panel.
     */
    private void changeUIAndData(String sn) {
        DeviceEntity entitySN = getDeviceBySN(sn);
        changeData(entitySN);
    }

    /**
     * Case-insensitive linear search on serial number, returning the first match or null.
     */
    private DeviceEntity getDeviceBySN(String sn) {
        for (int i = 0; i < deviceEntityList.size(); i++) {
            if (sn.equalsIgnoreCase(deviceEntityList.get(i).getSn())) {
                return deviceEntityList.get(i);
            }
        }
        return null;
    }


    /**
     * Queries the local database asynchronously; the callback replaces deviceEntityList, rebuilds
     * the cards, restores the selected page and fills the panel for it.
     */
    private void getLocalDeviceData() {
        DBUtils.getDeviceForMia(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (deviceEntityList != null) {
                    deviceEntityList.clear();
                }

                // The callback's list becomes the screen's list, so later lookups and the pager
                // index refer to this result.
                deviceEntityList = (List<DeviceEntity>) t;

                if (deviceEntityList != null && !deviceEntityList.isEmpty()) {
                    // The new adapter is filled by addItemData before it is attached, so the pager
                    // receives the whole card set at once.
                    mCardAdapter = new CardPagerAdapter();
                    addItemData();
                    mViewPager.setAdapter(mCardAdapter);

                    // With index 3 saved and two devices loaded, for example, the pager moves to
                    // page 1, the last card.
                    if (mCurrentViePagerIndex >= deviceEntityList.size()) {
                        mViewPager.setCurrentItem(deviceEntityList.size() - 1);
                    } else {
                        mViewPager.setCurrentItem(mCurrentViePagerIndex);
                    }
                    if (deviceEntityList != null && deviceEntityList.size() > 0) {
                        // The panel follows the pager's actual current item rather than
                        // mCurrentViePagerIndex, so it matches the page that is shown.
                        changeData(deviceEntityList.get(mViewPager.getCurrentItem()));
                    } else {
                        changeData(null);
                    }

                } else {
                    changeData(null);
                }
            }
        });
    }

    /**
     * Returns the index of the device whose MAC matches case-insensitively, or -1 when none
     * matches or nothing has loaded yet.
     */
    private int getPositionByMac(String mac) {
        if (deviceEntityList == null) {
            return -1;
        }
        for (int i = 0; i < deviceEntityList.size(); i++) {
            if (mac.equalsIgnoreCase(deviceEntityList.get(i).getMacaddress())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this screen leaves with its own closing animation pair.
        overridePendingTransition(R.anim.close_y_from_bottom_anim, R.anim.close_y_to_top_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        String devices = mContext.getResources().getString(R.string.title_devices);
        IToolbar iToolbar = new BaseTitleRightToolbar(this, devices);
        return iToolbar;
    }


    /**
     * Main-thread delivery is needed because the handler reads the pager and may update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectState(BleStateUpdateListenerEvent state) {

        LogUtils.e(state.toString());
        int updatePosition = getPositionByMac(state.getMac());
        // Only an event for the device whose card is on screen triggers a reload; -1 from
        // getPositionByMac never equals a page index.
        if (updatePosition == mViewPager.getCurrentItem()) {

            // Re-reads the stored row for that MAC asynchronously, copies some of its fields into
            // the in-memory entry, then shows the database row in the panel.
            DataSupport.where("macaddress = ?", deviceEntityList.get(updatePosition).getMacaddress()).findAsync(DeviceEntity.class).listen(new FindMultiCallback() {
                @Override
                public <T> void onFinish(List<T> t) {
                    if (t != null && !t.isEmpty()) {
                        DeviceEntity entityForDB = (DeviceEntity) t.get(0);
                        // Only charge state, hardversion and device timestamp are copied; the
                        // entry's other fields keep their older values until the next full reload.
                        deviceEntityList.get(updatePosition).setCharge(entityForDB.isCharge());
                        deviceEntityList.get(updatePosition).setHardversion(entityForDB.getHardversion());
                        deviceEntityList.get(updatePosition).setDevicetimestamp(entityForDB.getDevicetimestamp());
                        changeData(entityForDB);
                    }
                }
            });
        }


    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devices_list;
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        // Pairs with the unregister in onDestroy and enables the onBleConnectState subscriber.
        EventBus.getDefault().register(this);

        int statusBarColor = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, statusBarColor);
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this activity so its results reach the DeviceContract methods below.
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // An empty adapter is attached first so the pager has one before the asynchronous load
        // finishes.
        mCardAdapter = new CardPagerAdapter();

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Saves the page for later reloads, then maps the card's name, its serial, back to
                // a device to refresh the panel.
                mCurrentViePagerIndex = position;
                changeUIAndData(mCardAdapter.getData().get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        mAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceChooseMiaActivity.class);
            }
        });
        mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal requires a network connection; without one only an alert is shown.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    //显示移除设备确认
                    showLogOutDialog();
                } else {
                    String internet_ = mContext.getResources().getString(R.string.internet_no);
                    AlerterUtils.showDelayLongDismissAlerter(DevicesListActivity.this, internet_);
                }

            }
        });
        mDeviceFirmwareUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceEntityList != null && deviceEntityList.size() > 0) {
                    // The device is taken from the list at the pager's current index.
                    DeviceEntity deviceEntity = deviceEntityList.get(mViewPager.getCurrentItem());

                    // Checks run in order: a status other than 2 shows the not-connected alert, a
                    // battery below 40 shows the low-battery alert, otherwise the update screen
                    // opens with the MAC in the "mac" extra.
                    if (ClientManager.getClient().getConnectStatus(deviceEntity.getMacaddress()) != 2) {
                        //设备未连接
                        String tipMia2CanNotConnect = mContext.getResources().getString(R.string.tip_mia2_can_not_connect);
                        AlerterUtils.showDelayLongDismissAlerter(DevicesListActivity.this, tipMia2CanNotConnect);
                    } else if (deviceEntity.getDeviceElectricity() < 40) {
                        //电量低于40%
                        String firmwareUpdateLowBattery = mContext.getResources().getString(R.string.firmware_update_low_battery);
                        AlerterUtils.showDelayLongDismissAlerter(DevicesListActivity.this, firmwareUpdateLowBattery);
                    } else {
                        //跳转固件
                        Intent intent = new Intent(mContext, FirmWareUpdateActivity.class);
                        intent.putExtra("mac", deviceEntity.getMacaddress());
                        ActivityUtils.startActivity(intent);

                        startAnim();
                    }
                } else {
                    LogUtils.e("设备列表页没有设备");
                }
            }

        });

        // Shows the stored devices right away, then asks the presenter for the list, whose
        // onDeviceList reloads the local data again.
        getLocalDeviceData();
        mPresenter.getDeviceList();
        // Keeps one card on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    @Override
    public void showErrorTip(int code, String content) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check skips unregistering when this instance was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDeviceList(List<DeviceEntity> DeviceEntityList) {
        // After a removal, a refresh event is posted once; the list argument is not used, the
        // screen reloads from the local database instead.
        if (isDeleteAction) {
            EventBus.getDefault().post(new OnRefreshDeviceListEvent());
            isDeleteAction = false;
        }
        getLocalDeviceData();
    }

    @Override
    public void onRemoveDevice(DeviceEntity deviceEntity) {
        // Marks the removal for the next onDeviceList and sets result code 4001 for the screen
        // that started this one.
        isDeleteAction = true;
        setResult(4001);
        //刷新设备列表
        mPresenter.getDeviceList();
        // The success toast depends on the product number; other products get none.
        if (deviceEntity.getProductNumber().equalsIgnoreCase("F0101")) {
            ToastUtils.showLong(R.string.remove_mia1_success);
        } else if (deviceEntity.getProductNumber().equalsIgnoreCase("F0102")) {
            ToastUtils.showLong(R.string.remove_mia2_success);
        }

        LogUtils.e("设备删除：成功:" + deviceEntity.toString());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the list whenever the screen comes back into view, such as after the
        // add-device or firmware-update screens it starts.
        mPresenter.getDeviceList();
    }

    /**
     * Builds the removal confirmation sheet; its confirm action dismisses the sheet and asks the
     * presenter to remove the device on the current page.
     */
    private void showLogOutDialog() {
        String s = mContext.getResources().getString(R.string.tip_remove_mia);
        String cancel = mContext.getResources().getString(R.string.cancel_upper_first);
        String desc2 = mContext.getResources().getString(R.string.remove_upper_first);
        sheetDialog = TipBottomSheetDialogUtils.getSheetDialog(mContext, s, cancel, desc2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
                // The device is read at confirmation time, so it is whichever card is current when
                // the button is pressed.
                DeviceEntity deviceEntity1 = deviceEntityList.get(mViewPager.getCurrentItem());
                mPresenter.removeDevice(deviceEntity1);
            }
        });
        sheetDialog.show();
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    /**
     * Maps a battery level to an icon in bands: below 10 empty, then 10 to 19, 20 to 39, 40 to 59,
     * 60 to 79, and 80 or more full; for example 45 gives icon_battery_60.
     */
    private int getBatteryInfo(double state) {
        int resId = 0;
        if (state < 10) {
            resId = R.drawable.icon_battery_no;
        } else if (state >= 10 && state < 20) {
            resId = R.drawable.icon_battery_20;
        } else if (state >= 20 && state < 40) {
            resId = R.drawable.icon_battery_40;
        } else if (state >= 40 && state < 60) {
            resId = R.drawable.icon_battery_60;
        } else if (state >= 60 && state < 80) {
            resId = R.drawable.icon_battery_80;
        } else if (state >= 80) {
            resId = R.drawable.icon_battery_100;
        }
        return resId;
    }

}
