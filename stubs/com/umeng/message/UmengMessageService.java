/*
 * Stand-in for Umeng push's UmengMessageService (com.umeng.umsdk:push). The served 6.0.1 class can't be loaded on
 * this JVM: its bytecode (class version 51) lacks the stack map frames the verifier requires. Like the class of
 * Umeng push 4.x, it is an IntentService that hands each message intent Umeng starts it with to onMessage on its
 * worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
