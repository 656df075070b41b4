/*
 * Drives the settings screen: checks for a newer app version, loads the user's configuration, and
 * saves changes to the measurement unit or the system reminder setting. Calls run on the IO
 * scheduler and report on the main thread, bracketed by the view's waiting indicator. Loaded
 * configuration is cached in Hawk under USER_CONFIG, and a successful update patches that cache
 * through HawkUtils before the view hears the result. A unit change also posts an
 * OnUnitChangeEvent on the default EventBus so other subscribers can react.
 */
package com.garretro.babytracker.ui.setting.presenter;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.blankj.utilcode.util.ToastUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.api.SysApi;
import com.garretro.babytracker.event.OnUnitChangeEvent;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.appconfig.AppVersionResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.ui.setting.contract.SettingsContract;
import com.garretro.babytracker.utils.HawkUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置 presenter
 */
public class SettingsPresenter extends BasePresenter<SettingsContract> {

    /**
     * 获取最新的App版本信息
     *
     * @param isInit 是否是初始化调用
     */
    public void getNewestAppVersion(final boolean isInit) {
        if (mView != null) {
            mView.showWaiting();
        }
        // mergeArray over a one-element array just relays the upgrade-info request; the raw
        // Observer therefore receives untyped items and casts them in onNext.
        Observable.mergeArray(new Observable[]{IO.getInstance().execute(AppApi.class).getAppUpgradeInfo()})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only a result whose version info has a non-empty newversion reaches the
                        // view; anything else counts as no update.
                        AppVersionResult appVersionResult = (AppVersionResult) o;
                        //当APP版本号有更新时
                        if (appVersionResult != null && appVersionResult.getAppVersionInfo() != null && !TextUtils.isEmpty(appVersionResult.getAppVersionInfo().getNewversion())) {
                            mView.onAppUpdate(appVersionResult.getAppVersionInfo(), isInit);
                        } else {
                            // The startup check stays silent when nothing is new; only a manual
                            // check from settings toasts that the app is current.
                            if (!isInit) {//手动获取时，提示用户无更新
                                ToastUtils.showLong(R.string.tip_upgraded_newest_app_version);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWaiting();
                        }
                        // The error is toasted only when it has a non-empty message; otherwise the
                        // indicator just closes.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            ToastUtils.showLong(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The waiting indicator is dismissed here on success, after onNext, and in
                        // onError on failure.
                        mView.dismissWaiting();
                    }
                });

    }

    /**
     * 切换单位，通知单位已变更
     */
    private void changeUnit(boolean isOzUnit) {
        // The event carries no value and isOzUnit is not used, so subscribers learn only that the
        // unit changed.
        EventBus.getDefault().post(new OnUnitChangeEvent());
    }

    /**
     * 设置提醒
     */
    private void changeNotification(int state) {
    }

    /**
     * 获取用户配置
     */
    public void getUserConfig() {
        if (mView != null) {
            mView.showWaiting();
        }
        IO.getInstance().execute(SysApi.class).getUserConfigData(new GetRequest())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<UserConfigResult>() {

                    @Override
                    public void _onSuccess(UserConfigResult result) {
                        // The whole result is cached under USER_CONFIG before the view is
                        // notified, so later reads of that key see it.
                        Hawk.put("USER_CONFIG",
                                result);
                        if (mView!=null){
                            mView.dismissWaiting();
                            mView.onUserConfig(result);
                        }
                    }

                    @Override
                    public void _onError(int errCode, String errMsg) {
                        if (mView != null) {
                            mView.showErrorTip(errCode, errMsg);
                            mView.dismissWaiting();
                        }
                    }
                });
    }

    /**
     * 更新用户配置
     *
     * @param request request
     */
    public void updateUserConfig(final UserConfigUpdateRequest request, final boolean isChangeUnit) {
        if (mView != null) {
            mView.showWaiting();
        }
        IO.getInstance().execute(SysApi.class).updateUserConfigData(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onSuccess(CommonResult result) {
                        // isChangeUnit chooses which field of the request this save is about; the
                        // other branch assumes the request was for the reminder setting.
                        if (isChangeUnit) {
                            //更新单位
                            HawkUtils.updateUserConfigUnit(request.getUnithabit() == 2);
                            // unithabit == 2 becomes the boolean passed to both calls; for example
                            // unithabit 2 gives true and any other value gives false.
                            changeUnit(request.getUnithabit() == 2);
                        } else {
                            //更新提醒
                            changeNotification(request.getIsSystemRemind());
                            // The cache is patched only after the server accepted the update, so a
                            // failed request leaves the cached reminder state unchanged.
                            HawkUtils.updateUserConfigNotification(request.getIsSystemRemind());
                        }
                        if (mView != null) {

                            mView.dismissWaiting();
                            mView.onUpdateUserConfig(result);
                        }
                    }

                    @Override
                    public void _onError(int errCode, String errMsg) {
                        if (mView != null) {
                            mView.showErrorTip(errCode, errMsg);
                            mView.dismissWaiting();
                        }
                    }
                });

    }
}
