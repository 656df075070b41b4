/*
 * Toolbar variant with the back button shown and the light color scheme.
 */
package com.cybetor.common.utility;

import android.app.Activity;

public class BaseBackTitleLightModeToolbar extends BaseTitleToolbar {

    public BaseBackTitleLightModeToolbar(Activity activity, String title) {
        super(activity, title, true, true);
    }
}
