/*
 * Application entry point. It stores itself in a static field, then sets up the utility library
 * and Hawk storage without encryption, and only then lets the base class run its own startup.
 */
package com.cybetor.common;

import com.blankj.utilcode.util.Utils;
import com.cybetor.common.base.BaseApplication;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

public class SupportApplication extends BaseApplication {

    private static SupportApplication instance;

    public static SupportApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first, so any code reached from the later steps, including BaseApplication's
        // onCreate, gets a non-null instance.
        instance = this;
        Utils.init(this);
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        super.onCreate();
    }
}
