/*
 * Toolbar variant with the back button and default colors.
 */
package com.cybetor.common.utility;

import android.app.Activity;

public class BaseBackTitleToolbar extends BaseTitleToolbar {

    public BaseBackTitleToolbar(Activity activity, String title) {
        super(activity, title, true, false);
    }
}
