/*
 * Fetches the signed-in user's info, caches it in Hawk, and tells the view to follow an invitation
 * jump when the server returns one; otherwise it shows an error tip.
 */
package com.garretro.babytracker.ui.baby.presenter;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.ui.baby.contract.WaitingForInvitationContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 功能：等待邀请
 */

public class WaitingForInvitationPresenter extends BasePresenter<WaitingForInvitationContract> {

    public void getUserInfo(){
        if(null!=mView){
            mView.showWaiting();
        }

        IO.getInstance().execute(UserApi.class).getUserInfo()
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SupportSubscriber<UserEntity>() {
                    @Override
                    public void _onError(int errorCode, String msg) {
                        if(null!=mView){
                            mView.showErrorTip(errorCode,msg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(UserEntity userEntity) {
                        if(null!=mView){
                            mView.dismissWaiting();
                        }

                        // The user entity is cached even when the view has already detached, so
                        // the stored user stays current with no view left to update.
                        Hawk.put("BaseKey_UserEntity", userEntity);
                        if(null==mView){
                            return;
                        }
                        // Only a jump value equal to invitation, ignoring case, triggers
                        // onJumpAction. A null, empty or any other value produces an error tip
                        // with code -1 and an empty message.
                        if(!TextUtils.isEmpty(userEntity.getJump())){
                            if(userEntity.getJump().equalsIgnoreCase("invitation")){
                                mView.onJumpAction(userEntity);
                            }else{
                                mView.showErrorTip(-1,"");
                            }
                        }else{
                            mView.showErrorTip(-1,"");
                        }
                    }
                });
    }
}
