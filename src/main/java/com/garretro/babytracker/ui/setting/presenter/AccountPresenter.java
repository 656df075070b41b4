/*
 * Sends profile changes to the server and mirrors them into the cached user record kept in Hawk
 * under one key. Each request shows the view's waiting indicator, runs on the IO scheduler and
 * reports on the main thread. On success the cached entity is read, changed and written back
 * before the view is told; on error the view shows the error and hides the indicator. The view may
 * be detached, so each view call is guarded by a null check.
 */
package com.garretro.babytracker.ui.setting.presenter;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.http.manager.TokenManager;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.UserInfoUpdateRequest;
import com.garretro.babytracker.result.UserIconResult;
import com.garretro.babytracker.ui.setting.contract.AccountContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人信息presenter
 */
public class AccountPresenter extends BasePresenter<AccountContract> {


    /**
     * 更新用户信息
     *
     * @param newNickName
     */
    public void updateUserInfo(final String newNickName) {
        if (mView != null) {
            mView.showWaiting();
        }
        IO.getInstance().execute(UserApi.class).updateUserInfo(new UserInfoUpdateRequest(newNickName))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {

                    @Override
                    public void _onSuccess(CommonResult result) {
                        // 更新信息成功，本地更新
                        UserEntity entity = (UserEntity) Hawk.get("BaseKey_UserEntity");
                        // The local copy takes the nickname that was sent; the result body is not
                        // read.
                        entity.setNickname(newNickName);
                        // Written back under the same key so later reads see the new nickname.
                        Hawk.put("BaseKey_UserEntity", entity);
                        // 取消等待动画
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.onUserInfoUpdateComplete();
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
     * 上传用户头像
     *
     * @param file file
     */
    public void doUploadUserIcon(File file) {
        if (mView != null) {
            mView.showWaiting();
        }
        // The upload passes the current access token explicitly next to the image body.
        String accessToken = TokenManager.getTokenInfo().getAccessToken();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        IO.getInstance().execute(UserApi.class).uploadUserIcon(requestFile, accessToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SupportSubscriber<UserIconResult>() {
            @Override
            public void _onSuccess(UserIconResult result) {
                // The waiting indicator stays up until uploadLocalBabyInfo has stored the returned
                // image URL and dismisses it.
                uploadLocalBabyInfo(result.imgsrc);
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
     * 更新本地UserEntity中的头像url
     *
     * @param iconUrl iconUrl
     */
    private void uploadLocalBabyInfo(String iconUrl) {
        // Stores the server-returned avatar URL in the cached user entity, then hides the waiting
        // indicator and hands the URL to the view.
        UserEntity entity = (UserEntity) Hawk.get("BaseKey_UserEntity");
        entity.setUserimg(iconUrl);
        Hawk.put("BaseKey_UserEntity", entity);
        if (mView != null) {
            mView.dismissWaiting();
            mView.onUserIconUpdate(iconUrl);
        }
    }
}
