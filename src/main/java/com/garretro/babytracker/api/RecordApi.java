/*
 * Declares the Retrofit endpoints for teaching records, analysis images and video upload, each
 * returning an RxJava Observable. Creating, deleting and image upload share the daycare
 * subjecthandler.ashx path, while the read uses the v4 handler.
 */
package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.request.RecordAnalysisImageRequest;
import com.garretro.babytracker.request.RecordTeachAddRequest;
import com.garretro.babytracker.request.RecordTeachDeleteRequest;
import com.garretro.babytracker.request.RecordTeachGetRequest;
import com.garretro.babytracker.result.RecordAnalysisImageResult;
import com.garretro.babytracker.result.RecordTeachGetResult;
import com.garretro.babytracker.result.VideoResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecordApi {
    @POST("miaapi/sw/daycare/subjecthandler.ashx")
    Observable<CommonResult> createTeachRecord(@Body RecordTeachAddRequest request);

    @POST("miaapi/sw/v4/subjecthandler.ashx")
    Observable<RecordTeachGetResult> getTeachRecord(@Body RecordTeachGetRequest request);

    /**
     * Delete shares its path with create and image upload, so the request type's content is what
     * sets it apart.
     */
    @POST("miaapi/sw/daycare/subjecthandler.ashx")
    Observable<CommonResult> deleteTeachRecord(@Body RecordTeachDeleteRequest request);

    @POST("miaapi/sw/daycare/subjecthandler.ashx")
    Observable<RecordAnalysisImageResult> uploadImage(@Body RecordAnalysisImageRequest request);

    @POST("miaapi/sw/daycare/VideoHandler.ashx")
    Observable<VideoResult> uploadVideo(@Body RequestBody body);
}
