/*
 * Toolbar variant without a back button, using the light color scheme.
 */
package com.cybetor.common.utility;

import android.app.Activity;

public class BaseTitleLightModeToolbar extends BaseTitleToolbar {

    public BaseTitleLightModeToolbar(Activity activity, String title) {
        super(activity, title, false, true);
    }
}
