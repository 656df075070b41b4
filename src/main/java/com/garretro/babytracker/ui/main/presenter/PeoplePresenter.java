/*
 * Refreshes the baby list from the server and rewrites the local baby and caregiver tables on an
 * IO thread. It records which baby is current, then shows that baby's caregivers from the
 * database. The write and the caregiver query are chained: getCaregiverList starts from onComplete
 * only after every write has finished, so the query sees the new rows. A server error only shows a
 * tip and clears the waiting state.
 */
package com.garretro.babytracker.ui.main.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.main.contract.PeopleContract;
import com.garretro.babytracker.utils.HawkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class PeoplePresenter extends BasePresenter<PeopleContract> {

    private void saveToLocal(final List<BabyEntity> babyListResult) {
        // The database calls inside run synchronously on Schedulers.io(), and the emitter only
        // signals completion, so control returns to the main thread through onComplete.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // All baby rows are deleted even when the new list is null or empty, so an empty
                // server response leaves no babies stored.
                DataSupport.deleteAll(BabyEntity.class);
                if (babyListResult != null && !babyListResult.isEmpty()) {
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity babyEntity = babyListResult.get(i);
                        // Caregivers are replaced per baby. Only a baby with a non-null caregiver
                        // list has its old rows deleted, and each new caregiver is saved with that
                        // baby's id so getCaregiverList can find it. A baby with a null list keeps
                        // its stored caregivers.
                        if (babyEntity.getCaregiverlist() != null) {
                            //更新当前baby对应的caregiver表
                            DataSupport.deleteAll(CaregiverEntity.class, "babyid = ?", babyEntity.getBabyid());
                            List<CaregiverEntity> list = babyEntity.getCaregiverlist();
                            for (int j = 0; j < list.size(); j++) {
                                CaregiverEntity caregiverEntity = list.get(j);
                                caregiverEntity.setBabyId(babyEntity.getBabyid());
                                caregiverEntity.save();
                            }
                        }
                    }
                    DataSupport.saveAll(babyListResult);
                    // The first baby flagged isCurr becomes the current baby in CommonHawkUtils,
                    // and its daycare binding state is stored alongside. If none is flagged, the
                    // stored current baby is left as it was.
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity babyEntity = babyListResult.get(i);
                        if (babyEntity.isCurr) {
                            CommonHawkUtils.setCurrentBabyEntity(babyEntity);
                            HawkUtils.setCurrentBabyBindThirdPartyChildCareState(babyEntity.isBindDayCare());
                            break;
                        }
                    }
                }
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onComplete() {
                        getCaregiverList();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        ActivityUtils.startActivity(UserInvitedActivity.class);
                        ActivityUtils.finishToActivity(UserInvitedActivity.class, false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }


    public void getBabyListFromServer() {
        IO.getInstance().execute(UserApi.class).getBabyList(new GetBabyListRequest("get")).subscribeOn(Schedulers.io())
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
                    public void _onSuccess(final BabyListResult babyListResult) {
                        saveToLocal(babyListResult.getData());
                    }
                });
    }

    /**
     * Loads caregivers whose babyId matches CommonHawkUtils.getBabyId() asynchronously and passes
     * them to the view. It can also be called on its own to show cached data without a server
     * round trip.
     */
    public void getCaregiverList() {
        //加载数据库数据
        DataSupport.where("babyId = ?", CommonHawkUtils.getBabyId()).findAsync(CaregiverEntity.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (mView != null) {
                    List<CaregiverEntity> list = (List<CaregiverEntity>) t;
                    mView.onCaregiverList(list);
                }
            }
        });
    }



}
