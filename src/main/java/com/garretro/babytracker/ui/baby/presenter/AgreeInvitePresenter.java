/*
 * Answers a care invitation and, when it is accepted, rebuilds the local copy of the account's
 * babies and per-baby settings before telling the view it is done. doAgree sends the answer. A
 * decline ends there with onActionComplete(false). An acceptance runs getBabyListFromServer, then
 * saveToLocal on an IO thread, then getAppDataSimultaneously, which ends with
 * onActionComplete(true). Each step starts the next from its success callback on the main thread,
 * so the baby tables are rewritten before the config requests are sent. The waiting indicator
 * raised in doAgree stays up until a step fails or the last step completes.
 */
package com.garretro.babytracker.ui.baby.presenter;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.api.CareApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.BabyIdRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.request.InviteRequest;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.baby.contract.AgreeInviteContract;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.HawkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class AgreeInvitePresenter extends BasePresenter<AgreeInviteContract> {
    /**
     * Last step of the accept chain. It fetches user config, app config for the current baby and
     * that baby's care temperature data, and stores each one locally. The baby id is read once,
     * before the requests are built, and the callbacks below reuse that same value.
     */
    private void getAppDataSimultaneously() {
        final String babyId = CommonHawkUtils.getBabyId();
        // mergeArray subscribes to all three requests at once and forwards each result as it
        // arrives, in whatever order the server answers, so onNext tells them apart by class.
        // onComplete fires only after all three have finished, while the first failure ends the
        // whole merge in onError.
        Observable.mergeArray(new Observable[]{
                IO.getInstance().execute(AppApi.class).getUserConfigData(new GetRequest()),
                IO.getInstance().execute(AppApi.class).getAppConfigData(new BabyHandTypeRequest("getAppConfig", babyId)),
                IO.getInstance().execute(CareApi.class).getCareTemperatureData(new BabyIdRequest(babyId))
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {
                        // Both config objects are cached in Hawk under fixed keys, replacing any
                        // value stored earlier.
                        if (result instanceof UserConfigResult) {
                            Hawk.put("USER_CONFIG", ((UserConfigResult) result));
                        } else if (result instanceof AppConfigResult) {
                            AppConfigResult appConfig = (AppConfigResult) result;
                            Hawk.put("APP_CONFIG", appConfig);
                            List<String> food = appConfig.getFood();
                            final List<UserFood> userFoods = new ArrayList<>();
                            // Food rows are replaced only when the server sends a non-empty list;
                            // a null or empty list leaves this baby's stored foods as they were.
                            // For example, a list of two food names builds two UserFood rows, both
                            // tagged with babyId.
                            if (food != null && !food.isEmpty()) {
                                for (String s : food) {
                                    UserFood uf = new UserFood();
                                    uf.setBabyId(babyId);
                                    uf.setFood(s);
                                    userFoods.add(uf);
                                }

                                // The delete and the save both run asynchronously. The save starts
                                // only inside the delete callback, so the old rows are gone before
                                // the new ones are written and the delete cannot remove the fresh
                                // rows.
                                DBUtils.deleteAllUserFoodByAddBabyId(babyId, new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        DataSupport.saveAllAsync(userFoods).listen(success -> {
                                        });
                                    }
                                });

                            }

                        } else if (result instanceof CareTemperatureEntity) {
                            CareTemperatureEntity careTemperatureEntity = (CareTemperatureEntity) result;
                            // The temperature result is tagged with the baby id before it is
                            // stored as the current room's bound device.
                            careTemperatureEntity.setBabyId(babyId);
                            HawkUtils.setCurrentRoomBindTemperatureDevice(careTemperatureEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of any of the three requests shows the same fixed tip with
                        // code 2000 and hides the indicator; onActionComplete is not called on
                        // this path.
                        if (mView != null) {
                            mView.showErrorTip(2000, "出错");
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // This is reached only after every merged request has succeeded, and it is
                        // the point where an accepted invitation is reported back to the view.
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.onActionComplete(true);
                        }
                    }
                });
    }

    /**
     * Reloads the full baby list after the invitation is accepted. On failure the chain stops here
     * and the view gets the server's code and message.
     */
    private void getBabyListFromServer() {
        IO.getInstance().execute(UserApi.class).getBabyList(new GetBabyListRequest("get"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<BabyListResult>() {
                    @Override
                    public void _onError(int code, String errorMsg) {
                        if (mView != null) {
                            mView.showErrorTip(code, errorMsg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(BabyListResult babyListResult) {
                        // getData may be null; saveToLocal treats a null list the same way as an
                        // empty one.
                        saveToLocal(babyListResult.getData());
                    }
                });
    }

    /**
     * Replaces the local baby and caregiver tables with the server's list on an IO thread, then
     * continues the chain on the main thread.
     */
    private void saveToLocal(final List<BabyEntity> babyListResult) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Both tables are cleared before the null check, so a null or empty list leaves no
                // babies or caregivers stored and no current baby chosen.
                DataSupport.deleteAll(BabyEntity.class);
                DataSupport.deleteAll(CaregiverEntity.class);
                if (babyListResult != null && !babyListResult.isEmpty()) {
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity be = babyListResult.get(i);
                        if (be.getCaregiverlist() != null) {
                            List<CaregiverEntity> cgList = be.getCaregiverlist();
                            for (int j = 0; j < cgList.size(); j++) {
                                CaregiverEntity caregiverEntity = cgList.get(j);
                                // Caregivers arrive nested inside their baby, so each one is
                                // stamped with its baby's id and saved as its own row. For
                                // example, two babies with three caregivers each produce six
                                // caregiver rows.
                                caregiverEntity.setBabyId(be.getBabyid());
                                caregiverEntity.save();
                            }
                        }
                    }
                    DataSupport.saveAll(babyListResult);

                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity babyEntity = babyListResult.get(i);
                        // Only the first baby flagged isCurr becomes the current baby. If no baby
                        // is flagged, the current baby and day-care state stored earlier are left
                        // untouched.
                        if (babyEntity.isCurr) {
                            // 当前的宝宝
                            CommonHawkUtils.setCurrentBabyEntity(babyEntity);
                            HawkUtils.setCurrentBabyBindThirdPartyChildCareState(babyEntity.isBindDayCare());
                            break;
                        }
                    }
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        com.blankj.utilcode.util.ActivityUtils.startActivity(UserInvitedActivity.class);
                        com.blankj.utilcode.util.ActivityUtils.finishToActivity(UserInvitedActivity.class, false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after the tables have been rewritten, so the config requests start
                        // only once the new baby list is saved.
                        getAppDataSimultaneously();
                    }
                });

    }

    /**
     * Sends the user's accept or decline for inviteId, using the action name "choice". After the
     * server confirms, isAgree chooses the path: a decline is reported right away, while an accept
     * runs the refresh chain before it is reported.
     */
    public void doAgree(final boolean isAgree, String inviteId) {
        if (mView != null) mView.showWaiting();
        IO.getInstance().execute(UserApi.class)
                .inviteHandle(new InviteRequest("choice", inviteId, null, isAgree, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String errorMsg) {
                        // A server error ends the flow without calling onActionComplete.
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, errorMsg);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {
                        if (isAgree) {
                            getBabyListFromServer();
                        } else {
                            if (mView != null) {
                                mView.dismissWaiting();
                                mView.onActionComplete(isAgree);
                            }
                        }
                    }
                });
    }
}
