package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.request.AddUserEventRequest;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.AppVersionResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;

import d.a.b0;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {

    @POST("miaapi/sw/v4/Appconfig.ashx")
    b0<AppConfigResult> getAppConfigData(@Body BabyHandTypeRequest request);

    @POST("miaapi/sw/v4/APPVersionInfo.ashx")
    b0<AppVersionResult> getAppUpgradeInfo();

    @POST("miaapi/sw/v4/Appconfig.ashx")
    b0<CommonResult> postUserEventData(@Body AddUserEventRequest request);

    @POST("miaapi/sw/Appconfig.ashx")
    b0<CommonResult> deleteUserEventData(@Body AddUserEventRequest request);

    @POST("miaapi/sw/v4/GetMiaConfig.ashx")
    b0<UserConfigResult> getUserConfigData(@Body GetRequest request);

    @POST("miaapi/sw/v4/GetMiaConfig.ashx")
    b0<CommonResult> updateUserConfigData(@Body UserConfigUpdateRequest request);

}
