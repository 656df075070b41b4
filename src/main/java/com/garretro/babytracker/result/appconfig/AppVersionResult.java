/*
 * Response that holds only an AppConfigResult.AppVersionInfoBean, exposed through a getter with no
 * setter.
 */
package com.garretro.babytracker.result.appconfig;

import com.cybetor.common.entity.CommonResult;

public class AppVersionResult extends CommonResult {

    private AppConfigResult.AppVersionInfoBean AppVersionInfo;

    public AppConfigResult.AppVersionInfoBean getAppVersionInfo() {
        return AppVersionInfo;
    }


}
