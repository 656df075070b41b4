/*
 * Scans for Bluetooth LE devices whose advertised name starts with "mia2-", lists them newest
 * first, and passes a tapped device to the presenter for binding. The presenter's result then
 * leads to a success, failure or firmware-update screen. initView builds the list, wires
 * pull-to-refresh and starts the first scan. The scan callback inserts each matching device at the
 * head of bleDevicesList, the same list the adapter displays, and hideShow switches from the
 * scanning GIF to the list. The presenter answers through onBindSuccess, onBindFailed and
 * showErrorTip. On success, an asynchronous LitePal lookup of the stored DeviceEntity by MAC
 * decides whether a firmware update comes before the success page.
 */
package com.garretro.blesync.ui.activity.bind.mia2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.blesync.R;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.ble.BleItemDevice;
import com.garretro.blesync.ui.FirmWareUpdateActivity;
import com.garretro.blesync.ui.activity.bind.DeviceBindFailedActivity;
import com.garretro.blesync.ui.activity.bind.DeviceBindSuccessActivity;
import com.garretro.blesync.ui.activity.bind.DeviceChooseMiaActivity;
import com.garretro.blesync.ui.activity.bind.DeviceTurnOnActivity;
import com.garretro.blesync.ui.adapter.BleItemAdapter;
import com.garretro.blesync.ui.contract.BindMia2Contract;
import com.garretro.blesync.ui.presenter.BindMia2Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class DeviceBleScanActivity extends BaseActivity<BindMia2Presenter>
        implements BaseQuickAdapter.OnItemChildClickListener, BindMia2Contract {
    private View mChildView;
    private ImageView mGif;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView sheetLeft;
    private ImageView sheetRight;
    private LinearLayout mContainer;
    private LinearLayoutManager mLinearLayoutManager;
    private BleItemAdapter mBleItemAdapter;
    private SupportTextView mTitleView;
    /**
     * The adapter holds this same list instance, so every clear or insert here must be followed by
     * the matching adapter notify call for the rows to stay in step.
     */
    private List<BleItemDevice> bleDevicesList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    /**
     * Applies the exit animation on every finish, including the back action in initClick and the
     * call in onBindFailed.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(
                com.cybetor.common.R.anim.open_activity_to_x_from100np_to0_anim,
                com.cybetor.common.R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int def = mContext.getResources().getColor(com.cybetor.common.R.color
                .color_ff365187);
        BarUtils.setStatusBarColor(mActivity, def);
    }

    /**
     * Registers this activity as the view the presenter calls back into with onBindSuccess,
     * onBindFailed, showErrorTip and the waiting methods.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(
                this,
                mContext.getResources().getString(R.string.connect_to_mia));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        int def = mContext.getResources().getColor(com.cybetor.common.R.color
                .color_ff365187);
        BarUtils.setStatusBarColor(mActivity, def);
        // Must be created before the adapter at construction below, because the adapter is handed
        // this reference rather than a copy.
        bleDevicesList = new ArrayList<>();
        mContainer = findViewById(R.id.activity_bind_container);
        sheetLeft = findViewById(
                R.id.sheet_action_left);
        sheetRight = findViewById(
                R.id.sheet_action_right);
        mTitleView=findViewById(R.id.guide_detail);
        // Only the left sheet action is used; it closes the screen.
        sheetRight.setVisibility(View.GONE);
        // The GIF, refresh layout and recycler view live in this inflated child layout, so they
        // are looked up on mChildView rather than on the activity.
        mChildView = View.inflate(
                mContext, R.layout.layout_recycler_view, null);
        mContainer.addView(mChildView);
        mGif=mChildView.findViewById(R.id.m_gif);
        GlideUtils.loadGif(mContext
                ,"file:///android_asset/gif_ble_scan.gif"
                ,mGif);
        mRefreshLayout = mChildView.findViewById(
                R.id.m_refresh_layout);
        mRecyclerView = mChildView.findViewById(
                R.id.m_recyclerView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels the running scan before clearing, so late callbacks from the old scan
                // cannot add rows to the emptied list, then resets the title, shows the GIF again
                // and starts a fresh scan.
                com.clj.fastble.BleManager.getInstance().cancelScan();
                bleDevicesList.clear();
                mTitleView.setText(R.string.mia2_scanning);
                mBleItemAdapter.notifyDataSetChanged();
                hideShow(false);
                scanBleDevice();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(
                mContext, LinearLayoutManager.VERTICAL, false);
        mBleItemAdapter = new BleItemAdapter(mContext, bleDevicesList);
        mBleItemAdapter.setOnItemChildClickListener(
                this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mBleItemAdapter.bindToRecyclerView(mRecyclerView);
        // Starts with the GIF visible and the list hidden until the first matching device appears.
        hideShow(false);
        initClick();
        mTitleView.setText(R.string.mia2_scanning);
        scanBleDevice();
    }

    /**
     * Given true, hides the GIF and shows the refresh list; given false, does the reverse. Each
     * view changes only when it is in the opposite state, so a view set to INVISIBLE is left
     * untouched.
     */
    private void hideShow(boolean show){
        if (mGif.getVisibility()==(show?View.VISIBLE:View.GONE)) {
            mGif.setVisibility(show?View.GONE:View.VISIBLE);
        }
        if (mRefreshLayout.getVisibility()==(show? View
                .GONE:View
                .VISIBLE)) {
            mRefreshLayout.setVisibility(show? View
                    .VISIBLE:View
                    .GONE);
        }
    }
    public void initClick() {
        sheetLeft.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Stops scanning before any bind attempt. A tap needs network access and a signal of at least
     * -60 dBm: -72 shows the move-closer toast, while -60 or -55 goes on to connect.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View
            view, int position) {
        com.clj.fastble.BleManager.getInstance().cancelScan();
        if (!NetUtils.isNetworkAvailable(mContext)) {
            AlerterUtils.showDelayLongDismissAlerter(this, mContext
                    .getResources()
                    .getString(R.string.internet_no));
            return;
        }
        LogUtils.e(
                (Object) (mBleItemAdapter.getData().get(position))
                        .toString());
        if (mBleItemAdapter.getData().get(position).getRssi()
                < -60) {
            ToastUtils.showLong(R.string
                    .mia2_close_phone);
        } else {
            connect(mBleItemAdapter.getData().get(position));
        }
    }

    /**
     * Passes the MAC and the rewritten "mia-" display name built in the scan callback.
     */
    public void connect(BleItemDevice device) {
        mPresenter.bind(device.getMac(),device.getDeviceName());
    }

    /**
     * Each scan reapplies a 30 000 ms timeout rule before starting, and results arrive through the
     * callback below.
     */
    private void scanBleDevice() {
        bleDevicesList.clear();
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(30 * 1000L)     //设置扫描持续时间，单位毫秒
                .build();
        com.clj.fastble.BleManager.getInstance().initScanRule(scanRuleConfig);
        com.clj.fastble.BleManager.getInstance().scan(
                new BleScanCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                    }

                    @Override
                    public void onScanning(
                            com.clj.fastble.data.BleDevice
                                    bleDevice) {
                        // The first scan result of any kind ends the pull-to-refresh spinner, even
                        // if that device is later skipped.
                        if (mRefreshLayout.isRefreshing()){
                            mRefreshLayout.setRefreshing(false);
                        }
                        String mBleName = bleDevice.getName();
                        // Devices that advertise no name are ignored.
                        if (TextUtils.isEmpty(mBleName)) {
                            return;
                        }
                        // Only names with the "mia2-" prefix are listed; the title changes and the
                        // list replaces the GIF on the first match.
                        if (mBleName.startsWith("mia2-")) {
                            mTitleView.setText(R.string.mia2_setting_up);
                            hideShow(true);
                            LogUtils.e(bleDevice.getName());
                            BleItemDevice device = new BleItemDevice(
                                    bleDevice.getDevice());
                            // The last character of the advertised name sets the bind status:
                            // "mia2-xyz1" gives 1, and any other ending gives 0.
                            if (mBleName.substring(mBleName.length()-1).equals("1")){
                                device.setBindStatus(1);
                            }else{
                                device.setBindStatus(0);
                            }
                            // The stored name is rebuilt as "mia-" plus the trimmed advertised
                            // name. The adapter's title logic and the bind call both see this
                            // rewritten name, not the raw one.
                            device.setDevice(bleDevice.getDevice());
                            device.setRssi(bleDevice.getRssi());
                            //修改名字
                            device.setDeviceName(String.format(
                                    "mia-%s",com.inuker.bluetooth.library.utils.ByteUtils
                                            .trimDeviceName(mBleName)));
                            device.setScanRecord(bleDevice.getScanRecord());
                            device.setTimestampNanos(bleDevice.getTimestampNanos());
                            // Each report adds a new row at index 0 without checking earlier rows,
                            // so the newest result is always on top.
                            bleDevicesList.add(0, device);
                            // Notifies position 0 to match the head insert, and scrolls so the
                            // newest device stays visible.
                            mBleItemAdapter.notifyItemInserted(0);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    // Nothing happens when the 30 s timeout ends; the list stays as it is until
                    // the user pulls to refresh.
                    @Override
                    public void onScanFinished(List < com.clj.fastble.data.BleDevice>
                    scanResultList) {
                    }
                });
    }

    @Override
    public void onBindSuccess(String macAddress) {
        // Disables pull-to-refresh so no new scan can start once a device is bound.
        mRefreshLayout.setEnabled(false);
        mTitleView.setText(R.string.mia2_connect_ble_success);
        DataSupport.where
                ("macaddress = ?",
                        macAddress)
                .findAsync(
                        DeviceEntity.class).listen(
                        new FindMultiCallback() {
                            @Override
                            public <T > void onFinish(List <T> list) {
                                // No stored record for this MAC goes straight to the success page.
                                if (list == null || list.isEmpty()) {
                                    jump();
                                    return;
                                }
                                DeviceEntity entities =
                                        (DeviceEntity) list
                                                .get(0);
                                // Only a new hardware version status of 1 or 2 leads to the
                                // firmware update screen. A null version info or any other status
                                // goes to the success page.
                                if (entities.getNewHardVersionInfo() == null) {
                                    jump();
                                } else if (entities.getNewHardVersionInfo().getStatus() ==
                                        2
                                        || entities.getNewHardVersionInfo()
                                        .getStatus() ==
                                        1
                                ) {
                                    Intent intent = new Intent(
                                            DeviceBleScanActivity.this,
                                            FirmWareUpdateActivity.class);
                                    intent.putExtra(
                                            "mac", entities.getMacaddress());
                                    intent.putExtra(
                                            "isUpgradeSuccessGoBindSuccessPage",
                                            true);
                                    // After opening the update screen, finishes the choose, scan
                                    // and turn-on activities, so they are removed from the back
                                    // stack.
                                    ActivityUtils.startActivity(intent);
                                    startAnim();
                                    // 关闭选择mia的Activity
                                    ActivityUtils.finishActivity(
                                            DeviceChooseMiaActivity
                                                    .class);
                                    // 关闭查询mia的Activity
                                    ActivityUtils.finishActivity(
                                            DeviceBleScanActivity
                                                    .class);
                                    // 关闭mia2的引导Activity
                                    ActivityUtils.finishActivity(
                                            DeviceTurnOnActivity
                                                    .class);
                                } else {
                                    jump();
                                }
                            }
                        });
    }

    /**
     * Opens the success page with product number "F0102". Unlike the update branch, this activity
     * is not finished here.
     */
    private void jump() {
        Intent intent = new Intent(
                DeviceBleScanActivity.this,
                DeviceBindSuccessActivity.class);
        intent.putExtra(
                "mProductNumber",
                "F0102");
        ActivityUtils.startActivity(intent);
        startAnim();
    }

    /**
     * Only changes the title to the failure text. The code and message are not used, and the list
     * and refresh state are left unchanged.
     */
    @Override
    public void showErrorTip(int code, String msg) {
        mTitleView.setText(R
                .string.mia2_connect_ble_fail);
    }

    /**
     * Opens the failure page with the same product number and closes this screen.
     */
    @Override
    public void onBindFailed(String macAddress) {
        Intent intent = new Intent(
                mContext,
                DeviceBindFailedActivity.class);
        intent.putExtra(
                "mProductNumber",
                "F0102");
        ActivityUtils.startActivity(intent);
        startAnim();
        finish();
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    /**
     * Cancels scanning whenever the activity stops. scanBleDevice is called only from initView and
     * the refresh listener, so coming back to the screen does not restart a scan.
     */
    @Override
    protected void onStop() {
        super.onStop();
        com.clj.fastble.BleManager.getInstance().cancelScan();
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }
}
