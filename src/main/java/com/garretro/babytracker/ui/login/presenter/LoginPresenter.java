/*
 * Logs a user in and then fills local storage before telling the view that login is complete. The
 * steps run in sequence, each one starting from the success callback of the one before. First
 * comes the login call, then the baby list, then five parallel requests merged into one stream.
 * Results go into Hawk keys and LitePal tables that the rest of the app reads, such as the token,
 * the current baby, the configs, the food list and the user entity. The waiting indicator stays up
 * across the whole chain and is dismissed only at its end or at the first failure.
 */
package com.garretro.babytracker.ui.login.presenter;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.http.io.TokenEntity;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.api.CareApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.BabyIdRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.babytracker.ui.login.contract.LoginContract;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.HawkUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class LoginPresenter extends BasePresenter<LoginContract> {
    /**
     * Entry point of the chain; nothing is dismissed on success here because later steps are still
     * pending.
     */
    public void login(final LoginRequest loginRequest) {
        if (mView != null) {
            mView.showWaiting();
        }
        IO.getInstance().execute(UserApi.class)
                .login(loginRequest)
                .subscribeOn(Schedulers.io())//网络请求需要在IO线程调起来
                .observeOn(AndroidSchedulers.mainThread())//结果回调要在主线程中做
                .subscribe(new SupportSubscriber<TokenEntity>() {
                    @Override
                    public void _onError(int code, String msg) {
                        if (mView != null) {
                            // A failed login stops the chain, so no token, baby list or config is
                            // written.
                            mView.showErrorTip(code, msg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(TokenEntity entity) {
                        // The token is stored before any later request is built, so the baby-list
                        // and config calls that follow can use it.
                        TokenManager.updateLocalToken(entity);
                        HawkUtils.setLastUserName(loginRequest.getUserName());
                        // The baby list must be saved before the config requests start, because
                        // getAppDataSimultaneously reads the current baby id from CommonHawkUtils.
                        getBabyList();
                    }
                });
    }

    /**
     * Second step of the chain; on failure it reports the server code and message and ends the
     * flow, and the token stored before it is kept.
     */
    private void getBabyList() {
        IO.getInstance().execute(UserApi.class)
                .getBabyList(new GetBabyListRequest("get"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<BabyListResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        if (mView != null) {
                            mView.showErrorTip(code, msg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(BabyListResult entity) {
                        // A null data list still reaches saveToLocal, which then clears every
                        // stored baby and returns.
                        saveToLocal(entity.getData());
                        getAppDataSimultaneously();
                    }
                });
    }

    /**
     * Starts the user-config, app-config, care-temperature, user-info and baby-list requests at
     * once and handles each response as it arrives, in whatever order they finish.
     */
    private void getAppDataSimultaneously() {
        // Read once and captured, so every request and every handler below uses the same baby id
        // even if the stored value changes meanwhile.
        final String currentBabyId = CommonHawkUtils.getBabyId();
        //这里需要同时请求的接口
        @SuppressWarnings("all")
        Observable[] observableSources = new Observable[]{
                //获取单位列表和公式设置
                IO.getInstance().execute(AppApi.class).getUserConfigData(new GetRequest()),
                //获取app配置
                IO.getInstance().execute(AppApi.class).getAppConfigData(new BabyHandTypeRequest("getAppConfig", currentBabyId)),
                //获取看护仪绑定状态
                IO.getInstance().execute(CareApi.class).getCareTemperatureData(new BabyIdRequest(currentBabyId)),
                //获取用户信息
                IO.getInstance().execute(UserApi.class).getUserInfo(),
                //获取baby列表
                IO.getInstance().execute(UserApi.class).getBabyList(new GetBabyListRequest("get"))
        };
        //合并,回调一次  要总处理的方法
        Observable.mergeArray(observableSources)
                //网络请求需要在IO线程调起来
                .subscribeOn(Schedulers.io())//Schedulers.io()

                //结果回调要在主线程中做
                .observeOn(AndroidSchedulers.mainThread())//AndroidSchedulers.mainThread()
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // mergeArray passes each response on as its own event, so the branches below
                    // pick the handler by runtime type; the BabyListResult from the fifth request
                    // matches none of them and has no effect here.
                    @Override
                    public void onNext(Object o) { //多次回调
                        if (o instanceof UserConfigResult) {
                            Hawk.put("USER_CONFIG", ((UserConfigResult) o));
                        } else if (o instanceof AppConfigResult) {
                            AppConfigResult appConfigResult = (AppConfigResult) o;
                            Hawk.put("APP_CONFIG", appConfigResult);
                            HawkUtils.setNewestAppVersion(appConfigResult.getAppVersionInfo());

                            // A null or empty food list skips the block, so food rows already
                            // saved for this baby stay as they are.
                            List<String> foodList = appConfigResult.getFood();
                            final List<UserFood> userFoods = new ArrayList<>();
                            if (foodList != null && !foodList.isEmpty()) {
                                for (String s : foodList) {
                                    UserFood userFood = new UserFood();
                                    userFood.setBabyId(currentBabyId);
                                    userFood.setFood(s);
                                    userFoods.add(userFood);
                                }
                                // The insert is started inside the delete callback so it runs only
                                // after the old rows for this baby are gone; starting both at once
                                // could let the delete remove the new rows.
                                DBUtils.deleteAllUserFoodByAddBabyId(currentBabyId, new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        DataSupport.saveAllAsync(userFoods).listen(success -> {
                                        });
                                    }
                                });
                            }

                        } else if (o instanceof CareTemperatureEntity) {
                            CareTemperatureEntity entity = ((CareTemperatureEntity) o);
                            // The response does not carry the baby id itself, so it is tagged with
                            // the id these requests were made for.
                            entity.setBabyId(currentBabyId);
                            HawkUtils.setCurrentRoomBindTemperatureDevice(entity);
                        } else if (o instanceof UserEntity) {
                            Hawk.put("BaseKey_UserEntity", ((UserEntity) o));
                            UserEntity userEntity = (UserEntity) o;
                            // onJump is called only when the server sets a non-empty jump value,
                            // and it can fire before onLoginComplete because onComplete comes
                            // later.
                            if (mView != null && !TextUtils.isEmpty(userEntity.getJump())) {
                                mView.onJump(userEntity);
                            }
                        }
                    }

                    // With mergeArray the first failing source ends the whole stream. Values
                    // already stored by earlier onNext calls stay, onComplete never runs, and the
                    // view gets the fixed code 2000 instead of a server code.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showErrorTip(2000, "出错");
                            mView.dismissWaiting();
                        }
                    }

                    // Runs once, only after all five sources have completed.
                    @Override
                    public void onComplete() {
                        //最后要做的工作, 这里可以做微量的UI更改，防卡顿
                        //仍然要注意回调中的回调请使用其他子线程或者调用handle来实现。防卡顿
                        onGetSuccess();
                    }
                });
    }

    private void onGetSuccess() {
        if (mView != null) {
            mView.onLoginComplete();
            mView.dismissWaiting();
        }
    }

    /**
     * Replaces the stored babies and their caregivers with the server list, then marks the current
     * baby.
     */
    private void saveToLocal(List<BabyEntity> list) {
        // Runs before the empty check, so an empty or null list leaves no babies stored at all.
        DataSupport.deleteAll(BabyEntity.class);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            BabyEntity entity = list.get(i);
            List<CaregiverEntity> childList = entity.getCaregiverlist();
            // A baby with a null caregiver list keeps whatever caregiver rows it already had,
            // because the delete below is skipped for it.
            if (childList == null) {
                continue;
            }
            // Caregivers are replaced per baby, so rows that belong to babies missing from this
            // list are not touched.
            DataSupport.deleteAll(CaregiverEntity.class, "babyid = ?", entity.getBabyid());
            for (int j = 0; j < childList.size(); j++) {
                CaregiverEntity caregiverEntity = childList.get(j);
                // Each caregiver gets its baby's id before saving, so it can later be queried by
                // the same "babyid = ?" condition.
                caregiverEntity.setBabyId(entity.getBabyid());
                caregiverEntity.save();
            }

        }
        DataSupport.saveAll(list);
        // The first baby with isCurr set wins. For babies A (false), B (true) and C (true), B is
        // stored as current and the loop stops. If none is set, the stored current baby is left as
        // it was.
        for (int i = 0; i < list.size(); i++) {
            BabyEntity entity = list.get(i);
            if (entity.isCurr) {
                CommonHawkUtils.setCurrentBabyEntity(entity);
                HawkUtils.setCurrentBabyBindThirdPartyChildCareState(entity.isBindDayCare());
                break;
            }
        }
    }

}
