/*
 * Subclasses the Umeng push message service so that pushes reach onMessage. The override returns
 * without using the context or intent.
 */
package com.garretro.babytracker.module.service.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * @description: 友盟自动回调的接口
 */
public class MyPushIntentService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
    }
}
