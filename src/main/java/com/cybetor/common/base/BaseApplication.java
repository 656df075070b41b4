/*
 * Application subclass that stores itself in a static field on start-up, so getAppContext can hand
 * out the app context from anywhere, and records the status bar height in the default SPUtils
 * store. isAppDebug reads the debuggable flag from the installed package info.
 */
package com.cybetor.common.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;

import org.litepal.LitePalApplication;

public class BaseApplication extends LitePalApplication {

    private static BaseApplication baseApplication;

    /**
     * This returns null until onCreate has assigned the field.
     */
    public static Context getAppContext() {
        return baseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;

        SPUtils.getInstance().put("StatusBarHeight", BarUtils.getStatusBarHeight());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * This calls getAppContext without a null check, so onCreate must have run first; an empty
     * package name or a NameNotFoundException gives false.
     */
    public static boolean isAppDebug() {
        if (TextUtils.isEmpty(getAppContext().getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo ai = getAppContext().getPackageManager().getApplicationInfo(getAppContext().getPackageName(), 0);
            return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
