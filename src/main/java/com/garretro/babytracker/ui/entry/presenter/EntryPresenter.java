/*
 * Sends pumping, diaper and delete requests for activity records to the server through ActivityApi
 * and reports each outcome to the attached view. Every method takes the API from IO.getInstance(),
 * subscribes on the RxJava io scheduler and observes on the Android main thread, so the callbacks
 * can touch views directly. Failures go to showErrorTip with the code and message, and successes
 * go to onResult with the raw CommonResult. The two post methods show a waiting indicator before
 * subscribing and dismiss it in both callbacks. The delete method shows no indicator. mView is
 * checked before every use, so a response that arrives with no view attached is dropped.
 */
package com.garretro.babytracker.ui.entry.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.request.ActivityAddUpdateDiaperRequest;
import com.garretro.babytracker.request.ActivityItemDeleteRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EntryPresenter extends BasePresenter<ActivityCreateContract> {
    /**
     * 删除活动底层数据
     */
    public void deleteActivityData(ActivityItemDeleteRequest data) {
        // No waiting indicator is shown here, so neither callback has one to dismiss.
        IO.getInstance()
                .execute(ActivityApi.class)
                .deleteBabyActivityData(data)
                .subscribeOn(Schedulers.io()) // Run on ThreadPool .
                .observeOn(AndroidSchedulers.mainThread()) // Notify on main thread.
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String error) {
                        // A null view means the failure is dropped without any report.
                        if (mView != null) {
                            mView.showErrorTip(code, error);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {
                        if (mView != null) {
                            mView.onResult(result);
                        }
                    }

                });
    }

    /**
     * 发送活动底层数据
     */
    public void postActivityData(ActivityItemData data) {

        // The indicator is shown before the request is subscribed, so it is visible for the whole
        // round trip.
        if (mView != null) {
            mView.showWaiting();
        }

        IO.getInstance()
                .execute(ActivityApi.class)
                .postBabyActivityData(data)
                .subscribeOn(Schedulers.io()) // Run on ThreadPool .
                .observeOn(AndroidSchedulers.mainThread()) // Notify on main thread.
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String error) {
                        if (mView != null) {
                            mView.showErrorTip(code, error);
                            // The indicator is dismissed on failure as well as on success, so it
                            // never stays on screen after the request ends.
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {
                        if (mView != null) {
                            mView.onResult(result);
                            mView.dismissWaiting();
                        }
                    }

                });
    }

    /**
     * 便便上传接口
     */
    public void postDiaperActivityData(ActivityAddUpdateDiaperRequest data) {
        // This follows the same show, request and dismiss order as postActivityData, but sends a
        // diaper request type to its own endpoint.
        if (mView != null) {
            mView.showWaiting();
        }

        IO.getInstance()
                .execute(ActivityApi.class)
                .postBabyDiaperActivityData(data)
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
                        if (mView != null) {
                            // The result is delivered before the indicator is dismissed, matching
                            // the order used in postActivityData.
                            mView.onResult(result);
                            mView.dismissWaiting();
                        }
                    }

                });
    }

}
