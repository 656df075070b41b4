/*
 * Declares the Retrofit endpoints for app configuration, version info, user events and per-user
 * config, returned as RxJava Observables. Appconfig.ashx serves both the config read and posting
 * user events. The user-config pair repeats the same two GetMiaConfig.ashx calls that SysApi
 * declares.
 */
package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.request.AddUserEventRequest;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.AppVersionResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {

    @POST("miaapi/sw/v4/Appconfig.ashx")
    Observable<AppConfigResult> getAppConfigData(@Body BabyHandTypeRequest request);

    /**
     * Sends no body, so the request carries nothing that identifies a baby or a user.
     */
    @POST("miaapi/sw/v4/APPVersionInfo.ashx")
    Observable<AppVersionResult> getAppUpgradeInfo();

    @POST("miaapi/sw/v4/Appconfig.ashx")
    Observable<CommonResult> postUserEventData(@Body AddUserEventRequest request);

    /**
     * Unlike postUserEventData, this path has no v4 segment, so add and delete go to two different
     * handlers.
     */
    @POST("miaapi/sw/Appconfig.ashx")
    Observable<CommonResult> deleteUserEventData(@Body AddUserEventRequest request);

    @POST("miaapi/sw/v4/GetMiaConfig.ashx")
    Observable<UserConfigResult> getUserConfigData(@Body GetRequest request);

    @POST("miaapi/sw/v4/GetMiaConfig.ashx")
    Observable<CommonResult> updateUserConfigData(@Body UserConfigUpdateRequest request);

}
