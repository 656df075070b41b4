/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry here serves: the Application base class that
 * hands the application context to the ORM.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /**
     * Gives null before any instance exists; LitePal throws a GlobalException here instead.
     */
    public static Context getContext() {
        return sContext;
    }
}
