/*
 * Creates a baby on the server and uploads a baby's cover picture, keeping the local database and
 * Hawk settings in step with the server. createBaby sends the new baby's details.
 * getBabyListFromServer then reloads every baby, saveToLocal rewrites the local baby and caregiver
 * tables on an IO thread, and getAppConfigData fetches config for the current baby before
 * onBabyCreateSuccess is called. doUploadIcon sends an image file, and uploadLocalBabyInfo then
 * writes the returned URL into the matching local baby row before onUploadCoverSuccess. Each step
 * starts the next from its success callback, and the waiting indicator raised at the start stays
 * up until a step fails or the last step reports.
 */
package com.garretro.babytracker.ui.baby.presenter;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.BabyAddRequest;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.result.BabyIconResult;
import com.garretro.babytracker.result.BabyIdResult;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.baby.contract.BabyCreateContract;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.HawkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class BabyCreatePresenter extends BasePresenter<BabyCreateContract> {

    /**
     * Last step of baby creation. It loads the app config for the baby id held by CommonHawkUtils,
     * caches it, replaces that baby's stored food list and then tells the view. The id passed to
     * onBabyCreateSuccess is the one read here, not the id returned by addBaby.
     */
    private void getAppConfigData() {
        final String babyId = CommonHawkUtils.getBabyId();
        BabyHandTypeRequest request = new BabyHandTypeRequest("getAppConfig", babyId);
        IO.getInstance().execute(AppApi.class)
                .getAppConfigData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<AppConfigResult>() {
                    @Override
                    public void _onError(int code, String errorMsg) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, errorMsg);
                        }
                    }

                    @Override
                    public void _onSuccess(AppConfigResult result) {
                        // The config replaces any earlier APP_CONFIG value in Hawk.
                        Hawk.put("APP_CONFIG", result);

                        List<String> food = result.getFood();
                        final List<UserFood> userFoods = new ArrayList<>();
                        // Food rows are rebuilt only when the list is non-empty; a null or empty
                        // list keeps the existing rows for this baby. For example, a list of three
                        // food names yields three UserFood rows, each tagged with babyId.
                        if (food != null && !food.isEmpty()) {
                            for (String s : food) {
                                UserFood uf = new UserFood();
                                uf.setBabyId(babyId);
                                uf.setFood(s);
                                userFoods.add(uf);
                            }

                            // The save runs inside the delete callback, so the old rows are
                            // removed before the new ones are written and the delete cannot wipe
                            // the fresh rows.
                            DBUtils.deleteAllUserFoodByAddBabyId(babyId, new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    DataSupport.saveAllAsync(userFoods).listen(success -> {
                                    });
                                }
                            });

                        }

                        // The view is notified without waiting for the asynchronous food delete
                        // and save to finish, so those writes may still be running when the view
                        // reacts.
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.onBabyCreateSuccess(babyId);
                        }
                    }
                });
    }

    /**
     * Starts baby creation. The three text values go straight into the request, and the waiting
     * indicator raised here is cleared only by a failure in this chain or by getAppConfigData.
     */
    public void createBaby(String nickName, String birthday, String allergyInfo) {
        if (mView != null) {
            mView.showWaiting();
        }
        BabyAddRequest request = new BabyAddRequest();
        request.setBday(birthday);
        request.setNickname(nickName);
        request.setAllergyInfo(allergyInfo);

        Observable<BabyIdResult> observable = IO.getInstance()
                .execute(BabyApi.class).addBaby(request);

        // On failure the chain stops at once and the view gets the server's code and message.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<BabyIdResult>() {
                    @Override
                    public void _onError(int code, String errorMsg) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, errorMsg);
                        }
                    }

                    @Override
                    public void _onSuccess(BabyIdResult result) {
                        // A successful add is followed by a full list reload rather than a local
                        // insert of the single baby, so the local tables mirror the server's list.
                        getBabyListFromServer(result.getBabyid());
                    }
                });
    }


    /**
     * Fetches every baby for the account; on failure the view gets the server's code and message
     * and the chain ends.
     */
    private void getBabyListFromServer(final String newBabyId) {
        IO.getInstance().execute(UserApi.class)
                .getBabyList(new GetBabyListRequest("get"))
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
                        // getData may be null; saveToLocal then leaves both tables empty.
                        saveToLocal(babyListResult.getData(), newBabyId);
                    }
                });
    }

    /**
     * Rewrites the local baby and caregiver tables from the server list on an IO thread, then
     * moves on to getAppConfigData on the main thread.
     */
    private void saveToLocal(final List<BabyEntity> babyListResult, final String s) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Both tables are emptied before the list is checked, so a null or empty list
                // leaves nothing stored and no current baby chosen.
                DataSupport.deleteAll(BabyEntity.class);
                DataSupport.deleteAll(CaregiverEntity.class);
                if (babyListResult != null && !babyListResult.isEmpty()) {
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity be = babyListResult.get(i);
                        if (be.getCaregiverlist() != null) {
                            List<CaregiverEntity> cgList = be.getCaregiverlist();
                            for (int j = 0; j < cgList.size(); j++) {
                                CaregiverEntity caregiverEntity = cgList.get(j);
                                // Each nested caregiver is stamped with its baby's id and saved as
                                // a separate row, before the babies themselves are saved in one
                                // batch.
                                caregiverEntity.setBabyId(be.getBabyid());
                                caregiverEntity.save();
                            }
                        }
                    }
                    DataSupport.saveAll(babyListResult);
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity babyEntity = babyListResult.get(i);
                        // Only the first baby flagged isCurr is stored as current, together with
                        // its day-care binding state; if no baby is flagged, the stored current
                        // baby is left as it was.
                        if (babyEntity.isCurr) {
                            //当前的宝宝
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
                        // Runs once the tables have been rewritten, so the config request uses the
                        // current baby stored from the new list.
                        getAppConfigData();
                    }
                });

    }

    /**
     * Uploads a picture file as the cover of babyId. On success, the image URL returned by the
     * server is written to the local baby row before the view is told.
     */
    public void doUploadIcon(File file, final String babyId) {
        if (mView != null) {
            mView.showWaiting();
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        IO.getInstance().execute(BabyApi.class)
                .uploadBabyIcon(requestFile, babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<BabyIconResult>() {
                    @Override
                    public void _onError(int code, String errorMsg) {
                        if (mView != null) {
                            mView.showErrorTip(code, errorMsg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(BabyIconResult result) {
                        // The chain continues only with the server's image URL; the indicator
                        // stays up until uploadLocalBabyInfo reports.
                        uploadLocalBabyInfo(babyId, result.getImgsrc());
                    }
                });
    }

    /**
     * Looks up the local baby row by its babyid column on a background thread and stores the new
     * cover URL on it.
     */
    private void uploadLocalBabyInfo(String babyId, final String babyCoverUrl) {
        DataSupport.where("babyid = ?", babyId)
                .findAsync(BabyEntity.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                // Only the first matching row is updated. If no row exists, the view gets an error
                // tip with code -1 and the URL is not reported.
                if (t != null && !t.isEmpty()) {
                    BabyEntity entity = (BabyEntity) t.get(0);
                    entity.setImage(babyCoverUrl);
                    // The view learns of the new URL only after the asynchronous save calls back,
                    // so a screen that reads the database afterwards finds the new image there.
                    entity.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {

                            if (mView != null) {
                                mView.dismissWaiting();
                                mView.onUploadCoverSuccess(babyCoverUrl);
                            }

                        }
                    });
                } else {
                    if (mView != null) {
                        mView.dismissWaiting();
                        mView.showErrorTip(-1, "");
                    }
                }
            }
        });


    }
}
