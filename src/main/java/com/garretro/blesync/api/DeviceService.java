/*
 * Retrofit interface for the device server calls. Each method POSTs its body to a path under the
 * client's base URL and returns an RxJava Observable of the parsed result. The two pairing calls
 * also send the access token as a query parameter.
 */
package com.garretro.blesync.api;

import com.garretro.blesync.request.BindMiaReq;
import com.garretro.blesync.request.GetDeviceList;
import com.garretro.blesync.result.DeviceListResult;
import com.garretro.blesync.result.HeartResult;
import com.garretro.blesync.result.wifi.BindMiaResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceService {

    @POST("miaapi/sw/v4/GetDeviceList.ashx")
    Observable<DeviceListResult> getDevicesListData(@Body GetDeviceList request);

    @POST("miaapi/sw/v4/Mia2AppDevicePair.ashx")
    Observable<BindMiaResult> setBabyMiaBle(@Body JsonObject request, @Query("accessToken") String accessToken);

    @POST("miaapi/sw/v4/mia2DeviceInfo.ashx")
    Observable<HeartResult> doHeart(@Body JsonObject request);

    @POST("miaapi/sw/v4/MiaAppDevicePair.ashx")
    Observable<BindMiaResult> checkMiaPair(@Body BindMiaReq request, @Query("accessToken") String accessToken);
}
