/*
 * Loads one caregiver's profile from the local database and deletes a caregiver on the server,
 * reporting each outcome to the view. Both operations identify the caregiver by the baby id
 * together with the caregiver name, because caregiver rows are stored per baby.
 */
package com.garretro.babytracker.ui.baby.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.request.CaregiverDeleteRequest;
import com.garretro.babytracker.ui.baby.contract.CaregiverProfileContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindCallback;

public class CaregiverProfilePresenter extends BasePresenter<CaregiverProfileContract> {

    /**
     * 查询本地care信息
     * @param babyId baby id
     * @param careNameTemp care 名称
     */
    public void getCaregiverProfile(String babyId, String careNameTemp) {
        if (null != mView) {
            mView.showWaiting();
        }

        // Matches on both the baby id and the caregiver name and takes the first matching row;
        // when nothing matches, the view receives null. The callback dismisses the waiting
        // indicator before handing over the result.
        DataSupport.where("babyid = ? and caregiverName = ?", babyId, careNameTemp)
                .findFirstAsync(CaregiverEntity.class)
                .listen(new FindCallback() {
                    @Override
                    public <T> void onFinish(T careIconData) {
                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.onGetProfile((CaregiverEntity) careIconData);
                        }
                    }
                });
    }

    /***
     * 删除care
     * @param babyID baby id
     * @param findCareNameTemp care 名称
     */
    public void deleteCaregiver(String babyID, String findCareNameTemp) {
        if (null != mView) {
            mView.showWaiting();
        }
        // The caregiver is identified by the same baby id and name pair that the local lookup
        // uses.
        CaregiverDeleteRequest careDeleteRequest = new CaregiverDeleteRequest();
        careDeleteRequest.setBabyId(babyID);
        careDeleteRequest.setCaregiverName(findCareNameTemp);

        IO.getInstance().execute(BabyApi.class)
                .deleteCaregiver(careDeleteRequest).
                subscribeOn(Schedulers.io()).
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
                    public void _onSuccess(CommonResult deleteCare) {
                        // Only the server record is deleted here; local caregiver rows stay until
                        // a baby list is next saved.
                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.onDeleteCaregiverSuccess(deleteCare);
                        }
                    }
                });
    }
}
