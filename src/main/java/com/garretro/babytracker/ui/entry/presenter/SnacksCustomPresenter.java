/*
 * Sends a user-defined snack entry to the server through AppApi and reports the outcome to a
 * SnacksCustomContract view. The request is built from the caller's text, food type and id,
 * together with the baby id stored in CommonHawkUtils. It runs on the io scheduler and reports
 * back on the main thread. On success a UserFood is built locally and handed to onAddSuccess. A
 * waiting indicator covers the request and is dismissed on both paths.
 */
package com.garretro.babytracker.ui.entry.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.request.AddUserEventRequest;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.babytracker.ui.entry.contract.SnacksCustomContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SnacksCustomPresenter extends BasePresenter<SnacksCustomContract> {
    /**
     * 编辑用户自定义日常小吃数据
     */
    public void updateUserEventData(String content, int foodType, String id) {
        // The constructor takes the arguments in the order id, baby id, content, foodType, which
        // differs from the order of this method's parameters.
        AddUserEventRequest data = new AddUserEventRequest(id, CommonHawkUtils.getBabyId(), content, foodType);
        if (mView != null) {
            mView.showWaiting();
        }
        // The request goes to AppApi.deleteUserEventData, and the view is told through
        // onAddSuccess.
        IO.getInstance()
                .execute(AppApi.class)
                .deleteUserEventData(data)
                .subscribeOn(Schedulers.io()) // Run on ThreadPool .
                .observeOn(AndroidSchedulers.mainThread()) // Notify on main thread.
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String error) {
                        if (mView != null) {
                            mView.showErrorTip(code, error);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {
                        // The UserFood is not read from the server result. It is built from the
                        // submitted content and the current baby id, and its id and food type are
                        // left unset.
                        UserFood userFood = new UserFood();
                        userFood.setFood(content);
                        userFood.setBabyId(CommonHawkUtils.getBabyId());
                        if (mView != null) {
                            mView.onAddSuccess(userFood);
                            mView.dismissWaiting();
                        }
                    }
                });
    }
}
