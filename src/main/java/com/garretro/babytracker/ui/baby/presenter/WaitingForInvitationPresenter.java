package com.garretro.babytracker.ui.baby.presenter;

import android.text.TextUtils;

import c.i.a.h;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.ui.baby.contract.WaitingForInvitationContract;

import d.a.e1.b_2;
import d.a.s0.d.a_2;

/**
 * 功能：等待邀请
 */

public class WaitingForInvitationPresenter extends BasePresenter<WaitingForInvitationContract> {

    public void getUserInfo(){
        if(null!=mView){
            mView.showWaiting();
        }

        IO.getInstance().execute(UserApi.class).getUserInfo()
                .subscribeOn(b_2.b()).
                observeOn(a_2.a()).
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

                        h.b("BaseKey_UserEntity", userEntity);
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
