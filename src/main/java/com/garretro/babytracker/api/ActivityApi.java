/*
 * Declares the Retrofit endpoints for a baby's activity history, summary, notifications and
 * activity edits. Each method POSTs its request object as the body, relative to the base URL of
 * the Retrofit instance that builds the interface. Each result comes back as an RxJava Observable,
 * and the call starts only when it is subscribed.
 */
package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.request.ActivityAddUpdateDiaperRequest;
import com.garretro.babytracker.request.ActivityItemDeleteRequest;
import com.garretro.babytracker.request.BabyIdRequest;
import com.garretro.babytracker.request.GetUserActivityDataListRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.ActivityItemList;
import com.garretro.babytracker.result.ActivitySummaryEntity;
import com.garretro.babytracker.result.NotificationInfoResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ActivityApi {

    @POST("miaapi/sw/v4/HistoryActivities.ashx")
    Observable<ActivityItemList> getBabyActivityDataList(@Body GetUserActivityDataListRequest request);

    @POST("miaapi/sw/v4/ActivityPageSummary.ashx")
    Observable<ActivitySummaryEntity> getBabyActivitySummaryData(@Body BabyIdRequest request);

    @POST("miaapi/sw/v4/Notification.ashx")
    Observable<NotificationInfoResult> getUserNotificationInfo(@Body BabyIdRequest request);

    /**
     * Add, diaper add and delete all POST to this one handler. The body is all that tells them
     * apart, so each request type must carry enough for the handler to tell the operations apart.
     */
    @POST("miaapi/sw/v4/ActivitieHandler.ashx")
    Observable<CommonResult> postBabyActivityData(@Body ActivityItemData request);

    @POST("miaapi/sw/v4/ActivitieHandler.ashx")
    Observable<CommonResult> postBabyDiaperActivityData(@Body ActivityAddUpdateDiaperRequest request);

    @POST("miaapi/sw/v4/ActivitieHandler.ashx")
    Observable<CommonResult> deleteBabyActivityData(@Body ActivityItemDeleteRequest request);


}
