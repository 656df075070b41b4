/*
 * Sends a caregiver invitation for a baby to the server and passes the server's result to the
 * view, with a waiting indicator shown for the duration of the request.
 */
package com.garretro.babytracker.ui.baby.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.request.ApplyUserRequest;
import com.garretro.babytracker.ui.baby.contract.CareInviteContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CareInvitePresenter extends BasePresenter<CareInviteContract> {

    /**
     * 邀请 cares
     * @param babyId   baby id
     * @param careInfo care email
     */
    public void invite(String babyId, String careInfo) {
        if (null != mView) {
            mView.showWaiting();
        }
        ApplyUserRequest applyUserRequest = new ApplyUserRequest();
        applyUserRequest.setBabyId(babyId);
        applyUserRequest.setApplyUser(careInfo);
        // The request's hand type is fixed to invitation. careInfo is sent as the invited user
        // exactly as given, with no local check of its format.
        applyUserRequest.setHandType("invitation");

        IO.getInstance().execute(BabyApi.class)
                .inviteCaregiver(applyUserRequest).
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
                    public void _onSuccess(CommonResult careResult) {
                        // The whole result goes to the view, which decides how to present it;
                        // nothing is stored locally.
                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.onInviteResult(careResult);
                        }
                    }
                });
    }
}
