/*
 * Fetches startup data for the welcome screen, stores it locally, and reports to the view through
 * WelcomeActivityContract. getAppDataSimultaneously runs five requests in parallel and handles
 * each result by its type as it arrives. User and app config go to Hawk, foods and babies go to
 * the LitePal database, and the temperature device and current baby go through the Hawk helpers.
 * getNewestAppVersion separately fetches upgrade information. Results are handled on the main
 * thread, and every view call is skipped when mView is null.
 */
package com.garretro.babytracker.ui;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.api.CareApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.BabyIdRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.AppVersionResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.result.appconfig.UserFood;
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
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class WelcomePresenter extends BasePresenter<WelcomeActivityContract> {



    /**
     * All five requests share the baby id read once here. mergeArray emits results in arrival
     * order, not listing order. The first error ends the merged stream, so later results may never
     * arrive and the view gets showErrorTip instead of onGetDataComplete, which fires only after
     * all five succeed.
     */
    public void getAppDataSimultaneously() {

        final String babyId = CommonHawkUtils.getBabyId();

        Observable.mergeArray(
                IO.getInstance().execute(AppApi.class).getUserConfigData(new GetRequest()),

                IO.getInstance().execute(AppApi.class).getAppConfigData(new BabyHandTypeRequest("getAppConfig", babyId)),

                IO.getInstance().execute(CareApi.class).getCareTemperatureData(new BabyIdRequest(babyId)),

                IO.getInstance().execute(UserApi.class).getUserInfo(),

                IO.getInstance().execute(UserApi.class).getBabyList(new GetBabyListRequest("get"))



        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Dispatch by result type; a value of any other type is ignored.
                        if (o instanceof UserConfigResult) {
                            UserConfigResult result = (UserConfigResult) o;
                            Hawk.put("USER_CONFIG", result);
                        } else if (o instanceof AppConfigResult) {
                            AppConfigResult result = (AppConfigResult) o;
                            Hawk.put("APP_CONFIG", result);
                            // Version info is saved and passed with fromConfig true, so the view
                            // blocks routing only when its status is 1.
                            HawkUtils.setNewestAppVersion(result.getAppVersionInfo());
                            if (mView != null) {
                                mView.onAppUpgradeInfo(result.getAppVersionInfo(), true);
                            }
                            // Food names become UserFood rows for the current baby. The old rows
                            // are deleted first and the new ones saved inside the delete callback,
                            // so saving cannot start before the delete finishes. A null or empty
                            // list leaves the stored foods unchanged. Example: foods a and b
                            // replace that baby's rows with two new rows.
                            List<String> foodList = result.getFood();
                            final List<UserFood> userFoodList = new ArrayList<>();
                            if (foodList != null && !foodList.isEmpty()) {
                                for (String s : foodList) {
                                    UserFood userFood = new UserFood();
                                    userFood.setBabyId(babyId);
                                    userFood.setFood(s);
                                    userFoodList.add(userFood);
                                }
                                DBUtils.deleteAllUserFoodByAddBabyId(babyId, new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        DataSupport.saveAllAsync(userFoodList).listen(new SaveCallback() {
                                            @Override
                                            public void onFinish(boolean success) {

                                            }
                                        });
                                    }
                                });

                            }
                        } else if (o instanceof CareTemperatureEntity) {
                            CareTemperatureEntity result = (CareTemperatureEntity) o;
                            // Tagged with the requested baby id before it is stored as the current
                            // room's device.
                            result.setBabyId(babyId);
                            HawkUtils.setCurrentRoomBindTemperatureDevice(result);
                        } else if (o instanceof UserEntity) {
                            UserEntity result = (UserEntity) o;
                            Hawk.put("BaseKey_UserEntity", result);
                            // Only a non-empty jump value reaches the view early; otherwise the
                            // view learns the data is ready through onGetDataComplete.
                            if (mView != null && !TextUtils.isEmpty(result.getJump())) {
                                mView.onJump(result);
                            }
                        } else if (o instanceof BabyListResult) {
                            BabyListResult result = (BabyListResult) o;

                            saveToLocal(result.getData());

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reported as error code 2000; the view treats it as data done, so startup
                        // can continue.
                        if (mView != null) {
                            mView.showErrorTip(2000, "出错");
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.onGetDataComplete();
                        }
                    }
                });
    }

    /**
     * Replaces the local baby data with list. The baby table is emptied first, even when list is
     * null or empty, which leaves it empty. For each baby with a non-null caregiver list, that
     * baby's caregiver rows are deleted and the new ones saved with its id; babies with a null
     * list keep their old caregiver rows. Then the first baby marked isCurr becomes current, with
     * its day-care state stored; if none is marked, both stay unchanged. Example: three babies
     * with the second marked, so it is stored and the loop stops.
     */
    private void saveToLocal(List<BabyEntity> list) {
        /**
         *  清除baby 表 的数据
         */
        DataSupport.deleteAll(BabyEntity.class);

        if (list != null) {
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    BabyEntity babyEntity = list.get(i);

                    //先删除 这个宝宝的 所有caregiverlist
                    if( babyEntity.getCaregiverlist() != null ) {

                        DataSupport.deleteAll(CaregiverEntity.class,"babyid = ?", babyEntity.getBabyid());

                        List<CaregiverEntity> caregiverEntityList = babyEntity.getCaregiverlist();

                        for (int j = 0; j< caregiverEntityList.size(); j++) {

                            CaregiverEntity caregiverEntity = caregiverEntityList.get(j);
                            caregiverEntity.setBabyId(babyEntity.getBabyid());
                            caregiverEntity.save();
                        }



                    }
                }

                //再保存宝宝的 信息
                DataSupport.saveAll(list);

                for (int i = 0; i<list.size() ; i++) {

                    BabyEntity ta = list.get(i);
                    if( ta.isCurr ) {
                        /**
                         * 保存 当前宝宝
                         */
                        CommonHawkUtils.setCurrentBabyEntity(ta);
                        /**
                         *
                         *保存 是否绑定了第三方托育
                         */
                        HawkUtils.setCurrentBabyBindThirdPartyChildCareState( ta.isBindDayCare() );
                        break;
                    }
                }



            }
        }
    }

    /**
     * Requests upgrade info alone. onNext casts to AppVersionResult and passes fromConfig false,
     * so the view may also show a dialog because of the stored upgrade check. Errors are dropped,
     * which leaves the view's version gate as it was.
     */
    public void getNewestAppVersion() {
        Observable.mergeArray(
                IO.getInstance().execute(AppApi.class).getAppUpgradeInfo()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        AppVersionResult appVersionResult = (AppVersionResult) o;
                        HawkUtils.setNewestAppVersion(appVersionResult.getAppVersionInfo());
                        if (mView != null) {
                            mView.onAppUpgradeInfo(appVersionResult.getAppVersionInfo(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
