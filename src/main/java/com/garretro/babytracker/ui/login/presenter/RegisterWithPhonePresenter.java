/*
 * Requests a verification code through UserApi.getVerifyCode and passes the returned code to the
 * view. The two overloads differ only in how the request is built: one uses a mobile number alone,
 * the other a phone number plus a yzm value. Both show a waiting indicator, make the call on the
 * RxJava IO scheduler and handle the result on the Android main thread. On success the view's
 * onGetYzm gets the returned yzm and the indicator is dismissed. On failure the error tip is shown
 * and the indicator is dismissed.
 */
package com.garretro.babytracker.ui.login.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.RegisterGetVerifyCodeRequest;
import com.garretro.babytracker.result.VerifyCodeResult;
import com.garretro.babytracker.ui.login.contract.OnGetVerifyCodeContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RegisterWithPhonePresenter extends BasePresenter<OnGetVerifyCodeContract> {
    /**
     * Builds the request from the number alone; nothing checks the number here, so an empty or
     * null value is passed on as is.
     */
    public void getVerifyCode(String mobile) {
        if (mView != null) {
            mView.showWaiting();
        }

        IO.getInstance().execute(UserApi.class)
                .getVerifyCode(new RegisterGetVerifyCodeRequest(mobile))
                .subscribeOn(Schedulers.io())//网络请求需要在IO线程调起来
                .observeOn(AndroidSchedulers.mainThread())//结果回调要在主线程中做
                .subscribe(new SupportSubscriber<VerifyCodeResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        if (mView != null) {
                            // Dismissing right after the tip means the indicator does not stay up
                            // on failure, and no code is passed to the view.
                            mView.showErrorTip(code, msg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(VerifyCodeResult entity) {
                        if (mView != null) {
                            // The returned yzm is handed to the view as it is; a null value from
                            // the server reaches onGetYzm unchanged.
                            mView.onGetYzm(entity.getYzm());
                            mView.dismissWaiting();
                        }
                    }
                });


    }

    /**
     * Same flow as the single-argument overload, with both the phone and the yzm passed into the
     * request constructor.
     */
    public void getVerifyCode(String phone, String yzm) {
        if (mView != null) {
            mView.showWaiting();
        }

        IO.getInstance().execute(UserApi.class)
                .getVerifyCode(new RegisterGetVerifyCodeRequest(phone, yzm))
                .subscribeOn(Schedulers.io())//网络请求需要在IO线程调起来
                .observeOn(AndroidSchedulers.mainThread())//结果回调要在主线程中做
                .subscribe(new SupportSubscriber<VerifyCodeResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        if (mView != null) {
                            mView.showErrorTip(code, msg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(VerifyCodeResult entity) {
                        if (mView != null) {
                            // The view receives the yzm from this response, not the one passed in
                            // as an argument.
                            mView.onGetYzm(entity.getYzm());
                            mView.dismissWaiting();
                        }
                    }
                });
    }
}
