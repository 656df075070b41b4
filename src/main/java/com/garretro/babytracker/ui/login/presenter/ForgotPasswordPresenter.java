/*
 * Sends a password-reset request through UserApi.resetPwd and reports the result to the attached
 * view. Both overloads follow the same order. They show a waiting indicator, run the call on the
 * RxJava IO scheduler and take the result on the Android main thread. They then dismiss the
 * indicator before showing either an error tip or the success notice. The view lives in the
 * inherited mView field and is null-checked at every use, so a result that arrives when no view is
 * attached changes nothing on screen.
 */
package com.garretro.babytracker.ui.login.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.ResetPwdRequest;
import com.garretro.babytracker.ui.login.contract.ForgotPasswordContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordContract> {
    /**
     * Wraps the address in a ResetPwdRequest with the fixed type "email"; no check on the address
     * happens here, so an empty or null value is passed on unchanged.
     */
    public void sendEmail(String email) {
        if (mView != null) {
            mView.showWaiting();
        }

        IO.getInstance().execute(UserApi.class)
                .resetPwd(new ResetPwdRequest("email", email))
                .subscribeOn(Schedulers.io())//网络请求需要在IO线程调起来
                .observeOn(AndroidSchedulers.mainThread())//结果回调要在主线程中做
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        // Dismissing before showing the tip means the waiting indicator does not
                        // stay up after a failure.
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult entity) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            // Success depends only on the request completing without error; the
                            // CommonResult body is not inspected.
                            mView.onSendSuccess();
                        }
                    }
                });
    }

    /**
     * Same flow as the string overload, but the caller-built request is sent unchanged, so the
     * caller decides every field of it.
     */
    public void sendEmail(ResetPwdRequest resetPwdRequest) {
        if (mView != null) {
            mView.showWaiting();
        }

        IO.getInstance().execute(UserApi.class)
                .resetPwd(resetPwdRequest)
                .subscribeOn(Schedulers.io())//网络请求需要在IO线程调起来
                .observeOn(AndroidSchedulers.mainThread())//结果回调要在主线程中做
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult entity) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.onSendSuccess();
                        }
                    }
                });
    }

}
