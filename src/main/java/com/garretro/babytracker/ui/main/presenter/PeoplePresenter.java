package com.garretro.babytracker.ui.main.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.blankj.utilcode.util.a_2;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.main.contract.PeopleContract;
import com.garretro.babytracker.utils.HawkUtils;

import d.a.b0;
import d.a.d0;
import d.a.e0;
import d.a.e1.b_2;
import d.a.i0;
import d.a.u0.c_2;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class PeoplePresenter extends BasePresenter<PeopleContract> {

    private void saveToLocal(final List<BabyEntity> babyListResult) {
        b0.create(new e0<Integer>() {
            @Override
            public void subscribe(d0<Integer> e) throws Exception {
                DataSupport.deleteAll(BabyEntity.class);
                if (babyListResult != null && !babyListResult.isEmpty()) {
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity babyEntity = babyListResult.get(i);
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
                .subscribeOn(b_2.b())
                .observeOn(d.a.s0.d.a_2.a())
                .subscribe(new i0<Integer>() {
                    @Override
                    public void onComplete() {
                        getCaregiverList();
                    }

                    @Override
                    public void onSubscribe(c_2 d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        a_2.f(UserInvitedActivity.class);
                        a_2.c(UserInvitedActivity.class, false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }


    public void getBabyListFromServer() {
        IO.getInstance().execute(UserApi.class).getBabyList(new GetBabyListRequest("get")).subscribeOn(b_2.b())
                .observeOn(d.a.s0.d.a_2.a())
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
