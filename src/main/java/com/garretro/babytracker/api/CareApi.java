/*
 * Declares one Retrofit call that POSTs a baby-id request and returns the day-care temperature
 * data as an RxJava Observable.
 */
package com.garretro.babytracker.api;

import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.request.BabyIdRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CareApi {

    @POST("miaapi/sw/v4/daycareinfo.ashx")
    Observable<CareTemperatureEntity> getCareTemperatureData(@Body BabyIdRequest request);
}
