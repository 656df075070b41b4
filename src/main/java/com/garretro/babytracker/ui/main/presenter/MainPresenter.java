/*
 * Fetches the device list from the server and caches it in the LitePal database. Every path that
 * completes shows the view the cached devices whose ProductNumber is F0102; a failed request falls
 * back to whatever is already cached. It also shows a pending app upgrade stored in Hawk. When the
 * cached user config has system reminders off, it turns them on at the server and then in local
 * storage. Network results are observed on the Android main thread, and each view call is skipped
 * while mView is null.
 */
package com.garretro.babytracker.ui.main.presenter;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportListSubscriber;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.ui.main.contract.MainActivityContract;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.request.GetDeviceList;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.DeviceListResult;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class MainPresenter extends BasePresenter<MainActivityContract> {
    /**
     * Holds the last server list after MAC normalization; it is assigned only in getDeviceList's
     * success path when the list is non-empty, and stays null until then.
     */
    List<DeviceEntity> deviceEntityList;

    /**
     * Queries the cached DeviceEntity rows asynchronously, keeping only ProductNumber F0102, so
     * the view always receives database contents rather than the raw server response.
     */
    private void getLocalDeviceData() {
        //默认只展示F0102设备
        DataSupport.where("ProductNumber = ?", "F0102").findAsync(DeviceEntity.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (mView != null) {
                    mView.onDeviceListResult((List<DeviceEntity>) t);
                }
            }
        });
    }


    /**
     * Gives the view the upgrade info cached under APP_UPGRADE_INFO only when HawkUtils reports
     * that a newer version can be installed.
     */
    public void checkNewestAppVersionInfo() {
        if (mView == null)
            return;
        if (HawkUtils.getNewestAppVersionCanUpgrade(mContext)) {
            // Hawk returns the null default when the key is absent, so onAppUpgrade can receive
            // null even after the check passed.
            AppConfigResult.AppVersionInfoBean bean = Hawk.get("APP_UPGRADE_INFO", null);
            mView.onAppUpgrade(bean);
        }
    }

    public void getDeviceList() {
        IO.getInstance().execute(DeviceService.class).getDevicesListData(new GetDeviceList("get")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportListSubscriber<DeviceListResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        if (mView != null) {
                            mView.showErrorTip(code, msg);
                        }
                        getLocalDeviceData();
                    }

                    @Override
                    public void _onSuccess(final DeviceListResult deviceListResult) {

                        // The whole DeviceEntity table is cleared before the response is
                        // inspected, so a null or empty server list leaves no cached devices to
                        // show.
                        DataSupport.deleteAllAsync(DeviceEntity.class).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                if (deviceListResult.getData() != null && !deviceListResult.getData().isEmpty()) {
                                    List<DeviceEntity> deviceEntities = new ArrayList<>();
                                    for (int i = 0; i < deviceListResult.getData().size(); i++) {
                                        DeviceEntity deviceEntity = deviceListResult.getData().get(i);
                                        String macAddress = deviceEntity.getMacaddress();
                                        // Dots are checked first, so "AA.BB.CC.DD.EE.FF" becomes
                                        // "AA:BB:CC:DD:EE:FF"; dashes are replaced only when no
                                        // dot is present, and colon-separated addresses pass
                                        // through unchanged. The dot is escaped because replaceAll
                                        // takes a regex.
                                        if (macAddress.contains(".")) {
                                            macAddress = macAddress.replaceAll("\\.", ":");
                                        } else if (macAddress.contains("-")) {
                                            macAddress = macAddress.replaceAll("-", ":");
                                        }
                                        deviceEntity.setMacaddress(macAddress);
                                        deviceEntity.setNewHardVersionInfo(deviceEntity.getNewHardVersionInfo());
                                        deviceEntities.add(deviceEntity);
                                    }
                                    deviceEntityList = deviceEntities;
                                    // The reload waits for the save callback, whatever its success
                                    // flag, so it reads the freshly written rows rather than the
                                    // emptied table.
                                    DataSupport.saveAllAsync(deviceEntities).listen(new SaveCallback() {
                                        @Override
                                        public void onFinish(boolean success) {
                                            getLocalDeviceData();
                                        }
                                    });
                                } else {
                                    getLocalDeviceData();
                                }
                            }
                        });

                    }
                });
    }


    /**
     * Returns early unless a UserConfigResult is cached under USER_CONFIG; no request is sent when
     * reminders are already on (value 1).
     */
    public void updateUserConfig() {
        UserConfigResult userConfigResult = (UserConfigResult) Hawk.get("USER_CONFIG");
        if (userConfigResult == null) {
            return;
        }
        //系统通知开关未开启时，打开并同步到服务器
        if (userConfigResult.getIsSystemRemind() != 1) {
            // Every other setting is copied from the cached config, so only the reminder switch
            // changes on the server.
            UserConfigUpdateRequest userConfigRequest = new UserConfigUpdateRequest();
            userConfigRequest.setInterval(userConfigResult.getInterval());
            userConfigRequest.setIsSystemRemind(1);
            userConfigRequest.setLanguage(userConfigResult.getLanguage());
            userConfigRequest.setLocation(userConfigResult.getLocation());
            userConfigRequest.setUnithabit(userConfigResult.getUnithabit());
            userConfigRequest.setVoiceLanguage(userConfigResult.getVoiceLanguage());
            IO.getInstance().execute(AppApi.class).updateUserConfigData(userConfigRequest).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SupportSubscriber<CommonResult>() {
                        @Override
                        public void _onError(int code, String msg) {
                            if (mView != null) {
                                mView.showErrorTip(code, msg);
                            }
                        }

                        @Override
                        public void _onSuccess(CommonResult commonResult) {
                            // Local storage changes only after the server accepts the update; on
                            // error the cached flag stays off, so a later call sends the request
                            // again.
                            HawkUtils.updateUserConfigNotification(userConfigRequest.getIsSystemRemind());
                        }
                    });
        }
    }
}
