/*
 * Drives the baby list screen: switching the current baby on the server, refreshing the app
 * config, room temperature and baby list together, storing them locally, and then reloading the
 * bound device list. switchBaby starts that chain. On success it calls getAppDataSimultaneously,
 * whose completion calls updateLocalData, which in turn calls getDeviceList. Server results go to
 * LitePal tables and Hawk keys. Every view callback first checks mView for null, because the view
 * may detach before a request finishes.
 */
package com.garretro.babytracker.ui.baby.presenter;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportListSubscriber;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.api.CareApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.BabyIdRequest;
import com.garretro.babytracker.request.BabySwitchRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.babytracker.ui.baby.contract.BabyListContract;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.request.GetDeviceList;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.result.DeviceListResult;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 功能：baby列表
 */
public class BabyListPresenter extends BasePresenter<BabyListContract> {
    /**
     * 获取 获取温湿度、用户的喜好的食物、baby list
     * @param babyId babyId
     */
    private void getAppDataSimultaneously(String babyId) {
        // Merges three independent requests, so their results reach the main thread in whatever
        // order they finish, and onNext tells them apart by type. onComplete fires only after all
        // three have completed. An error in any one of them ends the stream through onError, so in
        // that case no local refresh and no device reload happen.
        Observable.merge(IO.getInstance().execute(AppApi.class).getAppConfigData(
                new BabyHandTypeRequest("getAppConfig",babyId)),
                IO.getInstance().execute(CareApi.class).getCareTemperatureData(
                        new BabyIdRequest(babyId)),
                IO.getInstance().execute(UserApi.class).getBabyList(
                        new GetBabyListRequest("get"))
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {
                        // The whole config object is cached in Hawk under APP_CONFIG, and its food
                        // list is copied into UserFood rows tagged with this baby id.
                        if (result instanceof AppConfigResult) {
                            AppConfigResult appConfigResult = (AppConfigResult) result;
                            Hawk.put("APP_CONFIG", appConfigResult);

                            final List<String> list = appConfigResult.getFood();
                            final List<UserFood> saveDataList = new ArrayList<>();
                            // With a null or empty food list nothing is deleted, so the baby's
                            // previously stored foods stay in place.
                            if (list != null && !list.isEmpty()) {
                                for (String food : list) {
                                    UserFood userFood = new UserFood();
                                    userFood.setBabyId(babyId);
                                    userFood.setFood(food);
                                    saveDataList.add(userFood);
                                }
                                // 异步存入本地
                                DBUtils.deleteAllUserFoodByAddBabyId(babyId, new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        DataSupport.saveAllAsync(saveDataList).listen( success ->{
                                        });
                                    }
                                });

                            }

                        } else if (result instanceof CareTemperatureEntity) {//室内温湿度
                            CareTemperatureEntity careTemperatureEntity = (CareTemperatureEntity) result;
                            // The response carries no baby id of its own, so it is tagged with the
                            // switched baby's id before being stored as the current room's
                            // temperature device data.
                            careTemperatureEntity.setBabyId(babyId);
                            HawkUtils.setCurrentRoomBindTemperatureDevice(careTemperatureEntity);
                        } else if (result instanceof BabyListResult) {
                            BabyListResult babyListResult = (BabyListResult) result;
                            // 保存到本地
                            saveToLocal(babyListResult.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The waiting indicator is dismissed only here or in updateLocalData. The
                        // error tip uses a fixed code 2000 and a fixed message rather than details
                        // from the throwable.
                        if(mView==null){
                            return;
                        }
                        mView.showErrorTip(2000, "\u51fa\u9519");
                        mView.dismissWaiting();

                    }

                    @Override
                    public void onComplete() {
                        // Reached only when all three merged requests succeed.
                        updateLocalData(babyId);
                    }
                });
    }

    /**
     * 切换baby成功后把相关数据更新，返回刷新界面
     * @param babyId babyId
     */
    private void updateLocalData(String babyId) {
        // Dismisses the indicator shown by switchBaby before getDeviceList shows its own. It
        // reports the id passed into switchBaby rather than one read back from the saved list.
        if (null != mView) {
            mView.dismissWaiting();
            mView.onSwitchBabySuccess(babyId);
        }
        //切换完，再刷新一次设备列表
        getDeviceList();
    }

    /**
     * 保存baby列表到本地
     * @param data 后台返回baby list
     */
    private void saveToLocal(List<BabyEntity> data) {

        // Runs synchronously on the main thread, because it is called from onNext. All stored
        // babies are cleared first, so a null or empty list leaves the table empty and leaves the
        // current baby in Hawk unchanged.
        DataSupport.deleteAll(BabyEntity.class);

        if (data == null || data.isEmpty()) {
            return;
        }

        int size = data.size();
        for (int i = 0; i < size; i++) {
            BabyEntity babyIcon = data.get(i);
            List<CaregiverEntity> caregiverlist = babyIcon.getCaregiverlist();
            if (caregiverlist != null) {

                // Caregivers are replaced per baby, and only for babies whose list is non-null; a
                // baby with a null list keeps its old caregiver rows. Each caregiver is tagged
                // with its baby's id before saving, so later lookups by babyid find it.
                DataSupport.deleteAll(CaregiverEntity.class,"babyid = ?",babyIcon.getBabyid());

                int size1 = caregiverlist.size();
                for (int j = 0; j < size1; j++) {
                    CaregiverEntity caregiverEntity = caregiverlist.get(j);
                    caregiverEntity.setBabyId(babyIcon.getBabyid());
                    caregiverEntity.save();
                }
            }
        }
        // Babies are saved in one call, after all their caregivers.
        DataSupport.saveAll(data);
        for (int j = 0; j < data.size(); j++) {
            BabyEntity entity = data.get(j);
            // Only the first baby flagged isCurr is stored as current, together with its day-care
            // binding state. If no baby is flagged, the Hawk values keep the earlier baby.
            if (entity.isCurr) {//如果是已经切换成功了的
                //同步到现成因为但前切换baby
                CommonHawkUtils.setCurrentBabyEntity(entity);
                HawkUtils.setCurrentBabyBindThirdPartyChildCareState(entity.isBindDayCare());
                break;
            }
        }
    }

    /**
     * 获取baby绑定的设备
     */
    public void getDeviceList() {
        // Also called at the end of a baby switch, so the indicator may be shown again right after
        // updateLocalData dismissed it.
        if (null != mView) {
            mView.showWaiting();
        }
        IO.getInstance().execute(DeviceService.class)
                .getDevicesListData(new GetDeviceList("get")).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SupportListSubscriber<DeviceListResult>() {
                    @Override
                    public void _onError(int errorCode, String msg) {
                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.showErrorTip(errorCode, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(final DeviceListResult deviceListResult) {

                        // The device table is fully cleared before the new rows are saved, so
                        // devices removed on the server also disappear locally.
                        DataSupport.deleteAllAsync(DeviceEntity.class).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                List<DeviceEntity> saveDevice = new ArrayList<>();
                                if (deviceListResult.getData() != null && !deviceListResult.getData().isEmpty()) {
                                    for (int i = 0; i < deviceListResult.getData().size(); i++) {
                                        DeviceEntity info = deviceListResult.getData().get(i);
                                        String newMac = info.getMacaddress();

                                        // Only one separator kind is rewritten. For example,
                                        // AA.BB.CC becomes AA:BB:CC and AA-BB-CC becomes AA:BB:CC,
                                        // but an address that contains a dot keeps any dashes it
                                        // has.
                                        if (newMac.contains(".")) {
                                            newMac = newMac.replaceAll("\\.", ":");
                                        }else if (newMac.contains("-")){
                                            newMac = newMac.replaceAll("-", ":");
                                        }

                                        info.setMacaddress(newMac);
                                        info.setNewHardVersionInfo(info.getNewHardVersionInfo());

                                        saveDevice.add(info);
                                    }
                                }

                                // An empty list is still saved. The view receives the server list
                                // whether or not the save succeeds, and its entries are the same
                                // objects with normalized addresses.
                                DataSupport.saveAllAsync(saveDevice).listen(new SaveCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        if (null != mView) {
                                            mView.dismissWaiting();
                                            mView.onDeviceList(deviceListResult.getData());
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    public void getLocalDeviceList(){
        // Reads devices from the local table without any request, so it shows whatever the last
        // getDeviceList stored. The results are cast unchecked to DeviceEntity.
        DBUtils.getDeviceForMia(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> allAsyncData) {
                if (null != mView) {
                    mView.onDeviceList((List<DeviceEntity>) allAsyncData);
                }
            }
        });
    }

    /**
     * 切换baby
     * @param babyId baby id
     */
    public void switchBaby(final String babyId) {
        // The indicator shown here stays up across the follow-up requests and is dismissed by
        // their error handlers or by updateLocalData.
        if (null != mView) {
            mView.showWaiting();
        }

        BabySwitchRequest babySwitchRequest = new BabySwitchRequest();
        babySwitchRequest.setSwitchBabyid(babyId);

        IO.getInstance().execute(BabyApi.class)
                .switchBaby(babySwitchRequest).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int errorCode, String msg) {
                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.showErrorTip(errorCode, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult commonResult) {
                        // 修改成功后，要重新获取一下配置信息
                        // 还有一些温湿度建议
                        // 用户的喜好食物
                        getAppDataSimultaneously(babyId);
                    }
                });
    }


}
